package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.DefaultGroupComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.GroupInterface;

/**
 * JToggleButton
 * 標準のトグルボタン.
 */
public class DefaultToggleButton
	extends JToggleButton
		implements ExecutableInterface,GroupInterface,ExecutionConstant {

	/** マネージャ */
	protected Manager manager;
	
	/** 物理名 */
	private String physicalName;
	
	/** 論理名 */
	private String logicalName;
	
	/** ラベル */
	private String label;

	/** ID */
	private String id;
	
	/** ボタングループ */
	private DefaultButtonGroup group;
	
	/** グループ値 */
	protected String value;

	/** 自分のアイテム */
	private Item item;
	
	/** グループアイテム */
	private Item groupItem;
	
	/** 部品コントローラ */
	protected DefaultGroupComponentControler controler;
	
	/** 次に移動するコンポーネント */
	protected JComponent nextComponent;

	/** 前に移動するコンポーネント */
	protected JComponent previousComponent;

	/** 親オブジェクト */
	private ComponentInterface parentExecuteObject = null;

	/**
	 * アクセサ用コンストラクタ
	 */
	public DefaultToggleButton() {
		// Leaves every field null. createController has to run before setItem, setGroupItem or a
		// focus request, because each uses the controller unchecked.
		;
	}

	/**
	 * 初期化
	 */
	public void initialize() {
		;
	}

	/**
	 * 終了処理
	 */
	public void terminate() {
		// A second terminate call skips the controller block. The manager is cleared as well, so
		// later checks receive null.
		if (controler != null) {
			controler.removeListeners();
			controler.terminate();
			controler = null;
		}
		manager = null;
		physicalName = null;
		logicalName = null;
		label = null;
		id = null;
		group = null;
		value = null;
		item = null;
		groupItem = null;
		nextComponent = null;
		previousComponent = null;
		parentExecuteObject = null;
	}

	/**
	 * マネージャのセット
	 * @param manager マネージャ
	 */
	public void setManager(Manager manager) {
		this.manager = manager;
	}
	
	/**
	 * マネージャの取得
	 * @return manager マネージャ
	 */
	public Manager getManager() {
		return manager;
	}
	
	/**
	 * コントローラの生成
	 */
	public void createController(Manager manager) {
		// The controller gets the passed manager, while the manager field still comes only from
		// setManager.
		controler = new DefaultGroupComponentControler(manager, this);
	}

	/**
	 * IME機能のセット
	 */
	public void setAutoIME() {
		// The input method is turned off for this toggle button's input context.
		ComponentConstant.setIMEOff(getInputContext());
	}

	////////////////////////////////////////
	////////////////////////////////////////
	////////////////////////////////////////

	/**
	 * 部品のIDのセット
	 * @param id id
	 */
	public final void setId(String id) {
		this.id = id;
	}
	
	/**
	 * 部品の物理名のセット
	 * @param name 部品の物理名
	 */
	public final void setPhysicalName(String name) {
		this.physicalName = name;
	}

	/**
	 * 部品の論理名の値のセット
	 * @param value 部品の論理名
	 */
	public final void setLogicalName(String value) {
		this.logicalName = value;
	}

	/**
	 * 部品の値のセット
	 * @param value 部品の値
	 */
	public final void setValue(String value) {
		// This group key is compared by fireDataChanged with the group item's string to decide
		// selection.
		this.value = value;
	}
	
	/**
	 * 部品の値の取得
	 * @return 部品の値
	 */
	public final String getValue() {
		return value;
	}
	
	/**
	 * 編集可能かのセット
	 * @param value 編集可能か値
	 */
	public final void setEditable(boolean value) {
	}
	
	////////////////////////////////////////
	////////////////////////////////////////
	////////////////////////////////////////

	/**
	 * ラベルのセット
	 * @param value ラベルの値
	 */
	public final void setLabel(String value) {
		// The label is kept only as the button text, and getLabel reads that text back.
		this.setText(value);
	}

	/**
	 * 部品自身の取得
	 * @return 部品自身
	 */
	public final JComponent getComponent() {
		return this;
	}
	
	/**
	 * 部品のアイテムの取得
	 * @return アイテム
	 */
	public final Item getItem() {
		return item;
	}
	
	/**
	 * 部品のグループアイテムの取得
	 * @return グループアイテム
	 */
	public final Item getGroupItem() {
		return groupItem;
	}
	
	/**
	 * 部品の選択状態の取得
	 * @return int 選択状態のインデックス
	 */
	public final int getSelectedIndex() {
		// Always 0, because selection is driven by fireDataChanged.
		return 0;
	}
	
	/**
	 * 部品のIDの取得
	 * @return 部品のID
	 */
	public final String getId() {
		return this.id;
	}
	
	/**
	 * 部品の物理名の取得
	 * @return 部品の物理名
	 */
	public final String getPhysicalName() {
		return physicalName;
	}

	/**
	 * 部品の論理名の値の取得
	 * @return 部品の論理名
	 */
	public final String getLogicalName() {
		return logicalName;
	}
	
	/**
	 * ラベルの取得
	 * @return ラベルの値
	 */
	public final String getLabel() {
		return this.getText();
	}

	/**
	 * 編集可能かの取得
	 * @return boolean 編集可能か
	 */
	public boolean isEditable() {
		return false;
	}
	
	////////////////////////////////////////
	////////////////////////////////////////
	////////////////////////////////////////
	

	/**
	 * 選択された文字部分の文字色を変更する
	 * @param color 色
	 */
    public void setSelectionForeground(Color color) {
    	;
    }

	/**
	 * 選択された文字部分の背景色を変更する
	 * @param color 色
	 */
    public void setSelectionBackground(Color color) {
    	;
    }

	/**
	 * 即座にチェックするかのセット
	 * @param realTimeCheck 即座にチェックするか
	 */
	public void setRealTimeCheck(boolean realTimeCheck) {
		return;
	}
	
	/**
	 * 即座にチェックするかの取得
	 * @return 即座にチェックするか
	 */
	public boolean isRealTimeCheck() {
		return false;
	}
	
	/**
	 * アイテムのセット
	 * @param value アイテム
	 */
	public final void setItem(Item value) {
		this.item = value;
		// Fails with an exception when createController has not run, after the item field is
		// already set.
		controler.setItem(value);
	}
	
	/**
	 * グループアイテムのセット
	 * @param groupItem グループアイテム
	 */
	public final void setGroupItem(Item groupItem) {
		this.groupItem = groupItem;
		// The controller receives the group item too. The field set just above drives
		// fireDataChanged and executeBefore.
		controler.setGroupItem(groupItem);
	}
	
	/**
	 * イベントを処理
	 * @param event イベント
	 */
	public void fireDataChanged(final EventObject event) {
		// With no group item attached, the toggle keeps its current state.
		if (getGroupItem() == null) {
			return;
		}

		// The button is selected only when value matches the group item's string. For example, a
		// group item "1" selects the toggle whose value is "1". A null value never matches and
		// deselects.
		if (getGroupItem().getStringNN().equals(value)) {
			setSelected(true);
		}
		else {
			setSelected(false);
		}
	}
	
	/**
	 * 実行終了を通知
	 * @param status 1:次へ 2:戻る
	 */
	public void fireExecuteDone(final int status) {
		;
	}

	/**
	 * 親の実行オブジェクトの取得
	 * @return 親の実行オブジェクト
	 */
	public ComponentInterface getParentExecuteObject() {
		// Climbs to the topmost parent. It ends at a null or self parent, but any longer cycle
		// recurses without end.
		if (parentExecuteObject != null && parentExecuteObject != this) {
			return parentExecuteObject.getParentExecuteObject();
		}
		return this;
	}
	
	/**
	 * 親の実行オブジェクトのセット
	 * @param parent 親の実行オブジェクト
	 */
	public void setParentExecuteObject(ComponentInterface parent) {
		parentExecuteObject = parent;
	}

	////////////////////////////////////////
	////////////////////////////////////////
	////////////////////////////////////////
	

	/**
	 * フォーカスをセットる(ラッピングメソッド)
	 * @see javax.swing.JComponent#requestFocus()
	 */
	public void requestFocus() {
		// The boolean result is thrown away. The reset or callBefore inside isRequestFocusOK still
		// happens.
		isRequestFocusOK(false, false, false);
	}

	/**
	 * フォーカスをセットる(ラッピングメソッド)
	 * @param temporary テンポラリーフォーカスか
	 * @return true:OK false:NG
	 * @see public boolean requestFocus(boolean temporary)
	 */
	public boolean requestFocus(boolean temporary) {
		return isRequestFocusOK(temporary, false, false);
	}
	
	/**
	 * フォーカスをセットる(ラッピングメソッド)
	 * @return true:OK false:NG
	 * @see javax.swing.JComponent#requestFocusInWindow()
	 */
	public boolean requestFocusInWindow() {
		return isRequestFocusOK(false, true, false);

	}
	

	/**
	 * 即座にフォーカスをセットる(ラッピングメソッド)
	 * @return true:OK false:NG
	 */
	public boolean requestFocusNow() {
		// Bypasses nothing locally. It only sets now to true, which isRequest interprets.
		return isRequestFocusOK(false, true, true);
	}

	/**
	 * フォーカスをセットる(ラッピングメソッド)
	 * @param temporary テンポラリーフォーカスか
	 * @return true:OK false:NG
	 * @see public boolean requestFocusInWindow()
	 */
	public boolean requestFocusInWindow(boolean temporary) {
		return isRequestFocusOK(temporary, true, false);

	}

	/**
	 * フォーカスが認められたかを調べるメソッド
	 * @param temporary true:一時的なフォーカス
	 * 			false:恒久的なフォーカス
	 * @param inWindow true:ウィンドウ内でのフォーカス
	 * 		false:すべてを対象とするフォーカス
	 * @param now true:即座に入力を認めるフォーカス
	 * 		false:Data APIの情報でフォーカスの可否を決定する
	 * @return true:フォーカスの取得に成功
	 * 		false:フォーカスの取得に失敗
	 */
	private boolean isRequestFocusOK(
			boolean temporary, boolean inWindow, boolean now) {
		// False unless isRequest permits the request and Swing then grants it.
		boolean focused = false;
		
		// フォーカスが可か調べる
		if (AbstractComponentControler.isRequest(
				this, manager, controler, now)) {
			if (inWindow) {
				// requestFocusInWindow keeps focus within the current window, whereas requestFocus
				// may change the focused window.
				focused = super.requestFocusInWindow(temporary);
			}
			else {
				focused = super.requestFocus(temporary);
			}
		}

		// フォーカスが受領されなかったとき、
		// ボタンは有効にならない。
		if (focused) {
			// 実行前の処理をする
			getControler().callBefore();
		}
		else {
			// ボタンの押下状態を解除する
			getModel().setArmed(false);
			// Armed must go false before pressed. Releasing an armed toggle fires its action and
			// flips its selection, which must not happen on a refused focus.
			getModel().setPressed(false);
		}
		
		// True implies callBefore has already been run.
		return focused;

	}
	
	
	////////////////////////////////////////
	////////////////////////////////////////
	////////////////////////////////////////

	/**
	 * 移動先の部品を設定
	 * @param nextComponent フォーカスの移動先
	 */
	public void setNextFocus(final JComponent nextComponent) {
		this.nextComponent = nextComponent;
	}
	
	/**
	 * 戻る先の部品を設定
	 * @param previousComponent フォーカスの戻る先
	 */
	public void setPreviousFocus(final JComponent previousComponent) {
		this.previousComponent = previousComponent;
	}
	
	/**
	 * フォーカスが移動するコンポーネントの取得
	 * @return フォーカスが移動するコンポーネント
	 */
	public JComponent getNextFocus() {
		return this.nextComponent;
	}

	/**
	 * フォーカスが戻るコンポーネントの取得
	 * @return フォーカスが戻るコンポーネント
	 */
	public JComponent getPreviousFocus() {
		return this.previousComponent;
	}

	
	/**
	 *  実行処理(前)
	 * @return -1:エラー 0:情報 1:問題なし"
	 */
	public int executeBefore() {

		// Defaults to 1, meaning no problem, with no group item.
		int result = 1;

		// グループアイテムがあれば、その実行処理(前)を行う
		if (getGroupItem() != null) {
			// Returns the group item's result as is, so a group error comes back as -1 here.
			result = getGroupItem().executeBefore();
		}
		return result;
	}
	
	/**
	 *  実行処理(後)
	 * @return -1:エラー 0:情報 1:問題なし"
	 */
	public int executeAfter() {
		return 1;
	}
	
	/**
	 * 文字入力の方法
	 * @return 1:キー入力で変換 0: そのまま入力
	 */
	public int getInputMethod() {
		return 1;
	}
	
	/**
	 * コントローラの取得
	 * @return コントローラ
	 */
	public AbstractComponentControler getControler() {
		return controler;
	}

	/**
	 * グループオブジェクトのセット
	 * @param group ボタングループ
	 */
	public void setGroupObject(DefaultButtonGroup group) {
		// Stores the reference only, without registering this toggle with the group.
		this.group = group;
	}
	
	/**
	 * グループオブジェクトの取得
	 * @return ボタングループ
	 */
	public DefaultButtonGroup getGroupObject() {
		return this.group;
	}

	/**
	 * フォーカスを次に移すメソッド
	 * @see java.awt.Component#transferFocus()
	 */
	public void transferFocus() {
		// While the manager reports a tab trap, the toggle keeps focus and traversal is skipped.
		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}

		super.transferFocus();
	}
	
	/**
	 * フォーカスを前に戻すメソッド
	 * @see java.awt.Component#transferFocusBackward()
	 */
	public void transferFocusBackward() {
		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}

		super.transferFocusBackward();
	}

	/**
	 * フォーカスのサイクルを下げる
	 * @see java.awt.Component#transferFocusDownCycle()
	 */
	public void transferFocusDownCycle() {
		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}

		super.transferFocusDownCycle();
	}
	
	/**
	 * フォーカスのサイクルを上げる
	 * @see java.awt.Component#transferFocusUpCycle()
	 */
	public void transferFocusUpCycle() {
		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}

		super.transferFocusUpCycle();
	}

	/**
	 * クリックイベントをトラップするための処理をする
	 * @param e マウスイベント
	 * @see ComponentInterface#processMouseEvent(MouseEvent)
	 */
	public void processMouseEvent(MouseEvent e) {

		// マウスイベント処理
		if (ComponentConstant.isMouseEventTrap(manager, this, e)) {
			// A trapped click never reaches Swing, so the toggle state does not change.
			return;
		}

		super.processMouseEvent(e);
	}


	/**
	 * キーイベントをトラップするための処理をする
	 * @param e キーイベント
	 * @see ComponentInterface#processKeyEvent(KeyEvent)
	 */
	public void processKeyEvent(KeyEvent e) {
		// Trapped key events are dropped before listeners and the toggle's own handling see them.
		if (ComponentConstant.isKeyTrap(manager, this, e)) {
			return;
		}

		super.processKeyEvent(e);
	}

	/**
	 * キーバインド時のキーイベントの処理
	 * @param ks キーストローク
	 * @param e キーイベント
	 * @param condition 条件
	 * @param pressed 押下
	 * @return 動作を検出したか
	 */
	public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
			boolean pressed) {

		// キーイベント処理
		if (ComponentConstant.isKeyBindEvent(
				this, manager, ks, e, condition, pressed)) {
			// True stops Swing from trying further bindings for this keystroke.
			return true;
		}
		
		return super.processKeyBinding(ks, e, condition, pressed);
	}
	
	/**
	 * 強制的にキーイベントをSwingに通知する
	 * @param e キーイベント
	 */
	public void processKeyEventBySwing(KeyEvent e) {
		// Skips isKeyTrap and passes the event directly to JToggleButton's handling.
		super.processKeyEvent(e);
	}
	
	/**
	 * 強制的にマウスイベントをSwingに通知する
	 * @param e マウスイベント
	 */
	public void processMouseEventBySwing(MouseEvent e) {
		// Skips isMouseEventTrap and passes the event directly to Swing.
		super.processMouseEvent(e);
	}

	/**
	 * 強制的にキーバインディングをSwingに通知する
	 * @param ks キーストローク
	 * @param e キーイベント
	 * @param condition 条件
	 * @param pressed 押下
	 * @return 動作を検出したか
	 */
	public boolean processKeyBindingBySwing(
			KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	////////////////////////////////////////
	////////////////////////////////////////
	////////////////////////////////////////


}
