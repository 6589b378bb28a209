/*
 * Copies each input value to its paired output record with a break tag inserted before every line
 * feed. execute picks the tag, which is the rule parameter when it is not empty and "<br>"
 * otherwise. It then runs loopInOutRecord, and loopInOutRecordSub converts one input record into
 * its output record.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 改行時,<BR>の出力<br>
 * 通常は<BR>で出力<br>
 * パラメータ指定で、ユーザー定義入力可<br>
 */
public class BRTagConvert extends AbstractBusinessRule{
	String br = null;

	public BRTagConvert() {
		super();
	}

	// 入力パラメータ数とDataInterfaceの個数が一致するかどうか
	public int getIOParameter() {
		// Input and output records pair up one to one, so differing counts return 2.
		if (super.getInRecord().size() != super.getOutRecord().size()) {
			return 2;
		} else {
			return 1;
		}
	}

	// デストラクタ
	public void exit() {
	}
	// 実行処理
	public int execute() {
		if (super.getRuleParameter().length() == 0) {
			br = "<br>";
		} else {
			br = super.getRuleParameter();
		}
		return loopInOutRecord();
	} // execute

	protected int loopInOutRecordSub(DataInterface indata, DataInterface outdata, int recordCount) {
		String[] value;
		int size = indata.getSize();
		value = new String[ size ];

		for (int i = 0; i < size; i++) {
			value[i] = indata.getValue(i);
		}
		// All inputs are read into the array before the output is cleared, so clearing cannot
		// change what gets converted.
		outdata.clear();

		for (int i = 0; i < size; i++ ) {
			try {
				outdata.addValue(convert(value[i]));
			} catch (Exception ex) {
				super.writeLog("IO Exception:Value = "
				           + value[i], ex);
				return 2;
			}
		}

		return 1;
	} // loopInOutRecord

	private String convert(String value) {
		StringBuffer RetVal = new StringBuffer();
		String[] line = WedgeLibrary.strToken(value,"\n");
		// Every line except the last gets the tag and its line feed back. For example, lines a and
		// b joined by a line feed become a, the tag, a line feed, then b.
		for(int i = 0; i < line.length-1; i++) {
			RetVal.append(line[i]).append(br).append("\n");
		}
		RetVal.append(line[line.length-1]);
		return RetVal.toString();
	}

} // BRTagConvert
