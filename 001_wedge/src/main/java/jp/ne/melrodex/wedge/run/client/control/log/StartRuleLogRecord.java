/*
 * Log record for the start of a business-rule run. It holds the engine's BusinessRule and a rule
 * type given at construction, plus timing, target and the frame's physical and logical names set
 * afterwards. getMessage appends the rule's logical and physical names. The record and name
 * getters delegate to the rule at call time, so they show its current state.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.common.log.WedgeLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

public class StartRuleLogRecord
    extends WedgeLogRecord {

  private BusinessRule rule = null;

  private String timing = null;

  private String framePName = null;

  private String frameLName = null;

  private String target = null;

  private String ruleType = null;

  public StartRuleLogRecord(Level level, String msg, BusinessRule obj,
                            String type) {
    super(level, msg);
    rule = obj;
    ruleType = type;
  }

  public String getMessage() {
    if (rule != null) {
      // For example, message "Start" with logical name "Calc" and physical name "R01" gives "Start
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
    // Every getter that delegates to rule needs a rule from the constructor; only getMessage tests
    // for null.
    return rule.getRule();
  }

  public void setTiming(String t) {
    timing = t;
  }

  public String getTiming() {
    return timing;
  }

  public void setTarget(String t) {
    target = t;
  }

  public String getTarget() {
    return target;
  }

  public void setFramePName(String name) {
    framePName = name;
  }

  public String getFramePName() {
    return framePName;
  }

  public void setFrameLName(String name) {
    frameLName = name;
  }

  public String getFrameLName() {
    return frameLName;
  }

  public String getRuleType() {
    return ruleType;
  }

  public HashVector getInRecord() {
    return rule.getInputRecord();
  }

  public HashVector getOutRecord() {
    return rule.getOutputRecord();
  }

  public String getPhysicalName() {
    // Read from the rule on each call rather than stored in this record.
    return rule.getPhysicalName();
  }

  public String getLogicallName() {
    return rule.getLogicalName();
  }

  public BusinessRule getEngineRule() {
    return rule;
  }

  public void finalize() throws Throwable {
    rule = null;
    timing = null;
    framePName = null;
    frameLName = null;
    target = null;
    ruleType = null;
    super.finalize();
  }

}
