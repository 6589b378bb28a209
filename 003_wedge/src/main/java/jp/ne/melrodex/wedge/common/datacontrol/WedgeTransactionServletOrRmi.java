/*
 * Runs a transaction either over RMI or through the inherited path, chosen by the configured
 * repository server protocol. On the RMI path it first exports the put data. It then looks up the
 * remote engine at the configured servlet path and calls getRepository, retrying when the
 * connection fails. It imports the returned repository into the data manager and then runs the
 * output-after rules. Failures write a text into the control record's "message" object and return
 * "2".
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.net.MalformedURLException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.Sleep;
import jp.ne.melrodex.wedge.tool.apserver.main.ToolApRmi4EngineIf;

public class WedgeTransactionServletOrRmi extends WedgeTransaction implements WedgeIObject
{
    public WedgeTransactionServletOrRmi(AbstractWedgeConf conf)
    {
        super(conf);
    }

    public void Terminate()
    {
        super.Terminate();
    }

    public String executeTransaction()
    {
        // Only the exact lowercase string "rmi" selects RMI; a null or any other protocol,
        // including "RMI", falls through to the inherited executeTransaction.
        if(wedgeConf.getRepositoryServerProtocol()!=null && wedgeConf.getRepositoryServerProtocol().equals("rmi"))
        {
            return executeTransaction_Rmi();
        }
        else
        {
            return super.executeTransaction();
        }
    }

    public String executeTransaction_Rmi()
    {
        String put_Repository = null;
        String returnString = null;
        String errorMessage = "";
        String servletPath = "";
        WedgeDataRecord controlRecord = null;
        Sleep slp = null;
        
        try
        {
            servletPath = wedgeConf.getRepositoryServletPath();
            controlRecord = m_DataManager.getControlRecord().firstObject();
            
            String exPutRepositoryRmiString = exportPutData();
            //rmiObject取得
            ToolApRmi4EngineIf rmiIf = (ToolApRmi4EngineIf)Naming.lookup(servletPath);
            if(rmiIf==null)
            {
                errorMessage = "ToolApRmi4Engine Not found. URL = " + servletPath ;
                new Throwable (errorMessage);
            }
            /**
             * ＲＭＩ接続オブジェクトの取得
             * ・設定された回数だけ再接続を試みます。
             */
            int cnt = 0;
            // max counts attempts, not retries: with a configured retry of 3 the loop makes at
            // most 4 calls.
            int max = wedgeConf.getRmiConnectionMaxRetry() + 1;
            int interval = wedgeConf.getRmiConnectionRetryInterval(); 
            while(cnt < max)
            {
                try 
                {
                    // Only ConnectException is retried; any other RemoteException leaves the loop
                    // and is handled by the outer catch.
                    put_Repository = rmiIf.getRepository(exPutRepositoryRmiString,controlRecord.getObject("clientgip").getValue(),controlRecord.getObject("webserverip").getValue());
                } 
                catch(ConnectException nc) 
                {
                    cnt++;
                    System.out.println("ToolApRmi4Engine接続　リトライ　=　" + Integer.toString(cnt));
                    // After the last allowed failure the message is set and "2" returned without
                    // sleeping again; with max 4 this happens when cnt reaches 4.
                    if(cnt >= max) 
                    {
                        controlRecord.getObject("message").setValue("ToolApRmi4Engine Connection Error");
                        nc.printStackTrace();
                        returnString = "2";
                        return returnString;
                    }
                    // The Sleep is built once on the first failure and reused for later waits.
                    if(slp == null) 
                    {
                        slp = new Sleep(interval);
                    }
                    slp.sleep();
                    continue;
                }
                break;
            }
            // An empty reply is turned into a Throwable so the catch-all below records it with the
            // GetRepository message prefix.
            if(put_Repository.equals(""))
            {
                errorMessage = "ToolApRmi4Engine GetRepository Error ";
                throw new Throwable (errorMessage);
            }
            // errorMessage is set before Import so that, if Import throws, the catch-all message
            // names the import stage.
            errorMessage = "ToolApRmi4Engine DataManager Import Error ";
            m_DataManager.Import(m_ParsedTransaction,put_Repository);  // リポジトリの登録
            returnString = "1";
            if(returnString.equals("2"))
            {
                return returnString;
            }
            // The final result is whatever the output-after rules return.
            returnString = executeOutputAfterRule();  // 出力直前ルール実行
        }
        catch(NotBoundException nb)
        {
            returnString = "2";
            nb.printStackTrace();
        }
        catch(java.rmi.RemoteException re)
        {
            controlRecord.getObject("message").setValue("Exception: Remote Object Create Miss  [" + servletPath + "]");
            returnString = "2";
            re.printStackTrace();
        }
        catch(MalformedURLException ne)
        {
            controlRecord.getObject("message").setValue("Exception: ToolApServer RMI URL miss  [" + servletPath + "]");
            returnString = "2";
            ne.printStackTrace();
        }
        catch(Throwable t)
        {
            controlRecord.getObject("message").setValue(errorMessage + "Registry Found AbNormal [" + servletPath + "]");
            returnString = "2";
            t.printStackTrace();
        }
        finally
        {
            // Because the return sits in finally, returnString is the result on every path,
            // including after a catch.
            put_Repository = null;
            servletPath = null;
            controlRecord = null;
            return returnString;
        }
    }
}
