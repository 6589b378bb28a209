package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * HrefRuleは木構造データ表示部（左ペイン）でのデータ選択に応じて、選択されたデータの特定項目をダイアログの入力項目に設定するルールです。
 * <p>
 * &nbsp;&nbsp;　1.木構造で選択されたデータのレコード名をsrc属性に設定します。<br>
 * &nbsp;&nbsp;　2.詳細表示先のレコード名を決定します。
 * </p><p>
 * 　変数srcRecord：　木構造で選択されたデータのレコード名を格納します。<br>
 * 　変数dstRecord：　詳細表示先を格納します。<br>
 * </p><p>
 * 　3.木構造で表示されたデータから値を取得する項目名とダイアログの項目名を決定します。<br>
 * &nbsp;&nbsp;　 　srcFields ：木構造で表示されたデータから値を取得する項目名<br>
 * &nbsp;&nbsp;　 　dstFields ：ダイアログの項目名<br>
 * </p><p>
 * 　4.srcXmlとsrcRecordの値から木構造で表示されたデータの内容をWedgeRecord形式で取得します。<br>
 * &nbsp;&nbsp;　 　src（ソース）とは木構造で選択されたデータです。<br>
 * </p><p>
 * 　5.dstXmlとdstRecordの値からワークレコードの内容を取得します。<br>
 * &nbsp;&nbsp;　 　dst（ディスティネーション）とはワークレコードです。<br>
 * </p><p>
 * 　6.変数srcFieldsに設定された値から対応する項目の値をdstの同名項目にコピーします。<br>
 * </p><p>
 * 　7.変数srcFieldsの数だけ 、2つのタグが対となっています。<br>
 * 例： 「customer_id」コードオブジェクトの'customer_id'タグに設定された値を<br>
 * 変数「dataObject」のＩＴＥＭ「customer_id」に格納します。<br>
 * <pre>
 * 　&lt;rule name=&quot;customer_href&quot; type=&quot;href&quot;&gt;
 * 　　&lt;src xml=&quot;data&quot; record=&quot;customers&quot;/&gt;
 * 　　&lt;dst xml=&quot;data&quot; record=&quot;dataObject&quot;/&gt;
 * 　　&lt;!-- dataXmlのレコードdataObjectの項目customer_id項目のIDを設定 --&gt;
 * 　　&lt;fields&gt;
 * 　　　&lt;field src=&quot;ID&quot; dst=&quot;customer_id&quot; /&gt;
 * 　　　&lt;field src=&quot;name&quot; dst=&quot;customer_name&quot; /&gt;
 * 　　&lt;/fields&gt;
 * 　&lt;/rule&gt;
 * </pre>
 */
public class HrefRule extends AbstractClientRule {

	/**
	 * 木構造で選択されたデータのXML名を格納します。
	 */
	private String srcXml = null;

	/**
	 * 木構造で選択されたデータのレコード名を格納します。
	 */
	private String srcRecord = null;

	/**
	 * 木構造で選択されたデータから値を取得するＩＴＥＭ名を格納します。
	 */
	private String[] srcFields = null;

	/**
	 * 木構造で選択された親データの詳細表示先のXML名を格納します。
	 */
	private String dstXml = null;

	/**
	 * 木構造で選択された親データの詳細表示先のレコード名を格納します。
	 */
	private String dstRecord = null;

	/**
	 * 木構造で選択されたデータ(変数srcFieldsで指定)に対応するＩＴＥＭ名を格納します。
	 */
	private String[] dstFields = null;

	/**
	 * 使用後のリソースを開放するためにデータ保持変数を初期化します。
	 */
	public void terminate() {
		srcXml = null;
		srcRecord = null;
		srcFields = null;
		dstXml = null;
		dstRecord = null;
		dstFields = null;
	}

	/**
	 * 　1.リソースファイルから必要なデータを取得します。<br>
	 * 　　変数srcXml　　　：木構造で選択されたデータのXML名を格納します。<br>
	 * 　　変数srcFields　：木構造で選択されたデータで指定する任意のＩＴＥＭ名<br>
	 * 　　変数dstXml　　：詳細表示先の親データ<br>
	 * 　　変数dstRecord　：詳細表示先のレコードを格納します。<br>
	 */
	public void executeBefore() {
		try {
			// 木構造で選択されたデータのXML名を取得します。
			srcXml = definition.getElement("src").getProperty("xml");
			// 木構造で選択されたデータのレコード名を取得します。
			srcRecord = definition.getElement("src").getProperty("record");

			// The dst record is written in execute, so it should point at a work record rather
			// than one that can reach the database.
			dstXml = definition.getElement("dst").getProperty("xml");
			// 木構造で選択された親データの詳細表示先のレコード名を取得します。
			// この変数はデータを画面表示するためワークレコードのみを対象とすること。
			dstRecord = definition.getElement("dst").getProperty("record");

			// srcFields[i] maps to dstFields[i]; a missing fields element is only logged, leaving
			// the arrays null.
			Element[] ele = definition.getElement("fields").getChilds("field");
			srcFields = new String[ele.length];
			dstFields = new String[ele.length];

			for (int i = 0; i < ele.length; i++) {
				// 木構造で選択されたデータで指定する任意のＩＴＥＭ名を取得します。
				srcFields[i] = ele[i].getProperty("src");
				// コピー先のＩＴＥＭ名を取得します。
				dstFields[i] = ele[i].getProperty("dst");
				ele[i] = null;
			}
		} catch (Exception ex) {
			exceptionLog(ex, "HrefRule:executeBefore");
		} finally {
		}
	}

	/**
	 * 2.1.srcXmlとsrcRecordの値(木構造のデータ)から詳細を表示するレコードを取得します。<br>
	 * ※ここで取得した変数srcは、木構造（リレーション）で選択された値から取り出すため必要です。<br>
	 * 　　 　変数srcFieldsから対応する項目の値を変数dstの項目にコピーします。<br>
	 */
	public void execute() throws Exception {

		WedgeRecord src = null;
		WedgeRecord dst = null;
		try {
			// 変数srcXmlと変数srcRecordの値から木構造のデータ(詳細表示したいデータ)をWedgeRecord形式で取得します。
			src = pm.data.getObject(srcXml, srcRecord);
			// 詳細表示先のデータをWedgeRecord形式で取得します。
			// ※安全性向上のためＤＢへアクセスできるレコードは指定しないこと。
			dst = pm.data.getObject(dstXml, dstRecord);

			// The exception is built but never thrown, so empty records fail later with
			// NullPointerException.
			if (src.firstObject() == null || dst.firstObject() == null) {
				new NullPointerException("src or dst WedgeRecord is null.");
			}

			// 2.2.変数srcFieldsに指定された値を変数srcから取得して変数dstの項目にコピーします。
			for (int i = 0; i < srcFields.length; i++) {
				dst.firstObject().getObject(
					dstFields[i]).setValue(
					src.firstObject().getObject(srcFields[i]).getValue());
			}
		} finally {
			src = null;
			dst = null;
		}
	}

	public void setObject(Object[] objs) {
	}

	public Object[] getObject() {
		Object[] result = new Object[1];

		if (action.getStatus() == 0) {
			result[0] = Boolean.TRUE;
		} else {
			result[0] = Boolean.FALSE;
		}
		return result;
	}

}
