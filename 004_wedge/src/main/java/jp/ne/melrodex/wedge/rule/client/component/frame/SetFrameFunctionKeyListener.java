/*
 * Binds one function key, named by the rule parameter, to this rule's item loop on the current
 * frame. The first successful execute stores the key code in actionKey and adds a KeyListener to
 * the frame, and later calls return at once. Releasing that key with no modifiers runs the action
 * from getAction, which calls loopInItem. loopInRecordSub runs an item's before executions and
 * then its after executions, unless the manager is in check-error state.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * フレーム上のファンクションキー入力検出用のKeyListenerをセットする
 *
 */
public class SetFrameFunctionKeyListener extends AbstractClient {

  /**
   * Key code the listener compares against; it is -1 until execute succeeds, and it is read on
   * every key release.
   */
  int actionKey = -1;

  /**
   * 一度のみ実行を保証させる為のコントロール用参照変数
   */
  FunctionKeyListener listener = null;

  /**
   * BusinessRuleの入出力パラメータの設定を行う
   * @return int System.DefineBusinessRuleIO定数
   */
  public int getIOParameter() {
    setRuleType(1);

    return 1;
  }

  /**
   *
   * @return int System.DefineBusinessRuleReturnCode定数
   */
  public int execute() {

    //-----------------------------------------------------
    // こちらの内部処理が１度しか動作しない設定になっています
    //-----------------------------------------------------
    if (listener != null) {
      return 1;
    }

    // An invalid parameter leaves listener null, so a later execute tries again; for example,
    // "F13" gives -1 and return code 6.
    actionKey = getActionKey();
    if (actionKey < 0) {
      return 6;
    }

    //-----------------------------------------------------
    // 指定されたキーを検出した際にACTIONを発動させるようにセッティングを行う
    //-----------------------------------------------------
    listener = new FunctionKeyListener();
    // A KeyListener on the frame only sees keys while the frame itself has keyboard focus, not
    // while a child component holds it.
    getFrame().addKeyListener(listener);

    return 1;
  }

  /**
   * ルールパラメータ(F1～F12)のキーコード。それ以外は-1
   */
  public int getActionKey() {
    // Matching is exact and case-sensitive: "F10" gives VK_F10, while "f10" or " F10" fall through
    // and keep -1.
    String keyStr = getRuleParameter();
    int actionKey = -1;
    if (keyStr.equals("F1")) {
      actionKey = KeyEvent.VK_F1;
    } else if (keyStr.equals("F2")) {
      actionKey = KeyEvent.VK_F2;
    } else if (keyStr.equals("F3")) {
      actionKey = KeyEvent.VK_F3;
    } else if (keyStr.equals("F4")) {
      actionKey = KeyEvent.VK_F4;
    } else if (keyStr.equals("F5")) {
      actionKey = KeyEvent.VK_F5;
    } else if (keyStr.equals("F6")) {
      actionKey = KeyEvent.VK_F6;
    } else if (keyStr.equals("F7")) {
      actionKey = KeyEvent.VK_F7;
    } else if (keyStr.equals("F8")) {
      actionKey = KeyEvent.VK_F8;
    } else if (keyStr.equals("F9")) {
      actionKey = KeyEvent.VK_F9;
    } else if (keyStr.equals("F10")) {
      actionKey = KeyEvent.VK_F10;
    } else if (keyStr.equals("F11")) {
      actionKey = KeyEvent.VK_F11;
    } else if (keyStr.equals("F12")) {
      actionKey = KeyEvent.VK_F12;
    }
    return actionKey;
  }

  /**
   * キーと共に押されているべきモディファイア(なし)
   */
  public int getModifiers() {
    // Compared with KeyEvent.getModifiers, so 0 accepts the key only when no Shift, Ctrl, Alt or
    // Meta flag is set.
    return 0;
  }

  /**
   * キーで実行するアクション: 入力アイテムのBefore/AfterExecutionを行う
   */
  public Action getAction() {
    return new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        loopInItem();
      }
    };
  }

  /**
   * 現在のコンポーネントのAfterExecutionを行う。チェックエラー(-1)でなければtrue
   */
  public boolean executeCurrentAfter() {
    // A current component that cannot run executions counts as passing the check; otherwise the
    // only failure is -1 from executeAfter.
    JComponent current = getManager().getCurrentComponent();
    if (!(current instanceof ExecutableInterface)) {
      return true;
    }
    return AbstractComponentControler.executeAfter((ExecutableInterface) current) != -1;
  }

  protected int loopInRecordSub(DataInterface item,int recordCount) {

    ((Item) item).getComponent();

    //-----------------------------------------------------
    // BeforeExecutionを行う
    //-----------------------------------------------------
    int result = 1;
    // While the manager flags a check error, nothing runs and 1 is returned.
    if(! getManager().managers.isCheckError) {
      result = ExecutionExecuter.execute(
                    ((Item) item).getBeforeExecutions(),
                    getManager(),
                    false);

      //-----------------------------------------------------
      // AfterExecutionを行う
      //-----------------------------------------------------
      if(result == 1) {
        // After executions run only when the before executions returned 1; any other code is
        // returned as it is.
        result = ExecutionExecuter.execute(
                  ((Item) item).getAfterExecutions(),
                  getManager(), false);
      }
    }
    return result;
  }

  /**
   * 一度しか実行されないBusinessRuleでは実装されません。
   *
   */
  public void exit() {
  }

  /**
   * イベント実行時に呼ばれる内部クラスです。
   *
   */
  class FunctionKeyListener implements KeyListener {

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * キーが離されたときのイベントを処理
     * @param e KeyEvent
     */
    public void keyReleased(KeyEvent e) {
      int code = e.getKeyCode();
      int mod = e.getModifiers();
      // Only the released key's code is compared here, and the action then receives a new
      // ActionEvent with the frame as its source and no command string.
      if (code == actionKey) {
        // Only the key with the rule's modifiers (none here) triggers the rule; with any other
        // modifier held, the release is ignored.
        if( mod == getModifiers() ) {
          // The rule's action, here the loop over its input records, which reaches
          // loopInRecordSub above.
          getAction().actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
        }
      }
    }


  }

}
