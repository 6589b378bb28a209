/*
 * Builds the ServerTranExecuter for the transaction named in the control record and registers it
 * in the server control data. executeCreate finds the STRAN record whose PHYSICAL_NAME matches,
 * then creates and labels the executer. It attaches an input record filled from tranData and an
 * output record, and installs default DB transaction controllers when control data 12 is blank.
 * Both records take their items from the data manager held by serverControlData by
 * SERVERDATA_PNAME, so that manager must be set first. setTranData must also be called before
 * executeCreate for the input to be parsed.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.server.control.AbstractRepositoryReader;
import jp.ne.melrodex.wedge.run.server.control.ServerDataManager;
import jp.ne.melrodex.wedge.run.server.executer.AbortEndDbTransactionControler;
import jp.ne.melrodex.wedge.run.server.executer.EndDbTransactionControler;
import jp.ne.melrodex.wedge.run.server.executer.ServerTranExecuter;
import jp.ne.melrodex.wedge.run.server.executer.StartDbTransactionControler;

public class ServerTransactionCreater extends AbstractServerEngineCreater {

	private int dataCount = 2;
	private int dataCountIn = 1;
	private int dataCountOut = 1;

	/**
	 * Raw incoming transaction data, parsed into the input record by createXM_TranInputRecord.
	 */
	private Object tranData = null;

	public ServerTransactionCreater(XM_ServerControlData controlData, ServerConf conf, AbstractRepositoryReader repReader) {
		super(controlData, conf, repReader);
	}

	public void executeCreate() throws Exception, Throwable {

		ServerTranExecuter ste = null;
		XM_DataRecord inXdr = null;

		try {

			msg = WedgeMessage.getRunServerMessage("SETM_START");

			String tranName = (String) serverControlData.getControlRecord().getServerTran();

			// An unknown transaction raises a Throwable whose message names the subsystem and the
			// transaction.
			if (!repReader.isKeySelectRepositoryRecord(repReader.getREC_STRAN(), "PHYSICAL_NAME", tranName)) {
				msg =
					WedgeMessage.getRunServerMessage(
						"SETM_NOT_EXIST_FOR_REPOSITORY",
						new String[] { (String) serverControlData.getControlRecord().getServerSubName(), tranName });
				throw new Throwable(msg);
			}

			String logicName = repReader.getRepositoryFirstItem("LOGICAL_NAME");
			String phyName = repReader.getRepositoryItem("PHYSICAL_NAME");
			// The executer's physical name is the same as its class name; both come from
			// PHYSICAL_NAME.
			String exName = phyName;
			String srTranId = repReader.getRepositoryItem("ID");

			msg = WedgeMessage.getRunServerMessage("SETM_CREATE_SERVER_TRAN", tranName);

			ste = new ServerTranExecuter(srTranId, serverControlData);

			ste.XM_Initialize(tranName);

			ste.setXM_ClassName(phyName);
			ste.setXM_Label(logicName);
			ste.setXM_PhysicalName(exName);

			ste.setXM_ServerControlData(getXM_ServerControlData());
			ste.setConf((ServerConf) conf);
			// The input record is parsed from tranData as it is built, while the output record
			// only lists its items.
			inXdr = createXM_TranInputRecord(repReader.getREC_STRAN_IN_RECORD(), tranData, srTranId);
			ste.setInputTranRecord(inXdr);
			inXdr = createXM_TranOutputRecord(repReader.getREC_STRAN_OUT_RECORD(), srTranId);
			ste.setOutputTranRecord(inXdr);
			serverControlData.setXM_Transaction(ste);

			// control data 12 selects the DB kind; none set means default DB transaction controllers
			if (getXM_ControlData(12) == null
				|| getXM_ControlData(12).equals("")) {
				// When control data 12 holds any non-empty value, no controllers are installed
				// here.
				ste.setStartDbTransactionControler(new StartDbTransactionControler(conf));
				ste.setEndDbTransactionControler(new EndDbTransactionControler(conf));
				ste.setAbortEndDbTransactionControler(new AbortEndDbTransactionControler(conf));
			}



		} catch (Exception e) {
			// The server message is set only when none is present, so an earlier message is kept;
			// the exception is then rethrown unchanged.
			if (serverControlData.getControlRecord().getServerMessage() == null)
				serverControlData.getControlRecord().setServerMessage(msg);
			throw e;
		} catch (Throwable e) {
			if (serverControlData.getControlRecord().getServerMessage() == null)
				serverControlData.getControlRecord().setServerMessage(msg);
			throw e;
		} finally {
			ste = null;
			inXdr = null;
		}
	}

	protected Object editExcuter(ServerManager mngr) throws Exception, Throwable {
		return null;
	}



	private XM_DataRecord createXM_TranInputRecord(String stranInPut, Object tranData, String id)
		throws Exception, Throwable {
		
		XM_DataRecord inXdr = null;
		
		try {
			inXdr = new XM_DataRecord();
	
			// A transaction without input rows still gets an empty record, and tranData is not
			// parsed.
			if (!repReader.isKeySelectRepositoryRecord(stranInPut, "SERVERTRANSACTION_ID", id))
				return inXdr;
			String tMsg = (String) serverControlData.getControlRecord().getServerTran();
			ServerDataManager sdr = (ServerDataManager) serverControlData.getXM_DataManager();
	
			int cnt = 0;
			XM_Data inData = null;
	
			while (true) {
				String pname = repReader.getRepositoryFirstItem("SERVERDATA_PNAME");
				if (pname.equals(repReader.getREC_END()))
					break;
				inData = (XM_Data) sdr.getXM_Object(pname);
				inXdr.add(inData);
			}
	
			serverControlData.getRegistryServerExchanger().parseIdataRecord(tranData, inXdr, false);

			return inXdr;
	
		} catch (Exception e) {
			// On failure, control data 17 receives the current stage message and the error is
			// logged against the control record before the exception is rethrown.
			setXM_ControlData(17, msg);
			wedgeLog.errorLog(getControlRecord(), e);
			throw e;
		} catch (Throwable e) {
			setXM_ControlData(17, msg);
			wedgeLog.errorLog(getControlRecord(), e);
			throw e;
		} finally {
			inXdr = null;
		}
	}

	public XM_DataRecord createXM_TranOutputRecord(String srepo, String tranId)
		throws Exception, Throwable {
		XM_DataRecord outXdr = null;

		try {
			outXdr = new XM_DataRecord();

			if (!repReader.isKeySelectRepositoryRecord(srepo, "SERVERTRANSACTION_ID", tranId))
				return outXdr;
			String tran = (String) serverControlData.getControlRecord().getServerTran();
			ServerDataManager sdr = (ServerDataManager) serverControlData.getXM_DataManager();

			int loop = 0;
			XM_Data data = null;
			while (true) {
				String pname = repReader.getRepositoryFirstItem("SERVERDATA_PNAME");

				if (pname.equals(repReader.getREC_END()))
					return outXdr;
				data = (XM_Data) sdr.getXM_Object(pname);
				outXdr.add(data);
				loop++;
			}
		} catch (Exception e) {
			setXM_ControlData(17, msg);
			wedgeLog.errorLog(getControlRecord(), e);
			throw e;
		} catch (Throwable e) {
			setXM_ControlData(17, msg);
			wedgeLog.errorLog(getControlRecord(), e);
			throw e;
		} finally {
			// Nulling the local in finally does not change the value already chosen for return.
			outXdr = null;
		}
	}

	public Object getTranData() {
		return tranData;
	}
	public void setTranData(Object tranData) {
		this.tranData = tranData;
	}
}
