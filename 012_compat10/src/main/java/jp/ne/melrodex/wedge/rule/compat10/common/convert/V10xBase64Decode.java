/*
 * Replaces each output item's values with the Base64 decoding of the paired input values, using
 * UTF-8. execute creates the Base64 helper before looping, getIOParameter requires equal input and
 * output record counts, and exit drops the helper.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.convert;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Base64(Decode)
 */
public class V10xBase64Decode extends AbstractBusinessRule {
	Base64 base64 = null;
	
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
		base64 = null;
	}

	/**
	 * 実行
	 * 
	 * @return 正常終了:1 異常終了:2 警告終了:6
	 */
	public int execute() {
		base64 = new Base64();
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
        String[] buff = new String[size];
        
        for(int ii = 0; ii < size; ii++) {
            buff[ii] = in.getValue(ii);
        }
        
        // Values are read into buff before the output is cleared, so the input stays readable even
        // if it is the same item.
        out.clear();

        try{
            for(int ii = 0; ii < size; ii++) {
                out.addValue(base64.decode(buff[ii], "UTF-8"));
            }
            ruleResult = 1;
        } catch(UnsupportedEncodingException e){
        	// Either exception is logged and returns 2 at once, leaving the output with only the
        	// values decoded so far.
        	this.writeLog("", e);
        	return 2 ;
        } catch(IOException e){
        	this.writeLog("", e);
        	return 2 ;
        }
        
		return ruleResult;
	}
    
}
