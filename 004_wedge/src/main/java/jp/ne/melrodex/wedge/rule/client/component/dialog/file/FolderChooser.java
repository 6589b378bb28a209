/*
 * Lets the user pick one directory and writes its path to the first output record. getIOParameter
 * must run first; it stores the optional first input record, used as the starting directory, and
 * the required output record. execute opens a FileChooser set to directories only, and exit clears
 * both references.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * フォルダ選択ダイアログを表示し、選択されたフォルダ名を返す。
 *  
  *<BR><BR>
 *<res-><BR>
 */
 public class FolderChooser extends AbstractBusinessRule
{
    /** 初期表示ディレクトリ */
    DataInterface itemInitDir = null;

    /** 選択されたフォルダ */
    DataInterface itemSelectedFolder = null;

    /**
     * 業務ロジックインターフェースの実装
     */
    /**
     * コンストラクタ
     */
    public FolderChooser()
    {
    }

    public int execute()
	{
		try {

            getRuleParameter();

            jp.ne.melrodex.wedge.rule.client.component.dialog.file.FileChooser fileChooser = new jp.ne.melrodex.wedge.rule.client.component.dialog.file.FileChooser(getContentPane(),isJWS());


            // 初期ディレクトリ
            if (itemInitDir != null && itemInitDir.getValue() != null && itemInitDir.getValue().length() > 0)
                fileChooser.setInitialDirectoy(itemInitDir.getValue());

            // ディレクトリのみの選択の場合
            fileChooser.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            String[] selectedFolder = fileChooser.showDialog();

            // A null or empty result means the dialog was not approved, so the user is told no
            // folder was chosen and the rule ends with GUI_CANCEL_END.
            if (selectedFolder == null || selectedFolder.length == 0)
            {
                RuleLibrary.showInfomationDialog(getContentPane(), "フォルダは選択されませんでした。");

                return GUI_CANCEL_END;
            }

            // The path uses forward slashes, as showDialog returns it.
            itemSelectedFolder.setValue(selectedFolder[0]);

		} catch (Exception e) {

            // Exceptions are logged and shown in an error dialog, and the rule ends with
            // GUI_CANCEL_END instead of passing them on.
            writeLog("",e);
            
            showErrorDialog("エラー : " + e.getMessage());

            return GUI_CANCEL_END;

		}

        return NORMAL_END;
    }

    public int getIOParameter()
    {

        itemInitDir = getInRecord(0);
        itemSelectedFolder = getOutRecord(0);

        
        // Only the output record is required; without it the rule returns INVALID_FW.
        if (itemSelectedFolder == null)
            return INVALID_FW;
        else
            return NORMAL_END;
    }

    public void exit()
    {
        itemInitDir = null;
        itemSelectedFolder = null;
    }

}
