/*
 * Turns each log record into a multi-line text block: a dash separator line, a timestamp, the
 * level name, the formatted message, the control record fields when present, current heap usage,
 * and, if a throwable is attached, its stack trace. The line separator is chosen once at
 * construction from a system property. format casts every record to DefaultLogRecord, so only that
 * record type can be formatted.
 */
package jp.ne.melrodex.wedge.run.library.logger.formatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Vector;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.library.logger.record.DefaultLogRecord;

public class DefaultFormatter extends SimpleFormatter {

    /**
     * Groups thousands with no decimals; for example 1234567 bytes prints as "1,234,567".
     */
    private static final String PRINT_MEMORY_FORMAT = "#,##0";

    protected Runtime runtime = null;
    protected String CR = null;

    /**
     * 行区切りを取得。
     * @return プロパティから行区切りが取得できればそれを返却。
     * そうでなければ "line.separator" の値を返却。
     */
    private String getLineSeparator(){
        // The property accepts the names CR, LF or CRLF in any case, or the literal characters;
        // for example "crlf" gives "\r\n". A missing or unknown value falls back to the platform
        // line.separator.
        String prop = System.getProperty("jp.ne.melrodex.wedge.run.library.logger.formatter.DefaultFormatter.line.separator");
        if(prop == null)return System.getProperty("line.separator");
        if(prop.equalsIgnoreCase("CR") || prop.equals("\r"))return "\r";
        if(prop.equalsIgnoreCase("LF") || prop.equals("\n"))return "\n";
        if(prop.equalsIgnoreCase("CRLF") || prop.equals("\r\n"))return "\r\n";
        return System.getProperty("line.separator");
    }

    /**
     * コンストラクタ
     */
    public DefaultFormatter() {
        super();
        runtime = Runtime.getRuntime();
        // The separator is fixed here, so changing the property after this formatter is created
        // has no effect on it.
        CR = this.getLineSeparator();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.util.logging.Formatter#format(java.util.logging.LogRecord)
     */
    public synchronized String format(LogRecord record) {
        StringBuffer buf = new StringBuffer();
        try {
            // A record that is not a DefaultLogRecord throws ClassCastException here; as a
            // RuntimeException it is printed and rethrown by the handler below, so no partial text
            // is returned.
            DefaultLogRecord drLR = (DefaultLogRecord)record;
            //ヘッダ
            buf.append("-------------------------------------------------------------------------------");
            buf.append(CR);
            buf.append("[").append(WedgeLibrary.getCurrentDateTimeStr()).append("]");
            buf.append(CR);
            buf.append("Log Type        : ").append(record.getLevel().getName());
            buf.append(CR);
            buf.append(this.formatMessage(drLR));
            buf.append(CR);
            //コントロールレコード
            if(drLR.getControlRecord()!=null) this.appendControlRecord(buf,drLR.getControlRecord());
            this.appendMemoryStatus(buf);
            //スローラブルを取得し、そのスタックトレースを追加。
            if (record.getThrown() != null) {
                buf.append("Exception       : ").append(record.getThrown().toString());
                buf.append(CR);
                buf.append("StackTrace      : ");
                // The trace is rendered into a string first. If printing it fails, the trace is
                // silently left out while the header lines already in the buffer are kept.
                try {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    record.getThrown().printStackTrace(pw);
                    pw.close();
                    buf.append(sw.toString());
                } catch (Exception ex) {
                }
            }
            // The trailing separator leaves a blank line between consecutive entries.
            buf.append(CR);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Reads fixed positions of the control vector, up to index 32, so the vector must hold at
     * least 33 elements or get throws ArrayIndexOutOfBoundsException, which format rethrows. Null
     * elements print as "null".
     */
    private void appendControlRecord(StringBuffer buf,Vector pCntControl){
        //IPアドレス
        buf.append("Client IP(Pri)   : ").append(pCntControl.get(1));
        buf.append(CR);
        buf.append("Client IP(Glo)   : ").append(pCntControl.get(2));
        buf.append(CR);
        buf.append("WEB IP           : ").append(pCntControl.get(3));
        buf.append(CR);
        //ユーザID
        buf.append("User ID          : ").append(pCntControl.get(32));
        buf.append(CR);
        buf.append("Server Sub       : ").append(pCntControl.get(9));
        buf.append(CR);
        buf.append("Server Revision  : ").append(pCntControl.get(10));
        buf.append(CR);
        buf.append("Transaction      : ").append(pCntControl.get(11));
        buf.append(CR);
        buf.append("Base Server Sub : ").append(pCntControl.get(12));
        buf.append(CR);
        buf.append("Base Server Tran : ").append(pCntControl.get(13));
        buf.append(CR);
        buf.append("Message          : ").append(pCntControl.get(17));

        //プログラム名
        buf.append(CR);
        buf.append("PG Name(Phy)     : ").append(pCntControl.get(29));
        buf.append(CR);
        buf.append("PG Name(Log)     : ").append(pCntControl.get(30));
        buf.append(CR);
        buf.append("BR Class Name    : ").append(pCntControl.get(31));
        //DBエラーコード
        buf.append(CR);
        buf.append("DB Error CD      : ").append(pCntControl.get(19));
        //DBステータス
        buf.append(CR);
        buf.append("DB Status        : ").append(pCntControl.get(20));
        //DBメッセージ
        buf.append(CR);
        buf.append("DB Message       : ").append(pCntControl.get(21));
        //DB更新行数
        buf.append(CR);
        buf.append("DB Update Rows   : ").append(pCntControl.get(22));
        //DB処理行数
        buf.append(CR);
        buf.append("DB Access Rows   : ").append(pCntControl.get(23));
        //DBエラー発生行
        buf.append(CR);
        buf.append("DB Error Row No  : ").append(pCntControl.get(25));
        buf.append(CR);

    }

    /**
     * Shows heap figures taken at format time, for example "Free/TotalMemory:
     * 12,345,678/67,108,864".
     */
    private void appendMemoryStatus(StringBuffer buf){
        long total = runtime.totalMemory();
        long free = runtime.freeMemory();

        DecimalFormat df = new DecimalFormat(PRINT_MEMORY_FORMAT);
        buf.append("Free/TotalMemory: ").append(df.format(free)).append("/").append(df.format(total));
        df = null;
        buf.append(CR);
    }
}
