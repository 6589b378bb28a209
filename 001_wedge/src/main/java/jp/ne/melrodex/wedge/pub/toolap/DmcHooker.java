/*
 * Writes an audit line to a configured file before each create, update or delete request on four
 * kinds of definitions. executeBefore matches the request's server and transaction pair against
 * twelve fixed pairs. For insert and update it takes the ID and the logical and physical names
 * from the first record of the matching header object; for deletes it takes only the ID. It then
 * calls appendLog, while any other pair writes nothing. setup must run before executeBefore
 * because it fills logName from the hooker configuration, and executeAfter writes no line.
 */
package jp.ne.melrodex.wedge.pub.toolap;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;

/**
 * 基本データ操作ログ
 * <p>
 * 基本データ・レコード・テーブル・Mapperの新規作成・修正・削除の要求を受けた際に、
 * 操作ユーザ、クライアントIP、操作内容、IDをログファイルに記録します。
 * </p><p>
 * ＜設定パラメータ＞<br>
 * &nbsp;dir要素のname属性：ディレクトリ名<br>
 * &nbsp;log要素のname属性：ログファイル絶対パス
 * </p><p>
 * ＜ログ出力の形式＞<br>
 * ユーザ名@クライアントIPからの要求: 操作内容(ID=… 論理名称=… 物理名称=…)<br>
 * 削除の場合は論理名称・物理名称を記録しません。
 * </p>
 */
public class DmcHooker extends AbstractToolApHooker {
  
  // ===================================================================================
  //                                                                         Definition
  //                                                                         ==========
  private String dirName;
  /**
   * Path handed to appendLog; it stays null until setup reads it from the log element's name
   * attribute.
   */
  private String logName;
    
  /***********************************************************************************
   * HOOKERの後処理（何もしない）
   ***********************************************************************************/
  public void tearDown() {
  }

  /***********************************************************************************
   * HOOKER設定からディレクトリ名とログファイル名を読み込む
   ***********************************************************************************/
  public void setup() {

    // ディレクトリ名を取得する
    dirName = hookerConfig.getElement("dir").getProperty("name");
    
    // ログファイル名を取得する
    logName = hookerConfig.getElement("log").getProperty("name");
    
  }

  /***********************************************************************************
   * プロセス実行前に、要求された操作をログに記録する
   * 
   * @param request 要求情報
   * @param objecter 要求オブジェクト
   ***********************************************************************************/
  public void executeBefore(WedgeServerDataRecord request, WedgeObjectIterator objecter) {
    
    // 要求元のクライアントIP・ユーザ名と、サーバ・トランザクション名を取得する
    String clientIP = request.getObjectValue("clientpip");
    // clientpip and appuser only feed the text of the log line.
    String logUser = request.getObjectValue("appuser");

    // server and servertran together pick the branch below.
    String server = request.getObjectValue("server");
    String transaction = request.getObjectValue("servertran");
    
    // operationString stays null when no branch matches, and that is what skips the log write at
    // the end.
    String operationString = null;
    String id = null;
    String logicalName = null;
    String physicalName = null;
    
    // Putting the constant first in equals means a null server or transaction matches no branch
    // instead of throwing.
    if ("DAT_DATA".equals(server) && "insert".equals(transaction)) {

      // 基本データ新規作成
      operationString = "基本データ新規作成";

      // Insert and update read the first record of the header object named after the server with
      // an _H suffix. That entry must be a WedgeServerRecord, or the cast throws
      // ClassCastException.
      id = ((WedgeServerRecord)objecter.getObject("DAT_DATA_H")).firstObject().getObjectValue("ID");
      logicalName = ((WedgeServerRecord)objecter.getObject("DAT_DATA_H")).firstObject().getObjectValue("LOGICAL_NAME");
      physicalName = ((WedgeServerRecord)objecter.getObject("DAT_DATA_H")).firstObject().getObjectValue("PHYSICAL_NAME");
    } else 
      if ("DAT_DATA".equals(server) && "update".equals(transaction)) {
  
      // 基本データ修正
      operationString = "基本データ修正";
          
      // Update reads the same three fields from the same header object as insert; only the label
      // differs.
      id = ((WedgeServerRecord)objecter.getObject("DAT_DATA_H")).firstObject().getObjectValue("ID");
      logicalName = ((WedgeServerRecord)objecter.getObject("DAT_DATA_H")).firstObject().getObjectValue("LOGICAL_NAME");
      physicalName = ((WedgeServerRecord)objecter.getObject("DAT_DATA_H")).firstObject().getObjectValue("PHYSICAL_NAME");
    } else 
      if ("DAT_DATA".equals(server) && "TRAN_DELETE_DAT_DATA_HD".equals(transaction)) {
      
      // 基本データ削除
      operationString = "基本データ削除";

      // Delete reads only the ID, from the first record of SELECT_ID, and leaves both names null
      // so the shorter log form is used.
      id = ((WedgeServerRecord)objecter.getObject("SELECT_ID")).firstObject().getObjectValue("ID");
    } else 
      if ("DAT_RECORD".equals(server) && "insert".equals(transaction)) {

      // レコード新規作成
      operationString = "レコード新規作成";
          
      // Records follow the same insert, update and delete layout as data, with DAT_RECORD_H as the
      // header object.
      id = ((WedgeServerRecord)objecter.getObject("DAT_RECORD_H")).firstObject().getObjectValue("ID");
      logicalName = ((WedgeServerRecord)objecter.getObject("DAT_RECORD_H")).firstObject().getObjectValue("LOGICAL_NAME");
      physicalName = ((WedgeServerRecord)objecter.getObject("DAT_RECORD_H")).firstObject().getObjectValue("PHYSICAL_NAME");
    } else 
      if ("DAT_RECORD".equals(server) && "update".equals(transaction)) {
      
      // レコード修正
      operationString = "レコード修正";
      
      id = ((WedgeServerRecord)objecter.getObject("DAT_RECORD_H")).firstObject().getObjectValue("ID");
      logicalName = ((WedgeServerRecord)objecter.getObject("DAT_RECORD_H")).firstObject().getObjectValue("LOGICAL_NAME");
      physicalName = ((WedgeServerRecord)objecter.getObject("DAT_RECORD_H")).firstObject().getObjectValue("PHYSICAL_NAME");
    } else 
      if ("DAT_RECORD".equals(server) && "TRAN_DELETE_DAT_RECORD_HD".equals(transaction)) {

      // レコード削除
      operationString = "レコード削除";
      
      id = ((WedgeServerRecord)objecter.getObject("SELECT_ID")).firstObject().getObjectValue("ID");
    } else 
      if ("DAT_TABLE".equals(server) && "insert".equals(transaction)) {  
     
      // テーブル新規作成
      operationString = "テーブル新規作成";
      
      // Tables follow the same layout, with DAT_TABLE_H as the header object.
      id = ((WedgeServerRecord)objecter.getObject("DAT_TABLE_H")).firstObject().getObjectValue("ID");
      logicalName = ((WedgeServerRecord)objecter.getObject("DAT_TABLE_H")).firstObject().getObjectValue("LOGICAL_NAME");
      physicalName = ((WedgeServerRecord)objecter.getObject("DAT_TABLE_H")).firstObject().getObjectValue("PHYSICAL_NAME");
    } else 
      if ("DAT_TABLE".equals(server) && "update".equals(transaction)) {  
     
      // テーブル修正
      operationString = "テーブル修正";
      
      id = ((WedgeServerRecord)objecter.getObject("DAT_TABLE_H")).firstObject().getObjectValue("ID");
      logicalName = ((WedgeServerRecord)objecter.getObject("DAT_TABLE_H")).firstObject().getObjectValue("LOGICAL_NAME");
      physicalName = ((WedgeServerRecord)objecter.getObject("DAT_TABLE_H")).firstObject().getObjectValue("PHYSICAL_NAME");
    } else 
      if ("DAT_TABLE".equals(server) && "TRAN_DELETE_DAT_TABLE_HD".equals(transaction)) {  
     
      // テーブル削除
      operationString = "テーブル削除";
      
      id = ((WedgeServerRecord)objecter.getObject("SELECT_ID")).firstObject().getObjectValue("ID");
    } else 
      if ("DAT_DLCP".equals(server) && "insert".equals(transaction)) {
        
      // Mapper新規作成
      operationString = "Mapper新規作成";
      
      // Mappers follow the same layout, with DAT_DLCP_H as the header object.
      id = ((WedgeServerRecord)objecter.getObject("DAT_DLCP_H")).firstObject().getObjectValue("ID");
      logicalName = ((WedgeServerRecord)objecter.getObject("DAT_DLCP_H")).firstObject().getObjectValue("LOGICAL_NAME");
      physicalName = ((WedgeServerRecord)objecter.getObject("DAT_DLCP_H")).firstObject().getObjectValue("PHYSICAL_NAME");
    } else 
      if ("DAT_DLCP".equals(server) && "update".equals(transaction)) {
      
      // Mapper修正
      operationString = "Mapper修正";
      
      id = ((WedgeServerRecord)objecter.getObject("DAT_DLCP_H")).firstObject().getObjectValue("ID");
      logicalName = ((WedgeServerRecord)objecter.getObject("DAT_DLCP_H")).firstObject().getObjectValue("LOGICAL_NAME");
      physicalName = ((WedgeServerRecord)objecter.getObject("DAT_DLCP_H")).firstObject().getObjectValue("PHYSICAL_NAME");
    } else 
      if ("DAT_DLCP".equals(server) && "TRAN_DELETE_DAT_DLCP_HD".equals(transaction)) {
      
      // Mapper削除
      operationString = "Mapper削除";
 
      id = ((WedgeServerRecord)objecter.getObject("SELECT_ID")).firstObject().getObjectValue("ID");
    }
    
    
    // ログを保存する
    if (operationString != null) {
      // The long form needs both names; if either one is null, which is always so for deletes,
      // only the ID is written. For example, a table update of ID 7 by user u from host h gives
      // "u@hからの要求: テーブル修正(ID=7 論理名称=… 物理名称=…)".
      if (logicalName != null && physicalName != null) {
        appendLog(logName,
                  logUser
                  + "@" + clientIP
                  + "からの要求: " + operationString
                  + "(ID=" + id
                  + " 論理名称=" + logicalName
                  + " 物理名称=" + physicalName + ")");
      } else {
        appendLog(logName,
                  logUser
                  + "@" + clientIP
                  + "からの要求: " + operationString
                  + "(ID=" + id
                  + ")");
      }
    }
    
  }

  /***********************************************************************************
   * プロセス実行後の処理
   * 
   * @param response 応答情報
   * @param objecter 要求オブジェクト
   * @param tranObjecter トランザクション結果オブジェクト
   ***********************************************************************************/
  public void executeAfter(WedgeServerDataRecord response, WedgeObjectIterator objecter, WedgeObjectIterator tranObjecter) {

    String status = response.getObjectValue("status");
    @SuppressWarnings("unused")
    String message = response.getObjectValue("message");
 
    // 応答の確認は行わない

  }
}
