/*
 * Creates batch data-control executers. It first runs the base creation and then links every
 * executer that has an output DC id to the executer registered under that id in the manager.
 * editExcuter copies the OUTPUT_DLCP_ID and PARAM repository items into each executer.
 * createDcExecuter loads the configured class through its String constructor when no SQL is set,
 * and otherwise builds a plain BatchDcExecuter.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.List;

import jp.ne.melrodex.wedge.run.batch.executer.BatchDcExecuter;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.server.control.AbstractRepositoryReader;
import jp.ne.melrodex.wedge.run.server.engine.DcCreater;
import jp.ne.melrodex.wedge.run.server.executer.DcExecuter;

public class BatchDcCreater extends DcCreater {

    /**
     * Holds the output id most recently read; each call to editExcuter overwrites it.
     */
    private String      outputDcId  = null;

    /**
     * Filled lazily by createDcExecuter with the String class.
     */
    static Class stringClass;

    public BatchDcCreater(XM_ServerControlData ctrl, ServerConf serverCfg, AbstractRepositoryReader repReader) {
        super(ctrl, serverCfg, repReader);
    }

    /**
     全プログラムインスタンス作成を作成する関数
     */
    public void executeCreate() throws Exception, Throwable {
        super.executeCreate();

        /**
         OutputDcplを設定する。
         */

        ServerManager dlcpMan = (ServerManager)getXM_DlcpManager();
        // The manager's iterator object is cast to a List, and every entry is taken to be a
        // BatchDcExecuter.
        Iterator              wi = ((List) dlcpMan.getObjectIterator()).iterator();
        while(wi.hasNext()){
            BatchDcExecuter ex = (BatchDcExecuter) wi.next();
            // 出力DCがある場合
            if (ex.getOutputDcId() != null && ex.getOutputDcId().length() != 0) {
                // This runs after super.executeCreate so that every target executer is already
                // registered; a missing id is resolved by getXM_Object.
                ex.setOutputDlcp(dlcpMan.getXM_Object(ex.getOutputDcId()));
            }

        }
    }

    /**
     Executerに出力DC IDとパラメータを設定する
     */
    protected Object editExcuter(ServerManager dlcpMan) throws Exception, Throwable{
        BatchDcExecuter dcExecuter = (BatchDcExecuter)super.editExcuter(dlcpMan);
        // A null result from the base class is passed on unchanged, and nothing is set.
        if (dcExecuter == null){return dcExecuter;}

        String outputId = repReader.getRepositoryItem("OUTPUT_DLCP_ID");
        outputDcId   = outputId;
        dcExecuter.setOutputDcId(outputId);
        dcExecuter.setParam(repReader.getRepositoryItem("PARAM"));
        return dcExecuter;
    }

    /**
     *プログラム実行インスタンス生成
     */
    protected DcExecuter createDcExecuter(String executerName, XM_ServerControlData ctrl) throws Exception, Throwable {
        DcExecuter obj = null;
        if (null == dclpSql || dclpSql.equals("")) {
            //クラスの場合
            Constructor cs = Class.forName(tempClassName).getConstructor(
                new Class[] {
                stringClass == null? (stringClass = classForName("java.lang.String")): stringClass}
                );
            // The class gets the id through its single-String constructor before the control data
            // is attached.
            obj = (DcExecuter)cs.newInstance(new Object[]{id});
            ((BatchDcExecuter)obj).setXM_ServerControlData(ctrl);
        } else {
            obj = new BatchDcExecuter(executerName, ctrl);
        }
        return obj;
    }

    /**
     クラス名からクラスを取得する
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            // The checked ClassNotFoundException becomes an error that keeps the original
            // exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }
}
