/*
 * Turns log records into text, with the layout chosen by the record's runtime type.
 * formatMessage(LogRecord) routes each record: exception and error records get a separator,
 * timestamp, level, bracketed error code and a code-based message, plus a stack trace when a
 * throwable is present; plain logic records get the logic class names, a tab and the message;
 * anything else is left to the parent formatter. Separators, timestamps and throwable text come
 * from DefaultServerFormatter helpers.
 */
package jp.ne.melrodex.wedge.option.log.formatter;

import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.log.LogicErrorLogRecord;
import jp.ne.melrodex.wedge.rule.log.LogicExceptionLogRecord;
import jp.ne.melrodex.wedge.rule.log.LogicLogRecord;

/**
 * ログの出力形式を、バッチ機能の起動モジュール用に定義したフォーマットです。
 * 
 *
 */
public class RunBatchServerFormatter extends DefaultServerFormatter {
    
    /**
     * メッセージを整形します。<br>
     * 文字列型、引数型に応じた整形を行います。<br>
     *
     * @param record　クラス名、メソッド名、レベル、メッセージ、スローアブルが設定さ
     *      れたレコード
     * @return String
     */
    public synchronized String formatMessage(LogRecord record) {
        // The first matching check decides the layout, so the order exception, error, plain logic
        // must be kept; being synchronized, one instance formats only one record at a time through
        // this method.
        if (record instanceof LogicExceptionLogRecord) {
            return formatMessage((LogicExceptionLogRecord) record);
        }
        
        if (record instanceof LogicErrorLogRecord) {
            return formatMessage((LogicErrorLogRecord) record);
        }
        
        if (record instanceof LogicLogRecord) {
            return formatMessage((LogicLogRecord) record);
        }
        
        return super.formatMessage(record);
        
    }

    /**
     * 文字列型のメッセージを整形します。<br>
     *
     * @param record　ログレコード
     * @return String
     */
    protected String formatMessage(LogicLogRecord record) {
        StringBuffer bf = new StringBuffer();
        
        // A null logic class leaves the names out and the line begins with the tab; logical name
        // Order with physical name OrderLogic gives Order (OrderLogic) before it.
        if (record.getLogicClass() != null) {
            bf.append(record.getLogicClass().getLogicalName());
            bf.append(" (").append(record.getLogicClass().getPhysicalName()).append(")");
        }
        String msg = super.formatMessage(record);
        bf.append("\t");
        bf.append(msg);
        bf.append(lineSeparator);
        
        return bf.toString();
    }

    
    /**
     * ロジック例外を整形します。<br>
     *
     * @param record　　ログレコード
     * @return String
     */
    protected String formatMessage(LogicExceptionLogRecord record) {
        StringBuffer bf = new StringBuffer();
        
        bf.append(getLineSeparator());
//      日時
        bf.append(getSystemDate(record));
        bf.append(" ");
//      ロギングレベル
        bf.append(record.getLevel().getName());
//      エラーコード
        bf.append(": [").append(record.getErrorCode()).append("]");
//      メッセージ
        Object[] args = getDefaultMessageArgs(record.getLogicClass(), record.getMessage(), 2);
        // Without a throwable only the error-code message is used.
        if (record.getThrown() == null) {
            bf.append(WedgeMessage.getErrorMessage(record.getErrorCode(), args));
        } else {
            String modMessage = 
                WedgeMessage.getRuleMessage(record.getThrown().getClass().getName(), args);
            // A message registered under the throwable's class name wins; when the lookup yields
            // null or just the class name again, ignoring case, it is treated as missing.
            if (modMessage == null || modMessage.equalsIgnoreCase(record.getThrown().getClass().getName()) ) {
                // In that case the first argument is replaced by class name, colon and localized
                // message, such as java.io.IOException:disk full, and the error-code message is
                // formatted instead.
                args[0] = new StringBuffer().append(record.getThrown().getClass().getName())
                    .append(":")
                    .append(record.getThrown().getLocalizedMessage()).toString();
                modMessage = WedgeMessage.getErrorMessage(record.getErrorCode(), args);
            } 
            bf.append(modMessage);
            //      スローアブル
            bf.append(getLineSeparator()).append(getThrowableString(record.getThrown()));
        }
        // The closing separator plus the opening one puts a blank line between entries.
        bf.append(getLineSeparator());
        return bf.toString();
    }

    /**
     * ログ出力クラスのエラーメッセージを整形します。<br>
     *
     * @param record　　ログレコード
     * @return String
     */
    protected String formatMessage(LogicErrorLogRecord record) {
        StringBuffer bf = new StringBuffer();
        
        bf.append(getLineSeparator());
//      日時
        bf.append(getSystemDate(record));
        bf.append(" ");
//      ロギングレベル
        bf.append(record.getLevel().getName());
//      エラーコード
        bf.append(": [").append(record.getErrorCode()).append("]");
//      メッセージ
        Object[] args = 
            getDefaultMessageArgs(record.getLogicClass(), record.getMessage(), record.getReturnValue());
        // The message here is always taken from the error code, with the record's return value
        // among the arguments.
        bf.append(WedgeMessage.getErrorMessage(record.getErrorCode(), args));
//      スローアブル
        if (record.getThrown() != null) {
            // A stack trace follows the message on its own line only when the record carries a
            // throwable.
            bf.append(getLineSeparator()).append(getThrowableString(record.getThrown()));
        }
        bf.append(getLineSeparator());
        return bf.toString();
        
    };
    
    
}
