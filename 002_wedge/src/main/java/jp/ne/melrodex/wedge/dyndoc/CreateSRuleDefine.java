package jp.ne.melrodex.wedge.dyndoc;

/**
 * サブルールの情報
 */
public class CreateSRuleDefine extends AbstractGetData {
  // サブルール・リスト
  protected static String xslOfList = "wedge_srule_list.xsl";
  // サブルール・詳細のXSL
  protected static String xslOfDetail = "wedge_srule.xsl";
  // サブルール・リスト
  protected static String dmlOfList = "CS_SRULE_LIST.SQL";
  // サブルール・定義情報のSQL
  protected static String dmlOfDetail = "CS_SRULE_DETAIL.SQL";
  // サブルール・レコード情報-入力
  protected static String dmlOfInRec = "CS_SRULE_INREC.SQL";
  // サブルール・レコード情報-出力
  protected static String dmlOfOutRec = "CS_SRULE_OUTREC.SQL";
  // SQL文構築ブロックファイル
  protected static String blockOfDetail = "CS_SRULE_DETAIL.BLC";

  /**
   * サブルール：変換定義サポートクラス
   */
  public CreateSRuleDefine() {
    // The static fields are copied into the parent's fields, so the parent sees these names for
    // list and detail.
    super.xslOfList = xslOfList;
    super.xslOfDetail = xslOfDetail;
    super.dmlOfList = dmlOfList;
    super.dmlOfDetail = dmlOfDetail;
    super.blockOfDetail = blockOfDetail;
  }

  /**
   * サブルール変換定義一覧情報の構築を行います。
   * @param Wstr XMLを受け取るStringBuffer
   * @param XmlData XMLの部品を格納したCreateXmlDataクラス
   * @exception Throwable 上位に例外を渡します。
   */
  public void getInfo(StringBuffer Wstr, CreateXmlData XmlData) throws Throwable {
    // Delegates entirely to the parent list build.
    super.getInfo1In(Wstr, XmlData);
  }

  /**
   * サブルール変換定義情報の構築を行います。
   * @param Wstr XMLを受け取るStringBuffer
   * @param XmlData XMLの部品を格納したCreateXmlDataクラス
   * @exception Throwable 上位に例外を渡します。
   */
  public void getDetailInfo(StringBuffer Wstr, CreateXmlData XmlData) throws Throwable {
    // 抽出条件と一覧情報を取得するとともに、内部変数への格納を行います。
    super.getDetailInfo(Wstr, XmlData);
    // 詳細タグを取得します。
    Wstr.append("<detail>\n");
    // Only "record" adds content: input and output records from separate SQL files.
    if (XmlData.getSelectHref().equals("record")) {
      // サブルール変換定義情報⇒リンク情報
      // CS_SRULE_INREC.SQL、CS_SRULE_OUTREC.SQLから構築したSQLを含むXMLを取得します。
      Wstr.append(getHrefInfoInOut(XmlData, dmlOfInRec, dmlOfOutRec));
    }
    // Closes the detail element opened above, whichever href was chosen.
    Wstr.append("</detail>");
  }

  /**
   * リンク情報を構築します。
   * @param modName 画面にセットされたXSLのファイル名
   * @param hrefData 画面で指定されたHREFを示す文字配列
   * @return リンク情報を示す文字配列
   */
  public String[] getHrefInfo(String modName, String hrefData) {
    // The list screen ("1", any case) has no links. The detail screen offers only "record".
    if (modName.equalsIgnoreCase("1")) {
      // 一覧を表示する
      return null;
    } else {
      // 詳細を表示する
      String[] refData = {"record"};
      return refData;
    }
  }

  /**
   * 種類を示す文字列を取得します。
   * @return 種類を示す文字列
   */
  public String getType() {
    // This class shares the "ssub" type with the other sub classes.
    return "ssub";
  }
}
