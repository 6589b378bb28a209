/*
 * Passes a message to writeLog. The message is the first input record's getString value, or the
 * rule parameter when getInRecord(0) returns null. Both execute and getIOParameter always return
 * 1.
 */
package jp.ne.melrodex.wedge.rule.common.other;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ログ出力を行うクラス
 */
public class WriteLog extends AbstractCommon {

    public int execute() {
        DataInterface inRecord = getInRecord( 0 );

        if ( inRecord != null )
            writeLog( inRecord.getString() );
        else
            writeLog( getRuleParameter() );

        return 1;
    }

    public int getIOParameter() {
        return 1;
    }

    public void exit() {
    }
}
