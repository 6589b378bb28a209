/*
 * Converts each yyyyMMdd value of every input item into its day of the week and writes the results
 * to the output item at the same index. The rule parameter picks the format once, then each value
 * is parsed, mapped and appended. A value that fails to parse ends the run with code 2, and
 * outputs written before it stay filled.
 */
package jp.ne.melrodex.wedge.rule.common.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class GetYobi extends AbstractBusinessRule {
	DataInterface InItem = null;
	DataInterface OutItem = null;
	public int execute(){
		String w = "";
		String yobi = "";
		int kind = 0;
		// 1 = 数値, 2 = 曜日1文字, 3 = 「～曜」, 4 = 「～曜日」
		if (this.getRuleParameter() == null
			|| this.getRuleParameter().equals("")) {
			kind = 1;
		} else {
			if (WedgeLibrary.typeCheck_NUMBER(this.getRuleParameter())) {
				if (Integer.parseInt(this.getRuleParameter()) >= 1 && Integer.parseInt(this.getRuleParameter()) <= 4) {
					kind = Integer.parseInt(this.getRuleParameter());
				} else {
					kind = 1;
				}
			} else {
				kind = 1;
			}

		}
		//入力項目ごと
		for (int i = 0; i < ((Vector) this.getInRecord()).size(); i++) {
			InItem = this.getInRecord(i);
			OutItem = this.getOutRecord(i);
			OutItem.clear();

			//処理対象
			for (int j = 0; j < this.getInRecord(i).getSize(); j++) {
				w = InItem.getValue(j);
				try {
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat iFormat = new SimpleDateFormat("yyyyMMdd");

					Date tmpDate = iFormat.parse(w);
					cal.setTime(tmpDate);
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; 20240101 gives 2,
					// written as "2" in format 1 or "月曜日" in format 4.
					int wx = cal.get(Calendar.DAY_OF_WEEK);
					switch (kind) {
						case 1:
							yobi = String.valueOf(wx);
							break;

						default:
							switch (wx) {
								case 1 :
									yobi = "日";
									break;
								case 2 :
									yobi = "月";
									break;
								case 3 :
									yobi = "火";
									break;
								case 4 :
									yobi = "水";
									break;
								case 5 :
									yobi = "木";
									break;
								case 6 :
									yobi = "金";
									break;
								case 7 :
									yobi = "土";
									break;
							}
					}
					// Formats 3 and 4 append a suffix to the single character chosen above, and
					// format 2 keeps that character alone.
					switch (kind) {
						case 3 :
							yobi = yobi + "曜";
							break;
						case 4 :
							yobi = yobi + "曜日";
							break;
					}
				} catch (Exception e) {
					return 2;
				}
				OutItem.addValue(yobi);
			}
		}
		return 1;
	}

	public int getIOParameter(){
		return 1;
	}
	public void exit(){
		InItem = null;
		OutItem = null;
	}
}
