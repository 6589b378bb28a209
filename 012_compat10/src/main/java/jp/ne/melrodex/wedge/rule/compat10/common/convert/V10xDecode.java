/*
 * Maps each input value to a replacement taken from the rule parameter, which is read as
 * comma-separated key,value pairs. execute rebuilds both arrays on every call. loopInOutRecordSub
 * writes the value for the first matching key, or "" when no key matches.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.convert;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.compat10.V10xRuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Decode
 */
public class V10xDecode extends AbstractBusinessRule {
    String[] keys = null;
    String[] values = null;

    /**
     * 実行
     * 
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int execute() {
        String[] strbuff = WedgeLibrary.strToken(this.getRuleParameter(), ",");
        
        // An odd trailing entry is dropped, so "A,1,B,2,C" gives keys A,B and values 1,2.
        keys = new String[strbuff.length/2];
        values = new String[strbuff.length/2];
        
        for(int ii =0; ii< strbuff.length/2; ii++){
            keys[ii] = strbuff[ii*2];
            values[ii] = strbuff[ii*2+1];
        }
        
        return this.loopInOutRecord();
    }
    
    /**
     * 実行
     * 
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    protected int loopInOutRecordSub(DataInterface in, DataInterface out, int index) {
        String[] buff = V10xRuleLibrary.getItemToStringArray(in);
        
        out.clear();

        for(int ii =0; ii< buff.length; ii++){
            int pos = -1;
            for(int jj =0; jj< values.length; jj++){
                // Input "B" finds key B at position 1 and writes 2, while "X" finds no key and
                // writes "".
                if(buff[ii].equals(this.keys[jj])){
                    pos = jj;
                    break;
                }
            }
            if(pos == -1){
                out.addValue("");
            } else {
                out.addValue(this.values[pos]);            
            }
        }
        
        return 1;
    }
    
    
    public int getIOParameter() {
        // 特に見るところなし
        return 1;
    }

    /**
     * デストラクタ
     */
    public void exit() {
        keys = null;
        values = null;
    }

}
