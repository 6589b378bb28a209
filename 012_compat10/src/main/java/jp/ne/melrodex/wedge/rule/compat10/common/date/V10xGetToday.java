/*
 * Writes the current date to output record 0, formatted with the rule parameter as a
 * SimpleDateFormat pattern, or as yyyyMMdd when the parameter is empty.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.date;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 本日日付を元に日付を格納する。<br>
 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule
 * @see jp.ne.melrodex.wedge.run.interfaces.DataInterface
 */
public class V10xGetToday extends AbstractBusinessRule{

	DataInterface today = null;

	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#execute()
	 */
	public int execute() {
		
		String strFormat = "yyyyMMdd";				// default
		if (!getRuleParameter().equals("")) {
			strFormat = getRuleParameter();
		}

		// new Date() reads the system clock, and SimpleDateFormat formats it in the default time
		// zone.
		Date date = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		String strtoday = sdf.format(date);

		today.setValue(strtoday);
		
		return 1;
	}

	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		
		// The output record is cached here, so getIOParameter must run before execute; exit
		// releases it.
		today = getOutRecord(0);
		if (today == null) {
			return 2;
		}
		return 1;
	}

	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#exit()
	 */
	public void exit() {

		// 解放
		today = null;
	}
}
