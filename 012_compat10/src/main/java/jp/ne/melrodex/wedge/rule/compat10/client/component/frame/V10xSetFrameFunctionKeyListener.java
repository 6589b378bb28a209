/*
 * Binds one function key, named by the rule parameter, to the frame's content pane so that
 * releasing that key while the window has focus runs this rule's items. execute turns the name
 * into a key code. addActionMap then stores an action under a name built from the parameter and
 * maps the key stroke to that name in the pane's input map. When the key fires, the action calls
 * loopInItem, and loopInItemSub runs an item's before executions and then its after executions.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.frame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;

/**
 * フレームにファンクションキーのイベントリスナを登録する。<br>
 * パラメータ[登録するキーコード]<br>
 * 
 * 例、フレームにファンクションキーのイベントリスナを登録<br>
 * ルール番号[1]　　　　　　　ルールパラメータ[F1]<br>
 *  
 */
public class V10xSetFrameFunctionKeyListener extends AbstractClient {

  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#getIOParameter()
   */
  public int getIOParameter() {
    return 1;
  }
  
  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#execute()
   */
  public int execute() {
    
    // A parameter other than F1 to F12 gives -1, and the rule stops with 6 without touching any
    // map.
    int functionKeyCode = getActionKey();
    if (functionKeyCode < 0) {
      return 6;
    }
    
    addActionMap(functionKeyCode, getModifiers());

    return 1;
    
  }
  
  public int getActionKey() {
    
    String param = getRuleParameter();

    // Matching is exact and case-sensitive, so "f1" or " F1" fall through and leave -1.
    int keyCode = -1;
    if (param.equals("F1")) {
      keyCode = KeyEvent.VK_F1;
    } else if (param.equals("F2")) {
      keyCode = KeyEvent.VK_F2;
    } else if (param.equals("F3")) {
      keyCode = KeyEvent.VK_F3;
    } else if (param.equals("F4")) {
      keyCode = KeyEvent.VK_F4;
    } else if (param.equals("F5")) {
      keyCode = KeyEvent.VK_F5;
    } else if (param.equals("F6")) {
      keyCode = KeyEvent.VK_F6;
    } else if (param.equals("F7")) {
      keyCode = KeyEvent.VK_F7;
    } else if (param.equals("F8")) {
      keyCode = KeyEvent.VK_F8;
    } else if (param.equals("F9")) {
      keyCode = KeyEvent.VK_F9;
    } else if (param.equals("F10")) {
      keyCode = KeyEvent.VK_F10;
    } else if (param.equals("F11")) {
      keyCode = KeyEvent.VK_F11;
    } else if (param.equals("F12")) {
      keyCode = KeyEvent.VK_F12;
    }
    
    return keyCode;
  }

  public int getModifiers() {
    return 0;
  }

  public String getActionMapKey() {

    StringBuffer sb = new StringBuffer();
    // For parameter F5 the name is FunctionKeyAction:F5, and the action map and the input map must
    // use this same string to meet.
    sb.append("FunctionKeyAction:").append(getRuleParameter());

    return sb.toString();
  }

  public void exit() {
  }

  protected void addActionMap(int key, int modifers) {

    JComponent ownerJComponent = (JComponent) getFrame().getContentPane();
    Action action = getAction();

    //アクションマップに追加
    ownerJComponent.getActionMap().put(getActionMapKey(), action);

    // マッピングしない。
    if (key < 0) {
      return;
    }

    //インプットマップにアクションを登録
    InputMap inputMap = SwingUtilities.getUIInputMap(
        ownerJComponent, JComponent.WHEN_IN_FOCUSED_WINDOW);
    // With no UI input map for focused-window bindings yet, a new one tied to the pane is created
    // and installed so the key stroke has a map to live in.
    if (inputMap == null) {
      inputMap = new ComponentInputMapUIResource(ownerJComponent);
      SwingUtilities.replaceUIInputMap(ownerJComponent,
          JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
    }

    if (inputMap != null) {

      // The third argument true makes the binding fire on key release, and no modifier keys are
      // required.
      KeyStroke keyStroke = KeyStroke.getKeyStroke(key, 0, true);
      inputMap.put(keyStroke, getActionMapKey());
    }

  }

  public Action getAction() {
    return new MyAction(this);
  }

  static class MyAction extends AbstractAction {

    private final V10xSetFrameFunctionKeyListener owner;

    /**
     * コンストラクタです。
     */
    MyAction(V10xSetFrameFunctionKeyListener component) {
      this.owner = component;
    }

    /*
     * (非 Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
      owner.loopInItem();
    }

  }

  protected int loopInItemSub(Item item, int index) {

    item.getComponent();
    
    int state = 1;
    state = ExecutionExecuter.execute(item.getBeforeExecutions(), getManager(), false);
    
    // After executions run only when the before executions returned 1, and the state of the last
    // step run is returned.
    if (state == 1) {
      state = ExecutionExecuter.execute(item.getAfterExecutions(), getManager(), false);
    }
      
      return state;
  }
}
