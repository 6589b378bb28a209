/*
 * Runs one batch job as three steps in a fixed order: the owner's first job-master update, the
 * main transaction held in the shared server control data, then the owner's second job-master
 * update. Each step returns a status string; "2" stops the chain at once and is returned, and any
 * other value lets the next step run. setServerControlData must be called before executeXM_Server,
 * because logging, the detail-line limit and the transaction all come from that object. Exceptions
 * from the steps are logged and turned into "2" rather than thrown.
 */
package jp.ne.melrodex.wedge.run.batch.main;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

// XM_BatchSubクラス
public class XM_BatchSub {
    //参照するクラス
    protected String                 m_Name;
    protected XM_ServerControlData   m_ServerControlData;
    protected String                 m_BatchTranType;
    protected String      m_MaxDetailLine;
    public XM_BatchSub(String name) {
    	m_Name = name;
    }
    public void XM_Initialize() {
    	// Resets the detail-line limit to "0" on each call, so a value given to setMaxDetailLine
    	// before this call is overwritten.
    	m_MaxDetailLine = "0";
    }
    public void XM_Terminate() {
        finalize();
    }
    protected void finalize () {
        if( m_Name != null ) {
            m_Name = null;
        }
        if( m_BatchTranType != null ) {
            m_BatchTranType = null;
        }
        if( m_MaxDetailLine != null ) {
            m_MaxDetailLine = null;
        }
        if( m_ServerControlData != null ) {
            m_ServerControlData = null;
        }
    }
    //ClassName
    public String getXM_ClassName() {
    	return "XM_BatchSub";
    }
    //Name
    public String getXM_Name() {
    	return m_Name;
    }
    //Label
    public String getXM_Label() {
    	return m_Name;
    }
    public String executeXM_Server(XM_BatchMain owner)
    		throws Exception, Throwable {
        String returnStatus = null;
    	XM_BatchTran    m_Tran =null;
        // This trace runs before the try block, so a null m_ServerControlData throws out of the
        // method here instead of becoming status "2".
        XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),"*** XM_BatchSub execute start ***");
    	try {
    		returnStatus = "1";
    		//JobMUpdate1トランザクション実行
    		returnStatus = owner.executeXM_BatchJobMUpdate1();
    		if (returnStatus.equals("2")) {
            	return returnStatus;
        	}
    		//Mainトランザクション実行
    		getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_BatchTran start");
    		m_ServerControlData.setXM_MaxDetailLine(m_MaxDetailLine);
    		
    		// Runs whatever transaction the control data holds. If it is not an XM_BatchTran the
    		// cast throws ClassCastException, which the catch below turns into status "2".
    		m_Tran = (XM_BatchTran)m_ServerControlData.getXM_Transaction();
    		returnStatus = m_Tran.executeXM_Server();
        	if (returnStatus.equals("2")) {
            	return returnStatus;
        	}
        	//JobMUpdate2トランザクション実行
       		returnStatus = owner.executeXM_BatchJobMUpdate2();
    		if (returnStatus.equals("2")) {
            	return returnStatus;
        	}
    	} catch (Exception th) {
    		returnStatus = "2";    
            XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
        } catch (Throwable th) {
     		returnStatus = "2";
            XM_BatchMain.wedgeLog.errorLog(getXM_ControlRecordVector(),th);
        } finally {
        	m_Tran = null;
        }
        // An early "2" return inside the try skips this trace, so the abnormal-end line is written
        // only when an exception was caught.
        if (returnStatus.equals("2")) {
        	XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),"*** XM_BatchSub execute abnormal end ***");
        } else {
        	XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),"*** XM_BatchSub execute normal end ***");
        }
		return returnStatus;
    }
    //BatchTranType
    public void setXM_BatchTranType(String s) {
        m_BatchTranType = s;
    }
    public String getXM_BatchTranType() {
        return m_BatchTranType;
    }
    //maxDetailLine
    public void setMaxDetailLine(String s) {
    	m_MaxDetailLine = s;
    }
    public String getMaxDetailLine() {
    	return m_MaxDetailLine;
    }
    //ServerControlData
    public void setServerControlData(XM_ServerControlData m_ServerControlData) {
    	this.m_ServerControlData = m_ServerControlData;
    }
    public XM_ServerControlData getServerControlData() {
    	return m_ServerControlData;
    }
    public XM_ControlRecord getXM_ControlRecord() {
        return m_ServerControlData.getXM_ControlRecord();
    }
    public Vector  getXM_ControlRecordVector() {
        return m_ServerControlData.getXM_ControlRecordVector();
    }
    
    
}
