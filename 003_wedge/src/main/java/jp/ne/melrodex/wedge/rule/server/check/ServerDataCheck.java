/*
 * Checks each input record's value against its XM data type and returns a code: 1 when the record
 * is absent or passes, 6 when checkData rejects the value, and 2 when the check throws. execute
 * hands the work to the inherited loopInRecord, and loopInRecordSub is the per-record check it
 * uses.
 */
package jp.ne.melrodex.wedge.rule.server.check;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * ＸＭデータ型チェック(ＸＭｘ_ｘｘｘデータチェック)
 *
 * XS001=入力XMデータチェック<BR>
 *
 * 基本情報<BR>
 * 基本種別：サーバ中間基本
 * 詳細種別：なし
 *
 * 情報<BR>
 * 処理の概要：
 * XMデータのチェックを行う。
 * 入力１のパラメータ：パラメータなし<BR>
 * 出力１のパラメータ：パラメータなし<BR>
 * 復帰値<BR>
 * 　NORMAL = 1 ;
 * 　SYSTEM_ERROR = 2 ;
 * 　CATEGORY_ERROR = 6 ;
 *
 * 実装クラス：jp.ne.melrodex.wedge.rule.server.check.ServerDataCheck
 */
public class ServerDataCheck extends AbstractBusinessRule implements ServerRuleInterface {

    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#execute()
     */
    public int execute() {
        return loopInRecord();
    }

    /*
     * レコード毎のXMデータチェック
     */
    @Override
	public int loopInRecordSub(DataInterface record, int errCount){
    	DataInterface sourceData;
    	int result = 1;

    	// A null record skips the check, so the result stays at the default 1.
    	sourceData = record;	// 入力データ
    	// 入力データが無い場合はチェックせず正常とする
    	if(sourceData != null){
        	try{
        		// The cast needs an XM_Data record. Any other type throws ClassCastException, and
        		// the catch turns that into 2, as it does for anything thrown by getValue or
        		// checkData.
        		if(!((XM_Data)sourceData).checkData(sourceData.getValue())){
        			result = 6;
        			// On a rejection, a non-empty rule parameter is copied to the server
        			// parameter. An empty one leaves the server parameter unchanged.
        			if(this.getRuleParameter().length() > 0){
        				this.setServerParameter(this.getRuleParameter());
        			}
        		}
        	} catch(Throwable t){
        		// 連携先取得・データ取得・その他エラー
        		result = 2;
        	}
    	}
    	return result;
    }

    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#getIOParameter()
     */
    public int getIOParameter() {
    	// Sets execute type 2, the same value the other server rules here use.
    	this.setExecuteType(2);
        return 1;
    }

    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#exit()
     */
    public void exit() {
    }
}
