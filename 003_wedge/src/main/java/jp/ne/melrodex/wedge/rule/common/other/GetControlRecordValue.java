/*
 * Copies values held by the base rule, such as client, server, database, application and query
 * state, into output items. The rule parameter picks one value by key, matched case-insensitively,
 * and execute writes it to output record 0, which getIOParameter binds. The key "All" instead
 * fills output record 0 with every key name and, when output record 1 exists, fills it with the
 * matching values in the same order. Unknown keys are logged and give an empty value, and every
 * path returns 1.
 */
package jp.ne.melrodex.wedge.rule.common.other;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *   このアイテムは、コントロールレコードの内容を参照するアイテムです。
 *
 *
 *
 */

public class GetControlRecordValue extends AbstractBusinessRule {
  /**
   * Output record 0, bound in getIOParameter and cleared in exit.
   */
  DataInterface outItem = null;

  /**************************************************************************
   *  コントロールレコードの共通情報を使って各種情報、状態を求める。
   *      求められる情報はコントロールレコードを参照する。
   *
   *
   */
  public int execute() {


    String sValue = null;

    String sParam = this.getRuleParameter();

    DataInterface control = null;

    // Matching ignores case, so "clientid" selects the same branch as "ClientId".
    if(sParam.equalsIgnoreCase("ClientId") ){

      sValue = this.getClientId();

    }else if(sParam.equalsIgnoreCase("PrivateClientIP") ){

      sValue = this.getIpAddress_P_Index();

    }else if(sParam.equalsIgnoreCase("GlobalClientIP") ){

      sValue = this.getIpAddress_G_Index();

    }else if(sParam.equalsIgnoreCase("WebServerIP") ){

      sValue = this.getWebServerIpAddress();

    }else if(sParam.equalsIgnoreCase("ProjectId") ){

      sValue = this.getProjectId();

    }else if(sParam.equalsIgnoreCase("ConnectionPoolId") ){

      sValue = this.getConnectionPoolId();

    }else if(sParam.equalsIgnoreCase("ConnectionId") ){

      sValue = this.getConnectionId();

    }else if(sParam.equalsIgnoreCase("ServerSubName") ){

      sValue = this.getServerSubName();

    }else if(sParam.equalsIgnoreCase("ServerSubRevision") ){

      sValue = this.getServerSubRevision();

    }else if(sParam.equalsIgnoreCase("ServerTranName") ){

      sValue = this.getServerTran();

    }else if(sParam.equalsIgnoreCase("ServerStatus") ){

      sValue = this.getServerStatus();

    }else if(sParam.equalsIgnoreCase("ServerMessage") ){

      sValue = this.getServerMessage();

    }else if(sParam.equalsIgnoreCase("ExceptionMessage") ){

      sValue = this.getExceptionMessage();

    }else if(sParam.equalsIgnoreCase("DbErrorCode") ){

      sValue = this.getDbErrorCode();

    }else if(sParam.equalsIgnoreCase("DbStatus") ){

      sValue = this.getDbStatus();

    }else if(sParam.equalsIgnoreCase("DbErrorMessage") ){

      sValue = this.getDbErrorMessage();

    }else if(sParam.equalsIgnoreCase("UpdateTargetCount") ){

      sValue = this.getUpdateTargetCount();

    }else if(sParam.equalsIgnoreCase("DbAccessCount") ){

      sValue = this.getDbAccessCount();

    }else if(sParam.equalsIgnoreCase("UpdateErrorLine") ){

      sValue = this.getUpdateErrorLine();

    }else if(sParam.equalsIgnoreCase("PhysicalErrorName") ){

      sValue = this.getPhysicalErrorName();

    }else if(sParam.equalsIgnoreCase("LogicalErrorName") ){

      sValue = this.getLogicalErrorName();

    }else if(sParam.equalsIgnoreCase("ClassErrorName") ){

      sValue = this.getClassErrorName();

    }else if(sParam.equalsIgnoreCase("AppAcount") ){

      // The key is matched as spelled here, "AppAcount", so "AppAccount" falls through to the
      // unsupported branch.
      sValue = this.getAppAccount();

    }else if(sParam.equalsIgnoreCase("AppPassword") ){

      sValue = this.getAppPassword();

    }else if(sParam.equalsIgnoreCase("AppMenu") ){

      sValue = this.getAppMenu();

    }else if(sParam.equalsIgnoreCase("AppAuthority") ){

      sValue = this.getAppAuthority();

    }else if(sParam.equalsIgnoreCase("QueryStartLine") ){

      sValue = this.getQueryStartLine();

    }else if(sParam.equalsIgnoreCase("QueryEndLine") ){

      sValue = this.getQueryEndLine();

    }else if(sParam.equalsIgnoreCase("QueryPageCount") ){

      sValue = this.getQueryPageCount();

    }else if(sParam.equalsIgnoreCase("QueryMaxCount") ){

      sValue = this.getQueryMaxCount();

    }else if(sParam.equalsIgnoreCase("ServerParameter") ){

      sValue = this.getServerParameter();

    }else if(sParam.equalsIgnoreCase("All") ){

      // The list is cleared and then refilled with 31 key names, so values from earlier runs do
      // not remain.
      outItem.clear();

      outItem.addValue("ClientId");
      outItem.addValue("PrivateClientIP");
      outItem.addValue("GlobalClientIP");
      outItem.addValue("WebServerIP");
      outItem.addValue("ProjectId");
      outItem.addValue("ConnectionPoolId");
      outItem.addValue("ConnectionId");
      outItem.addValue("ServerSubName");
      outItem.addValue("ServerSubRevision");
      outItem.addValue("ServerTranName");
      outItem.addValue("ServerStatus");
      outItem.addValue("ServerMessage");
      outItem.addValue("ExceptionMessage");
      outItem.addValue("DbErrorCode");
      outItem.addValue("DbStatus");
      outItem.addValue("DbErrorMessage");
      outItem.addValue("UpdateTargetCount");
      outItem.addValue("DbAccessCount");
      outItem.addValue("UpdateErrorLine");
      outItem.addValue("PhysicalErrorName");
      outItem.addValue("LogicalErrorName");
      outItem.addValue("ClassErrorName");
      outItem.addValue("AppAcount");
      outItem.addValue("AppPassword");
      outItem.addValue("AppMenu");
      outItem.addValue("AppAuthority");
      outItem.addValue("QueryStartLine");
      outItem.addValue("QueryEndLine");
      outItem.addValue("QueryPageCount");
      outItem.addValue("QueryMaxCount");
      outItem.addValue("ServerParameter");

      // Output record 1 is optional because getIOParameter never checks it, and without it only
      // the names are produced.
      control = this.getOutRecord(1);

      if(control != null){
        control.clear();

        // Values go in the same order as the names above, so element i of record 1 belongs to name
        // i of record 0.
        control.addValue(nullToSpace(this.getClientId()));
        // Nulls become empty strings so that each position still gets an element and the alignment
        // holds.
        control.addValue(nullToSpace(this.getIpAddress_P_Index()));
        control.addValue(nullToSpace(this.getIpAddress_G_Index()));
        control.addValue(nullToSpace(this.getWebServerIpAddress()));
        control.addValue(nullToSpace(this.getProjectId()));
        control.addValue(nullToSpace(this.getConnectionPoolId()));
        control.addValue(nullToSpace(this.getConnectionId()));
        control.addValue(nullToSpace(this.getServerSubName()));
        control.addValue(nullToSpace(this.getServerSubRevision()));
        control.addValue(nullToSpace(this.getServerTran()));
        control.addValue(nullToSpace(this.getServerStatus()));
        control.addValue(nullToSpace(this.getServerMessage()));
        control.addValue(nullToSpace(this.getExceptionMessage()));
        control.addValue(nullToSpace(this.getDbErrorCode()));
        control.addValue(nullToSpace(this.getDbStatus()));
        control.addValue(nullToSpace(this.getDbErrorMessage()));
        control.addValue(nullToSpace(this.getUpdateTargetCount()));
        control.addValue(nullToSpace(this.getDbAccessCount()));
        control.addValue(nullToSpace(this.getUpdateErrorLine()));
        control.addValue(nullToSpace(this.getPhysicalErrorName()));
        control.addValue(nullToSpace(this.getLogicalErrorName()));
        control.addValue(nullToSpace(this.getClassErrorName()));
        control.addValue(nullToSpace(this.getAppAccount()));
        control.addValue(nullToSpace(this.getAppPassword()));
        control.addValue(nullToSpace(this.getAppMenu()));
        control.addValue(nullToSpace(this.getAppAuthority()));
        control.addValue(nullToSpace(this.getQueryStartLine()));
        control.addValue(nullToSpace(this.getQueryEndLine()));
        control.addValue(nullToSpace(this.getQueryPageCount()));
        control.addValue(nullToSpace(this.getQueryMaxCount()));
        control.addValue(nullToSpace(this.getServerParameter()));
      }
      // Returning here skips the setValue below, which would otherwise replace the name list with
      // a single value.
      return 1;

    }else{
      // An unknown key is only logged, and the rule still returns 1 with an empty output value.
      this.writeLog("サポートされていないパラメータが指定されました。" +
                             "RuleParameter = " + sParam);
      sValue = "";
    }
    // In single-key branches sValue is the accessor result as is, so it can be null, unlike in the
    // "All" branch.
    outItem.setValue(sValue);
    return 1;
  }
  /**
   * Returns an empty string for null and any other value unchanged.
   */
  private String nullToSpace(String s){

    if(s == null) return "";
    return s;
  }


  public int getIOParameter() {
    //I/Oアイテムの存在をチェック
    outItem = this.getOutRecord(0);

    // Without output record 0 the rule returns 2.
    if(outItem == null ){
      return 2;
    }
    return 1;
  }

  public void exit() {
    outItem = null;
  }
}
