/*
 * Connects to one remote database server object per configured database name through an RMI
 * registry lookup, and creates a matching exchanger instance from a class supplied for each name.
 * Both are stored in maps keyed by database name, and the exchanger is given the server control
 * data. getDbServer must run before the getters return anything useful, and it writes its outcome
 * message into the control record whether it succeeds or fails. After XM_Terminate the maps are
 * null.
 */
package jp.ne.melrodex.wedge.run.server.control;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;

public class GeterDbServerObject
{

    protected String msg;
    /**
     * The linked map keeps the server objects in the order the names were iterated. The Hashtable
     * of exchangers rejects null keys and values.
     */
    protected LinkedHashMap dBServerObjects;
    protected Hashtable dBServerExchangers;
    protected ControlRecord controlRecord;
    protected XM_ServerControlData serverControlData;

    /**
     * The control record is taken once here, and every later server message goes to that same
     * object.
     */
    public GeterDbServerObject(XM_ServerControlData XM_ServerControlData)
    {
        msg = "";
        dBServerObjects = null;
        dBServerExchangers = null;
        dBServerObjects = new LinkedHashMap();
        dBServerExchangers = new Hashtable();
        controlRecord = XM_ServerControlData.getControlRecord();
        serverControlData = XM_ServerControlData;
    }

    public void XM_Initialize()
    {
    }

    public void XM_Terminate()
    {
        // Calls finalize directly; afterwards both getters return null and getDbServer would fail
        // with NullPointerException.
        finalize();
    }

    protected void finalize()
    {
        msg = null;
        dBServerObjects = null;
        dBServerExchangers = null;
    }

    /**
     * Each name in dbConnectNames needs an RMI URL as its value and a Class with an accessible
     * no-arg constructor implementing ExchangerInterface under the same key in exchangers. A
     * missing class gives a null that fails in the helper and is reported through the Throwable
     * branch. On a failure, entries stored for earlier names stay in the maps.
     */
    public void getDbServer(HashMap dbConnectNames, HashMap exchangers)
        throws Exception, Throwable
    {
        String message = "";
        try
        {
            for(Iterator it = dbConnectNames.keySet().iterator(); it.hasNext();)
            {
                String dbName = (String)it.next();
                // The lookup message is set before the lookup, so a failing catch branch wraps
                // text that names the URL being looked up.
                msg = WedgeMessage.getRunServerMessage("SETM_LOOKUP_RMI", (String)dbConnectNames.get(dbName));
                XI_DBServerMain xm_DBServerMain = (XI_DBServerMain)Naming.lookup((String)dbConnectNames.get(dbName));
                dBServerObjects.put(dbName, xm_DBServerMain);
                ExchangerInterface xm_DBServerExchanger = getXM_DBServerExchanger(dbName, (Class)exchangers.get(dbName));
                xm_DBServerExchanger.setManager(serverControlData);
                dBServerExchangers.put(dbName, xm_DBServerExchanger);
            }

        }
        catch(NotBoundException exception)
        {
            msg = WedgeMessage.getRunServerMessage("SETM_MISS_RMI_NOTHING", msg);
            throw exception;
        }
        catch(RemoteException exception1)
        {
            msg = WedgeMessage.getRunServerMessage("SETM_MISS_RMI_ENTRY", msg);
            throw exception1;
        }
        catch(MalformedURLException exception2)
        {
            msg = WedgeMessage.getRunServerMessage("SETM_MISS_URL", msg);
            throw exception2;
        }
        catch(Throwable e)
        {
            msg = WedgeMessage.getRunServerMessage("SETM_MISS_OTHER", msg);
            throw e;
        }
        finally
        {
            // Runs on both success and failure, then clears msg, so getMsg returns null after
            // getDbServer. With an empty name map the control record receives the empty initial
            // message.
            controlRecord.setServerMessage(msg);
            msg = null;
            message = null;
        }
        return;
    }

    private ExchangerInterface getXM_DBServerExchanger(String dbName, Class exchangerClass)
        throws IllegalAccessException, InstantiationException
    {
        // newInstance passes on any failure of the constructor, and it needs an accessible no-arg
        // constructor.
        return (ExchangerInterface)exchangerClass.newInstance();
    }

    public Hashtable getDBServerExchangers()
    {
        return dBServerExchangers;
    }

    public LinkedHashMap getDBServerObjects()
    {
        return dBServerObjects;
    }

    public String getMsg()
    {
        return msg;
    }
}
