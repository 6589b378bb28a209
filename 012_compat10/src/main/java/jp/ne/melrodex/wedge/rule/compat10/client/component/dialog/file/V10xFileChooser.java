/*
 * Wraps a JFileChooser. The constructor picks a plain JFileChooser or, for folder selection, a
 * V10xFolderChooserComp, and remembers the parent component. Callers then set filters, dialog
 * type, selection mode and an optional start directory, and finally call showDialog, which opens
 * an open dialog on the parent and returns the chosen path. The start directory is only stored by
 * its setter and applied inside showDialog, so it can be set at any point before that call.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog.file;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * チューザーコンポーネント
 * 実質的なダイアログの表示方法などの処理は包含しない。
 * JWS、Applicationそれぞれに対応したファイルチューザーの生成のみを行う
 */
public class V10xFileChooser {

    /** ファイルチューザー */
    JFileChooser fileChooser = null;
    
    /** 開始ファイルパス */
    String initialDirectory = null;

    /** 選択モード */
    int fileSelectionMode = JFileChooser.FILES_ONLY;

    /** 親コンポーネント */
    Component parent = null;
    
    
    /**
     *
     * コンストラクター
     */
    public V10xFileChooser(Component parent, boolean isJWS) {
        // Delegates with isFolder false, so this constructor always yields a file chooser.
        this(parent, isJWS, false);
    }

    /**
     *
     * コンストラクター
     */
    public V10xFileChooser(Component parent, boolean isJWS, boolean isFolder) {
        // The JWS branch sets the security manager aside only while creating the chooser and
        // restores the saved one right after; both branches pick the chooser class the same way
        // from isFolder.
        if (isJWS) {
            // JWS扱い
            
            // セキュリティマネージャーを取得
            SecurityManager sm = System.getSecurityManager();
            
            // セキュリティマネージャーを一時的に外す
            System.setSecurityManager(null);

            if (isFolder) {
                fileChooser = new V10xFolderChooserComp();
            } else {
                fileChooser = new JFileChooser();
            }

            // セキュリティマネージャーを元に戻す
            System.setSecurityManager(sm);            

        } else {
            // アプリ扱い
            if (isFolder) {
                fileChooser = new V10xFolderChooserComp();
            } else {
                fileChooser = new JFileChooser();
            }
        }
        
        this.parent = parent;
    }

    /**
     * 全てのエクステンションの処理を省く
     */
    public void removeAcceptAllFileFilter() {
        // After this, only filters added through addExtensionList or setExtensionList are offered.
        fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
    }
    
    /**
     * ファイルユーティリティーにエクステンションを追加する
     * @param exts
     * @param desc
     */
    public void addExtensionList(String[] exts, String desc) {
        // Adds the filter next to existing ones, whereas setExtensionList makes its filter the
        // current one.
        fileChooser.addChoosableFileFilter(this.createFileFilter(exts, desc));
    }

    /**
     * ファイルユーティリティーにエクステンションを設定する
     * @param exts
     * @param desc
     */
    public void setExtensionList(String[] exts, String desc) {
        fileChooser.setFileFilter(this.createFileFilter(exts, desc));
    }
    
    /**
     * ファイルユーティリティーを生成する
     * @param exts
     * @param desc
     * @return
     */
    protected V10xFileFilter createFileFilter(String[] exts, String desc) {
        // A new filter per call; it compares extensions ignoring case unless
        // setFileNameCaseSensitive is called on it, which this class does not do.
        V10xFileFilter filter = new V10xFileFilter();
        for (int i = 0; i < exts.length; i++) {
            filter.addExtension(exts[i]);
        }
        filter.setDescription(desc);
        return filter;
    }

    /**
     * 初期表示ディレクトリの設定
     * @param folder
     */
    public void setInitialDirectoy(String folder) {
        this.initialDirectory = folder;
    }
    
    /**
     * ダイアログタイプの設定
     * @param type
     */
    public void setDialogType(int type) {
        fileChooser.setDialogType(type);
    }

    /**
     * 選択モードを設定する
     * @param selectionMode
     */
    public void setSelectionMode(int selectionMode) {
        fileChooser.setFileSelectionMode(selectionMode);
    }

    /**
     * ファイルチューザーを取得
     * @return
     */
    public Object getFileChooser() {
        // Returned as Object, so callers must cast it to JFileChooser to use it.
        return this.fileChooser;
        
    }
    
    /**
     * ダイアログを表示し、選択されたファイルのパスを取得
     * @return
     */
    public String[] showDialog() {
    	String[] retString = null;
        
    	// Applied on every showDialog call, so a stored directory carries over to repeated
    	// dialogs.
    	if (initialDirectory != null) {
    		fileChooser.setCurrentDirectory(new File(initialDirectory));
    	}
    	
        // Any result other than approval leaves retString null.
        if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
    	    retString = new String[1];
    		retString[0] = fileChooser.getSelectedFile().getAbsolutePath();
    		// Backslashes become forward slashes, e.g. C:\data\a.txt becomes C:/data/a.txt.
    		retString[0] = retString[0].replace('\\', '/');
    	}
        
    	return retString;
    }
}
