/*
 * Adds progress reporting and cancellation to the zip export. export stores the manager code so
 * that each write can display it, and the per-manager loops may set the progress maximum to the id
 * count before delegating. Every per-file write hook first delegates, then checks the flag cleared
 * by runStop and throws ERI0004 if it is false; otherwise it updates the dialog labels and
 * advances the bar. Cancellation is therefore seen only after the current file has been handled.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.awt.Component;

import javax.swing.JDialog;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;
import jp.ne.melrodex.wedge.util.enginerepository.EnginerepositoryProgress;

public class ZippedXmlCreaterForEngineCreate extends ZippedXmlCreater {

	/**
	 * 保存ディレクトリ
	 */
	protected String directory = null;
	/**
	 * This dialog is also cast to JDialog and Component when repainted, so it must be a JDialog
	 * subclass.
	 */
	private EnginerepositoryProgress prgFrame = null;

	/**
	 * Cleared by runStop and never set back, so once stopped, every later write on this instance
	 * throws.
	 */
	private boolean flagRun = true;
	private String manager = "";



	/**
	 * Compared with EXECMODE_MANAGER (false) to decide whether the loops set the progress maximum;
	 * with the default true, only zippedExport sets it.
	 */
	public boolean execMode = true;

	public boolean EXECMODE_PART = true;
	public boolean EXECMODE_MANAGER = false;

	/**
	 * コンストラクター
	 */
	public ZippedXmlCreaterForEngineCreate(ToolClientConf config,Desktop desktop,EnginerepositoryProgress frame) throws Exception{
		super(config,desktop);
		prgFrame = frame;
	}

	/**
	 * エクスポート処理
	 */
	public void export(String manager, String[] execList, String dir) throws Exception {
		// Stored before delegating because the write hooks receive only file or item names, not
		// the manager.
		this.manager = manager;
		super.export(manager,execList,dir);
	}

	/**
	 * zipファイル単位でのエクスポート処理
	 */
	protected void zippedExport(String exec,String dir, String[] row, WedgeRecord parameter, WedgeRecord list ,XmlCreaterInterface xmlCreater) throws Exception {
		//プログレスバーの設定
		prgFrame.setProgressMaxValue(row.length);
		super.zippedExport(exec,dir,row,parameter,list,xmlCreater);
	}

	/**
	 * surface/program単位での自動生成(PMC_DESKTOP)
	 */
	protected void zippedExport4PmcDesktop(String exec, String dir, String[] row, String type) throws Exception{
		//プログレスバーの設定
		//ただし、設定は自動化処理時のみ
		if(execMode == EXECMODE_MANAGER){
			// row.length counts every listed id, not only those matching exec, so a filtered run
			// can finish before the bar is full.
			prgFrame.setProgressMaxValue(row.length);
		}
		super.zippedExport4PmcDesktop(exec,dir,row,type);
	}

	/**
	 * surface/program単位での自動生成(PMC_USER)
	 */
	protected void zippedExport4PmcUser(String exec,String dir, String[] row, WedgeRecord parameter, WedgeRecord list ,XmlCreaterInterface xmlCreater) throws Exception {
		//プログレスバーの設定
		//ただし、設定は自動化処理時のみ
		if(execMode == EXECMODE_MANAGER){
			prgFrame.setProgressMaxValue(row.length);
		}
		super.zippedExport4PmcUser(exec,dir,row,parameter,list,xmlCreater);
	}

	/**
	 * zipファイル単位でのエクスポート処理 キャンバスオブジェクトの単体出力処理
	 */
	protected void camcExport(String exec,String dir, String[] row, String manager) throws Exception {
		if (execMode == EXECMODE_MANAGER) {
			// 自動
			prgFrame.setProgressMaxValue(row.length);
		}
		super.camcExport(exec, dir, row, manager);
	}

	/**
	 * zipファイル単位でのエクスポート処理
	 */
	protected void samcExport(String exec,String dir, String[] row, WedgeRecord parameter, WedgeRecord list ,XmlCreaterInterface xmlCreater) throws Exception {
		//プログレスバーの設定
		//ただし、設定は自動化処理時のみ
		if(execMode == EXECMODE_MANAGER){
			prgFrame.setProgressMaxValue(row.length);
		}
		super.samcExport(exec,dir,row,parameter,list,xmlCreater);
	}

	/**
	 * zipファイル単位でのエクスポート処理
	 */
	protected void hamcExport(String exec,String dir, String[] row, WedgeRecord parameter, WedgeRecord list ,XmlCreaterInterface xmlCreater) throws Exception {
		//プログレスバーの設定
		//ただし、設定は自動化処理時のみ
		if(execMode == EXECMODE_MANAGER){
			prgFrame.setProgressMaxValue(row.length);
		}
		super.hamcExport(exec,dir,row,parameter,list,xmlCreater);
	}

	/**
	 * zipファイル単位でのエクスポート処理
	 */
	protected void hregExport(String exec,String dir, String[] row, WedgeRecord parameter, WedgeRecord list ,XmlCreaterInterface xmlCreater) throws Exception {
		//プログレスバーの設定
		//ただし、設定は自動化処理時のみ
		if(execMode == EXECMODE_MANAGER){
			prgFrame.setProgressMaxValue(row.length);
		}
		super.hregExport(exec,dir,row,parameter,list,xmlCreater);
	}

	/**
	 *処理の中止を行う
	 */
	public void runStop() {
		flagRun = false;
	}

	/**
	 *プログレスバーの更新を行う
	 */
	private void setProgress(String manager, String program)
			throws Exception {
		//メッセージのセット
		prgFrame.getLblManager().setText(manager);
		// Each label is repainted at once through update with its own Graphics, so the new text
		// shows while export keeps the calling thread busy.
		prgFrame.getLblManager().update(prgFrame.getLblManager().getGraphics());
		prgFrame.getLblProgram().setText(program);
		prgFrame.getLblProgram().update(prgFrame.getLblProgram().getGraphics());
		//プログレスの更新
		prgFrame.setProgress();
		//処理中メッセージダイアログの更新
		((JDialog)prgFrame).update(((Component)prgFrame).getGraphics());
	}

	/**
	 * zipファイルの生成
	 */
	protected void exportFile(String data, String file) throws Exception {
		// The file is written before the stop check, so a cancelled run keeps the file just
		// produced; the label shows the full file path.
		super.exportFile(data,file);
		if (!flagRun) {
			throw new Exception(WedgeMessage.getEngineRepositoryMessage("ERI0004"));
		}
		//プログレスバーの更新
		setProgress(manager, file);
	}

	/**
	 * zipファイルの生成(samc)
	 */
	protected void exportFileSamc(String name, String data, String dirName) throws Exception {
		// The label shows the id, and progress advances even when the id was rejected and only an
		// error entry was added.
		super.exportFileSamc(name,data,dirName);
		if (!flagRun) {
			throw new Exception(WedgeMessage.getEngineRepositoryMessage("ERI0004"));
		}
		//プログレスバーの更新
		setProgress(manager,name);
	}

	/**
	 * zipファイルの生成(hamc)
	 */
	protected void exportFileHamc(String name, String data, String dirName) throws Exception {
		// Because the HAMC creator is terminated inside the super call, the stop check comes after
		// its resources are released.
		super.exportFileHamc(name,data,dirName);
		if (!flagRun) {
			throw new Exception(WedgeMessage.getEngineRepositoryMessage("ERI0004"));
		}
		//プログレスバーの更新
		setProgress(manager,name);
	}

	/**
	 * zipファイルの生成(hreg)
	 */
	protected void exportFileHreg(String name, String data, String dirName) throws Exception {
		// As with the other hooks, an exception from the super call skips both the stop check and
		// the progress update.
		super.exportFileHreg(name,data,dirName);
		if (!flagRun) {
			throw new Exception(WedgeMessage.getEngineRepositoryMessage("ERI0004"));
		}
		//プログレスバーの更新
		setProgress(manager,name);

	}
}
