/*
 * Writes the first and last day of a month to two output records. The month is taken from the
 * first input value, or is the current month when there is no input record. getIOParameter must
 * run first, because it caches the two output records.
 */
package jp.ne.melrodex.wedge.rule.common.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class GetMonthFirstDayAndEndDay extends AbstractBusinessRule {

    private DataInterface start    = null;
    private DataInterface end      = null;

    public int getIOParameter() {
        start       = this.getOutRecord(0);
        end         = this.getOutRecord(1);
        if ( start == null ||end == null ) {
            return 2;
        }
        return  1;
    }
    
    public int execute() {
        Calendar    cal = null;
        DateValue dv = new DateValue();

        // 日付変換クラスのセットアップ。
        dv.setType(DateValue.TYPE_YYYYMMDD);
        dv.setSeparator("/");
        
        //入力情報が存在しない場合、本日情報を自動で作成する
        if (this.getInRecord().size() != 0) {
            //入力情報をもとに日付変換
            dv.setValue(this.getInRecord(0).getValue());
            cal = dv.getCalendar();
        } else {
            cal = new GregorianCalendar();
        }

        //現在の日付を「1」にする
        cal.set(Calendar.DATE, 1);
        // The output layout follows the input's, since setValue replaces the YYYYMMDD type set
        // above; with no input it stays YYYYMMDD.
        start.setValue(dv.getStringDate(cal));
        //翌月1日の前日を月末日とする。
        cal.add(Calendar.MONTH, 1);
        // Example: 20240215 gives 20240201; adding a month gives 20240301, and one day earlier is
        // 20240229.
        cal.add(Calendar.DATE, -1);
        end.setValue(dv.getStringDate(cal));
        return 1;
    }

    public void exit() {
        start    = null;
        end      = null;
    }
}
