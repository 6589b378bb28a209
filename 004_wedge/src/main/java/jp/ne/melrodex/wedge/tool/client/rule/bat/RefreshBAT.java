/*
 * Reloads the batch shown in the manager card from the server. A first BAT_SUB record with a
 * negative ID counts as unsaved and is refused with status 1 and message TCE0072. Unsaved edits
 * trigger the TYPE_SAVE_YESNO prompt, where NO stops with status 2. Otherwise TRAN_SELECT_BAT runs
 * and the first BAT_SUB record is pushed into the active card.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.component.card.ManagerCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class RefreshBAT extends AbstractClientRule {

  /**
   * A non-numeric ID makes Long.parseLong throw; the catch below hands that to exceptionLog
   * instead of letting it escape.
   */
  public void execute() throws Exception {
    String message = null;

    try {
      // 保存されていない場合(ルートは除く)
      if (Long.parseLong(pm.data.getObject("BAT", "BAT_SUB").firstObject()
                                                            .getObject("ID").getValue()) < 0) {
        // 画面の終了状態の設定
        action.setStatus(1);
        action.setMessage(WedgeMessage.getToolClientMessage("TCE0072"));
        return;
      }

      // 画面パネルが更新されている場合、ＮＯの場合は処理を中止
      if (pm.isModified()) {
        // Only a NO reply aborts; any other reply lets the transaction run.
        if (ProgramManager.dialog.show("TYPE_SAVE_YESNO").equals("NO")) {
          action.setStatus(2);
          return;
        }
      }

      // トランザクション実行
      pm.executeTransaction("TRAN_SELECT_BAT");

      // 　　画面データを表示
      ManagerCard card = (ManagerCard)pm.component.get("card_MANAGER");
      // With no active card the transaction has still run, but nothing is redrawn.
      if (card.getActiveCard() != null)
        card.getActiveCard().refreshData(pm.data.getObject("BAT", "BAT_SUB").firstObject());
    } catch (Exception e) {
      exceptionLog(e, message);
      return;
    }
  }

  public void setObject(Object[] object) {
  };

  public Object[] getObject() {
    return null;
  };
}
