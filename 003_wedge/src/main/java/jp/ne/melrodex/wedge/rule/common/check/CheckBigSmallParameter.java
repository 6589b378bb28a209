/*
 * Compares integer values of input items using an operator taken from the comma-separated rule
 * parameter. With one token, such as ">=", each row of item 0 is compared with the same row of
 * item 1. With exactly two tokens, such as "<,10", each row of every item is compared with the
 * constant. getIOParameter caches and tokenizes the parameter, execute resets the per-run counters
 * and runs the check, and the first failing row ends it with CHECK_ERROR.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckBigSmallParameter extends SkipRule {

	// 比較する2つの項目
	DataInterface Item1 = null;
	DataInterface Item2 = null;
	
	/**
	 * Mode 0 compares item 0 with item 1; mode 1 compares every item with the constant in
	 * sPara[1].
	 */
	int iMode = 0;
	int iMaxRow = 0;
	int iMaxItem = 0;
	String[] sPara = null;

	/** Parameterで指定された常数 */
	private String paramValue = null;

	public int getIOParameter() {
		
		// The text is cached before the type-2 blanking below, so later calls keep the original
		// text even after the rule parameter is set to "".
		if (paramValue == null) {
			paramValue = getRuleParameter();
		}

		if (getExecuteType() == 2) {
			setRuleParameter("");
		}
		
		sPara = WedgeLibrary.strToken(paramValue,',');
		
		if (((Vector) getInRecord()).size() == 0){
			return AbstractBusinessRule.PARAMETER_ERROR;
		}
		
		return AbstractBusinessRule.RETURN_NORMAL;
	}

	public int execute() {
		// These are fields that live across runs. iMaxRow only grows in the maximum search, so
		// without this reset a larger row count from an earlier run would carry over.
		iMode = 0;
		iMaxRow = 0;
		iMaxItem = 0;
		int iRet = _execute();
		super.executeParameterSkip(iRet);
		return iRet;
		

	}

	private int _execute() {
		if ((sPara[0].equals("<")  || sPara[0].equals(">") || sPara[0].equals("<=") || sPara[0].equals(">=")  || sPara[0].equals("=") || sPara[0].equals("!=")) == false){
			return AbstractBusinessRule.PARAMETER_ERROR;
		}

		iMode = 0;
		iMaxItem = 2;
		
		// Any token count other than two, including three or more, stays in mode 0.
		if ((sPara.length) == 2){
			iMode = 1;
			iMaxItem = ((Vector) getInRecord()).size();
		}
		
		if (iMode == 1){
			// Mode 1 rejects a constant that typeCheck_NUMBER does not accept before any row is
			// read.
			if (WedgeLibrary.typeCheck_NUMBER(sPara[1]) == false){
		    	return AbstractBusinessRule.PARAMETER_ERROR;
			}
		}
		
		// iMaxRow becomes the largest row count among all items, so shorter items are also read at
		// rows past their own size.
		for (int iItem = 0; iItem < ((Vector) getInRecord()).size(); iItem++){
			Item1 = getInRecord(iItem);
			if (Item1.getSize() > iMaxRow){
				iMaxRow = Item1.getSize();
				
			}
		}

		int i = 0;
		int j = 0;
		for (int k = 0; k < iMaxRow; k++) {

			// 一件目でチェックエラーが出たら終了
			if (iMode != 0){
				for (int kk=0;kk < iMaxItem ; kk++ ){
					Item1 = getInRecord(kk);
					// Example: with "<,10", a row value of 10 gives 10 >= 10, so the result is
					// CHECK_ERROR, while 9 passes.
					i=Integer.parseInt(RuleLibrary.convertGetValue(Item1,k));
					
					
					
					if (sPara[0].equals("<")){
						if ( i >= Integer.parseInt(sPara[1])){
							return AbstractBusinessRule.CHECK_ERROR;
						}
					}
					if (sPara[0].equals(">")){
						if ( i <= Integer.parseInt(sPara[1])){
							return AbstractBusinessRule.CHECK_ERROR;
						}
					}
					if (sPara[0].equals("<=")){
						if ( i > Integer.parseInt(sPara[1])){
							return AbstractBusinessRule.CHECK_ERROR;
						}
					}
					if (sPara[0].equals(">=")){
						if ( i < Integer.parseInt(sPara[1])){
							return AbstractBusinessRule.CHECK_ERROR;
						}
					}
					if (sPara[0].equals("=")){
						if ( i != Integer.parseInt(sPara[1])){
							return AbstractBusinessRule.CHECK_ERROR;
						}
					}
					if (sPara[0].equals("!=")){
						if ( i == Integer.parseInt(sPara[1])){
							return AbstractBusinessRule.CHECK_ERROR;
						}
					}
				}
				
				
			}
			else {
				Item1 = getInRecord(0);
				Item2 = getInRecord(1);
				// Example with ">=": rows holding 3 and 5 give 3 < 5, so CHECK_ERROR is returned
				// at this row.
				i=Integer.parseInt(RuleLibrary.convertGetValue(Item1,k));
				j=Integer.parseInt(RuleLibrary.convertGetValue(Item2,k));
				
				if (sPara[0].equals("<")){
					if ( i >= j){
						return AbstractBusinessRule.CHECK_ERROR;
					}
				}
				if (sPara[0].equals(">")){
					if ( i <= j){
						return AbstractBusinessRule.CHECK_ERROR;
					}
				}
				if (sPara[0].equals("<=")){
					if ( i > j){
						return AbstractBusinessRule.CHECK_ERROR;
					}
				}
				if (sPara[0].equals(">=")){
					if ( i < j){
						return AbstractBusinessRule.CHECK_ERROR;
					}
				}
				if (sPara[0].equals("=")){
					if ( i != j){
						return AbstractBusinessRule.CHECK_ERROR;
					}
				}
				if (sPara[0].equals("!=")){
					if ( i == j){
						return AbstractBusinessRule.CHECK_ERROR;
					}
				}
			}
		}
		return AbstractBusinessRule.RETURN_NORMAL;
	}

	public void exit() {
		Item1 = null;
		Item2 = null;

	}

}
