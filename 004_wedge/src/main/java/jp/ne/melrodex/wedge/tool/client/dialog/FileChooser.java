/*
 * Wraps a Swing file chooser that lets only plain files be picked and lists one filter per
 * addFilter call, each matching file names by their ending. addFilter builds a MyFileFilter, keeps
 * it in the filters vector and registers it with the chooser. clearFilter removes every choosable
 * filter the chooser reports. Both show methods turn off the accept-all filter and force
 * files-only mode again before opening. terminate empties and drops the vector, and finalize calls
 * it.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 *<p>タイトル: FileChooserクラス</p>
 * <p>説明: ファイルオープンダイアログFileChooserクラス</p>
 */
public class FileChooser extends JFileChooser {

  /**
   * Holds every filter made by addFilter; terminate clears it and sets it to null, so addFilter
   * cannot be used after terminate.
   */
  private Vector filters = null;

  public FileChooser() {
    super();

    this.filters = new Vector();

    super.setFileSelectionMode(JFileChooser.FILES_ONLY);
  }

  public void terminate() {
    if (this.filters != null) {
      this.filters.clear();
      this.filters = null;
    }
  }
  
  public void finalize() throws Throwable {
    try {
      this.terminate();
    }finally {
      super.finalize();
    }
  }

  /**
   * Each call adds one more entry to the chooser's filter list, so two identical calls give two
   * entries. Extensions are tested as endings of the lowercased file name: {".txt"} accepts
   * "Notes.TXT". A null array accepts every file.
   */
  public void addFilter(String[] extentions, String description) {
    super.setAcceptAllFileFilterUsed(false);
    super.setFileSelectionMode(JFileChooser.FILES_ONLY);

    MyFileFilter fileFilter = null;

    try {

        fileFilter = new MyFileFilter(this, extentions, description);
        this.filters.addElement(fileFilter);
        super.addChoosableFileFilter(fileFilter);

    } finally {

      fileFilter = null;

    }
  }


  public void clearFilter() {
    FileFilter[] fFilter = null;
    try {
      fFilter = this.getChoosableFileFilters();
      if (fFilter != null) {
        for (int i = (fFilter.length - 1); i >= 0; i--) {
          super.removeChoosableFileFilter(fFilter[i]);
        }
      }

    } finally {
      fFilter = null;
    }
  }

  private void initialize() {
    super.setAcceptAllFileFilterUsed(false);
    super.setFileSelectionMode(JFileChooser.FILES_ONLY);
  }

  /**
   * Resets the accept-all and files-only settings, then opens the standard open dialog and returns
   * its option value, such as APPROVE_OPTION.
   */
  public int showOpenDeialog(Component parent) {

    this.initialize();

    return super.showOpenDialog(parent);
  }

  public int showSaveDialog(Component parent) {
    this.initialize();

    return super.showSaveDialog(parent);
  }

  static class MyFileFilter extends FileFilter {

    private final FileChooser owner;
    private String[] extensions = null;
    private String description = null;

    public MyFileFilter(FileChooser owner, String[] extensions, String description) {
        super();

      this.owner = owner;
      this.extensions = null;
      this.description = null;
      this.extensions = extensions;
      this.description = description;

    }

    /**
     * Directories always pass so the user can move between folders. A file passes if its
     * lowercased name ends with any listed extension, tested in array order.
     */
    public boolean accept(File fl) {
      //		文字列比較用
      String strComp = null;
      try {

        if (fl.isDirectory()) {
          return true;
        }
        if (this.extensions == null) {
          return true;
        }
        strComp = fl.getName().toLowerCase();

        for (int i = 0; i < this.extensions.length; i++) {
          if (strComp.endsWith(this.extensions[i])) {
            return true;
          }
        }
        return false;

      } finally {

        strComp = null;

      }
    }

    public String getDescription() {
      return this.description;
    }
  }

}
