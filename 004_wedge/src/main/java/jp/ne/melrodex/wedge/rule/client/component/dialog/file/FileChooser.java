/*
 * Wraps a JFileChooser with the settings the rules use: extension filters, a selection mode, a
 * dialog type and a starting directory. Callers configure it through the setters and then call
 * showDialog, which applies the stored directory, opens the dialog over parent and returns the
 * chosen absolute path.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * 
 * ファイル選択ダイアログ
 *  <br><br>
 *<res-><br>
 */

public class FileChooser
{
    /** ファイル選択ダイアログの親フレーム */
    Component parent = null;

    /** ファイル選択ダイアログ */
    JFileChooser fileChooser = null;

    /** 初期ディレクトリ */
    String initialDirectory = null;

    /** ファイル選択ダイアログのタイプ */
    int fileSelectionMode = JFileChooser.FILES_ONLY;   //=0

    /**
     * コンストラクタ
     */
    public FileChooser(Component parent,boolean isJWS)
    {
        // Under JWS the security manager is cleared only while the JFileChooser is created, and
        // the previous one is restored right after.
        if(isJWS){
            SecurityManager manager = System.getSecurityManager();
            System.setSecurityManager(null);
            this.fileChooser = new JFileChooser();
            System.setSecurityManager(manager);
        }else{
            this.fileChooser = new JFileChooser();
        }
        this.parent = parent;
    }

    /**
     * AcceptAllFileFilterの削除
     *
     *
     *
     */
    public void removeAcceptAllFileFilter()
    {
        // Once the accept-all filter is removed, only the added extension filters can be selected.
        fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
    }

    /**
     * 拡張子フィルタの追加
     *
     *
     *
     */
    public void addExtensionList(String[] extension, String listName)
    {
        // addExtensionList adds one more selectable filter, while setExtensionList makes the new
        // filter the current one.
        fileChooser.addChoosableFileFilter(createFileFilter(extension, listName));
    }

    /**
     * 拡張子フィルタの指定
     *
     *
     *
     */
    public void setExtensionList(String[] extension, String listName)
    {
        fileChooser.setFileFilter(createFileFilter(extension, listName));
    }

    /**
     * 拡張子フィルタの生成
     *
     *
     *
     */
    protected FileFilter createFileFilter(String[] extension, String listName)
    {
        // Each call builds a new FileFilter, so repeated calls create separate entries.
        FileFilter filter = new FileFilter();

        for (int i = 0; i < extension.length; i++)
        {
            filter.addExtension(extension[i]);
        }

        filter.setDescription(listName);

        return filter;
    }

    /**
     * 初期表示ディレクトリの設定
     *
     *
     *
     */
    public void setInitialDirectoy(String directory)
    {
        // The directory is only stored here and takes effect when showDialog runs.
        this.initialDirectory = directory;
    }

    /**
     * ダイアログのタイプを設定
     *
     *
     *
     */
    public void setDialogType(int type)
    {
        fileChooser.setDialogType(type);
    }

    /**
     * Method setSelectionMode
     * @param mode
     
     */
    public void setSelectionMode(int mode)
    {
        // ファイル選択モード設定
        fileChooser.setFileSelectionMode(mode);
    }

    /**
     * Method getFileChooser
     * @return Object
     
     */
    public Object getFileChooser()
    {
        // ファイルチューザーを返します。
        return this.fileChooser;
    }

    /**
     * Method showDialog
     * @return 選択されたファイルのパス（キャンセル時はnull）
     
     */
    public String[] showDialog()
    {
        String[] selectedFile = null;
        
        if (initialDirectory != null)
            fileChooser.setCurrentDirectory(new File(initialDirectory));

        // showOpenDialog switches the chooser to OPEN_DIALOG itself before showing it.
        if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
        {
            int len = 1;

            selectedFile = new String[len];

            selectedFile[0] = fileChooser.getSelectedFile().getAbsolutePath();
            // Backslashes become forward slashes, so C:\data\a.jpg is returned as C:/data/a.jpg;
            // cancelling or closing the dialog leaves the result null.
            selectedFile[0] = selectedFile[0].replace('\\','/');

        }

        return selectedFile;
    }

}
