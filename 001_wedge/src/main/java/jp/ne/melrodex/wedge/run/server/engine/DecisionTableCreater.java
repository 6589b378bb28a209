/*
 * Builds decision-table executer objects from repository records and registers them with a new
 * ServerManager. executeCreate creates the manager, checks that a decision-table record exists,
 * then calls editExcuter repeatedly, reading one decision table per call until the reader's end
 * marker. For each table, createXM_DecisionType and setTargetExecute fill its step lists with
 * objects already held by the dlcp, rule and call managers of the control data. insertTranProc
 * then attaches each executer to the current transaction only when the table's SERVER_TRAN_ID
 * matches that transaction's name. The id, tempLabel and tempPhycal fields carry the current table
 * between these methods and are cleared when creation ends.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.server.control.AbstractRepositoryReader;
import jp.ne.melrodex.wedge.run.server.executer.ServerDecisionTableExecuter;
import jp.ne.melrodex.wedge.run.server.executer.ServerTranExecuter;

public class DecisionTableCreater extends AbstractServerEngineCreater
{
	
	/**
	 * データの取得回数
	 */
	protected int dataCount = 3;

	protected int dataCountType = 2;
	protected int dataCountDlcp = 5;

	/**
	 * Logical and physical names of the decision table being built, set by editExcuter and cleared
	 * in executeCreate's finally block.
	 */
	protected String tempLabel = null;
	protected String tempPhycal = null;
	protected String id = null;
	/**
	 * baseTranId holds the name of the control data's transaction executer, and referTranId holds
	 * the current table's SERVER_TRAN_ID; insertTranProc compares the two.
	 */
	protected String baseTranId = null;
	protected String referTranId = null;

	public DecisionTableCreater(XM_ServerControlData xmControlData, ServerConf serverConf, AbstractRepositoryReader reader)
	{
		super(xmControlData, serverConf, reader);
	}

	protected void finalize()
	{
		super.finalize();
		this.tempLabel = null;
		this.tempPhycal = null;
		this.id = null;
	}

	/**
	 * 各classのインスタンス生成
	 */
	public void executeCreate() throws Exception, Throwable
	{
		try
		{
			ServerManager manager = null;
			String serverTran = null;

			// The manager is named by the control record's server sub-name and is registered
			// through setXM_DecisionManager before the loop below fills it.
			manager = new ServerManager(serverControlData.getControlRecord().getServerSubName());
			manager.XM_Initialize();
			setXM_DecisionManager(manager);

			this.msg = WedgeMessage.getRunServerMessage("SEDT_CREATE_DECISION_TABLE");

			// The transaction is cast to AbstractServerExecuter, and its name is kept as
			// baseTranId for the comparison in insertTranProc.
			AbstractServerExecuter creater = (AbstractServerExecuter)serverControlData.getXM_Transaction();
			this.baseTranId = creater.getXM_Name();

			serverTran = this.serverControlData.getControlRecord().getServerTran();

			// With no decision-table record, creation fails at once with the sub-name and server
			// transaction in the message, rather than producing an empty manager.
			if (!this.repReader.isRepositoryRecord(this.repReader.getREC_DECISION_TABLE()))
			{
				this.msg = WedgeMessage.getRunServerMessage("SEDT_DECISION_TABLE_NO_SET", new String[] {this.serverControlData.getControlRecord().getServerSubName(), serverTran});
				throw new Exception(this.msg);
			}
	
			// Each pass builds one executer, and editExcuter returns null once the ID item equals
			// the end marker, which ends the loop.
			for (;;)
			{
				ServerDecisionTableExecuter srvData = null;
				srvData = (ServerDecisionTableExecuter)editExcuter(null);
				if (srvData == null)
				{
					break;
				}
	
				insertTranProc(creater, srvData);
				// Every executer is added to this manager, whether or not insertTranProc also
				// attached it to the transaction.
				manager.addXM_Object(srvData);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		catch (Throwable t)
		{
			throw t;
		}
		finally
		{
			// Per-table state is cleared even when creation fails part way.
			this.id = null;
			this.tempLabel = null;
			this.tempPhycal = null;
		}
	}

	/*
	 * トランザクション情報を取得する
	 */
	protected void getTransactionInfo(ServerDecisionTableExecuter curData) throws Exception, Throwable
	{
		// referTranId is overwritten for each decision table from the record the reader is on.
		this.referTranId = this.repReader.getRepositoryItem("SERVER_TRAN_ID");
	}

	/**
	 * 決定表Excuterデータを生成する
	 * @param manager マネージャー
	 */
	protected Object editExcuter(ServerManager manager) throws Exception, Throwable
	{
		// The ID is read first, and reaching the end marker returns null, which is how
		// executeCreate stops.
		this.id = this.repReader.getRepositoryFirstItem("ID");
		if (this.id.equals(this.repReader.getREC_END()))
		{
			return null;
		}

		this.tempLabel = repReader.getRepositoryItem("LOGICAL_NAME");
		this.tempPhycal = repReader.getRepositoryItem("PHYSICAL_NAME");

		this.msg = WedgeMessage.getRunServerMessage("SEDT_CREATE_DECISION_TABLE_2", new String[]{this.tempLabel, this.tempPhycal});

		// The executer is named by the ID, while both its class name and its physical name take
		// PHYSICAL_NAME.
		ServerDecisionTableExecuter decisionData = new ServerDecisionTableExecuter(id, this.serverControlData);
		decisionData.XM_Initialize();
		decisionData.setXM_Name(this.id);
		decisionData.setXM_ClassName(this.tempPhycal);
		decisionData.setXM_Label(this.tempLabel);
		decisionData.setXM_PhysicalName(this.tempPhycal);
		decisionData.setXM_ServerControlData(getXM_ServerControlData());
		decisionData.setUserErrorOmit(this.conf.isUserErrorOmit());

		// SERVER_TRAN_ID is read here, before createXM_DecisionType selects decision-type records
		// through the same reader.
		getTransactionInfo(decisionData);

		createXM_DecisionType(decisionData);		

		return decisionData;
	}

	/*
	 * 決定表タイプ情報を設定する
	 */
	protected void createXM_DecisionType(ServerDecisionTableExecuter curData) throws Exception, Throwable
	{
		String id = null;
		String className = null;
		String executeType = null;

		HashVector target = null;
		Vector userErrors = null;
		try
		{
			// Selects the decision-type records whose decision-table id equals the executer's
			// name, which is the ID. Having none is an error that names the table's physical name.
			if (!this.repReader.isKeySelectRepositoryRecord(this.repReader.getREC_DECISION_TYPE(), repReader.getDECISIONTYPE_DECISIONTABLEID(), curData.getXM_Name()))
			{
				this.msg = WedgeMessage.getRunServerMessage("SEDT_DECISION_TYPE_NO_DEFINE", curData.getXM_PhysicalName());
				throw new Exception(this.msg);
			}

			int execType = 0;

			for (;;)
			{
				className = this.repReader.getRepositoryFirstItem("PHYSICAL_NAME");
				if (className.equals(this.repReader.getREC_END()))
				{
					break;
				}

				id = this.repReader.getRepositoryItemForXmlOnly("ID");
				executeType = this.repReader.getRepositoryItem("DECISION_EXECUTE_TYPE");

				try
				{
					// A non-numeric DECISION_EXECUTE_TYPE records the message in the control data,
					// logs the error and rethrows the parse exception.
					execType = Integer.valueOf(executeType).intValue();
				}
				catch (Exception e)
				{
					this.msg = WedgeMessage.getRunServerMessage("SEDT_WRONG_DECISION_TYPE", new String[] { className, executeType});
					setXM_ControlData(17, msg);
					wedgeLog.errorLog(this.getControlRecord(),e);
					throw e;

				}

				// 0:データ取得 1:条件設定 2:実行 3:終了処理 9:エラー処理
				switch (execType)
				{
				case 0:
					setTargetExecute(id, className, curData.getXM_DataGetIterator(), curData.getDataGetUserErrors());
					break;

				case 1:
					setTargetExecute(id, className, curData.getXM_CondisionSetIterator(), curData.getCondisionSetUserErrors());
					break;

				case 2:
					// Execute steps are grouped differently from the other types. Each type-2
					// record gets its own fresh target list and user-error list, appended as one
					// group, so three type-2 records give three groups. Types 0, 1, 3 and 9 each
					// append into a single shared list.
					userErrors = new Vector();
					target = new HashVector();
					setTargetExecute(id, className, target, userErrors);
					curData.getXM_ExecuteIterator().add(target);
					curData.getExecuteUserErrors().add(userErrors);
					break;

				case 3:
					setTargetExecute(id, className, curData.getXM_FinallyIterator(), curData.getFinallyUserErrors());
					break;

				case 9:
					setTargetExecute(id, className, curData.getXM_ErrorIterator(), curData.getErrorUserErrors());
					break;

				default:
					// Any other number, for example 5, is rejected with the same wrong-type
					// message.
					this.msg = WedgeMessage.getRunServerMessage("SEDT_WRONG_DECISION_TYPE", new Object[] {className, executeType});
					throw new Exception(this.msg);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		catch (Throwable t)
		{
			throw t;
		}
		finally
		{
			target = null;
		}
	}

	/**
	 * 指定リストを設定する
	 * @param decisionTypeId 採用DecisionTypeId
	 * @param decisionTypeClassName 採用DecisionType名
	 * @param target 設定対象
	 * @param userErrors ユーザーエラー設定
	 */
	private void setTargetExecute(String decisionTypeId, String decisionTypeClassName, HashVector target, Vector userErrors) throws Exception, Throwable
	{
		// line counts every process-list record read, including disabled ones, so the number in
		// error messages is the record's 1-based position in this decision type's list.
		int line = 0;

		String procListDettail_detailId = null;
		String procListDettail_processId = null;
		String procListDettail_ruleId = null;
		String procListDettail_enable = null;
		String procListDettail_userError = null;

		Object tempTarget = null;

		ServerManager dlcpManager = null;
		ServerManager ruleManager = null;
		ServerManager callManager = null;

		try
		{

			this.msg = WedgeMessage.getRunServerMessage("SEDT_SET_TARGET_EXECUTE");

			// Selects the DECISION_DLCP records keyed by DECISION_TYPE_ID, and having none is an
			// error naming the decision type.
			if (!this.repReader.isKeySelectRepositoryRecord(this.repReader.getREC_DECISION_DLCP(),"DECISION_TYPE_ID" , decisionTypeId))
			{
				this.msg = WedgeMessage.getRunServerMessage("SEDT_NO_SET_PROCESSLIST", decisionTypeClassName);
				throw new Exception(this.msg);
			}

			dlcpManager = (ServerManager)this.serverControlData.getXM_DlcpManager();
			ruleManager = (ServerManager)this.serverControlData.getXM_RuleManager();
			callManager = (ServerManager)this.serverControlData.getXM_CallStranManager();

			this.msg = WedgeMessage.getRunServerMessage("SEDT_SELECTED_EXECUTE_CLASS");

			for (;;)
			{
				procListDettail_detailId = this.repReader.getRepositoryFirstItem("DC_ID");
				if (procListDettail_detailId.equals(this.repReader.getREC_END()))
				{
					break;
				}

				procListDettail_processId = this.repReader.getRepositoryItem("SRULE_ID");
				procListDettail_ruleId = this.repReader.getRepositoryItem("CALL_STRAN_ID");
				procListDettail_enable = this.repReader.getRepositoryItem("ENABLE");
				procListDettail_userError = this.repReader.getRepositoryItem("USER_ERROR");

				this.msg = WedgeMessage.getRunServerMessage("SEDT_ENABLE_VALUE", procListDettail_enable);
				// ENABLE defaults to 1 when it is blank or non-numeric, because the parse failure
				// is ignored. Only the value 1 includes the row, so "0" or "2" skips it.
				int enable = 1;
				if (!procListDettail_enable.equals(""))
				{
					try
					{
						enable = Integer.valueOf(procListDettail_enable).intValue();
					}
					catch (Exception e)
					{
					}
				}
				
				line++;
				if (enable == 1)
				{
					// Resolution order: a DC_ID that is not blank or "0" is looked up in the dlcp
					// manager; otherwise SRULE_ID is looked up in the rule manager; otherwise
					// CALL_STRAN_ID is looked up in the call manager. A null lookup throws with
					// the line number.
					if (procListDettail_detailId.equals("") || procListDettail_detailId.equals("0"))
					{
						if (!procListDettail_processId.equals("") && !procListDettail_processId.equals("0"))
						{
							tempTarget = ruleManager.getXM_Object(procListDettail_processId);
							if (tempTarget == null)
							{
								this.msg = WedgeMessage.getRunServerMessage("SEDT_NO_SET_RULE", new String[]{decisionTypeClassName, Integer.toString(line)});
								throw new Exception(this.msg);
							}

							target.add(tempTarget);
						}
						else if (!procListDettail_ruleId.equals("") && !procListDettail_ruleId.equals("0"))
						{
							tempTarget = callManager.getXM_Object(procListDettail_ruleId);
							if (tempTarget == null)
							{
								this.msg = WedgeMessage.getRunServerMessage("SEDT_NO_SET_TRAN", new String[]{decisionTypeClassName, Integer.toString(line)});
								throw new Exception(this.msg);
							}

							target.add(tempTarget);
						}
					}
					else
					{
						tempTarget = dlcpManager.getXM_Object(procListDettail_detailId);
						if (tempTarget == null)
						{
							this.msg = WedgeMessage.getRunServerMessage("SEDT_NO_SET_DC", new String[]{decisionTypeClassName, Integer.toString(line)});
							throw new Exception(this.msg);
						}
						target.add(tempTarget);
					}

					// USER_ERROR is recorded for every enabled row, including one whose three ids
					// are all blank or "0" and so adds no target.
					userErrors.add(procListDettail_userError);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		catch (Throwable t)
		{
			throw t;
		}
		finally
		{
			dlcpManager = null;
			ruleManager = null;
			callManager = null;
			tempTarget = null;
		}
	}
	
	/**
	 * トランザクションに実行を追加する
	 */
	protected void insertTranProc(AbstractServerExecuter creater, ServerDecisionTableExecuter srvData) throws Exception, Throwable
	{
		// A matching id adds the table to the ServerTranExecuter and sets transaction mode;
		// otherwise the table is only marked for server-data mode. A null referTranId compares
		// unequal, and the id is stored in both cases.
		if (this.baseTranId.equals(this.referTranId))
		{
			((ServerTranExecuter)creater).addXM_Object(srvData);
			srvData.setExecuteMode(ServerDecisionTableExecuter.EXECUTE_MODE_TRAN);
		}
		else
		{
			srvData.setExecuteMode(ServerDecisionTableExecuter.EXECUTE_MODE_SERVERDATA);
		}

		srvData.setServerTranId(this.referTranId);
	}
}
