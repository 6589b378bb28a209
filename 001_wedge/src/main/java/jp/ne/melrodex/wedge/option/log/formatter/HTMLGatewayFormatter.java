/*
 * Formats log records as text, choosing a layout by the record's runtime type.
 * formatMessage(LogRecord) dispatches: exception and error records become a separator, timestamp,
 * level, bracketed error code and a message looked up by code, followed by a stack trace when a
 * throwable is attached; plain logic records become the logic class names, a tab and the message;
 * any other record falls back to the parent formatter. Separators, timestamps and throwable text
 * come from DefaultServerFormatter helpers.
 */
package jp.ne.melrodex.wedge.option.log.formatter;

import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.log.LogicErrorLogRecord;
import jp.ne.melrodex.wedge.rule.log.LogicExceptionLogRecord;
import jp.ne.melrodex.wedge.rule.log.LogicLogRecord;

/**
 * ログの出力形式を、アプリケーションサーバ用のHTML出力用に定義したフォーマット
 * です。
 * 
 */
public class HTMLGatewayFormatter extends DefaultServerFormatter {
    
    /**
     * メッセージを整形します。<br>
     * 文字列型、引数型に応じた整形を行います。<br>
     *
     * @param record　クラス名、メソッド名、レベル、メッセージ、スローアブルが設定さ
     *      れたレコード
     * @return String
     */
    public synchronized String formatMessage(LogRecord record) {
        // The checks run from exception to error to plain logic records and the first match wins,
        // so a record passing several checks gets the earlier layout; the method is synchronized,
        // so one instance formats one record at a time through this entry.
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
        // Without a logic class the line starts with the tab; with logical name Order and physical
        // name OrderLogic it starts Order (OrderLogic) before the tab.
        StringBuffer bf = new StringBuffer();
        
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
     * フレームワーク例外を整形します。<br>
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
        // With no throwable the message is looked up by error code alone.
        if (record.getThrown() == null) {
            bf.append(WedgeMessage.getErrorMessage(record.getErrorCode(), args));
        } else {
            String modMessage = 
                WedgeMessage.getRuleMessage(record.getThrown().getClass().getName(), args);
            // A rule message keyed by the throwable's class name is preferred; a null result, or
            // one equal to the class name ignoring case, counts as having no such message.
            if (modMessage == null || modMessage.equalsIgnoreCase(record.getThrown().getClass().getName()) ) {
                // The fallback overwrites the first argument with class name and localized
                // message, for example java.io.IOException:disk full, and formats the error-code
                // message with it.
                args[0] = new StringBuffer().append(record.getThrown().getClass().getName())
                    .append(":")
                    .append(record.getThrown().getLocalizedMessage()).toString();
                modMessage = WedgeMessage.getErrorMessage(record.getErrorCode(), args);
            } 
            bf.append(modMessage);
            //      スローアブル
            bf.append(getLineSeparator()).append(getThrowableString(record.getThrown()));
        }
        // Together with the leading separator this leaves a blank line between consecutive
        // entries.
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
        // Unlike the exception layout, the message always comes from the error code, and the
        // record's return value goes into the argument list.
        bf.append(WedgeMessage.getErrorMessage(record.getErrorCode(), args));
//      スローアブル
        if (record.getThrown() != null) {
            // The stack trace is added only when a throwable is attached, starting on its own line
            // after the message.
            bf.append(getLineSeparator()).append(getThrowableString(record.getThrown()));
        }
        bf.append(getLineSeparator());
        return bf.toString();
        
    }
    
    
}
