/*
 * Checks the byte length of every value in every input against a number, using an operator and
 * length taken from the comma-separated rule parameter. getIOParameter keeps the first parameter
 * text in paramValue and blanks the rule parameter when execute type is 2. execute validates the
 * tokens, finds the largest row count, and then walks row by row across all inputs. The first
 * failing value returns HAS_DATA_ERROR, and the result goes to executeParameterSkip. exit resets
 * the per-run fields.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <PRE>
 * 項目のバイト単位の大小チェック
 * 各処理がOKな場合、“１”を返し、ダメな次の項目へジャンプする。
 * 
 * 例) C1,C2,C3,C4,C5,"<",2 → 引数が1バイトか？
 * </PRE>
 */
public class V10xCheckByteLengthParameter extends V10xSkipRule {

	//--引数、その他
	DataInterface Item1 = null;

	int iMode  = 0;//--処理モード 0:引数チェック 1:パラメータチェック
	/**
	 * Only grows inside _execute; it is set back to 0 only in exit.
	 */
	int iMaxRow = 0;//--最大行

	String [] sPara = null;//--パラメータ
	String sVal     = null;
	
	/** 固定のパラメータ */
	private String paramValue	= null;

	/**
	 *	引数設定
	 * @return				実行結果
	 */
	public int getIOParameter() {
		
		//--パラメータチェック
		if (this.paramValue==null) {
			this.paramValue = this.getRuleParameter();
		}
		if (this.getExecuteType()==2) {
			setRuleParameter("");
		}
		sPara = WedgeLibrary.strToken(paramValue,',');
		// An empty token list is rejected before execute runs.
		if (sPara.length==0)                                     return IO_PARAMETER_ERROR;
		
		//--入力引数を取得
		if (getInRecord().size()==0) return IO_PARAMETER_ERROR;
		
		//--ＯＫ
		return IO_PARAMETER_OK;
	}

	/**
	 *	ここで処理する。
	 *
	 * @return 実行結果
	 */
	public int execute() {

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
		    (!sPara[0].equals("=")) ) {
			// Any other operator text returns IO_PARAMETER_ERROR.
			return IO_PARAMETER_ERROR;
		}
		// The second token must be numeric; it is parsed again for each value.
		if (!WedgeLibrary.typeCheck_NUMBER(sPara[1]) ) {
			return IO_PARAMETER_ERROR;
		}
		if (sPara.length!=2) {
			return IO_PARAMETER_ERROR;
		}

		//--列型の全項目の最大行を調べる
		for (int i=0; i<this.getInRecord().size(); i++) {
			Item1 = getInRecord(i);
			if (Item1.getSize()>iMaxRow){
				iMaxRow=Item1.getSize();
			}
		}

		//--引数チェック
		int byteLen=0;
		int	para   =0;  	
		
		// Rows form the outer loop and inputs the inner one, so a value in row 0 of a later input
		// is checked before row 1 of the first input.
		for (int l=0; l<iMaxRow; l++) {//--行数分
			for (int i=0; i<this.getInRecord().size(); i++) {//--項目分
				// Rows past an item's own size are skipped.
				if (l >= getInRecord(i).getSize()) {
					continue;
				}
				sVal = getInRecord(i).getValue(l);
				// String.getBytes uses the platform default charset, so multibyte characters count
				// as more than one byte; under UTF-8 a kana counts as 3.
				byteLen = sVal.getBytes().length;
				para = Integer.parseInt(sPara[1]);
				
				if( (sPara[0].equals("="))  && (byteLen!=para))  {
					return HAS_DATA_ERROR;
				} 
				if( (sPara[0].equals("!=")) && (byteLen==para)) {
					return HAS_DATA_ERROR;
				}
				// Example with "<" and 2: "A" (1 byte) passes, while "AB" (2 bytes) fails.
				if (   (sPara[0].equals("<"))    && (byteLen>=para)) {
					return HAS_DATA_ERROR;
				}
				if ( (sPara[0].equals(">"))    && (byteLen<=para))  {
					return HAS_DATA_ERROR;
				}
				if (  (sPara[0].equals("<=")) && (byteLen>para))   {
					return HAS_DATA_ERROR;
				}
				if (  (sPara[0].equals(">=")) && (byteLen<para))   {
					return HAS_DATA_ERROR;
				}
			}
		}

		//--ＯＫ
		return EXECUTE_OK;

	}

	/**
	 *	終了関数、変数の終了処理で使用。
	 *
	 */
	public void exit() {

		//--変数解放
		Item1   = null;
		// Clears the run state, including the row count that _execute does not reset itself.
		iMode   = 0;
		iMaxRow = 0;
		sPara   = null;
		sVal    = null;

	}

}
