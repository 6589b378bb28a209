/*
 * Log record for the end of a business-rule run. It wraps the engine's BusinessRule, and the
 * caller adds a result string and an elapsed time afterwards. getMessage appends the rule's
 * logical and physical names, while getTitle returns the bare message. The input and output record
 * getters read the rule's records at the moment they are called.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.common.log.WedgeLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

public class EndRuleLogRecord
    extends WedgeLogRecord {

  private BusinessRule rule = null;

  private String result = null;

  private long time = 0;

  public EndRuleLogRecord(Level level, String msg, BusinessRule obj) {
    super(level, msg);
    rule = obj;
  }

  public String getMessage() {
    if (rule != null) {
      // For example, message "End" with logical name "Calc" and physical name "R01" gives "End
      // Calc (R01)".
      return super.getMessage() + " " + rule.getLogicalName() + " (" + rule.getPhysicalName() + ")";
    }
    else {
      return super.getMessage();
    }
  }

  public String getTitle() {
    return super.getMessage();
  }

  public BusinessRuleInterface getRuleObject() {
    // These delegating getters need the record to have been built with a rule; only getMessage
    // checks for null.
    return rule.getRule();
  }

  public void setResult(String res) {
    result = res;
  }

  public String getResult() {
    return result;
  }

  public void setTime(long t) {
    time = t;
  }

  public long getTime() {
    return time;
  }

  public HashVector getInRecord() {
    return rule.getInputRecord();
  }

  public HashVector getOutRecord() {
    return rule.getOutputRecord();
  }

  public BusinessRule getEngineRule() {
    return rule;
  }

  public void finalize() throws Throwable {
    rule = null;
    result = null;
    super.finalize();
  }

}
