package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base;

import java.util.List;

/**
 * 共通処理機能IF<br>
 */
public interface CommonProcessRecordOnResponse extends CommonProcessRecord
{
	
	/**
	 * 戻りデータを取得します。
	 * @return 戻りデータ
	 */
	public List getOutRecord() throws Exception;
}
