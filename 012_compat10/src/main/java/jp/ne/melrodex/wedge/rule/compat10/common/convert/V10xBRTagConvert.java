/*
 * Copies each input item to its paired output item, inserting a break marker before every newline
 * of every value. execute picks the marker before loopInOutRecord runs: the rule parameter, or
 * "<br>" when the parameter is empty. convert splits on newlines and rejoins the pieces with the
 * marker plus a newline. getIOParameter requires equal numbers of input and output records.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.convert;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * BRTAG変換
 */
public class V10xBRTagConvert extends AbstractBusinessRule {
	String br = null;
	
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
		br = null;
	}

	/**
	 * 実行
	 * 
	 * @return 正常終了:1 異常終了:2 警告終了:6
	 */
	public int execute() {
	    if(this.getRuleParameter().length() == 0){
		    br = "<br>";
	    } else {
		    br = this.getRuleParameter();	        
	    }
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
        // Values are copied out before out.clear(), so the copy stays usable if in and out refer
        // to the same data.
        String[] buff = new String[size];
        
        for(int ii = 0; ii < size; ii++) {
            buff[ii] = in.getValue(ii);
        }
        
        out.clear();

        for(int ii = 0; ii < size; ii++) {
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
	 * BRタグ変換
	 * 
	 * @param value 文字列
	 * @return 変換後文字列
	 */
	private String convert(String value) {
		StringBuffer sb = new StringBuffer();
		String[] sp = WedgeLibrary.strToken(value, "\n");
		
		// For "a\nb" with "<br>" the result is "a<br>\nb"; the last piece gets no marker.
		for (int i = 0; i < sp.length-1; i++) {
			sb.append(sp[i]).append(br).append("\n");
		}
		sb.append(sp[sp.length-1]);
		return sb.toString();

	}
    
}
