/*
 * Applies one arithmetic operation, with a constant from the comma-separated rule parameter, to
 * every value of every input record. Each result goes to the output record at the same position.
 * execute parses the parameter, copies all inputs into a grid, clears the outputs and then
 * computes column by column. getIOParameter returns 2 when there are no input records or when the
 * input and output counts differ.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;


import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CalParamValue extends AbstractBusinessRule {
	private DataInterface InItem = null;
	private DataInterface OutItem = null;
	private String[] sParam = null;

	public int execute() {
		String param = getRuleParameter();
		String[] buffer = WedgeLibrary.strToken(param, ",");
		// With fewer than two fields the method returns 2 before anything changes, and fields past
		// the fifth are ignored.
		if (buffer.length < 2) {
			return 2;
		}
		//パラメーターセット
		sParam = new String[5];

		// Missing fields default to "0", so "3,+" becomes {"3","+","0","0","0"}.
		for (int i = 0 ; i < sParam.length ; i++) {
			if (i < buffer.length) {
				sParam[i] = buffer[i];
			} else {
				sParam[i] = "0";
			}
		}

		int c = 0;
		int iMaxItem = 0;
		int method = 0;
		int count = getInRecord().size();
		String ret;
		String[][] sValue;
		String val;

		ret = "";

		//入力レコードの最大値を取得
		for (int i = 0 ; i < count ; i++) {
			InItem = getInRecord(i);
			if (InItem.getSize() > iMaxItem) {
				iMaxItem = InItem.getSize();
			}
		}

		//入力レコードサイズが１未満ならエラー
		if (iMaxItem < 1) {
			return 6;
		}

		//入力値を一時保存
		sValue = new String[count][iMaxItem];

		for (int i = 0 ; i < count ; i++) {
			InItem = getInRecord(i);
			c = InItem.getSize();

			// Every record must supply iMaxItem non-empty values. A null or empty one returns 6
			// before the outputs are cleared, so they keep their old contents.
			for (int j = 0 ; j < iMaxItem ; j++) {
				val = InItem.getValue(j);
				if (val == null) {
					return 6;
				} else if (val.length() == 0) {
					return 6;
				}
				sValue[i][j] = val;
			}
		}

		//出力レコードをクリア
		for (int i = 0 ; i < count ; i++) {
			OutItem = getOutRecord(i);
			OutItem.clear();
		}

		// Any operator other than +, -, * or / falls through to modulo, so "3,%" computes each
		// value mod 3.
		if (sParam[1].equals("+")) {
			method = 0;
		} else if (sParam[1].equals("-")) {
			method = 1;
		} else if (sParam[1].equals("*")) {
			method = 2;
		} else if (sParam[1].equals("/")) {
			method = 3;
		} else {
			method = 4;
		}

		// The outer loop runs over positions and the inner loop over records, so each output
		// record receives its values in input order.
		for (int i = 0 ; i < iMaxItem ; i++) {
			for (int j = 0 ; j < count ; j ++) {
				ret = "";

				switch (method) {
					case 0:	//加算
						ret = WedgeLibrary.Decimal_Add(sValue[j][i] , sParam[0]);
						break;
					case 1:		//減算
						ret = WedgeLibrary.Decimal_Subtract(sValue[j][i] , sParam[0]);
						break;
					case 2:		//乗算
						// Only the multiply and divide paths use the third field and parse the
						// fourth field as an int.
						ret = WedgeLibrary.Decimal_Multiply(sValue[j][i] , sParam[0], sParam[2], Integer.parseInt(sParam[3]));
						break;
					case 3:		//徐算
						ret = WedgeLibrary.Decimal_Divide(sValue[j][i] , sParam[0], sParam[2], Integer.parseInt(sParam[3]));
						break;
					case 4:		//MOD
						ret = DecimalCalcMod.calculateMod(sValue[j][i], sParam[0]);
						break;
				}

				String amari = "";
				// With a fifth field of "1", an all-zero fraction is dropped: "12.00" becomes
				// "12", while "12.50" stays as it is.
				if (sParam[4].equals("1") != false) {
					if (ret.indexOf(".") > 0) {
						amari = ret.substring(ret.indexOf(".") + 1, ret.length());
						if (Integer.parseInt(amari) == 0) {
							ret = ret.substring(0, ret.indexOf("."));
						}
					}
				}

				OutItem = getOutRecord(j);

				OutItem.addValue(ret);
			}
		}

		return 1;
	}

	public  int getIOParameter(){
		if (getInRecord().size() == 0) {
			return 2;
		} else if (getInRecord().size() != getOutRecord().size()) {
			return 2;
		} else {
			return 1;
		}
	}

	public void exit() {
		InItem = null;
		OutItem = null;
	}

}
