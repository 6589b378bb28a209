/*
 * Builds the XML fragments for the record-format screens. Only the list and detail XSL and SQL
 * names are given to the base class. getDetailInfo appends the base detail and then a detail
 * wrapper that is filled from the record-detail SQL only when the href is "record". getHrefInfo
 * always offers that single href.
 */
package jp.ne.melrodex.wedge.dyndoc.dmc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

/**
 * レコードフォーマット生成時のXMLファイルの情報を生成するクラス
 */
public class CreateRecordDefine extends AbstractGetData{
  /** リスト画面に読み込むXSLファイル名 */
  private static final String xslOfList              = "wedge_record_list.xsl";
  /** 詳細画面に読み込むXSLファイル名 */
  private static final String xslOfDetail            = "wedge_record.xsl";
  /** リスト画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfList              = "DAT_RECORD_LIST.SQL";
  /** 詳細画面に読み込むデータ定義モジュールファイル名 */
  private static final String dmlOfDetail            = "DAT_RECORD_DETAIL.SQL";
  /** レコードフォーマット詳細ファイル名 */
  private static final String dmlOfData              = "DAT_RECORD_DETAIL_DATA.SQL";

  /**
   * コンストラクター
   */
  public CreateRecordDefine(){
    // No block files are set, so the base list and detail run without a block definition.
    super.xslOfList = xslOfList;
    super.xslOfDetail = xslOfDetail;

    super.dmlOfList = dmlOfList;
    super.dmlOfDetail = dmlOfDetail;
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
    buf.append("<detail>\n");
    // 指定に従い下位層を取得する
    if ( xmlData.getSelectHref().equals("record") ){
      // 一覧のHREF情報含めて取得
      buf.append(
        getHrefInfo(
          xmlData, dmlOfData));
    }
    // A literal newline-terminated tag pair is written instead of getDetailOpenTag and
    // getDetailCloseTag, and it is closed even when the href is not "record".
    buf.append("</detail>\n");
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
        // Both arguments are ignored, and the one href returned is the one getDetailInfo handles.
        return new String[]{"record"};
  }
  /**
   * オブジェクト名を取得する
   *
   * @return オブジェクト名
   */
  public String getType(){
    // "record" is the name this definer reports to its callers.
    return "record";
  }
}
