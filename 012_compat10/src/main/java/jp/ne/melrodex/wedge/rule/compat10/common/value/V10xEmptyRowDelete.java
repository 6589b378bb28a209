/*
 * Drops every row index that is empty in all input items and writes the remaining rows, in order,
 * to the outputs. execute first finds the longest input and buffers all inputs into a grid, so the
 * values survive clearing the outputs. It then appends each row that has at least one non-empty
 * cell, taking that row's value from every input into the matching output. getIOParameter needs
 * equal, non-zero counts.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xEmptyRowDelete extends AbstractBusinessRule {

	/**
	 * Scratch references reused inside execute. exit sets them back to null.
	 */
	DataInterface inItem = null;
	DataInterface outItem = null;

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {
		inItem = null;
		outItem = null;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		int inSize = getInRecord().size();
		int outSize = getOutRecord().size();

		if ((inSize == outSize)
			&& (inSize != 0)
			&& (outSize != 0))

			return IO_LOOP;

		return IO_ERROR;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {
		int inSize = 0;
		int outSize = 0;
		int dataMax = getInRecord().size();
		String[][] inBuffer = null;
		boolean valueExist = false;

		//データのレコード数を調べる
		for (int count = 0; count < dataMax; count++) {
			inItem = getInRecord(count);
			if (inItem.getSize() > outSize) {
				outSize = inItem.getSize();
			}
		}
		// No input holds any value, so the rule returns an error before any output is cleared.
		if (outSize < 1)
			return RETURN_ERROR;

		// Cells past a shorter input's size stay null in the grid and are written out as empty
		// strings.
		inBuffer = new String[dataMax][outSize];
		//バッファを準備する

		for (int count = 0; count < dataMax; count++) {
			inItem = getInRecord(count);
			inSize = inItem.getSize();
			for (int count2 = 0; count2 < inSize; count2++) {
				inBuffer[count][count2] = inItem.getValue(count2);
			}


		}

		//出力テーブルのレコードをクリアする
		for (int count = 0; count < dataMax; count++) {
			outItem = getOutRecord(count);
			outItem.clear();
		}

		String inData = "";
		for (int count2 = 0; count2 < outSize; count2++) {
			valueExist = false;

			for (int valueCount = 0; valueCount < dataMax; valueCount++) {

				inData = inBuffer[valueCount][count2];
				// A null or empty cell does not decide the row, so the scan moves on to the next
				// input.
				if ((inData == null) || (inData.equals(""))) {
				} else {
					for (int valueCount2 = 0; valueCount2 < dataMax;
						valueCount2++) {
						inData = inBuffer[valueCount2][count2];
						outItem = getOutRecord(valueCount2);

						if (inData == null)
							inData = "";
						outItem.addValue(inData);
					}
					valueExist = true;
				}
				// Once one non-empty cell has copied the row, the break stops other inputs from
				// copying it again. For example, inputs [a, "", c] and ["", "", d] give outputs
				// [a, c] and ["", d].
				if (valueExist == true)
					break;
			}
		}
		return RETURN_SUCCESS;
	}
}
