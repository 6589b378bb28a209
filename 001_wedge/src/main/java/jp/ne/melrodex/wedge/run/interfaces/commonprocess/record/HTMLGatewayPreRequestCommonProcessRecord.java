package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record;

import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base.HTMLGatewayCommonProcessRecord;

/**
 * 凡例共通処理で使用する共通処理機能IF<br>
 */
public interface HTMLGatewayPreRequestCommonProcessRecord extends HTMLGatewayCommonProcessRecord {
	
}
