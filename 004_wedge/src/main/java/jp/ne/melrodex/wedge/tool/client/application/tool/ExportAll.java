/*
 * Writes every master export into one jar archive chosen by the user and shows progress along the
 * way. runProgram first creates the progress dialog and makes it the owner of the shared message
 * dialog. It then asks for a jar path through chooseJarFile and calls export only when a path
 * comes back. export opens a single JarOutputStream, held in a field, and passes it to five
 * AbstractExportImportTool subclasses and then to one XmlCreater for four more masters, each
 * adding its own entries. A failing step skips the rest, and the finally block restores the dialog
 * owner and clears all fields.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.dialog.FileChooser;

/**
 * エクスポートツール(DataAll)管理クラス
 *
 */
public class ExportAll extends ProgramManager {
	/**
	 * Target archive, set by runProgram and cleared at the end of export.
	 */
	private File				jarFilename;
	private ProgressDialog		progressDialog;
	/**
	 * Shared by every export step, each of which writes its entries into this same stream.
	 */
	private JarOutputStream		jos;

	/**
	 *  コンストラクタ
	 */
	public ExportAll() {
		jarFilename = null;
		progressDialog = null;
		jos = null;
	}

	/**
	 *  ツール実行
	 */
	public final void runProgram() {
		progressDialog = new ProgressDialog();
		progressDialog.setBusy();

		// Messages shown during the run are owned by the progress dialog, and export sets the
		// owner back to the desktop when it ends.
		dialog.setOwner(progressDialog);

		jarFilename = this.chooseJarFile();
		if (jarFilename != null) {
			this.export();
		}
	}

	/*
	 * jarファイル選択
	 */
	private File chooseJarFile() {
		File jarFile = null;

		FileChooser chooser = Desktop.fileChooser;
		try {
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.clearFilter();
			chooser.addFilter(new String[] { "jar" }, "JavaArchive(*.jar)");

			// Shows the save dialog again until a usable file is picked: selecting nothing or a
			// directory repeats it, while cancel leaves jarFile null and ends the loop.
			while (jarFile == null) {
				if (chooser.showSaveDialog(desktop) == JFileChooser.APPROVE_OPTION) {
					if (chooser.getSelectedFile() != null && !chooser.getSelectedFile().isDirectory()) {
						// The check is case-sensitive, so "data" becomes "data.jar" and "data.JAR"
						// becomes "data.JAR.jar".
						if (chooser.getSelectedFile().getName().endsWith(".jar")) {
							jarFile = chooser.getSelectedFile();
						} else {
							jarFile = new File(chooser.getSelectedFile() + ".jar");
						}
					}
				}
				else {
					break;
				}
			}
		} catch (Exception ex) {
			// Any exception from the chooser is treated like a cancel, so runProgram skips the
			// export.
			jarFile = null;
		} finally {
			chooser = null;
		}

		return jarFile;
	}

	/*
	 * DataAll出力
	 */
	private void export() {
		// If the output stream cannot be opened the error is only logged and no dialog is shown;
		// the progress dialog busy state and the dialog owner are reset before returning.
		try {
			jos = new JarOutputStream(new FileOutputStream(jarFilename));
		} catch (Exception e) {
			desktop.getLogFile().errorLog(this.getClass().getName(), e);
			dialog.setOwner(desktop);
			progressDialog.resetBusy();
			return;
		}

		// Counts finished steps; the nine steps below (five tool exports, then four XmlCreater
		// exports) bring it to the maximum of 9 set next.
		int step = 0;

		// プログレスダイアログ初期設定
		progressDialog.setTitle(WedgeMessage.getToolClientMessage("TCT0016"));
		progressDialog.show();
		progressDialog.setMaxValue(9);
		progressDialog.setValue(step);

		/*
		 * 各マスタ出力
		 */
		AbstractExportImportTool tool = null;
		try {
			// OMC
			progressDialog.setMessage(WedgeMessage.getToolClientMessage("TCI0016"));
			progressDialog.addLog(WedgeMessage.getToolClientMessage("TCI0016") + "...");
			tool = new OmcExport();
			tool.desktop = desktop;
			// The tool writes the named entry, here WOMC/WOMC.xml, into the shared stream; an
			// error reported by isErrorEnd becomes an exception, so the remaining steps are
			// skipped and the warning dialog is shown.
			tool.runProgram(jos, "WOMC/WOMC.xml");
			if (tool.isErrorEnd()) {
				throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0077"));
			}
			// The bar advances only after a step succeeds, so on failure it stays at the number of
			// completed steps.
			progressDialog.setValue(++step);
			progressDialog.addLog("ok.\n");
	
			// POMC
			progressDialog.setMessage(WedgeMessage.getToolClientMessage("TCI0017"));
			progressDialog.addLog(WedgeMessage.getToolClientMessage("TCI0017") + "...");
			tool = new POmcExport();
			tool.desktop = desktop;
			tool.runProgram(jos, "OMC/OMC.xml");
			if (tool.isErrorEnd()) {
				throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0077"));
			}
			progressDialog.setValue(++step);
			progressDialog.addLog("ok.\n");
	
			// PMC
			progressDialog.setMessage(WedgeMessage.getToolClientMessage("TCI0018"));
			progressDialog.addLog(WedgeMessage.getToolClientMessage("TCI0018") + "...");
			tool = new PmcExport();
			tool.desktop = desktop;
			tool.runProgram(jos, "PMC/PMC.xml");
			if (tool.isErrorEnd()) {
				throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0077"));
			}
			progressDialog.setValue(++step);
			progressDialog.addLog("ok.\n");
	
			// DMC
			progressDialog.setMessage(WedgeMessage.getToolClientMessage("TCI0019"));
			progressDialog.addLog(WedgeMessage.getToolClientMessage("TCI0019") + "...");
			tool = new DmcExport();
			tool.desktop = desktop;
			tool.runProgram(jos, "DMC/DMC.xml");
			if (tool.isErrorEnd()) {
				throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0077"));
			}
			progressDialog.setValue(++step);
			progressDialog.addLog("ok.\n");
	
			// HREG
			progressDialog.setMessage(WedgeMessage.getToolClientMessage("TCI0020"));
			progressDialog.addLog(WedgeMessage.getToolClientMessage("TCI0020") + "...");
			tool = new HregExport();
			tool.desktop = desktop;
			tool.runProgram(jos, "HREG/HREG.xml");
			if (tool.isErrorEnd()) {
				throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0077"));
			}
			progressDialog.setValue(++step);
			progressDialog.addLog("ok.\n");
	
			// SAMC
			XmlCreater xmlCreater = new XmlCreater(Desktop.config, desktop);
			xmlCreater.setProgressDialog(progressDialog);

			progressDialog.setMessage(WedgeMessage.getToolClientMessage("TCI0021"));
			progressDialog.addLog(WedgeMessage.getToolClientMessage("TCI0021") + "...\n");
			// The last argument is the folder prefix for the entries this master adds to the
			// archive.
			xmlCreater.export(jos, "SAMC", null, "SAMC/");
			progressDialog.setValue(++step);
	
			// CAMC
			progressDialog.setMessage(WedgeMessage.getToolClientMessage("TCI0022"));
			progressDialog.addLog(WedgeMessage.getToolClientMessage("TCI0022") + "...\n");
			xmlCreater.export(jos, "CAMC", null, "CAMC/");
			progressDialog.setValue(++step);
	
			// HAMC
			progressDialog.setMessage(WedgeMessage.getToolClientMessage("TCI0023"));
			progressDialog.addLog(WedgeMessage.getToolClientMessage("TCI0023") + "...\n");
			xmlCreater.export(jos, "HAMC", null, "HAMC/");
			progressDialog.setValue(++step);
	
			// SMC
			progressDialog.setMessage(WedgeMessage.getToolClientMessage("TCI0024"));
			progressDialog.addLog(WedgeMessage.getToolClientMessage("TCI0024") + "...\n");
			xmlCreater.export(jos, "SMC", null, "SMC/");
			progressDialog.setValue(++step);

			// プログラム終了
			progressDialog.setTitle(WedgeMessage.getToolClientMessage("TCT0016"));
	
			dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0009"));
			dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
			dialog.setMessageType(JOptionPane.INFORMATION_MESSAGE);
			dialog.setMessage(WedgeMessage.getToolClientMessage("TCI0015"));
			dialog.show("JOptionPane");

			// Closing the JarOutputStream finishes the archive; this point is reached only after
			// all nine steps and the completion message.
			jos.flush();
			jos.close();
		} catch (Exception e) {
			// Handles both a tool's error result and any exception from XmlCreater or the stream:
			// the cause is logged and a warning with TCE0077 is shown.
			desktop.getLogFile().errorLog(this.getClass().getName(), e);

			dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
			dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
			dialog.setMessageType(JOptionPane.WARNING_MESSAGE);
			dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0077"));
			dialog.show("JOptionPane");
		} finally {
			/*
			 * プログレスダイアログ終了
			 */
			dialog.setOwner(desktop);

			progressDialog.resetBusy();

			// Dropping the dialog and stream references makes a later runProgram start with new
			// ones.
			progressDialog = null;
			jarFilename = null;
			tool = null;
			jos = null;
		}
	}
}
