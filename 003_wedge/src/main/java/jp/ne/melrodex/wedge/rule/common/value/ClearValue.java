package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 対象項目をクリアします。
 */
public class ClearValue extends AbstractBusinessRule {

	/**
	 * 入力情報をチェックします。常に1を返します。
	 * @return 処理続行は常に1
	 */
	public int getIOParameter() {
		return 1;
	}

	/**
	 * 行ループ
	 * @return 常に正常終了
	 */
	public int execute(){
		loopOutRecord();
		return 1;
	}

	/**
	 * 出力項目をクリアします。
	 * @param pOutItem	[In]対象の出力項目
	 * @param nLoopCount	[In]現在何行目か
	 * @return 処理続行は常に1
	 */
	public int loopOutRecordSub(DataInterface pOutItem, int nLoopCount) {
		// Types 11 and above are handled as lists and emptied; lower types get a null value.
		if(pOutItem.getItemType() >= 11){
			pOutItem.clear();
		}else{
			pOutItem.setValue(null);
		}
		return 1;
	}

	/**
	 * ルール終了処理
	 */
	public void exit() {
	}
}
