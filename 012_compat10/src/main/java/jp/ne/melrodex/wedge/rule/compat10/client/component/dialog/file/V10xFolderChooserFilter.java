/*
 * A file filter that accepts only directories and shows a fixed folder-selection label in the
 * chooser's filter list.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * ディレクトリのみ選択可能となるようにするフィルター
 *
 */
public class V10xFolderChooserFilter extends FileFilter {

    /**
     * FileFilterからのオーバーライド
     * ディレクトリのみをリターンする
     * @param file
     * @return
     */
    public boolean accept(File file) {
        return file.isDirectory();
    }
    
    public String getDescription(){
      return "(フォルダ選択)";
    }
}
