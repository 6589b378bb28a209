/*
 * Carries out a spawn sequence against the job database as up to four transactions in order:
 * JobSpawnDelete, then JobSpawnHSelect, then JobSpawnMSelect and JobSpawnHUpdate, which run only
 * when the first argument in the shared control data is non-empty. Each step method builds its
 * transaction object, names it, hands it the shared XM_ServerControlData and the connection name
 * "job", runs it and terminates it in finally. A status of "2" from any step ends the sequence at
 * once, and any other value lets it continue. setServerControlData must be called before
 * executeXM_Server, because every log call and the argument data come from that object.
 */
package jp.ne.melrodex.wedge.run.batch.main;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.batch.control.XM_JobSpawnDelete;
import jp.ne.melrodex.wedge.run.batch.control.XM_JobSpawnHSelect;
import jp.ne.melrodex.wedge.run.batch.control.XM_JobSpawnHUpdate;
import jp.ne.melrodex.wedge.run.batch.control.XM_JobSpawnMSelect;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

// XM_SpawnSubクラス
public class XM_SpawnSub {
    //参照するクラス
    protected String                 m_Name;
    protected XM_ServerControlData   m_ServerControlData;
    public XM_SpawnSub(String name) {
    	m_Name = name;
    }
    /**
     * Does nothing; state comes only from the constructor and setServerControlData.
     */
    public void XM_Initialize() {
    }
    public void XM_Terminate() {
        // Nulls both fields, so getXM_ControlRecord throws until setServerControlData is called
        // again.
        finalize();
    }
    protected void finalize () {
        if( m_Name != null ) {
            m_Name = null;
        }
        if( m_ServerControlData != null ) {
            m_ServerControlData = null;
        }
    }
    //ClassName
    public String getXM_ClassName() {
    	return "XM_SpawnSub";
    }
    //Name
    public String getXM_Name() {
    	return m_Name;
    }
    //Label
    public String getXM_Label() {
    	return m_Name;
    }
    public String executeXM_Server()
    		throws Exception, Throwable {
        String returnStatus = null;
    	
        // This trace runs before the try block, so a missing control data throws
        // NullPointerException out of the method instead of giving status "2".
        XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),"*** XM_SpawnhSub execute start ***");
        try {
    		returnStatus = "1";
    		//JobSpawnDeleteトランザクション実行
    		returnStatus = this.executeXM_JobSpawnDelete();
    		if (returnStatus.equals("2")) {
            	return returnStatus;
        	}
    		//JobSpawnHSelectトランザクション実行
    		returnStatus = this.executeXM_JobSpawnHSelect();
    		if (returnStatus.equals("2")) {
            	return returnStatus;
        	}
    		//JobSpawnMSelectトランザクション実行
    		//Argument Dataが存在する場合
    		if (!m_ServerControlData.getXM_ArgData()[0].equals("")) {
	    		returnStatus = this.executeXM_JobSpawnMSelect();
	    		if (returnStatus.equals("2")) {
	            	return returnStatus;
	        	}
	    		//JobSpawnHUpdateトランザクション実行
	    		returnStatus = this.executeXM_JobSpawnHUpdate();
	    		if (returnStatus.equals("2")) {
	            	return returnStatus;
	        	}

    		}
	    		
    	} catch (Exception th) {
    		returnStatus = "2";
            XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
        } catch (Throwable th) {
     		returnStatus = "2";
            XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
        }
        // An early "2" return inside the try skips this trace, so the abnormal-end line is written
        // only when an exception was caught.
        if (returnStatus.equals("2")) {
        	XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),"*** XM_SpawnhSub execute abnormal end ***");
        } else {
        	XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),"*** XM_SpawnhSub execute normal end ***");
        }
		return returnStatus;
     }
    //Server SpawnDelete
    public String executeXM_JobSpawnDelete()
    		throws Exception, Throwable {
    	// Starts at "1", but is overwritten by the transaction's own status, or by "2" when
    	// anything throws.
    	String			returnStatus = "1";//２：異常
    	XM_JobSpawnDelete	m_Server      = null;
    	try {
    		 getXM_ControlRecord().XM_setDetailMsg(this,"XM_SpawnSub XM_JobSpawnDelete start");
    		//XM_JobSpawnDeleteトランザクションの生成 
    		m_Server   = new XM_JobSpawnDelete();
    		m_Server.XM_Initialize();
			m_Server.setXM_ClassName("JobSpawnDelete");
			m_Server.setXM_Label("JobSpawnDelete");
			m_Server.setXM_PhysicalName("JobSpawnDelete");
			// Passes the shared control data before execution, so the transaction gets the same
			// object that the rest of the run uses.
			m_Server.setXM_ServerControlData(m_ServerControlData);
			m_Server.setConnectDB("job");
			returnStatus = m_Server.executeXM_Server();
		} catch (Exception th) {
			returnStatus = "2";
			XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
		} catch (Throwable th) {
			returnStatus = "2";
			XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
		} finally {
			// Terminates the transaction even after a failure. m_Server stays null if the
			// constructor threw, and this check avoids a NullPointerException in that case.
			if ( m_Server != null ) {
				m_Server.XM_Terminate();
				m_Server = null;
			}
		}
		return returnStatus;
    }
    //Server JobSpawnHSelect
    public String executeXM_JobSpawnHSelect()
    		throws Exception, Throwable {
    	String			returnStatus = "1";//２：異常
    	XM_JobSpawnHSelect	m_Server =null;
    	try {
    		 getXM_ControlRecord().XM_setDetailMsg(this,"XM_SpawnSub XM_JobSpawnHSelect start");
    		//XM_JobSpawnHSelectトランザクションの生成
    		m_Server     = new XM_JobSpawnHSelect();
    		m_Server.XM_Initialize();
			m_Server.setXM_ClassName("JobSpawnHSelect");
			m_Server.setXM_Label("JobSpawnHSelect");
			m_Server.setXM_PhysicalName("JobSpawnHSelect");
			m_Server.setXM_ServerControlData(m_ServerControlData);
			m_Server.setConnectDB("job");
			returnStatus = m_Server.executeXM_Server();
		} catch (Exception th) {
			returnStatus = "2";
			XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
		} catch (Throwable th) {
			returnStatus = "2";
			XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
		} finally {
			 if ( m_Server != null ) {
				 m_Server.XM_Terminate();
				 m_Server	= null;
			 }
		 }
		return returnStatus;
    }
    //Server JobSpawnHUpdate
    public String executeXM_JobSpawnHUpdate()
    		throws Exception, Throwable {
    	String		   returnStatus = "1";//２：異常
    	XM_JobSpawnHUpdate  m_Server      = null;
    	try {
    		 getXM_ControlRecord().XM_setDetailMsg(this,"XM_SpawnSub XM_JobSpawnHUpdate start");
    		//XM_JobSpawnHUpdateトランザクションの生成 
    		m_Server   = new XM_JobSpawnHUpdate();
    		m_Server.XM_Initialize();
			m_Server.setXM_ClassName("JobSpawnHUpdate");
			m_Server.setXM_Label("JobSpawnHUpdate");
			m_Server.setXM_PhysicalName("JobSpawnHUpdate");
			m_Server.setXM_ServerControlData(m_ServerControlData);
			m_Server.setConnectDB("job");
			returnStatus = m_Server.executeXM_Server();
		} catch (Exception th) {
			returnStatus = "2";
			XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
		} catch (Throwable th) {
			returnStatus = "2";
			XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
		} finally {
			if ( m_Server != null ) {
				m_Server.XM_Terminate();
				m_Server = null;
			}
		}
	return returnStatus;
   }
    //Server JobSpawnMSelect
    public String executeXM_JobSpawnMSelect()
    		throws Exception, Throwable {
    	String			returnStatus = "1";//２：異常
    	XM_JobSpawnMSelect	m_Server      = null;
    	try {
    		 getXM_ControlRecord().XM_setDetailMsg(this,"XM_SpawnSub XM_JobSpawnMSelect start");
    		//XM_JobSpawnMSelectトランザクションの生成 
    		m_Server   = new XM_JobSpawnMSelect();
    		m_Server.XM_Initialize();
			m_Server.setXM_ClassName("JobSpawnMSelect");
			m_Server.setXM_Label("JobSpawnMSelect");
			m_Server.setXM_PhysicalName("JobSpawnMSelect");
			m_Server.setXM_ServerControlData(m_ServerControlData);
			m_Server.setConnectDB("job");
			returnStatus = m_Server.executeXM_Server();
		} catch (Exception th) {
			returnStatus = "2";
			XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
		} catch (Throwable th) {
			returnStatus = "2";
			XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
		} finally {
			if ( m_Server != null ) {
				m_Server.XM_Terminate();
				m_Server = null;
			}
		}
	return returnStatus;
   }

    //ServerControlData
    public void setServerControlData(XM_ServerControlData m_ServerControlData) {
    	this.m_ServerControlData = m_ServerControlData;
    }
    public XM_ServerControlData getServerControlData() {
    	return m_ServerControlData;
    }
    public XM_ControlRecord getXM_ControlRecord() {
        // Every log call in this class goes through here, so it throws NullPointerException while
        // m_ServerControlData is null.
        return m_ServerControlData.getXM_ControlRecord();
    }
    public Vector  getXM_ControlRecordVector() {
        return m_ServerControlData.getXM_ControlRecordVector();
    }
    
}
