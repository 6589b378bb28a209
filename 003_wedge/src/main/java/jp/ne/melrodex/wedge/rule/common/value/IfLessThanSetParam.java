/*
 * Compares two input items row by row as long integers. It builds output item 0 with the rule
 * parameter where the first value is smaller and "" elsewhere. getIOParameter binds input items 0
 * and 1 and output item 0 into fields, returning 2 if any is missing. execute uses those fields,
 * and exit drops them.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class IfLessThanSetParam extends AbstractBusinessRule {

	DataInterface inItem1 = null;
	DataInterface inItem2 = null;
	DataInterface outItem = null;


	/**
	 * 入出力情報をチェックします。
	 * @return 不正な場合 2正常時 1
	 */
	public int getIOParameter() {
		inItem1 = getInRecord(0);
		if(inItem1 == null) return 2;
		inItem2 = getInRecord(1);
		if(inItem2 == null) return 2;
		outItem = getOutRecord(0);
		if(outItem == null) return 2;
		return 1;
	}

	/**
	 * 入力項目1の値が入力項目2の値より小さい行にルールパラメータを、それ以外の行に空文字を出力する
	 * @return 1正常時、2エラー時
	 */
	public int execute() {
		long value1 = 0;
		long value2 = 0;
		int retInt = 1;
		try{
			String inPut = getRuleParameter();
			int inItem1Count = inItem1.getSize();
			int inItem2Count = inItem2.getSize();
			// Rows run to the longer input, and a missing or non-numeric value counts as 0. For
			// example, first = 5,x and second = 7 give the parameter, then "", because 0 < 0 is
			// false.
			int ItemSize = inItem1Count;
			if(inItem1Count < inItem2Count){
				ItemSize = inItem2Count;
			}
			outItem.clear();
			for(int i=0; i<ItemSize; i++){	
				if(i < inItem1Count){
					try{
						value1 = Long.parseLong(inItem1.getValue(i));
					}catch(NumberFormatException e){
						value1 = 0;
					}
				} else {
					value1 = 0;
				}
				if(i < inItem2Count){
					try{
						value2 = Long.parseLong(inItem2.getValue(i));
					}catch(NumberFormatException e){
						value2 = 0;
					}
				} else {
					value2 = 0;
				}
				if(value1 < value2){
					outItem.addValue(inPut, i);
				} else {
					outItem.addValue("", i);
				}
			}
		}catch(Exception e){
			// Any other exception ends the rule with 2.
			retInt = 2;
			e.printStackTrace();
		}catch (Throwable th) {
		}
		return retInt;
	}

	public void exit() {
		inItem1 = null;
		inItem2 = null;
		outItem = null;
	}

}
