/*
 * Lets the user pick a directory and writes its path into the first output record; the rule
 * parameter is not read. getIOParameter must run first: it keeps the optional first input record
 * as the starting directory and fails with -3 when there is no output record. execute builds a
 * folder-mode V10xFileChooser, shows it and stores the returned path. No selection shows a notice
 * and returns 4, and so does any exception after it is logged and shown.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog.file;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ディレクトリを選択する
 * V10xExtentionFileChooserと同様に選択結果を出力アイテムに設定する
 * outPut0にはディレクトリのパスを返す
 * parameterは使用しない（設定しても見ない）
 *
 */
public class V10xFolderChooser extends AbstractClient {

	DataInterface itemInitDir = null;
    DataInterface itemSelectedFolder = null;
	
    /**
     * 実行
     * @return リターンコード
     */
    public int execute() {

        try {
            // 選択フォルダ内容を格納する用途
            String retFolder[];

            V10xFileChooser fc = new V10xFileChooser(getContentPane(), this.isJWS(), true);
        
            if (itemInitDir != null) {
	            if (itemInitDir.getValue() != null && 
	    					itemInitDir.getValue().length() > 0) {
	                // 開始ディレクトリの指定があれば使う
	                fc.setInitialDirectoy(itemInitDir.getValue());
	        	}
        	}
            // The same mode V10xFolderChooserComp sets itself; its filter and approveSelection
            // still limit the result to directories.
            fc.setSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			retFolder = fc.showDialog();

			// A null result means the dialog was not approved; the output record is then left
			// unchanged.
			if (retFolder == null || retFolder.length == 0) {
				// データの選択無し
                RuleLibrary.showInfomationDialog(getContentPane(), WedgeMessage.getRuleMessage("DF_NOSELECT_FOLDER"));
				return 4;
			}
			
            itemSelectedFolder.setValue(retFolder[0]);

        } catch (Exception e) {
            writeLog("", e);
            this.showErrorDialog(WedgeMessage.getRuleMessage("CMN_ERROR", e.getMessage()));
            return 4;
            
        }

        return 1;
    }

    /**
     * ワークIO設定
     * @return
     */
    public int getIOParameter() {

        itemInitDir = getInRecord(0);

        itemSelectedFolder = getOutRecord(0);
        if (itemSelectedFolder == null) {
            this.setErrorMessageMustOutRecord(1);
            return -3;
        }

        return 1;
    }

    /**
     * 終了処理
     */
    public void exit() {

        itemInitDir = null;
        itemSelectedFolder = null;
        
    }
}
