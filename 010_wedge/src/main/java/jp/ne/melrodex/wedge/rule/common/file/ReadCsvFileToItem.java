/*
 * Loads a comma-separated text file into several output items column by column: output record i
 * receives field i of each line. After reading, all outputs hold one entry per line. The file name
 * comes from input record 0. The charset comes from the encoding parameter, else the constant
 * setting, else the platform default through FileReader. Read failures are logged and give 2,
 * while a missing name, a missing file or a directory gives 6 before any output is cleared.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.ParamReader;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class ReadCsvFileToItem extends AbstractCommon {
  
  // 定数の定義
  private static final String ENCODING = "encoding";
  // エンコーディングを指定する際に使用する環境変数
  protected final static String CONSTANT_ENCODING = "jp.ne.melrodex.wedge.rule.common.file.encoding";
  
  // 格納パラメータ
  DataInterface inFileName = null;

  /**
   * <b>日本語</b>:実行 <br>
   */
  public int execute() {
    // returnルール実行結果
    // 共通定数の宣言
    int result = 2;
    
    // 共通のべき変数定義
    BufferedReader csvReader = null;
    try {
      // 実行時の条件をパラメータに格納
      ParamReader paramIn = new ParamReader(getRuleParameter());
      
      // ファイル名からファイルの存在を確認して処理対象のファイルを取得
      String encode = null;
      // The rule parameter takes precedence over the constant setting.
      if (paramIn.isData(ENCODING)) {
        encode = paramIn.getData(ENCODING);
      } else {
        // 環境パラメータを取得（なければnull）
        encode = getConstantValue(CONSTANT_ENCODING);
      }
      
      String filename = inFileName.getString();
      if (filename == null || filename.length() == 0) {
        showErrorDialog(WedgeMessage.getRuleMessage("FL_FILE_NAME_NULL"));
        result = 6;
        return result;
      }
      
      File targetFile = new File(filename);
      if (!targetFile.exists()) {
        showErrorDialog(WedgeMessage.getRuleMessage("FL_NOT_EXIST_FILE", filename));
        result = 6;
        return result;
      }
      
      // ファイルを選択したかをチェック
      if (targetFile.isDirectory()) {
        showErrorDialog(WedgeMessage.getRuleMessage("FL_SELECT_DIRECTORY", filename));
        result = 6;
        return result;
      }
      if (encode != null) {
        csvReader = new BufferedReader(new InputStreamReader(new FileInputStream(targetFile),
            encode));
      } else {
        // With no encoding found, FileReader decodes with the platform default charset.
        csvReader = new BufferedReader(new FileReader(targetFile));
      }
      
      // 出力先の初期化処理
      for( int record = 0 ; record < getOutRecord().size(); record ++ ){
        /**
         * Outputs are cleared only after the file has opened, so an early return of 6 leaves their
         * previous data untouched.
         */
        getOutRecord(record).dataClear();
      }
      
      String dataString = null;
      String[] strDataArray = null;
      while((dataString = csvReader.readLine()) !=null){
        
        // A line ending in a comma gets one more comma before splitting, e.g. "a,b," becomes
        // "a,b,,".
        if( dataString.endsWith(",") ){
          dataString = dataString + ",";
        }
        // 文字列を分割
        strDataArray = RuleLibrary.split(dataString , ",");
        
        // 出力先のデータコンテナに追加
        for (int outRecoedCnt = 0; outRecoedCnt < getOutRecord().size(); outRecoedCnt++) {
          // Missing or null fields become empty strings, and fields beyond the number of outputs
          // are dropped. Every output therefore gains exactly one entry per line, and rows stay
          // aligned across outputs.
          if( outRecoedCnt < strDataArray.length && strDataArray[outRecoedCnt] != null){
            getOutRecord(outRecoedCnt).addString(strDataArray[outRecoedCnt]);
            continue;
          }
          getOutRecord(outRecoedCnt).addString("");
        }
      }
      
      result= 1;
    } catch (Exception e) {
      writeLog(WedgeMessage.getRuleMessage("FL_RCFTI_ERROR"), e);
      result = 2;
    } finally {
      if (csvReader != null) {
        try {
          csvReader.close();
        }
        catch (Exception ignore){
          // A close failure is only logged and does not change the result.
          writeLog(WedgeMessage.getRuleMessage("FL_RCFTI_ERROR"), ignore);
        }
        csvReader = null;
      }
    }
    return result;
  }

  /**
   * <b>日本語</b>:IO数確認<br>
   */
  public int getIOParameter() {
    
    // 入力パラメータの設定
    // 入力値Nullチェック
    inFileName = getInRecord(0);
    if (inFileName == null) {
      return -2;
    }

    // 出力データの存在チェック
    if( getOutRecordCount() == 0 ){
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
  }
}
