package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record;

import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base.CommonProcessRecordOnResponse;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base.HTMLGatewayCommonProcessRecord;

/**
 * 凡例共通処理で使用する共通処理機能IF<br>
 */
public interface HTMLGatewayResponseCommonProcessRecord extends CommonProcessRecordOnResponse, HTMLGatewayCommonProcessRecord {
	/**
	 * 戻りデータのバイト列を取得します。
	 * @return 戻りデータのバイト列
	 */
	public byte[] getResponseByte();

	/**
	 * コンテントタイプ
	 * @return コンテントタイプ
	 */
	public String getContentType();

	/**
	 * 常に表示する画面
	 * @return 常に表示する画面
	 */
	public String getHtmlName();

	/**
	 * エラーページ
	 * @return エラーページ
	 */
	public String getErrorHtmlName();

	/**
	 * 常に表示する画面のMime
	 * @return 常に表示する画面のMime
	 */
	public String getMimeType();

	/**
	 * 常に表示する画面の文字コード
	 * @return 常に表示する画面の文字コード
	 */
	public String getCharset();

	/**
	 * Executionが設定するエラーメッセージ
	 * @return Executionが設定するエラーメッセージ
	 */
	public String getErrorMessage();

	/**
	 * Executionが設定する例外メッセージ
	 * @return Executionが設定する例外メッセージ
	 */
	public String getExceptionMessage();

	/**
	 * Executionが設定する結果
	 * @return Executionが設定する結果
	 */
	public int getResult();

}
