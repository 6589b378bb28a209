/*
 * Exports every stored definition into one jar, either through a save dialog in the GUI or through
 * main, which uses a timestamped default name. run builds two runners. task is an
 * ExportJarTaskRunner that writes into the jar, and it starts with five fixed export actions.
 * task0 holds four listing tasks; when they run, they query the SAMC, CAMC, HAMC and SMC entries
 * and append one export action per entry to task. Both runners go to either a progress window or a
 * command-line monitor, with task0 registered first.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ListIterator;
import java.util.jar.JarOutputStream;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.ExportJarTaskRunner;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.ISimpleTask;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.SimpleTaskRunner;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskCommandLineMoniter;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.client.gui.Desktop;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * 全件エクスポート。
 */
public class AllExportAction extends AbstractActionCommand {

	/**
	 * コマンドラインから全件エクスポートを実行します。
	 *
	 * @param args 起動引数
	 */
	public static final void main(String[] args){
		// Any Throwable, including a failure inside run, is printed and ends the process with
		// status 255.
		try{
			// A false return from startUp ends the process with status 255 before any file is
			// created.
			if(!Desktop.startUp(args, false)){
				System.exit(255);
			}
			//デバッグログを出す。
			Log.getConsoleHandler().setLevel(java.util.logging.Level.FINE);
			// Both the console handler and the logger are lowered to FINE, because a record passes
			// only when both levels allow it.
			Log.getLogger().setLevel(java.util.logging.Level.FINE);

			//ファイル名の取得。
			String jarFileName = getDefaultJarFileName();

			// false selects the command-line monitor, and the bare default name puts the jar in
			// the working directory.
			new AllExportAction().run(jarFileName, false);

			// This is logged only after run returns without throwing.
			Log.log(Level.INFO, jarFileName + " export end.", null);

			// The explicit exit ends the JVM with status 0 even if other threads are still alive.
			System.exit(0);
		}catch (Throwable t){
			t.printStackTrace();
			System.exit(255);
		}

	}


	/**
	 * 全件エクスポート。
	 */
	public AllExportAction() {
		//デフォルトのアクション情報を設定。
		putValue(NAME, getResourceMessage("AllExportAction.001"));
		putValue(SHORT_DESCRIPTION,
				getResourceMessage("AllExportAction.002"));
	}

	/**
	 * 機能実行可否判定を返します。
	 * <br>True:実行する</b>
	 * <br>FAlse:実行しない
	 *
	 * @return 機能実行可否
	 */
	public boolean canDo() {
		// No condition is added beyond the superclass check.
		return super.canDo();
	}



	/**
	 * デフォルトのファイル名を作成します。
	 * @return String デフォルトのファイル名
	 */
	public static String getDefaultJarFileName(){
		// The result is "allexp_" followed by eight date digits, an underscore, six 24-hour time
		// digits and ".jar", in the default time zone.
		StringBuffer buf = new StringBuffer("allexp_");

		java.util.Date date = new java.util.Date();
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss");

		buf.append(df.format(date));

		buf.append(".jar");
		return buf.toString();
	}


	/**
	 * 処理本体です。
	 *
	 * @param e このアクションを要求した {@link ActionEvent}。
	 * @throws Exception 何か異常事態が発生した場合。
	 */
	public void action(ActionEvent e) throws Exception {
		//ファイル選択。
		JFileChooser chooser = StaticPolicy.getInstance().getChooser();
		// The chooser is a shared instance from StaticPolicy, so earlier filters are cleared
		// before the jar filter is added.
		StaticPolicy.getInstance().removeFileChooserFilters();
		StaticPolicy.getInstance().addFileChooserFilter(new String[]{"jar"}, "JavaArchive(*.jar)");

		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		//デフォルトのファイル名をセットする。
		chooser.setSelectedFile(new File(getDefaultJarFileName()));
		// Cancelling the dialog returns before any file is created.
		if (chooser.showSaveDialog(getConsoleFrame()) !=
			JFileChooser.APPROVE_OPTION) {
			return;
		}

		// An existing file is replaced only on Yes, because the FileOutputStream in run truncates
		// it.
		if (chooser.getSelectedFile().exists()) {
			if (JOptionPane.showConfirmDialog(getConsoleFrame(),
							getResourceMessage("TCQ0004"),
							getResourceMessage("TCT0012"),
							JOptionPane.YES_NO_OPTION) !=
					JOptionPane.YES_OPTION) {
				return;
			}
		}

		String fileName = chooser.getSelectedFile().getAbsolutePath();

		// true selects the progress window monitor.
		run(fileName, true);
	}


	/**
	 * Opening the JarOutputStream creates or truncates the file at once, before any task runs; the
	 * stream is handed to the ExportJarTaskRunner.
	 */
	public void run(String fileName, boolean isProgressmoniter) throws Exception{
		JarOutputStream fileJar = new JarOutputStream(new FileOutputStream(fileName));

		//----------------- プロセス全体を包含するタスクを定義。
		final SimpleTaskRunner task0 = new SimpleTaskRunner(getResourceMessage("AllExportAction.003"));

		//*************** ZIPファイル作成タスク
		final ExportJarTaskRunner task =
			new ExportJarTaskRunner(getResourceMessage("AllExportAction.004"), fileJar);

		//*************** WOMC,OMC,PMC,DMC,HREGファイル作成
		task.addTask(getResourceMessage("AllExportAction.005"), new WOmcExportAction());
		// The fixed exports are queued in this order after WOMC, and they precede any per-entry
		// tasks that the listing tasks append later.
		task.addTask(getResourceMessage("AllExportAction.006"), new OmcExportAction());
		task.addTask(getResourceMessage("AllExportAction.007"), new PmcExportAction());
		task.addTask(getResourceMessage("AllExportAction.008"), new DmcExportAction());
		task.addTask(getResourceMessage("AllExportAction.009"), new HregExportAction());

		//*************** SAMCファイル作成
		final ISimpleTask taskSamc = new ISimpleTask(){
			// This runs later under the monitor. getSamcs is called with "%", and each entry adds
			// a task labelled "[SAMC]" plus its physical name.
			public void action()throws Exception {
                //SAMCファイルの全件取得。
                ListIterator iter = ImpExpLibrary.Samc.getSamcs("%").listIterator();

                while(iter.hasNext()){
                    IElement samc = (IElement)iter.next();

                    // The physical name is used as dbserverid and the id as name; the export
                    // constructors take name first, then dbserverid.
                    String dbserverid = samc.getPhysicalName().getValue();
                    String name = samc.getId().getValue();
					SamcExportAction action = new SamcExportAction(name, dbserverid);

					// The anonymous class appends to the outer task, which is why task is declared
					// final.
					task.addTask( "[SAMC]" + dbserverid, action);
                }
			}
		};
		task0.addTask(getResourceMessage("AllExportAction.010"), taskSamc);

		//*************** CAMCファイル作成
		final ISimpleTask taskCamcTask = new ISimpleTask(){
			// The CAMC listing takes no filter argument, and its labels use "[CAMC]:" with a
			// colon, unlike SAMC.
			public void action()throws Exception {
                //CAMCファイルの全件取得。
                ListIterator iter = ImpExpLibrary.Camc.getCamcs().listIterator();

                while(iter.hasNext()){
                    IElement camc = (IElement)iter.next();

                    String dbserverid = camc.getPhysicalName().getValue();
                    String name = camc.getId().getValue();
					CamcExportAction action = new CamcExportAction(name, dbserverid);

					task.addTask("[CAMC]:" + dbserverid, action);
                }
			}
		};
		task0.addTask(getResourceMessage("AllExportAction.011"), taskCamcTask);

		//*************** HAMCファイル作成
		final ISimpleTask taskHamcTask = new ISimpleTask(){
			public void action()throws Exception {
				// Any Exception while listing HAMC entries is printed and not rethrown, so this
				// action returns normally; entries added before the failure stay queued.
				try{
					//HAMCファイルの全件取得。
					ListIterator iter = ImpExpLibrary.Hamc.getHamcs("%").listIterator();

					while(iter.hasNext()){
						IElement camc = (IElement)iter.next();

						String dbserverid = camc.getPhysicalName().getValue();
						String name = camc.getId().getValue();
						HamcExportAction action = new HamcExportAction(name, dbserverid);

						task.addTask("[HAMC]:" + dbserverid, action);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		task0.addTask(getResourceMessage("AllExportAction.012"), taskHamcTask);


		//*************** SMCファイル作成
		final ISimpleTask taskSmcTask = new ISimpleTask(){
			// This mirrors the SAMC listing, using getSmcs("%") and the "[SMC]" label prefix.
			public void action()throws Exception {
                //SMCファイルの全件取得。
			    ListIterator iter = ImpExpLibrary.SmcLib.getSmcs("%").listIterator();

                while(iter.hasNext()){
                    IElement samc = (IElement)iter.next();

                    String dbserverid = samc.getPhysicalName().getValue();
                    String name = samc.getId().getValue();
					SmcExportAction action = new SmcExportAction(name, dbserverid);

					task.addTask( "[SMC]" + dbserverid, action);
                }
			}
		};
		task0.addTask(getResourceMessage("AllExportAction.013"), taskSmcTask);


		// Both branches register task0 before task and differ only in which monitor shows
		// progress.
		if(isProgressmoniter){
			TaskProgressMoniter moniter = new TaskProgressMoniter();

			//大枠のタスクを起動。
			moniter.addTaskRunner(task0);
			moniter.addTaskRunner(task);
			//コンソール起動時はそれをオーナーに。
			if (Desktop.getInstance().getConsoleRunner() instanceof Frame) {
				// The progress window gets an owner only when the console runner is a Frame.
				moniter.setOwner( (Frame) Desktop.getInstance().
								 getConsoleRunner());
			}
			moniter.go();
		}else{
			TaskCommandLineMoniter moniter = new TaskCommandLineMoniter();

			//大枠のタスクを起動。
			moniter.addTaskRunner(task0);
			moniter.addTaskRunner(task);
			moniter.go();
		}
	}

}
