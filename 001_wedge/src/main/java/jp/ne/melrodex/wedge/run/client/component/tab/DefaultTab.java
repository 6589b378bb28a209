package jp.ne.melrodex.wedge.run.client.component.tab;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

/**
 * Wedgeで制御されるタブ部品
 */
public class DefaultTab extends JTabbedPane implements ExecutableInterface,
		ExecutionConstant {

	/** マネージャ */
	protected Manager manager;
	/** データアイテム */
	private Item item;
	/** 物理名 画面上の項目名に振られる物理名を表す。(I,B,Zなど) */
	private String physicalName;
	/** 論理名 管理項目名でユーザーが任意に指定した一意名 */
	private String logicalName;
	/** 項目名 画面上の項目名に付与されるラベルの一部を表す。 */
	private String label;
	/** ID 各項目に一意を表す文字列 */
	private String id;
	/** ＭＶＣのＣｏｎｔｒｏｌｅｒを示す */
	protected DefaultTabControler controler;
	/** 次ＴＡＢフォーカス */
	protected JComponent nextComponent;
	/** 前ＴＡＢフォーカス */
	protected JComponent previousComponent;
	/** 親の実行インターフェース */
	private ComponentInterface parentExecuteObject = null;

	/**
	 * 初期化
	 */
	public void initialize() {
	}

	/**
	 * 後処理
	 */
	public void terminate() {
		// Listeners are removed before the controller's own terminate, and the reference is
		// cleared so a second terminate skips this block.
		if (controler != null) {
			controler.removeListeners();
			controler.terminate();
			controler = null;
		}
		manager = null;
		item = null;
		manager = null;
		physicalName = null;
		logicalName = null;
		label = null;
		id = null;
		nextComponent = null;
		previousComponent = null;
		parentExecuteObject = null;
	}

	/**
	 * マネージャーの設定
	 * 
	 * @param ma
	 *            マネージャー
	 */
	public void setManager(Manager ma) {
		manager = ma;
	}

	/**
	 * マネージャーの取得
	 * 
	 * @return マネージャー
	 */
	public Manager getManager() {
		return manager;
	}

	/**
	 * 部品制御の生成処理
	 */
	public void createController(Manager manager) {
		controler = new DefaultTabControler(manager, this);
	}

	/**
	 * 部品制御の取得
	 * 
	 * @return 部品制御
	 */
	public AbstractComponentControler getControler() {
		return controler;
	}

	/**
	 * 親の実行コンポーネントの取得を行う処理
	 * 
	 * @return 実行コンポーネント
	 */
	public ComponentInterface getParentExecuteObject() {
		// The chain is followed upward until a component has no parent or is its own parent, and
		// that component is returned. A cycle longer than one step would recurse without end.
		if (parentExecuteObject != null && parentExecuteObject != this) {
			return parentExecuteObject.getParentExecuteObject();
		} else {
			return this;
		}
	}

	/**
	 * 親の実行コンポーネントの設定
	 * 
	 * @param component
	 *            コンポーネント
	 */
	public void setParentExecuteObject(ComponentInterface component) {
		parentExecuteObject = component;
	}

	/**
	 * フォーカスをリクエストします。<br>
	 * 
	 */
	public void requestFocus() {
		isRequestFocusOK(false, false, false);
	}

	/**
	 * フォーカスをリクエストします。<br>
	 * 
	 */
	public boolean requestFocus(boolean temporary) {
		return isRequestFocusOK(temporary, false, false);
	}

	/**
	 * フォーカスをリクエストします。<br>
	 * 
	 */
	public boolean requestFocusInWindow() {
		return isRequestFocusOK(false, true, false);
	}

	/**
	 * フォーカスをリクエストします。<br>
	 * 
	 */
	public boolean requestFocusNow() {
		return isRequestFocusOK(false, true, true);
	}

	/**
	 * フォーカスをリクエストします。<br>
	 * 
	 */
	public boolean requestFocusInWindow(boolean temporary) {
		return isRequestFocusOK(temporary, true, false);
	}

	/**
	 * リクエストを実行します。 このメソッドは、各種リクエストの処理を実行します。<br>
	 * リクエストが成功した場合、フォーカスが渡された事をフォーカスリスナー に伝えます。<br>
	 * 
	 * @param temporary
	 *            一時的なフォーカス変更か
	 * @param inWindow
	 *            ウィンドウ内でのリクエストか
	 * @param now
	 *            即時リクエストか
	 * 
	 * @return true:リクエスト成功
	 * 
	 */
	private boolean isRequestFocusOK(boolean temporary, boolean inWindow,
			boolean now) {

		boolean result = false;

		// The now flag is passed only to isRequest. Swing receives only temporary and the
		// in-window choice.
		if (AbstractComponentControler.isRequest(this, manager, controler, now)) {
			if (inWindow) {
				result = super.requestFocusInWindow(temporary);
			} else {
				result = super.requestFocus(temporary);
			}
		}

		// callBefore runs only when the focus request succeeded. A request vetoed by isRequest, or
		// refused by Swing, leaves the controller untouched.
		if (result) {
			// getControler() is non-null here only if createController ran and terminate has not.
			// This path then depends on isRequest rejecting a null controler.
			getControler().callBefore();
		}
		return result;
	}

	/**
	 * コンポーネントを取得します。
	 * 
	 * @return コンポーネント
	 */
	public final JComponent getComponent() {
		return this;
	}

	/**
	 * データアイテム(情報)の取得を行う処理
	 * 
	 * @return データアイテム
	 */
	public Item getItem() {
		return item;
	}

	/**
	 * 物理名の取得
	 * 
	 * @return 物理名
	 */
	public String getPhysicalName() {
		return physicalName;
	}

	/**
	 * 論理名の取得
	 * 
	 * @return 論理名
	 */
	public String getLogicalName() {
		return logicalName;
	}

	/**
	 * IDの取得
	 * 
	 * @return ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * ラベルの取得
	 * 
	 * @return ラベル
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * テキストの取得
	 * <p>
	 * コンポーネント名を返します。
	 * 
	 * @return テキスト
	 */
	public String getText() {
		// Text is stored as the component name, so setText and getText do not touch any tab title.
		return getName();
	}

	/**
	 * データアイテム(情報)の設定
	 * 
	 * @param item
	 *            データアイテム
	 */
	public void setItem(Item item) {
		this.item = item;
		// createController must be called before setItem, otherwise controler is null and this
		// throws.
		controler.setItem(item);
	}

	/**
	 * 物理名の設定
	 * <p>
	 * 新たな物理名に変更します。
	 * 
	 * @param pname
	 *            物理名
	 */
	public void setPhysicalName(String pname) {
		physicalName = pname;
	}

	/**
	 * 論理名の設定
	 * <p>
	 * 新たな論理名に変更します。
	 * 
	 * @param lname
	 *            論理名
	 */
	public void setLogicalName(String lname) {
		logicalName = lname;
	}

	/**
	 * IDの設定
	 * <p>
	 * 新たなIDに変更します。
	 * 
	 * @param id
	 *            ID
	 */
	public void setId(String id) {
		this.id = id;
	};

	/**
	 * ラベルの設定
	 * 
	 * @param label
	 *            ラベル
	 */
	public void setLabel(String label) {
		this.label = label;
	};

	/**
	 * テキストの設定
	 * <p>
	 * 新たなテキストをコンポーネント名に設定します。
	 * 
	 * @param value
	 *            値
	 */
	public void setText(String value) {
		setName(value);
	}

	/**
	 * 選択時の前景色の設定（何もしない）
	 * 
	 * @param color
	 *            色
	 */
	public void setSelectionForeground(Color color) {

	}

	/**
	 * 選択時の背景色の設定（何もしない）
	 * 
	 * @param color
	 *            色
	 */
	public void setSelectionBackground(Color color) {

	}

	/**
	 * ツールチップの設定（何もしない）
	 */
	public void setToolTipText() {

	}

	/**
	 * 編集可否の設定（何もしない）
	 * 
	 * @param b
	 *            編集可否
	 */
	public void setEditable(boolean b) {

	}

	/**
	 * 水平位置の設定（何もしない）
	 * 
	 * @param alignment
	 *            水平位置
	 */
	public void setHorizontalAlignment(int alignment) {

	}

	/**
	 * 編集可否の取得
	 * 
	 * @return 常にfalse
	 */
	public boolean isEditable() {
		return false;
	}

	/**
	 * リアルタイムチェックの設定（何もしない）
	 * 
	 * @param check
	 *            リアルタイムチェック
	 */
	public void setRealTimeCheck(boolean check) {

	}

	/**
	 * リアルタイムチェックの取得
	 * 
	 * @return 常にfalse
	 */
	public boolean isRealTimeCheck() {
		return false;
	}

	/**
	 * フォーカスIME on
	 */
	public void setAutoIME() {
		if (getItem() != null) {
			// IME state is set on the item only when one is set. With no item this does nothing.
			getItem().setIME(getInputContext());
		}
	}

	/**
	 * 値の変更
	 * 
	 * @param event
	 *            イベント
	 */
	public void fireDataChanged(EventObject event) {
	}

	/**
	 * 実行完了の通知
	 * 
	 * @param id
	 *            ID
	 */
	public void fireExecuteDone(int id) {
	}

	/**
	 * 実行処理Before
	 */
	public int executeBefore() {
		// Always returns 1. This component has no before-execution processing of its own.
		return 1;
	}

	/**
	 * 実行処理After
	 */
	public int executeAfter() {
		return 1;
	};

	/**
	 * 次フォーカスの設定
	 * 
	 * @param focus
	 *            フォーカス
	 */
	public final void setNextFocus(JComponent focus) {
		nextComponent = focus;
	}

	/**
	 * 前フォーカスの設定
	 * 
	 * @param focus
	 *            フォーカス
	 */
	public final void setPreviousFocus(JComponent focus) {
		previousComponent = focus;
	}

	/**
	 * 次フォーカスの取得
	 * 
	 * @return 次フォーカス
	 */
	public final JComponent getNextFocus() {
		return nextComponent;
	}

	/**
	 * 前フォーカスの取得
	 * 
	 * @return 前フォーカス
	 */
	public final JComponent getPreviousFocus() {
		return previousComponent;
	}

	/**
	 * フォーカス次項目
	 */
	public void transferFocus() {
		// When isTabTrap holds, the focus move is silently dropped. The same guard applies to all
		// four transfer methods.
		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}
		super.transferFocus();
	}

	/**
	 * フォーカス前項目
	 */
	public void transferFocusBackward() {
		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}
		super.transferFocusBackward();

	}

	/**
	 * フォーカスを下位のサイクルへ移す
	 */
	public void transferFocusDownCycle() {
		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}
		super.transferFocusDownCycle();
	}

	/**
	 * フォーカスを上位のサイクルへ移す
	 */
	public void transferFocusUpCycle() {
		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}
		super.transferFocusUpCycle();
	}

	/**
	 * 独自のマウスイベント Wedgeが制御可能な時のみ取得する。 押下時、フォーカスを移す。
	 * 
	 * @param event
	 *            イベント
	 */
	public void processMouseEvent(MouseEvent event) {
		// The trap check comes before the enabled and visible test, so a trapped event is neither
		// processed nor consumed here.
		if (ComponentConstant.isMouseEventTrap(manager, this, event)) {
			return;
		}
		if (isEnabled() && isVisible()) {
			if (event.getID() == MouseEvent.MOUSE_PRESSED) {
				// The global focus owner is cleared before asking the controller, so the focus
				// request that follows is made with no owner set.
				KeyboardFocusManager.getCurrentKeyboardFocusManager()
						.clearGlobalFocusOwner();
				// Returning before super.processMouseEvent drops the press entirely, so a refused
				// focus request also blocks the tab click.
				if (!getControler().isRequestFocus()) {
					return;
				}
				requestFocusNow();
			}
			super.processMouseEvent(event);
		} else {
			// A disabled or hidden tab consumes mouse events instead of passing them to Swing, so
			// clicks never change the selection.
			event.consume();
		}
	}

	/**
	 * 独自のマウスモーションイベント Wedgeが制御可能な時のみ処理する。
	 * 
	 * @param event
	 *            イベント
	 */
	public void processMouseMotionEvent(MouseEvent event) {
		// Motion events are dropped under the selection trap check, which does not take the
		// manager.
		if (ComponentConstant.isMouseSelectionTrap(this, event)) {
			return;
		}
		super.processMouseMotionEvent(event);
	}

	/**
	 * アクションキーの処理
	 * 
	 * @param event
	 *            イベント
	 */
	public void processKeyEvent(KeyEvent event) {
		if (ComponentConstant.isKeyTrap(manager, this, event)) {
			return;
		}
		super.processKeyEvent(event);
	}

	/**
	 * 独自のキーイベント Wedgeが制御可能な時のみ取得する。 <BR>
	 * Wedge内で処理される。ページ切替時はフォーカスを移す。
	 * 
	 * @param stroke
	 *            KeyStroke
	 * @param event
	 *            イベント
	 * @param condition
	 *            状態
	 * 
	 * @param pressed
	 * @return boolean
	 */
	public boolean processKeyBinding(KeyStroke stroke, KeyEvent event,
			int condition, boolean pressed) {

		// When the binding is handled, true is returned before the UI input map is checked, so
		// page-up/page-down focus handling is skipped too.
		if (ComponentConstant.isKeyBindEvent(this, manager, stroke,
				event, condition, pressed)) {
			return true;
		}

		// A null input map for this condition leaves o null, and the stroke goes straight to
		// Swing.
		InputMap inputMap = SwingUtilities.getUIInputMap(this, condition);
		Object o = null;
		if (inputMap != null) {
			o = inputMap.get(stroke);
		}
		// Only the UI input map's page-up/page-down actions switch tabs here, so only they first
		// clear the focus owner and ask the controller for focus. If the controller refuses, true
		// is returned so the page change never happens. Other strokes go straight to Swing.
		if (o != null && (o.equals("navigatePageUp") || o.equals("navigatePageDown"))) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager()
					.clearGlobalFocusOwner();
			if (!getControler().isRequestFocus()) {
				return true;
			}
			requestFocusNow();
		}
		return super.processKeyBinding(stroke, event, condition, pressed);
	}

	/**
	 * Swing標準のキーイベント処理
	 * 
	 * @param event
	 *            イベント
	 */
	public void processKeyEventBySwing(KeyEvent event) {
		// Bypasses the key trap in processKeyEvent and hands the event straight to Swing.
		super.processKeyEvent(event);
	}

	/**
	 * Swing標準のマウスイベント処理
	 * 
	 * @param event
	 *            イベント
	 */
	public void processMouseEventBySwing(MouseEvent event) {
		// Bypasses the trap, enabled-state and focus logic in processMouseEvent.
		super.processMouseEvent(event);
	}

	/**
	 * Swing標準のキーバインド処理
	 * 
	 * @param stroke
	 *            KeyStroke
	 * @param event
	 *            イベント
	 * @param condition
	 *            状態
	 * 
	 * @param pressed
	 * @return boolean
	 */
	public boolean processKeyBindingBySwing(KeyStroke stroke,
			KeyEvent event, int condition, boolean pressed) {
		// Bypasses isKeyBindEvent and the page-switch focus handling.
		return super.processKeyBinding(stroke, event, condition, pressed);
	}

}
