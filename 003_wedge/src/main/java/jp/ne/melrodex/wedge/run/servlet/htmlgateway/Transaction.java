/*
 * Sends one server transaction for the HTML gateway and applies its reply to shared items.
 * `execute` clears control slots 0–38 and fills client and transaction details. It optionally
 * validates the input record, then wraps `executeMain` between the start and end hooks of a
 * `CommonProcessExecuter`. `executeMain` serializes the control values plus `inRecord`, sends them
 * over RMI or HTTP depending on configuration, and splits the reply back into control values and
 * `outRecord`. The result is the status in control slot 15, returned as an int parsed from strings
 * such as `OK` "1" and `ERROR` "2". The RMI stub is looked up once and cached on the manager.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.net.MalformedURLException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.library.Sleep;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;

public class Transaction {

	private String defaultCheck = null;
	private String name = null;
	private String ssubName = null;
	private String stranName = null;
	private String serverRevision = null;
	private boolean enabled = true;
	private String logicalName = null;
	private String physicalName = null;
	public String getLogicalName(){
		return logicalName;
	}
	public String getPhysicalName(){
		return physicalName;
	}
	protected ItemRecord inRecord = null;
	protected ItemRecord outRecord = null;

	private ItemManager itemManager = null;
	private HTMLGatewayManager manager = null;

	public void setManager(HTMLGatewayManager manager) {
		this.manager = manager;
	}
	public HTMLGatewayManager getManager() {
		return manager;
	}
	/**
	 * True when the item records come from a `DefinitionTran`; `terminate` then drops them without
	 * terminating them.
	 */
	private boolean isExclusive = false;
	
	/**
	 * Statuses are kept as strings because they travel in control slot 15. `execute` converts them
	 * with `Integer.parseInt`.
	 */
	public final static String OK = "1";
	public final static String ERROR = "2";
	public final static String INPUTERROR = "9";

	/**
	 * Requires the record to carry the six named columns. The item records start empty and are
	 * filled by `setInIterator`/`setOutIterator`.
	 */
	public void initialize(HTMLGatewayManager manager, WedgeDataRecord record) {
		ssubName = record.getObject("SERVERSUB_PNAME").getValue();
		stranName = record.getObject("STRAN_PNAME").getValue();
		defaultCheck = record.getObject("DEFAULT_CHECK").getValue();
		serverRevision = record.getObject("SERVERSUB_REVISION").getValue();

		logicalName = record.getObject("LOGICAL_NAME").getValue();
		physicalName = record.getObject("PHYSICAL_NAME").getValue();

		this.manager = manager;
		itemManager = manager.getItemManager();
		inRecord = new ItemRecord();
		outRecord = new ItemRecord();
		isExclusive = false;
	}

	/**
	 * Shares the definition's prebuilt item records instead of building its own.
	 */
	public void initialize(HTMLGatewayManager manager, DefinitionTran tran) {
		ssubName = tran.serversubName;
		stranName = tran.stranName;
		defaultCheck = tran.defaultCheck;
		serverRevision = tran.serversubRevision;
		logicalName = tran.logicalName;
		physicalName = tran.physicalName;

		this.manager = manager;
		itemManager = manager.getItemManager();
		inRecord = tran.getInRecord();
		outRecord = tran.getOutRecord();	
		
		isExclusive = true;
	}

	/**
	 * Leaves `manager` and `itemManager` null, so no further `execute` is possible.
	 */
	public void terminate() {
		defaultCheck = null;
		name = null;
		ssubName = null;
		stranName = null;
		serverRevision = null;

		logicalName = null;
		physicalName = null;

		if(isExclusive){
			inRecord = null;
			outRecord = null;
		}else{
			if (inRecord != null) {
				inRecord.terminate();
				inRecord = null;		
			}
			if (outRecord != null){
				outRecord.terminate();
				outRecord = null;
			}
		}

		itemManager = null;
		manager = null;
	}

	public void setInIterator(WedgeObjectIterator iterator) {
		createInRecord(iterator);
	}

	public void setOutIterator(WedgeObjectIterator iterator) {
		createOutRecord(iterator);
	}

	/**
	 * Each call starts from a blank control record: slots 0 to 38 are nulled before any value for
	 * this request is written.
	 */
	public int execute() throws Exception {
		for (int i = 0; i < 39; i++) {
			itemManager.setControlValue(i, null);
		}
		HttpServletRequest httpReq = manager.getRequest();

		// Slot 0 takes the remote host name. If that is null or empty it takes the `Host` header,
		// and if that is also missing it takes the literal "HTMLGateway".
		if (httpReq.getRemoteHost() != null && !httpReq.getRemoteHost().equals("")) {
			itemManager.setControlValue(0, httpReq.getRemoteHost());
		}else if(
			(httpReq.getHeader("host") != null) && (!httpReq.getHeader("host").equals(""))
			){
			itemManager.setControlValue(0, httpReq.getHeader("host"));
		}else{
			itemManager.setControlValue(0, "HTMLGateway");
		}
		itemManager.setControlValue(1, manager.getRequest().getRemoteAddr());
		itemManager.setControlValue(9, ssubName);

		itemManager.setControlValue(11, stranName);		
				
		itemManager.setControlValue(10, serverRevision);
		
		if (manager.getTraceLog().getTraceMode()) {
			itemManager.setControlValue(14, "ON");
		}else {
			itemManager.setControlValue(14, "OFF");
		}

		String ret = null;
		try {
			if (enabled) {
				if (defaultCheck.equals("1")) {
					Object eCon = null;
					Object eCol = null;
					Item eCon1 = itemManager.getByPName("WedgeErrorItems");
					Item eCol1 = itemManager.getByPName("WedgeErrorMessages");
					// On a failed input check, slot 15 shows "9" (`INPUTERROR`), but the caller
					// receives 2, and nothing is sent to the server.
					if (inRecord.check(eCon1, eCol1) == false) {
						itemManager.setControlValue(15, INPUTERROR);
						return (Integer.parseInt(ERROR));
					}
				}
				
				// With no server transaction name nothing is sent and the result is OK.
				if ((stranName != null) && !stranName.equals("")) {
					CommonProcessExecuter cpExec = manager.getCommonProcessExecuter();
					// The hooks run only while `executeCommonProcess` is true and the manager
					// supplies an executer. The skip branch returns the executer's status without
					// calling the server.
					if (executeCommonProcess && cpExec != null) { // 追加の共通処理を実行
						cpExec.clearStatus();
						cpExec.commonProcessOnTransactionStart(this);
						// サーバトランの実行をスキップする場合
						if (cpExec.isSkipServerTransaction()) {
							return cpExec.getCommonProcessStatus();
						}
					}
					try {
						ret = executeMain();
					} finally {
						if (executeCommonProcess && cpExec != null) { // 追加の共通処理を実行
							cpExec.clearStatus();
							// If `executeMain` threw, `ret` is still null and the end hook is told
							// 2. Any nonzero hook status, say 7, replaces `ret` with "7". When an
							// exception is pending, though, it still reaches the catch below,
							// which returns 2.
							cpExec.commonProcessOnTransactionEnd(this, ret == null ? Integer.parseInt(ERROR) : Integer.parseInt(ret));
							//共通処理のステータスに置き換える場合
							if (cpExec.getCommonProcessStatus() != 0) {
								ret = String.valueOf(cpExec.getCommonProcessStatus());
							}
						}
					}
				} else {
					ret = OK;
				}
			}
		}
		catch (Throwable e) {
			HTMLGateway.wedgeLog.errorLog("Transaction実行時エラー", e);
			manager.getExecution().addExceptionMessage(WedgeLibrary.stackTraceToString(e));
			itemManager.setControlValue(15, String.valueOf(ERROR));
			return (Integer.parseInt(ERROR));
		}
		return Integer.parseInt(ret);
	}
	
	/**
	 * Returns the server's status from control slot 15. The trace log gets an End entry on both
	 * paths; a failed import is logged with `ERROR` and then rethrown.
	 */
	private String executeMain() throws Throwable {
		String exportValue = exportValueToServer();
		String outputWE = null;
		String retValue = null;
		String protocol = manager.getConf().getApplicationServerProtocol();
		
		manager.getTraceLog().writeTransactionLog("Start", this, exportValue);
		
		// Only the exact lowercase string "rmi" selects RMI. A null or any other value uses HTTP
		// to the configured application server URL.
		if (protocol != null && protocol.equals("rmi")) {
			outputWE = executeMainForRmi(exportValue);
		}else{
			outputWE = executeMainForHttp(exportValue);
		}
		retValue = null;
		
		try{
			manager.profileLog("Start   Result Value Import Item");
			importValueFromServer(outputWE);
			manager.profileLog("End     Result Value Import Item");
			retValue = itemManager.getControlValue(15);
		}catch(Exception e){
			manager.getTraceLog().writeTransactionLog("End", this, outputWE, ERROR);
			throw e;
		}
		manager.getTraceLog().writeTransactionLog("End", this, outputWE, retValue);
		
		outputWE = null;
		return retValue;

	}
	
	private String executeMainForHttp(String exportValue) throws Exception{
		return ServletTransaction.execute(manager.getConf().getApplicationServerUrl(), exportValue);
	}
	
	/**
	 * The stub found by lookup is stored on the manager, so later transactions skip the registry
	 * lookup. Lookup failures are logged with the control record and rethrown.
	 */
	private String executeMainForRmi(String exportValue) throws Throwable {
		XI_ServerMain apServerMain = null;
		String outputWE = null;
		String errorMessage = null;
		
		try{
			apServerMain = manager.getApServerMain();
			if (apServerMain == null) {
				errorMessage = getClass().getName() + " RunApServerがみつかりません。 URL = "
				+ manager.getConf().getApplicationServerUrl();
				apServerMain = getXM_APServer(
					manager.getConf().getApplicationServerUrl(), errorMessage);
				if (apServerMain == null) {
					throw new Exception(errorMessage);
				}
				manager.setApServerMain(apServerMain);
			}
		}catch(Exception e){
			manager.getWedgeLog().errorLog(itemManager.getControlRecord(), e);
			throw e;
		}catch(Throwable e){
			manager.getWedgeLog().errorLog(itemManager.getControlRecord(), e);
			throw e;
		}
		
		// Client address and host name are sent alongside the payload on every RMI call.
		String[] clientInfo = new String[2];
		clientInfo[0] = manager.getRequest().getRemoteAddr();
		clientInfo[1] = manager.getRequest().getRemoteHost();
		
		int i=0;
		// max counts attempts, so a configured retry of 2 gives 3 calls. Only ConnectException is
		// retried, and after the last failure the exception is rethrown.
		int max = manager.getConf().getRmiConnectionMaxRetry() + 1;
		int rmiConnectionRetryInterval = manager.getConf().getRmiConnectionRetryInterval();
		Sleep sleep = null;
		// Example: a configured retry of 0 gives `max` 1. A single `ConnectException` is then
		// rethrown at once, with no sleep.
		while(i < max){
			try{
				manager.profileLog("Start   RMI Connect");
				outputWE = apServerMain.executeXM_ServerMain(exportValue,clientInfo);
				manager.profileLog("End     RMI Connect");
				break;
			}catch(ConnectException e){
				i++;
				manager.getWedgeLog().informationLog("RunApServerの接続　リトライ　=" + Integer.toString(i));
				if (i >= max) {
					manager.getWedgeLog().errorLog("RunApServerの接続 に 失敗しました。",e);
					throw e;
				}
				// The `Sleep` helper is created on the first retry only and reused for later
				// waits.
				if(sleep == null){
					sleep = new Sleep(rmiConnectionRetryInterval);
				}
				sleep.sleep();
			}
		}
		return outputWE;
	}
	

	/**
	 * Looks the stub up in the RMI registry at `url`. The three checked lookup exceptions are
	 * rethrown unchanged.
	 */
	public XI_ServerMain getXM_APServer(String url, String errorMessage) throws Exception, Throwable {
		XI_ServerMain apServerMain = null;
		try {
			errorMessage = getClass().getName()+"RunApServerがみつかりません。 URL = "+url;
			apServerMain = (XI_ServerMain)Naming.lookup(url);
		} catch (NotBoundException exception) {
			throw exception;
		} catch (RemoteException exception) {
			throw exception;
		} catch (MalformedURLException exception) {
			throw exception;
		}
		return apServerMain;
	}
	

	/**
	 * Payload is the exported control values immediately followed by the input record's export; no
	 * separator is added here.
	 */
	private String exportValueToServer() {
		String controlValue = null;
		controlValue = itemManager.exportControlValue();
		return controlValue + inRecord.exportValue();
	}

	/**
	 * Splits the reply on the `\037` (unit separator) character and loads control values first,
	 * because the skip check below reads slot 15 from the reply.
	 */
	private void importValueFromServer(String outputString) {
		String errorFlag = null;
		String[] outValue;
		Item errorMessage = null;

		outValue = WedgeLibrary.strToken(outputString, "\037");
		
		errorMessage = (Item) itemManager.get(0);

		itemManager.importControlValue(outValue);

		String b = manager.getConf().getTranErrorItemGet();

			// When the `TranErrorItemGet` setting is "false" (any case) and the server returned
			// status "2", output items are left unchanged.
			if((b != null) && (b.equalsIgnoreCase("false")) && 
				(itemManager.getControlValue(15)!=null) &&
				(itemManager.getControlValue(15).equals("2"))){

				return;
			}
		// Output values are read from token offset 39, the same count as the control slots
		// `execute` resets.
		outRecord.importValue(outValue,
							  39,
							  manager);

		errorFlag = null;
		errorMessage = null;
		outValue = null;
		return;
	}

	/**
	 * Unlike `Rule`, every item is added without a name, and an `ITEM_ID` with no matching item is
	 * logged and left out instead of failing.
	 */
	private void createInRecord(WedgeObjectIterator iterator) {

		WedgeDataRecord record;
		Object obj = null;
		record = (WedgeDataRecord) iterator.firstObject();

		try {
			if (record != null) {
				obj = itemManager.getById(record.getObject("ITEM_ID").getValue());
				if(obj==null){
					HTMLGateway.wedgeLog.errorLog("TransactionのInRecordが不正です");		
				}else{					
					inRecord.add(obj);
				}
			}
			while (true) {
				if (iterator.atEnd() == true) {
					break;
				}
				record = (WedgeDataRecord)iterator.nextObject();
				if (record != null) {
					obj = itemManager.getById(record.getObject("ITEM_ID").getValue());
					if(obj==null){
						HTMLGateway.wedgeLog.errorLog("TransactionのInRecordが不正です");		
					}else{					
						inRecord.add(obj);
					}
				}
			}
		}
		finally {
			record = null;
			obj = null;
		}
	}

	/**
	 * Same handling as the input side: unknown item IDs are logged and skipped, and the rest are
	 * added unnamed in iterator order.
	 */
	private void createOutRecord(WedgeObjectIterator iterator) {
		WedgeDataRecord record;
		Object obj = null;
		
		record = (WedgeDataRecord)iterator.firstObject();

		try {
			if (record != null) {
				obj = itemManager.getById(record.getObject("ITEM_ID").getValue());
				if(obj==null){
					HTMLGateway.wedgeLog.errorLog("TransactionのOutRecordが不正です");		
				}else{					
					outRecord.add(obj);
				}				
			}
			while (true) {
				if (iterator.atEnd() == true) {
					break;
				}
				record = (WedgeDataRecord)iterator.nextObject();
				if (record != null) {
					obj = itemManager.getById(record.getObject("ITEM_ID").getValue());
					if(obj==null){
						HTMLGateway.wedgeLog.errorLog("TransactionのOutRecordが不正です");
					}else{
						outRecord.add(obj);
					}					
				}
			}
		}
		finally {
			record = null;
			obj = null;
		}
	}

	public String getTranName() { return stranName; }

	/** トレーサビリティ用に入力・出力レコードを取得 */
	public ItemRecord getInputRecord() { return inRecord; }

	public ItemRecord getOutputRecord() { return outRecord; }

	/** 追加の共通処理（トランザクション開始・終了時）を実行するかどうか */
	private boolean executeCommonProcess = true;

	/**
	 * Set to false to run this transaction without the common-process start and end hooks.
	 */
	public void setExecuteCommonProcess(boolean executeCommonProcess) {
		this.executeCommonProcess = executeCommonProcess;
	}

	public String getServerSubName() { return ssubName; }

	/**
	 * Builds a trace listing of both records, casting each entry to `Item`.
	 */
	public String viewItem() {
		StringBuffer buf = new StringBuffer("");
		buf.append("\n    Input Record : \n");
		for (int i = 0; i < inRecord.size(); i++) {
			buf.append(HTMLGatewayTraceLog.itemTraceOutput((Item) inRecord.get(i)));
		}
		buf.append("\n    Output Record : \n");
		for (int i = 0; i < outRecord.size(); i++) {
			buf.append(HTMLGatewayTraceLog.itemTraceOutput((Item) outRecord.get(i)));
		}
		return buf.toString();
	}
	

	/**
	 * Returns the manager's trace form of the current control values.
	 */
	public String exportControlRecordForTrace() {
		return itemManager.exportControlValueForTrace();
	}

}
