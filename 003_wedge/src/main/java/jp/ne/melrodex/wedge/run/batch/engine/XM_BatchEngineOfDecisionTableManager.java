/*
 * Builds the batch decision tables from the WEDGE_XM_BATCH definition store and collects them in a
 * new server manager, which XM_ExecuteEngine returns. Each BATCH_DECISION_TABLE row becomes an
 * XM_ServerDecisionTable. createXM_DecisionType then reads that table's BATCH_DECISION_TYPE rows,
 * and for each type setTargetExecute reads its BATCH_DECISION_DLCP rows and inserts the referenced
 * DLCP, rule or call-stran objects into the table's matching iterator. Those objects are looked up
 * in managers held by the shared control data, so those managers must be registered before this
 * engine runs. insertXM_TranProc also needs the batch transaction to be stored there already. A
 * missing row, unknown type or unresolved reference throws and ends the whole build.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerDecisionTable;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

/**
 * <p>説明: バッチ共通サーバエンジン-</p>
 */
public class XM_BatchEngineOfDecisionTableManager extends XM_ServerEngineOfManager {
	public XM_BatchEngineOfDecisionTableManager(XM_ServerControlData ctrlData) {
		super(ctrlData);
	}

	/**
	 *
	 * @param dataBase データベース
	 * @return XM_ServerManager
	 * @throws Exception 共通サーバーDECISION_TABLE定義編集
	 * @throws Throwable 共通サーバーDECISION_TABLE定義編集
	 */
	public XM_ServerManager XM_ExecuteEngine(
		XM_WedgeDataManager dataBase)
		throws Exception,
			Throwable {

		// Builds one decision table per BATCH_DECISION_TABLE row, in the iterator's order, and
		// returns the manager holding them. The closing trace is written only when every row has
		// been processed without an exception.
		XM_ServerTraceLog.XM_traceIOLog(
			getXM_ControlRecord().getVector(),
			"*** XM_BatchEngineOfDecisionTableManager XM_ExecuteEngine start ***");

		// 変数宣言 =================================================================
		// サーバーDECISION_TABLE定義
		WedgeDataRecord wDecisionTableRecord = null;
		XM_ServerDecisionTable wServerDecisionTable = null;
		// Created and initialized before any row is read, so a store with zero decision-table rows
		// still returns an initialized manager with nothing added.
		XM_ServerManager wDTableManager = null;
		// 処理開始 =================================================================
		try {
			// 処理詳細ログ出力
			msg = "XM_BatchEngineOfDecisionTableManager XM_ExecuteEngine start";
			//マネージャー名の取得
			String wName = getXM_ControlData(9);
			// マネージャー生成
			wDTableManager = new XM_ServerManager(wName);
			//マネージャーの初期化
			wDTableManager.XM_Initialize();
			//マネージャーに共通サーバー管理オブジェクトの設定
			wDTableManager.setXM_ControlData(m_ServerControlData);

			//----------------------------------------------------------------------
			//WedgeDataRecordの取得
			WedgeRecord wDecisionTableRecords =
					dataBase.getObject(
							"WEDGE_XM_BATCH",
							"BATCH_DECISION_TABLE");
		    //処理詳細ログ出力　
			msg = "XM_BatchEngineOfDecisionTableManager get tempWedgeRecord";
			//WedgeDataRecordの件数の取得
			int dtableSize = wDecisionTableRecords.getSize();

			// サーバーDECISION_TABLE定義繰り返し
			for  (int i = 0; i < dtableSize ;i++) {
				// サーバーDECISION_TABLE定義DataBase の取得
				wDecisionTableRecord = wDecisionTableRecords.getObject(i);
				// DataBaseチェック
				if (wDecisionTableRecord == null) {
					// A null row stops the loop at once. Tables added for earlier rows stay in a
					// manager that is never returned, because the exception propagates to the
					// caller.
					msg = "XM_BatchEngineOfDecisionTableManager "
							+ "decision table no define";
					throw new Exception(msg);
				}

				// 変数の取得
				// ID
				String wID =
					wDecisionTableRecord.getObject(
						"ID").getValue();
				// クラス名
				String wClassName =
					wDecisionTableRecord.getObject(
						"PHYSICAL_NAME").getValue();
				// 論理名
				String wLogicalName =
					wDecisionTableRecord.getObject(
						"LOGICAL_NAME").getValue();
				// 物理名
				String wPhysicalName =
					wDecisionTableRecord.getObject(
						"PHYSICAL_NAME").getValue();
				//処理詳細ログ出力
				msg =
					"XM_ServerEngineOfDlcpManager "
						+ "Make Of Server DecisionTable "
						+ "/n                                                " 
						+ "LOGICAL Name  = "
						+ wLogicalName + "/n                                                "
						+ "PHYSICAK Name = " + wPhysicalName;
				// The detail message goes to the control record. The class name and the physical
				// name set below are both read from the PHYSICAL_NAME column, so the two setters
				// always receive the same string.
				getXM_ControlRecord().XM_setDetailMsg(this, msg);
				// サーバーDECISION_TABLE定義の生成
				wServerDecisionTable = new XM_ServerDecisionTable(wID, m_ServerControlData);
				// サーバーDECISION_TABLE定義の初期化
				wServerDecisionTable.XM_Initialize();
				// サーバーDECISION_TABLE定義の編集
				// クラス名セット
				wServerDecisionTable.setXM_ClassName(wClassName);
				// 論理名セット
				wServerDecisionTable.setXM_Label(wLogicalName);
				// 物理名セット
				wServerDecisionTable.setXM_PhysicalName(wPhysicalName);

				// 共通サーバー管理オブジェクトセット
				wServerDecisionTable.setXM_ServerControlData(getXM_ServerControlData());

				// サーバーDECISION_TYPE定義編集
				this.createXM_DecisionType(
					dataBase,
					wDecisionTableRecord,
					wServerDecisionTable);

				// サーバー管理にサーバーDECISION_TABLE定義追加
				wDTableManager.addXM_Object(
					wServerDecisionTable);

				// Runs only after the table has all its decision types and is registered in the
				// manager, so the transaction procedure named on the row receives a fully built
				// table.
				insertXM_TranProc(
					wDecisionTableRecord,
					wServerDecisionTable);

			}
		} catch (Exception e) {
			// Both handlers rethrow the caught object itself, so callers see the original
			// exception or error unchanged.
			throw e;
		} catch (Throwable e) {
			throw e;
		}

		XM_ServerTraceLog.XM_traceIOLog(
			getXM_ControlRecord().getVector(),
			"*** XM_BatchEngineOfDecisionTableManager XM_ExecuteEngine normal end ***");
		// 処理終了 =================================================================

		return wDTableManager;
	}
	/**
	 * サーバーDECISION_TYPE定義の編集
	 * @param dataBase XM_WedgeDataManager
	 * @param wDecisionTableRecord WedgeDataRecord
	 * @param decisionTable XM_ServerDecisionTable
	 * @throws Exception
	 * @throws Throwable
	 */
	public void createXM_DecisionType(
		XM_WedgeDataManager dataBase,
		WedgeDataRecord wDecisionTableRecord,
		XM_ServerDecisionTable decisionTable)
		throws Exception,
            Throwable {

		// 変数宣言 =================================================================
		// サーバーDECISION_TYPE定義
		WedgeObjectIterator wObjectDecisionTypeIterator = null;
		// Reused for each decision-type row of the loop; only the current row is held at a time.
		WedgeDataRecord		wDecisionTypeRecord		= null;

		// 実行タイプ
		String wExecuteType		= null;

		// 処理開始 =================================================================
		try {
			
			//処理詳細ログ出力
			msg = "XM_BatchEngineOfDecisionTableManager "
			    + "createXM_DecisionType start";
			
			// IDの取得
			String[] wflowDecisionTypeKeyAry		= new String[1];
			String[] wflowDecisionTypeKeyValueAry	= new String[1];
			
			// The key and value arrays are parallel, with one entry each. They select the
			// BATCH_DECISION_TYPE rows whose BATCH_DTABLE_ID equals this table's ID.
			wflowDecisionTypeKeyAry[0]		= "BATCH_DTABLE_ID";
			wflowDecisionTypeKeyValueAry[0]	= wDecisionTableRecord.getObject("ID").getValue();

			// 代替マネージャからサーバーDECISION_TYPE定義のイテレータ取得
			WedgeRecord wDecisionTypeRecords =
			dataBase.getObject(
					"WEDGE_XM_BATCH",
					"BATCH_DECISION_TYPE");	

			// Matching rows are handled in the iterator's order, and that order decides the order
			// in which targets are inserted into the table's lists.
			wObjectDecisionTypeIterator = 
				wDecisionTypeRecords.getObject(wflowDecisionTypeKeyAry,
						                       wflowDecisionTypeKeyValueAry);

			//処理詳細ログ出力
			msg = "XM_BatchEngineOfDecisionTableManager "
			    + "Get DecisionType Iterator";
			// サーバーDECISION_TYPE定義数の取得
			int wDecisionTypeCnt = wObjectDecisionTypeIterator.size();

			// サーバーDECISION_TYPE定義繰り返し
			for (int i = 0; i < wDecisionTypeCnt; i++) {
				// サーバーDECISION_TYPE定義DataBaseの取得
				wDecisionTypeRecord =
					(WedgeDataRecord) wObjectDecisionTypeIterator.getObject(i);
				// DataBaseチェック
				if (wDecisionTypeRecord == null) {
					// A null entry throws, leaving the decision table partly filled by the types
					// handled before it.
					msg = "XM_BatchEngineOfDecisionTableManager "
						+ "decision type no define";
					throw new Exception(msg);
				}
				// 実行タイプの取得
				wExecuteType					= wDecisionTypeRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
			    //処理詳細ログ出力
			    msg = "XM_BatchEngineOfDecisionTableManager "
			        + "Decision Type = " + wExecuteType;
			    //execute_type
			    int executeType =  Integer.valueOf(wExecuteType);

				// Integer.valueOf throws NumberFormatException for a non-numeric
				// DECISION_EXECUTE_TYPE, which aborts the build. A numeric value chooses where
				// this row's targets go. Types 0, 1, 3 and 9 append straight into the table's
				// data-get, condition-set, finally and error iterators and their matching error
				// vectors, so several rows of one type accumulate in one list.
				if (executeType == 0) {
				    //データ取得実行
					setTargetExecute(
							dataBase,
							wDecisionTypeRecord,
							decisionTable.getXM_DataGetIterator(),
							decisionTable.getDataGetUserErrors());
				}else if (executeType == 1) {
					//条件処理実行
					setTargetExecute(
							dataBase,
							wDecisionTypeRecord,
							decisionTable.getXM_CondisionSetIterator(),
							decisionTable.getCondisionSetUserErrors());

				}else if (executeType == 2) {
				    //実行処理
					XM_ObjectList oj = new XM_ObjectList();
					// Type 2 gets a fresh list and error vector for each decision-type row, so
					// each such row becomes one nested group rather than being merged with the
					// others.
					Vector userErrs = new Vector();
					XM_ObjectIterator indexIterator= oj.getIterator();
					//実行対象を新しいリストに追加する
					setTargetExecute(
							dataBase,
							wDecisionTypeRecord,
							indexIterator,
							userErrs);

					//リストを実行イテレータに追加する 
					decisionTable.getXM_ExecuteIterator()
					.insertAfter(indexIterator);
					// The whole group goes in as a single element of the execute iterator, and its
					// error vector as a single element of the execute error vector. For example,
					// two type-2 rows with three and two enabled target rows add two entries to
					// each, holding three and two items.
					decisionTable.getExecuteUserErrors().add(userErrs);

				}else if (executeType == 3) {
				    //最後に常に実行する処理				
					setTargetExecute(
							dataBase,
							wDecisionTypeRecord,
							decisionTable.getXM_FinallyIterator(),
							decisionTable.getFinallyUserErrors());
				}else if (executeType == 9) {
				    //エラー
					setTargetExecute(
							dataBase,
							wDecisionTypeRecord,
							decisionTable.getXM_ErrorIterator(),
							decisionTable.getErrorUserErrors());
				}else {
					// 実行タイプ不正
					msg = "server Decision Type Value Error = [ " 
						+ wExecuteType + " ]";
					// Any other number, for example 4 or -1, is rejected and the raw text is put
					// in the message.
					throw new Exception(msg);
				}

			}
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * 実行ターゲット定義の編集
	 * 
	 * @param dataBase XM_WedgeDataManager
	 * @param wDecisionTypeRecord WedgeDataRecord
	 * @param wExecuteIterator XM_ObjectIterator
	 * @param userErrors Vector
	 * @throws Exception
	 * @throws Throwable
	 */
	public  void setTargetExecute(
		XM_WedgeDataManager     dataBase,
		WedgeDataRecord         wDecisionTypeRecord,
		XM_ObjectIterator       wExecuteIterator,
		Vector                  userErrors)
		throws Exception,
			   Throwable {
	    
		// 変数宣言 =================================================================
		// ターゲット実行クラス定義
	    WedgeObjectIterator wWedgeIterator = null;
	    WedgeDataRecord     wDecisionDlcpRecord;
			
	    Object              targetDlcpObject;
	    Object              targetBruleObject;
	    Object              targetCallstranObject;
		
	    //DLCPマネージャ
	    XM_ServerManager wDataControlObjectManger   = null;
	    XM_ServerManager wBruleManger               = null;
		XM_ServerManager wDprocessEngineManager     = null;
		
		String wBrulelID                = null;
		String wDtableId             = null;
		String wEnable              = null;
		String wTargetId             = null;
        

		// 処理開始 =================================================================
		try	{
			//処理詳細ログ出力
			msg = "XM_BatchEngineOfDecisionTableManager "
				+ "setTargetDlcp start";

			
			// IDの取得
			String[] wflowDesicionTypeKeyAry		= new String[1];
			String[] wflowDesicionTypeKeyValueAry	= new String[1];
			
			// Selects the BATCH_DECISION_DLCP rows whose DECISION_TYPE_ID equals the decision-type
			// row's ID.
			wflowDesicionTypeKeyAry[0]		= "DECISION_TYPE_ID";
			wflowDesicionTypeKeyValueAry[0]	= 
				wDecisionTypeRecord.getObject("ID").getValue();

			// 代替マネージャから実行ターゲット定義のイテレータ取得
			
			WedgeRecord wDicisionDlcpRecords =
			dataBase.getObject(
					"WEDGE_XM_BATCH",
					"BATCH_DECISION_DLCP");			
			

			wWedgeIterator = 
				wDicisionDlcpRecords.getObject(wflowDesicionTypeKeyAry,
						                       wflowDesicionTypeKeyValueAry);

			// マネージャの取得
			wDataControlObjectManger = (XM_ServerManager)m_ServerControlData.getXM_DlcpManager();

			// All three managers are fetched up front from the shared control data. Each is used
			// only when a row points at it, so the DLCP, rule and call-stran managers must be
			// registered before a row can reference them.
			wBruleManger = (XM_ServerManager)m_ServerControlData.getXM_RuleManager();
			
			wDprocessEngineManager = (XM_ServerManager)m_ServerControlData.getXM_CallStranManager(); 
			
			// ループカウンター
			int i;
			//テーブル行数の取得
			int 	wConjSetCnt 	= 0;
			wTargetId               = "";
			wBrulelID               = "";
			wDtableId               = "";
			wEnable                 = "";
			targetDlcpObject        = null;
            // ターゲット定義繰り返し
			wConjSetCnt = wWedgeIterator.size();
		    for (  i = 0; i < wConjSetCnt; i++) {
			    // ターゲット定義の取得
			    wDecisionDlcpRecord =
				    (WedgeDataRecord) wWedgeIterator.getObject(i);
                // ターゲット定義のチェック
    			if (wDecisionDlcpRecord == null) {
	    			msg = "batch Target Ececute no record"
		    			+ "(Record Object is null)"; 
			    	throw new Exception(msg);
			    }

	    		wEnable    = wDecisionDlcpRecord.getObject("ENABLE").getValue();
		    	msg = "XM_BatchEngineOfDecisionTableManager "
			        + "Enable Value = " + wEnable;
			    // ENABLE defaults to enabled. An empty value keeps 1, and a value Integer.valueOf
			    // cannot parse is swallowed and also keeps 1. Only a parsed number other than 1
			    // skips the row. For example, "" and "x" are kept, while "0" and "2" are skipped.
			    int enable = 1;
			    if (!wEnable.equals("")) {
			    	try {
					    enable = Integer.valueOf(wEnable).intValue();
			    	} catch (Exception e) {
			    	    //処理続行	
			    	}
			    }
			    // A skipped row adds neither a target nor an entry to userErrors.
			    if (enable != 1) {
			    		continue;
			    }

				// Cleared for every row so an object resolved for an earlier row is never inserted
				// again.
				targetDlcpObject = null;
				targetBruleObject = null;
				targetCallstranObject = null;
				    
				wDtableId = wDecisionDlcpRecord.getObject("DC_ID").getValue();
				wBrulelID = wDecisionDlcpRecord.getObject("SRULE_ID").getValue();
				wTargetId = wDecisionDlcpRecord.getObject("CALL_STRAN_ID").getValue();
				// DC_ID comes first, then SRULE_ID, then CALL_STRAN_ID, and "0" counts as empty
				// for all three. A row with DC_ID "5" and SRULE_ID "7" inserts only the DLCP with
				// ID 5.
				if (wDtableId.equals("") 
						  || wDtableId.equals("0")) {
					if (wBrulelID.equals("") 
							|| wBrulelID.equals("0")) {
						// When all three IDs are empty or "0", nothing is inserted, but the row's
						// USER_ERROR is still appended below.
						if (wTargetId.equals("") 
						    || wTargetId.equals("0")) {
							// 実行対象なし
						} else {
							// An ID the call-stran manager cannot resolve throws and ends the
							// build. The rule and DLCP branches do the same.
							targetCallstranObject = wDprocessEngineManager.getXM_Object(wTargetId);
							if (targetCallstranObject == null) {
								msg = "atch Target CallStran no define"
										+ "(Target CallStran is null or No Hit) "
									    + "CallStranID = [ "
									    + wTargetId + " ]"; 
								throw new Exception(msg);								
							} else {
								// 実行イテレータに追加
								wExecuteIterator.insertAfter(
										targetCallstranObject);
							}
						}
					} else {
						targetBruleObject = wBruleManger.getXM_Object(wBrulelID);
						if (targetBruleObject == null) {
							msg = "batch Target ServerRule no define"
									+ "(Target BRule is null or No Hit) "
									+ "BRuleID = [ "
									+ wBrulelID + " ]"; 
							throw new Exception(msg);
						} else {
							// 実行イテレータに追加
							wExecuteIterator.insertAfter(
									targetBruleObject);
						}
					}       		
				} else {
					targetDlcpObject = wDataControlObjectManger.getXM_Object(wDtableId);
					if (targetDlcpObject == null) {
						msg = "batch Target dlcp no define"
							    + "(Target DC is null or No Hit) "
							    + "DcId = [ "
							    + wDtableId + " ]"; 
						throw new Exception(msg);
					} else {
						// 実行イテレータに追加
						wExecuteIterator.insertAfter(
								targetDlcpObject);
					}
				}
				// Appended once for every enabled row, including a row that named no target, so
				// userErrors can hold more entries than targets were inserted.
				userErrors.add(wDecisionDlcpRecord.getObject("USER_ERROR").getValue());
	    	}

		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		} finally {
            targetDlcpObject     = null;
            wDataControlObjectManger    = null;
        }
	}

	/**
	 * Calls, on the batch transaction stored in the control data, the public method whose name is
	 * in BATCH_TRAN_PROC, passing the decision table. getMethod matches parameter types exactly,
	 * so the method must take a single parameter declared as Object. The value Def_PrintDefineProc
	 * means no call is made. The stored transaction must be an XM_BatchTran, or the cast fails.
	 */
	public void insertXM_TranProc(
		WedgeDataRecord 		wDecisionTableRecord,
		XM_ServerDecisionTable 	decisionTable) 
		throws Exception, Throwable {
	    
		java.lang.reflect.Method _m;

		// 処理開始 =================================================================
		try {
			XM_BatchTran batchTran = (XM_BatchTran)m_ServerControlData.getXM_Transaction();
			Class tdbClass = batchTran.getClass();
			String procName = wDecisionTableRecord.getObject("BATCH_TRAN_PROC").getValue();
			if (procName.equals("Def_PrintDefineProc")) {
				// 処理なし
			} else {
				// トランザクションの指定メソッドを呼び出す
				_m = tdbClass.getMethod(
						procName
						, new Class[]{objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass});
				// Method.invoke wraps any exception thrown by the procedure in
				// InvocationTargetException, and that wrapper is what gets rethrown.
				_m.invoke(batchTran, new Object[] {decisionTable});

			}
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}

	}
	/**
	 * Cached Class for java.lang.Object, shared by every instance and filled on first use by
	 * insertXM_TranProc.
	 */
	static Class objectClass;
	/**
	 * Resolves a class by name and turns the checked ClassNotFoundException into
	 * NoClassDefFoundError, so the inline call in the expression above needs no try block.
	 */
	static Class loadClass(String s) { 
		try { 
			return Class.forName(s); 
		} catch (ClassNotFoundException classnotfoundexception) { 
			throw new NoClassDefFoundError(classnotfoundexception.getMessage()); 
		} 
	}
}
