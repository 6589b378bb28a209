/*
 * Log record for the end of a server transaction. It wraps the TransactionInterface, and the
 * caller sets a result string and an elapsed time. getMessage appends the server sub name and the
 * transaction name. The server parameter and detail message come from the control record held by
 * the base class, and both are null when no control record is attached.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.common.log.WedgeLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.TransactionInterface;

public class EndTranLogRecord
    extends WedgeLogRecord {

  private TransactionInterface tran = null;

  private String result = null;

  private long time = 0;

  public EndTranLogRecord(Level level, String msg, TransactionInterface obj) {
    super(level, msg);
    tran = obj;
  }

  public String getMessage() {
    if (tran != null) {
      // For example, message "End" with sub name "SUB1" and transaction "TRAN1" gives "End SUB1 /
      // TRAN1".
      return super.getMessage() + " " + tran.getServerSubName() + " / " +
          tran.getTranName();
    }
    else {
      return super.getMessage();
    }
  }

  public String getTitle() {
    return super.getMessage();
  }

  public void setResult(String res) {
    result = res;
  }

  public String getResult() {
    return result;
  }

  public String getServerParameter() {
    // Returns null instead of failing when the base record has no control record.
    if (getControlRecord() != null) {
      return getControlRecord().getServerParameter();
    }
    return null;
  }

  public String getServerDetailMessage() {
    if (getControlRecord() != null) {
      return getControlRecord().getDetailMessage();
    }
    return null;
  }

  public void setTime(long t) {
    time = t;
  }

  public long getTime() {
    return time;
  }

  public HashVector getInRecord() {
    // Needs a transaction from the constructor, because only getMessage tests tran for null.
    return tran.getInputRecord();
  }

  public HashVector getOutRecord() {
    return tran.getOutputRecord();
  }

  public TransactionInterface getTransaction() {
    return tran;
  }

}
