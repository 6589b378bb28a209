/*
 * Swing file chooser that lists only directories, through FolderChooserFilter, after removing the
 * accept-all filter.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import javax.swing.JFileChooser;

/**
 * フォルダセレクト専用コンポーネント
 */
public class FolderChooserComp extends JFileChooser {

	/**
	 * コンストラクタ
	 */
	public FolderChooserComp() {
		super();
		
		super.removeChoosableFileFilter(super.getAcceptAllFileFilter());
		super.setFileFilter(new FolderChooserFilter());
		super.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	}

	/**
	 * OK押下チェック(フォルダが選択されているかどうか） 
	 */
	public void approveSelection() {
							
		// OK is passed on to JFileChooser only when the selected file is a directory. Otherwise
		// the press is ignored and the dialog stays open.
		if (getSelectedFile().isDirectory()){
			super.approveSelection();
		}
	}
}
