/*
 * Drives a spawn run: it stores a single empty argument in the shared control data, starts the
 * database session, runs XM_SpawnSub, and then ends the session normally or aborts it. A "2" from
 * the sub-run or from the normal end calls executeAbortEndDBServer, while a "2" from the start
 * returns without it. Exceptions are logged and reported as "2", and the sub-object, once created,
 * is terminated in finally.
 */
package jp.ne.melrodex.wedge.run.batch.main;

public class  XM_SpawnMain extends XM_BatchMain {
    public XM_SpawnMain(String args[]) {
        super(args);
    }
    public void XM_Initialize()
    		throws  Exception, Throwable {
    	
    	try {
			super.XM_Initialize();
        } catch (Exception th1) {
            throw th1;            
        } catch (Throwable th1) {
            throw th1;            
        }
        
     }
    public void XM_Terminate() {
        finalize();
    }
    protected void finalize () {
    	super.finalize();
    }
    public String executeXM_JobSpawn()
    		throws Exception, Throwable {
    	String		returnStatus    = null;
        XM_SpawnSub m_SpawnSub      = null;
    	
        try {
			returnStatus = "1";
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_SpawnMain executeXM_Server start");
            // As set here the first argument is empty, and XM_SpawnSub checks it to decide whether
            // to run its JobSpawnMSelect and JobSpawnHUpdate steps.
            String[] argData = new	String[1];
            argData[0] = "";
            m_ServerControlData.setXM_ArgData(argData);
            returnStatus = this.executeStartDBServer();
                                    
            if (returnStatus.equals("2")) {
                return returnStatus;
            }
            m_SpawnSub = new XM_SpawnSub("SpawnSub");
			//バッチ処理の開始
            m_SpawnSub.XM_Initialize();
            m_SpawnSub.setServerControlData(m_ServerControlData);
            returnStatus = m_SpawnSub.executeXM_Server();
   			if (returnStatus.equals("2")) {
 				this.executeAbortEndDBServer();
                return returnStatus;
            } else {
		        returnStatus = this.executeEndDBServer();
   			if (returnStatus.equals("2")) {
   				this.executeAbortEndDBServer();
                    return returnStatus;
                }
            }
       } catch (Exception th1) {
            returnStatus = "2";
            this.executeAbortEndDBServer();
            wedgeLog.errorLog(getXM_ControlRecordVector(),th1);
        } catch (Throwable th1) {
            returnStatus = "2";
            this.executeAbortEndDBServer();
            wedgeLog.errorLog(getXM_ControlRecordVector(),th1);
        } finally {
            if ( m_SpawnSub != null ) {
                m_SpawnSub.XM_Terminate();
                m_SpawnSub = null;
            }
        }
       return returnStatus;
    }
}
