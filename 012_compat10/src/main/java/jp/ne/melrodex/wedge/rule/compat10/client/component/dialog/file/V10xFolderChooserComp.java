/*
 * A JFileChooser that only yields directories. Its constructor replaces the accept-all filter with
 * a directories-only filter. approveSelection ignores the approve action unless the selected entry
 * is a directory, so the dialog stays open.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog.file;

import javax.swing.JFileChooser;

/**
 * ディレクトリを選択するファイルチューザー
 *
 */
public class V10xFolderChooserComp extends JFileChooser {

    /**
     * コンストラクター
     */
    public V10xFolderChooserComp() {
        super();
        super.removeChoosableFileFilter(super.getAcceptAllFileFilter());
        super.setFileFilter(new V10xFolderChooserFilter());
        super.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    }
    
    /**
     * 選択時にディレクトリ以外を除外する
     */
    public void approveSelection() {
        if (this.getSelectedFile().isDirectory()) {
            super.approveSelection();
        }
    }
    
}
