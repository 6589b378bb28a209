package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record;

import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base.CommonProcessRecordOnRequest;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base.RunServletCommonProcessRecord;

/**
 * 凡例共通処理で使用する共通処理機能IF<br>
 */
public interface RunServletRequestCommonProcessRecord extends CommonProcessRecordOnRequest,RunServletCommonProcessRecord  {
	/**
	 * @return HttpServletRequest
	 */
	public HttpServletRequest getSevletRequest();
	
}
