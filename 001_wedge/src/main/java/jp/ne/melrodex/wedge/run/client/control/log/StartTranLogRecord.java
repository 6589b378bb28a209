/*
 * Log record for the start of a server transaction. It wraps the TransactionInterface and keeps
 * timing, target, frame names and physical and logical names, all set by the caller. getMessage
 * appends the server sub name and the transaction name. The server, exchanger and record getters
 * read from the transaction at call time.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.common.log.WedgeLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.TransactionInterface;

public class StartTranLogRecord
    extends WedgeLogRecord {

  private TransactionInterface tran = null;

  private String timing = null;

  private String framePName = null;

  private String frameLName = null;

  private String target = null;

  private String physicalName = null;

  private String logicalName = null;

  public StartTranLogRecord(Level level, String msg, TransactionInterface obj) {
    super(level, msg);
    tran = obj;
  }

  public String getMessage() {
    if (tran != null) {
      // For example, message "Start" with sub name "SUB1" and transaction "TRAN1" gives "Start
      // SUB1 / TRAN1".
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

  public TransactionInterface getRuleObject() {
    // Returns the same object as getTransaction.
    return tran;
  }

  public void setTarget(String t) {
    target = t;
  }

  public String getTarget() {
    return target;
  }

  public void setTiming(String t) {
    timing = t;
  }

  public String getTiming() {
    return timing;
  }

  public void setFramePName(String name) {
    framePName = name;
  }

  public String getFramePName() {
    return framePName;
  }

  public void setPhysicalName(String name) {
    // Unlike StartRuleLogRecord, these names are values stored by the caller, not read from the
    // wrapped object.
    physicalName = name;
  }

  public String getPhysicalName() {
    return physicalName;
  }

  public void setLogicalName(String name) {
    logicalName = name;
  }

  public String getLogicalName() {
    return logicalName;
  }

  public void setFrameLName(String name) {
    frameLName = name;
  }

  public String getFrameLName() {
    return frameLName;
  }

  public HashVector getInRecord() {
    // The delegating getters need a transaction from the constructor, because only getMessage
    // tests tran for null.
    return tran.getInputRecord();
  }

  public HashVector getOutRecord() {
    return tran.getOutputRecord();
  }

  public String getTransactionName() {
    return tran.getTranName();
  }

  public String getServerSubName() {
    return tran.getServerSubName();
  }

  public String getServerSubRevision() {
    return tran.getServerSubRevision();
  }

  public String getServerTraceMode() {
    return tran.getServerTraceMode();
  }

  public String getServerUrl() {
    return tran.getServerUrl();
  }

  public String getExchangerClassName() {
    return tran.getExchangerClassName();
  }

  public TransactionInterface getTransaction() {
    return tran;
  }

}
