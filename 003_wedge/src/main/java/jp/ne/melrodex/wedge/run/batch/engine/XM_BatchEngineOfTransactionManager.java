/*
 * Creates the batch transaction object named by the batch sub object and stores it in the shared
 * control data, where the decision-table engine later fetches it. The class is loaded by name,
 * built with its no-argument constructor, initialized, linked to the control data and given its
 * class name as both label and physical name. The returned manager gets nothing added in this
 * method, so the transaction is reached through the control data.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import jp.ne.melrodex.wedge.run.batch.main.XM_BatchSub;
import jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

/**
 * <p>説明: バッチ共通サーバエンジン-</p>
 */
public class XM_BatchEngineOfTransactionManager extends XM_ServerEngineOfManager {
	public XM_BatchEngineOfTransactionManager(XM_ServerControlData ctrlData) {
		super(ctrlData);
	}

	/**
	 *
	 * @param dataBase データベース
	 * @return XM_ServerManager
	 * @throws Exception バッチトランザクション生成
	 * @throws Throwable バッチトランザクション生成
	 */
	public XM_ServerManager XM_ExecuteEngine(
			XM_WedgeDataManager dataBase)
			throws Exception,
			Throwable {

		XM_ServerTraceLog.XM_traceIOLog(
				getXM_ControlRecord().getVector(),
				"*** XM_BatchEngineOfTransactionManager XM_ExecuteEngine start ***");

		// 変数宣言 =================================================================
		// バッチトランザクション
		XM_BatchTran 			serverTransaction   = null;
		XM_ServerManager wTransactionManager = null;
		// 処理開始 =================================================================
		try {
			// マネージャー名の取得
			String wName = getXM_ControlData(9);
			// マネージャー生成
			wTransactionManager = new XM_ServerManager(wName);
			// マネージャーの初期化
			wTransactionManager.XM_Initialize();
			// マネージャーに共通サーバー管理オブジェクトの設定
			wTransactionManager.setXM_ControlData(m_ServerControlData);

			// The sub object in the control data must be an XM_BatchSub, or the cast throws. Its
			// transaction type is used as a fully qualified class name.
			String wTranName = ((XM_BatchSub)m_ServerControlData.getXM_SubObject()).getXM_BatchTranType();

			// 処理詳細ログ出力
			msg = "XM_BatchEngineOfTransactionManager "
				+ "Make Of Batch Transaction Class  = "
				+ wTranName;
			getXM_ControlRecord().XM_setDetailMsg(this,msg);
			XM_ServerTraceLog.XM_traceIOLog(
					getXM_ControlRecord().getVector(),
					msg);

			Class wTransactionClass = Class.forName(wTranName);

			// The class needs an accessible no-argument constructor and must extend XM_BatchTran.
			// Class.newInstance rethrows any exception from that constructor directly.
			serverTransaction = (XM_BatchTran) wTransactionClass.newInstance();
			// 初期化
			serverTransaction.XM_Initialize();
			// トランザクションに共通サーバー管理オブジェクトの設定
			serverTransaction.setXM_ServerControlData(m_ServerControlData);

			// トランザクション論理名セット
			serverTransaction.setXM_Label(wTranName);
			// トランザクション物理名セット
			serverTransaction.setXM_PhysicalName(wTranName);
			
			// Stored only after setup is complete, so engines reading it from the control data get
			// an initialized and labelled transaction.
			m_ServerControlData.setXM_Transaction(serverTransaction);

		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}
		XM_ServerTraceLog.XM_traceIOLog(
				getXM_ControlRecord().getVector(),
				"*** XM_BatchEngineOfTransactionManager execute normal end ***");
		// 処理終了 =================================================================

		return wTransactionManager;
	}





}
