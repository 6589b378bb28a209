/*
 * Gives processing run after the main transaction access to both sides of one servlet exchange:
 * request and response, incoming and outgoing SendObjects, and shared configuration. Input and
 * output records are parsed lazily from their SendObjects and cached. Output can be written back
 * in two ways. setResponseSendObj copies the cached outRecord into a given SendObject, but only
 * after getOutRecord has parsed it. setOutputRecord replaces the outgoing SendObject's data with a
 * caller-supplied list. setResponseOptionalData moves optional data from a SendObject into the
 * manager's map.
 */
package jp.ne.melrodex.wedge.run.common.extension.commonprocess;

import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.run.common.exchanger.base.AbstractIexchanger;
import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletResponseCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletConf;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletManager;

/**
 * ポスト共通処理向けもレコードのデフォルト実装
 */
public class RunServletResponseCommonProcessRecordImpl
        implements
            RunServletResponseCommonProcessRecord {

    protected RunServletManager manager = null;
    protected ControlRecord ctlRec = null;
    protected HttpServletRequest req = null;
    protected HttpServletResponse res = null;
    protected ServletContext context = null;
    protected Properties param = null;
    protected SendObject inSendObj = null;
    protected SendObject outSendObj = null;
    protected RunServletConf runServletConf = null;
    protected ExchangerInterface apExchanger = null;
    protected ExchangerInterface regExchanger = null;
    protected List inRecord = null;
    protected List outRecord = null;
    /**
     * Set only when getOutRecord parses the output; setResponseSendObj uses it to tell whether
     * callers could have edited the cached records.
     */
    protected boolean isOutRecordReferenced = false;


    /**
     * コンストラクタ
     * @param manager
     * @param registExchanger
     * @param apExchanger
     * @param ctlRec
     * @param req
     * @param res
     * @param context
     * @param param
     * @param inSendObj
     * @param outSendObj
     * @param runServletConf
     */
    public RunServletResponseCommonProcessRecordImpl(RunServletManager manager,
            ExchangerInterface registExchanger, ExchangerInterface apExchanger,
            ControlRecord ctlRec, HttpServletRequest req, HttpServletResponse res,
            ServletContext context, Properties param, SendObject inSendObj, SendObject outSendObj,
            RunServletConf runServletConf) {
        this.manager = manager;
        this.apExchanger = apExchanger;
        this.regExchanger = registExchanger;
        this.ctlRec = ctlRec;
        this.req = req;
        this.res = res;
        this.context = context;
        this.param = param;
        this.inSendObj = inSendObj;
        this.outSendObj = outSendObj;
        this.runServletConf = runServletConf;
    }


    public List getInRecord() throws Exception {
        if (inRecord == null) {
            // Input records are parsed with the registration exchanger and cached, so repeated
            // calls return the same List.
            inRecord = regExchanger.parseIdataRecord(inSendObj, false);
        }
        return this.inRecord;
    }


    public List getOutRecord() throws Exception {
        // With no outgoing SendObject this returns null on every call and never sets the
        // referenced flag. Unlike the input side, output is parsed with the application exchanger.
        if (outSendObj != null && outRecord == null) {
            outRecord = apExchanger.parseIdataRecord(outSendObj, false);
            isOutRecordReferenced = true;
        }
        return this.outRecord;
    }


    public ExchangerInterface getExchanger() {
        return this.apExchanger;
    }


    public ControlRecordInterface getControlRecord() {
        return this.ctlRec;
    }


    public Properties getParameter() {
        return this.param;
    }


    public EngineManagerInterface getManager() {
        return this.manager;
    }


    public HttpServletRequest getSevletRequest() {
        return this.req;
    }


    public HttpServletResponse getServletResponse() {
        return this.res;
    }


    public ServletContext getServletContext() {
        return this.context;
    }


    public RunServletConf getRunServletConfig() {
        return this.runServletConf;
    }


    public OptionalDataMap getOptionalData() {

        return this.manager.getOptionalDataMap();
    }


    public Hashtable getOutReserve(boolean binary) {

        // Reads straight from the outgoing SendObject and passes the binary flag through
        // unchanged.
        return this.outSendObj.getReserve(binary);
    }


    public String getServerPackageName() {
        return this.ctlRec.getServerSubName();
    }


    public String getTransactionName() {
        return this.ctlRec.getServerTran();

    }


    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletResponseCommonProcessRecord#setResponseSendObj(jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject)
     */
    public void setResponseSendObj(SendObject sendObj) throws Exception {
        // If getOutRecord was never called, the records cannot have been edited through this
        // record, so the given SendObject is left as it is.
        if (isOutRecordReferenced) {
            if (regExchanger instanceof AbstractIexchanger) {
                // セットする前に現在セットされているSendObjectを削除する。
                AbstractIexchanger exchanger = (AbstractIexchanger)regExchanger;
                // Clearing first means the SendObject ends up holding only the cached outRecord,
                // not its old data followed by a second copy.
                sendObj.getSendDatas().clear();
                exchanger.addItemRecord(sendObj, outRecord);
            } else {
                // Reached only when output was referenced and the registration exchanger is not an
                // AbstractIexchanger, because addItemRecord is needed to write the records back.
                throw new Exception(
                        "Exchanger \u304c AbstractIexchanger \u3092\u7d99\u627f\u3057\u3066\u3044\u306a\u3044\u5834\u5408\u306f\u51e6\u7406\u3092\u7d9a\u884c\u3067\u304d\u307e\u305b\u3093\u3002");
            }
        }
    }


    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletResponseCommonProcessRecord#setResponseOptionalData(jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject)
     */
    public void setResponseOptionalData(SendObject outSendObj) {
        // The registration exchanger reads optional data from the given SendObject into the
        // manager's shared map, not into a map owned by this record.
        regExchanger.parseOptionalDataMap(outSendObj, manager.getOptionalDataMap());
    }


    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletResponseCommonProcessRecord#setOutputRecord(java.util.List)
     */
    public void setOutputRecord(List newOutRecord) {
        // １．現在の想定しているOutRecordをクリアしてしまう
        List sendDatas = outSendObj.getSendDatas();
        // The list from getSendDatas is emptied and refilled in place, so its identity is kept.
        // The cached outRecord is not changed by this call.
        sendDatas.clear();
        // ２．そして、引数のリストをOutRecordとして登録する。
        sendDatas.addAll(newOutRecord);
    }
}
