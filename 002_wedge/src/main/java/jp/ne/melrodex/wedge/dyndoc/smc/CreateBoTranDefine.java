/*
 * Configures list and detail output for called business transactions, registering SQL, XSL and BLC
 * block names with AbstractSmcChildDefine. The detail output wraps the inherited detail in literal
 * <detail> tags and adds input/output record data only when the selected href is "io". getHrefInfo
 * offers "io" except for server type "1" (any case) or exactly "3".
 */
package jp.ne.melrodex.wedge.dyndoc.smc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

/**
 * 業務トランザクション（呼び出しトランザクション）の一覧・詳細表示
 *
 */
public class CreateBoTranDefine extends AbstractSmcChildDefine {
	// オーバーライドすべきxsl
	private static final String xslOfList   = "wedge_smc_otran_list.xsl";
	private static final String xslOfDetail = "wedge_smc_otran.xsl";

	// オーバーライドすべきdml
	private static final String dmlOfList   = "SMC_CALLTRAN_LIST.SQL";
	private static final String dmlOfDetail = "SMC_CALLTRAN_DETAIL.SQL";
	private static final String dmlOfInRec   = "SMC_CALLTRAN_INREC.SQL";
	private static final String dmlOfOutRec   = "SMC_CALLTRAN_OUTREC.SQL";

	// オーバーライドすべきBLC
	private static final String blockOfList   = "SMC_CALLTRAN_LIST.BLC";
	private static final String blockOfDetail = "SMC_CALLTRAN_DETAIL.BLC";


	/**
	 * コンストラクタ.
	 *
	 */
	public CreateBoTranDefine () {
		setDmlOfList(dmlOfList);
		setDmlOfDetail(dmlOfDetail);
		setXslOfList(xslOfList);
		setXslOfDetail(xslOfDetail);
		// Unlike CreateBTranDefine, this screen also sets list and detail block files.
		setBlockOfList(blockOfList);
		setBlockOfDetail(blockOfDetail);
	}


	/**
	 * データ抽出
	 *
	 * @param xmlBuffer 出力先バッファ
	 * @param data CreateXmlData
	 * @throws Throwable エラー
	 */
	public void getDetailInfo(StringBuffer xmlBuffer, CreateXmlData data) throws Throwable {
		// スクリプト基本情報取得
		super.getDetailInfo(xmlBuffer, data);

		// サブシステム情報取得
		setServerSubInfo(data, values[0]);

		// 開始タグ
		xmlBuffer.append("<detail>" + "\n");

		// 下位情報取得
		if ((data.getSelectHref()).equals("io")) {
			// The input-record SQL is passed before the output-record SQL. Any other href leaves
			// <detail> empty.
			xmlBuffer.append(getHrefInfoInOut(data, dmlOfInRec, dmlOfOutRec));
		}

		// 閉じタグ
		xmlBuffer.append("</detail>");
	}



	/**
	 * オーバーライドしてDetailダイアログ用HREF設定を返す.
	 *
	 * @param  stype     サーバ種別（="1"または"3"ならnullを返す）
	 * @param  scriptId  ＪＣＬ番号
	 * @return           HREF配列（indexは0スタート）
	 */
	public String[] getHrefInfo(String stype, String scriptId) {
		String[] hrefInfo = null;

		// "1" is matched ignoring case, but "3" only exactly. A null stype throws.
		if ( !stype.equalsIgnoreCase("1") ) {
			if ( stype.equals("3")) {
				hrefInfo = null;
			} else {
				hrefInfo = new String[]{"io"};
			}
		}
		return hrefInfo;
	}
}
