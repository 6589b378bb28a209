/*
 * Holds the shared state of one server-side execution: log and configuration, the data,
 * transaction, decision, Dlcp, rule and call managers (kept as plain Object and cast to
 * XM_ServerManager only at teardown), the control record, per-name DB server and connection-id
 * maps, and batch job values. Construction runs XM_Initialize, which creates the two maps, and
 * callers then fill the other fields through setters. Control-record access comes in two forms:
 * the XM_ methods delegate to an XM_ControlRecord, while setControlRecord, setControlData and
 * getControlData work on a ControlRecord that, once set, also wins in getControlRecord. Teardown
 * runs through XM_Terminate or finalize, or piecewise through XM_TerminateOfBatchSub and
 * XM_TerminateOfBatchJob.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.util.Hashtable;
import java.util.Vector;

import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.server.executer.ServerRuleExecuter;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * Fields are protected, so subclasses can read and replace them directly, bypassing the setters.
 */
public class XM_ServerControlData implements EngineManagerInterface {

    /** オプショナルデータです。 */
    protected OptionalDataMap optionalDataMap = new OptionalDataMap();

    /** @return optionalDataMap を戻します。 */
    public OptionalDataMap getOptionalDataMap() {
        return this.optionalDataMap;
    }

	protected WedgeLog2			m_WedgeLog;
	protected ServerConf		m_ServerConf;
	protected ClassLoadManager	m_ClassLoadManager;
	protected Object			m_MainObject;
	protected Object			m_SubObject;
	/**
	 * These manager fields are typed Object, but the teardown methods cast them to
	 * XM_ServerManager, so a value of any other type causes a ClassCastException there;
	 * m_TranManager is never cast.
	 */
	protected Object			m_DataManager;
	protected Object			m_TranManager;
	protected Object			m_Transaction;
	protected Object			m_DecisionManager;
	protected Object			m_DlcpManager;
	protected Object			m_RuleManager;
	protected Object			m_CallStranManager;
	protected String			m_ExecuteParameter;

	protected XM_ControlRecord	m_ControlRecord;
	/**
	 * Both maps are keyed by name; Hashtable rejects null keys and values with
	 * NullPointerException, so the name and the stored value must both be non-null.
	 */
	protected Hashtable			m_DBServerMains;
	protected Hashtable			m_DBConnectionIds;
	protected String[]			m_TransactionData;
	/**
	 * Plain ints, so both numbers read as 0 until their setters run.
	 */
	protected int				m_BatchControlJobNo;
	protected int				m_BatchControlProgNo;
	protected String[]			m_ArgData;
	protected String			m_JobParam;
	protected Hashtable			m_StepParameter;
	protected int				m_BreakLebel;
	protected String			m_MaxDetailLine;
	protected String			m_SpawnHID;

	/** 2系（001）の呼び名：ログだけで作る（設定は後から） */
	public XM_ServerControlData( WedgeLog2 wedgeLog ) {
		// With a null ServerConf, getServerConf returns null until setServerConf is called.
		this( wedgeLog, null );
	}

	public XM_ServerControlData( WedgeLog2 wedgeLog, ServerConf serverConf ) {
		m_WedgeLog = wedgeLog;
		m_ServerConf = serverConf;

		// Must run before the DB server and connection-id accessors, which dereference the maps
		// created here.
		XM_Initialize();
	}

	/**
	 * A second call replaces both maps with empty ones, dropping every registered DB server and
	 * connection id, and clears the class load manager; all other fields keep their values.
	 */
	public void XM_Initialize() {
		m_ExecuteParameter = "";
		m_ClassLoadManager = null;
		m_DBServerMains = new Hashtable();
		m_DBConnectionIds = new Hashtable();
	}

	public void XM_Terminate() {
		// Runs teardown immediately instead of waiting for the garbage collector; afterwards both
		// maps and the control record are null.
		finalize();
	}

	/**
	 * Called directly by XM_Terminate as well as by the garbage collector, so teardown can run
	 * more than once. A second run skips m_ControlRecord, which the first run set to null.
	 */
	protected void finalize() {
		XM_TerminateOfDataManager();
		// The transaction is only dropped here; unlike XM_TerminateOfBatchSub, this path never
		// calls its XM_Terminate.
		m_Transaction = null;
		XM_TerminateOfDecisionManager();
		XM_TerminateOfDlcpManager();
		XM_TerminateOfServerRuleManager();
		XM_TerminateOfCallStranManager();
		// Skipped if no control record was ever set, or if
		// XM_TerminateOfBatchJob already cleared it.
		if (m_ControlRecord != null) {
			m_ControlRecord.XM_Terminate();
		}
		m_ControlRecord = null;
		// From here on, setXM_DBServerMain, getXM_DBServerMain, setConnectionId and
		// getConnectionId throw NullPointerException until XM_Initialize runs again.
		m_DBServerMains = null;
		m_DBConnectionIds = null;
		m_TransactionData = null;
	}

	/**
	 * Leaves m_ControlRecord alone, which XM_TerminateOfBatchJob handles, and keeps the
	 * m_Transaction field set; m_Transaction must be non-null because
	 * XM_TerminateOfBatchTransaction dereferences it.
	 */
	public void XM_TerminateOfBatchSub() {
		XM_TerminateOfDataManager();
		m_TranManager = null;
		XM_TerminateOfBatchTransaction();
		XM_TerminateOfDecisionManager();
		XM_TerminateOfDlcpManager();
		XM_TerminateOfServerRuleManager();
		XM_TerminateOfCallStranManager();
		m_DBServerMains = null;
		m_DBConnectionIds = null;
	}

	public void XM_TerminateOfBatchJob() {
		// Unlike finalize, there is no null check, so a second call, or a call before
		// setXM_ControlRecord, throws NullPointerException.
		m_ControlRecord.XM_Terminate();
		m_ControlRecord = null;
	}

	/**
	 * Walks the manager's iterator from firstXM_Object, then nextXM_Object until it returns null,
	 * terminating each element; a null manager does nothing, and every element must be an XM_Data.
	 * The four methods below follow the same pattern for their own element types.
	 */
	public void XM_TerminateOfDataManager() {
		XM_Data data;
		XM_ServerManager manager = (XM_ServerManager)m_DataManager;

		if ((manager != null)) {
			data = (XM_Data)manager.m_ObjectIterator.firstXM_Object();
			while ((data != null)) {
				data.XM_Terminate();
				data = (XM_Data)manager.m_ObjectIterator.nextXM_Object();
			}
			manager = null;
		}
	}

	public void XM_TerminateOfDecisionManager() {
		XM_ServerDecisionTable decisionTable;
		XM_ServerManager manager = (XM_ServerManager)m_DecisionManager;

		if ((manager != null)) {
			decisionTable = (XM_ServerDecisionTable)manager.m_ObjectIterator.firstXM_Object();
			while ((decisionTable != null)) {
				decisionTable.XM_Terminate();
				decisionTable = (XM_ServerDecisionTable)manager.m_ObjectIterator.nextXM_Object();
			}
			manager = null;
		}
	}

	public void XM_TerminateOfDlcpManager() {
		XM_Dlcp dlcp;
		XM_ServerManager manager = (XM_ServerManager)m_DlcpManager;

		if ((manager != null)) {
			dlcp = (XM_Dlcp)manager.m_ObjectIterator.firstXM_Object();
			while ((dlcp != null)) {
				dlcp.XM_Terminate();
				dlcp = (XM_Dlcp)manager.m_ObjectIterator.nextXM_Object();
			}
			manager = null;
		}
	}

	public void XM_TerminateOfServerRuleManager() {
		XM_ServerRule serverRule;
		XM_ServerManager manager = (XM_ServerManager)m_RuleManager;

		if ((manager != null)) {
			serverRule = (XM_ServerRule)manager.m_ObjectIterator.firstXM_Object();
			while ((serverRule != null)) {
				serverRule.XM_Terminate();
				serverRule = (XM_ServerRule)manager.m_ObjectIterator.nextXM_Object();
			}
			manager = null;
		}
	}

	public void XM_TerminateOfCallStranManager() {
		XM_CallStran callStran;
		XM_ServerManager manager = (XM_ServerManager)m_CallStranManager;

		if ((manager != null)) {
			callStran = (XM_CallStran)manager.m_ObjectIterator.firstXM_Object();
			while ((callStran != null)) {
				callStran.XM_Terminate();
				callStran = (XM_CallStran)manager.m_ObjectIterator.nextXM_Object();
			}
			manager = null;
		}
	}

	/**
	 * Needs a non-null m_Transaction that is an XM_ServerManager; the whole manager is terminated
	 * in one call rather than element by element.
	 */
	public void XM_TerminateOfBatchTransaction() {
		((XM_ServerManager)m_Transaction).XM_Terminate();
	}

	public void setWedgeLog( WedgeLog2 wedgeLog ) {
		m_WedgeLog = wedgeLog;
	}

	public WedgeLog2 getWedgeLog() {
		return m_WedgeLog;
	}

	public void setServerConf( ServerConf serverConf ) {
		m_ServerConf = serverConf;
	}

	public ServerConf getServerConf() {
		return m_ServerConf;
	}

	public void setClassLoadManager( ClassLoadManager classLoadManager ) {
		m_ClassLoadManager = classLoadManager;
	}

	public ClassLoadManager getClassLoadManager() {
		return m_ClassLoadManager;
	}

	public void setXM_MainObject( Object mainObject ) {
		m_MainObject = mainObject;
	}

	public Object getXM_MainObject() {
		return m_MainObject;
	}

	public void setXM_SubObject( Object subObject ) {
		m_SubObject = subObject;
	}

	public Object getXM_SubObject() {
		return m_SubObject;
	}

	public void setXM_DataManager( Object dataManager ) {
		m_DataManager = dataManager;
	}

	public Object getXM_DataManager() {
		return m_DataManager;
	}

	public void setXM_TranManager( Object tranManager ) {
		m_TranManager = tranManager;
	}

	public Object getXM_TranManager() {
		return m_TranManager;
	}

	public void setXM_Transaction( Object transaction ) {
		m_Transaction = transaction;
	}

	public Object getXM_Transaction() {
		return m_Transaction;
	}

	public void setXM_DecisionManager( Object decisionManager ) {
		m_DecisionManager = decisionManager;
	}

	public Object getXM_DecisionManager() {
		return m_DecisionManager;
	}

	public void setXM_DlcpManager( Object dlcpManager ) {
		m_DlcpManager = dlcpManager;
	}

	public Object getXM_DlcpManager() {
		return m_DlcpManager;
	}

	public void setXM_RuleManager( Object ruleManager ) {
		m_RuleManager = ruleManager;
	}

	public Object getXM_RuleManager() {
		return m_RuleManager;
	}

	public void setXM_CallStranManager( Object callStranManager ) {
		m_CallStranManager = callStranManager;
	}

	public Object getXM_CallStranManager() {
		return m_CallStranManager;
	}

	public void setXM_ControlRecord( XM_ControlRecord controlRecord ) {
		m_ControlRecord = controlRecord;
	}

	/**
	 * 制御レコード（XM_ControlRecord の並び）を ControlRecord にしてかえす。制御レコードがなければ null。
	 */
	public ControlRecord getControlRecord() {
		// A ControlRecord set through setControlRecord takes precedence and is returned as-is,
		// without reading m_ControlRecord.
		if (ctlRec != null) return ctlRec;
		if (m_ControlRecord == null) return null;
		// Builds a fresh copy on every call, so writing to the returned record does not change
		// m_ControlRecord. For example, if CONTROL_INDEX has three entries, the loop copies
		// getXM_ControlData(0), (1) and (2) into positions 0, 1 and 2.
		ControlRecord controlRecord = new ControlRecord();
		for (int i = 0; i < ServletTransaction.CONTROL_INDEX.length; i++) {
			ServletTransaction.setControlValue(controlRecord, i, m_ControlRecord.getXM_ControlData(i));
		}
		return controlRecord;
	}

	public XM_ControlRecord getXM_ControlRecord() {
		return m_ControlRecord;
	}

	public Vector getXM_ControlRecordVector() {
		// Throws NullPointerException when no control record is set.
		return m_ControlRecord.getVector();
	}

	public Hashtable getDBServerMains() {
		return m_DBServerMains;
	}

	public void setXM_DBServerMain( String name, XI_DBServerMain dbServerMain ) {
		// A second call with the same name replaces the earlier server main.
		m_DBServerMains.put( name, dbServerMain );
	}

	public XI_DBServerMain getXM_DBServerMain( String name ) {
		return (XI_DBServerMain)m_DBServerMains.get( name );
	}

	public void setConnectionId( String name, String connectionId ) {
		m_DBConnectionIds.put( name, connectionId );
	}

	public String getConnectionId( String name ) {
		return (String)m_DBConnectionIds.get( name );
	}

	public void setXM_TransactionData( String[] transactionData ) {
		m_TransactionData = transactionData;
	}

	public String[] getXM_TransactionData() {
		return m_TransactionData;
	}

	public void setXM_BatchControlJobNo( int InxB01JOBNC ) {
		m_BatchControlJobNo = InxB01JOBNC;
	}

	public int getXM_BatchControlJobNo() {
		return m_BatchControlJobNo;
	}

	public void setXM_BatchControlProgNo( int InxB01PROGC ) {
		m_BatchControlProgNo = InxB01PROGC;
	}

	public int getXM_BatchControlProgNo() {
		return m_BatchControlProgNo;
	}

	public void setXM_ArgData( String[] argData ) {
		m_ArgData = argData;
	}

	public String[] getXM_ArgData() {
		return m_ArgData;
	}

	public void setXM_JobParam( String jobParam ) {
		m_JobParam = jobParam;
	}

	public String getXM_JobParam() {
		return m_JobParam;
	}

	public void setXM_StepParameter( Hashtable stepParameter ) {
		m_StepParameter = stepParameter;
	}

	public Hashtable getXM_StepParameter() {
		return m_StepParameter;
	}

	public void setXM_BreakLebel( int breakLebel ) {
		m_BreakLebel = breakLebel;
	}

	public int getXM_BreakLebel() {
		return m_BreakLebel;
	}

	public void setXM_MaxDetailLine( String MaxDetailLine ) {
		m_MaxDetailLine = MaxDetailLine;
	}

	public String getXM_MaxDetailLine() {
		return m_MaxDetailLine;
	}

	public void setXM_SpawnHID( String spawnHID ) {
		m_SpawnHID = spawnHID;
	}

	public String getXM_SpawnHID() {
		return m_SpawnHID;
	}

	public void XM_ImportControlData( String importData ) {
		// This method and the delegators below need a control record from setXM_ControlRecord that
		// XM_TerminateOfBatchJob or teardown has not yet cleared.
		m_ControlRecord.XM_Import( importData );
	}

	public String XM_ExportControlData() {
		return m_ControlRecord.XM_Export();
	}

	public void setXM_ControlData( int fldID, String fldVal ) {
		m_ControlRecord.setXM_ControlData( fldID, fldVal );
	}

	public String getXM_ControlData( int fldID ) {
		return m_ControlRecord.getXM_ControlData( fldID );
	}

	public void XM_setDetailMsg( Object FldObj, String msg ) {
		m_ControlRecord.XM_setDetailMsg( FldObj, msg );
	}

	public void setExecuteParameter( String executeParameter ) {
		m_ExecuteParameter = executeParameter;
	}

	public String getExecuteParameter() {
		return m_ExecuteParameter;
	}

	/** 実行中のＤＣルール */
	protected XM_ServerRule m_CurrentServerRule;

	/**
	 * @return currentServerRule
	 */
	public XM_ServerRule getCurrentServerRule() {
		return m_CurrentServerRule;
	}

	/**
	 * @param currentServerRule セットする currentServerRule
	 */
	public void setCurrentServerRule(XM_ServerRule currentServerRule) {
		this.m_CurrentServerRule = currentServerRule;
	}

	//==============================================================================
	//  2系（001）の呼び名：ControlRecord を持つ実行（ツールの試験実行）が使う
	//==============================================================================
	/** 2系の制御レコード（設定されていれば getControlRecord はこれをかえす） */
	protected ControlRecord ctlRec;

	/** 2系の実行中のＤＣルール */
	protected ServerRuleExecuter m_CurrentServerRuleExecuter;

	/**
	 * Once this is non-null, getControlRecord returns it directly; passing null brings back the
	 * copy built from m_ControlRecord.
	 */
	public void setControlRecord(ControlRecord controlRecord) {
		ctlRec = controlRecord;
	}

	/** 制御レコードの値（setControlRecord の後に使う） */
	public void setControlData(int index, String value) {
		ctlRec.setControlValue(index, value);
	}

	public String getControlData(int index) {
		// Like setControlData, this throws NullPointerException while ctlRec is null.
		return ctlRec.getControlValue(index);
	}

	/**
	 * Stored in a field separate from the XM_ServerRule overload; getCurrentServerRule returns
	 * only that other field, so nothing here reads this value back.
	 */
	public void setCurrentServerRule(ServerRuleExecuter currentServerRule) {
		this.m_CurrentServerRuleExecuter = currentServerRule;
	}
}
