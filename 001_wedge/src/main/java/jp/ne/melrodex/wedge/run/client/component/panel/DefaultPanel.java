/*
 * A JPanel with no layout manager that carries the naming and data fields of ComponentInterface.
 * Focus moves, mouse events, key events and key bindings pass through ComponentConstant's
 * Manager-based traps before normal Swing handling. Most editing and selection members are fixed
 * no-ops or constants. Text is mapped onto the Swing component name, and terminate clears every
 * reference field.
 */
package jp.ne.melrodex.wedge.run.client.component.panel;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * パネル用基底クラス
 */
public class DefaultPanel
	extends JPanel
	implements ComponentInterface {

  /**
   * Handed to every ComponentConstant trap check below; terminate sets it to null.
   */
  protected Manager manager;           // マネージャーハンドル

	private String      physicalName;    // 物理名
	private String      logicalName;     // 論理名
	private String      label;           // ラベル
	private String      id;              // id
	private Item        item;            // データアイテム

	/**
	 * Next link in the chain walked by getParentExecuteObject; null means this panel is the top.
	 */
	private ComponentInterface parentExecuteObject = null; //親コンポーネント

	/**
	 * 初期化
	 */
	public DefaultPanel() {
		// A null layout manager means children keep whatever bounds they are given and are not
		// arranged by the panel.
		super(null);
	}
	public void initialize() {
		;
	}
	public void terminate() {
		// Clears the fields only. Nothing is removed from the Swing hierarchy.
		item            = null;
		manager         = null;
		physicalName    = null;
		logicalName     = null;
		label           = null;
		id              = null;
		parentExecuteObject = null;
	}

	/**
	 * マネージャー set
	 * @param manager
	 */
	public void setManager(Manager manager) {
		this.manager = manager;
	}
	/**
	 * マネージャー get
	 * @return
	 */
	public Manager getManager() {
		return manager;
	}
	/**
	 * get コンポーネント
	 * Swingの自分
	 * @return
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * アイテム get
	 * @return
	 */
	public Item   getItem() {
		return item;
	}
	/**
	 * 物理名 get
	 */
	public String getPhysicalName() {
		return physicalName;
	}
	/**
	 * 論理名 get
	 */
	public String getLogicalName() {
		return logicalName;
	}
	/**
	 * id get
	 */
	public String getId() {
		return id;
	}
	/**
	 * ラベル get
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * テキスト get
	 */
	public String getText() {
		// Text is stored as the Swing component name, so setText and setName overwrite each other.
		return getName();
	}
	/**
	 * 選択中のインデックス get
	 * @return
	 */
	public final int getSelectedIndex() {
		// Always 0, and final, so subclasses cannot change it.
		return 0;
	}

	/**
	 * アイテム set
	 */
	public void setItem(Item item) {
		this.item = item;
	}
	/**
	 * 物理名 set
	 */
	public void setPhysicalName(String name) {
		this.physicalName = name;
	}
	/**
	 * 論理名 set
	 */
	public void setLogicalName(String name) {
		this.logicalName = name;
	}
	/**
	 * id set
	 */
	public void setId(String id) {
		this.id= id;
	}
	/**
	 * ラベル set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * テキスト set
	 */
	public void setText(String text) {
		setName(text);
	}

	/**
	 * ツールチップテキスト set
	 */
	public void setToolTipText() {
		// A no-argument overload with no effect; JComponent's setToolTipText(String) is
		// unaffected.
		;
	}

	/**
	 * 編集制御 set
	 */
	public void setEditable(boolean tf) {
	}
	/**
	 * ホリゾンタル alignment set
	 */
	public void setHorizontalAlignment(int alignment) {
	}

	/**
	 * 編集モード get
	 */
	public boolean isEditable() {
		return false;
	}

	/**
	 * 選択FG set
	 */
	public void setSelectionForeground(Color c) {
	}
	/**
	 * 選択BG set
	 */
	public void setSelectionBackground(Color c) {
	}

	/**
	 * 即時チェック set
	 */
	public void setRealTimeCheck(boolean tf) {
	}
	/**
	 * 即時チェック get
	 */
	public boolean isRealTimeCheck() {
		return false;
	}

	/**
	 * ＩＭＥ set
	 */
	public void setAutoIME() {
		// Hands this panel's input context to the Item. Nothing happens when no Item is set.
		if (getItem() != null)
			getItem().setIME(getInputContext());
	}
	/**
	 * データ変更
	 */
	public void fireDataChanged(EventObject obj) {
	}
	/**
	 * 実行完了通知
	 * @param value
	 */
	public void fireExecuteDone(int value) {
		;
	}
	/**
	 * 親コンポーネント インターフェース get
	 * @return
	 */
	public ComponentInterface getParentExecuteObject() {
		// Follows parent links recursively to the topmost object. If A's parent is B and B has
		// none, A returns B. A null parent, or one pointing to itself, returns this.
		if (parentExecuteObject != null && parentExecuteObject != this)
			return parentExecuteObject.getParentExecuteObject();
		else
			return this;
	}
	/**
	 * 親コンポーネント インターフェース set
	 * @param obj
	 */
	public void setParentExecuteObject(ComponentInterface obj) {
		parentExecuteObject = obj;
	}
	public boolean requestFocusNow() {
		// Asks for focus only within the current window, returning false when the request is sure
		// to fail.
		return requestFocusInWindow();
	}

	/**
	 * フォーカス移動がトラップされていれば何もしない
	 * トラップの判定はマネージャー側で行う
	 */
	public void transferFocus() {
		// A trapped move returns without moving focus; the three methods below repeat the check.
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
	 * @param event
	 */
	public void processMouseEvent(MouseEvent event) {
		if (ComponentConstant.isMouseEventTrap(manager, this, event)) {
			return;
		}
		super.processMouseEvent(event);

	}
	/**
	 * processKeyEvent
	 * @param event
	 */
	public void processKeyEvent(KeyEvent event) {
		// A trapped key event returns without being consumed and without Swing's key handling.
		if (ComponentConstant.isKeyTrap(manager, this, event)) {
			return;
		}
		super.processKeyEvent(event);
	}

	/**
	 * processKeyBinding
	 * キーバインドがトラップされていなければ親クラスで処理する
	 */
	public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Returns true, meaning handled, when the trap claims the binding. Otherwise the normal
		// InputMap and ActionMap lookup runs.
		if (!ComponentConstant.isKeyBindEvent(this, manager, ks, e, condition, pressed))
			return super.processKeyBinding(ks, e, condition, pressed);
		else
			return true;
	}

	/**
	 * 親クラスの動作
	 * @param event
	 */
	public void processKeyEventBySwing(KeyEvent event) {
		// These go straight to the superclass, bypassing the traps in processKeyEvent,
		// processMouseEvent and processKeyBinding.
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
