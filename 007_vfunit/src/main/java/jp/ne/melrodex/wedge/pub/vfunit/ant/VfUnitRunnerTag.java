/*
 * Ant task that runs VfUnitTestRunner in a forked JVM. Each attribute setter appends one
 * "KEY=value" argument to a list on the task, using the key names from VfUnitConstants. execute
 * then appends an XML_FILE_PATH argument for each file in the nested file set, replaces the
 * command's arguments with the list and runs it. Because failonerror is set, the runner's nonzero
 * exit on failing tests fails the build.
 */
package jp.ne.melrodex.wedge.pub.vfunit.ant;

import java.io.File;
import java.util.ArrayList;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Java;
import org.apache.tools.ant.types.FileSet;

public class VfUnitRunnerTag extends Java {

	/** テスト実行引数 */
	private ArrayList<String> args = new ArrayList<String>();

	/** ファイルセット */
	protected FileSet fileSet;

	/**
	 * テスト実行
	 * @exception BuildException Ant BuildException
	 */
	public void execute() throws BuildException {

		// プロセスフォーク
		setFork(true);

		// エラー時、処理を停止する
		setFailonerror(true);

		// 実行クラス設定
		getCommandLine().setClassname("jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunner");

		// ファイルセットのファイルを順次処理
		if (fileSet != null) {
			DirectoryScanner ds = null;

			try {
				// A scanner error ending in " not found." is logged and leaves ds null, so the
				// file set adds nothing; other errors fail the build.
				ds = fileSet.getDirectoryScanner(getProject());
			} catch (BuildException be) {
				if (!getMessage(be).endsWith(" not found.")) {
					throw be;
				}
				log("Warning: " + getMessage(be) , Project.MSG_ERR);
			}

			// ファイルセットルートディレクトリ取得
			if (ds != null) {
				File srcDir = fileSet.getDir(getProject());
				String[] srcFiles = ds.getIncludedFiles();

				for(int i=0 ; i<srcFiles.length ; i++) {
					// Joined with "/": with base "tests" and included file "login/a.xml", the
					// argument becomes "XML_FILE_PATH=tests/login/a.xml".
					args.add(VfUnitConstants.XML_FILE_PATH + "=" + srcDir.getPath() + "/" + srcFiles[i]);
				}
			}
		}

		// 引数設定
		getCommandLine().getJavaCommand().clearArgs();
		// Clearing first drops any arguments set on the command earlier. The task's own list is
		// not cleared, so it still holds the file set entries after the run.
		getCommandLine().getJavaCommand().addArguments(args.toArray(new String[0]));

		// テスト実行
		executeJava();
	}

	/**
	 * XMLファイルパス
	 * @param xmlFilePath 読み込むXMLファイルパス
	 */
	public void setXmlfilePath(String xmlFilePath) {

		// Arguments keep the order in which setters were called, and a repeated setter adds
		// another entry. The runner keeps the later value for ordinary keys but collects every
		// XML_FILE_PATH, so each call here adds another file.
		args.add(VfUnitConstants.XML_FILE_PATH + "=" + xmlFilePath);
	}

	/**
	 * メインクラス
	 * @param mainClass 呼び出すメインクラス
	 */
	public void setMainclass(String mainClass) {

		args.add(VfUnitConstants.MAIN_CLASS + "=" + mainClass);
	}

	/**
	 * メインメソッド引数
	 * @param mainArgs メインメソッドで渡す引数
	 */
	public void setMainArgs(String mainArgs) {

		args.add(VfUnitConstants.MAIN_ARGS + "=" + mainArgs);
	}

	/**
	 * エラー発生時に処理を停止するか？
	 * @param isErrorStop エラー発生時に処理を停止するか？
	 */
	public void setIsErrorStop(boolean isErrorStop) {

		// Booleans are passed as "true" or "false", which IS_ERROR_STOP reads case-insensitively.
		args.add(VfUnitConstants.IS_ERROR_STOP + "=" + isErrorStop);
	}

	/**
	 * コンポーネント取得処理を指定する
	 * @param componentFinderClass コンポーネント取得処理
	 */
	public void setComponentFinderClass(String componentFinderClass) {

		args.add(VfUnitConstants.COMPONENT_FINDER_CLASS + "=" + componentFinderClass);
	}

	/**
	 * テストヘルパーを設定する
	 * @param testHelperClass テストヘルパー
	 */
	public void setTestHelperClass(String testHelperClass) {

		args.add(VfUnitConstants.TEST_HELPER_CLASS + "=" + testHelperClass);
	}

	/**
	 * レポートを出力するか
	 * @param reportIsEnable レポートを出力するか
	 */
	public void setReportIsEnable(boolean reportIsEnable) {

		args.add(VfUnitConstants.REPORT_IS_ENABLE + "=" + reportIsEnable);
	}

	/**
	 * レポートを作成するファイル
	 * @param reportFile レポートを作成するファイル
	 */
	public void setReportFile(String reportFile) {

		args.add(VfUnitConstants.REPORT_FILE + "=" + reportFile);
	}

	/**
	 * レポートを作成するフォルダ
	 * @param reportDirectory レポートを作成するフォルダ
	 */
	public void setReportDirectory(String reportDirectory) {

		args.add(VfUnitConstants.REPORT_DIRECTORY + "=" + reportDirectory);
	}

	/**
	 * レポートライターを設定する
	 * @param reportWriterClass レポートライター
	 */
	public void setReportWriterClass(String reportWriterClass) {

		args.add(VfUnitConstants.REPORT_WRITER_CLASS + "=" + reportWriterClass);
	}

	/**
	 * コンポーネント名検索タイプ
	 * @param vfcomponentFindNameType コンポーネント名検索タイプ
	 */
	public void setVfComponentFindNameType(String vfcomponentFindNameType) {

		args.add(VfUnitConstants.VF_COMPONENT_FIND_NAME_TYPE + "=" + vfcomponentFindNameType);
	}

	/**
	 * コンポーネント項目名検索タイプ
	 * @param vfitemFindNameType コンポーネント項目名検索タイプ
	 */
	public void setVfItemFindNameType(String vfitemFindNameType) {

		args.add(VfUnitConstants.VF_ITEM_FIND_NAME_TYPE + "=" + vfitemFindNameType);
	}

	/**
	 * コンポーネント区切り開始文字列
	 * @param delimitComponentStart コンポーネント区切り開始文字列
	 */
	public void setDelimitComponentStart(String delimitComponentStart) {

		// The value is passed unchanged. Since the runner splits at the first "=", a delimiter
		// containing "=" still arrives whole.
		args.add(VfUnitConstants.DELIMIT_COMPONENT_START + "=" + delimitComponentStart);
	}

	/**
	 * コンポーネント区切り終了文字列
	 * @param delimitComponentEnd コンポーネント区切り終了文字列
	 */
	public void setDelimitComponentEnd(String delimitComponentEnd) {

		args.add(VfUnitConstants.DELIMIT_COMPONENT_END + "=" + delimitComponentEnd);
	}

	/**
	 * コンポーネント項目区切り開始文字列
	 * @param delimitItemStart コンポーネント項目区切り開始文字列
	 */
	public void setDelimitItemStart(String delimitItemStart) {

		args.add(VfUnitConstants.DELIMIT_ITEM_START + "=" + delimitItemStart);
	}

	/**
	 * コンポーネント項目区切り終了文字列
	 * @param delimitItemEnd コンポーネント項目区切り終了文字列
	 */
	public void setDelimitItemEnd(String delimitItemEnd) {

		args.add(VfUnitConstants.DELIMIT_ITEM_END + "=" + delimitItemEnd);
	}

	/**
	 * コンポーネント項目値区切り開始文字列
	 * @param delimitItemValueStart コンポーネント項目値区切り開始文字列
	 */
	public void setDelimitItemValueStart(String delimitItemValueStart) {

		args.add(VfUnitConstants.DELIMIT_ITEM_VALUE_START + "=" + delimitItemValueStart);
	}

	/**
	 * コンポーネント項目値区切り終了文字列
	 * @param delimitItemValueEnd コンポーネント項目値区切り終了文字列
	 */
	public void setDelimitItemValueEnd(String delimitItemValueEnd) {

		args.add(VfUnitConstants.DELIMIT_ITEM_VALUE_END + "=" + delimitItemValueEnd);
	}

	/**
	 * ファイルセットを設定する
	 * @param fileSet ファイルセット
	 */
	public void addFileset(FileSet fileSet) {

		this.fileSet = fileSet;
	}

	/**
	 * エラー時のメッセージを取得する
	 * @param e 発生例外
	 * @return メッセージ
	 */
	private String getMessage(Exception e) {

		// Falls back to toString when the exception has no message, so the " not found." check and
		// the log never see null.
		return (e.getMessage() == null) ? e.toString() : e.getMessage();
	}
}
