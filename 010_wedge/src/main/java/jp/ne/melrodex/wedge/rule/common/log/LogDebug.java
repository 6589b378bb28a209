/*
 * Logs at debug level either the first input record's value, read with getStringNN, or the rule
 * parameter when there are no input records. getIOParameter always returns 1.
 */
package jp.ne.melrodex.wedge.rule.common.log;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;

/**
 * ログ出力を行うクラス
 */
public class LogDebug extends AbstractCommon {

    public int getIOParameter() {
        return 1;
    }

    public int execute() throws Throwable {

        if ( getInRecordCount() != 0 ) {
            logDebug( getInRecord( 0 ).getStringNN() );
        } else {
            logDebug( getRuleParameter() );
        }

        return 1;
    }

    public void exit() {
    }
}
