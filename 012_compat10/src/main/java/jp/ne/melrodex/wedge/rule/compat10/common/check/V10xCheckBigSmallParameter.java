/*
 * Compares values with an operator taken from the comma-separated rule parameter. With one token,
 * argument 0 is compared with argument 1 row by row. With two tokens (operator, number), every row
 * of every input is compared against that number. getIOParameter keeps the first parameter text in
 * paramValue and blanks the rule parameter when execute type is 2. execute resets the mode and
 * counters, runs the check, and passes the result to executeParameterSkip; the first failing row
 * ends the check with HAS_DATA_ERROR.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import java.math.BigDecimal;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Wedge Ver2での大小チェック
 * 
 * 複数の引数を比較し、正常ならOKを返す。なければNGを返す。
 * <ul>
 * <li>例１．<パラメータ> = ,<値></li>
 *      引数すべてが<パラメータ>の状態か？C1,"<",5</li>
 * <li>例２．<パラメータ> = ,<値></li>
 *      引数０より引数１が小さいか？C1,"<",5</li>
 * </ul>
 * 
 * 引数は０～の任意数でチェックし、
 * 
 * 各処理がOKな場合、“１”を返し、ダメな次の項目へジャンプする。
 * 
 */
public class V10xCheckBigSmallParameter extends V10xSkipRule {

	//--引数、その他
	DataInterface Item1 = null;
	DataInterface Item2 = null;

	/**
	 * 0 compares argument 0 with argument 1; 1 compares all inputs with the fixed number. _execute
	 * chooses the mode from the token count.
	 */
	int iMode    = 0;//--処理モード 0:引数チェック 1:パラメータチェック
	int iMaxRow  = 0;//--最大行
	int iMaxItem = 0;//--最大項目
	
	/**
	 * Parameter tokens: index 0 is the operator, index 1 is the optional number.
	 */
	String[] sPara = null;
	
	/** 固定のパラメータ */
	private String paramValue	= null;
	
	/**
	 *	引数設定
	 * @return				実行結果
	 */
	public int getIOParameter() {
		// The text is captured only once, so later runs still see it after setRuleParameter("")
		// has blanked the rule parameter.
		if (this.paramValue==null) {
			this.paramValue = this.getRuleParameter();
		}
		if (this.getExecuteType()==2) {
			setRuleParameter("");
		}
		sPara = WedgeLibrary.strToken(paramValue,',');
		
		//--入力引数を取得
		if (getInRecord().size()==0) return IO_PARAMETER_ERROR;
		
		//--ＯＫ
		return IO_PARAMETER_OK;
	}

	/**
	 *	ここで処理する。
	 * @return 実行結果
	 */
	public int execute() {
		
		// The fields persist across executions, so each run starts from zero rows and mode 0.
		iMode    = 0;
		iMaxRow  = 0;
		iMaxItem = 0;
		
		int	result=_execute();

		//--エラー処理
		this.executeParameterSkip(result);
		return result;

	}
	
	private int _execute() {
	
		//--パラメータチェック
		if( (!sPara[0].equals("<")) &&
		    (!sPara[0].equals(">")) &&
			(!sPara[0].equals("<=")) &&
		    (!sPara[0].equals(">=")) &&
		    (!sPara[0].equals("=")) &&
		    (!sPara[0].equals("!=")) ) {
			// An operator outside these six returns IO_PARAMETER_ERROR during execute, not during
			// getIOParameter.
			return IO_PARAMETER_ERROR;
		}
		if ( (iMode==1) && (WedgeLibrary.typeCheck_NUMBER(sPara[1])==false) ) {
			return IO_PARAMETER_ERROR;
		}
		
		// By default only arguments 0 and 1 are compared.
		iMode = 0;
		iMaxItem = 2;
		//--固定パラメータチェック
		if (sPara.length==2) {
			//--パラメータモード
			iMode = 1;
			// In parameter mode every input is checked.
			iMaxItem = this.getInRecord().size(); 
		}
		
		//--列型の全項目の最大行を調べる
		for (int i=0; i<this.getInRecord().size(); i++) {
			Item1 = getInRecord(i);
			if (Item1.getSize()>iMaxRow){
				iMaxRow=Item1.getSize();
			}
		}

		//--引数チェック方式
		String	val0  = null;
		String	val1  = null;
		BigDecimal small = null;
		
		if(iMode==0){
			//--全引数のチェック
			for (int l=0; l<iMaxRow; l++) {
				// Trace: with "<", argument 0 value 3 and argument 1 value 5, compare(3, 5, "<")
				// sees compareTo return -1 and passes.
				Item1 = getInRecord(0);
				Item2 = getInRecord(1);
				if (compare(
						new BigDecimal(RuleLibrary.convertGetValue(Item1,l)),
						new BigDecimal(RuleLibrary.convertGetValue(Item2,l)),
						sPara[0])==HAS_DATA_ERROR) {
					return HAS_DATA_ERROR;
				}
			}
			
		} else {	
			//--パラメータチェック方式
			small = new BigDecimal(sPara[1]);
			for (int i=0; i<iMaxItem; i++) {
				Item1 = getInRecord(i);
				iMaxRow = Item1.getSize();
				for (int l=0; l<iMaxRow; l++) {
					if (compare(
						new BigDecimal(RuleLibrary.convertGetValue(Item1,l)),
						small,
						sPara[0])==HAS_DATA_ERROR) {
						return HAS_DATA_ERROR;
					}
				}
			}
		}

		//--ＯＫ
		return EXECUTE_OK;

	}

	/**
	 * big is the left operand and small the right; HAS_DATA_ERROR means "big sPara small" is
	 * false. For example, ">=" with 4 and 4 gives compareTo 0 and passes.
	 */
	private int compare(BigDecimal big,BigDecimal small,String sPara) {
		if ((sPara.equals("<"))  && (big.compareTo(small)!=-1)) {
			return HAS_DATA_ERROR;
		}
		if ((sPara.equals(">"))  && (big.compareTo(small)!=1)) {
			return HAS_DATA_ERROR;
		}
		if ((sPara.equals("<=")) && (big.compareTo(small)==1)) {
			return HAS_DATA_ERROR;
		}
		if ((sPara.equals(">="))  && (big.compareTo(small)==-1)) {
			return HAS_DATA_ERROR;
		}
		if ((sPara.equals("="))  && (big.compareTo(small)!=0)) {
			return HAS_DATA_ERROR;
		}
		if ((sPara.equals("!=")) && (big.compareTo(small)==0)) {
			return HAS_DATA_ERROR;
		}
		return EXECUTE_OK;
	}

	/**
	 *	終了関数、変数の終了処理で使用。
	 *
	 */
	public void exit() {

		//--変数解放
		Item1 = null;
		Item2 = null;

	}

}
