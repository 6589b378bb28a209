package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * 管理画面のXMLデータ
 *
 */
public interface XmlCreaterInterface {

  // dataManagerに追加するXML名
  public String []getClientWdgNames();

  // tranManagerに設定するXML名
  public String []getTransactionWdgNames();

  // 実行するトランザクション名
  public String getTransactionName();
  
  // 取得したいデータのXML名 ex)ORGN_SET_01
  public String getXmlName();
  
  // 取得したいデータののレコード名 ex)ORGN
  public String getRecordName();

  // 取得したいデータののＩＤ名 ex)CD
  public String getFieldName();

  // 引数に設定するXML名
  public String getArgXmlName();
  
  // 引数のデータXML上のレコード名
  public String getArgRecordName();

  // 引数のデータXML上のＩＤ名 ex)CD
  public String getArgFieldName();

  // ＩＤ名リストセット用XML名 ex)ORGN_LIST
  public String []getListClientWdgNames();

  // ＩＤ名リストセット用XML名 ex)ORGN_LIST
  public String []getListTransactionWdgNames();

  // ＩＤ名リストセット用トランザクション名 ex)TRAN_ORGN_LIST
  public String getListTransactionName();

  // ＩＤ名リストXML名 ex)ORGNS
  public String getListXmlName();

  // ＩＤ名リストのレコード名 ex)ORGN
  public String getListRecordName();

  // ＩＤ名リストのＩＤ名 ex)CD
  public String getListFieldName();

  // タグ取込用XML名 ex)ORGN_SET_01
  public String []getSaveClientWdgNames();

  // 更新用トランザクションXML名
  public String []getSaveTransactionWdgNames();

  // 更新用トランザクション名　ex)TRAN_ORGN_SET
  public String getSaveTransactionName();

  // タグ取込用XML名 ex)ORGN_SET_01
  public String getSaveXmlName();

  // 採番用XML名 ex)ADDT_MANAGE
  public String getSaveIdXmlName();

  // 採番用レコード名 ex)ADDT_MANAGE_REC
  public String getSaveIdRecordName();

  // 取込データ上でＩＤを設定するレコード名
  public String getSaveIdFromRecordName();
}
