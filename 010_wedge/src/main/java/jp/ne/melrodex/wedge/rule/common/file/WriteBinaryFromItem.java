/*
 * Writes each entry of the data item (input record 1) to the file named at the same position of
 * input record 0, creating or overwriting that file. Entries are Base64 text decoded with decode2
 * unless the binary parameter asks for raw bytes. An existing file is replaced only with the ow
 * parameter or after confirmation; when not running as execute type 1, the confirmation always
 * counts as a refusal. Dialogs use the manager's frame, which setManager records and dispose
 * forgets.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.awt.Container;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.ParamReader;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <b>日本語</b>: アイテムに格納されたバイナリデータをファイルに保存します。<br>
 * binary指定がない場合は、BASE64されたテキストをdecodeして使用します。
 */
public class WriteBinaryFromItem extends AbstractCommon {

  // ===== Field =====
  DataInterface inFileName = null;
  DataInterface inItemData = null;
  Manager       manager    = null ;

  public int execute() {
    BufferedOutputStream outStream = null;
    int result = 2; // returnルール実行結果

    // ===== 定数処理 ======
    // 実行時の条件をパラメータに格納
    ParamReader paramIn = new ParamReader(getRuleParameter());
    // base64オプション指定
    Base64 base64 = null;
    if (!paramIn.isData(BINARY)) {
      base64 = new Base64();
    }

    // ===== パラメータ取り込み、積算処理 ======
    // 格納アイテムの数を計算
    int inRecCnt = inItemData.getSize();

    // 入力データがない場合は、警告で終了
    if (inRecCnt == 0) {
      // An empty data item ends the rule with a warning and 2, and nothing is written.
      _showWarningDialog(WedgeMessage.getRuleMessage("FL_NO_OUTPUT_DATA"));
      return 2;
    }
    
    // 出力ファイル名を取得
    String filename = null;
    File targetFile = null;
    
    for (int inRecLoopCnt = 0; inRecLoopCnt < inRecCnt; inRecLoopCnt++) {
      try {
        // ファイル名
        filename = inFileName.getString(inRecLoopCnt);
        if (filename == null || filename.length() == 0) {
          showErrorDialog(WedgeMessage.getRuleMessage("FL_FILE_NAME_NULL"));
          result = 2;
          return result;
        }
        targetFile = new File(filename);
        if (targetFile.exists()) {
          // Without ow, a confirmation result of 1 stops the rule with 4. The confirm helper
          // always returns 1 outside execute type 1, so there an existing file is never
          // overwritten without ow.
          if (targetFile.isFile()) {
            // 上書き指定がない場合は確認し、拒否されたら中断する
            if (!paramIn.isData(OVERWRITE)
                && _showConfirmDialog(WedgeMessage.getRuleMessage("FL_QUESTION_OVER_WRITE")) == 1) {
              result = 4;
              return result;
            }
          }
          else if (targetFile.isDirectory()) {
            // ファイルを選択したかをチェック
            _showErrorDialog(WedgeMessage.getRuleMessage("FL_SAME_NAME_DIRECTORY"));
            // A directory at the path cannot be replaced, so the rule stops with 4.
            result = 4;
            return result;
          }
        }
        // FileOutputStream without append truncates an existing file.
        outStream = new BufferedOutputStream(new FileOutputStream(targetFile));
        if (base64 == null) {
          outStream.write(inItemData.getBytes(inRecLoopCnt)); // バイナリのまま
        }
        else {
          // Text mode turns the stored Base64 string back into bytes before writing.
          outStream.write(base64.decode2(inItemData.getString(inRecLoopCnt))); // decode
        }
        result = 1;
      }
      catch (Exception e) {
        writeLog(WedgeMessage.getRuleMessage("FL_HAPPEN_ERROR", e.getMessage()), e);
        return 2;
      }
      finally {
        // Closing in finally flushes the buffer. A close failure is logged and marks the result 2.
        if (outStream != null) {
          try {
            outStream.close();
          }
          catch (Exception oe) {
            writeLog(WedgeMessage.getRuleMessage("FL_HAPPEN_ERROR", oe.getMessage()), oe);
            result = 2;
          }
          outStream = null;
        }
      }
    } // For
    return result;
  }

  public int getIOParameter() {
    // Nullチェック
    inFileName = getInRecord(0);
    inItemData = getInRecord(1);

    if (inFileName == null || inItemData == null) {
      return -2;
    }

    int inFileNameType = inFileName.getItemType();
    int inItemDataType = inItemData.getItemType();

    // The pair is rejected when the file-name item's type number is below the data item's type
    // number.
    if (inFileNameType < inItemDataType) {
      _showErrorDialog(WedgeMessage.getRuleMessage("FL_NO_AGREEMENT_IN_TYPE"));
      return 2;
    }

    return 1;
  }

  /**
   * <b>日本語</b>:<br>
   * 後処理<br>
   */
  public void exit() {
    inFileName = null;
    inItemData = null;
  }
  
  /**
   * <b>日本語</b><br>
   * 起動環境によって出力先を決定する。
   * 
   * @param message エラーメッセージ
   */
  private void _showWarningDialog(String message) {
    if (getExecuteType() == 1) {
      RuleLibrary.showWarningDialog(getContentPane(), message);
    } else {
      writeLog(message);
    }
  }

  /**
   * <b>日本語</b><br>
   * 起動環境によって出力先を決定する
   * 
   * @param message エラーメッセージ
   */
  private void _showErrorDialog(String message) {
    if (getExecuteType() == 1) {
      showErrorDialog(message);
    } else {
      writeLog(message);
    }
  }
  
  /**
   * <b>日本語</b><br>
   * 標準ダイアログを表示
   * 
   * @param message 表示させたいメッセージ
   * @return ダイアログの選択結果（GUI以外では1）
   */
  private int _showConfirmDialog(String message) {
    // Outside execute type 1, the message is logged and 1 is returned, which execute treats as a
    // refusal to overwrite.
    if (getExecuteType() == 1) {
        return RuleLibrary.showConfirmDialog(getContentPane(), message);
    }
    else {
        writeLog(message);
        return 1;
    }
  }
  
  /**
   * Keeps its own reference so getContentPane can reach the frame, and still passes the manager to
   * the base class.
   */
  public void setManager(Manager manager) {
    this.manager = manager ;
    super.setManager(manager);
  }
  
  /**
   * <b>日本語</b><br>
   * コンテンツペインを取得する
   * 
   * @return 失敗時はnull
   */
  public Container getContentPane() {
    // Returns null when there is no manager or no frame; the dialog helpers then receive a null
    // parent.
    if ( manager == null ) {
      return null ;
    }
    if ( manager.getFrame() == null ) {
      return null ;
    }
    return manager.getFrame().getContentPane() ;    
  }
  
  public void dispose() {
    manager = null;
  }

  private static final String OVERWRITE = "ow";
  private static final String BINARY    = "binary";

}
