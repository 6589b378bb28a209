/*
 * Builds the XML for the subsystem definition screens by handing the list and detail XSL and SQL
 * names to AbstractGetData, letting the base class fetch the chosen row, then appending one linked
 * section inside a detail element. getHrefInfo offers the four link names client, server, smc and
 * table, and getDetailInfo picks the query set from whichever of them XmlData reports as selected.
 * Each link query is keyed by the selected id and wrapped in record tags through getData. The id
 * and both names are kept in fields by getDetailInfo, so their getters return null until it has
 * run.
 */
package jp.ne.melrodex.wedge.dyndoc;

public class CreateSSubDefine extends AbstractGetData {
  // サブシステム定義XSL
  private static final String xslOfList = "wedge_ssub_list.xsl";
  // サブシステム詳細定義XSL
  private static final String xslOfDetail = "wedge_ssub.xsl";
  // サブシステム定義DML
  private static final String dmlOfList = "CS_SSUB_LIST.SQL";
  // サブシステム詳細定義DML
  private static final String dmlOfDetail = "CS_SSUB_DETAIL.SQL";
  // サブシステムに紐付くフレームDML
  private static final String dmlOfFrame = "CS_SSUB_FRAME.SQL";
  // サブシステムIDの名称マスタDML
  private static final String dmlOfId = "CS_SSUB_SSUBID.SQL";
  // サブシステムのサーバー定義DML
  private static final String dmlOfServer = "CS_SSUB_SERVER.SQL";
  // サブシステムSMCシーケンスDML
  private static final String dmlOfSequence = "CS_SSUB_SEQUENCE.SQL";
  // サブシステムSQL文SELECTDML
  private static final String dmlOfTableSelect = "CS_SSUB_TABLE_SELECT.SQL";
  // サブシステムSQL文INSERTDML
  private static final String dmlOfTableInsert = "CS_SSUB_TABLE_INSERT.SQL";
  // サブシステムSQL文UPDATEDML
  private static final String dmlOfTableUpdate = "CS_SSUB_TABLE_UPDATE.SQL";
  // サブシステムSQL文DELETEDML
  private static final String dmlOfTableDelete = "CS_SSUB_TABLE_DELETE.SQL";

  /**
   * サブシステム定義メインクラス
   */
  private String id = null;
  private String pname = null;
  private String lname = null;

  /**
   * Only the list and detail file names go to the base class; the frame, server, sequence, id and
   * table queries stay here and are run by the helpers below.
   */
  public CreateSSubDefine() {
    super.xslOfList = xslOfList;
    super.xslOfDetail = xslOfDetail;
    super.dmlOfList = dmlOfList;
    super.dmlOfDetail = dmlOfDetail;
  }

  /**
   * 詳細情報の構築を行います。
   * @param Wstr XMLを受け取るStringBuffer
   * @param XmlData XMLの部品を格納したCreateXmlDataクラス
   * @exception Throwable 上位に例外を渡します。
   */
  public void getDetailInfo(StringBuffer Wstr, CreateXmlData XmlData) throws Throwable {
    // 抽出条件と一覧情報を取得するとともに、内部変数への格納を行います。
    super.getDetailInfo(Wstr, XmlData);
    // 条件をセットします。
    id = values[0];
    // The base call above must run first, since these reads take the row it left in values: index
    // 0 as the id, 1 as lname and 2 as pname.
    lname = values[1];
    pname = values[2];
    // The same three values are also registered on XmlData as named parameters under ssub_ keys.
    setParameter("ssub_id", values[0], XmlData);
    setParameter("ssub_lname", values[1], XmlData);
    setParameter("ssub_pname", values[2], XmlData);
    // 詳細タグを取得します。
    Wstr.append("<detail>\n");
    // Any href other than client, server, smc or table appends nothing, leaving an empty detail
    // element.
    if (XmlData.getSelectHref().equals("client")) {
      // 詳細情報・クライアント構成⇒リンク情報
      // CS_SSUB_FRAME.SQLから構築したSQLを含むXMLを取得します。
      Wstr.append(getHrefClientInfo(XmlData));
    } else if (XmlData.getSelectHref().equals("server")) {
      // 詳細情報・サーバー構成⇒リンク情報
      // CS_SSUB_SERVER.SQLから構築したSQLを含むXMLを取得します。
      Wstr.append(getHrefServerInfo(XmlData));
    } else if (XmlData.getSelectHref().equals("smc")) {
      // 詳細情報・ＳＭＣ情報⇒リンク情報
      // CS_SSUB_SEQUENCE.SQLから構築したSQLを含むXMLを取得します。
      Wstr.append(getHrefSmcInfo(XmlData));
    } else if (XmlData.getSelectHref().equals("table")) {
      // 詳細情報・クライアントテーブル定義⇒リンク情報
      // CS_SSUB_TABLE_SELECT, INSERT, UPDATE, DELETE.SQLから構築したSQLを含むXMLを取得します。
      Wstr.append(getHrefTableInfo(XmlData));
    }
    Wstr.append("</detail>\n");
  }

  /**
   * リンク情報を構築します。
   * @param modName 画面にセットされたXSLのファイル名
   * @param hrefData 画面で指定されたHREFを示す文字配列
   * @return リンク情報を示す文字配列
   */
  public String[] getHrefInfo(String modName, String hrefData) {
    // "1" selects the list screen, which offers no links; any other value yields the four names
    // that getDetailInfo dispatches on.
    if (modName.equalsIgnoreCase("1")) {
      // 一覧を表示する
      return null;
    } else {
      // 詳細を表示する
      String[] refData = {"client", "server", "smc", "table"};
      return refData;
    }
  }

  /**
   * 種類を示す文字列を取得します。
   * @return 種類を示す文字列
   */
  public String getId() {
    // Holds values[0] from the last getDetailInfo call, or null before any call; the name getters
    // below behave the same way.
    return id;
  }

  public String getPname() {
    return pname;
  }

  public String getLname() {
    return lname;
  }

  public String getType() {
    return "ssub";
  }

  // サブシステム情報を構築します。
  public String[] getSsubInfo(String ssubId, CreateXmlData XmlData) throws Throwable {
    // 最小単位を示すタグを設定します。
    String rName = "record";
    // SQLに設定するキーを作成します。
    String[] key = {ssubId};
    // The XML string getData returns is dropped; the caller gets the inherited values array as it
    // stands after this query.
    getData(dmlOfId, key, rName, XmlData);

    return values;
  }

  // フレーム情報を構築します。
  private String getHrefClientInfo(CreateXmlData XmlData) throws Throwable {
    // 最小単位を示すタグを設定します。
    String rName = "record";
    // SQLに設定するキーを作成します。
    String[] key = {XmlData.getSelectId()};
    // Every link helper uses XmlData.getSelectId() as its only SQL key, not the id field.
    return getData(dmlOfFrame, key, rName, XmlData);
  }

  // サーバー情報を構築します。
  private String getHrefServerInfo(CreateXmlData XmlData) throws Throwable {
    // 最小単位を示すタグを設定します。
    String rName = "record";
    // SQLに設定するキーを作成します。
    String[] key = {XmlData.getSelectId()};
    return getData(dmlOfServer, key, rName, XmlData);
  }

  // SMC情報を構築します。
  private String getHrefSmcInfo(CreateXmlData XmlData) throws Throwable {
    // 最小単位を示すタグを設定します。
    String rName = "record";
    // SQLに設定するキーを作成します。
    String[] key = {XmlData.getSelectId()};
    return getData(dmlOfSequence, key, rName, XmlData);
  }

  // 使用テーブル情報を構築します。
  private String getHrefTableInfo(CreateXmlData XmlData) throws Throwable {
    // 最小単位を示すタグを設定します。
    String rName = "record";
    // SQLに設定するキーを作成します。
    String[] key = {XmlData.getSelectId()};
    // CS_SSUB_TABLE_SELECT, INSERT, UPDATE, DELETE.SQLから情報を取得します。
    String selectData = "<select>" + getData(dmlOfTableSelect, key, rName, XmlData) + "</select>";
    // Sections are written in the order select, update, insert, delete, so update comes before
    // insert in the output.
    String updateData = "<update>" + getData(dmlOfTableUpdate, key, rName, XmlData) + "</update>";
    String insertData = "<insert>" + getData(dmlOfTableInsert, key, rName, XmlData) + "</insert>";
    String deleteData = "<delete>" + getData(dmlOfTableDelete, key, rName, XmlData) + "</delete>";
    // 詳細項目を設定します。
    String Wstr = selectData + updateData + insertData + deleteData;

    return Wstr;
  }
}
