/*
 * Splits each input date into year, month and day values, written to three separate output
 * records. getIOParameter must run before execute, because it caches the first input record and
 * the first three output records in fields. exit clears those fields.
 */
package jp.ne.melrodex.wedge.rule.common.date;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DateToYYYYAndMMAndDD extends AbstractBusinessRule {
    
    private DataInterface indata    = null;
    private DataInterface yearData  = null;
    private DataInterface monthData = null;
    private DataInterface dayData   = null;
    
    /**
     * <br>[機  能] 実行時のデータの入出力について設定を行います。
     * <br>[解  説] 入力1項目・出力3項目が揃っていれば1、そうでなければ2を返します。
     * @return int 設定値
     */
    public int getIOParameter() {
        //●--------------------------------●
        //|  入力データのセットを行います。  |
        //●--------------------------------●
        indata = this.getInRecord(0);
        yearData  = this.getOutRecord(0);
        monthData = this.getOutRecord(1);
        dayData   = this.getOutRecord(2);
        
        // 2 signals that the input record or one of the three output records is absent.
        if ( indata == null ) {
            return 2;
        } else if ( yearData == null || monthData == null || dayData == null ) {
            return 2;
        }
        
        return 1;
    }

    /**
     * <br>[機  能] 実行処理を行います。
     * <br>[解  説] 入力日付を年・月・日に分解して出力します。
     * @return int 実行処理返却結果
     */
    public int execute() {
        int retCd = 1;
        int size     = indata.getSize();
        
        yearData.clear();
        monthData.clear();
        dayData.clear();
        
        DateValue data = new DateValue();
        for ( int i = 0 ; i < size ; i++ ) {
            // DateValue detects the layout from the length, so 2024/03/05 and 240305 are both
            // accepted. The numbers are written without padding, so 2024/03/05 gives 2024, 3 and
            // 5, and 240305 gives 24 for the year.
            data.setValue(indata.getValue(i));
            yearData.addValue(String.valueOf(data.getYear()));
            monthData.addValue(String.valueOf(data.getMonth()));
            dayData.addValue(String.valueOf(data.getDay()));
        }
        return retCd;
    }

    /**
     * <br>[機  能] 終了処理を行います。
     */
    public void exit() {
        indata    = null;
        yearData  = null;
        monthData = null;
        dayData   = null;
    }
	
}
