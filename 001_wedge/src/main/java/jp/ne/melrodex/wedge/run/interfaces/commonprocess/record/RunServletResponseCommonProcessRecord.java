package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record;

import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base.CommonProcessRecordOnResponseEx;

/**
 * 凡例共通処理で使用する共通処理機能IF<br>
 */
public interface RunServletResponseCommonProcessRecord extends CommonProcessRecordOnResponseEx, RunServletRequestCommonProcessRecord  {
	/**
	 * @return HttpServletRequest
	 */
	public HttpServletRequest getSevletRequest();
	
	/**
	 * @return HttpServletResponse
	 */
	public HttpServletResponse getServletResponse();
	
	/**
	 * 出力予約用ハッシュテーブルを取得します。
	 * @param byteOnly
	 * @return 出力予約用ハッシュテーブル
	 */
	public Hashtable getOutReserve(boolean byteOnly);
	
	/**
	 * 戻りデータをセットします。
	 * @param arg0
	 */
	public void setOutputRecord(List arg0);
	
	/**
	 * 応答時のオプショナルデータを設定します。<br>
	 * 
	 * @param sendObject
	 */
	public void setResponseOptionalData(SendObject sendObject);
}
