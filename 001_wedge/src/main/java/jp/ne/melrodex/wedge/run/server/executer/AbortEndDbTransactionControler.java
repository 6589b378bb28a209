/*
 * Runs the abort-end DC on each database that has a DB server main in the server control data and
 * is also listed in the control record's connection values, using the inherited dcExecute with the
 * given executer. The constructor copies this class's name and DC class string into the superclass
 * fields of the same names.
 */
package jp.ne.melrodex.wedge.run.server.executer;

import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Iterator;

import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface;

public class AbortEndDbTransactionControler extends AbstractDbTransactionControler {

    private String NAME = "AbortEndDc";
    private String DCCLASSNAME = "jp.ne.melrodex.wedge.run.db.control.dc.AbortEnd";

    public AbortEndDbTransactionControler(DbServerObjectConfInterface dsoci) {
        super(dsoci);
        super.NAME = this.NAME;
        super.DCCLASSNAME = this.DCCLASSNAME;
    }

    protected String executeDc(XM_ServerControlData data, DcExecuter exec) throws ConnectException, RemoteException, Exception, Throwable {
        String status = "1";

        Iterator itr = data.getDBServerMains().keySet().iterator();
        while (itr.hasNext()) {
            String conId = (String)itr.next();
            // Databases without an entry in the control record's connection values are skipped, so
            // only connections registered for this transaction are touched.
            if (!data.getControlRecord().getConnectionValues().contains(conId)) {
                continue;
            }
            exec.setConnectDB(conId);
            // Unlike the normal end, a failure does not stop the loop. The status returned is that
            // of the last DB that failed, or normal only when every DB succeeded.
            String result = this.dcExecute(exec, conId, data);
            if (!"1".equals(result)) {
                status = result;
            }

            //ロールバックは全DBを対象に実施し、正常終了したDBのみ管理情報から削除する
            if ("1".equals(result)) {
                // Connection values and connection ids are parallel lists, so one index removes
                // the matching entry from each.
                int index = data.getControlRecord().getConnectionValues().indexOf(conId);
                data.getControlRecord().getConnectionValues().remove(index);
                data.getControlRecord().getConnectionIds().remove(index);
                data.removeConnectionId(conId);
            }
        }

        return status;
    }
}
