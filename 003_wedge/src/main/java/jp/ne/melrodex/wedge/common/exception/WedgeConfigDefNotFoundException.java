package jp.ne.melrodex.wedge.common.exception;

import java.util.Vector;

/**
 * コンフィグデータ不在例外クラス
 *
 */
public class WedgeConfigDefNotFoundException extends WedgeConfigException {

	/**
	 * 対象XPath
	 */
	String xpath = null;

	/**
	 * 対象の属性名
	 */
	String conditionAttrib = null;

	/**
	 * 対象の属性値
	 */
	String conditionValue = null;

	/**
	 * 検索対象の属性
	 */
	String attrib = null;

	/**
	 * コンストラクタ
	 * @param[in] msg エラーメッセージ
	 * @exception なし
	 */
	public WedgeConfigDefNotFoundException( String msg ) {
		super( msg );
	}

	/**
	 * コンストラクタ
	 * @param[in] th 上位例外
	 * @param[in] msg エラーメッセージ
	 * @exception なし
	 */
	public WedgeConfigDefNotFoundException( Throwable th, String msg ) {
		super( th, msg );
	}

	/**
	 * コンストラクタ
	 * @param[in] msg エラーメッセージ
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeConfigDefNotFoundException( String msg, Vector params ) {
		super( msg, params );
	}

	/**
	 * コンストラクタ
	 * @param[in] th 上位例外
	 * @param[in] msg エラーメッセージ
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeConfigDefNotFoundException( Throwable th, String msg, Vector params ) {
		super( th, msg, params );
	}

	/**
	 * コンストラクタ
	 * @param[in] xpath 対象XPath
	 * @param[in] conditionAttrib 対象の属性名
	 * @param[in] conditionValue 対象の属性値
	 * @param[in] attrib 検索対象の属性
	 * @exception なし
	 */
	public WedgeConfigDefNotFoundException( String xpath, String conditionAttrib, String conditionValue, String attrib ) {
		// The fixed message is returned first by getMessage, and the XPath, the condition and the
		// attribute are appended after it in parentheses.
		super( "Definition was not defined in configuration." );
		this.xpath = xpath;
		this.conditionAttrib = conditionAttrib;
		this.conditionValue = conditionValue;
		this.attrib = attrib;
	}

	/**
	 * コンストラクタ
	 * @param[in] msg エラーメッセージ
	 * @param[in] xpath 対象XPath
	 * @param[in] conditionAttrib 対象の属性名
	 * @param[in] conditionValue 対象の属性値
	 * @param[in] attrib 検索対象の属性
	 * @exception なし
	 */
	public WedgeConfigDefNotFoundException( String msg, String xpath, String conditionAttrib, String conditionValue, String attrib ) {
		super( msg );
		this.xpath = xpath;
		this.conditionAttrib = conditionAttrib;
		this.conditionValue = conditionValue;
		this.attrib = attrib;
	}

	/**
	 * detailMessage を返す
	 * @return detailMessage の文字列
	 * @exception なし
	 */
	public String getMessage() {

		// バッファの宣言
		StringBuffer buff = null;

		// バッファの取得
		buff = new StringBuffer();

		// スーパークラスのメッセージを取得
		buff.append( super.getMessage() );

		// 定義不足要素
		String defMsg = this.getTargetDefMsg();

		// 定義不足要素の確認
		if( defMsg.length() > 0 ) {
			// 定義不足の要素を追加
			buff.append( "(" + defMsg + ")" );
		}

		// With no target fields set, only the superclass message is returned, with no empty "()"
		// added.
		return new String( buff );
	}

	/**
	 * Builds a list of the non-null targets, joined by ", " in a fixed order: XPath, then
	 * condition, then attribute. Example: "XPath:a, attribute:b". It returns an empty string when
	 * all of them are null, and getMessage depends on that.
	 */
	public String getTargetDefMsg() {

		// バッファの宣言
		StringBuffer buff = null;

		// バッファの取得
		buff = new StringBuffer();

		// 対象のセット
		if( this.xpath != null ) {
			// 対象のセット
			buff.append( "XPath:" + this.xpath );
		}

		// Only conditionAttrib decides whether the condition is printed. A null conditionValue
		// still prints, as "name=null".
		if( this.conditionAttrib != null ) {
			if( buff.length() > 0 ) {
				buff.append( ", " );
			}
			// 対象のセット
			buff.append( "Conditional attribute:" + this.conditionAttrib + "=" + this.conditionValue );
		}

		// The separator is added only when something was written before, so a lone attribute gets
		// no leading comma.
		if( this.attrib != null ) {
			// 対象のセット
			if( buff.length() > 0 ) {
				buff.append( ", " );
			}
			// 対象のセット
			buff.append( "attribute:" + this.attrib );
		}
		return new String( buff );
	}
}
