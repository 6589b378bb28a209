/*
 * Writes the upper-case form of each input value to the paired output item, using
 * String.toUpperCase with the default locale. getIOParameter requires equal input and output
 * record counts.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.convert;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 大文字変換
 */
public class V10xCapitalLetterConvert extends AbstractBusinessRule {
	
	/**
	 * ルールの入出力パラメータチェック
	 * 
	 * @return 正常:1 異常:2
	 */
	public int getIOParameter() {
		// 入力と出力の個数が一致してるかのチェック
		if (this.getInRecord().size() != this.getOutRecord().size()) {
			return 2;
		}
		return 1;
	}

	/**
	 * デストラクタ
	 */
	public void exit() {
	}

	/**
	 * 実行
	 * 
	 * @return 正常終了:1 異常終了:2 警告終了:6
	 */
	public int execute() {
        
		return this.loopInOutRecord();
	}

	/**
	 * 実行
	 * 
	 * @return 正常終了:1 異常終了:2 警告終了:6
	 */
	protected int loopInOutRecordSub(DataInterface in, DataInterface out, int index) {
		int ruleResult = 2;
        int size = in.getSize();
        // The values are copied before out.clear(), so clearing cannot lose them if input and
        // output share data.
        String[] buff = new String[size];
        
        for(int ii = 0; ii < size; ii++) {
            buff[ii] = in.getValue(ii);
        }
        
        out.clear();

        for(int ii = 0; ii < size; ii++) {
            // A failure on one value, such as a null raising an exception in toUpperCase, is
            // logged and returns 2. The output then keeps only the values already converted.
            try{
                out.addValue(this.convert(buff[ii]));
            } catch(Exception e){
            	this.writeLog("IO Exception:Value = " + buff[ii], e);
            	return 2 ;
            }
        }
        ruleResult = 1;
        
		return ruleResult;
	}

	/**
	 * 文字列の大文字化
	 * 
	 * @param value 文字列
	 * @return 大文字化後文字列
	 */
	private String convert(String value) {
		StringBuffer sb = new StringBuffer();
		
		sb = new StringBuffer(value.toUpperCase());
		
		return sb.toString();

	}
    
}
