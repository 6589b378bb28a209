/*
 * Writes the current system date to the first output record, formatted with the rule parameter as
 * a SimpleDateFormat pattern, or with yyyyMMdd when the parameter is empty.
 */
package jp.ne.melrodex.wedge.rule.common.date;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class GetToday extends AbstractBusinessRule {

    DataInterface today  = null;

    public int execute() {
        String   datePattern = "yyyyMMdd";

        //フォーマットのセット
        if ( !this.getRuleParameter().equals("")) {
            datePattern = this.getRuleParameter();
        }
        
        // システム日付を取得
        Date now = new Date();
        
        SimpleDateFormat nowFormat = new SimpleDateFormat(datePattern);
        String nowStr = nowFormat.format(now);

        // today is set only by getIOParameter, which must therefore run before execute.
        today.setValue(nowStr);
        
        return 1;
    }

    public int getIOParameter() {

        today = this.getOutRecord(0);

        if ( today == null ) {
            return 2;
        }
        return  1;
    }
    
    public void exit() {
        today    = null;
    }
}
