/*
 * Imports a whole jar of exported data after the user confirms and picks a file. runProgram
 * creates a ProgressDialog and asks a yes/no question. chooseJarFile keeps reopening a file
 * chooser until it gets an existing file that is not a directory, or until cancel. importXml reads
 * the jar twice. The first pass counts file entries for the progress bar. The second pass calls
 * XmlCreater.deleteAll and then sends each entry, by the start of its name, to an importer class
 * or to XmlCreater.importXml. The three fields carry the file, the window and the open stream
 * between these steps, and importXml's finally block resets all three.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

import java.io.File;
import java.io.FileInputStream;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.dialog.FileChooser;

/**
 * すべてをインポートするツール。
 */
public class ImportAll extends ProgramManager {
	
	/**
	 * Set by runProgram from the chooser and read by importXml; set back to null in importXml's
	 * finally block.
	 */
	private File jarFilename = null;

	/**
	 * Held as a field so importXml can update it and its finally block can re-enable Close and
	 * release it.
	 */
	private ProgressDialog pdialog = null;
	/**
	 * Held as a field so the finally block can close whichever stream is current, including the
	 * second stream opened for the real import.
	 */
	private JarInputStream jis = null;
	
	/**
	 * コンストラクタ。
	 */
	public ImportAll() {
	}
	
	/**
	 * メインプログラム。
	 */
	public final void runProgram() {
		
		// The progress window is created busy, with Close disabled, and becomes the owner of the
		// confirmation dialog below.
		pdialog = new ProgressDialog();
		pdialog.setBusy();

		dialog.setOwner(pdialog);
		dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0012"));
		dialog.setMessage(WedgeMessage.getToolClientMessage("TCQ0014"));
		dialog.setOptionType(JOptionPane.YES_NO_OPTION);
		dialog.setMessageType(JOptionPane.QUESTION_MESSAGE);
		String answer = dialog.show("JOptionPane");
		// Any answer other than YES ends the run before a file is chosen or anything is imported.
		if(!answer.equals("YES")) return;
		
		jarFilename = chooseJarFile();
		
		// A null file means the chooser was cancelled or threw, so nothing is imported.
		if(jarFilename != null) {
			importXml();
		}
	}
		
	/**
	 * XMLを読み取るjarファイルをチューザーから選択する。
	 * @return	選択されたファイル。エラー時はnull。
	 */
	private File chooseJarFile() {
		
		// ファイル・チューザーで取り出すファイル名を決定する。
		FileChooser fileChooser = Desktop.fileChooser;
		// Stays null until an acceptable file is picked; the loop below reopens the chooser while
		// it is null.
		File extractFile = null;
		
		
		try {
			// ファイルを選択するように設定
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// フィルターをクリア
			fileChooser.clearFilter();
			// フィルターを追加
			fileChooser.addFilter(new String[]{"jar"},"JavaArchive(*.jar)");
		
			// ファイルを選択させる
			while(extractFile == null) {
				// キャンセルボタンで脱出
				if (!(fileChooser.showOpenDialog(desktop)==JFileChooser.APPROVE_OPTION)) {
					// Cancel, or closing the chooser, leaves extractFile null and ends the loop.
					break;
				}			
				// dialogが返したファイル
				if((fileChooser.getSelectedFile() != null) && 
					(!fileChooser.getSelectedFile().exists())) continue;
				// A nonexistent file, tested above, or a directory, tested here, reopens the
				// chooser instead of being returned.
				if(fileChooser.getSelectedFile() != null) {
					if(fileChooser.getSelectedFile().isDirectory()) continue;
				}
				// Reached only when the selection exists and is not a directory, or when it is
				// null; a null leaves extractFile null and the chooser opens again.
				extractFile = fileChooser.getSelectedFile();
			}
		} catch(Exception e) {
			// Any chooser failure is reported as no file, the same as cancel.
			extractFile = null;
		}
		
		
		return extractFile;		
	}
	
	
	/**
	 * XMLをインポートする。
	 */
	private void importXml() {
	
		// Progress step counter: one step for deleteAll plus one for each handled entry.
		int count = 0;
		// ダイアログの設定。
		pdialog.setTitle(WedgeMessage.getToolClientMessage("TCT0016"));
		pdialog.show();
		pdialog.setValue(count);

		try {
			try {
				// jarファイルを開く
				jis = new JarInputStream(new FileInputStream(jarFilename));
				ZipEntry ze = null;
				long fpos = 0;
				
				// jar内のファイル総数を数えるためループ
				int fileCount = 0;
				// The first pass only counts entries that are not directories; no data is imported
				// yet.
				while((ze = jis.getNextJarEntry()) != null) {
					// ディレクトリはカウント外
					if(!ze.isDirectory()) fileCount++;
				}
				// Ends the counting pass; the maximum set next is fileCount + 1. With 3 file
				// entries the maximum is 4: deleteAll moves the bar to 1 and the three entries
				// move it to 2, 3 and 4. Entries matching no name start are skipped without moving
				// the bar.
				jis.close();
				
				// ダイアログの設定。
				pdialog.setMaxValue(fileCount + 1);
			
				// XMLを展開するクラスを作成する。
				XmlCreater xc = new XmlCreater(Desktop.config, desktop);
				xc.setProgressDialog(pdialog);
				
				// Reopened from the start for the import pass, because a JarInputStream cannot be
				// rewound after the count.
				jis = new JarInputStream(new FileInputStream(jarFilename));
				
				pdialog.setMessage(WedgeMessage.getToolClientMessage("TCI0034"));
				pdialog.addLog(WedgeMessage.getToolClientMessage("TCI0034")+"...");
				xc.deleteAll();
				// A result of "1" from deleteAll is taken as success; any other value logs
				// "error." and throws, so no entry is imported.
				if(xc.getTranResult().equals("1")) {
					
					// ok.
					pdialog.setValue(++count);
					pdialog.addLog("ok.\n");
				
					// Each importer reads the current entry's data from jis, so entries are
					// processed in jar order. No tested name start is a prefix of another, so the
					// order of the branches does not change which handler runs.
					while((ze = jis.getNextJarEntry()) != null) {
						// ディレクトリは処理外
						if(ze.isDirectory()) continue;

						// エントリ名の接頭辞で処理を振り分ける。
						String lastPath = ze.getName();
						
						// OMC
						if(lastPath.startsWith("WOMC")) {
							pdialog.setMessage(WedgeMessage.getToolClientMessage("TCI0025"));
							pdialog.addLog(WedgeMessage.getToolClientMessage("TCI0025")+"...");
							// The WOMC, OMC, PMC, DMC and HREG branches each create a fresh
							// importer with the desktop, and turn its error flag into a
							// RuntimeException that stops the remaining entries.
							OmcImport imp = new OmcImport();
							imp.desktop = desktop;
							imp.runProgram(jis, fpos, lastPath);
							if(imp.isErrorEnd()) {
								throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0074"));
							}
							// ok.
							pdialog.setValue(++count);
							pdialog.addLog("ok.\n");
							continue;
						} else if(lastPath.startsWith("OMC")) {
							pdialog.setMessage(WedgeMessage.getToolClientMessage("TCI0026"));
							pdialog.addLog(WedgeMessage.getToolClientMessage("TCI0026")+"...");
							POmcImport imp = new POmcImport();
							imp.desktop = desktop;
							imp.runProgram(jis, fpos, lastPath);
							if(imp.isErrorEnd()) {
								throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0074"));
							}
							// ok.
							pdialog.setValue(++count);
							pdialog.addLog("ok.\n");
							continue;
						} else if(lastPath.startsWith("PMC")) {
							pdialog.setMessage(WedgeMessage.getToolClientMessage("TCI0027"));
							pdialog.addLog(WedgeMessage.getToolClientMessage("TCI0027")+"...");
							PmcImport imp = new PmcImport();
							imp.desktop = desktop;
							imp.runProgram(jis, fpos, lastPath);
							if(imp.isErrorEnd()) {
								throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0074"));
							}
							// ok.
							pdialog.setValue(++count);
							pdialog.addLog("ok.\n");
							continue;
						} else if(lastPath.startsWith("DMC")) {
							pdialog.setMessage(WedgeMessage.getToolClientMessage("TCI0028"));
							pdialog.addLog(WedgeMessage.getToolClientMessage("TCI0028")+"...");
							DmcImport imp = new DmcImport();
							imp.desktop = desktop;
							imp.runProgram(jis, fpos, lastPath);
							if(imp.isErrorEnd()) {
								throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0074"));
							}
							// ok.
							pdialog.setValue(++count);
							pdialog.addLog("ok.\n");
							continue;
						} else if(lastPath.startsWith("HREG")) {
							pdialog.setMessage(WedgeMessage.getToolClientMessage("TCI0029"));
							pdialog.addLog(WedgeMessage.getToolClientMessage("TCI0029")+"...");
							HregImport imp = new HregImport();
							imp.desktop = desktop;
							imp.runProgram(jis, fpos, lastPath);
							if(imp.isErrorEnd()) {
								throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0074"));
							}
							// ok.
							pdialog.setValue(++count);
							pdialog.addLog("ok.\n");
							continue;
						
						
						} else if(lastPath.startsWith("SAMC")) {
							pdialog.setMessage(WedgeMessage.getToolClientMessage("TCI0030"));
							pdialog.addLog(WedgeMessage.getToolClientMessage("TCI0030")+"...");
							// SAMC, CAMC, HAMC and SMC entries go through the shared XmlCreater;
							// an exception from it reaches the catch block below, and a normal
							// return counts as success.
							xc.importXml("SAMC", jis, fpos);
							// ok.
							pdialog.setValue(++count);
							pdialog.addLog("ok.\n");
							continue;
						} else if(lastPath.startsWith("CAMC")) {
							pdialog.setMessage(WedgeMessage.getToolClientMessage("TCI0031"));
							pdialog.addLog(WedgeMessage.getToolClientMessage("TCI0031")+"...");
							xc.importXml("CAMC", jis, fpos);
							// ok.
							pdialog.setValue(++count);
							pdialog.addLog("ok.\n");
							continue;
						} else if(lastPath.startsWith("HAMC")) {
							pdialog.setMessage(WedgeMessage.getToolClientMessage("TCI0032"));
							pdialog.addLog(WedgeMessage.getToolClientMessage("TCI0032")+"...");
							xc.importXml("HAMC", jis, fpos);
							// ok.
							pdialog.setValue(++count);
							pdialog.addLog("ok.\n");
							continue;
						} else if(lastPath.startsWith("SMC")) {
							pdialog.setMessage(WedgeMessage.getToolClientMessage("TCI0033"));
							pdialog.addLog(WedgeMessage.getToolClientMessage("TCI0033")+"...");
							xc.importXml("SMC", jis, fpos);
							// ok.
							pdialog.setValue(++count);
							pdialog.addLog("ok.\n");
							continue;
						}					
					}

					// すべて成功した場合、ここに到達する。
					// 完了メッセージをJOptionPaneで出す		
					pdialog.setTitle(WedgeMessage.getToolClientMessage("TCT0016"));

					// ダイアログに情報を載せる
					dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0009"));
					dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
					dialog.setMessageType(JOptionPane.INFORMATION_MESSAGE);
					dialog.setMessage(WedgeMessage.getToolClientMessage("TCI0014"));
					// ダイアログを出す
					dialog.show("JOptionPane");
					// Returns after the completion message; the finally block still runs to
					// restore the dialog owner and release the stream.
					return;
				} else {
				
					// error.
					pdialog.setValue(++count);
					pdialog.addLog("error.\n");
					// Thrown into the catch block below so a deleteAll failure gets the same
					// logging and warning as an importer failure.
					throw new RuntimeException(WedgeMessage.getToolClientMessage("TCE0074"));
				}
			} catch(Exception e) {
				// エラー発生
				desktop.getLogFile().errorLog(getClass().getName(), e);
		
				// Every failure, whether an I/O error, an importer error or a deleteAll error,
				// ends here with the exception logged to the desktop log file and one general
				// warning.
				dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
				dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
				dialog.setMessageType(JOptionPane.WARNING_MESSAGE);
				dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0074"));
				dialog.show("JOptionPane");
				return;
			}
						
		} finally {			
			// リソース解放
			dialog.setOwner(desktop);
			pdialog.resetBusy();
			pdialog = null;
			jarFilename = null;
			if(jis != null) {
				try {
					// Errors on close are ignored, because the stream may already be closed if an
					// exception came between the counting pass and the reopen.
					jis.close();
				} catch(Exception e) {
				}
			}
			jis = null;
		}		
	}
}
