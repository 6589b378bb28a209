/*
 * Builds a data manager preloaded with the control record, program and server definition files,
 * then fills it with repository data, either by running a "START" transaction or by importing a
 * string already held in repositoryData under the server sub name. Results are the strings "1" for
 * success and "2" for failure. The msg field holds the step currently in progress, so each failure
 * handler can write the failing step into the control record's detail message before rethrowing.
 * Because every method writes that one field, calls on the same instance overwrite each other's
 * step text.
 */
package jp.ne.melrodex.wedge.run.server.control;

import java.util.Properties;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.server.engine.XM_WedgeTransactionManager;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

public class GeterXMLRepository
{

    private Properties repositoryData;
    private String xmlName;
    private String xmlNameExtend;
    private ServerConf conf;
    private String msg;

    public GeterXMLRepository(String xmlName, ServerConf conf)
    {
        this.xmlName = "";
        xmlNameExtend = "";
        this.conf = null;
        msg = "";
        repositoryData = new Properties();
        this.xmlName = xmlName;
        // For example "SRV01" gives "SRV01.WDG". This name is loaded into the data manager and
        // also given to the transaction manager.
        xmlNameExtend = (new StringBuffer()).append(xmlName).append(".WDG").toString();
        this.conf = conf;
    }

    /**
     * Initialize must come before any addXML call. The control record file is loaded first,
     * because its control_record object is attached and one appended row becomes the data record
     * before the program file and this server's file are added. exeSection tracks the current
     * stage so a failure reports where it stopped. Clearing the local in the finally block does
     * not affect the value already returned.
     */
    public XM_WedgeDataManager createWedgeDataManager(ControlRecord controlRecord)
        throws Exception, Throwable
    {
        String exeSection = null;
        XM_WedgeDataManager wedgeData = null;
        try
        {
            exeSection = WedgeMessage.getRunServerMessage("SE_DATA_MANAGER_INIT");
            wedgeData = new XM_WedgeDataManager();
            wedgeData.Initialize("XM_WedgeDataManager", conf, controlRecord);
            exeSection = WedgeMessage.getRunServerMessage("SE_CONTROL_RECORD_ADD");
            wedgeData.addXML("CONTROL_RECORD.WDG");
            WedgeRecord cnt = wedgeData.getObject("CONTROL_RECORD", "control_record");
            wedgeData.setControlRecord(cnt);
            wedgeData.setControlDataRecord(cnt.append());
            exeSection = WedgeMessage.getRunServerMessage("SE_XM_PROGRAM_ADD");
            wedgeData.addXML("WEDGE_XM_PROGRAM.WDG");
            exeSection = WedgeMessage.getRunServerMessage("SE_XM_SERVER_ADD");
            wedgeData.addXML(xmlNameExtend);
            return wedgeData;
        }
        catch(Exception exception)
        {
            controlRecord.XM_setDetailMsg(this, exeSection);
            throw exception;
        }
        catch(Throwable th)
        {
            controlRecord.XM_setDetailMsg(this, exeSection);
            throw th;
        }
        finally
        {
            exeSection = null;
            wedgeData = null;
        }
    }

    /**
     * Delegates to getXM_Repository. On an exception it records a generic repository failure
     * message and rethrows, so "2" is seen by a caller only when the transaction runs without
     * throwing and does not return "1".
     */
    public String executeXM_RepositoryforData(ControlRecord controlRecord, XM_WedgeDataManager wedgeData)
        throws Exception, Throwable
    {
        String rtn = "1";
        try
        {
            rtn = getXM_Repository(controlRecord, wedgeData);
        }
        catch(Exception e)
        {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("SE_GET_MISS_REPOSITORY"));
            rtn = "2";
            throw e;
        }
        catch(Throwable e)
        {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("SE_GET_MISS_REPOSITORY"));
            rtn = "2";
            throw e;
        }
        return rtn;
    }

    /**
     * A string found in repositoryData under the server sub name is imported directly and no
     * transaction runs. Without one, it falls back to the same path as
     * executeXM_RepositoryforData.
     */
    public String executeXM_RepositoryforCach(ControlRecord controlRecord, XM_WedgeDataManager wedgeData)
        throws Exception, Throwable
    {
        String rtn = "1";
        String buf = "";
        try
        {
            msg = WedgeMessage.getRunServerMessage("SE_GET_CACHE");
            String key = controlRecord.getServerSubName();
            msg = WedgeMessage.getRunServerMessage("SE_GET_REPOSITORY", key);
            buf = repositoryData.getProperty(key);
            if(buf != null)
            {
                rtn = importXM_DataManager(buf, wedgeData, controlRecord);
                return rtn;
            }
            rtn = getXM_Repository(controlRecord, wedgeData);
            buf = "";
            if(rtn.equals("1"))
            {
                msg = WedgeMessage.getRunServerMessage("SE_GET_REPOSITORY_CACHEING");
                if(conf.getExecuteMode().equals("run"))
                {
                }
            }
            buf = null;
        }
        catch(Exception e)
        {
            controlRecord.XM_setDetailMsg(this, msg);
            rtn = "2";
            throw e;
        }
        catch(Throwable e)
        {
            controlRecord.XM_setDetailMsg(this, msg);
            rtn = "2";
            throw e;
        }
        return rtn;
    }

    /**
     * Creates a transaction manager bound to this data manager and file, puts the server sub name
     * into a new PROGRAM_NAME row, and runs "START". A result of "1" is returned at once. Any
     * other result becomes "2" after an error log entry. The finally block terminates the manager
     * on every path, including the early return.
     */
    private String getXM_Repository(ControlRecord controlRecord, XM_WedgeDataManager wedgeData)
        throws Exception, Throwable
    {
        String rtn = "1";
        XM_WedgeTransactionManager xm_WedgeTransactionManager = null;
        try
        {
            xm_WedgeTransactionManager = CreateWedgeTransactionManager(wedgeData, controlRecord);
            String serverSubName = controlRecord.getServerSubName();
            msg = WedgeMessage.getRunServerMessage("SE_USER_PASSWORD_SET");
            wedgeData.getControlRecord().getObject(0);
            msg = WedgeMessage.getRunServerMessage("SE_PROGRAM_NAME_SET");
            // Appends a fresh row and sets its PROGRAM_NAME column; for example sub name "ORDER"
            // gives a row whose value is "ORDER".
            wedgeData.getObject("WEDGE_XM_PROGRAM", "PROGRAM_NAME").append().getObject("PROGRAM_NAME").setValue(serverSubName);
            msg = WedgeMessage.getRunServerMessage("SE_DATA_GET_TRAN_EXECUTE");
            rtn = xm_WedgeTransactionManager.executeTransaction("START");
            if(rtn.equals("1"))
                return rtn;
            rtn = "2";
            msg = WedgeMessage.getRunServerMessage("SE_GET_MISS_REPOSITORY_2", serverSubName);
            // Adds the manager's own error text to the log message only when that text is not
            // empty.
            if(!xm_WedgeTransactionManager.getControlErrMessage().equals(""))
                msg = (new StringBuffer()).append(msg).append(WedgeMessage.getRunServerMessage("SE_TOOL_AP_SERVER_MSG", xm_WedgeTransactionManager.getControlErrMessage())).toString();
            XM_ServerMain.wedgeLog.errorLog(controlRecord, msg);
        }
        catch(Exception e)
        {
            controlRecord.XM_setDetailMsg(this, msg);
            rtn = "2";
            throw e;
        }
        catch(Throwable e)
        {
            controlRecord.XM_setDetailMsg(this, msg);
            rtn = "2";
            throw e;
        }
        finally
        {
            // If creating the manager fails, it is still null here and there is nothing to terminate.
            if(xm_WedgeTransactionManager != null)
                xm_WedgeTransactionManager.Terminate();
            xm_WedgeTransactionManager = null;
        }
        return rtn;
    }

    /**
     * Imports the string into the WEDGE_XM_SERVER object. Only the Throwable branch also writes an
     * error log entry; ordinary exceptions just set the detail message and are rethrown.
     */
    private String importXM_DataManager(String buf, XM_WedgeDataManager wedgeData, ControlRecord controlRecord)
        throws Exception, Throwable
    {
        String rtn = "1";
        try
        {
            msg = WedgeMessage.getRunServerMessage("SE_DATA_MANAGER_HOUSE");
            wedgeData.Import("WEDGE_XM_SERVER", buf);
            System.gc();
        }
        catch(Exception e)
        {
            controlRecord.XM_setDetailMsg(this, msg);
            rtn = "2";
            throw e;
        }
        catch(Throwable e)
        {
            controlRecord.XM_setDetailMsg(this, msg);
            rtn = "2";
            XM_ServerMain.wedgeLog.errorLog(controlRecord, e);
            throw e;
        }
        return rtn;
    }

    /**
     * Uses the repository server URL from the configuration. The data manager is attached before
     * the file name is set, and both catch blocks only rethrow, so msg keeps the creation step
     * text for the caller's handler.
     */
    private XM_WedgeTransactionManager CreateWedgeTransactionManager(XM_WedgeDataManager wedgeData, ControlRecord controlRecord)
        throws Exception, Throwable
    {
        XM_WedgeTransactionManager xm_WedgeTransactionManager = null;
        try
        {
            msg = "WedgeTransactionManager \u4F5C\u6210";
            xm_WedgeTransactionManager = new XM_WedgeTransactionManager(conf, conf.getRepositoryServerUrl());
            xm_WedgeTransactionManager.setDataManager(wedgeData);
            xm_WedgeTransactionManager.setXML(xmlNameExtend);
        }
        catch(Exception e)
        {
            throw e;
        }
        catch(Throwable e)
        {
            throw e;
        }
        return xm_WedgeTransactionManager;
    }
}
