/*
 * Checks the byte length of every row of every input item against a constant, using an operator;
 * both come from a rule parameter such as "<=,10". getIOParameter caches and tokenizes the
 * parameter and requires at least one input item. execute runs the check and hands the result to
 * executeParameterSkip, and the first failing row returns CHECK_ERROR.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckByteLengthParameter extends SkipRule {

	// 比較する項目
	DataInterface Item1 = null;
	
	int iMode = 0;
	int iMaxRow = 0;
	
	String[] sPara = null;
	String sVal = null;

	/** Parameterで指定された常数 */
	private String paramValue = null;

	public int getIOParameter() {
		
		// The text is cached before the type-2 blanking below, so the original parameter text
		// stays in use.
		if (paramValue == null) {
			paramValue = getRuleParameter();
		}

		if (getExecuteType() == 2) {
			setRuleParameter("");
		}
		
		sPara = WedgeLibrary.strToken(paramValue,',');
		
		if (sPara.length == 0){
			return AbstractBusinessRule.PARAMETER_ERROR;
		}
		
		if (((Vector) getInRecord()).size() == 0){
			return AbstractBusinessRule.PARAMETER_ERROR;
		}
		
		return AbstractBusinessRule.RETURN_NORMAL;
	}

	public int execute() {

		int iRet = _execute();
		super.executeParameterSkip(iRet);
		return iRet;
		

	}

	private int _execute() {
		int i = 0;
		int j = 0;
		
		if ((sPara[0].equals("<")  || sPara[0].equals(">") || sPara[0].equals("<=") || sPara[0].equals(">=")  || sPara[0].equals("=")) == false){
			return AbstractBusinessRule.PARAMETER_ERROR;
		}

		// "!=" is not accepted by this rule, and exactly two tokens are required.
		if ((sPara.length) != 2){
	    	return AbstractBusinessRule.PARAMETER_ERROR;
		}
		
		if (WedgeLibrary.typeCheck_NUMBER(sPara[1]) == false){
	    	return AbstractBusinessRule.PARAMETER_ERROR;
		}

	
		
		for (int iItem = 0; iItem < ((Vector) getInRecord()).size(); iItem++){
			Item1 = getInRecord(iItem);
			// iMaxRow is reset only in exit, so between exit calls it keeps the largest size seen.
			// Rows past an item's own size are skipped below.
			if (Item1.getSize() > iMaxRow){
				iMaxRow = Item1.getSize();
			}
		}

		for (int k = 0; k < iMaxRow; k++) {

			for (int kk=0;kk < ((Vector) getInRecord()).size() ; kk++ ){
				if (k >= getInRecord(kk).getSize()){
					continue;
				}
				sVal = getInRecord(kk).getValue(k);
				// getBytes uses the platform default charset, so a multibyte character counts as
				// several bytes. For example, "abc" is 3 bytes and passes "<=,10".
				i = sVal.getBytes().length;
				
				j = Integer.parseInt(sPara[1]);
				
				if (sPara[0].equals("=")){
					if ( i != j){
						return AbstractBusinessRule.CHECK_ERROR;
					}
				}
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
			}
		}
		return AbstractBusinessRule.RETURN_NORMAL;
	}

	public void exit() {
		Item1 = null;
		iMode = 0;
		iMaxRow = 0;
		sPara = null;
		sVal = null;
	}

}
