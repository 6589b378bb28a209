package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record;

import java.util.List;

import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base.HTMLGatewayCommonProcessRecord;

/**
 * 凡例共通処理で使用する共通処理機能IF<br>
 */
public interface HTMLGatewayTransactionStartCommonProcessRecord extends HTMLGatewayCommonProcessRecord {
	
	/**
	 * 引数データを取得します。
	 * @return 引数データ
	 */
	public List getInRecord();
	
	/**
	 * サーバープログラム名を取得します。
	 * @return サーバープログラム名
	 */
	public String getServerPackageName();
	
	/**
	 * トランザクション名を取得します。
	 * @return トランザクション名
	 */
	public String getTransactionName();
	
}
