package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base;

import java.util.List;

/**
 * 共通処理機能IF<br>
 */
public interface CommonProcessRecordOnRequest extends CommonProcessRecord
{

	/**
	 * 引数データを取得します。
	 * @return 引数データ
	 */
	public List getInRecord() throws Exception ;
	
}
