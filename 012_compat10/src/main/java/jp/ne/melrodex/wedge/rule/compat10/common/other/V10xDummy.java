package jp.ne.melrodex.wedge.rule.compat10.common.other;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * 何も処理を行わないダミールール<br>
 *<br>
 * 
 * ≪入力≫<br>
 *     なし<br>
 *<br>
 * 
 * ≪出力≫<br>
 *     なし<br>
 *<br>
 * 
 * ≪処理≫<br>
 *    なし<br>
 *<br>
 * 
 */

public class V10xDummy extends AbstractBusinessRule {
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#exit()
	 */
	public void exit() {
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		// This rule has no inputs or outputs, and both setup and execute always return 1.
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#execute()
	 */
	public int execute() {
		return 1;
	}

}
