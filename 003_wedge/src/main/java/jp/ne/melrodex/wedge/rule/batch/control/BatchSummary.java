/*
 * Sums values into output records. For each input and output pair given to loopInOutRecordSub, the
 * output's current value and the input value are added with WedgeLibrary.Decimal_Add, and the sum
 * is stored back as a running total. execute starts the inherited loopInOutRecord and returns 1,
 * and exit clears the working strings.
 */
package jp.ne.melrodex.wedge.rule.batch.control;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class BatchSummary extends AbstractBusinessRule {

	String inputData = null;
	String strGoukei = null;

	
	public int execute() {
        loopInOutRecord();

	  	return 1;
	}

	public int loopInOutRecordSub(DataInterface inRecord, DataInterface outRecord, int i) {
		// 入力データ取り込み
		inputData = inRecord.getValue();

		// 出力オブジェクトの合計に加算して設定
		strGoukei = outRecord.getValue();
		strGoukei = WedgeLibrary.Decimal_Add(strGoukei,inputData);

		outRecord.setValue(strGoukei);


		return 1;
	}
	

	public int getIOParameter() {
		return 1;
	}
	
	public void exit() {
		inputData = null;
		strGoukei = null;

		return;
	}

}
