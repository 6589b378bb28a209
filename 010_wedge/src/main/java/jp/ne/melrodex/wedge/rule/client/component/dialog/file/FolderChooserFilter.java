/*
 * File filter for the folder chooser that accepts directories only, so plain files are not listed.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * フォルダセレクト画面のファイルフィルター
 * ファイルは選択できないようにする。
 */
public class FolderChooserFilter extends FileFilter {

	public FolderChooserFilter() {
	}

	/**
	 * ディレクトリ以外は false
	 * @return Accept?
	 */
	public boolean accept(File f) {
		return (f.isDirectory());
	}

	/**
	 * 選択ダイアログ用の名前
	 */
	public String getDescription() {
		// Description shown in the dialog's filter list, written with Unicode escapes.
		return "(\u30d5\u30a9\u30eb\u30c0\u9078\u629e)";
	}
}
