/*
 * Appends values to each output item without clearing what it already holds. The input record at
 * the output's record position supplies the values, turned into a string array by V10xRuleLibrary.
 * When no input exists at that position, the rule parameter alone is appended. execute returns
 * success whatever the loop reports.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.compat10.V10xRuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xColtextAddValue extends AbstractBusinessRule {

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {
		loopOutRecord();
		return RETURN_SUCCESS;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	public int loopOutRecordSub(DataInterface item, int recordCount) {
		DataInterface inp = getInRecord(recordCount);
		String[] aryS = null;
		
		
		if (inp == null) {
			//入力が無い場合はルールパラメータを追加する
			aryS = new String[1];
			aryS[0] = getRuleParameter();
		} else {
			aryS = V10xRuleLibrary.getItemToStringArray(inp);
		}

		// New values go after any already present, so existing [a] plus input [b, c] gives [a, b,
		// c]. Running the rule twice adds them twice.
		for (int i = 0; i < aryS.length; i++) {
			item.addValue(aryS[i]);
		}
		return RETURN_SUCCESS;
	}
	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		return (IO_LOOP);
	}
	/*
	 * (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {

	}

}
