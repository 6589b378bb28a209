/*
 * Runs the normal-end DC on each database with a DB server main that is also listed in the control
 * record's connection values. Each successful database is removed from both parallel connection
 * lists and the connection id map. The loop stops at the first non-normal status.
 */
package jp.ne.melrodex.wedge.run.server.executer;

import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Iterator;

import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface;

public class EndDbTransactionControler extends AbstractDbTransactionControler {

    /**
     * These fields shadow the superclass ones; the constructor copies their values up.
     */
    protected String NAME = "NormalEndDc";
    protected String DCCLASSNAME = "jp.ne.melrodex.wedge.run.db.control.dc.End";

    public EndDbTransactionControler(DbServerObjectConfInterface dsoci) {
        super(dsoci);
        super.NAME = this.NAME;
        super.DCCLASSNAME = this.DCCLASSNAME;
    }

    protected String executeDc(XM_ServerControlData data, DcExecuter exec) throws ConnectException, RemoteException, Exception, Throwable {
        String status = "1";

        Iterator itr = data.getDBServerMains().keySet().iterator();
        while (itr.hasNext()) {
            String conId = (String)itr.next();
            if (!data.getControlRecord().getConnectionValues().contains(conId)) {
                continue;
            }
            exec.setConnectDB(conId);
            // Status is overwritten on each pass, so the value returned is from the last database
            // processed; after a failure, that database and any not yet reached stay registered.
            status = this.dcExecute(exec, conId, data);
            //異常終了時はその時点で処理を中断する
            if (!status.equals("1")) {
                break;
            }
            // One index removes the matching entries from both parallel lists.
            int index = data.getControlRecord().getConnectionValues().indexOf(conId);
            data.getControlRecord().getConnectionValues().remove(index);
            data.getControlRecord().getConnectionIds().remove(index);
            data.removeConnectionId(conId);
        }

        return status;
    }
}
