/*
 * Lets the user pick one file and writes its path into the first output record. getIOParameter
 * must run first: it keeps the optional first input record as the starting directory and fails
 * with -3 when there is no output record. execute builds a V10xFileChooser, drops the accept-all
 * filter and adds one extension filter per "|"-separated group of the rule parameter. It then
 * shows an open dialog and stores the first returned path. No selection shows a notice and returns
 * 4; an exception is logged, shown in an error dialog and also returns 4.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog.file;

import java.io.File;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.rule.compat10.V10xRuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * JWedge用ファイルチューザー
 * ※ このクラスはクライアント側で動作する
 *    選択したファイルのパスをルールのoutRecordsに設定する
 *    ルールのparameterは以下のような文字列にする（拡張子ごと）
 *     ファイル拡張子 1 | ファイル拡張子2（カンマ区切り）
 * 
 * 設定方法は以下のとおり
 * parameter : 拡張子の設定 | 拡張子の設定（ファイルフィルターとして追加される）
 * inRecords : 初期ディレクトリの設定
 * outRecords: 戻り値の取得
 */
public class V10xExtentionFileChooser extends AbstractClient {
	
	DataInterface itemInitDir = null;
    DataInterface itemSelectedFile = null;
	
	File fl;
	File[] fls;
	
    JFileChooser fc = null;
    
    /**
     * 実行
     * @return リターンコード
     */
    public int execute() {

        try {
			
			// 処理結果を格納する変数(最終的にoutPutRecordに返す)
			String ret;
            
            // パラメータ取得
            String param1 = getRuleParameter();

            // ファイルチューザーを使う準備
			V10xFileChooser fc = new V10xFileChooser(getContentPane(), this.isJWS());
            fc.setSelectionMode(JFileChooser.FILES_ONLY);
        
            // A missing or empty start-directory value leaves the chooser at its default
            // directory.
            if (itemInitDir != null) {
	            if (itemInitDir.getValue() != null && 
	    					itemInitDir.getValue().length() > 0) {
	                // 開始ディレクトリの指定があれば使う
	                fc.setInitialDirectoy(itemInitDir.getValue());
	        	}
        	}
            
            // ファイルフィルタの指定があれば使う
            String[] tempList;
            String tempParam;
            fc.removeAcceptAllFileFilter();
            
            if (param1 != null && param1.length() > 0) {
            	String[] filterList = null;
				String[] types = null;
				
            	filterList = V10xRuleLibrary.split(param1, "|");
            	for (int i = 0; i < filterList.length; i++) {
    				// 一度stringで受け取って配列として成型する
					tempParam = "";
					types = V10xRuleLibrary.split(filterList[i], ",");
					for (int j = 0; j < types.length; j++) {
						// Builds the filter description: the group "jpg,gif" becomes "(*.jpg)
						// (*.gif) ", including the trailing space.
						tempParam = tempParam + "(*." + types[j] + ") ";
					}
					fc.addExtensionList(types, tempParam);
				}
            }
			
			// ダイアログを表示
            fc.setDialogType(JFileChooser.OPEN_DIALOG);
			tempList = fc.showDialog();
			
			// showDialog returns null when no file is approved, so null and an empty array both
			// count as no selection.
			if (tempList != null && tempList.length != 0) {
				ret = tempList[0];
			} else {
				// 選択なし
                RuleLibrary.showInfomationDialog(getContentPane(), WedgeMessage.getRuleMessage("DF_NOSELECT_FILE"));
				return 4;
			}

            // Reached only after a selection; the path has forward slashes because V10xFileChooser
            // converts backslashes.
            itemSelectedFile.setValue(ret);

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
    	
        itemSelectedFile = getOutRecord(0);
        if (itemSelectedFile == null) {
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
        itemSelectedFile = null;
        
    }
}
