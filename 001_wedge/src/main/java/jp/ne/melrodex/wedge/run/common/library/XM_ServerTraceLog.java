/*
 * Writes execution traces for server-side components into a shared log by streaming text through a
 * pipe. Every public trace method first checks a trace flag and returns silently unless it equals
 * "ON". The flag is either a control record's trace mode, a caller-supplied mode, or the entry at
 * position 14 of an executer's server control data. When tracing is on, a method opens a
 * PipedWriter, connects a PipedReader to it, hands the reader and a control record to the static
 * wedgeLog's severSubTraceLogAsync, writes formatted text, and closes the writer in a finally
 * block. Message text comes from getMsg, and record contents are rendered by
 * XM_DataRecordToTraceStr according to the level held in the static conf.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.io.PipedReader;
import java.io.PipedWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.batch.executer.DcIOExecuter;
import jp.ne.melrodex.wedge.run.common.exchanger.library.ExchangerLibrary;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.library.XM_Constant;
import jp.ne.melrodex.wedge.run.server.executer.CallStranExecuter;
import jp.ne.melrodex.wedge.run.server.executer.DcExecuter;
import jp.ne.melrodex.wedge.run.server.executer.ServerDecisionTableExecuter;
import jp.ne.melrodex.wedge.run.server.executer.ServerRuleExecuter;

/**
 * Every method and field is static, so the class works as a holder for the shared log and
 * configuration. Constructing an instance only replaces the shared wedgeLog.
 */
public class XM_ServerTraceLog{

    /**
     * Log that receives every trace pipe, shared by all callers. Whichever of the constructor or
     * setWedgeLog runs last decides its value. It must be set before any trace method runs with
     * tracing on, because each of them calls severSubTraceLogAsync on it.
     */
    public static WedgeLog2 wedgeLog;
    /**
     * Supplies the trace level and the row and character limits used by XM_DataRecordToTraceStr.
     * When it is null, records are traced at the full level.
     */
    public static ServerConf conf;

    /**
     * システム属性から行区切り文字列を取得
     */
    protected static String newLine = System.getProperty("line.separator","\r\n");

    //*********************************************************************************
    //コンストラクタ
    //*********************************************************************************
    public XM_ServerTraceLog(WedgeLog2 wedgeLog){
        // Assigns the static field through the instance, so creating any instance changes the log
        // used by every static trace method in the process.
        this.wedgeLog = wedgeLog;
    }

    //*********************************************************************************
    //WedgeLog・ServerConfのstatic変数のsetter
    //*********************************************************************************

    public static void setWedgeLog(WedgeLog2 wedgeLog){
        // Same effect as the constructor, without creating an instance.
        XM_ServerTraceLog.wedgeLog = wedgeLog;
    }

    public static void setConf(ServerConf conf){
        // May be left unset; XM_DataRecordToTraceStr then treats the level as full and never reads
        // the row or character limits.
        XM_ServerTraceLog.conf = conf;
    }

    //その他
    //**************************************************************
    //static String getMsg(String[] str)
    //**************************************************************
    protected static String getMsg(String[] str){
        // str[0] is the message key and any further elements are the message parameters. str must
        // be non-null and have at least one element, since str[0] is read in both branches.
        String out = "";
        if (str.length > 1){
            // Copies everything after the key. For example, {"KEY","a","b"} yields parameters
            // {"a","b"} and is resolved as getRunServerMessage("KEY", {"a","b"}).
            String[] value = new String[str.length - 1];
            for (int i = 0; i < value.length; i++){
                value[i] = str[i + 1];
            }
            out = WedgeMessage.getRunServerMessage(str[0], value);
            value = null;
        }else{
            // A lone key is resolved through the single-argument overload, without parameters.
            out = WedgeMessage.getRunServerMessage(str[0]);             
        }
        return out;
    }

    // 外部I/Oの動作トレースの出力
    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(Object data,String[] ar,ExchangerInterface wi,ControlRecord cr)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //data:データ
    //ar:メソッド名
    //wi:ExchangerInterface
    //cr :ControlRecord
    //cr のトレースモードが"ON"でない時はなにもしない。
    //***********************************************************************************************************************************************************
    public static void XM_traceIOLog(Object data,String[] ar,ExchangerInterface wi,ControlRecord cr) throws Exception{
        // The null test comes first so that the equals call below cannot throw. The control record
        // itself is not screened in this overload, so cr must be non-null.
        if (cr.getTraceMode() == null)return;
        if (!cr.getTraceMode().equals("ON"))return;

        // The data is parsed into a list of Idata entries through the exchanger before the pipe is
        // opened. A parse failure therefore throws without anything reaching the log.
        List recode = wi.parseIdataRecord(data,false);

        // out is declared outside the try so that finally can close it. It stays null only if the
        // PipedWriter constructor itself throws.
        PipedWriter out = null;
        try{
            out = new PipedWriter();
            // The reader is connected before any write, because writing to an unconnected
            // PipedWriter throws. The log receives the reader before the first write so its side
            // can drain the pipe, since writes beyond the pipe buffer wait until the reader
            // consumes them.
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(cr,in);

            // The trailing four spaces indent only the first control record line; the lines after
            // it start at the margin.
            out.write(getMsg(ar) + newLine +"    ");
            XM_traceToStr(cr,recode,out);

        }finally{
            // Closing the writer in finally ends the stream for the reader even when a write or
            // formatting call throws, so the reading side sees end of input instead of waiting for
            // more text.
            if (out != null) out.close();
        }
    }
   
    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(ControlRecord cr,String status,String[] ar)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //cr:制御レコード
    //status:ステータス
    //ar:メソッド名
    //***********************************************************************************************************************************************************
    public static void XM_traceIOLog(ControlRecord cr,String status,String[] ar) throws Exception{
        // Unlike the data-record overload, this one also accepts a null control record and returns
        // without tracing.
        if (cr == null || cr.getTraceMode() == null)return;
        if (!cr.getTraceMode().equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(cr,in);

            out.write(getMsg(ar)+newLine);
            // The status is written as its resolved name followed by the raw code in brackets, as
            // status = name[code], on its own indented line.
            out.write("    status = "+XM_Constant.getServerStatusName(status)+"["+status+"]"+newLine+"    ");
            // The whole control record is appended as the single string produced by its toSource
            // method.
            out.write( XM_traceToStr(cr));
        }finally{
            if (out != null) out.close();
        }

    }

    //***********************************************************************************************************************************************************
    //String XM_traceToStr(ControlRecord cr)
    //<<処理00>>XM_ControlRecordの情報を文字列に変換する。
    //***********************************************************************************************************************************************************
    public static String XM_traceToStr(ControlRecord cr){
        // Wraps cr.toSource() in a buffer and returns it unchanged; cr must be non-null.
        StringBuffer buf = new StringBuffer();
        buf.append(cr.toSource());
        return buf.toString();
    }

    //***********************************************************************************************************************************************************
    //static void XM_traceToStr(ControlRecord cr,List record,PipedWriter out) throws Exception
    //制御レコードとデータレコードの内容をライターに出力する。
    //<<引数>>
    //cr :制御レコード
    //record:データレコード
    //out：出力先のライター
    //***********************************************************************************************************************************************************
    public static void XM_traceToStr(ControlRecord cr,List record,PipedWriter out) throws Exception{
        // Writes one line per control value, in index order from 0 to getSize()-1.
        for (int i = 0; i < cr.getSize(); i++){
            out.write("ControlRecord["+ i +"] = " + cr.getControlValue(i)+newLine);
        }

        // record must be non-null; an empty list writes only the control record lines.
        int recSize = record.size();
        for (int i = 0; i < recSize; i++){
            // Each list element is cast to Idata, so the list must hold only Idata or null
            // entries.
            Idata id = (Idata)record.get(i);
            out.write("ItemData["+i+"] = ");
            // A null item, an item of size zero, or one whose getString() is null prints as the
            // literal null instead of values.
            if (id != null
                   && id.getSize() != 0
                   && id.getString() != null){
                // wk supplies the comma only from the second value on, so an item holding A and B
                // prints as ItemData[0] = A,B with no leading comma.
                String wk = "";
                int size = id.getSize();
                for (int j = 0;j < size;j++){
                    out.write(wk+id.getString(j));
                    wk = ",";
                }
            }else{
                out.write("null");
            }
            // Every item, null or not, ends with a line separator.
            out.write(newLine);
        }
    }

    // トランザクション単位の外部I/Oの動作トレースの出力
    //***********************************************************************************************************************************************************
    //void XM_traceIOLogTran(Object data,String[] ar,ControlRecord cr)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //data:データ
    //ar:メソッド名
    //cr:ControlRecord
    //***********************************************************************************************************************************************************
    public static void XM_traceIOLogTran(Object data,String[] ar,ControlRecord cr) throws Exception{
        // No record parsing happens here. The data is written as the text from
        // ExchangerLibrary.getInformation, directly after the message line.
        if (cr == null)return;
        if (cr.getTraceMode() == null || !cr.getTraceMode().equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(cr,in);

            out.write(getMsg(ar) + newLine + ExchangerLibrary.getInformation(data));

        }finally{
            if (out != null)out.close();
        }

    }

    //***********************************************************************************************************************************************************
    //void XM_EndtraceIOLogTranToAray(String traceMode,Object data,String[] ar,ControlRecord cr)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //traceMode:"ON"でない時はなにもしない。
    //data:データ
    //ar:メソッド名
    //cr:ControlRecord
    //***********************************************************************************************************************************************************
    public static void XM_EndtraceIOLogTranToAray(String traceMode,Object data,String[] ar,ControlRecord cr) throws Exception{
        // The trace flag comes from the traceMode argument rather than from cr. cr is only passed
        // through to the log and is not inspected here.
        if (traceMode == null)return;
        if (!traceMode.equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(cr,in);

            // Output order is the message, an empty line, the original-data heading, the data
            // text, then the transaction-end message. The heading and end message each come from a
            // fixed message key.
            out.write(getMsg(ar) + newLine);
            out.write(newLine);
            out.write(WedgeMessage.getRunServerMessage("STL_ORIGINAL_DATA"));
            out.write(ExchangerLibrary.getInformation(data));
            out.write(WedgeMessage.getRunServerMessage("STL_TRAN_END"));
        }finally{
            if (out != null)out.close();
        }

    }

    //***********************************************************************************************************************************************************
    //Vector getVector(String[] msg)
    //文字の配列の情報をベクトルに格納する。
    //<<引数>>
    //msg:メッセージの配列
    //***********************************************************************************************************************************************************
    public static Vector getVector(String[] msg){
        // Returns null for a null array rather than an empty Vector. Otherwise it copies the
        // elements in array order into a Vector sized exactly to the array.
        if (msg == null)return null;
        Vector ret = new Vector(msg.length);
        for(int i=0;i<msg.length;i++){
            ret.add(msg[i]);
        }
        return ret;
    }
    
    // データレコードの内容をトレースレベル(full/option/その他)に応じて出力する
    public static void XM_DataRecordToTraceStr(HashVector hash,PipedWriter out,String tittle) throws Exception{

        // at holds the separator written before each value: empty for the first value of a field
        // and a comma afterwards.
        String at = "";
        Enumeration e;
        Object o = null;
        int k = 0;
        int traceLineMax = 0;
        int traceCharMax = 0;
        // A null record writes nothing at all, not even the title line.
        if (hash == null)return;
        

        XM_Data data = null;
        String traceLevel;
        // With no configuration loaded the full level is used, so the branches below only
        // dereference conf when it is non-null. The level string returned by conf must be non-null
        // for the equals calls to work.
        if (conf == null){
            traceLevel="full";
        }else{
            traceLevel = conf.getTraceLevel();
        }

        // At the full level, every row of every field is printed in brackets, separated by commas,
        // with one line per field in the form logicalName(physicalName) = [v0],[v1].
        if(traceLevel.equals("full")){
            out.write(newLine
                +"    "
                +tittle+" Record : "+newLine);
            for(e = hash.elements(); e.hasMoreElements();) {
                // Each element must be an XM_Data, since the enumeration values are cast without a
                // check.
                data = (XM_Data)e.nextElement();
                at = "";
                out.write( "        "+data.getLogicalName()+"("+data.getPhysicalName()+") = ");
                // A field with zero rows prints its name followed by an empty value list.
                for (int i = 0; i < data.getXM_RowSize();i++){
                    out.write( at + "[" + data.getString(i) +"]");
                    at = ",";
                }
                out.write( newLine);
            }
        }else if (conf.getTraceLevel().equals("option")){
            out.write(newLine
                +"    "
                +tittle+" Record : "+newLine);
            // At the option level, both limits come from conf. A value of -1 or lower turns the
            // corresponding limit off, because both tests require the limit to be greater than -1.
            traceLineMax = conf.traceRowMax;
            traceCharMax = conf.traceCharMax;
            for(e = hash.elements(); e.hasMoreElements();) {
                data = (XM_Data)e.nextElement();
                at = "";
                out.write("        "+data.getLogicalName()+"("+data.getPhysicalName()+") = ");
                int lineSize;
                // lineSize is the number of rows printed for this field: the row count, or
                // traceRowMax when that is smaller and non-negative.
                if (data.getXM_RowSize() > traceLineMax && traceLineMax > -1){
                    lineSize = traceLineMax;
                }else{
                    lineSize = data.getXM_RowSize();
                }
                // The loop runs over the full row count so that the ... marker can be written when
                // rows remain beyond lineSize. When lineSize equals the row count, no marker
                // appears.
                for (int i = 0; i < data.getXM_RowSize(); i++){
                    // With traceRowMax 2, traceCharMax 3 and rows abc, defgh, x: row 0 prints
                    // [abc] because its length does not exceed 3, and row 1 prints ,[def...]. Row
                    // 2 reaches lineSize and writes ... with no comma before it, giving
                    // [abc],[def...]...
                    if (i >= lineSize){out.write("..."); break;}
                    // A value longer than traceCharMax keeps only its first traceCharMax
                    // characters plus .... With a limit of 0, any non-empty value prints as [...].
                    // Each row value must be non-null, since its length is read.
                    if (data.getString(i).length() > traceCharMax && traceCharMax > -1){
                    out.write(at + "[" + data.getString(i).substring(0,traceCharMax) +"...]");
                    }else{
                    out.write( at + "[" + data.getString(i) +"]");
                    }
                    at = ",";
                }
                out.write( newLine);
            }
        }else{
            // Any other level writes only a title line ending in None Trace, without field values.
            out.write(newLine
                +"    "
                +tittle+" Record : None Trace"
                +newLine);
        }
    }
    
    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(DcExecuter executer,String[] msg)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //executer:データコントローラー
    //msg:メソッド名
    //***********************************************************************************************************************************************************

    public static void XM_traceIOLog(DcExecuter executer,String[] msg) throws Exception{
        // For executers, the trace flag is the entry at position 14 of their server control data.
        // A null entry or anything other than ON disables the trace.
        if (executer.getXM_ServerControlData().getControlData(14) == null)return;
        if (!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            // The log is keyed by the executer's own control record.
            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            out.write(WedgeMessage.getRunServerMessage("STL_DATA_CONTROLER"));
            // The header is label(physicalName) : message, on the same line as the heading text
            // from STL_DATA_CONTROLER.
            out.write(executer.getXM_Label()+"("+executer.getXM_PhysicalName()+") : "+getMsg(msg));

            XM_DataRecordToTraceStr(executer.getInputRecord(),out,"Input");
            // The SQL line follows the input record. This overload without a status traces only
            // the input side.
            out.write(newLine+"    Sql = "+executer.getDlcpSql());

            // The dashed rule closes the entry so that consecutive traces stay visibly separated
            // in the log.
            out.write(newLine+"---------------------------------------"+
                          "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }

    }
    
    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(DcExecuter executer,String status,String[] msg)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //executer:データコントローラー
    //status:ステータス
    //msg:メソッド名
    //***********************************************************************************************************************************************************

    public static void XM_traceIOLog(DcExecuter executer,String status,String[] msg) throws Exception{
        if (executer.getXM_ServerControlData().getControlData(14) == null)return;
        if (!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            out.write(WedgeMessage.getRunServerMessage("STL_DATA_CONTROLER"));
            out.write(executer.getXM_Label()+"("+executer.getXM_PhysicalName()+") : "+getMsg(msg));

            // The status overload adds the status line and traces both the input and output
            // records before the SQL line.
            out.write(newLine+"    status = "+XM_Constant.getServerStatusName(status)+"["+status+"]");
            XM_DataRecordToTraceStr(executer.getInputRecord(),out,"Input");
            XM_DataRecordToTraceStr(executer.getOutputRecord(),out,"Output");
            out.write(newLine+"    Sql = "+executer.getDlcpSql());

            out.write(newLine+"---------------------------------------"+
                          "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }

    }

    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(DcIOExecuter executer,String[] msg)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //executer:データコンバーター(Input/Output)
    //msg:メソッド名
    //***********************************************************************************************************************************************************

    public static void XM_traceIOLog(DcIOExecuter executer,String[] msg) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            out.write(WedgeMessage.getRunServerMessage("STL_DATA_CONTROLER"));
            out.write(executer.getXM_Label()+"("+executer.getXM_PhysicalName()+") : "+getMsg(msg));

            // Only the input record is traced, and unlike the DcExecuter overload no SQL line is
            // written.
            XM_DataRecordToTraceStr(executer.getInputRecord(),out,"Input");

            out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }

    }

    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(DcIOExecuter executer,String status,String[] msg)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //executer:データコンバーター(Input/Output)
    //status:ステータス
    //msg:メソッド名
    //***********************************************************************************************************************************************************

    public static void XM_traceIOLog(DcIOExecuter executer,String status,String[] msg) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            // Uses the STL_DATA_CONTROLER_END heading and traces both records, but writes no SQL
            // line.
            out.write(WedgeMessage.getRunServerMessage("STL_DATA_CONTROLER_END"));
            out.write(executer.getXM_Label()+"("+executer.getXM_PhysicalName()+") : "+getMsg(msg));

            out.write(newLine+"    status = "+XM_Constant.getServerStatusName(status)+"["+status+"]");
            XM_DataRecordToTraceStr(executer.getInputRecord(),out,"Input");
            XM_DataRecordToTraceStr(executer.getOutputRecord(),out,"Output");

            out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }


    }

    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(ServerRuleExecuter executer,String[] msg)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //executer:サーバルールマネージャー
    //msg:メソッド名
    //***********************************************************************************************************************************************************

    public static void XM_traceIOLog(ServerRuleExecuter executer,String[] msg) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            out.write(WedgeMessage.getRunServerMessage("STL_SERVER_RULE"));
            // The physical name in the header comes from the executer's rule object rather than
            // from the executer itself.
            out.write(executer.getXM_Label()+"("+executer.getRule().getPhysicalName()+") : "+getMsg(msg));

            // The Class line has no leading indent, unlike the other detail lines.
            out.write(newLine+"Class = "+executer.getXM_ClassName());
            XM_DataRecordToTraceStr(executer.getRule().getInRecord(),out,"Input");
            XM_DataRecordToTraceStr(executer.getRule().getOutRecord(),out,"Output");

            // Rule input and output records come from the rule object, followed by its parameter.
            out.write(newLine+"    Parameter = "+executer.getRule().getRuleParameter());
            // The SQL and connection lines appear only when the rule SQL is non-null and
            // non-empty.
            if(executer.getRuleSQL() != null && !executer.getRuleSQL().equals("")){
                out.write(newLine+"    SQL = "+executer.getRuleSQL());
                out.write(newLine+"    ConnectionDB = "+executer.getConnectDB());
            }
            out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }
    }

    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(ServerRuleExecuter executer,String status,String[] msg)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //executer:サーバルールマネージャー
    //status:ステータス
    //msg:メソッド名
    //***********************************************************************************************************************************************************

    public static void XM_traceIOLog(ServerRuleExecuter executer,String status,String[] msg) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            // The message is resolved once, before the reader is handed over, and reused for both
            // the header and the detail line. If resolving it throws, the finally block still
            // closes the writer, and the log never receives the reader.
            String methodName = getMsg(msg);

            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            out.write(WedgeMessage.getRunServerMessage("STL_SERVER_RULE_END"));
            out.write(executer.getXM_Label()+"("+executer.getRule().getPhysicalName()+") : "+methodName);

            out.write(newLine+"    status = "+XM_Constant.getServerStatusName(status)+"["+status+"]");
            // Repeats the rule's physical name and the message on an indented line under the
            // status.
            out.write(newLine+"    "+executer.getRule().getPhysicalName()+" : " + methodName);
            XM_DataRecordToTraceStr(executer.getRule().getInRecord(),out,"Input");
            XM_DataRecordToTraceStr(executer.getRule().getOutRecord(),out,"Output");

            out.write(newLine+"    Parameter = "+executer.getRule().getRuleParameter());
            // Besides the rule parameter, this trace records the execute parameter and the server
            // parameter of the control record held by the server control data.
            out.write(newLine+"    ExecuteParam = "+executer.getXM_ServerControlData().getExecuteParameter());
            out.write(newLine+"    ServerParam = "+executer.getXM_ServerControlData().getControlRecord().getServerParameter());
            out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);

        }finally{
            if (out != null)out.close();
        }


    }

    //***********************************************************************************************************************************************************
    //void XM_traceIOLogDcRule(ServerRuleExecuter executer,String status,String[] msg)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //executer:サーバルールマネージャー
    //status:ステータス
    //msg:メソッド名
    //***********************************************************************************************************************************************************

    public static void XM_traceIOLogDcRule(ServerRuleExecuter executer,String status,String[] msg) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            String methodName = getMsg(msg);
            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            out.write(WedgeMessage.getRunServerMessage("STL_SERVER_RULE_END"));
            // Same layout as the ServerRuleExecuter status trace, except that the header uses the
            // executer's own physical name. The SQL and connection lines are also written
            // unconditionally, whatever their values.
            out.write(executer.getXM_Label()+"("+executer.getXM_PhysicalName()+") : "+methodName);

            out.write(newLine+"    status = "+XM_Constant.getServerStatusName(status)+"["+status+"]");
            out.write(newLine+"    "+executer.getRule().getPhysicalName()+" : "+methodName);
            XM_DataRecordToTraceStr(executer.getRule().getInRecord(),out,"Input");
            XM_DataRecordToTraceStr(executer.getRule().getOutRecord(),out,"Output");

            out.write(newLine+"    Parameter = "+executer.getRule().getRuleParameter());
            out.write(newLine+"    ExecuteParam = "+executer.getXM_ServerControlData().getExecuteParameter());
            out.write(newLine+"    ServerParam = "+executer.getXM_ServerControlData().getControlRecord().getServerParameter());
            out.write(newLine+"    SQL = "+executer.getRuleSQL());
            out.write(newLine+"    ConnectionDB = "+executer.getConnectDB());

            out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }

    }

    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(CallStranExecuter executer,String[] msg)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //executer:コールパターンマネージャー
    //msg:メソッド名
    //***********************************************************************************************************************************************************

    public static void XM_traceIOLog(CallStranExecuter executer,String[] msg) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            // The log is keyed by the control record obtained through the server control data,
            // rather than by a control record taken directly from the executer.
            wedgeLog.severSubTraceLogAsync(executer.getXM_ServerControlData().getControlRecord(),in);

            out.write(WedgeMessage.getRunServerMessage("STL_SERVER_TRAN"));
            out.write(executer.getXM_Label()+"("+executer.getXM_PhysicalName()+") : "+getMsg(msg));

            XM_DataRecordToTraceStr(executer.getInputRecord(),out,"Input");
            out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }

    }

    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(CallStranExecuter executer,String status,String[] msg)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //executer:コールパターンマネージャー
    //status:ステータス
    //msg:メソッド名
    //***********************************************************************************************************************************************************

    public static void XM_traceIOLog(CallStranExecuter executer,String status,String[] msg) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
        wedgeLog.severSubTraceLogAsync(executer.getXM_ServerControlData().getControlRecord(),in);

        // Writes the STL_SERVER_TRAN_END heading, then the status line and both the input and
        // output records.
        out.write(WedgeMessage.getRunServerMessage("STL_SERVER_TRAN_END"));
        out.write(executer.getXM_Label()+"("+executer.getXM_PhysicalName()+") : "+getMsg(msg));

        out.write(newLine+"    status = "+XM_Constant.getServerStatusName(status)+"["+status+"]");
        XM_DataRecordToTraceStr(executer.getInputRecord(),out,"Input");
        XM_DataRecordToTraceStr(executer.getOutputRecord(),out,"Output");

        out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }

    }

    //***********************************************************************************************************************************************************
    //void XM_traceIOLog(ServerDecisionTableExecuter executer,String[] msg)
    //指定されたメソッド名をサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //executer:デシジョンテーブル
    //msg:メソッド名
    //***********************************************************************************************************************************************************
    public static void XM_traceIOLog(ServerDecisionTableExecuter executer,String[] msg) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            // Decision table traces carry only the heading and the header line, with no record
            // contents.
            out.write(WedgeMessage.getRunServerMessage("STL_DECISION_TABLE"));
            out.write(executer.getXM_Label()+"("+executer.getXM_PhysicalName()+") : "+getMsg(msg));

            out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }

    }

    //***********************************************************************************************************************************************************
    //static void XM_traceIOLogForCahngeStatus(ControlRecord cr,String oldStatus,String newStatus)
    //ステータスを変える時の動作をトレースマネージャーに出力する。
    //<<引数>>
    //cr:制御レコード
    //oldStatus:変更前ステータス
    //newStatus:変更後ステータス
    //***********************************************************************************************************************************************************
    public static void XM_traceIOLogForCahngeStatus(ControlRecord cr,String oldStatus,String newStatus) throws Exception{
        // cr must be non-null; only a null trace mode is screened.
        if(cr.getTraceMode() == null)return;
        if(!cr.getTraceMode().equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(cr,in);
            // Each status is formatted as code(name), and the two strings become parameters of the
            // STRL_CHANGE_STATUS message in old, new order.
            String[] msg={oldStatus+"("+XM_Constant.getServerStatusName(oldStatus)+")",newStatus+"("+XM_Constant.getServerStatusName(newStatus)+")"};
            out.write(WedgeMessage.getRunServerMessage("STRL_CHANGE_STATUS", msg)+newLine);
        }finally{
            if (out != null)out.close();
        }
    }
    // ファイルI/Oの動作トレースの出力
    public static void XM_traceFileIOLog(DcIOExecuter executer, XM_DataRecord dataRecord, String status, String[] msg,String str) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            out.write(WedgeMessage.getRunServerMessage("STL_FILE_IO"));
            out.write(executer.getXM_Label()+"("+executer.getXM_PhysicalName()+") : "+getMsg(msg));

            out.write(newLine+"    status = "+XM_Constant.getServerStatusName(status)+"["+status+"]");
            // The supplied record is traced under the caller's title str instead of a fixed Input
            // or Output title. XM_DataRecord is passed where a HashVector is expected.
            XM_DataRecordToTraceStr(dataRecord,out,str);

            out.write(newLine+"---------------------------------------"+
                                "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }
    }
    //***********************************************************************************************************************************************************
    //public static void XM_traceIOLog(ControlRecord cr,String[] msg)
    //⇒【障害ＭＳＧ】に表示されるメッセージをサーバ①トレースマネージャーに出力する。
    //<<引数>>
    //cr:制御レコード
    //msg:メッセージ
    //***********************************************************************************************************************************************************
    public static void XM_traceIOLog(ControlRecord cr,String[] msg) throws Exception{
        // cr must be non-null; only a null trace mode is screened.
        if(cr.getTraceMode() == null)return;
        if(!cr.getTraceMode().equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            wedgeLog.severSubTraceLogAsync(cr,in);
            // Only the resolved message is written, with no heading, dashed rule or trailing line
            // break.
            out.write( getMsg(msg));
        }finally{
            if (out != null)out.close();
        }

    }
}
