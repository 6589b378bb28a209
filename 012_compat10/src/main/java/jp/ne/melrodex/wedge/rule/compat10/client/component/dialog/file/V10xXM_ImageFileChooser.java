/*
 * Lets the user pick an image file and writes the chosen path into every output record. The
 * chooser is parented to the rule's frame. It opens in the first input record's value, or in the
 * current directory when there are no input records. getIOParameter does no setup.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog.file;

import java.awt.Component;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * ImageファイルChooser
 * 
 *
 */
public class V10xXM_ImageFileChooser  extends AbstractClient
{

    /**
     * イメージファイルを選択し、全ての出力アイテムにパスを設定します
     * 
     * @return ルールの処理結果
     */    
    public int execute()
    {
		V10xImageFileChooser chooser = new V10xImageFileChooser((Component)getFrame(), this.isJWS());

		// When an input record is given, its value is used as the directory where the dialog opens.
		if (this.getInRecord().size() >= 1) {
			// Passed as is; a null value leaves the chooser's default directory, since showDialog
			// applies only a non-null one.
			chooser.setInitialDirectoy((this.getInRecord(0)).getValue());
		} else {
			// 初期ディレクトリをカレントディレクトリに設定
			chooser.setInitialDirectoy(".");
		}

		String[] imgPaths = chooser.showDialog();

		// Only null signals no selection, because showDialog returns either null or one path; in
		// that case the rule logs and returns 4 without touching the outputs.
		if (imgPaths != null) {
			writeLog(WedgeMessage.getRuleMessage("DF_IFC_SELECT_FILE", imgPaths[0]));
			// With no output records the path is only logged.
			for (int		count=0, max=this.getOutRecord().size(); count<max; count++) {
				(this.getOutRecord(count)).setValue(imgPaths[0]);
			}
			
			
		} else {
			writeLog(WedgeMessage.getRuleMessage("DF_IFC_SELECT_FILE_NULL"));
			return 4;
		}
        
        return 1;
    }

    
    /**
     * 入出力パラメータの設定を行います。
     * 
     * @return	結果コード
     */
    public int getIOParameter() {

        return 1;
    }

    /**
     * 終了処理を行います。
     */
    public void exit() {
    	
    }
        
}
