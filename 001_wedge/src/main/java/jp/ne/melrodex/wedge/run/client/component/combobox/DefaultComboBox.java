/*
 * Provides a Swing combo box bound to framework Items. A type-16 Item supplies the key list used
 * for lookup, a type-17 Item becomes the displayed model, and any other Item is the value that is
 * also passed to the editor. When the box is editable, execution, IME and data-change handling go
 * to the embedded ComboEditorInterface editor. When it is not editable, the box maps the value
 * string to a key index and selects it. Focus requests go through
 * AbstractComponentController.isRequest and, on success, call the controller's callBefore. Focus
 * transfers and input are first offered to ComponentConstant traps, except through the BySwing
 * methods.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ComboBoxEditor;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalComboBoxEditor;
import javax.swing.plaf.metal.MetalLookAndFeel;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentController;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.text.DefaultTextField;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.WriteLog;
import jp.ne.melrodex.wedge.run.client.control.log.ClientErrorLogRecord;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComboEditorInterface;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.FocusEventInterface;
import jp.ne.melrodex.wedge.run.client.event.ListInterface;

/**
 * ウェッジコンボボックス。
 */

public class DefaultComboBox extends JComboBox implements ExecutableInterface,
		ListInterface, ExecutionConstant {

	/** UI */
	private BaseComboBoxUI ui = null;

	/** マネージャ */
	private Manager manager;

	/** 物理名 */
	private String physicalName;

	/** 論理名 */
	private String logicalName;

	/** ラベル */
	private String label;

	/** ユニークな名前 */
	private String id;

	/** コントローラ */
	private DefaultComboController controller;

	/** アイテム */
	private Item item;

	/** キーアイテム記述用 */
	private Item m_KeyItem;

	/** リストアイテム記述用 */
	private Item m_ListItem;

	/** 次のフォーカスレジスタ */
	private JComponent nextComponent;

	/** フォーカス戻るレジスタ */
	private JComponent previousComponent;

	/** コンボボックスエディタ */
	private ComboEditorInterface comboEditor = null;

	/** 親実行オブジェクト */
	private ComponentInterface parentExecuteObject = null;

	/**
	 * コンストラクタ
	 */
	public DefaultComboBox() {

		// BaseComboBoxUI is installed only under the Metal look and feel; otherwise ui stays null,
		// and getButton, the selection colours and the alignment skip the UI part.
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
			// グラフィカルコンポーネントのUIとしてこのクラスを新しく作成し、セットする。
			if (!(getUI() instanceof BaseComboBoxUI)) {
				ui = new BaseComboBoxUI();
				ui.setComboBox(this);
				setUI(ui);
			} else if (ui == null) {
				// Field initializers run after the JComboBox constructor, so ui is null here even
				// if a BaseComboBoxUI was already installed; this branch adopts that instance.
				ui = (BaseComboBoxUI) getUI();
				ui.setComboBox(this);
			}

		}
		// At this point manager and item are still null, so setEditor passes null to the editor's
		// setManager, createController and setItem; setManager and setItem pass the real values
		// later.
		setEditor(createComboEditor());
	}

	/**
	 * 編集可能時にコンボのボタンを取得
	 * 
	 * @return JButton ボタン
	 */
	public JButton getButton() {

		// This is null when the Metal UI was not installed.
		if (ui != null) {
			return ui.getButton();
		} else {
			return null;
		}
	}

	/**
	 * コンボボックスエディタを新たに作成する。
	 * 
	 * @return ComboBoxEditor コンポーネントエディタ
	 */
	public ComboBoxEditor createComboEditor() {
		return new DefaultComboEditor();
	}

	/**
	 * 見栄えを変えるためUI変更する
	 * 
	 * @param ui コンポボックスUI
	 */
	public void setUI(BaseComboBoxUI ui) {
		this.ui = ui;
		ui.setComboBox(this);
		super.setUI(ui);
	}

	/**
	 * 編集用コンポーネントを設定する
	 * 
	 * @param editor コンポーネントエディタ
	 */
	public void setEditor(ComboBoxEditor editor) {

		// An editor whose component does not implement ComboEditorInterface is discarded and
		// replaced by a new DefaultComboEditor, so comboEditor always refers to the editor that is
		// actually installed.
		Component comp = editor.getEditorComponent();
		if (comp instanceof ComboEditorInterface) {
			comboEditor = (ComboEditorInterface) comp;
			comboEditor.setParentExecuteObject(this);
			super.setEditor(editor);
		} else {

			ComboBoxEditor combo = new DefaultComboEditor();
			comboEditor = (ComboEditorInterface) combo.getEditorComponent();
			comboEditor.setParentExecuteObject(this);
			super.setEditor(combo);
		}

		// ここで初期選択してもWriteBack側で反応がありません。
		if (comboEditor != null) {
			// The current manager and value item are pushed into the new editor, and it gets its
			// own controller; createController(Manager) does this again once a manager exists.
			comboEditor.setManager(manager);
			comboEditor.createController(manager);
			// 通常として扱う
			comboEditor.setItem(item);
		}
	}

	/**
	 * コントローラを作成する
	 * 
	 * @param manager マネージャ
	 */
	public void createController(Manager manager) {
		// The controller listens for both action and focus events on the combo; the editor also
		// gets a controller for the same manager, so comboEditor must already be set.
		controller = new DefaultComboController(manager, this);
		addActionListener(controller);
		addFocusListener(controller);
		comboEditor.createController(manager);
	}

	/**
	 * コントローラを取得する。
	 * 
	 * @return AbstractComponentController
	 */
	public AbstractComponentController getController() {
		return controller;
	}

	/**
	 * イベントを実行する(事前)。
	 * 編集可能時はエディタの事前処理を実行する。
	 * 
	 * @return 実行状態
	 */
	public int executeBefore() {
		// 編集可能時は、ComboEditorInterfaceを内包しているので、こちらに任せる
		if (isEditable()) {
			// The editable path hands back the editor's result.
			return comboEditor.executeBefore();
		}
		// The non-editable path always reports 1; the editable path passes back the editor's result.
		return 1;
	}

	/**
	 * イベントを実行する (事後) 実行イベントの後でオンラインチェックやデータチェックを行う場合に使用する。
	 * 
	 * @return 実行状態
	 */
	public int executeAfter() {
		// 編集可能時は、ComboEditorInterfaceを内包しているので、こちらの実行を返す
		if (isEditable()) {
			return comboEditor.executeAfter();
		} else {
			// When the popup is open, the combo-after processing runs and the popup closes, and
			// that result is returned; otherwise the result is 1.
			return isPopupHideActivate(false);
		}
	}

	/**
	 * マネージャをセットする。
	 * 
	 * @param manager マネージャ
	 */
	public void setManager(Manager manager) {
		this.manager = manager;
		// The editor shares the combo's manager.
		comboEditor.setManager(manager);
	}

	/**
	 * マネージャーを取得する。
	 * 
	 * @return Manager マネージャ
	 */
	public Manager getManager() {
		return manager;
	}

	/**
	 * IMEの状態を設定する。
	 */
	public void setAutoIME() {
		// 編集可能時は別処理となる
		if (isEditable()) {
			comboEditor.setAutoIME();
		} else {
			if (getItem() != null) {
				// The IME is turned off only when a value item is bound.
				ComponentConstant.setIMEOff(getInputContext());
			}
		}
	}

	/**
	 * 終了処理
	 */
	public void terminate() {

		if (controller != null) {
			// Listeners are removed before the controller terminates, and the reference is then
			// dropped so it is not released twice.
			controller.removeListeners();
			controller.terminate();
			controller = null;
		}

		ui = null;

		manager = null;

		physicalName = null;

		logicalName = null;

		label = null;

		id = null;

		item = null;

		m_KeyItem = null;

		m_ListItem = null;

		nextComponent = null;

		previousComponent = null;

		parentExecuteObject = null;
	}

	/**
	 * アイテムをセットする。これが来るまで、どれがキー、リストかわからない
	 * 
	 * @param item アイテム
	 */

	public void setItem(Item item) {
		// Editor_Setting時に設定される
		if (item.getItemType() == 16) {
			// The item must not be null, because its type is read first. Type 16 is only
			// remembered as the key item and changes neither the value nor the model.
			setKeyItem(item);
		} else if (item.getItemType() == 17) {
			setListItem(item);
		} else {

			// Any type other than 16 or 17 becomes the value item and is also given to the editor.
			this.item = item;
			comboEditor.setItem(item);
		}
	}

	/**
	 * キーアイテムをセットする
	 * 
	 * @param keyItem キーとなるアイテム
	 */
	private void setKeyItem(Item keyItem) {
		this.m_KeyItem = keyItem;
	}

	/**
	 * リストアイテムをセットする
	 * 
	 * @param listItem リストとなるアイテム
	 */
	private void setListItem(Item listItem) {
		// Each list item replaces the whole combo model with a new WedgeComboBoxModel built from
		// the item's datas.
		WedgeComboBoxModel model = new WedgeComboBoxModel(listItem.getDatas(),
				listItem);
		setModel(model);
		m_ListItem = listItem;
	}

	/**
	 * JComponentオブジェクトを取得する
	 * 
	 * @return JComponent
	 */
	public final JComponent getComponent() {
		return this;
	}

	/**
	 * アイテムを取得する。
	 * 
	 * @return Item アイテム
	 */
	public final Item getItem() {
		return item;
	}

	/**
	 * キーアイテムを取得する。
	 * 
	 * @return Item アイテム
	 */
	public Item getKeyItem() {
		return m_KeyItem;
	}

	/**
	 * リストアイテムを取得する。
	 * 
	 * @return Item アイテム
	 */
	public Item getListItem() {
		return m_ListItem;
	}

	/**
	 * リストデータを取得する
	 * 
	 * @return List キーアイテムから一覧を取得する。
	 */
	public List getKeyData() {
		// Returns null when no key item is set (the NullPointerException is caught) or when
		// getList throws.
		try {
			return m_KeyItem.getList();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * リストデータを取得する
	 * 
	 * @return List リストアイテムから一覧を取得する。
	 */
	public List getListData() {
		try {
			return m_ListItem.getList();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 物理名をセットする。
	 * 
	 * @param name 物理名
	 */
	public final void setPhysicalName(String name) {
		physicalName = name;
		comboEditor.setPhysicalName(name);
	}

	/**
	 * 論理名をセットする
	 * 
	 * @param name 論理名
	 */
	public final void setLogicalName(String name) {
		logicalName = name;
		comboEditor.setLogicalName(name);
	}

	/**
	 * IDをセットする
	 * 
	 * @param name ID
	 */
	public final void setId(String name) {
		id = name;
		comboEditor.setId(name);
	}

	/**
	 * ラベルをセットする
	 * 
	 * @param l ラベル
	 */
	public final void setLabel(String l) {
		label = l;
		comboEditor.setLabel(l);
	}

	/**
	 * ID取得
	 * 
	 * @return String ID
	 */
	public final String getId() {
		return id;
	}

	/**
	 * 論理名取得
	 * 
	 * @return String 論理名
	 */
	public final String getLogicalName() {
		return logicalName;
	}

	/**
	 * 物理名取得
	 * 
	 * @return String 物理名
	 */
	public final String getPhysicalName() {
		return physicalName;
	}

	/**
	 * ラベル取得
	 * 
	 * @return String ラベル
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * テキストを取得する。
	 * 
	 * @return String テキスト
	 */
	public final String getText() {
		
		// Requires a value item; unlike fireDataChanged, there is no null check here.
		return item.getStringNN();
	}

	/**
	 * リアルタイムチェックを設定する。
	 * 
	 * @param ans true:リアルタイムチェックを行う。 false:リアルタイムチェックを行わない
	 */
	public void setRealTimeCheck(boolean ans) {
		comboEditor.setRealTimeCheck(ans);
	}

	/**
	 * リアルタイムチェックがセットされているかどうか
	 * 
	 * @return boolean true:リアルタイムチェックを行う。 false:リアルタイムチェックを行わない
	 */
	public boolean isRealTimeCheck() {
		return comboEditor.isRealTimeCheck();
	}

	/**
	 * 選択前景色をセットする。
	 * 
	 * @param color 色
	 */
	public void setSelectionForeground(Color color) {
		if (ui != null) {
			// Selection colours reach the popup list only when the Metal UI is present; the editor
			// always receives them.
			ui.getList().setSelectionForeground(color);
		}
		comboEditor.setSelectionForeground(color);
	}

	/**
	 * 選択背景色をセットする。
	 * 
	 * @param color 色
	 */
	public void setSelectionBackground(Color color) {
		if (ui != null) {
			ui.getList().setSelectionBackground(color);
		}
		comboEditor.setSelectionBackground(color);
	}

	/**
	 * 初期寄せをセットする。
	 * 
	 * @param ans 寄せ状態
	 */
	public void setHorizontalAlignment(int ans) {

		if (ui != null) {
			ui.getButton().setHorizontalAlignment(ans);
		}
		comboEditor.setHorizontalAlignment(ans);
	}

	/**
	 * 選択されたキーを取得する。
	 * 
	 * @return String 選択されたキー
	 */
	public String getSelectedKey() {
		// With selected index 2, the result is the key item's string at index 2. The result is ""
		// when nothing is selected, when there is no key item, or when the lookup throws anything.
		if (getSelectedIndex() < 0) {
			return "";
		}

		try {
			if (getKeyItem() == null) {
				return "";
			}
			return getKeyItem().getStringNN(getSelectedIndex());
		} catch (Throwable t) {
			return "";
		}
	}

	/**
	 * データが変更された場合に、Viewのコンポーネントの内容を設定します。
	 * なお、アイテムがない場合は、何もせず復帰
	 */
	public void fireDataChanged(EventObject event) {

		// Without a value item there is nothing to show, so the view is left unchanged.
		if (this.getItem() == null) {
			return;
		}

		// 編集可能時は、comboEditorが受け取る
		if (isEditable()) {
			// The editor refreshes its text first, and the combo selection is then set to that
			// text.
			comboEditor.fireDataChanged(event);
			setSelectedItem(comboEditor.getText());
			
		} else {
			// Key data ["A","B","C"] and value "B" give index 1, so entry 1 is selected and the
			// controller remembers 1.
			String value = getItem().getStringNN();
			int selectedIndex = this.getSelectedIndex(value);
			// A value not in the key data, such as "X", is logged as SHW0007 unless it is empty.
			// The value is then cleared to "" without a component event, and the selection is
			// cleared.
			if (selectedIndex == -1) {
				// キーに該当しない値の場合はログを出力する。
				if (!value.equals("")) {
					String info = null;
					if (this.getKeyItem() != null) {
						// Without a key item, the log gets null as the key information.
						info = this.getKeyItem().getInformation();
					}
					ClientErrorLogRecord clientErrorLogRecord = new ClientErrorLogRecord(
							Level.FINE, "SHW0007", new Object[] {
									this.getItem().getInformation(), info },
							null);
					WriteLog.getInstance().write(clientErrorLogRecord);
				}

				// 決まってない場合は、ブランクを与える。主にクリア
				this.getItem().setStringNoCompEvent("", 0);
			}

			javax.swing.ComboBoxModel model = getModel();
			int modelSize = model.getSize();

			// The lower bound always holds because getSelectedIndex returns -1 or a valid key
			// position. The upper bound skips keys that lie beyond the model's size, and
			// controller must already exist.
			if (selectedIndex >= -1 && selectedIndex < modelSize) {
				// あったら、入れてやる。
				this.setSelectedIndex(selectedIndex);
				controller.selectedIndex = selectedIndex;
			}
		}
	}

	/**
	 * データが変更された場合に、Viewのコンポーネントのデータリストの内容を設定します(autoFillに対応)
	 * 
	 */
	public void fireListDataChanged(EventObject event) {
		if (!isEditable()) {
			// A missing key gives -1, which is below the size, so the selection is cleared. The
			// value item must not be null here.
			int index = getSelectedIndex(getItem().getStringNN());
			if (index < getModel().getSize()) {
				this.setSelectedIndex(index);
			}
		} else {
			// The editable path shows the value item's raw object in the editor.
			getEditor().setItem(getItem().getObject());
		}
	}

	/**
	 * キーデータが変更された時に呼び出される。
	 */
	public void fireKeyDataChanged(EventObject e) {
		if (!isEditable()) {
			// Only the non-editable combo reacts; the same selection logic as for a value change
			// is reused.
			fireDataChanged(e);
		}
		// 編集可能時はcomboEditor側で対応済なのでここでの処理を省略
	}

	/**
	 * 選択されたキーのインデックスを取得する。
	 * 
	 * @param selectedString キー
	 * @return 選択されたインデックス
	 */
	public int getSelectedIndex(String selectedString) {
		if (getKeyData() != null) {
			// The search is a linear exact equals match, so padded or all-space strings match only
			// when the key list holds the same string. getKeyData() and thus getList() is called
			// again for every element.
			int listSize = getKeyData().size();
			// KeyDataにない場合は、すべてスペースのときでも該当なしとする。
			for (int i = 0; i < listSize; i++) {
				if (selectedString.equals(getKeyData().get(i))) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 動作が終了したことを受け取る。
	 */
	public void fireExecuteDone(int code) {
		// 編集可能時はcomboEditor側で対応済なのでここでの処理を省略
	}

	/**
	 * イベント後に実行する処理。
	 */
	public void executeAfterEvent() {
		// This does nothing until the manager reports the screen as opened.
		if (manager != null && manager.isOpened()) {
			// ここで再度フォーカス可能か判定する。

			boolean flag = AbstractComponentController.isRequestFocus(this);
			// Both the general focus check and the manager's no-focus setting must pass before the
			// combo can become the fallback target.
			if (flag) {
				flag = AbstractComponentController.checkNoFocusSetting(
						manager, this);
			}

			// The combo is recorded as the manager's next-after component only if it still holds
			// focus.
			if (manager != null && flag && hasFocus()) {
				// フォーカスを設定したときに、このコンポーネントをフォーカス待避場所にする。
				manager.setNextAfterComponent(this);
			}
		}
	}

	public void setPopupVisible(boolean flag) {
		if (!isEditable()) {
			// The hook fires only on a real visible-to-hidden change of a non-editable combo that
			// is the manager's current component; showing the popup never triggers it.
			if (!flag && flag != isPopupVisible() && manager != null
					&& manager.getCurrentComponent() == this) {
				// ポップアップ隠すタイミングではイベント起動
				executeAfterEvent();
			}
		}
		// The popup state is changed in every case, after the hook has run.
		super.setPopupVisible(flag);
	}

	/**
	 * イベントを起動せずにポップアップの表示状態を設定する。
	 * 
	 * @param visible Visible ON/OFF flag
	 */
	public void setPopupVisibleNow(boolean visible) {
		// This skips the executeAfterEvent hook in setPopupVisible.
		super.setPopupVisible(visible);
	}

	/**
	 * ポップアップ表示中に閉じる場合、コンボの事後処理を実行してからポップアップを閉じる。
	 */
	protected int isPopupHideActivate(boolean flag) {

		if (!flag && isPopupVisible()) {

			// The after processing runs while the popup is still open; the popup is then closed
			// through setPopupVisibleNow, so the setPopupVisible hook does not run as well.
			int ans = controller.executeComboAfter();
			setPopupVisibleNow(flag);

			// 外に値を伝えなければいけない。
			return ans;
		}
		// 1 is returned when there is nothing to close.
		return 1;
	}

	/**
	 * 編集用にコンボボックスのエディタを定義しなおし。
	 */
	class DefaultComboEditor extends MetalComboBoxEditor {
		public DefaultComboEditor() {
			// The Metal editor's original border is captured before the text field is replaced.
			// The new DefaultTextField paints with that border but reports its own fixed insets.
			javax.swing.border.Border border = editor.getBorder();
			editor = new DefaultTextField();
			editor.setBorder(new EditorBorder(border));
		}

		protected Insets editorBorderInsets = new Insets(4, 2, 4, 1);

		class EditorBorder extends AbstractBorder {
			Border border = null;

			public EditorBorder(Border border) {
				this.border = border;
			}

			/**
			 * 境界線を書く。
			 */
			public void paintBorder(Component c, Graphics g, int x, int y,
					int width, int height) {
				// Drawing is fully delegated to the border that was captured from the original
				// field.
				border.paintBorder(c, g, x, y, width, height);
			}

			/**
			 * ボーダーの余白を返す。
			 */
			public Insets getBorderInsets(Component c) {
				// The same Insets instance (4, 2, 4, 1) is returned on every call, so a caller
				// that changes it changes it for every later call.
				return editorBorderInsets;
			}
		}
	}

	/**
	 * 親実行オブジェクトの取得
	 * 
	 * @return ComponentInterface
	 */
	public ComponentInterface getParentExecuteObject() {
		// Walks up the parent chain until an object has no parent or names itself as parent. The
		// editor's parent is this combo, so the editor resolves to the same top object.
		if (parentExecuteObject != null && parentExecuteObject != this) {
			return parentExecuteObject.getParentExecuteObject();
		} else {
			return this;
		}
	}

	/**
	 * 親実行オブジェクトの設定
	 * 
	 * @param parent ComponentInterface 親実行オブジェクト
	 */
	public void setParentExecuteObject(ComponentInterface parent) {
		this.parentExecuteObject = parent;
	}

	/*
	 * フォーカスを当てる。
	 */
	public void requestFocus() {

		// Every focus request funnels into isRequestFocusOK; this variant discards the result.
		isRequestFocusOK(false, false, false);
	}

	/*
	 * フォーカスを当てる。
	 */
	public boolean requestFocus(boolean temporary) {

		return isRequestFocusOK(temporary, false, false);
	}

	/*
	 * フォーカスを当てる。
	 */
	public boolean requestFocusInWindow() {

		return isRequestFocusOK(false, true, false);
	}

	/**
	 * フォーカスを当てる。
	 */
	public boolean requestFocusNow() {
		// Only this variant sets the isNow flag for the manager check; like requestFocusInWindow,
		// it stays inside the window.
		return isRequestFocusOK(false, true, true);
	}

	/**
	 * フォーカスを当てる。
	 * 
	 * @param temporary 一時的に当てる
	 * @return 実行状態 true フォーカスが呼ばれる状態になっている（すべてのチェックをクリアしている)
	 */
	public boolean requestFocusInWindow(boolean temporary) {

		return isRequestFocusOK(temporary, true, false);
	}

	private boolean isRequestFocusOK(boolean temporary, boolean isRequestInWindow, boolean isNow) {

		boolean ans = false;

		// フォーカスを当ててよいかはマネージャ側で判定してもらう。
		if (AbstractComponentController.isRequest(this, this.manager,
				this.controller, isNow)) {

			if (isRequestInWindow) {
				ans = super.requestFocusInWindow(temporary);
			} else {
				ans = super.requestFocus(temporary);
			}
		}

		// callBefore runs only after Swing accepted the focus request and a controller exists.
		if (ans && getController() != null) {
			getController().callBefore();
		}

		return ans;
	}

	/**
	 * 次のフォーカスをセットする。
	 * 
	 * @param comp 次のフォカスとするコンポーネント
	 */
	public final void setNextFocus(JComponent comp) {
		nextComponent = comp;

		// 編集可能時は、editor側にもフレームワークを乗せる。
		if (getEditor() != null && getEditor().getEditorComponent() != null) {
			// The focus order is copied into the editor field as well, so Tab handling works when
			// focus sits inside the editable text.
			if (getEditor().getEditorComponent() instanceof FocusEventInterface) {
				((FocusEventInterface) getEditor().getEditorComponent())
						.setNextFocus(comp);
			}
		}
	}

	/**
	 * 戻るフォーカスをセットする。
	 * 
	 * @param comp 戻りのフォカスとするコンポーネント
	 */
	public final void setPreviousFocus(JComponent comp) {
		previousComponent = comp;

		// 編集可能時は、editor側にもフレームワークを乗せる。
		if (getEditor() != null && getEditor().getEditorComponent() != null) {
			if (getEditor().getEditorComponent() instanceof FocusEventInterface) {
				((FocusEventInterface) getEditor().getEditorComponent())
						.setPreviousFocus(comp);
			}
		}
	}

	/**
	 * 次のフォーカスを取得する。
	 * 
	 * @return JComponent 次のフォーカスレジスタを取り出す。
	 */
	public final JComponent getNextFocus() {
		return nextComponent;
	}

	/**
	 * 戻りのフォーカスを取得する。
	 * 
	 * @return JComponent 戻りのフォーカスレジスタを取り出す。
	 */
	public final JComponent getPreviousFocus() {
		return previousComponent;
	}

	// 以下フォーカス制御設定。

	/**
	 * フォーカスを次に進める。
	 */
	public void transferFocus() {

		// When isTabTrap returns true the transfer is cancelled and focus stays here; the same
		// guard precedes each of the four transfer methods.
		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}
		super.transferFocus();
	}

	/**
	 * フォーカスを戻す。
	 */
	public void transferFocusBackward() {

		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}
		super.transferFocusBackward();
	}

	/**
	 * フォーカスを下位のサイクルへ移す。
	 */
	public void transferFocusDownCycle() {

		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}
		super.transferFocusDownCycle();
	}

	/**
	 * フォーカスを上位のサイクルへ移す。
	 */
	public void transferFocusUpCycle() {

		if (ComponentConstant.isTabTrap(manager, this)) {
			return;
		}
		super.transferFocusUpCycle();
	}

    /**
     * マウスイベントの動きを制御する。
     */
    public void processMouseEvent(MouseEvent e) {
		// ここに引っかかる場合は留まる。
		if (ComponentConstant.isMouseEventTrap(manager, this, e)) {
			// A trapped mouse event never reaches the Swing handlers.
			return;
		}

		super.processMouseEvent(e);
	}

   /**
     * キーイベントの動きを制御する。
     *
     * @param e KeyEvent
     */
    public void processKeyEvent(KeyEvent e) {

		// ここに引っかかる場合は留まる。
		if (ComponentConstant.isKeyTrap(manager, this, e)) {
			// A trapped key event never reaches the Swing handlers.
			return;
		}

		super.processKeyEvent(e);
    }

   /**
     * キーイベント。
     *
     * @param ks KeyStroke
     * @param e KeyEvent
     * @param condition int
     * @param pressed boolean
     * @return boolean
     */
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
		boolean pressed) {

    	//キーバインドのイベントが起きた時の処理
		if (ComponentConstant.isKeyBindEvent(this, this.getManager(), ks, e,
				condition, pressed)) {
			// A binding handled by the framework is reported as consumed without calling Swing.
			return true;
		}

		// JComboBoxのonKeyBindはeditableの状態を考える必要が有る
		if (condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) {
            // For ancestor bindings the UI input map is checked. If the stroke is bound, the combo
            // is editable and isCaretIsIME is true for the editor field, the box beeps and
            // consumes the key instead of running the action.
            InputMap map = SwingUtilities.getUIInputMap(this, condition);
            Object action = null;

            if (map != null) {
                action = map.get(ks);
			}
			
            if(action != null && this.isEditable() && 
				 ComponentConstant.isCaretIsIME(this.getEditor().getEditorComponent())) {
				 ComponentConstant.callBeep();
                return true;
			} else {
				return super.processKeyBinding(ks, e, condition, pressed);
			}
        }

		return super.processKeyBinding(ks, e, condition, pressed);
	}

	/**
	 * キーイベント親を実行する場合に使用する
	 */
	public void processKeyEventBySwing(KeyEvent e) {

		// Runs the Swing key handling directly, without the isKeyTrap check.
		super.processKeyEvent(e);
	}

	/**
	 * マウスイベント親を実行する場合に使用する
	 */
	public void processMouseEventBySwing(MouseEvent e) {

		// Runs the Swing mouse handling directly, without the isMouseEventTrap check.
		super.processMouseEvent(e);
    }

	/**
	 * キーバインドイベント親を実行する場合に使用する
	 */
	public boolean processKeyBindingBySwing(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {

		// Skips both isKeyBindEvent and the IME beep check and lets Swing run the binding.
		return super.processKeyBinding(ks, e, condition, pressed);
	}
}
