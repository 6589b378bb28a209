/*
 * Opens an ImageFileChooser over the frame and copies the chosen path into every output record.
 * getIOParameter checks nothing, so execute reads the record lists directly.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import java.awt.Component;
import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * このルールはexternalメソッドで呼び出す。<br>
 * 業務ルールで置き換えてもよい<br>
 *<br><br>
 *<res-
  *<BR>
 */
public class XM_ImageFileChooser extends AbstractBusinessRule
{

    /**
     * 業務ロジックインターフェースの実装
     */
    
    /**
     * 実行メソッド
     */
    public int execute()
    {
        int ret = NORMAL_END;

        jp.ne.melrodex.wedge.rule.client.component.dialog.file.FileChooser imageFileChooser
		= new jp.ne.melrodex.wedge.rule.client.component.dialog.file.ImageFileChooser((Component)getFrame(),isJWS());

		// getInRecord() is treated as a Vector; with at least one input record, its first value is
		// the starting directory, otherwise the current directory "." is used.
		if(((Vector)getInRecord()).size() >= 1 )
	        imageFileChooser.setInitialDirectoy(getInRecord(0).getValue());
		else
	        imageFileChooser.setInitialDirectoy(".");
        String[] selectedFile = imageFileChooser.showDialog();

        // showDialog returns either null or a one-element array, so index 0 exists in this branch.
        if (selectedFile != null)
        {
            writeLog("XM_ImageFileChooser selectedFile[0] = " + selectedFile[0]);

            int count = ((Vector)getOutRecord()).size();

            for (int i = 0; i < count; i++)
            {
                getOutRecord(i).setValue(selectedFile[0]);
            }
        }
        else
        {
            writeLog("XM_ImageFileChooser selectedFile is null");
            // A cancelled dialog is logged and leaves the output records unchanged.
            ret = GUI_CANCEL_END;
        }
        return ret;
    }
    
    /**
     * 入出力チェック メソッド
     * @return
     */
    public int getIOParameter()
    {
        return NORMAL_END;
    }
    
    /**
     * 終了、
     */
    public void exit()
    {
    }	
	
}
