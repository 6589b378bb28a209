/*
 * Builds the XML fragments for the master data-table screens. The constructor fills the inherited
 * XSL, SQL and block file name fields, and each get method appends query results to a StringBuffer
 * the caller owns. getInfo builds the list, and getDetailInfo adds a detail wrapper that gets a
 * body only when the selected href is "list". getDetailDInfo writes a header and then one
 * lower-level list chosen by the href value. getHrefInfo decides which href values a level offers,
 * and every string it can return has a matching branch in getDetailInfo or getDetailDInfo.
 */
package jp.ne.melrodex.wedge.dyndoc.dmc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

/**
 * マスタデータテーブル生成時のXMLファイルの情報を生成するクラス
 */
public class CreateDataDefine extends AbstractGetData{
  /** リスト画面に読み込むXSLファイル名 */
  private static final String xslOfList              = "wedge_data_list.xsl";
  /** 詳細画面に読み込むXSLファイル名 */
  private static final String xslOfDetail            = "wedge_data.xsl";
  /** 詳細画面に読み込む下位詳細XSLファイル名 */
  private final static String xslOfDetail_D = "wedge_data_d.xsl";

  /** リスト画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfList              = "DAT_DATA_LIST.SQL";
  /** 詳細画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfDetail            = "DAT_DATA_DETAIL.SQL";
  /** リスト画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfDList             = "DAT_DATA_D_LIST.SQL";
  /** 詳細画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfDDetail           = "DAT_DATA_D_DETAIL.SQL";
  /** 詳細画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfDTable   = "DAT_DATA_D_TABLE.SQL";
  /** 詳細画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfDDc    = "DAT_DATA_D_DC.SQL";
  /**
   * This and the next four names are used only inside getDetailDInfo's branches and are passed per
   * call, not stored in inherited fields.
   */
  private static final String dmlOfSsub = "DAT_DATA_D_SSUB.SQL";
  /**
   * Served for the "client" href, so the constant's name does not match the href value it answers.
   */
  private static final String dmlOfClient = "DAT_DATA_D_FRAME.SQL";
  private static final String dmlOfBsub = "DAT_DATA_D_BSUB.SQL";
  private static final String blockOfDDc = "DAT_DATA_D_DC.BLC";
  private static final String blockOfDDetail = "DAT_DATA_D_DETAIL.BLC";

  /** 詳細画面に読み込むデータドキュメンテーション定義ファイル名 */
  private static final String blockOfDetail = "DAT_DATA_DETAIL.BLC";

  /**
   * コンストラクター
   */
  public CreateDataDefine(){
    // These assignments write the inherited fields that the base-class list and detail methods
    // read.
    super.xslOfList = xslOfList;
    super.xslOfDetail = xslOfDetail;
    // No field named xslOfDetailD is declared in this class, so this sets the inherited one to the
    // lower-detail XSL name.
    xslOfDetailD = xslOfDetail_D;

    super.dmlOfList = dmlOfList;
    super.dmlOfDetail = dmlOfDetail;
    // Only the detail block file is set here; no list block file is assigned.
    super.blockOfDetail = blockOfDetail;
  }

  /**
   * リスト画面情報取得
   *
   * @param buf データ格納バッファー
   * @param xmlData 処理情報
   * @exeption java.lang.Throwable 実行時例外
   */
  public void getInfo(StringBuffer buf, CreateXmlData xmlData)throws java.lang.Throwable{
    // Passes null as the second argument, so the list is built with no extra key beyond what
    // xmlData holds.
    super.getInfo(buf, null, xmlData);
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
    if ( xmlData.getSelectHref().equals("list") ){
      // 一覧のHREF情報含めて取得
      buf.append(
        getHrefInfo(
          xmlData, dmlOfDList));
    }
    // 下位層のクローズタグを取得
    buf.append(getDetailCloseTag());
  }

  /**
   * 下位詳細画面情報取得
   * <li>ヘッダー情報と指定された下位層の情報取得</li>
   *
   * @param buf データ格納バッファー
   * @param xmlData 処理情報
   * @exeption java.lang.Throwable 実行時例外
   */
  public void getDetailDInfo(StringBuffer buf, CreateXmlData xmlData)throws java.lang.Throwable{
    // The header row is read with the D_DETAIL SQL and block pair, at the "header" level, keyed by
    // the selected id.
    String strLevel = "header" ;
    // Integer.parseInt throws NumberFormatException when the selected id is not a decimal integer,
    // and nothing is appended in that case.
    int   aiHhRef[] = {Integer.parseInt(xmlData.getSelectId())};
    buf.append(getData(dmlOfDDetail, aiHhRef, strLevel, xmlData, blockOfDDetail));
    // A literal tag is used rather than getDetailOpenTag, so this wrapper does not follow any
    // change to the inherited tag.
    buf.append("<detail>");
    // 指定に従い下位層を取得する
    if ( xmlData.getSelectHref().equals("table") ){
      // 一覧のHREF情報含めて取得
      buf.append(
        getHrefInfo(
          xmlData, dmlOfDTable));
    } else if ( xmlData.getSelectHref().equals("dc") ){
      // 一覧のHREF情報含めて取得
      buf.append(
          getHrefInfo(
              xmlData, dmlOfDDc, blockOfDDc));
    } else if ( xmlData.getSelectHref().equals("samc") ){
        // 一覧のHREF情報含めて取得
        buf.append(
            getHrefInfo(
                xmlData, dmlOfSsub));
    } else if ( xmlData.getSelectHref().equals("client") ){
        // 一覧のHREF情報含めて取得
        buf.append(
            getHrefInfo(
                xmlData, dmlOfClient));
    } else if ( xmlData.getSelectHref().equals("smc") ){
        // 一覧のHREF情報含めて取得
        buf.append(
            getHrefInfo(
                xmlData, dmlOfBsub));
    }
    // Written after the branches, so an href that matches no branch still produces an empty,
    // closed wrapper.
    buf.append("</detail>");
  }

  /**
   * 第二階層がリストか詳細かを取得する
   * <li>ソースコード変更時はこのメソッドとgetHrefInfoのソースも要変更</li>;
   *
   * @param iselectType 指定されたレベル
   * @return 指定したレベルの第二階層がリストの場合はtrueを返す
   */
  public boolean isSelectTypeExists(int iselectType) {

    // 第二階層がリストの場合はtrueを返す
    if (iselectType == 1 ||
        iselectType == 2 ||
        iselectType == 3){
      // Only 1, 2 and 3 count as list levels; 0, negatives and anything above 3 fall through to
      // false.
      return true;
    }
    // 第二階層が詳細の場合はfalseを返す
    return false;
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
    // selectType is compared ignoring case, and selectKey exactly; for example, selectType "3"
    // with selectKey "2" returns all five lower-level hrefs, "3" with "1" returns only "client",
    // and selectType "1" returns {"list"} whatever the key.
    if (selectType.equalsIgnoreCase("3")){
      if (selectKey.equals("1"))
        return new String[]{"client"};
      else if (selectKey.equals("3"))
        return new String[]{"table", "dc", "smc"};
      else
        return new String[]{"table", "dc", "samc", "client", "smc"};
    } else
      return new String[]{"list"};
  }
  /**
   * オブジェクト名を取得する
   *
   * @return オブジェクト名
   */
  public String getType(){
    // The returned name "data" identifies this definer to its callers.
    return "data";
  }
}
