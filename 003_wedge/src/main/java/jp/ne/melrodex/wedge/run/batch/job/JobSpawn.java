/*
 * Runs a single queued spawn job as a batch process in fixed stages: build the instance, tag
 * control data and route the error log, fetch DB servers, load the job spawn definition, check
 * whether an argument names a job, initialize from that job's JCL, then execute. Each stage sits
 * in its own try block, and on failure it prints a stage-specific abnormal-end line, calls
 * XM_Terminate and returns, so no later stage runs. A status of "2" from executeXM_JobSpawn or
 * executeXM_Server is treated as failure. The argument check reads the control data's arguments
 * only after executeXM_JobSpawn has run, so that order must be kept.
 */
package jp.ne.melrodex.wedge.run.batch.job;

import jp.ne.melrodex.wedge.run.batch.main.XM_BatchMain;
import jp.ne.melrodex.wedge.run.batch.main.XM_SpawnMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

public class JobSpawn extends XM_SpawnMain {
    
    static final String tempLogFileName= "logs/RunBatchServer.log";
    
    public JobSpawn(String[] args) {
        super(args);
    }
    
    public static void main(String[] args) {
        
        String                  status                  =   null;
        JobSpawn                spawn                   =   null;
        XM_ServerControlData    control                 =   null;
        
        System.out.println("");
        System.out.println("*** SPAWN JOB START ***");
        
        // JobSpawn クラスのインスタンス生成
        try{                                                 
            // spawn is assigned only when the constructor returns, so a failure here leaves no
            // instance to terminate.
            spawn = new JobSpawn(args);
        }catch(Exception e1){                        
            // インスタンスエラーは、標準出力へ出力
            if(spawn != null){
                spawn.XM_Terminate();
                spawn = null;
            }
            // Only standard output is used here because the error log's path and file name are not
            // set until the next stage.
            System.out.println("*** SPAWN JOB Abnormal End (JobSpawn Instance Error) ***");
            return;
        }catch(Throwable e2){                        
            // インスタンスエラーは、標準出力へ出力
            if(spawn != null){
                spawn.XM_Terminate();
                spawn = null;
            }
            System.out.println("*** SPAWN JOB Abnormal End (JobSpawn Instance Error) ***");
            return;
        }
        
        // 制御データ／DBサーバ接続
        try{                          
            // The four control slots are tagged before the trace call below, which is passed this
            // control record vector.
            control = spawn.createXM_ServerControlData();
            control.setXM_ControlData(29,"SPAWNJOB");        
            control.setXM_ControlData(30,"SPAWNJOB");             
            control.setXM_ControlData(4,"SPAWNJOB");  
            control.setXM_ControlData(9,"SPAWNJOB"); 
            // The log home and file name come from the shared XM_BatchMain configuration. They
            // must be set, and the log registered with XM_ServerTraceLog, before any trace or
            // errorLog call in later stages.
            XM_BatchMain.wedgeLog.setServerSubTraceLogHome(XM_BatchMain.m_Conf.getLogPath());
            XM_BatchMain.wedgeLog.setLogFileName(XM_BatchMain.m_Conf.getErrorLogFileName());
            XM_ServerTraceLog.setWedgeLog(XM_BatchMain.wedgeLog);
            XM_ServerTraceLog.XM_traceIOLog(control.getXM_ControlRecordVector(),"*** JOB START ***");            
            
            // DB接続サーバの取得
            spawn.getXM_DBServers();
            
            // ジョブスポーン定義の取得
            status = spawn.executeXM_JobSpawn();                         //  ジョブスポーン定義の取り込み（JCL）
            // A null status would throw here and end in the catch below as a control or DB error,
            // while "2" is reported as a JCL failure.
            if(status.equals("2")){                         
                // JCL エラーは、エラーログと標準出力へ出力
                XM_BatchMain.wedgeLog.errorLog(spawn.getXM_ControlRecordVector(), "*** SPAWN JOB Abnormal End (executeXM_JobSpawn) ***");    
                System.out.println("*** SPAWN JOB Abnormal End (executeXM_JobSpawn) ***");
                control = null;
                spawn.XM_Terminate();
                spawn = null;
                return;    
            }
            
        }catch(Exception e1){                        
            // 制御データ／DB接続サーバエラーは、標準出力へ出力
            if(control != null){
                control = null;
            }
            if(spawn != null){
                spawn.XM_Terminate();
                spawn = null;
            }
            // One message covers both the control-data setup and the DB server lookup, so the
            // console does not show which of the two failed.
            System.out.println("*** SPAWN JOB Abnormal End (Control Data Set or DB Connection Error ) ***");
            return;
        }catch(Throwable e2){                        
            // 制御データ／DB接続サーバエラーは、標準出力へ出力
            if(control != null){
                control = null;
            }
            if(spawn != null){
                spawn.XM_Terminate();
                spawn = null;
            }
            System.out.println("*** SPAWN JOB Abnormal End (Control Data Set or DB Connection Error ) ***");
            return;
        }
        
        // An empty job name from the queue (set into the control data by XM_JobSpawnHSelect)
        // means there is nothing to spawn, and the run ends as a normal completion, not an error.
        try{
            // 起動引数（JCL／Parameter ）データチェック
            if(spawn.getXM_ServerControlData().getXM_ArgData()[0].equals("")){
                if(status != null){
                    status      = null;
                }
                // JCL記述文掛け無し、正常終了（Spawn JOB なし）
                
                if(spawn != null){
                    spawn.XM_Terminate();
                    spawn       = null;
                }
                // This path returns before XM_Initialize and executeXM_Server, so nothing is
                // executed.
                System.out.println("*** SPAWN JOB NORMAL END (SPAWN JOB Nothing) ***");                
                return; 
            }          
        }catch(Exception e1){                        
            // システム利用者向けトレースログ出力（バッチログ）
            XM_BatchMain.wedgeLog.errorLog(spawn.getXM_ControlRecordVector(), e1);    
            
            // システム利用者向けエラーメッセージ出力
            System.out.println("*** SPAWN JOB Abnormal End (Arg Data Error ) ***");                    
            
            spawn.XM_Terminate();
            spawn       = null;             
            return;
        }catch(Throwable e2){                        
            // システム利用者向けトレースログ出力（バッチログ）
            XM_BatchMain.wedgeLog.errorLog(spawn.getXM_ControlRecordVector(), e2);    
            
            // システム利用者向けエラーメッセージ出力
            System.out.println("*** SPAWN JOB Abnormal End (Arg Data Error ) ***");                    
            
            spawn.XM_Terminate();
            spawn       = null;             
            return;
        }
        
        try{
            // Initialization runs only after the argument check, so a run with no spawn job never
            // reaches it.
            // XM_Initialize reads the JCL named first in the argument list: the queued job.
            spawn.getXM_ArgData().getArgs(spawn.getXM_ServerControlData().getXM_ArgData());
            spawn.XM_Initialize();
        }catch(Exception e1){                        
            // システム利用者向けトレースログ出力（バッチログ）
            XM_BatchMain.wedgeLog.errorLog(spawn.getXM_ControlRecordVector(), e1);       
            
            // システム利用者向けエラーメッセージ出力
            System.out.println("*** SPAWN JOB Abnormal End (JCL Read Error) ***");
            
            // This stage has no finally block, so each handler must terminate the instance itself.
            spawn.XM_Terminate();
            spawn = null;
            return;
        }catch(Throwable e2){                        
            // システム利用者向けトレースログ出力（バッチログ）
            XM_BatchMain.wedgeLog.errorLog(spawn.getXM_ControlRecordVector(), e2);       
            
            // システム利用者向けエラーメッセージ出力
            System.out.println("*** SPAWN JOB Abnormal End (JCL Read Error) ***");
            
            spawn.XM_Terminate();
            spawn = null;
            return;
        }
        
        try{                
            // From here on, cleanup is left to the finally block. Every return below, including
            // the one for status "2", still calls XM_Terminate there, which is why these handlers
            // do not call it themselves.
            status = spawn.executeXM_Server();                     
            if(status.equals("2")){
                System.out.println("*** SPAWN JOB Execute Abnormal End ***");                           
                return;
            }
        }catch(Exception e1){                        
            // システム利用者向けトレースログ出力（バッチログ）
            XM_BatchMain.wedgeLog.errorLog(spawn.getXM_ControlRecordVector(), e1);       
            
            // システム利用者向けエラーメッセージ出力
            System.out.println("*** SPAWN JOB Execute Abnormal End ***");                           
            return;
        }catch(Throwable e2){                        
            // システム利用者向けトレースログ出力（バッチログ）
            XM_BatchMain.wedgeLog.errorLog(spawn.getXM_ControlRecordVector(), e2);       
            
            // システム利用者向けエラーメッセージ出力
            System.out.println("*** SPAWN JOB Execute Abnormal End ***");                           
            return;
        }finally{
            if(status != null){
                status      = null;
            }
            if(control != null){
                control = null;
            }
            if(spawn != null){
                spawn.XM_Terminate();
                spawn = null;
            }
        }

        // Reached only when executeXM_Server returned something other than "2" and nothing was
        // thrown; termination has already run in the finally block.
        System.out.println("*** SPAWN JOB NORMAL END ***");        
        
    }
}
