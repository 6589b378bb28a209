package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 設計書 【入力】
 *  【パラメータ】
 *    ******カンマ区切り********
 *   ・値１
 *    :
 *   ・値ｎ
 *  【出力】
 *   ・カラム
 * <p>
 * 
 * 【スキーマ名】
 *   Common  
 *  【ルール名】
 *   SetValueForAnyText
 *  【処理概要】
 *   出力項目に設定された値を格納する。
 *   パラメータの値は、必ず項目数あるものとする。
 */

public class SetValueForAnyText extends AbstractBusinessRule {

	public void exit() {
		
	}

	public int getIOParameter() {
		
		return 1;
	}


	public int execute() {
		
		//パラメータを複数に分解
		String [] str = null; 
		str = WedgeLibrary.strToken(getRuleParameter(),  ",");
		int strSize = str.length;
		
		// Token i goes to output i; outputs beyond the tokens are left unchanged, and tokens
		// without an output are skipped by the null check.
		for(int i = 0; i < strSize; i++){
			DataInterface outDB = getOutRecord(i);
			if (outDB != null) {
				outDB.setValue(str[i]);
			}
		}
		
		return 1;
	}
}
