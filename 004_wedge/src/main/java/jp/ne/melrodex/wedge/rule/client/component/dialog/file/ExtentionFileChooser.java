/*
 * Lets the user pick one file through extension filters built from the rule parameter, then writes
 * its path to the first output record. getIOParameter must run first; it stores the optional first
 * input record, used as the starting directory, and the required output record. execute reports a
 * cancel or a failure as GUI_CANCEL_END, and exit clears both references.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import java.io.File;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 指定拡張子に対応ファイルソース選択ダイアログを表示し、ファイル名を返す。
 * ruleparameter: 拡張子（複数のときは「,」カンマで区切って列記する。拡張子１|拡張子２|拡張子３・・・） 
 *<br> 
 *res- 
 *<BR>
 */
 public class ExtentionFileChooser extends AbstractBusinessRule
{
    /** 初期表示ディレクトリ */
    DataInterface itemInitDir = null;

    /** 選択されたファイル */
    DataInterface itemSelectedFile = null;

    /** ファイルオブジェクト */
    File fl;

    /** ファイルオブジェクト配列 */
    File[] fls;

    /** ファイル選択ダイアログ */
    JFileChooser fc = null;

    /**
     * 業務ロジックインターフェースの実装
     */
    /**
     * コンストラクタ
     */
    public ExtentionFileChooser()
    {
    }

    public int execute()
	{
		try {
            // dir holds the extension specification from the rule parameter, not a directory.
            String dir = getRuleParameter();

            jp.ne.melrodex.wedge.rule.client.component.dialog.file.FileChooser fileChooser = new jp.ne.melrodex.wedge.rule.client.component.dialog.file.FileChooser(getContentPane(),isJWS());

            // ファイルのみの選択
            fileChooser.setSelectionMode(JFileChooser.FILES_ONLY);

            // 初期ディレクトリ
            if (itemInitDir != null && itemInitDir.getValue() != null && itemInitDir.getValue().length() > 0)
                fileChooser.setInitialDirectoy(itemInitDir.getValue());

            // 既存のAcceptAllFileFilterを削除
            fileChooser.removeAcceptAllFileFilter();

            String[] extentionFileType = null;

            if (dir != null && dir.length() > 0)
            {
                String[] exentionList = null;

                // Groups are split on "|" and the extensions in a group on ",", so "jpg,jpeg|gif"
                // yields two filters described as "(*.jpg) (*.jpeg) " and "(*.gif) "; with an
                // empty parameter no filter is added at all.
                extentionFileType = WedgeLibrary.strToken(dir, "|");

                for (int idx = 0; idx < extentionFileType.length; idx++)
                {
                    // 拡張子リストの設定
                    exentionList = WedgeLibrary.strToken(extentionFileType[idx], ",");

                    String listName = "";

                    // ファイル選択ダイアログの拡張子名称リストを生成
                    for (int idx2 = 0; idx2 < exentionList.length; idx2++)
                    {
                        listName += "(*." + exentionList[idx2] + ") ";
                    }

                    fileChooser.addExtensionList(exentionList, listName);

                }
            }
           
 
            // ファイルの選択
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            String[] selectedFile = fileChooser.showDialog();

            if (selectedFile == null|| selectedFile.length == 0)
            {
                // The notice is parented on the wrapped JFileChooser, which is reached through its
                // package-visible field.
                RuleLibrary.showInfomationDialog(fileChooser.fileChooser, "ファイルは選択されませんでした。");

                return GUI_CANCEL_END;
            }

            // Only the first path is written; showDialog returns at most one.
            itemSelectedFile.setValue(selectedFile[0]);

		} catch (Exception e) {

            // Any exception is logged and shown in an error dialog, then reported as
            // GUI_CANCEL_END instead of being thrown.
            writeLog("",e);
		
            showErrorDialog("エラー : " + e.getMessage());

            return GUI_CANCEL_END;

		}

        return NORMAL_END;
    }

    public int getIOParameter()
    {
        // The input record is optional; only a missing output record makes the rule return
        // INVALID_FW.
        itemInitDir = getInRecord(0);
        itemSelectedFile = getOutRecord(0);

        if (itemSelectedFile == null)
            return INVALID_FW;
        else
            return NORMAL_END;
    }

    public void exit()
    {
        itemInitDir = null;
        itemSelectedFile = null;
    }
}
