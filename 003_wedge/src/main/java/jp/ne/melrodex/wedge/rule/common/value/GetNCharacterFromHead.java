/*
 * Cuts each value of each input item down to its first N characters, where N is the rule
 * parameter, and writes the results to the paired output item. Any failure inside
 * loopInOutRecordSub, such as a non-numeric parameter or a value shorter than N, is caught and
 * turned into 2. execute returns whatever loopInOutRecord reports.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 各値の先頭からルールパラメータで指定した文字数を取り出す
 */
public class GetNCharacterFromHead extends AbstractBusinessRule
{

	/**
	 * ルールを解放します。
	 */
	public void exit()
	{
	}

	/**
	 * 入出力情報をチェックします。<br>
	 * 常に1を返す
	 */
	public int getIOParameter(){
		return 1;
	}

	/**
	 * 入力項目の各値の先頭から指定文字数を取り出し、出力項目に設定する。
	 * @return 1正常時、2エラー時
	 */
	public int execute()
	{
		//入力項目と出力項目インデックスは一致する。
		return loopInOutRecord();
	}
	
	protected int loopInOutRecordSub(DataInterface pItemIn, DataInterface pItemOut, int nLoopCount){
		int iRet = 2;
		try{
			int outFieldIndex = 0;
			int ncnt = Integer.parseInt(getRuleParameter());
			// When input and output are the same item, values are overwritten in place. Otherwise
			// the output is cleared and rebuilt; for example, "ABCDE" with N = 3 gives "ABC".
			if(pItemIn != pItemOut){
				pItemOut.clear();
			}
			int iDataSize = pItemIn.getSize();
			for(int iDataIndex = 0; iDataIndex < iDataSize; iDataIndex++){
				String sLoop = pItemIn.getValue(iDataIndex).substring(0, ncnt);
				if(pItemIn != pItemOut){
					pItemOut.addValue(sLoop);
				}else{
					pItemIn.setValue(sLoop, iDataIndex);
				}
			}
			iRet = 1;
		}catch (Throwable e) {
			// 数値変換や文字数不足で失敗した場合は2を返す
		}
		return iRet;
	}
}
