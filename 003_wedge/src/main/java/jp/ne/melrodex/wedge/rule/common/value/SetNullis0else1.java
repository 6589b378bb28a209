package jp.ne.melrodex.wedge.rule.common.value;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 設計書  【入力】
 *   ・項目１
 *   
 *   【パラメータ】
 *   
 *  【出力】
 *   ・項目１
 *  
 *  【説明】　
 *  もし項目がNULLだったら0に、空でなければ1をつけるメソッド。 
 *  もし空だったとしてもEmptyとして0
 */


public class SetNullis0else1 extends AbstractBusinessRule {
	
	/**
	 * 処理実行用
	 * @return loopInOutRecordの結果
	 */
	public int execute() {
		return loopInOutRecord();	// inレコード、outレコードの各要素ごとにループ処理を行う。
	}
	
	/**
	 * loopInOutRecordのサブメソッド
	 * 値セット有無判断
	 * 
	 * @param inRec inレコードのini番目の要素。
	 * @param outRec outレコードのini番目の要素。
	 * @param ini 何番目の要素かを示す引数。
	 * @return 1
	 * 
	 */
	public int loopInOutRecordSub(DataInterface inRec, DataInterface outRec, int ini){
		// Group items get one flag per row; the output is cleared so its row count equals the
		// input's.
		if (inRec.getItemType()  >= 11) {
			outRec.clear();
			int c = inRec.getSize();
			for(int i =0; i < c; i++) {
				if ((inRec.getValue(i) != null)
					&& !(inRec.getValue(i).equals("")))
					outRec.addValue("1");
				else outRec.addValue("0");
			}
			return 1;
		}
		
		// For a single item, null or an empty string both give "0", any other value "1".
		if (inRec == null || inRec.getValue() == null || inRec.getValue().length() == 0) 
			outRec.setValue("0");
		else
			outRec.setValue("1");
		
		return 1;
	}
	
	/**
	 * 入出力のパラメータの整合性をチェックする
	 * @return 1:OK 2:項目数不一致
	 */
	public int getIOParameter() {
		
		// Inputs and outputs are paired by index, so their counts must be equal.
		if (((Vector) getInRecord()).size() != ((Vector) getOutRecord()).size()) {
			return 2;
		}
		
		return 1;	
	}
	
	
	public void exit() {
		
	}
}
