/*
 * Builds the XML fragments for the master table screens. The constructor gives the base class the
 * list and detail XSL and SQL names and a detail block file. getDetailInfo appends the base detail
 * and then one lower-level list chosen by the selected href. The "dc" list is also read with its
 * own block file. getHrefInfo lists the hrefs offered for a key, and each value it returns has a
 * branch in getDetailInfo.
 */
package jp.ne.melrodex.wedge.dyndoc.dmc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

/**
 * マスタテーブル生成時のXMLファイルの情報を生成するクラス
 */
public class CreateTableDefine extends AbstractGetData{
  /** リスト画面に読み込むXSLファイル名 */
  private static final String xslOfList              = "wedge_table_list.xsl";
  /** 詳細画面に読み込むXSLファイル名 */
  private static final String xslOfDetail            = "wedge_table.xsl";
  /** リスト画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfList              = "DAT_TABLE_LIST.SQL";
  /** 詳細画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfDetail            = "DAT_TABLE_DETAIL.SQL";
  /**
   * Served for the "data" href, although the file name says record.
   */
  private static final String dmlOfRecord = "DAT_TABLE_RECORD.SQL";
  private static final String dmlOfDc  = "DAT_TABLE_DC.SQL";
  /**
   * Served for "samc"; the next two serve "client" and "smc".
   */
  private static final String dmlOfSsub = "DAT_TABLE_SSUB.SQL";
  private static final String dmlOfFrame = "DAT_TABLE_FRAME.SQL";
  private static final String dmlOfBsub = "DAT_TABLE_BSUB.SQL";
  /** 詳細画面に読み込むデータドキュメンテーション定義ファイル名 */
  private static final String blockOfDc  = "DAT_TABLE_DC.BLC";
  /**
   * Handed to the base class in the constructor; the dc block above is passed per call instead.
   */
  private static final String blockOfDetail = "DAT_TABLE_DETAIL.BLC";

  /**
   * コンストラクター
   */
  public CreateTableDefine(){
    // These assignments write the inherited fields that the base-class list and detail methods
    // read.
    super.xslOfList = xslOfList;
    super.xslOfDetail = xslOfDetail;

    super.dmlOfList = dmlOfList;
    super.dmlOfDetail = dmlOfDetail;

    // No list block file is set, so only the detail uses a block definition.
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
    if ( xmlData.getSelectHref().equals("data") ){
      // 一覧のHREF情報含めて取得
      buf.append(
        getHrefInfo(
          xmlData, dmlOfRecord));
    } else if ( xmlData.getSelectHref().equals("dc") ){
      // 一覧のHREF情報含めて取得
      buf.append(
        getHrefInfo(
          xmlData, dmlOfDc, blockOfDc));
    } else if ( xmlData.getSelectHref().equals("samc") ){
      // 一覧のHREF情報含めて取得
      buf.append(
        getHrefInfo(
          xmlData, dmlOfSsub));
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
        // selectType is ignored and the key is compared ignoring case; key "1" returns null, "3"
        // returns data, dc and smc, and any other key returns all five.
        if (selectKey.equalsIgnoreCase("1"))
          return null;
        else if (selectKey.equalsIgnoreCase("3"))
          return new String[]{"data", "dc", "smc"};
        else
          return new String[]{"data", "dc", "samc", "client", "smc"};
  }

  /**
   * オブジェクト名を取得する
   *
   * @return オブジェクト名
   */
  public String getType(){
    // "table" is the name this definer reports to its callers.
    return "table";
  }
}
