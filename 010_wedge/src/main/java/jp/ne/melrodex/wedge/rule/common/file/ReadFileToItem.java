/*
 * Reads one named text file into output record 0. A text-type item receives the whole file as a
 * single string with its line breaks kept. Any other item is cleared and gets one entry per line,
 * with the breaks removed by readLine. The encoding comes from the parameter, then the constant
 * setting, then the platform default. Name and file checks return 6, and I/O errors propagate to
 * the caller.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.ParamReader;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <b>日本語</b>:指定テキストファイルをアイテムに格納 テキスト型アイテムの場合は全行を1つのテキストとして格納<br>
 */
public class ReadFileToItem extends AbstractCommon {

  // 定数の定義
  private static final String ENCODING = "encoding";
  // エンコーディングを指定する際に使用する環境変数
  protected final static String CONSTANT_ENCODING = "jp.ne.melrodex.wedge.rule.common.file.encoding";

  // ===== Field =====
  // 格納パラメータ
  DataInterface inFileName = null;
  /**
   * Holds output record 0, the item the file is read into.
   */
  DataInterface inItemData = null;

  /**
   * <b>日本語</b>:実行<br>
   */
  public int execute() throws Throwable {
    // 共通のべき変数定義
    BufferedReader csvReader = null;
    try {
      // 実行時の条件をパラメータに格納
      ParamReader paramIn = new ParamReader(getRuleParameter());

      // ファイル名からファイルの存在を確認して処理対象のファイルを取得
      String encode = null;
      if (paramIn.isData(ENCODING)) {
        encode = paramIn.getData(ENCODING);
      }
      else {
        // 環境パラメータを取得（なければnull）
        encode = getConstantValue(CONSTANT_ENCODING);
      }

      String filename = inFileName.getString();
      if (filename == null || filename.length() == 0) {
        showErrorDialog(WedgeMessage.getRuleMessage("FL_FILE_NAME_NULL"));
        return 6;
      }

      File targetFile = new File(filename);
      if (!targetFile.exists()) {
        showErrorDialog(WedgeMessage.getRuleMessage("FL_NOT_EXIST_FILE", filename));
        return 6;
      }

      // ファイルを選択したかをチェック
      if (targetFile.isDirectory()) {
        showErrorDialog(WedgeMessage.getRuleMessage("FL_SELECT_DIRECTORY", filename));
        return 6;
      }
      if (encode != null) {
        csvReader = new BufferedReader(new InputStreamReader(new FileInputStream(targetFile),
            encode));
      }
      else {
        csvReader = new BufferedReader(new FileReader(targetFile));
      }

      String dataString = null;
      if (inItemData.isText()) {
        int available = 0;
        StringBuffer data = new StringBuffer();
        // The file is read in 512-char chunks. append uses only the count actually read, since the
        // last read usually fills only part of buf.
        char[] buf = new char[READ_BUF_SIZE];
        while ((available = csvReader.read(buf)) != -1) {
          data.append(buf, 0, available);
        }
        // Reading chunks rather than lines keeps the file's own line separators inside the stored
        // text.
        inItemData.setString(new String(data));
      }
      else {
        // List items are cleared first, so repeated runs do not accumulate lines.
        inItemData.dataClear();

        while ((dataString = csvReader.readLine()) != null) {
          // 出力先のデータコンテナに追加
          inItemData.addString(dataString);
        }
      }
    } catch (Exception e) {
      // Exceptions are rethrown unchanged, unlike the CSV reader, which logs them and returns 2.
      throw e;
    } finally {
      if (csvReader != null) {
        try {
          csvReader.close();
          csvReader = null;
        }
        catch (Exception ignore) {
          throw ignore;
        }
      }
    }
    return 1;
  }

  /**
   * <b>日本語</b>:IO数確認<br>
   */
  public int getIOParameter() {

    // 入力パラメータの設定
    // 入力値Nullチェック
    inFileName = getInRecord(0);
    inItemData = getOutRecord(0); // 出力用アイテム変数

    if (inFileName == null) {
      return -2;
    }

    // 出力データ
    if (inItemData == null) {
      return -3;
    }
    return 1;
  }

  /**
   * <b>日本語</b>:後処理<br>
   */
  public void exit() {
    // データ格納コンテナのクリア
    inFileName = null;
    inItemData = null;
  }

  private static final int READ_BUF_SIZE = 512; // バッファサイズ
}
