/*
 * Reads each file named in the input item and adds its contents, in order, as one entry of the
 * output item. Without the binary parameter, the bytes are streamed into a Base64 string in chunks
 * whose length is a multiple of three. With binary, they are gathered whole and stored as bytes.
 * getIOParameter binds the two item fields that execute uses and exit clears. A failed name or
 * file check stops the loop with 6, and files already read stay in the output.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.ParamReader;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <b>日本語</b>: 指定されたファイルを読み込んで、アイテム変数に格納します。<br>
 * 大容量のファイルを読み込むと、メモリが枯渇する事があります。
 */
public class ReadBinaryToItem extends AbstractCommon {

  // ===== Field =====
  DataInterface inFileName = null;
  DataInterface outItemData = null;

  /**
   * On the Base64 path each pass holds at most 508 bytes, carried bytes included, because the read
   * length is 509 minus the carried count minus one.
   */
  private static final int READ_BUF_SIZE = 509;
  
  public int execute() throws Throwable {
    // 共通定数の宣言
    int result = 1; // returnルール実行結果
    int readSize = 0; // 読み込んだバイト数（切り捨て前）
    int limitSize = 0; // 切り捨てを行なう値
    int byteBufRemain = 0; // byteBufに残っている文字数
    int sum = 0; // ループ計算用
    ByteArrayOutputStream pool = null; // ByteOutputStream

    // ===== 定数処理 ======
    // 実行時の条件をパラメータに格納
    ParamReader paramIn = new ParamReader(getRuleParameter());
    // base64オプション指定
    Base64 base64 = null;
    // base64 stays null in binary mode, and that null is what later selects the raw-bytes branch.
    if (!paramIn.isData(BINARY)) {
      base64 = new Base64();
    }

    // ===== パラメータ検査、アイテム変数使用宣言 ======

    int inRecCnt = inFileName.getSize();
    File targetFile = null;
    byte[] byteBuf = null;
    DataInputStream readStream = null;
    
    // 出力対象のアイテム変数をクリア
    outItemData.dataClear();
    
    for (int inRecLoopCnt = 0; inRecLoopCnt < inRecCnt; inRecLoopCnt++ ) {
      try {
        // ===== ファイルのチェックを行う =====
        // ファイル名からファイルの存在を確認して処理対象のファイルを取得
        String filename = inFileName.getString(inRecLoopCnt);
        if (filename == null || filename.length() == 0) {
          _showErrorDialog(WedgeMessage.getRuleMessage("FL_FILE_NAME_NULL"));
          result = 6;
          return result;
        }
        targetFile = new File(filename);
        if (!targetFile.exists()) {
          String message = WedgeMessage.getRuleMessage("FL_NOT_EXIST_FILE", filename);
          _showErrorDialog(message);
          result = 6;
          return result;
        }
        
        // ファイルを選択したかをチェック
        if (targetFile.isDirectory()) {
          String message = WedgeMessage.getRuleMessage("FL_SELECT_DIRECTORY", filename);
          _showErrorDialog(message);
          result = 6;
          return result;
        }
        // 読み込み数初期化
        readSize = 0;
        // The counters are reset per file, so bytes carried from one file never prefix the next.
        limitSize = 0;
        byteBufRemain = 0;
        sum = 0;
        
        // 読み込み用のバイト配列
        byteBuf = new byte[READ_BUF_SIZE];
        
        // ======= ファイル読み込み =======
        readStream = new DataInputStream(new FileInputStream(targetFile));
        if (base64 == null) { // バイナリ指定の場合
          // ファイル読み込み
          try {
          pool = new ByteArrayOutputStream();
          // Raw mode collects every read into the pool, so the whole file becomes a single byte
          // entry.
          while ((readSize = readStream.read(byteBuf)) != -1) {
            pool.write(byteBuf, 0, readSize);
          }
          outItemData.addBytes(pool.toByteArray());
          } finally {
            if (pool != null) {
              try {
                pool.close();
              }
              catch (Exception ignore){
                writeLog(WedgeMessage.getRuleMessage("CMN_ERRORHANDLING_ERROR",
                    "WriteBinaryFromItem"), ignore);
              }
              pool = null;
            }
          }
        } else {
          StringBuffer stringBuf = new StringBuffer();
          // 3バイト単位でエンコードし、端数は次回の読み込みに持ち越す
          while ((readSize = readStream.read(byteBuf, byteBufRemain, READ_BUF_SIZE
              - byteBufRemain - 1)) != -1) {
            // Each read lands after the carried bytes, so adding them gives the bytes available.
            // Example: the first read gets 508 bytes, so limitSize is 507 (169 groups of three)
            // and 1 byte moves to byteBuf[0]. The next read may add up to 507 more from offset 1.
            // Keeping every encoded chunk a multiple of three means standard Base64 padding can
            // appear only in the final piece.
            readSize += byteBufRemain;
            limitSize = (readSize / 3) * 3;
            stringBuf.append(base64.encode(byteBuf, 0, limitSize));
            byteBufRemain = readSize - limitSize;
            for (int i = 0; i < byteBufRemain; i++) {
              byteBuf[i] = byteBuf[i + limitSize];
            }
          }
          // The last one or two leftover bytes are encoded on their own. An empty file yields an
          // empty string entry.
          if (byteBufRemain > 0) {
            stringBuf.append(base64.encode(byteBuf, 0, byteBufRemain));
          }
          outItemData.addString(new String(stringBuf));
        }
        readStream.close();
        
      } catch (Exception e) {
        throw e;
      } finally {
        if (readStream != null) {
          try {
            readStream.close();
            readStream = null;
          } catch (Exception ignore) {
            throw ignore;
          }
        }
      }
    }
    return result;
  }

  public int getIOParameter() {

    // 共通定数の宣言
    // IN出力チェック
    // 入力値Nullチェック
    inFileName = getInRecord(0);
    outItemData = getOutRecord(0);
    // Both fields are bound before the null checks, so execute relies on this method having
    // returned 1.
    if (inFileName == null) {
      return -2;
    }

    // 変数が作成されているかチェック
    if (outItemData == null) {
      return -3;
    }

    // 入出力の型チェック
    if (inFileName.getItemType() != outItemData.getItemType()) {
      // Input and output items must share an item type; a mismatch is reported and 2 is returned.
      _showErrorDialog(WedgeMessage.getRuleMessage("FL_NO_AGREEMENT_IN_OUT_TYPE"));
      return 2;
    }

    return 1;
  }

  public void exit() {
    // データ格納コンテナのクリア
    inFileName = null;
    outItemData = null;
  }

  /**
   * <b>日本語</b><br>
   * 起動環境によって出力先を決定する
   *
   * @param message エラーメッセージ
   */
  private void _showErrorDialog(String message) {
    // Execute type 1 shows a dialog; any other type only writes the message to the log.
    if (getExecuteType() == 1) {
      showErrorDialog(message);
    } else {
      writeLog(message);
    }
  }

  private static final String BINARY  = "binary";

}
