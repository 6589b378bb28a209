/*
 * Runs a pluggable common process at each stage of handling an HTML gateway request: pre-request,
 * request, execution start and end, transaction start and end, response, and finally. For each
 * stage it builds a stage-specific record from the shared manager and properties, plus any stage
 * data such as fields, status or transaction details, and passes it to the matching exec method of
 * the common-process object. Every stage except pre-request turns any exception into a
 * RuntimeException whose message names the stage and the common-process class. The status and the
 * three skip flags live on the common-process object: clearStatus resets them, hooks may change
 * them, and callers read them through the getters. This class does not enforce any order of calls.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.util.List;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.HTMLGatewayExecutionEndCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.HTMLGatewayExecutionStartCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.HTMLGatewayFinallyCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.HTMLGatewayPreRequestCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.HTMLGatewayRequestCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.HTMLGatewayResponseCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.HTMLGatewayTransactionEndCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.HTMLGatewayTransactionStartCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.executer.HTMLGatewayCommonProcess;

public class CommonProcessExecuter {
 
    /**
     * Set only by the constructor. These are handed to every record, so all stages see the same
     * properties and manager.
     */
    private Properties param = null;
    private HTMLGatewayManager manager = null;
    /**
     * Holds the status and skip flags between stages, so its state carries across calls on this
     * executer.
     */
    private HTMLGatewayCommonProcess comProc = null;
    
    public CommonProcessExecuter(Properties param,HTMLGatewayManager manager,HTMLGatewayCommonProcess comProc)
    {
        this.param = param;
        this.manager = manager;
        this.comProc = comProc;
    }
    
    /**
     * リクエストを受け取った直後の、共通処理を実行します。
     * @throws Exception 共通処理で発生した例外
     */
    public void commonProcessOnPreRequest() throws Exception {

        // There is no try block here, unlike the other stages. Checked exceptions from building
        // the record or from the hook therefore reach the caller unwrapped, which is why this
        // method declares throws Exception.
        HTMLGatewayPreRequestCommonProcessRecordImpl rec 
            = new HTMLGatewayPreRequestCommonProcessRecordImpl(
                manager,
                param
                );
        
        comProc.execOnPreRequest(rec);
        String[] args = new String[]{"PreRequest",comProc == null ? null :comProc.getClass().getName()};
    }
    /**
     * リクエストを受け取った直後、エラーチェックを実施する前の、共通
     * 処理を実行します。
     * @param fields フィールドリスト
     */
    public void commonProcessOnRequest(List fields) {

        // Exceptions from building the record are caught as well as those from the hook, so any
        // failure in this stage surfaces as one RuntimeException.
        try {
	        HTMLGatewayRequestCommonProcessRecordImpl rec 
	            = new HTMLGatewayRequestCommonProcessRecordImpl(
	                manager,
	                param,
	                fields
	                );
	        comProc.execOnRequest(rec);
        } catch(Exception e) {
        	// If comProc is null, the exec call above throws NullPointerException and control
        	// lands here, so the null check keeps message building from failing and passes the
        	// class name as null.
        	String[] args = new String[]{"Request",comProc == null ? null :comProc.getClass().getName()};
            String msg = 
                WedgeMessage.getHtmlGatewayMessage(
                        "HG_ERROR_COMMNON_PROCESS", 
                        args);
            // The original exception is chained as the cause, so its stack trace is kept under the
            // stage-specific message.
            throw new RuntimeException(msg,e);
        } 
    }

    /**
     * レスポンス時に、共通処理を実行します。
     * @param fields フィールドリスト
     * @param h サーバー処理の実行クラス
     * @param status ステータス
     */
    public void commonProcessOnResponse(
            List fields,Execution h,int status
            ) {
        try {
	        HTMLGatewayResponseCommonProcessRecordImpl rec 
	            = new HTMLGatewayResponseCommonProcessRecordImpl(
	                manager,
	                param,
	                fields,
	                h,
	                status
	                );
	        // The hook receives the executing object and status exactly as passed in, so it sees
	        // the outcome of the server processing that came before.
	        comProc.execOnResponse(rec);
        } catch(Exception e) {
        	String[] args = new String[]{"Response",comProc == null ? null :comProc.getClass().getName()};
            String msg = 
                WedgeMessage.getHtmlGatewayMessage(
                        "HG_ERROR_COMMNON_PROCESS", 
                        args);
            throw new RuntimeException(msg,e);
        } 
    }

    /**
     * サーバー処理の実行開始時に、共通処理を実行します。
     */
    public void commonProcessOnExecutionStart() {
        try {
	        HTMLGatewayExecutionStartCommonProcessRecordImpl rec 
	            = new HTMLGatewayExecutionStartCommonProcessRecordImpl(
	                manager,
	                param
	                );
	        comProc.execOnExecutionStart(rec);
        } catch(Exception e) {
        	String[] args = new String[]{"Execution Start",comProc == null ? null :comProc.getClass().getName()};
            String msg = 
                WedgeMessage.getHtmlGatewayMessage(
                        "HG_ERROR_COMMNON_PROCESS", 
                        args);
            throw new RuntimeException(msg,e);
        } 
    }

    /**
     * サーバー処理の実行終了時に、共通処理を実行します。
     * @param status ステータス
     */
    public void commonProcessOnExecutionEnd(int status) {
        try {
	        HTMLGatewayExecutionEndCommonProcessRecordImpl rec 
	            = new HTMLGatewayExecutionEndCommonProcessRecordImpl(
	                manager,
	                param,
	                status
	                );
	        // The status given by the caller is handed to the hook unchanged; this method neither
	        // reads nor stores it.
	        comProc.execOnExecutionEnd(rec);
        } catch(Exception e) {
        	String[] args = new String[]{"Execution End",comProc == null ? null :comProc.getClass().getName()};
            String msg = 
                WedgeMessage.getHtmlGatewayMessage(
                        "HG_ERROR_COMMNON_PROCESS", 
                        args);
            throw new RuntimeException(msg,e);
        } 
    }

    /**
     * トランザクション実行前に、共通処理を実行します。
     * @param h トランザクション実行クラス
     */
    public void commonProcessOnTransactionStart(Transaction h) {
        try {
	        HTMLGatewayTransactionStartCommonProcessRecordImpl rec 
	            = new HTMLGatewayTransactionStartCommonProcessRecordImpl(
	                manager,
	                param,
	                h.getServerSubName(),
	                h.getTranName(),
	                h.getInputRecord()
	                );
	        comProc.execOnTransactionStart(rec);
        } catch(Exception e) {
        	String[] args = new String[]{"Transaction Start",comProc == null ? null :comProc.getClass().getName()};
            String msg = 
                WedgeMessage.getHtmlGatewayMessage(
                        "HG_ERROR_COMMNON_PROCESS", 
                        args);
            throw new RuntimeException(msg,e);
        } 
    }
    
    /**
     * トランザクション終了時に、共通処理を実行します。
     * @param h トランザクション実行クラス
     * @param status ステータス
     */
    public void commonProcessOnTransactionEnd(Transaction h,int status) {
        try {
	        HTMLGatewayTransactionEndCommonProcessRecordImpl rec 
	            = new HTMLGatewayTransactionEndCommonProcessRecordImpl(
	                manager,
	                param,
	                h.getServerSubName(),
	                h.getTranName(),
	                h.getOutputRecord(),
	                status
	                );
	        comProc.execOnTransactionEnd(rec);
        } catch(Exception e) {
        	String[] args = new String[]{"Transaction End",comProc == null ? null :comProc.getClass().getName()};
            String msg = 
                WedgeMessage.getHtmlGatewayMessage(
                        "HG_ERROR_COMMNON_PROCESS", 
                        args);
            throw new RuntimeException(msg,e);
        } 
    }

    /**
     * Finally処理を実行します。
     */
    public void commonProcessOnFinally() {
        try {
	        HTMLGatewayFinallyCommonProcessRecordImpl rec 
	            = new HTMLGatewayFinallyCommonProcessRecordImpl(
	                manager,
	                param
	                );
	        // Any exception from this stage is wrapped like the others. A caller that runs this
	        // from its own finally block can therefore have this exception replace one already in
	        // flight.
	        comProc.execOnFinally(rec);
        } catch(Exception e) {
        	String[] args = new String[]{"Finally",comProc == null ? null :comProc.getClass().getName()};
            String msg = 
                WedgeMessage.getHtmlGatewayMessage(
                        "HG_ERROR_COMMNON_PROCESS", 
                        args);
            throw new RuntimeException(msg,e);
        } 
    }
    
    /**
     * リクエスト毎にステータスをクリアします。
     *
     */
    public void clearStatus() {
        // Status 0 is NORMAL in the table below getCommonProcessStatus. Because the flags are
        // stored on the reused comProc, anything a hook set during an earlier request stays in
        // effect until this reset runs.
        comProc.setCommonProcessStatus(0);
        comProc.setSkipExecution(false);
        comProc.setSkipResponse(false);
        comProc.setSkipServerTransaction(false);
    }
    
    /**
     * クラスの状態を返します。
     * |--------------------------+-----------------------------|
     * | NORMAL:0                 | 正常終了                    |
     * |--------------------------+-----------------------------|
     * | NOT_EXISTS_COMMON_PROC:1 | 共通処理がプロジェクトの中に |
     * |                          | 存在しない                   |
     * |--------------------------+-----------------------------|
     * @return 状態
     */
    public int getCommonProcessStatus() {
        // Returns whatever the common process last stored: 0 after clearStatus unless a hook
        // changed it, and 1 per the table when the common process is not found in the project.
        return comProc.getCommonProcessStatus(
                );
    }
    
    /**
     * サーバーのトランザクション実行をスキップする場合はtrueを返します。
     * @return サーバーのトランザクション実行をスキップする場合はtrue
     */
    public boolean isSkipServerTransaction() {
        // Reads the flag live from comProc, so the answer depends on which stages have already run
        // since the last clearStatus.
        return comProc.isSkipServerTransaction();
    }

    /**
     * サーバー処理の実行処理を実施しない場合はtrueを返します。
     * @return サーバー処理の実行処理を実施しない場合はtrue
     */
    public boolean isSkipExecution() {
        // Like the other skip getters, this reports the flag only. Acting on it is left to the
        // caller.
        return comProc.isSkipExecution();
    }

    /**
     * Response処理を実施しない場合はtrueを返します。
     * @return Response処理を実施しない場合はtrue
     */
    public boolean isSkipResponse() {
        // Reads the flag live from comProc, so a hook run in an earlier stage of the same request
        // can switch it.
        return comProc.isSkipResponse();
    }
    /**
     * @return 共通処理クラス
     */
    public HTMLGatewayCommonProcess getComProc() {
        // Returns the held instance itself, so setting flags or status through it changes what
        // this executer's getters report.
        return comProc;
    }
}
