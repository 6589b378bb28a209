/*
 * A Swing menu item that is tied to a Manager, an Item and a controller. Before Swing handles a
 * focus move, mouse event or menu key press, the Manager can veto it through ComponentConstant.
 * When an Item is attached and the item fires, the Manager's menu-item-processing flag is raised
 * before the superclass acts. The item fires on a release inside its bounds, on its mnemonic, or
 * on Enter or Space while it is armed. createController must run before setItem, and setManager
 * before any event reaches an item that has an Item.
 */
package jp.ne.melrodex.wedge.run.client.component.menu;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuKeyEvent;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * メニューアイテム処理
 */
public class DefaultMenuItem extends JMenuItem {

  /**
   * メンバ変数
   */
  Item item = null;
  /**
   * Created by createController and given this item. setItem forwards to it, so createController
   * must run first or setItem throws NullPointerException.
   */
  DefaultMenuControler controler = null;
  Manager manager = null;
  /**
   * Parent menu recorded by setMenu and read back through getParentMenu.
   */
  JMenu menu = null;

  /**
   * manager 設定
   * @param manager
   */
  public void setManager(Manager manager) {
    this.manager = manager;
  }

  /**
   * コントローラ生成
   * @param manager
   */
  public void createController(Manager manager) {
    controler = new DefaultMenuControler(manager, null, this);
  }

  /**
   * item 設定
   * @param item
   */
  public void setItem(Item item) {
    this.item = item;
    // controlerにも伝える
    controler.setItem(item);
  }

  /**
   * item 取得
   * @return
   */
  public Item getItem() {
    return item;
  }

  /**
   * 終了
   */
  public void terminate() {
    item = null;
    // The null check lets terminate run before createController or a second time. The controller
    // is shut down before the reference is dropped.
    if (controler != null) {
      controler.terminate();
      controler = null;
    }
  }

  /**
   * 親メニュー設定
   * @param menu
   */
  public void setMenu(JMenu menu) {
    this.menu = menu;
  }

  /**
   * 親Menu取得
   * @return
   */
  public JMenu getParentMenu() {
    return menu;
  }

  /**
   * フォーカス移動がトラップされていれば何もしない
   */
  public void transferFocus() {
    // When the Manager traps focus for this item, the move is dropped and focus stays here. The
    // three methods below repeat the same check.
    if (ComponentConstant.isTabTrap(manager, this)) {
      return;
    }
    super.transferFocus();
  }
  public void transferFocusBackward() {
    if (ComponentConstant.isTabTrap(manager, this)) {
      return;
    }
    super.transferFocusBackward();
  }
  public void transferFocusDownCycle() {
    if (ComponentConstant.isTabTrap(manager, this)) {
      return;
    }
    super.transferFocusDownCycle();
  }
  public void transferFocusUpCycle() {
    if (ComponentConstant.isTabTrap(manager, this)) {
      return;
    }
    super.transferFocusUpCycle();
  }

  /**
   * processMouseEvent
   * アイテム上でマウスがリリースされたらメニュー処理中とする
   */
  public void processMouseEvent(MouseEvent event) {
    // A trapped event returns here, so neither the processing flag nor Swing's own handling runs.
    if (ComponentConstant.isMouseEventTrap(manager, this, event)) {
      return;
    }
    // 特殊処理
    // 前もって排他をかける
    if (this.getItem() != null && event.getID() == MouseEvent.MOUSE_RELEASED) {
      // Only the right and bottom edges are compared. With width 120 and height 20, a release at
      // (50,10) on an enabled item sets the flag, but one at (130,10) does not.
      if ( event.getX() < this.getWidth()
        && event.getY() < this.getHeight()
        && this.isEnabled()
      ) {
        manager.setMenuItemProcessing(true);
      }
    }

    // The flag is raised before this call, so it is already on when the superclass handles the
    // release.
    super.processMouseEvent(event);
  }

  /**
   * メニュードラッグのリリースを監視
   */
  protected void fireMenuDragMouseReleased(MenuDragMouseEvent event) {
    if (ComponentConstant.isMouseEventTrap(manager, this, event)) {
      return;
    }
    // 特殊処理
    // 前もって排他をかける
    if (this.getItem() != null && event.getID() == MouseEvent.MOUSE_RELEASED) {
      if ( event.getX() < this.getWidth()
        && event.getY() < this.getHeight()
      ) {
        manager.setMenuItemProcessing(true);
      }
    }
    super.fireMenuDragMouseReleased(event);
  }

  /**
   * KeyPressを監視
   * @param event
   */
  protected void fireMenuKeyPressed(MenuKeyEvent event) {
    int inPress = event.getKeyCode();
    char chr = event.getKeyChar();

    // Unlike the mouse trap, a trapped key press is consumed here.
    if (ComponentConstant.isKeyTrap(manager, this, event)) {
      event.consume();
      return;
    }

    MenuElement[] mpath = event.getPath();
    MenuSelectionManager mgr = event.getMenuSelectionManager();
    MenuElement[] subpath = mgr.getSelectedPath();

    // パス中の自分に対するニーモニック一致、またはアーム中のEnter/Spaceで実行と判断する
    boolean isCorrectFire = false;
    // Scans the path from its end, and only the first match of this item counts. The mnemonic is
    // compared as a key code, so a mnemonic of VK_F (70) fires on the F key.
    for (int i = mpath.length - 1; i >= 0; i--) {
      if (mpath[i] == this) {
        if ((inPress == this.getMnemonic())) {
          isCorrectFire = true;
        }
        break;
      }
    }

    // Enter or Space fires whatever the mnemonic is, but only while this item is armed and
    // enabled.
    if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_SPACE) {
      if (this.isArmed() && this.isEnabled()) {
        isCorrectFire = true;
      }
    }

    // Without an attached Item nothing is flagged, but the press still goes to the superclass.
    if ((true == isCorrectFire) && (this.getItem() != null)) {
      // 排他を行う
      manager.setMenuItemProcessing(true);
    } else {
      ;
    }

    super.fireMenuKeyPressed(event);
  }

  /**
   * Builds one line of debug text: the name, the key code, armed and selected as seen by both the
   * model and the component, then the model's pressed state.
   */
  private String stateLog(KeyEvent e) {
    return new StringBuffer().append(getName()).append(" ")
        .append(e.getKeyCode()).append(" ")
        .append("armed=").append(this.getModel().isArmed()).append("(").append(this.isArmed()).append(")")
        .append(" ")
        .append("selected=").append(this.getModel().isSelected()).append("(").append(this.isSelected()).append(")")
        .append(" ")
        .append("pressed=").append(this.getModel().isPressed())
        .toString();
  }

  /**
   * 親クラスの動作
   * @param event
   */
  public void processKeyEventBySwing(KeyEvent event) {
    // The *BySwing methods go straight to the superclass. For mouse events this skips both the
    // trap check and the processing flag set in processMouseEvent.
    super.processKeyEvent(event);
  }

  /**
   * 親クラスの動作
   * @param event
   */
  public void processMouseEventBySwing(MouseEvent event) {
    super.processMouseEvent(event);
  }
  public boolean processKeyBindingBySwing(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    return super.processKeyBinding(ks,  e,  condition,  pressed);
  }
}
