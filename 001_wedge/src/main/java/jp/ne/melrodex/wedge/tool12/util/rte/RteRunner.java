/*
 * Exports resources, selected by console keys, into a target directory, either through one file
 * runner or through up to two jar runners. The caller sets the directory, type, unit and consoles,
 * then calls executeTask. That method checks the directory, fills the shared tasks vector through
 * a list runner when needed, turns the vector into export runners with createTask and runs each
 * runner in order. The tasks vector is the state every step shares: the list actions append to it,
 * and the export builders read it and reset each task's status and message. Progress goes to the
 * given PrintStream, and the process exits with code 255 on a bad directory.
 */
package jp.ne.melrodex.wedge.tool12.util.rte;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.AbstractTaskRunner;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.ISimpleTask;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.SimpleTaskRunner;
import jp.ne.melrodex.wedge.tool12.util.rte.runner.RteFileTaskRunner;
import jp.ne.melrodex.wedge.tool12.util.rte.runner.RteJarTaskRunner;
import jp.ne.melrodex.wedge.tool12.util.rte.task.IRteTask;
import jp.ne.melrodex.wedge.tool12.util.rte.task.VersionExportRte;

/**
 * RTEを実行するメインクラス
 */
public class RteRunner {
	/**
	 * Compared against exportType in createTask; a null type is handled like TYPE_ZIP, and a type
	 * matching neither constant yields no export runners at all.
	 */
	public final static String TYPE_JAR = "jar";
	public final static String TYPE_ZIP = "zip";

	// マネージャ単位でエクスポートするを表す数値
	public final static int UNIT_MANAGER = 1;
	// パーツ単位でエクスポートするを表す数値
	public final static int UNIT_PARTS = 2;

	// エクスポートする先のディレクトリのファイルフルパス
	private String exportDirectoryPath;
	// エクスポートするファイルのタイプ
	private String exportType;
	// パーツ単位でエクスポートするか、マネージャ単位でエクスポートするかのフラグ
	private int exportUnit;
	// エクスポートするタスクの選択
	private String[] consoles;

	// エクスポートするjarファイル名
	private String camcJarFileName = "camc.jar";
	/**
	 * Names of the two jar files written under the export directory by createExportJarRunner; the
	 * runner titles there take their names from RTEPolicy.getInstance() instead of these fields.
	 */
	private String pmcDesktopJarFileName = "pmc_desktop.jar";

	// エラー発生時に処理を停止するかのフラグ
	private boolean isErrorStop = false;

	// リソースをエクスポートするTaskリスト
	private Vector<IRteTask> tasks = new Vector<IRteTask>();

	/**
	 * Protected, so instances come from subclasses or this package; the directory path starts as
	 * an empty string until setExportDirectoryPath is called.
	 */
	protected RteRunner() {
		super();
		setExportDirectoryPath("");
	}

	/**
	 * ユーザが入力した設定に従ってリソースをエクスポートするタスクを実行します。
	 */
	public void executeTask(PrintStream out) {
		File outDirecotry = new File(getExportDirectoryPath());
		// A path that is missing or is a plain file stops the whole process with exit code 255
		// after printing ERE0018 with the absolute path.
		if (!outDirecotry.isDirectory() || !outDirecotry.exists()) {
			out
					.println(WedgeMessage.getRteCompilerMessage("ERE0018",
							new Object[] { outDirecotry.getAbsolutePath() }));
			System.exit(255);
		}

		if (out != null) {
			out.println("[Information]output to " + outDirecotry.getAbsolutePath());
			out.println("[Information]type is " + getExportType());
			;
		}

		// Only in manager mode is the tasks vector rebuilt from the consoles; in any other mode,
		// including the default unit of 0, the tasks set beforehand are exported as they are.
		if (getExportUnit() == RteRunner.UNIT_MANAGER) {
			tasks.clear();
			// Must run before createTask, because the list actions registered here append to the
			// tasks vector that the export runners are built from.
			SimpleTaskRunner getList = createGetListRunner();
			getList.getInnerTask();
		}

		List lis = createTask(out);
		int size = lis.size();
		for (int i = 0; i < size; i++) {
			AbstractTaskRunner task = (AbstractTaskRunner)lis.get(i);
			{
				// Runners run one after another in list order, so with jar output the camc jar is
				// handled before the desktop jar.
				task.getInnerTask();
			}
		}
		
		if (out != null) {
			out.println("処理終了");
			// Exits with code 0 only when a stream was given; with a null stream the method simply
			// returns.
			System.exit(0);
		}
	}

	/**
	 * リソースをエクスポートするTaskRunnerにTaskを追加します。
	 */
	public List<AbstractTaskRunner> createTask(PrintStream out) {
		List lis = new ArrayList();
		// For example, exportType "zip" or null gives a one-element list holding a file runner,
		// while "jar" gives zero, one or two jar runners.
		if (exportType == null || exportType.equals(TYPE_ZIP)) {
			AbstractTaskRunner task = createExportFileRunner(out);
			lis.add(task);
		} else if (exportType.equals(TYPE_JAR)) {
			//jarファイルの場合のみ、CAMCとPMC_DESKTOPjarファイルを作るので、
			//最大２つのTaskRunnerが作られる
			List listRunner = createExportJarRunner(out);
			int size = listRunner.size();
			for(int i=0;i<size;i++){
				lis.add(listRunner.get(i));
			}
		}
		return lis;
	}

	/**
	 * ファイルのリストを出力するときのTask
	 */
	protected SimpleTaskRunner createGetListRunner() {
		// Keys in consoles are matched exactly and unknown keys are skipped. VERSION is added
		// straight to tasks here, while every other key only registers an action that appends its
		// tasks when that action runs.
		SimpleTaskRunner rn = new SimpleTaskRunner(RTEPolicy
				.getText("ACTION_GET_LIST"));
		if (consoles != null) {
			for (int i = 0, size = consoles.length; i < size; i++) {
				String key = consoles[i];
				if (key.equals("VERSION")) {
					VersionExportRte task = new VersionExportRte(
							"VERSION");
					tasks.add(task);
				} else if (key.equals("SAMC")) {
					ISimpleTask task = new ISimpleTask() {
						public void action() throws Exception {
							RTEPolicy.addAllSamcTask(tasks);
						}
					};
					rn.addTask(RTEPolicy.getText("ACTION_LIST_SAMC"),
							task);
				} else if (key.equals("CAMC")) {
					ISimpleTask task = new ISimpleTask() {
						public void action() throws Exception {
							RTEPolicy.addAllCamcTask(tasks);
						}
					};
					rn.addTask(RTEPolicy.getText("ACTION_LIST_CAMC"),
							task);
				} else if (key.equals("HAMC")) {
					ISimpleTask task = new ISimpleTask() {
						public void action() throws Exception {
							RTEPolicy.addAllHamcTask(tasks);
						}
					};
					rn
							.addTask(RTEPolicy.getText("ACTION_LIST_HAMC"),
									task);
				} else if (key.equals("SMC")) {
					ISimpleTask task = new ISimpleTask() {
						public void action() throws Exception {
							RTEPolicy.addAllSmcTask(tasks);
						}
					};
					rn.addTask(RTEPolicy.getText("ACTION_LIST_SMC"),
							task);
				} else if (key.equals("HREG")) {
					ISimpleTask task = new ISimpleTask() {
						public void action() throws Exception {
							RTEPolicy.addAllHregTask(tasks);
						}
					};
					rn.addTask(RTEPolicy.getText("ACTION_LIST_HREG"),
							task);
				} else if (key.equals("PMC_DESKTOP")) {
					ISimpleTask task = new ISimpleTask() {
						public void action() throws Exception {
							RTEPolicy.addAllPmcDesktopTask(
									tasks);
						}
					};
					rn.addTask(
							RTEPolicy
									.getText("ACTION_LIST_PMC_DESKTOP"), task);
				} else if (key.equals("PMC_USER")) {
					ISimpleTask task = new ISimpleTask() {
						public void action() throws Exception {
							RTEPolicy
									.addAllPmcUserTask(tasks);
						}
					};
					rn.addTask(
							RTEPolicy.getText("ACTION_LIST_PMC_USER"), task);
				}
			}
		}
		return rn;
	}

	/**
	 * ファイルを出力するときのTask
	 */
	protected RteFileTaskRunner createExportFileRunner(PrintStream out) {
		RteFileTaskRunner rn = new RteFileTaskRunner();
		rn.isErrorStop(isErrorStop());
		rn.setExportDirectoryPath(getExportDirectoryPath());
		rn.setPrintStream(out);
		for (int i = 0, size = tasks.size(); i < size; i++) {
			IRteTask task = tasks.get(i);
			// Status is reset to "0" and the message cleared so results left from an earlier run
			// do not carry over; each task is registered under its own key.
			task.setStatus("0");
			task.setResultMessage("");
			rn.addTask(task.getKey(), task);
		}
		return rn;
	}

	/**
	 * JAR出力するTaskを作成
	 */
	protected List<RteJarTaskRunner> createExportJarRunner(PrintStream out) {
		List list = new ArrayList();
		RteJarTaskRunner camcRn = new RteJarTaskRunner(RTEPolicy.getText(
				"ACTION_EXPORT", new Object[] { RTEPolicy.getInstance().getCamcJarFileName()} ));
		RteJarTaskRunner pmcDrn = new RteJarTaskRunner(RTEPolicy.getText(
				"ACTION_EXPORT", new Object[] { RTEPolicy.getInstance()
						.getPmcDesktopJarFileName() }));

		camcRn.isErrorStop(isErrorStop());
		pmcDrn.isErrorStop(isErrorStop());
		for (int i = 0, size = tasks.size(); i < size; i++) {
			IRteTask task = tasks.get(i);
			task.setStatus("0");
			task.setResultMessage("");
			// Tasks are split by directory name: CAMC goes to the camc runner and PMC_DESKTOP to
			// the desktop runner. Any other task gets status "2" and message ERE0013 and is not
			// exported.
			if (task.getDirectoryName().equals("CAMC")) {
				camcRn.addTask(task.getKey(), task);
			} else if (task.getDirectoryName().equals("PMC_DESKTOP")) {
				pmcDrn.addTask(task.getKey(), task);
			} else {
				//CAMC、PMC_DESKTOP以外はエクスポートしない
				task.setStatus("2");
				task.setResultMessage(RTEPolicy.getText("ERE0013"));
			}
		}

		// A runner is returned only if it received at least one task and its jar file could be
		// opened. For example, tasks from CAMC and SMC alone give just the camc runner, writing to
		// exportDirectoryPath + "/camc.jar" with the default name.
		if (camcRn.getTaskSize() != 0) {
			try {
				String outPath = getExportDirectoryPath() + "/" + getCamcJarFileName();
				camcRn.setJarOutputStream(new JarOutputStream(
						new FileOutputStream(outPath)));
				camcRn.setPrintStream(out);
				list.add(camcRn);
			} catch (IOException e) {
				// On failure the stack trace is printed and only this runner is dropped, so the
				// other jar can still be produced.
				e.printStackTrace();
			}
		}

		if (pmcDrn.getTaskSize() != 0) {
			try {
				String outPath = getExportDirectoryPath() + "/" +  getPmcDesktopJarFileName();
				pmcDrn
						.setJarOutputStream(new JarOutputStream(
								new FileOutputStream(outPath)));
				pmcDrn.setPrintStream(out);
				list.add(pmcDrn);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/////////////////////////////////////////////////////////////////////////////
	// GETTER / SETTER
	////////////////////////////////////////////////////////////////////////////
	public String getCamcJarFileName() {
		return camcJarFileName;
	}

	public void setCamcJarFileName(String camcJarFileName) {
		this.camcJarFileName = camcJarFileName;
	}

	public String[] getConsoles() {
		return consoles;
	}

	public void setConsoles(String[] consoles) {
		this.consoles = consoles;
	}

	public String getExportDirectoryPath() {
		return exportDirectoryPath;
	}

	public void setExportDirectoryPath(String exportDirectoryPath) {
		this.exportDirectoryPath = exportDirectoryPath;
	}

	public String getExportType() {
		return exportType;
	}

	public void setExportType(String exportType) {
		this.exportType = exportType;
	}

	public int getExportUnit() {
		return exportUnit;
	}

	public void setExportUnit(int exportUnit) {
		this.exportUnit = exportUnit;
	}

	public boolean isErrorStop() {
		return isErrorStop;
	}

	public void setErrorStop(boolean isErrorStop) {
		this.isErrorStop = isErrorStop;
	}

	public String getPmcDesktopJarFileName() {
		return pmcDesktopJarFileName;
	}

	public void setPmcDesktopJarFileName(String pmcDesktopJarFileName) {
		this.pmcDesktopJarFileName = pmcDesktopJarFileName;
	}

	public Vector<IRteTask> getTasks() {
		return tasks;
	}

	/**
	 * Replaces the shared vector. In manager mode executeTask clears and refills it from consoles,
	 * so only in other modes are the tasks set here exported as given.
	 */
	public void setTasks(Vector<IRteTask> tasks) {
		this.tasks = tasks;
	}

}
