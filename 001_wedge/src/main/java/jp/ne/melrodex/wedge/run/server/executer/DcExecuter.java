/*
 * Runs one DC (database control) call against a named DB through that DB's server main and
 * exchanger, with trace logging and profiling around it. execute first lets an optional parameter
 * rule rewrite the target DB and SQL. When the DB is not yet registered, it gets a connection by
 * running a nested Start executer. It then exports the input record, calls the DC with retry on
 * RMI connection errors, and imports the result into the output record. Status "1" is normal; any
 * other value is returned early, and thrown errors propagate to the caller.
 */
package jp.ne.melrodex.wedge.run.server.executer;

import java.rmi.ConnectException;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerProfile;

/**
 * DC（データベースコントロール）を実行する
 */
public class DcExecuter extends AbstractServerExecuter {

	/**
	 * Input is exported before the DC call and output receives the imported result; the nested
	 * connection executer uses one record for both.
	 */
	protected XM_DataRecord    m_InputRecord;
	protected XM_DataRecord    m_OutputRecord;
    protected String           m_DlcpSQL;
    /**
     * Name of the target DB, used as the key into the server control data's DB server mains and
     * exchangers; a parameter rule may replace it.
     */
    protected String           m_ConnectDB;
    protected String           m_DcClass;
    /**
     * Optional rule run before the DC; null means the DB name and SQL are used exactly as set.
     */
    protected ServerRuleExecuter m_SetParamRule;
    
    /**
     * Source of the RMI retry count and interval; when null, the DC is tried once with no wait.
     */
    protected DbServerObjectConfInterface conf;

	public DcExecuter(String uname) {
	    super(uname, null);
        m_msg = "DC_SQL";
	}

	public DcExecuter(String uname, XM_ServerControlData svrCtlData) {
	    super(uname, svrCtlData);
	    
        m_msg = "DC_SQL";
	}

	public void XM_Initialize() {
		super.XM_Initialize();
		// Clearing the rule here keeps a reused executer from running the previous call's rule.
		m_SetParamRule = null;
	}
	
	public void XM_Terminate() {
		super.XM_Terminate();
		try {
		    if (m_InputRecord != null) {
		        m_InputRecord.finalize();
		        m_InputRecord = null;
		    }
		    if (m_OutputRecord != null) {
		        m_OutputRecord.finalize();
		        m_OutputRecord = null;
		    }
	    } catch (Throwable e) {
	      //finalizeでの例外は握りつぶす
	    } finally {
		    if (m_DlcpSQL != null) {
		    	m_DlcpSQL = null;
		    }
		    m_SetParamRule = null;
		}
	}

	public String getXM_ClassName() {
		return "XM_Dlcp";
	}

	public String execute() throws Exception, Throwable {
	    String status = "1";
		// The same array is reused for the end trace, with element 0 changed to XD_END in the
		// finally block.
		String[] logTrace = {"XD_START", m_ConnectDB};
		try {
		    //traceログ開始時出力
            XM_ServerTraceLog.XM_traceIOLog(this, logTrace);

            //SQLを更新
            if (m_SetParamRule != null) {
                m_SetParamRule.setConnectDB(m_ConnectDB);
                m_SetParamRule.setRuleSQL(m_DlcpSQL);
                // The rule runs with execute type 4 and is reset to 2 afterwards; the DB name and
                // SQL are then read back because the rule may have rewritten them.
                m_SetParamRule.setExecuteType(4);
                status = m_SetParamRule.execute();
                m_SetParamRule.setExecuteType(2);
                m_ConnectDB = m_SetParamRule.getConnectDB();
                m_DlcpSQL = m_SetParamRule.getRuleSQL();
            }
            // Returning here still passes through the finally block, so the end trace is written
            // with the rule's status.
            if (!status.equals("1")) {//処理結果確認（正常以外）
                return status;
            }

            // 処理対象DBが管理リストになく、自身がDC:Startでない場合は、
            // 先にユーティリティのDC:Startで接続を取得してからDCを実行する。
            if (!getControlRecord().getConnectionValues().contains(m_ConnectDB)
                    && !getDcClass().equals("jp.ne.melrodex.wedge.run.db.control.dc.Start")) {
                //DCの実行
                DcExecuter exec = new DcExecuter("ConnectionGet", this.getXM_ServerControlData());
                XM_DataRecord rec = new XM_DataRecord();
                exec.XM_Initialize();
                exec.setXM_ClassName("ConnectionGet");
                exec.setDcClass("jp.ne.melrodex.wedge.run.db.control.dc.Start");
                exec.setXM_Label("ConnectionGet");
                exec.setXM_PhysicalName("ConnectionGet");
                exec.setDlcpSql("");
                exec.setInputRecord(rec);
                exec.setOutputRecord(rec);
                exec.setXM_ServerControlData(this.getXM_ServerControlData());

                exec.setConf(this.conf);
                exec.setConnectDB(this.m_ConnectDB);

                ControlRecord ctlRec = this.getControlRecord();
                
                status = exec.execute();
                ctlRec.setDetailMessage(this, WedgeMessage.getRunServerMessage("CMN_DB_SERVER_MAIN_GET", ctlRec));
                // The null check comes before the status check, so a Start run that leaves no
                // connection id throws even when its status is normal.
                if (ctlRec.getConnectionId() == null) {
                	throw new Exception(WedgeMessage.getRunServerMessage("STR_DB_CONNECT_FAIL"));
                }

                if (!status.equals("1")) {
                    return status;
                }
                //conId管理リストに追加
                this.getXM_ServerControlData().setConnectionId(m_ConnectDB, ctlRec.getConnectionId());
                ctlRec.addConnectionValues(m_ConnectDB);
                ctlRec.addConnectionIds(ctlRec.getConnectionId());

            }
            
			ExchangerInterface exchanger = m_ServerControlData.getXM_DBServerExchanger(m_ConnectDB);
			// The exchanger direction is set to 201 before the export and switched to 202 before
			// the import.
			exchanger.setConnectDirection(201);
			getControlRecord().setDcClass(m_DcClass);

			XM_ServerProfile.XM_Profile(m_ServerControlData, this, " Start exportToDBTransaction", Level.FINEST);
			// The DC class and both transfer class lists are set on the control record before the
			// input is exported with it.
			Object processedData = exportToDBTransaction(exchanger, getControlRecord(), m_InputRecord, m_OutputRecord);
			XM_ServerProfile.XM_Profile(m_ServerControlData, this, " End exportToDBTransaction And DC Execute", Level.FINEST);
			Object executedData = this._executeXM_Server_try(processedData);
			XM_ServerProfile.XM_Profile(m_ServerControlData, this, " End DC Execute And importTransactionData", Level.FINEST);
			getControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("CMN_OUTPUT_RECORD", m_ConnectDB));
            exchanger.setConnectDirection(202);
            //DCの出力で返ってきたConIDに転写するため別のControlRecordでImportを受ける
			if (m_ServerControlData.getExecutingProcessListType() == 5) {
	            ControlRecord crInit = new ControlRecord();
	            try {
	                m_OutputRecord.importDcData(exchanger, executedData, crInit);
	            } finally {
	            	//DCがDC:Startの場合のみクライアントのコントロールを更新
	                if (getDcClass().equals("jp.ne.melrodex.wedge.run.db.control.dc.Start")) {
	                    getControlRecord().setConnectionId(crInit.getConnectionId());
	                }
	            }
	            status = crInit.getServerStatus();
            } else {
                // Other list types import straight into the shared control record and read the
                // status back from it.
                m_OutputRecord.importDcData(exchanger, executedData, getControlRecord());
                status = getControlRecord().getServerStatus();
            }
		} catch (Throwable e) {
		    //エラーは呼び出し元で処理
            status = "2";
            throw e;
		} finally {
			logTrace[0] = "XD_END";
            XM_ServerTraceLog.XM_traceIOLog(this, status, logTrace);
		}
		return status;
	}

    /**
     * DC実行処理を呼び出す。
     * RMI接続エラーの場合は設定に従いリトライする。
     *
     * @param record エクスポート済みの入力データ
     * @return DCの実行結果
     */
    protected Object _executeXM_Server_try(Object record) throws ConnectException, InterruptedException, Exception, Throwable {
        // Number of attempts is the configured max retry plus one, with interval used as
        // milliseconds for Thread.sleep. For example, max retry 2 and interval 1000 give up to
        // three attempts with a one-second sleep after the first and second ConnectException;
        // after the third, the error is logged and rethrown. If reading conf throws, one attempt
        // is made with no wait. A configured max retry below minus one makes retry zero or less,
        // so the loop never runs and null is returned.
        int count = 0;
        Object res = null;
        int retry = 1;
        int interval = 0;

        try {
            if (conf != null) {
                retry = (conf.getRmiConnectionMaxRetry() + 1);
				interval = conf.getRmiConnectionRetryInterval();
			}
        } catch (Throwable t) {
    	    retry = 1;
            interval = 0;
        }
    	while (count < retry) {
    		try {
    			XM_ServerProfile.XM_Profile(m_ServerControlData, this, " Start _executeXM_Server_try", Level.FINEST);
    		    res = this._executeXM_Server(record);
    		    break;
    		} catch (ConnectException e) {
                count++;

                this.getWedgeLog().informationLog(WedgeMessage.getRunServerMessage("XD_RETRY", Integer.toString(count)));

                if (count < retry) {
                    //指定時間Sleepする
                    Thread.sleep(interval);
                } else {
                    ControlRecord cr = this.getControlRecord();
                    cr.setDetailMessage(this, WedgeMessage.getRunServerMessage("XD_MISS"));
                    this.getWedgeLog().errorLog(cr, e);
    				//out of retryとして、ここで接続エラーを再スロー。
    				throw e;
    		    }
    		} catch (Exception e) {
    			throw e;
    		} catch (Throwable t) {
    		    throw t;
    		}
    	}
        return res;
    }

	/**
     * DC実行処理を呼び出す。
     * @param record 実行に必要なDC情報、入力データ等を保持するオブジェクト
     */
    protected Object _executeXM_Server(Object record) throws ConnectException, Exception, Throwable {
        Object res = null;

        try {
            try {
                //接続先DBの未設定チェック
                getControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("CDS_GET_CONNECT_DB", m_ConnectDB));
                // An empty DB name is rejected with a detail message before any lookup.
                if (m_ConnectDB.equals("")) {
                	String nexpMsg = WedgeMessage.getRunServerMessage("CDS_NOSET_DB", m_ConnectDB);
                	getControlRecord().XM_setDetailMsg(this, nexpMsg);
					throw new Exception(nexpMsg);
                }
	            XI_DBServerMain dbMain = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);
	            if (dbMain != null) {//接続ID管理リストから本処理実施権の判定。dbMainが取得できること。
		            // The connection id registered for this DB is stored in control data slot 6
		            // before the DC runs.
		            this.setXM_ControlData(6, m_ServerControlData.getConnectionId(m_ConnectDB));
                    String[] logTrace = {m_ConnectDB, m_DlcpSQL};
					getControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("CDS_CALL_DB_EXECUTE", logTrace));
					XM_ServerProfile.XM_Profile(m_ServerControlData, this, " Start dbServerMain.executeDC", Level.FINEST);
	                res = dbMain.executeDC(m_DlcpSQL, record);
	            } else {
	            	throw new Exception(WedgeMessage.getRunServerMessage("CDS_NOSET_DB", m_ConnectDB));
	            }
      		} catch (ConnectException e) {//RMIコネクションのエラーだけ切り分け
                throw e;
      		} catch (Exception e) {
                //エラーは呼び出し元で処理
                throw e;
      		} catch (Throwable t) {
      		    throw t;
      		}
        } catch (Throwable t) {
            throw t;
        }
        return res;
    }

    /**
     * 入出力レコードのDB転送クラスを設定し、入力データをエクスポートする。
     */
    private Object exportToDBTransaction(ExchangerInterface trans, ControlRecord ctrlDt, XM_DataRecord inRec, XM_DataRecord outRec) throws Exception {
    	// The transfer classes of both records are recorded on the control record so the exported
    	// data carries both input and output definitions.
    	ctrlDt.setDbTransferClassIn(inRec.getDbTransferClasses());
    	ctrlDt.setDbTransferClassOut(outRec.getDbTransferClasses());
        return inRec.exportTransactionData(trans,  ctrlDt);
    }

	public void setInputRecord(XM_DataRecord rec) {
		this.m_InputRecord = rec;
	}

    public XM_DataRecord getInputRecord() {
        return this.m_InputRecord;
    }

	public void setOutputRecord(XM_DataRecord rec) {
		this.m_OutputRecord = rec;
	}

    public XM_DataRecord getOutputRecord() {
        return this.m_OutputRecord;
    }

	public void setDlcpSql(String dlcp) {
		this.m_DlcpSQL = dlcp;
	}

    public String getDlcpSql() {
        return this.m_DlcpSQL;
    }

	/**
	 * Physical DB name; it must be non-empty by the time execute runs and may be replaced by the
	 * parameter rule.
	 */
	public void setConnectDB(String dbPhysicalName) {
		this.m_ConnectDB = dbPhysicalName;
	}

    public String getConnectDB() {
        return this.m_ConnectDB;
    }

	public void setDcClass(String dcClassName) {
		this.m_DcClass = dcClassName;
	}

    public String getDcClass() {
        return this.m_DcClass;
    }
    
	public void setParamRule(ServerRuleExecuter r) {
        this.m_SetParamRule = r;
	}

	public ServerRuleExecuter getParamRule() {
         return this.m_SetParamRule;
	}

    /**
     * @return Returns the conf.
     */
    public DbServerObjectConfInterface getConf() {
        return conf;
    }
    /**
     * @param conf The conf to set.
     */
    public void setConf(DbServerObjectConfInterface conf) {
        // Must be set before execute for the retry settings to take effect; the nested Start
        // executer receives this same object.
        this.conf = conf;
    }
}
