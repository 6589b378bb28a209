/*
 * Builds the XML fragments for the data-converter screens. The constructor fills the inherited
 * list and detail XSL, SQL and block file names. getDetailInfo appends the base detail and then
 * wraps one lower-level section chosen by the selected href. That section is an input/output
 * record pair for "io", the four SQL clause lists for "sql", or a single list for the other hrefs.
 * getHrefInfo lists the hrefs offered for a key, and each value it returns has a matching branch
 * in getDetailInfo.
 */
package jp.ne.melrodex.wedge.dyndoc.dmc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

/**
 * データコンバータ生成時のXMLファイルの情報を生成するクラス
 */
public class CreateDcDefine extends AbstractGetData{
  /** リスト画面に読み込むXSLファイル名 */
  private static final String xslOfList              = "wedge_dc_list.xsl";
  /** 詳細画面に読み込むXSLファイル名 */
  private static final String xslOfDetail            = "wedge_dc.xsl";
  /** リスト画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfList              = "DAT_DC_LIST.SQL";
  /** 詳細画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfDetail            = "DAT_DC_DETAIL.SQL";
  /**
   * The input and output record SQL files are used together by the "io" branch through
   * getHrefInfoInOut.
   */
  private static final String dmlOfInRec            = "DAT_DC_INREC.SQL";
  private static final String dmlOfOutRec            = "DAT_DC_OUTREC.SQL";
  /**
   * Served for the "samc" href; the next two serve "client" and "smc".
   */
  private static final String dmlOfSSub = "DAT_DC_SSUB.SQL";
  private static final String dmlOfFrame = "DAT_DC_FRAME.SQL";
  private static final String dmlOfBsub = "DAT_DC_BSUB.SQL";
  /**
   * These four files feed getSql, one per SQL clause section.
   */
  private static final String dmlOfSelect = "DAT_DC_SQL_SELECT.SQL";
  private static final String dmlOfWhere = "DAT_DC_SQL_WHERE.SQL";
  private static final String dmlOfOrder = "DAT_DC_SQL_ORDER.SQL";
  private static final String dmlOfFree = "DAT_DC_SQL_FREE.SQL";
  /** 詳細画面に読み込むデータドキュメンテーション定義ファイル名 */
  private static final String blockOfDetail = "DAT_DC_DETAIL.BLC";
  /** リスト画面に読み込むデータドキュメンテーション定義ファイル名 */
  private static final String blockOfList = "DAT_DC_LIST.BLC";

  /**
   * コンストラクター
   */
  public CreateDcDefine(){
    // These assignments write the inherited fields that the base-class list and detail methods
    // read.
    super.xslOfList = xslOfList;
    super.xslOfDetail = xslOfDetail;

    super.dmlOfList = dmlOfList;
    super.dmlOfDetail = dmlOfDetail;

    // Unlike the other definers in this package, a list block file is set too, so the list is
    // built with a block definition.
    super.blockOfList = blockOfList;
    super.blockOfDetail = blockOfDetail;
  }

  /**
   * 詳細画面情報取得
   * <li>下位層の情報取得</li>
   *
   * @param buf データ格納バッファー
   * @param xmlData 処理情報
   * @exeption java.lang.Throwable 実行時例外
   */
  public void getDetailInfo(StringBuffer buf, CreateXmlData xmlData)throws java.lang.Throwable{
    // 詳細画面情報を取得
    super.getDetailInfo(buf, xmlData);
    // 下位層のオープンタグを取得
    buf.append(getDetailOpenTag());
    // 指定に従い下位層を取得する
    if ( xmlData.getSelectHref().equals("io") ){
      // 一覧のHREF情報含めて取得
      buf.append(
        getHrefInfoInOut(
          xmlData, dmlOfInRec, dmlOfOutRec));
    } else if ( xmlData.getSelectHref().equals("samc") ){
        // 一覧のHREF情報含めて取得
        buf.append(
          getHrefInfo(
            xmlData, dmlOfSSub));
    } else if ( xmlData.getSelectHref().equals("sql") ){
        // SQL情報を取得
        buf.append(
          getSql(xmlData));
    } else if ( xmlData.getSelectHref().equals("client") ){
        // 一覧のHREF情報含めて取得
        buf.append(
          getHrefInfo(
            xmlData, dmlOfFrame));
    } else if ( xmlData.getSelectHref().equals("smc") ){
        // 一覧のHREF情報含めて取得
        buf.append(
          getHrefInfo(
            xmlData, dmlOfBsub));
    }
    // 下位層のクローズタグを取得
    buf.append(getDetailCloseTag());
  }

  /**
   * レベルになるHREFタグ情報を返す
   * <li>ソースコード変更時はこのメソッドとisSelectTypeExistsのソースも要変更</li>;
   *
   * @param selectKey 選択キー
   * @param selectType 処理対象(3:詳細画面表示処理)
   * @return 指定されたレベルのHREFタグ情報の取得
   */
  public String[] getHrefInfo(String selectKey, String selectType) {
      // selectType is ignored, and a null selectKey throws NullPointerException; key "1" returns
      // null, "3" returns three hrefs, and any other key returns five.
      if (selectKey.equalsIgnoreCase("1"))
        return null;
      else if (selectKey.equalsIgnoreCase("3"))
        return new String[]{"io", "sql", "smc"};
      else
        return new String[]{"io", "sql", "samc", "client", "smc"};
  }

  /**
   * SELECT/WHERE/ORDER/FREEの各SQL情報をタグで囲んで連結する
   *
   * @param xmlData 処理情報
   * @return SQL情報
   * @exeption java.lang.Throwable 実行時例外
   */
  private String getSql(CreateXmlData xmlData)throws java.lang.Throwable {
    // Integer.parseInt throws NumberFormatException for a non-numeric selected id, before any
    // query runs.
    int   aiHhRef[] = {Integer.parseInt(xmlData.getSelectId())};
    // All four queries share the same single-id key and the "record" level.
    String strLevel = "record";
    String sselect = getData(dmlOfSelect, aiHhRef, strLevel, xmlData);
    String swhere = getData(dmlOfWhere, aiHhRef, strLevel, xmlData);
    String sorder = getData(dmlOfOrder, aiHhRef, strLevel, xmlData);
    String sfree = getData(dmlOfFree, aiHhRef, strLevel, xmlData);
    // Each result is wrapped in its own tag pair whatever getData returned, so all four elements
    // are always present.
    sselect = "<select>" + sselect + "</select>";
    swhere = "<where>" + swhere + "</where>";
    sorder = "<order>" + sorder + "</order>";
    sfree = "<free>" + sfree + "</free>";
    // Fixed order is select, where, order, free.
    return sselect + swhere + sorder + sfree;
  }
  /**
   * オブジェクト名を取得する
   *
   * @return オブジェクト名
   */
  public String getType(){
    // "dc" is the name this definer reports to its callers.
    return "dc";
  }
}
