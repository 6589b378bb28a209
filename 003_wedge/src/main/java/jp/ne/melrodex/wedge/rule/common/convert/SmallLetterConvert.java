/*
 * Lower-cases every value of each input record into the matching output record, using
 * String.toLowerCase with the default locale. getIOParameter reports 2 when the counts of input
 * and output records differ, and loopInOutRecordSub reports 2 when a conversion throws.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SmallLetterConvert extends AbstractBusinessRule {

    /**
     * <p>[機  能]
     * 入出力項目数が一致している場合は1、一致していない場合は2を返します。
     * <p>[解  説]
     * 1:1で変換処理を行うルールクラスのため項目数が一致しない場合を考慮しています。
     */
    public int getIOParameter() {
        if ( this.getInRecord().size() != this.getOutRecord().size() ) {
            //入出力項目数が一致しない場合は2を返す。
            return 2;
        }
        return 1;
    }

    /**
     * <br>[機  能] 終了処理を行います。
     */
    public void exit() {}
    
    public int execute() {
        return loopInOutRecord();
    }
    
    protected int loopInOutRecordSub(DataInterface in, DataInterface out, int index) {
        int    retCd = 1;

        int    size = in.getSize();
        String [] valueList = new String[size];

        //InputデータをValueListに格納します。
        for (int i = 0; i < size; i++) {
            valueList[i] = in.getValue(i);
        }
        out.clear();
        
        // On the first failing value the exception is logged, the loop stops and 2 is returned.
        // Values added before the failure stay in the output.
        for (int i = 0; i < size; i++) {
            try { 
                out.addValue(convert(valueList[i]));
            } catch( Exception e ) {
                writeLog( "IO Exception:Value = " + valueList[i], e );
                retCd = 2;
                break;
            }
        }
        return retCd;
    }
    
    private String convert( String str ) {
        return str.toLowerCase().toString();
    }
}
