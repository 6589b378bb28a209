/*
 * Cuts a fixed range out of every row of each input item and writes it to the paired output item.
 * execute parses the rule parameter "start,end" into fields that the per-item callback reads; the
 * range follows String.substring, with end exclusive. Example: "1,3" turns "abcde" into "bc".
 */
package jp.ne.melrodex.wedge.rule.common.value;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 設計書 【入力】 Input項目と同じ 【パラメータ】 カンマ区切りで配置場所を指定する 【出力】 Input項目と同じ <p>
 * 
 * 【概要】 inDBの値を切り出す。パラメータは『始まり,終わり』のカンマで区切って入れる。
 */
public class SubString extends AbstractBusinessRule {


	// 切り出し位置（始まり、終わり）
	int intParam0 = 0;
	int intParam1 = 0;

	/**
	 * 処理実行用 loopInOut処理
	 * 
	 * @return loopInOutRecordの結果
	 */
	public int execute() {

		int RC = 1;

		String[] str = null;
		
		str = WedgeLibrary.strToken(getRuleParameter(),  ",");
	
		// A non-numeric part makes Integer.valueOf throw NumberFormatException before any item is
		// processed.
		intParam0 = Integer.valueOf(str[0]);
		intParam1 = Integer.valueOf(str[1]);
		
		RC = loopInOutRecord(); // inレコード、outレコードの各要素ごとにループ処理を行う。
		return RC;
	}

	/**
	 * LoopInOutRecordのサブメソッド 文字列切り出し処理
	 * 
	 * @param in : Input情報 1 項目
	 * @param out : 出力情報 1 項目
	 * @return 1
	 */
	protected int loopInOutRecordSub(DataInterface in, DataInterface out, int ini) {

		int c = in.getSize();
		
		// When input and output are the same item it is not cleared, and rows are rewritten in
		// place with setValue.
		if (in != out) {
			out.clear();
		}
		
		for (int i = 0; i < c; i++) {
			String parentValue = in.getValue(i);
			String value = "";

			// Null or empty rows yield "".
			if (parentValue == null || parentValue.equals("")) {
				//OK
			} else {
				// A row too short for the range also yields "". Example: "ab" with "1,3" gives "".
				try {
					value = parentValue.substring(intParam0, intParam1);
				} catch (Exception ex) {
					value = "";
				}
			}
			
			if (in != out) {
				out.addValue(value);
			} else {
				out.setValue(value, i);
			}
		}
		return 1;
	}

	/** BusinessRuleを使用する際の入出力をチェック */
	public int getIOParameter() {
		
		// Each input needs an output partner, so the counts must be equal.
		if (((Vector) getInRecord()).size() != ((Vector) getOutRecord()).size()) {
			return 2;
		}
		
		return 1;
	}

	/** 終了処理 */
	public void exit() {

	}
}
