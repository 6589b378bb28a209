/*
 * Bundles the objects of one servlet request so that processing run before the main transaction
 * can reach them through one record. The constructor only stores references. Most getters return a
 * stored reference or read through to the manager or control record. getInRecord is the exception:
 * it parses the incoming SendObject on its first call and caches the list.
 */
package jp.ne.melrodex.wedge.run.common.extension.commonprocess;

import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletConf;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletManager;

/**
 * プリ共通処理向けもレコードのデフォルト実装
 * 
 */
public class RunServletRequestCommonProcessRecordImpl
        implements
            RunServletRequestCommonProcessRecord {

    protected RunServletManager manager = null;
    protected ControlRecord ctlRec = null;
    protected HttpServletRequest req = null;
    protected ServletContext context = null;
    protected Properties param = null;
    protected SendObject sendObj = null;
    protected RunServletConf runServletConf = null;
    protected ExchangerInterface apExchanger = null;
    protected ExchangerInterface regExchanger = null;
    /**
     * Stays null until getInRecord first succeeds, then holds the result of that single parse.
     */
    protected List inRecord = null;


    /**
     * コンストラクタ
     * @param manager
     * @param registExchanger
     * @param apExchanger
     * @param ctlRec
     * @param req
     * @param context
     * @param param
     * @param sendObj
     * @param runServletConf
     */
    public RunServletRequestCommonProcessRecordImpl(RunServletManager manager,
            ExchangerInterface registExchanger, ExchangerInterface apExchanger, ControlRecord ctlRec,
            HttpServletRequest req, ServletContext context, Properties param, SendObject sendObj,
            RunServletConf runServletConf) {
        this.manager = manager;
        // The registration exchanger is kept apart from the application exchanger: only it parses
        // the input records, while getExchanger returns only the application one.
        this.regExchanger = registExchanger;
        this.apExchanger = apExchanger;
        this.ctlRec = ctlRec;
        this.req = req;
        this.context = context;
        this.param = param;
        this.sendObj = sendObj;
        this.runServletConf = runServletConf;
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


    public List getInRecord() throws Exception {
        if (inRecord == null) {
            // Parsing happens once, so later calls return the same List and a change one caller
            // makes to it is seen by every other caller. If parsing throws, the field stays null
            // and the next call tries again.
            inRecord = regExchanger.parseIdataRecord(sendObj, false);
        }
        return this.inRecord;
    }


    public HttpServletRequest getSevletRequest() {
        return this.req;
    }


    public ServletContext getServletContext() {
        return this.context;
    }


    public RunServletConf getRunServletConfig() {
        return this.runServletConf;
    }


    /**
     * Not cached here; each call asks the manager, so the result reflects the manager's current
     * map.
     */
    public OptionalDataMap getOptionalData() {
        return this.manager.getOptionalDataMap();
    }


    /**
     * This and getTransactionName read the control record on every call, so they follow any change
     * made to it after construction.
     */
    public String getServerPackageName() {
        return this.ctlRec.getServerSubName();
    }


    public String getTransactionName() {
        return this.ctlRec.getServerTran();

    }
}
