/*
 * Runs a batch of tasks from the command line, configured by a settings file. The constructor
 * starts the desktop environment, requires a development license, and reads the file named by the
 * file argument or typed on standard input. It copies the file's first seven key=value lines and
 * the task lines after them into an RteRunner; main then calls go to run the tasks with output to
 * the console. Any setup failure prints a message and exits with status 255.
 */
package jp.ne.melrodex.wedge.tool12.util.rte;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.tool12.client.gui.Desktop;

/**
 * コンパイラCUIクラス
 *
 */
public class RteCompilerCUI {

	private RteRunner theRteRunner;

	/**
	 * コンストラクタ
	 *
	 * @param argments コマンドライン引数
	 */
	public RteCompilerCUI(String[] argments) {

		theRteRunner = new RteRunner();

		try {
			// コマンドラインの取得
		    ArgList argList = new ArgList();
		    argList.getArgs(argments);

			// 環境の初期化
			if (!Desktop.startUp(argments, false, false)) {
				System.out.println(RTEPolicy.getText("ERE1001"));
				System.exit(255);
			}

			// 開発ライセンスチェック
			if (!WebtribeLicenseInfo.isDevelop()) {
				System.out.println(RTEPolicy.getText("ERE1002"));
				System.exit(255);
			}

			// 設定ファイルの取得
			String rteFileName = argList.getProperty("file");
			if (rteFileName == null) {
				System.out.println(RTEPolicy.getText("SETTING_FILE"));
				rteFileName = new BufferedReader(
						new InputStreamReader(System.in), 1).readLine();
			}

			// 設定ファイルの存在チェック
			FileChannel fc;
			ByteBuffer bb;
			File rteFile = new File(rteFileName);
			String[] rteLines;
			if (rteFile.exists()) {
				// The whole file is read into one buffer sized from the file length; clear moves
				// the position back to 0 so the get below copies from the start. Every \r is
				// removed before splitting on \n.
				fc = new FileInputStream(rteFile).getChannel();
				bb = ByteBuffer.allocate((int) fc.size());
				fc.read(bb);

				bb.clear();
				byte[] btf = new byte[bb.capacity()];
				bb.get(btf);
				rteLines = new String(btf, RTEPolicy.getInstance().getCharSet())
						.replaceAll("\r", "").split("\n");

				// Seven setting lines plus at least one more are required; fewer lines end the
				// program with status 255.
				if (rteLines.length < 8) {
					System.out.println(RTEPolicy.getText("ERE0016"));
					System.exit(255);
				}
			} else {
				System.out.println(RTEPolicy.getText("ERE1003"));
				System.out.println(rteFileName);
				System.exit(255);
				return;
			}

			// ジェネレータに必要な情報取得
			// コンパイラ出力先ディレクトリ
			int index = 0;
			// Each setting value is the text after the first =. The key before it is never
			// checked, so the order of the lines alone decides their meaning; a line with no =
			// yields the whole line, since indexOf gives -1.
			String str = rteLines[index].substring(rteLines[index]
					.indexOf("=") + 1);
			theRteRunner.setExportDirectoryPath(str);
			index++;

			// ジェネレータ用CAMC
			str = rteLines[index].substring(rteLines[index]
					.indexOf("=") + 1);
			theRteRunner.setCamcJarFileName(str);
			index++;

			// WEDGEDesktop用CAMC
			str = rteLines[index].substring(rteLines[index]
					.indexOf("=") + 1);
			theRteRunner.setPmcDesktopJarFileName(str);
			index++;

			// エクスポートタイプ
			String type = rteLines[index].substring(rteLines[index]
					.indexOf("=") + 1);
			theRteRunner.setExportType(type);
			index++;

			// エクスポート単位
			type = rteLines[index].substring(rteLines[index].indexOf("=") + 1);

			// Only the exact value manager selects unit 1; any other text, including an empty
			// value, selects 2.
			if (type.equals("manager")) {
				theRteRunner.setExportUnit(1);
			} else {
				theRteRunner.setExportUnit(2);
			}
			index++;

			// コンソール名
			str = rteLines[index].substring(rteLines[index]
					.indexOf("=") + 1);
			theRteRunner.setConsoles(str.split(","));
			index++;

			// エラー発生時中断フラグ
			type = rteLines[index].substring(rteLines[index].indexOf("=") + 1);
			// Only the exact text true turns on stopping at the first error.
			if (type.equals("true")) {
				theRteRunner.setErrorStop(true);
			} else {
				theRteRunner.setErrorStop(false);
			}
			index++;

			// タスク
			Vector rteTasks = new Vector();
			// Lines from the eighth on are tasks: each is split on tabs and its first two fields
			// go to createTask. Lines with fewer than two fields, such as blank ones, are skipped,
			// and extra fields are ignored.
			for (int i = index; i < rteLines.length; i++) {
				String[] sitems = rteLines[i].split("\t");
				if (sitems.length >= 2) {
					rteTasks.add(RTEPolicy.createTask(sitems[0], sitems[1]));
				}
			}

			theRteRunner.setTasks(rteTasks);

		} catch (Throwable e) {
			// Any Throwable during setup, such as a missing file argument typed as nothing, prints
			// the stack trace and exits with status 255.
			e.printStackTrace();
			System.exit(255);
		}
	}

	/**
	 * メイン
	 *
	 * @param args コマンドライン引数
	 */
	public static final void main(String[] args) {
		try {
			RteCompilerCUI theApplication = new RteCompilerCUI(args);
			theApplication.go();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * タスク実行
	 *
	 */
	public void go() {
		theRteRunner.executeTask(System.out);
	}

}
