/*
 * Implements TransactionInterface without contacting a server. setup stores the URL, exchanger
 * class name, control record and in/out lists, and the getters return them or read fields of the
 * stored control record. check always succeeds and both status getters return 0. Each start, end
 * and result callback writes a line to the injected Logger, or to standard output without one, and
 * returns 0. SamcRunner calls setup before each run.
 */
package jp.ne.melrodex.wedge.junit.samc;

import java.util.logging.Level;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.TransactionInterface;

/**
 * <p>Description: サーバ転送関係クラス(シミュレートクラス)</p>
 */
public class DummyTransaction implements TransactionInterface {

    // Logger
    private Logger logger = null;

    // for Transaction
    private HashVector inList = null;
    /**
     * Lists are kept by reference from setup, so changes made through them are seen by the
     * caller's lists.
     */
    private HashVector outList = null;
    private String exchangerClassName = null;
    private String serverUrl = null;
    private ControlRecord controlRecord = null;

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Must be called before any getter that reads controlRecord, or those getters throw
     * NullPointerException.
     */
    public void setup(String serverUrl, String exchangerClassName,
            ControlRecord controlRec, HashVector in, HashVector out) {
        this.serverUrl = serverUrl;
        this.exchangerClassName = exchangerClassName;
        this.controlRecord = controlRec;
        this.inList = in;
        this.outList = out;
    }

    /**
     *
     * @return boolean
     */
    public boolean check() {
        // Always true, so a caller testing this check never sees a failed check.
        return true;
    }

    public int getCheckErrorStatus() {
        return 0;
    }

    public int getNoRunStatus() {
        return 0;
    }

    public String getTranName() {
        // Transaction, subsystem name, revision and trace mode all come from the control record
        // passed to setup.
        return controlRecord.getServerTran();
    }

    public String getServerSubName() {
        return controlRecord.getServerSubName();
    }

    public String getServerSubRevision() {
        return controlRecord.getServerSubRevision();
    }

    public String getServerTraceMode() {
        return controlRecord.getTraceMode();
    }

    public HashVector getInputRecord() {
        return this.inList;
    }

    public HashVector getOutputRecord() {
        return this.outList;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getExchangerClassName() {
        return exchangerClassName;
    }

    public ControlRecord getControlRecord() {
        return controlRecord;
    }

    /**
     * トランザクション開始ログ。
     */
    public void writeStartLog() {
        if (logger != null) {
            // Start, end and success are logged at INFO; server errors use WARNING and fatal
            // errors SEVERE.
            logger.log(Level.INFO, "Transaction start.");
        } else {
            System.out.println("Transaction start.");
        }
    }

    /**
     * トランザクション終了ログ。
     */
    public void writeEndLog(String msg) {
        if (logger != null) {
            logger.log(Level.INFO, "Transaction end.");
        } else {
            System.out.println("Transaction end.");
        }
    }

    /**
     * 振分け後の結果処理。
     */
    public int whenFatalError(ControlRecord sendingRecord,
            String errorMsgScope, java.lang.Throwable t) {
        if (logger != null) {
            // The error scope text is the log message and the throwable is attached; without a
            // Logger its stack trace goes to standard error.
            logger.log(Level.SEVERE, errorMsgScope, t);
        } else {
            System.out.println(errorMsgScope);
            t.printStackTrace();
        }
        // Every result callback here returns 0.
        return 0;
    }

    /**
     * 振分け後の結果処理。
     */
    public int whenServerError(ControlRecord receivedRecord, String logMessage) {
        if (logger != null) {
            logger.log(Level.WARNING, logMessage);
        } else {
            System.out.println(logMessage);
        }
        return 0;
    }

    /**
     * 振分け後の結果処理。
     */
    public int whenSuccess(ControlRecord receivedRecord, String statsCode) {
        if (logger != null) {
            logger.log(Level.INFO, "Transaction succeed.");
        } else {
            System.out.println("Transaction succeed.");
        }
        return 0;
    }

}
