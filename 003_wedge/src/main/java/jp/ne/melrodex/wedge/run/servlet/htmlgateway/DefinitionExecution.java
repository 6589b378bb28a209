/*
 * Holds one execution definition: HTML names, a user error value, an enable value, and an optional
 * rule and transaction definition. isRule and isTransaction report whether each definition is set,
 * and createRule and createTransaction build a new Rule or Transaction initialised from the
 * manager and the stored definition, which is passed as is, null included.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

public class DefinitionExecution implements ExecutionInterface{
  private String htmlName = null;
  private String userError = null;
  private String errorHtmlName = null;
  private String enable = null;

  public String getHtmlName() { return htmlName; }
  public String getUserError() { return userError; }
  public String getErrorHtmlName() { return errorHtmlName; }
  public String getEnable() { return enable; }

  public void setHtmlName(String val) { htmlName = val ; }
  public void setUserError(String val) { userError = val ; }
  public void setErrorHtmlName(String val) { errorHtmlName = val ; }
  public void setEnable(String val) { enable = val ; }

  private DefinitionRule rule = null;
  private DefinitionTran tran = null;
  
  public void setRule(DefinitionRule ru){
    rule = ru;
  }
  
  public DefinitionRule getRule(){
    return rule;
  }

  public void setTran(DefinitionTran tr){
    tran = tr;
  }
  
  public DefinitionTran getTran(){
    return tran;
  }
  
  /**
   * Only drops the two definition references; the string fields are kept and the definitions' own
   * terminate methods are not called.
   */
  public void terminate(){
    rule = null;
    tran = null;
  }
  
  public boolean isTransaction(){
    if(tran == null) return false;
    return true;
  }

  public boolean isRule(){
    if(rule == null) return false;
    return true;
  }

  public Transaction createTransaction(HTMLGatewayManager manager){
    // The local tran shadows the field, so this.tran is needed to pass the stored definition.
    Transaction tran = new Transaction();
    tran.initialize( manager,this.tran);
    return tran;
  }

  public Rule createRule(HTMLGatewayManager manager){
    Rule rule = new Rule();
    rule.initialize( manager,this.rule);
    return rule;
  }
}
