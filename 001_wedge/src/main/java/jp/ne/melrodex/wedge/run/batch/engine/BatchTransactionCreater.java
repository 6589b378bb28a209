/*
 * Creates the batch transaction by reflection from the class name held in the batch sub-executer,
 * prepares it, and registers it as the transaction. editExcuter does no editing and returns null.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.batch.executer.BatchSubExecuter;
import jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.server.control.AbstractRepositoryReader;
import jp.ne.melrodex.wedge.run.server.engine.AbstractServerEngineCreater;

/**
 * BatchTransactionCreaterクラス
 *
 * バッチサブ実行オブジェクトに指定されたクラス名からバッチトランザクションを作成します。
 */
public class BatchTransactionCreater extends AbstractServerEngineCreater {

    /**
	 * コンストラクター
	 */
	public BatchTransactionCreater(XM_ServerControlData serverControlData, ServerConf serverConf, AbstractRepositoryReader repReader) {
		super(serverControlData, serverConf, repReader);
	}

	/**
	 * バッチトランザクションを作成して設定します。
	 * @throws Exception
	 */
	
	public void executeCreate() throws Exception, Throwable {
	    
        XM_BatchTran tran = null;
	    
		try{
	    	getXM_ControlData(9);
	    	// The batch transaction type is a fully qualified class name, and it also becomes the
	    	// transaction's label and physical name.
	    	String subLabel = ((BatchSubExecuter)serverControlData.getXM_SubObject()).getXM_BatchTranType();
	    	
	    	msg = WedgeMessage.getRunServerMessage("BETM_MAKE_TRANSACTION", subLabel); //$NON-NLS-1$
	        getControlRecord().XM_setDetailMsg(this,msg);

	        // The named class needs a public no-argument constructor, and its instances must be
	        // XM_BatchTran or the cast throws.
	        tran = (XM_BatchTran)Class.forName(subLabel).newInstance();
	        // Control data is attached before XM_Initialize, so the transaction already holds it
	        // when initialization runs.
	        tran.setXM_ServerControlData(serverControlData);
	        tran.XM_Initialize();
	        tran.setXM_Label(subLabel);
	        tran.setXM_PhysicalName(subLabel);
	        /* CHECKSTYLE:OFF */
	        setXM_Transaction(tran);
	        /* CHECKSTYLE:ON */
        return;
		}catch(Exception e){
		    throw e;
		}catch(Throwable e){
		throw e;
		}
	}
	/**
	 * トランザクションをサーバーに合わせて編集します。
	 * バッチでは編集を行わずnullを返します。
	 * @param manager サーバーマネージャ
	 * @throws Exception
	 */
	
	protected Object editExcuter(ServerManager manager) throws Exception, Throwable {
		return null;
	}
	
}
