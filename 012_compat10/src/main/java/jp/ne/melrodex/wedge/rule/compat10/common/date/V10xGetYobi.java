/*
 * Converts each yyyyMMdd value of every input record into a day-of-week string in the matching
 * output record, in one of four formats chosen by the rule parameter. execute first settles the
 * format number. Then, for each record, it clears the output and appends one result per input
 * value, so outputs line up with inputs by position. A value that fails to parse ends the run with
 * status 2 and leaves records already written as they are; otherwise the status is 1.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 曜日を取得するロジックです。
 * 入力条件：
 * IO=1
 * ルールパラメータ=なし・また以下に該当しない場合
 * １
 * 入力データ=yyyymmdd
 * 出力データ⇒=一文字で曜日（日曜日は１、月曜は２、土曜は７）が返ります。
 * ルールパラメータ＝以下のとおり
 * 1未満又は4をこえる場合は1（デフォルト）とみなす
 * 1 数字（日曜日は１、月曜は２、土曜は７）
 * 2 漢字一文字（日月火水木金土）
 * 3 漢字二文字（日曜、月曜…土曜）
 * 4 漢字三文字（日曜日、月曜日…土曜日）
 */

public class V10xGetYobi extends AbstractBusinessRule {
   
    // 入力データ
	DataInterface InItem = null;
	// 出力データ
	DataInterface OutItem = null;

	public int execute() {
		// ルールパラメータから、出力形式
		int ruleParam;
		int nYobi;
		String strfromDB = "";
		String strYobi = "";

		//ルール引数を取得して、出力形式を判定する。
		//1未満又は4をこえる場合はデフォルトとみなす
		// 1 数字（日曜日は１、月曜は２、土曜は７）
		// 2 漢字一文字（日月火水木金土）
		// 3 漢字二文字（日曜、月曜…土曜）
		// 4 漢字三文字（日曜日、月曜日…土曜日）
		if ((getRuleParameter().equals("")) || (getRuleParameter() == null)) {
			ruleParam = 1;  // デフォルトのまま
		} else {
			// A numeric parameter outside 1 to 4 falls back to 1, and so does a non-numeric one;
			// for example "5" gives 1 and "3" gives 3.
			if (WedgeLibrary.typeCheck_NUMBER(getRuleParameter())) {
				if ((Integer.parseInt(getRuleParameter()) < 1)
					|| (Integer.parseInt(getRuleParameter()) > 4)) {
					ruleParam = 1;
				} else {
					ruleParam = Integer.parseInt(getRuleParameter());
				}
			} else {
				ruleParam = 1;
			}
		}

		//DBから取得したデータ分INとOutのsetをかえながら処理を繰り返す
		for (int nCount = 0; nCount < getInRecord().size(); nCount++) {
			//実処理
			InItem = getInRecord(nCount);
			OutItem = getOutRecord(nCount);
			// RecordListから要素を取得して処理するアイテムを変える

			//アイテムの残りの個数分を処理する
			OutItem.clear();

			for (int i = 0; i < getInRecord(nCount).getSize(); i++) {

				strfromDB = InItem.getValue(i);

				try {
					java.util.Calendar cal = java.util.Calendar.getInstance();

					java.text.SimpleDateFormat sdf =
						new java.text.SimpleDateFormat("yyyyMMdd");

					// The parser is lenient by default, so an impossible day rolls over instead of
					// failing: "20240230" becomes 1 March 2024.
					java.util.Date d = sdf.parse(strfromDB);

					// 日付をセットする
					cal.setTime(d);

					//中間データ。１日曜日から７土曜日
					nYobi = cal.get(java.util.Calendar.DAY_OF_WEEK);

					//出力形式によって文字列をくみたてる
					switch (ruleParam) {
						case 1 :
							//まずは数字の場合は、そのまま
							strYobi = String.valueOf(nYobi);
							break;
						// Formats 2, 3 and 4 all start from the single kanji, and the second
						// switch adds the suffix. For 20240101, a Monday, the four formats give
						// "2", "月", "月曜" and "月曜日".
						default :
							//漢字一文字（日月火水木金土）
							switch (nYobi) {
								case 1 :
									strYobi = "日";
									break;
								case 2 :
									strYobi = "月";
									break;
								case 3 :
									strYobi = "火";
									break;
								case 4 :
									strYobi = "水";
									break;
								case 5 :
									strYobi = "木";
									break;
								case 6 :
									strYobi = "金";
									break;
								case 7 :
									strYobi = "土";
									break;
								default :
									break;

							}
							break;
					}

					switch (ruleParam) {
						case 3 :
							//二文字（日曜、月曜…土曜）
							strYobi = strYobi + "曜";
							break;
						case 4 :
							//三文字（日曜日、月曜日…土曜日）
							strYobi = strYobi + "曜日";
							break;
						default :
							break;

					}

				} catch (Exception e) {
					// Returning here skips the remaining values and records.
					return 2;
				}
				OutItem.addValue(strYobi);

			}
		}

		return 1;

	}
	public int getIOParameter() {

		return 1;
	}

	public void exit() {
		InItem = null;
		OutItem = null;

	}

}
