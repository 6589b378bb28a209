/*
 * Reformats each input date into the pattern given as the rule parameter, or into yyyyMMdd when
 * the parameter is empty, and rejects dates that do not exist. Each value is parsed by DateValue
 * and loaded into one Calendar that is reused for the whole record. It is then checked against the
 * parsed parts before being formatted.
 */
package jp.ne.melrodex.wedge.rule.common.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DateFormatChange extends AbstractBusinessRule {

    public int execute() {
        return loopInOutRecord();
    }

    protected int loopInOutRecordSub(DataInterface in, DataInterface out, int index) {
        //項目配列の数を元に、入力データ格納配列を作成
        String [] data = new String[in.getSize()];
        //入力データ格納
        for (int i = 0; i < data.length; i++) {
            data[i] = in.getValue(i);
        }

        Calendar cal = new GregorianCalendar();
        DateValue dv = new DateValue();
        
        out.clear();
        String format = "yyyyMMdd";
        if ( !this.getRuleParameter().equals("")) {
            format = this.getRuleParameter();
        }
        // SimpleDateFormat throws IllegalArgumentException when the parameter is not a valid
        // pattern.
        DateFormat formatter = new SimpleDateFormat(format);
        for ( int i = 0 ; i < data.length ; i++ ) {
            dv.setValue(data[i]);
            // The parsed year, month and day are kept whatever separator the input used; only the
            // type is forced to YYYYMMDD.
            dv.setType(DateValue.TYPE_YYYYMMDD);
            String dt = dv.getStringDate();
            //フォーマットされる前の値を保持
            int yyyy = dv.getYear();
            int mm   = dv.getMonth();
            int dd   = dv.getDay();
            
            //計算処理
            cal = dv.getCalendar(cal);

            //月数、日数が自動補正されていないかチェック
            if ( 
                    yyyy != cal.get(Calendar.YEAR) ||
                    mm != cal.get(Calendar.MONTH) + 1 ||
                    dd != cal.get(Calendar.DAY_OF_MONTH) 
               ) {
                // The calendar is lenient, so an impossible date rolls over. For example, 20230231
                // becomes 3 March 2023, the month no longer equals 2, and the exception ends the
                // record.
                throw new RuntimeException( "日付が不正です。Value = " + data[i] );
            }
            
            // Hour, minute and second keep the values from when cal was created, which shows only
            // if the pattern contains time fields.
            out.addValue(formatter.format(cal.getTime()));
        }        
            
        return 1;
    }

    /**
     * <br>[機  能] データ入出力を設定します。
     * @return int 設定結果
     */
    public int getIOParameter() {
        return 1;
    }

    /**
     * <br>[機  能] 終了処理を行います。
     */
    public void exit() {}

}
