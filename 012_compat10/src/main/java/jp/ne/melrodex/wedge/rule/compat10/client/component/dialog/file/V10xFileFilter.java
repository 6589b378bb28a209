/*
 * A file filter for Swing choosers that accepts directories and files whose extension is in a
 * list. Extensions are added one by one. accept compares the text after the last dot with each of
 * them, ignoring case unless setFileNameCaseSensitive(true) was called. An entry "*" accepts any
 * file that has an extension.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog.file;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * 連結するファイルの拡張子を設定する
 * 
 *
 */

public class V10xFileFilter extends FileFilter {

	/** 拡張子リスト */
	Vector extList;

	/** このファイルフィルターの説明 */
	String description = null;

	/** ファイル名の大文字・小文字の区別 */
	boolean fileNameCaseSensitive = false;

	/**
	 * コンストラクター
	 */
	public V10xFileFilter() {
		super();
		extList = new Vector(5);
	}

	/**
	 * 拡張子を追加する
	 * 
	 * @param extension
	 */
	public void addExtension(String extension) {
		extList.add(extension);
	}

	/**
	 * このファイルフィルターの説明を設定する
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * このファイルフィルターの説明を取得する
	 * 
	 * @return
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * ファイル名を大文字・小文字の区別をするか否か
	 * 
	 * @param fileNameCaseSensitive
	 */
	public void setFileNameCaseSensitive(boolean fileNameCaseSensitive) {
		this.fileNameCaseSensitive = fileNameCaseSensitive;
	}

	/**
	 * ファイルフィルターのチェック
	 * 
	 * @param file
	 * @return
	 */
	public boolean accept(File file) {
		// このフィルター下にファイルを表すか否かを返す
		// ファイルの場合と拡張子が一致するか
		boolean exec = false;

		// ディレクトリの場合はtrue
		if (file.isDirectory()) {
			// Directories always pass, so the user can still move between folders.
			return true;
		}

		String ext = this.getExtension(file.getName());
		// Names without a dot or ending in a dot have no extension and are rejected, even when "*"
		// is listed.
		if (ext == null) {
			return exec;
		}

		for (int i = 0; i < extList.size(); i++) {
			boolean compRet;
			if (fileNameCaseSensitive) {
				compRet = ((String) extList.get(i)).equals(ext);
			} else {
				compRet = ((String) extList.get(i)).equalsIgnoreCase(ext);
			}

			// Checked whatever the case mode, so "*" matches any extension.
			if (((String) extList.get(i)).equals("*")) {
				return true;
			}

			if (compRet) {
				return true;
			}
		}

		return exec;
	}

	/**
	 * 拡張子を取得する
	 * 
	 * @param fileName
	 * @return
	 */
	private String getExtension(String fileName) {
		String ext = null;
		int i = fileName.lastIndexOf('.');

		// Example: "a.tar.gz" gives "gz", while "readme" and "file." give null.
		if (i != -1 && i != fileName.length() - 1) {
			ext = fileName.substring(i + 1);
		}
		return ext;
	}
}
