/*
 * Command-line entry point that runs one batch job in two phases. The first constructs the job
 * from the arguments and prints the start message; if construction fails, the job is terminated
 * and an abnormal-end message goes to the console and, when present, the shared log. The second
 * labels the control data, points the trace log at the configured path, writes the job-start
 * trace, then initializes, loads the database servers and executes the job, turning a "2" status
 * or any throwable into an abnormal-end message. Only a successful run prints the normal-end
 * message.
 */
package jp.ne.melrodex.wedge.run.batch.job;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.batch.main.XM_BatchMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

public class JobStart extends XM_BatchMain {

    public JobStart(String[] args) {
        super(args);
    }

    public static void main(String[] args) {

        JobStart jobStart = null;
        String   statusCode = null;
        try {
            // discernmentId, wedgeLog and conf are static members shared by both phases; wedgeLog
            // is null-checked before each use.
            jobStart = new JobStart(args);
            outConsolMessage( WedgeMessage.getRunServerMessage("JS_JOB_START", discernmentId) );
        } catch( Exception ex ) {
            if( jobStart != null ) {
                jobStart.XM_Terminate();
                jobStart = null;
            }
            outConsolMessage( WedgeMessage.getRunServerMessage("JS_ABNORMAL_END_OTHER", discernmentId) );
            if( wedgeLog != null ){
                wedgeLog.errorLog( WedgeMessage.getRunServerMessage("JS_ABNORMAL_END_OTHER", discernmentId), ex );
                wedgeLog.terminate();
            }
            return;
        } catch( Throwable th ) {
            if( jobStart != null ) {
                jobStart.XM_Terminate();
                jobStart = null;
            }
            outConsolMessage( WedgeMessage.getRunServerMessage("JS_ABNORMAL_END_OTHER", discernmentId) );
            if( wedgeLog != null ){
                wedgeLog.errorLog( WedgeMessage.getRunServerMessage("JS_ABNORMAL_END_OTHER", discernmentId), th );
                wedgeLog.terminate();
            }
            return;
        }

        try {
            jobStart.m_ServerControlData.setControlData(32, "JobStart JOBID=" + discernmentId );
            jobStart.m_ServerControlData.setControlData(33, "JobStart");
            jobStart.m_ServerControlData.setControlData(4, "JobStart");
            jobStart.m_ServerControlData.setControlData(9, "JobStart");

            // The trace log needs its output directory, log and configuration set before the
            // job-start trace below is written.
            wedgeLog.setServerSubTraceLogHome( conf.getLogPath() );
            XM_ServerTraceLog.setWedgeLog(wedgeLog);
            XM_ServerTraceLog.setConf(conf);

            jobStart.m_ServerControlData.getControlRecord().setServerSubName( jobStart.m_ServerControlData.getJobName() );

            String traceMode = jobStart.m_ServerControlData.getControlRecord().getTraceMode();
            // An existing trace log is cleared only when tracing is "ON" and the configuration
            // doesn't ask for appending.
            if (traceMode != null && traceMode.equals("ON")
                    && !conf.isTraceLogAppend()) {
                wedgeLog.clearTraceLog(jobStart.m_ServerControlData.getControlRecord(),
                        null, null);
            }


            String[] dbMessageIds = {"JS_JOB_START"};
            XM_ServerTraceLog.XM_traceIOLog(jobStart.m_ServerControlData.getControlRecord(), dbMessageIds);





            // Initialization, database server lookup and execution run in this order; any
            // throwable from them reaches the handlers below.
            jobStart.XM_Initialize();

            jobStart.getXM_DBServers();




            statusCode = jobStart.executeXM_Server();
            // A "2" status is handled as an abnormal end; the finally block still terminates the
            // job before returning.
            if( statusCode.equals("2") ) {
                if( wedgeLog != null ) {
                    wedgeLog.errorLog( jobStart.getControlRecord(),
                                       WedgeMessage.getRunServerMessage("JS_ABNORMAL_END_OTHER", discernmentId) );
                    wedgeLog.terminate();
                }
                outConsolMessage( WedgeMessage.getRunServerMessage("JS_ABNORMAL_END_OTHER", discernmentId) );
                return;
            }
        } catch( Exception ex ) {
            if( wedgeLog != null ) {
                wedgeLog.errorLog( jobStart.getControlRecord(), ex );
                wedgeLog.terminate();
            }
            outConsolMessage( WedgeMessage.getRunServerMessage("JS_ABNORMAL_END_EXCEPTION", discernmentId) );
            return;
        } catch( Throwable th) {
            if( wedgeLog != null ) {
                wedgeLog.errorLog( jobStart.getControlRecord(), th );
                wedgeLog.terminate();
            }
            outConsolMessage( WedgeMessage.getRunServerMessage("JS_ABNORMAL_END_THROWABLE", discernmentId) );
            return;
        } finally {
            // Runs on every path out of this block, including the early returns, so the job is
            // terminated before the method ends.
            if( statusCode != null ) {
                statusCode = null;
            }
            if( jobStart != null ) {
                jobStart.XM_Terminate();
                jobStart = null;
            }
        }
        // Reached only when execution returned a status other than "2" and nothing was thrown.
        outConsolMessage( WedgeMessage.getRunServerMessage("JS_NORMAL_END", discernmentId) );
        if( wedgeLog != null ) {
            wedgeLog.terminate();
        }
    }
}
