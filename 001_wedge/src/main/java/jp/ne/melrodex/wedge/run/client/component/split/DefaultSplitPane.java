/*
 * A JSplitPane that carries the naming and data fields of ComponentInterface, with focus, mouse,
 * key and key-binding handling routed through ComponentConstant's Manager-based traps. The
 * divider's position and thickness are first stored through the *Initial setters and reach the
 * pane only when setSplitProperty is called, so that call must follow them. A data-changed notice
 * recentres the divider without touching the stored values. Editing and selection members are
 * fixed no-ops or constants.
 */
package jp.ne.melrodex.wedge.run.client.component.split;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * スプリットペイン処理
 */
public class DefaultSplitPane
	extends JSplitPane
	implements ComponentInterface {

	/**
	 * インスタンス
	 */
	private Item        item;				 // データアイテム

	protected Manager   manager;           // マネージャーハンドル
	private String      physicalName;    // 物理名
	private String      logicalName;     // 論理名
	private String      label;           // ラベル
	private String      id;                   // id

	/**
	 * A value below 1.0 is read as a proportion of the pane, and 1.0 or above as a pixel position.
	 * The constructor starts it at 0.5.
	 */
	private double    dividerLocation = 0.0;	// デバイダーの位置（1未満は割合、それ以外は座標）
	/**
	 * Divider thickness in pixels. The constructor seeds it with the pane's own default.
	 */
	private int       dividerSize     = 0;	// デバイダーのドットサイズ

	private ComponentInterface parentExecuteObject = null;	// 親コンポーネント インターフェース

	/**
	 * コンストラクタ
	 */
	public DefaultSplitPane() {
		// デフォルトのデバイダ位置
		dividerLocation = 0.5D;

		// デフォルトのデバイダサイズを保持する
		dividerSize = getDividerSize();
	}
	public void initialize() {
		;
	}
	/**
	 * 保持している設定値をスプリットペインに反映する
	 */
	public void setSplitProperty() {
		// With 0.3 the divider sits at 30% of the pane's size, and with 250.0 the cast gives pixel
		// 250. Exactly 1.0 becomes pixel 1, not the far edge. A negative value takes the
		// proportional branch, where JSplitPane throws IllegalArgumentException.
		if (dividerLocation < 1.0D) {
			// 割合指定
			setDividerLocation(dividerLocation);
		} else {
			// 座標指定
			setDividerLocation((int)dividerLocation);
		}
		// Reapplies the stored thickness. Unless setDividerSizeInitial has run, this is the
		// default read in the constructor.
		setDividerSize(dividerSize);
	}
	public void terminate() {
		// Clears references only. The stored divider values are kept, so setSplitProperty still
		// works afterwards.
		item                      = null;
		manager                   = null;
		physicalName              = null;
		logicalName               = null;
		label                     = null;
		id                        = null;
		parentExecuteObject       = null;
	}

	/**
	 * get コンポーネント
	 * Swingの自分
	 * @return
	 */
	public final JComponent getComponent() {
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
	 * 編集モード get
	 */
	public boolean isEditable() {
		return false;
	}
	/**
	 * ホリゾンタル alignment set
	 * スプリットペインには無関係なので何もしない
	 */
	public final void setHorizontalAlignment(int alignment) {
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
		;
	}
	/**
	 * 編集不可 set
	 */
	public void setEditable(boolean tf) {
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
	 * デバイダーロケーション初期値 set
	 * @param value
	 */
	public void setDividerLocationInitial(double value) {
		// Only stored here; the pane changes when setSplitProperty runs.
		dividerLocation = value;
	}
	/**
	 * デバイダーサイズ初期値 set
	 * @param value
	 */
	public void setDividerSizeInitial(int value) {
		// Only stored here, like the location; setSplitProperty applies it.
		dividerSize = value;
	}

	/**
	 * ＩＭＥ set
	 */
	public void setAutoIME() {
		// Hands this pane's input context to the Item. Nothing happens when no Item is set.
		if (getItem() != null)
			getItem().setIME(getInputContext());
	}

	/**
	 * データ変更時 デバイダーを中央に戻す
	 */
	public void fireDataChanged(EventObject obj) {
		// Uses JSplitPane's proportional form, so the divider moves to the middle of the current
		// size. The stored dividerLocation is left as it was, so a later setSplitProperty restores
		// it.
		setDividerLocation(0.5);
	}
	/**
	 * 実行完了通知
	 */
	public void fireExecuteDone(int value)
	{
		;
	}
	/**
	 * 親コンポーネント インターフェース get
	 * @return
	 */
	public ComponentInterface getParentExecuteObject() {
		// Follows parent links recursively to the topmost object. A null parent, or one pointing
		// to itself, returns this.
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
		return requestFocusInWindow();
	}

	/**
	 * フォーカス移動がトラップされていれば何もしない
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
