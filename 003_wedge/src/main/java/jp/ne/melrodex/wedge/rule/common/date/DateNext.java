/*
 * Moves each input date forward by the number of days in the rule parameter, or by one day when
 * the parameter is empty or not an integer. The result is written in the same layout the input
 * used. DateValue parses the value and remembers its layout, while the shared Calendar does the
 * arithmetic, so month and year ends roll over.
 */
package jp.ne.melrodex.wedge.rule.common.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DateNext extends AbstractBusinessRule {

    /**
     * <br>[機  能] データ入出力を設定します。
     * @return int 設定結果
     */
    public int getIOParameter() {
        return 1;
    }

    /**
     * <br>[機  能] 処置を実行します。
     * @return int 返却コード
     */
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
        
        Calendar    cal = new GregorianCalendar();
        DateValue   dv  = new DateValue();
        

        for (int i = 0; i < size; i++) {
            dv.setValue(valueList[i]);
            dv.getCalendar(cal);
            if ( cal == null ) {
                return 1;
            }
            //日付を進める（ルールパラメータで日数指定、既定は1日）
            int addDate = 1;
            // The parameter is re-read for every value, and a negative number moves dates
            // backward.
            if ( this.getRuleParameter().length() > 0 ) {
               try {
                    addDate = Integer.parseInt(this.getRuleParameter());
               } catch(Exception d) {
                    addDate = 1;
               }
            }
            cal.add(Calendar.DAY_OF_MONTH, addDate);
            // getStringDate(cal) also stores the new date in dv. For example, 2024/02/28 with
            // parameter 2 gives 2024/03/01.
            out.addValue(dv.getStringDate(cal));
        }
        return retCd;
    }
  
    /**
     * <br>[機  能] 終了処理を行います。
     */
    public void exit() {
    }
}
