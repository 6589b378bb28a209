/*
 * Builds a manager of DLCP server objects from the BATCH_DLCP rows of the WEDGE_XM_BATCH
 * definition store. For each row, XM_ExecuteEngine checks revisions and creates the class named in
 * COMM_ID_PNAME through its String constructor, passing the row's ID. The helper methods then fill
 * the object with input and output data records, SQL text, connection name, parameter rule, output
 * DLCP and parameter string. Data definitions and rules come from managers in the shared control
 * data, so those must exist first. A rule not yet in the rule manager is created through the
 * business-rule engine given to setRuleManager. A null row, failed revision check or failed lookup
 * throws and ends the build.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import java.lang.reflect.Constructor;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerRule;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

/**
 * <p>説明: 共通サーバエンジン-</p>
 */
public class XM_BatchEngineOfDlcpManager extends XM_ServerEngineOfManager {
	//ルールマネージャー用
    private XM_BatchEngineOfBusinessRuleManager BatchEngineOfBusinessRuleManager;
	/**
	 * Cached Class for java.lang.String, filled on first use and used as the single constructor
	 * parameter type.
	 */
	static Class stringClass;
	public XM_BatchEngineOfDlcpManager(XM_ServerControlData ctrlData) {
		super(ctrlData);
	}

	public XM_ServerManager XM_ExecuteEngine(
		XM_WedgeDataManager dataBase)
		throws Exception,
			Throwable {


		XM_ServerTraceLog.XM_traceIOLog(
			getXM_ControlRecord().getVector(),
			"*** XM_BatchEngineOfDlcpManager XM_ExecuteEngine start ***");
		// 共通サーバーデータコントロール定義
		int wDlcpCnt = 0;
		String wDlcpClassName = "";
		String wDlcpLabel = "";
		String wDlcpPhysicalName = "";
		//
		WedgeObjectIterator wDlcpIterator = null;
		WedgeDataRecord wDlcpRecord = null;
		XM_Dlcp wDlcpObject = null;
		XM_ServerManager wDataControlObjectManager = null;
		XM_ServerRule wDlcpParamRule = null;

		// 処理開始 =================================================================
		try {

			//マネージャー名の取得
			String wName = getXM_ControlData(9);
			// マネージャー生成
			wDataControlObjectManager = new XM_ServerManager(wName);
			//マネージャーの初期化
			wDataControlObjectManager.XM_Initialize();
			//マネージャーに共通サーバー管理オブジェクトの設定
			wDataControlObjectManager.setXM_ControlData(m_ServerControlData);

			//----------------------------------------------------------------------
			//WedgeRecordの取得
			WedgeRecord wDlcpRecords =
					dataBase.getObject(
							"WEDGE_XM_BATCH",
							"BATCH_DLCP");
				
			//WedgeObjectIteratorの取得
			wDlcpIterator = wDlcpRecords.getObject();
			//ServerManger Objectの数量の取得
			wDlcpCnt = wDlcpIterator.size();
			
			// Rows are handled in the iterator's order. Each DLCP object is added to the manager
			// only after every setter has run, so the manager never holds a half-configured
			// object.
			for  (int i = 0; i < wDlcpCnt ;i++) {
				// データコントロールサーバー定義DataBaseの取得
				wDlcpRecord = (WedgeDataRecord) wDlcpIterator.getObject(i);
				// DataBaseチェック
				if (wDlcpRecord == null) {
					// A null row throws, and the manager built so far is not returned.
					throw new Exception("server dlcp no define");
				}
				//リビジョンチェック
				if (!checkRevision(
					wDlcpRecord.getObject("DC_REVISION").getValue(),
					wDlcpRecord.getObject("REVISION").getValue())) {
					// The revision pair is compared by checkRevision, and a false result throws
					// for the whole build. The message does not include the DLCP ID.
					msg = "Call Server Transaction Revision UnMacth";
					throw new Exception(msg);
				}
				// クラス名
				wDlcpClassName =
					wDlcpRecord.getObject("COMM_ID_PNAME").getValue();
				// 論理名
				wDlcpLabel = wDlcpRecord.getObject("LOGICAL_NAME").getValue();
				// 物理名
				wDlcpPhysicalName = wDlcpRecord.getObject("PHYSICAL_NAME").getValue();

				//処理詳細ログ出力
				msg =
					"XM_ServerEngineOfDlcpManager "
						+ "Make Of DataControl Class  = "
						+ wDlcpClassName
						+ "/n                                   "
						+ "LOGICAL Name  = "
						+ wDlcpLabel
						+ "/n                                   "
						+ "PHYSICAL Name = "
						+ wDlcpPhysicalName;
				getXM_ControlRecord().XM_setDetailMsg(this,msg);

				// クラスのコンストラクタを取得  
				Constructor wConst =
					Class.forName(wDlcpClassName).getConstructor(
						new Class[] {
							 stringClass== null ? (stringClass= loadClass("java.lang.String")):stringClass}
						);

				//DCのIDを取得
				String wDlcpId = wDlcpRecord.getObject("ID").getValue();
				//データコントロールサーバクラスのオブジェクト生成
				Object[] tempObj = { wDlcpId };
				// COMM_ID_PNAME must name a class with a public constructor taking exactly one
				// String, and the class must be an XM_Dlcp. Otherwise getConstructor, newInstance
				// or the cast throws. An exception raised inside the constructor arrives wrapped
				// in InvocationTargetException.
				wDlcpObject = (XM_Dlcp) wConst.newInstance(tempObj);
				// 初期化
				wDlcpObject.XM_Initialize();
				// データコントロールサーバクラス名セット
				wDlcpObject.setXM_ClassName(wDlcpClassName);
				// データコントロールサーバ論理名セット
				wDlcpObject.setXM_Label(wDlcpLabel);
				// データコントロールサーバ物理セット
				wDlcpObject.setXM_PhysicalName(wDlcpPhysicalName);

				// パラメータ設定
				//----------------------------------------------------------------------
				// 共通サーバー管理オブジェクトセット
				wDlcpObject.setXM_ServerControlData(getXM_ServerControlData());
				// 入力データレコード Object の生成
				wDlcpObject.setInputRecord(createXM_DlcpInputRecord(wDlcpRecord, dataBase));

				//出力データレコード Objectの生成
				wDlcpObject.setOutputRecord(createXM_DlcpOutputRecord(wDlcpRecord, dataBase));

				// 実行sql文生成
				wDlcpObject.setDlcpSql(createXM_DlcpSql(wDlcpRecord));

				// 対象ＤＢ設定
				wDlcpObject.setConnectDB(wDlcpRecord.getObject("CONNECTION_DB").getValue());

				//パラメータのルールクラスオブジェクト取得、設定
				wDlcpParamRule = getParamRule(wDlcpRecord,dataBase);
				// Receives null when SRULE_ID is empty. The output DLCP set next is looked up in
				// the manager this loop is building, so a DLCP from a later BATCH_DLCP row has not
				// been added yet when that lookup runs.
				wDlcpObject.setParamRule(wDlcpParamRule);

				//出力用サーバーオブジェクトの設定
                wDlcpObject.setOutputDlcp(
                    createXM_OutputDlcp(wDlcpRecord,wDataControlObjectManager));
				//----------------------------------------------------------------------
				//실행시 사요하는 Param용 스트링생성
                wDlcpObject.setParam(
                    createXM_DlcpParam(wDlcpRecord));

				// サーバー管理に子オブジェクト追加
				wDataControlObjectManager.addXM_Object(
					wDlcpObject);
			}
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}

		XM_ServerTraceLog.XM_traceIOLog(
			getXM_ControlRecord().getVector(),
			"*** XM_BatchEngineOfDlcpManager XM_ExecuteEngine normal end ***");

		// Returned only if every row succeeded. The same instance holds each DLCP object built
		// here.
		return wDataControlObjectManager;
	}
	/**
	 * データコントロールサーバーの入力データレコード Objectの生成
	 * @param wDlcpRecord WedgeDataRecord
	 * @param dataBase XM_WedgeDataManager
	 * @return XM_DataRecord
	 * @throws Exception
	 * @throws Throwable
	 */
	public XM_DataRecord createXM_DlcpInputRecord(
		WedgeDataRecord wDlcpRecord,
		XM_WedgeDataManager dataBase)
		throws Exception,
            Throwable {
		//変数宣言リクオートレコード定義
		XM_DataRecord wDataRecord = null;

		//＊＊＊＊＊＊＊＊＊＊＊＊DataManager＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//ServerDataManagerの取得
		XM_ServerManager wDataManager = (XM_ServerManager)
					m_ServerControlData.getXM_DataManager();

		WedgeObjectIterator wDataIterator = null;
		String wDataId = null;
		//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//ループカウンター
		int wloopCount = 0;
		int wDataCnt = 0;

		// 処理開始 =================================================================
		try {
			getXM_ControlRecord().XM_setDetailMsg(this,msg);

			// IDの取得
			String[] wflowDataKeyAry		= new String[1];
			String[] wflowDataKeyValueAry	= new String[1];
			
			// Selects the BATCH_DLCP_IN_RECORD rows whose DLCP_ID equals this DLCP's ID. Each
			// row's BATCH_DATA_PNAME names a data definition in the data manager, and these are
			// added to the record in row order.
			wflowDataKeyAry[0]			= "DLCP_ID";
			wflowDataKeyValueAry[0]		= wDlcpRecord.getObject("ID").getValue();

			// 代替マネージャから入力レコード定義のイテレータ取得
			
			WedgeRecord wInputRecords =
			dataBase.getObject(
					"WEDGE_XM_BATCH",
					"BATCH_DLCP_IN_RECORD");			
			
			wDataIterator = 
				wInputRecords.getObject(wflowDataKeyAry,
						                wflowDataKeyValueAry);

			// データレコードObjectの取得
			wDataRecord = new XM_DataRecord(getXM_ControlRecord());
			// 定義件数の取得
			wDataCnt = wDataIterator.size();
			// データレコード繰り返し
			for (wloopCount = 0; wloopCount < wDataCnt; wloopCount++) {
				// データName OBJ の取得
				WedgeDataRecord wDataDB =
					(WedgeDataRecord) wDataIterator.getObject(wloopCount);
				// DataBaseチェック
				if (wDataDB == null) {
					// A null row ends the build. With zero matching rows, the loop adds nothing
					// and a new record is still returned.
					throw new Exception("DataControl input record no define");
				}
				// データ定義の取得
				wDataId = wDataDB.getObject("BATCH_DATA_PNAME").getValue();
				// データ名からデータ定義Objectを取得し、DLCPレコードに追加
				wDataRecord.addXM_Object(wDataManager.getXM_Object(wDataId));
			}
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}
			return wDataRecord;
	}
	/**
	 * データコントロールサーバーの出力データレコード Objectの生成
	 * @param wDlcpRecord WedgeDataRecord
	 * @param dataBase XM_WedgeDataManager
	 * @return XM_DataRecord
	 * @throws Exception
	 * @throws Throwable
	 */
	public XM_DataRecord createXM_DlcpOutputRecord(
		WedgeDataRecord wDlcpRecord,
		XM_WedgeDataManager dataBase)
		throws Exception, Throwable {
		//変数宣言リクオートレコード定義
		XM_DataRecord wDataRecord = null;
		//＊＊＊＊＊＊＊＊＊＊＊＊DataManager＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//ServerDataManagerの取得
		XM_ServerManager wDataManager = (XM_ServerManager)m_ServerControlData.getXM_DataManager();

		WedgeObjectIterator wDataIterator = null;
		//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//ループカウンター
		int wloopCount = 0;
		int wDataCnt = 0;
		// 処理開始 =================================================================
		try {
			
			//IDの取得
			String[] wflowDataKeyAry		= new String[1];
			String[] wflowDataKeyValueAry	= new String[1];

			// Same procedure as the input record, but the rows come from BATCH_DLCP_OUT_RECORD,
			// filtered by the same DLCP_ID.
			wflowDataKeyAry[0]			= "DLCP_ID";
			wflowDataKeyValueAry[0]		= wDlcpRecord.getObject("ID").getValue();

			// 代替マネージャから出力レコード定義のイテレータ取得
			WedgeRecord wOutputRecords =
			dataBase.getObject(
					"WEDGE_XM_BATCH",
					"BATCH_DLCP_OUT_RECORD");			
			wDataIterator = 
				wOutputRecords.getObject(wflowDataKeyAry,
						                wflowDataKeyValueAry);


			// データレコードObjectの取得
			wDataRecord = new XM_DataRecord(getXM_ControlRecord());

			// 定義件数の取得
			wDataCnt = wDataIterator.size();
			// データレコード繰り返し
			for (wloopCount = 0; wloopCount < wDataCnt; wloopCount++) {
				// データName OBJ の取得
				WedgeDataRecord wDataDB =
					(WedgeDataRecord) wDataIterator.getObject(wloopCount);

				// DataBaseチェック
				if (wDataDB == null) {
					throw new Exception("DataControl output record no define");
				}
				// データ定義の取得
				String wDataId = wDataDB.getObject("BATCH_DATA_PNAME").getValue();
				// データ名からデータ定義Objectを取得し、DLCPレコードに追加
				wDataRecord.addXM_Object(wDataManager.getXM_Object(wDataId));
			}
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}

			return wDataRecord;

	}

	/**
	 * 実行SQL文の取得
	 * @param wDlcpRecord WedgeDataRecord
	 * @return String
	 * @throws Exception
	 * @throws Throwable
	 */
	public String createXM_DlcpSql(WedgeDataRecord wDlcpRecord)
		throws Exception,
			Throwable {
		//戻り
		String wSqlString = "";
		try {
			// The DLCP_SQL value is passed on exactly as stored; no placeholders are resolved
			// here.
			wSqlString = wDlcpRecord.getObject("DLCP_SQL").getValue();
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}

		return wSqlString;

	}
	
	/**
	 * パラメータのルールクラスオブジェクトの生成
	 * @param wDlcpRecord WedgeDataRecord
	 * @param dataBase XM_WedgeDataManager
	 * @return XM_ServerRule
	 */
	public XM_ServerRule getParamRule(WedgeDataRecord wDlcpRecord,XM_WedgeDataManager dataBase)
		throws Exception,
			   Throwable {

		//サーバーデファインマネージの取得
		XM_ServerManager wBrManager;
		//変数宣言
		Object wParamRuleObject = null;
		String wParamRuleId = "";


		// 処理開始 =================================================================
		try {
			//処理詳細ログ出力
			msg = "XM_ServerEngineOfDlcpManager Get ParamRule start";
			// パラメータのルールクラスIDの取得
			wParamRuleId = wDlcpRecord.getObject("SRULE_ID").getValue();
			// A null or empty SRULE_ID means the DLCP has no parameter rule, and the caller
			// receives null.
			if (wParamRuleId == null
					|| wParamRuleId.equals("")) {
				return null;
			}
			//パラメータのルールクラスを取得
			//サーバールールマネージャを取得
			wBrManager = (XM_ServerManager)getXM_ServerControlData().getXM_RuleManager();
			//ルールIDからルールオブジェクトを取得
			wParamRuleObject =
				wBrManager.getXM_Object(wParamRuleId);
			//ルールオブジェクトがNULLの場合ルールマネージより生成

			if (wParamRuleObject == null) {
				// Runs only on a miss in the rule manager, so setRuleManager must have been called
				// before any DLCP names a rule that is not registered there yet.
				wParamRuleObject = BatchEngineOfBusinessRuleManager.createXM_RuleClassForDc(wParamRuleId,dataBase);
			}
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}
		// Whatever the manager or the rule engine returned must be an XM_ServerRule, or this cast
		// throws ClassCastException.
		return (XM_ServerRule) wParamRuleObject;
	}
	/**
	 * データコントロールの出力サーバーオブジェクトの取得
	 * @param wDlcpRecord WedgeDataRecord
	 * @param wDlcpObjectManager XM_ServerManager
	 * @return Object
	 */
	public Object createXM_OutputDlcp(
		WedgeDataRecord wDlcpRecord,
		XM_ServerManager wDlcpObjectManager)
		throws Exception,
			Throwable {
		Object wServerOutputDc = null;

		try {
			// The output DLCP ID is resolved in the manager passed in, which in XM_ExecuteEngine
			// is the manager still being filled.
			wServerOutputDc =
				wDlcpObjectManager.getXM_Object(
					wDlcpRecord.getObject("OUTPUT_DLCP_ID").getValue());
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}
		return wServerOutputDc;

	}
	/**
	 * Returns the PARAM column as stored; no further processing is done here.
	 */
	public String createXM_DlcpParam(WedgeDataRecord wDlcpRecord)
		throws Exception,
			Throwable {
		//戻り
		String wDlcpParam = "";
		try {
			wDlcpParam = wDlcpRecord.getObject("PARAM").getValue();
		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}
		return wDlcpParam ;

	}
	/**
	 * Must be called before XM_ExecuteEngine for getParamRule to create rules that are missing
	 * from the rule manager.
	 */
	public void setRuleManager(XM_BatchEngineOfBusinessRuleManager manager) throws Exception, Throwable {
		this.BatchEngineOfBusinessRuleManager = manager;
	}
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError so the class lookup can sit inside an
	 * expression.
	 */
	static Class loadClass(String s) { 
		try { 
			return Class.forName(s); 
		} catch (ClassNotFoundException classnotfoundexception) { 
			throw new NoClassDefFoundError(classnotfoundexception.getMessage()); 
		} 
	}
}
