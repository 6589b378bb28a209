/*
 * Builds decision-table execution for batch transactions by reading the BATCH_TRAN_PROC repository
 * item and, when it names a method, calling that method on the batch transaction by reflection.
 * getTransactionInfo stores the item in tempDefName and must run before insertTranProc, which
 * reads it to choose the decision table's execute mode.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import java.lang.reflect.Method;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran;
import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.server.control.AbstractRepositoryReader;
import jp.ne.melrodex.wedge.run.server.engine.DecisionTableCreater;
import jp.ne.melrodex.wedge.run.server.executer.ServerDecisionTableExecuter;

/**
 * BatchDecisionTableCreaterクラス
 *
 * バッチトランザクション用のデシジョンテーブルを作成します。
 * BATCH_TRAN_PROCに定義されたメソッドをトランザクションから呼び出します。
 */
public class BatchDecisionTableCreater extends DecisionTableCreater {
    
    /**
     * Method name read from BATCH_TRAN_PROC; it stays null until getTransactionInfo runs.
     */
    protected String tempDefName = null;

    /**
     * コンストラクター
     * @param serverControlData サーバーコントロールデータ
     * @param serverConf サーバー設定
     * @param repReader リポジトリリーダー
     */
    public BatchDecisionTableCreater(XM_ServerControlData serverControlData, ServerConf serverConf, AbstractRepositoryReader repReader) {
		super(serverControlData, serverConf, repReader);
    }

    /**
     * リポジトリからBATCH_TRAN_PROCの定義を取得します。
     * @throws Exception
     */
    
    protected void getTransactionInfo(ServerDecisionTableExecuter exec) throws Exception, Throwable {
        tempDefName = repReader.getRepositoryItem("BATCH_TRAN_PROC");
    }

    protected void insertTranProc(AbstractServerExecuter exec, ServerDecisionTableExecuter dcexec) throws Exception,Throwable {
        
        Method m;
        try {
            XM_BatchTran tran = (XM_BatchTran)exec;
            Class tranClass = tran.getClass();
        	// There are three cases. The no-definition message leaves the execute mode unchanged,
        	// an empty name selects server-data mode, and any other name is called on the
        	// transaction.
        	if(tempDefName.equals(WedgeMessage.getRunServerMessage("BEDC_DC_NO_DEFINE"))){
        	    //デシジョンテーブルが定義されていない場合何もしない。
        	}else if( tempDefName.equals("")){
        	    //BATCH_TRAN_PROCが未定義の場合
        		dcexec.setExecuteMode(ServerDecisionTableExecuter.EXECUTE_MODE_SERVERDATA);
        	}else{
	            Class[] cs = {String.class, Object.class};
	            // getMethod finds only public methods, inherited ones included, that take exactly
	            // (String, Object). A method that is missing or has other parameters falls to the
	            // NoSuchMethodException handler.
	            m = tranClass.getMethod(tempDefName,cs);
	            m.invoke(tran,new Object[]{dcexec.getXM_Name(),dcexec});
	            // Transaction mode is set only after the call returns, so an exception inside the
	            // called method leaves the mode as it was.
	            dcexec.setExecuteMode(ServerDecisionTableExecuter.EXECUTE_MODE_TRAN);
        	}
        }catch(NoSuchMethodException e){
        	// A name that matches no such method is handled like an empty definition, selecting
        	// server-data mode.
        	dcexec.setExecuteMode(ServerDecisionTableExecuter.EXECUTE_MODE_SERVERDATA);
        }catch(Exception e){
            throw e;
        }
    }

}
