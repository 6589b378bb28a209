/*
 * Base class for business rules run on a server, keeping a typed reference to the server control
 * data. Both setters store the data in the superclass first and then cast it into
 * serverControlData, which getJobParameter and executeDecisionTable read, so one of the setters
 * must be called before either of those. It also reads step parameters by key.
 */
package jp.ne.melrodex.wedge.rule.base;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.rule.base.interfaces.ServerInterface;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerDecisionTable;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;

/**
 * サーバー（アプリケーションサーバー、バッチ）で実行するビジネスルールの基底クラス。<br>
 * サーバー制御データはAbstractBusinessRuleと同じものを使う。
 */
public abstract class AbstractServer extends AbstractBase implements ServerInterface {

  protected XM_ServerControlData serverControlData = null;

  public AbstractServer() {
    setThisRuleType();
  }

  /**
   * ルールの種類を自身に設定する
   */
  protected void setThisRuleType() {
    setRuleType(2);
  }

  public void setServerControlData(Object servcontdata) {
    super.setControlRecord(servcontdata);
    // The same object is kept in both places, so the base record and serverControlData stay in
    // step.
    this.serverControlData = (XM_ServerControlData) servcontdata;
  }

  /**
   * サーバーエンジンはサーバー制御データをsetControlRecord(Object)で渡す。
   */
  public void setControlRecord(Object val) {
    super.setControlRecord(val);
    this.serverControlData = (XM_ServerControlData) val;
  }

  /**
   * ステップパラメータの値を取得する。
   */
  public String getStepParameter(String key) {
    Hashtable stepParameter = getStepParameter();
    // A missing parameter table or key gives null; any other value is returned through toString.
    Object value = stepParameter == null ? null : stepParameter.get(key);
    return value == null ? null : value.toString();
  }

  /**
   * ジョブの引数「キー=値」から値を取得する。
   */
  public String getJobParameter(String key) {
    String[] args = serverControlData.getXM_ArgData();
    for (int i = 0; args != null && i < args.length; i++) {
      // The prefix includes =, so key mode matches "mode=full" and returns "full" but does not
      // match "modes=x"; the first matching argument wins.
      if (args[i] != null && args[i].startsWith(key + "=")) {
        return args[i].substring(key.length() + 1);
      }
    }
    return null;
  }

  /**
   * 実行中のトランザクションのディシジョンテーブル（物理名で指定）を実行する。
   * @return ディシジョンテーブルの戻り値（1 正常）。該当するテーブルがなければ 2
   */
  public int executeDecisionTable(String physicalName) throws Throwable {
    XM_ServerManager manager = (XM_ServerManager) serverControlData.getXM_DecisionManager();
    // Tables are searched in manager order, and the first one whose physical name matches is
    // executed.
    for (int i = 0; manager != null && i < manager.getXM_ManagerSize(); i++) {
      XM_ServerDecisionTable table = (XM_ServerDecisionTable) manager.getXM_RowObject(i);
      if (table != null && physicalName.equals(table.getXM_PhysicalName())) {
        // The table's result text is parsed as an int, so "1" gives 1; non-numeric text throws
        // NumberFormatException.
        return Integer.parseInt(table.executeXM_Server());
      }
    }
    // Reached when no table matches or there is no manager; the error message names the table and
    // 2 is returned.
    errorMessage = "DecisionTable not found: " + physicalName;
    return 2;
  }
}
