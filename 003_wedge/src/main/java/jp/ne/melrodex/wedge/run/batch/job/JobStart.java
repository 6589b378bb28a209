/*
 * Runs one batch job directly from its command-line arguments: build the JobStart instance, tag
 * control data and route the error log from the shared configuration, initialize, fetch DB servers
 * and execute. Unlike the spawn path, there is no job queue or empty-argument check, and
 * XM_Initialize runs before getXM_DBServers. All work after construction shares one try block
 * whose finally calls XM_Terminate, so every outcome past construction, normal or abnormal, ends
 * the instance.
 */
package jp.ne.melrodex.wedge.run.batch.job;

import jp.ne.melrodex.wedge.run.batch.main.XM_BatchMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

public class JobStart extends XM_BatchMain {
    
    public JobStart(String[] args) {
        
        super(args);
    }
    
    public static void main(String[] args) {
        
        XM_ServerControlData    control = null;
        XM_BatchMain            batch   = null;
        String                  status  = null;
        
        System.out.println("*** JOB START ***");                   
        
        //  JobStart クラスのインスタンス生成
        try{                                                 
            batch = new JobStart(args);               
        }catch(Exception e){                        
            System.out.println("*** JobStart Abnormal End ***");
            if(batch != null){
                batch.XM_Terminate();
                batch = null;
            }
            return;
        }catch(Throwable e){                        
            System.out.println("*** JobStart Abnormal End ***");
            if(batch != null){
                batch.XM_Terminate();
                batch = null;
            }
            return;
        }
        
        try{  
            // システム利用者向けエラーログ出力のパス指定
            control = batch.createXM_ServerControlData();
            control.setXM_ControlData(29,"JobStart");        
            control.setXM_ControlData(30,"JobStart");             
            control.setXM_ControlData(4,"JobStart");  
            control.setXM_ControlData(9,"JobStart");  
            // wedgeLog and m_Conf are static members inherited from XM_BatchMain, so the
            // unqualified names reach the same objects JobSpawn uses through the class name.
            wedgeLog.setServerSubTraceLogHome(m_Conf.getLogPath());
            wedgeLog.setLogFileName(m_Conf.getErrorLogFileName());
            XM_ServerTraceLog.setWedgeLog(wedgeLog);
            XM_ServerTraceLog.XM_traceIOLog(control.getXM_ControlRecordVector(),"*** JOB START ***");            

            // 初期化
            batch.XM_Initialize();
            
            // DB接続サーバの取得
            batch.getXM_DBServers();
            
            // ジョブ実行
            status = batch.executeXM_Server();
            // A status of "2" counts as failure; the return still passes through the finally block
            // below, so termination happens there.
            if(status.equals("2")){
                wedgeLog.errorLog(batch.getXM_ControlRecordVector(), "*** JobStart Abnormal End ***");
                System.out.println("*** JobStart Abnormal End ***");
                return; 
            }
        }catch(Exception e){                        
            // システム利用者向けトレースログ出力（バッチログ）
            wedgeLog.errorLog(batch.getXM_ControlRecordVector(), e);                   
            // Exceptions and other Throwables print different end lines, and these lines are the
            // only place the console tells them apart.
            System.out.println("*** JobStart Abnormal(Exception) End ***");
            return;
        }catch(Throwable e){                        
            // システム利用者向けトレースログ出力（バッチログ）
            wedgeLog.errorLog(batch.getXM_ControlRecordVector(), e);    
            System.out.println("*** JobStart Abnormal(Throwable) End ***");
            return;
        }finally{               
            if(status != null){
                status = null;
            }
            if(batch != null){
                batch.XM_Terminate();
                batch = null;
            }
            if(control != null){
                control = null;
            }
        }
        // Printed only when execution finished without "2" and without a throw.
        System.out.println("*** JOB NORMAL END ***");
        
    } // END main(String[] args)
}
