/*
 * Ant task that converts each file in a file set by forking one JVM per file. Each JVM runs the
 * configured converter class with the input path and the output path as its two arguments. Output
 * keeps the file's relative path under toDir, with ".xml" replaced by the set extension.
 */
package jp.ne.melrodex.wedge.pub.vfunit.ant;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Java;
import org.apache.tools.ant.types.FileSet;

public class ReportConvertTag extends Java {

	/** 出力先ディレクトリ */
	private String toDir;

	/** 変換クラス */
	private String className;

	/** ファイルセット */
	protected FileSet fileSet;

	/** 拡張子 */
	protected String extension = ".html";

	/**
	 * 実行
	 * @exception BuildException Ant BuildException
	 */
	public void execute() throws BuildException {

		// プロセスフォーク
		setFork(true);
		// エラー時、処理を停止する
		setFailonerror(true);

		// ファイルセットのファイルを順次処理
		if (fileSet != null) {
			DirectoryScanner ds = null;
			try {
				ds = fileSet.getDirectoryScanner(getProject());
			} catch (BuildException be) {
				// A scanner error ending in " not found." is only logged; any other scanner error
				// fails the build.
				if (!getMessage(be).endsWith(" not found.")) {
					throw be;
				}
				log("Warning: " + getMessage(be) , Project.MSG_ERR);
			}

			// ファイルセットルートディレクトリ取得
			try {
				File srcDir = fileSet.getDir(getProject());

				String[] srcFiles = ds.getIncludedFiles();
				for(int i=0 ; i<srcFiles.length ; i++) {
					String inFile = new File(srcDir, srcFiles[i]).getPath();
					// Every ".xml" in the relative name is replaced. With toDir "out" and the
					// default extension, "a/b.xml" becomes "out/a/b.html".
					String outFile = new File(toDir, srcFiles[i].replace(".xml", extension)).getPath();
					new File(outFile).getParentFile().mkdirs();
					getCommandLine().setClassname(className);
					// The same command line is reused for every file, so its arguments are cleared
					// each time.
					getCommandLine().getJavaCommand().clearArgs();
					getCommandLine().getJavaCommand().addArguments(new String[]{inFile,outFile});

					executeJava();
				}
			} catch (Exception e) {
				// Any failure in the loop, including a converter that exits with an error, is
				// logged and ends the loop, so later files are not converted.
				log("Warning: " + getMessage(e) , Project.MSG_ERR);
			}
		}
	}

	/**
	 * 出力先ディレクトリ情報を設定する
	 * @param toDir 出力先ディレクトリ
	 */
	public void setToDir(String toDir) {

		this.toDir = toDir;
	}

	/**
	 * 変換クラスを設定する
	 * @param className 変換クラス
	 */
	public void setConverterClass(String className) {

		this.className = className;
	}

	/**
	 * ファイルセット情報を設定する
	 * @param fileSet ファイルセット
	 */
	public void addFileset(FileSet fileSet) {

		this.fileSet = fileSet;
	}

	/**
	 * 拡張子を設定する
	 * @param extension 拡張子
	 */
	public void setExtension(String extension) {

		this.extension = extension;
	}

	/**
	 * エラー時のメッセージを取得する
	 * @param e 例外
	 * @return メッセージ
	 */
	private String getMessage(Exception e) {

		return (e.getMessage() == null) ? e.toString() : e.getMessage();
	}
}
