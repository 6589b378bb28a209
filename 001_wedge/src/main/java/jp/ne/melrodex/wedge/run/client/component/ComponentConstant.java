/*
 * Static helpers that the Swing client's components use to look up guidance messages, apply icons,
 * colours, alignment, text position and IME character subsets, switch the look and feel, and
 * install a focus manager or traversal policy named by class. Icon, colour, alignment,
 * text-position and IME work goes through the static SETTING delegate, so a replacement set with
 * setComponentSettingClass applies to every later call. The rest filters input: whenExecuting
 * decides from the manager's busy state and event type whether an event must be dropped, and the
 * mouse, key, selection, table and key-binding trap methods build on it, consuming the event and
 * returning true when they block it.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.component.combobox.DefaultComboBox;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

/**
 * コンポーネントの設定を行うメソッドを提供するクラス<br>
 */
public class ComponentConstant {
	/**
	 * テキスト表示位置：上<br>
	 */
	public static String TEXT_TOP = "1";
	/**
	 * テキスト表示位置：下<br>
	 */
	public static String TEXT_BOTTOM = "2";
	/**
	 * テキスト表示位置：右<br>
	 */
	public static String TEXT_RIGHT = "3";
	/**
	 * テキスト表示位置：左<br>
	 */
	public static String TEXT_LEFT = "4";

	/** 推奨処理の説明：ボタン 値:"ENTER_BUTTON" */
	public final static String ENTER_BUTTON = "ENTER_BUTTON";
	/** 推奨処理の説明：選択 値:"ENTER_SELECT" */
	public final static String ENTER_SELECT = "ENTER_SELECT";
	/** 推奨処理の説明：入力 値:"ENTER_ENTER" */
	public final static String ENTER_ENTER = "ENTER_ENTER";
	/** 推奨処理の説明：選択状態 値:"IS_SELECTED" */
	public final static String IS_SELECTED = "IS_SELECTED";

	/**
	 * isCaretIsIME treats a text component as mid-conversion only when its caret's class name
	 * equals this string exactly.
	 */
	final static String IME_CARET = "javax.swing.text.JTextComponent$ComposedTextCaret";

	// 待機カーソル
	final static Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
	/**
	 * コンポーネトの設定用委譲クラス
	 */
	private static CompSettingDelegateInterface SETTING = new ComponentSetting();

	/**
	 * クライアントのGUIコンポーネントの設定用のクラスを設定します
	 * @param csdi 設定値<br>
	 */
	public static void setComponentSettingClass(CompSettingDelegateInterface csdi) {
		// A null argument is ignored, so the current delegate (initially a ComponentSetting) stays
		// in place.
		if (csdi != null) SETTING = csdi;
	}
	/**
	 * クライアントのGUIコンポーネントの設定用のクラスを取得します
	 * @return コンポーネトの設定用のクラス<br>
	 */
	public static CompSettingDelegateInterface getComponentSettingClass() {
		return SETTING;
	}
	/**
	 * 推奨処理の説明文取得<br>
	 * @param value 値
	 * @param type メッセージの種類
	 * @return 推奨処理の説明文
	 */
	public static String getInputMessage(int type, Object value) {
		// The value is wrapped as the only argument passed to the message lookup.
		Object[] values = new Object[1];
		values[0] = value;

		java.lang.String message = "";
		// Type 1 picks ENTER_BUTTON, 2 picks ENTER_SELECT and 3 picks ENTER_ENTER. Any other type,
		// for example 4, returns the empty string, so the IS_SELECTED text is reachable only
		// through getSelectedMessage.
		switch (type) {
			case 1:
				message = WedgeMessage.getRunClientMessage(ENTER_BUTTON, values);
				break;
			case 2:
				message = WedgeMessage.getRunClientMessage(ENTER_SELECT, values);
				break;
			case 3:
				message = WedgeMessage.getRunClientMessage(ENTER_ENTER, values);
				break;
		}
		return message;
	}
	/**
	 * 推奨処理の説明：入力<br>
	 * @param  value 値
	 * @return 文字列
	 */
	public static String getEnterMessage(Object value) {
		// Gives the same text as getInputMessage(3, value).
		return WedgeMessage.getRunClientMessage(ENTER_ENTER, new Object[] { value });
	}
	/**
	 * 推奨処理の説明：選択<br>
	 * @param  value 値
	 * @return 文字列
	 */
	public static String getSelectMessage(Object value) {
		return WedgeMessage.getRunClientMessage(ENTER_SELECT, new Object[] { value });
	}
	/**
	 * 推奨処理の説明：ボタン<br>
	 * @param  value 値
	 * @return 文字列
	 */
	public static String getButtonMessage(Object value) {
		return WedgeMessage.getRunClientMessage(ENTER_BUTTON, new Object[] { value });
	}
	/**
	 * 推奨処理の説明：選択状態<br>
	 * @param  value 値
	 * @return 文字列
	 */
	public static String getSelectedMessage(Object value) {
		return WedgeMessage.getRunClientMessage(IS_SELECTED, new Object[] { value });
	}
	/**
	 * ラベルの表示位置を設定します<br>
	 * @param button ボタン
	 * @param textPos テキストの表示位置の設定値
	 */
	public static void setTextPosition(AbstractButton button, String textPos) {
		// With the default delegate, "1" to "4" match TEXT_TOP, TEXT_BOTTOM, TEXT_RIGHT and
		// TEXT_LEFT; any other string leaves the button unchanged.
		SETTING.setTextPosition(button, textPos);
	}
	/**
	 * イメージアイコンを作成する<br>
	 * @param uriStr "[イメージアイコンへのURL]"の形式
	 * @param codeBase CodeBaseのURL
	 * @return イメージアイコン
	 */
	public static ImageIcon getImageIcon(String uriStr, String codeBase) {
		ImageIcon icon = null;
		try {
			// Any exception from the delegate, such as a malformed URL or a null uriStr, is logged
			// with the URI and null is returned, so every caller must handle null. With the
			// default delegate an empty uriStr also gives null, without logging.
			icon = SETTING.getImageIcon(uriStr, codeBase);
		} catch (Exception e) {
			Managers.getLog().writeError(Level.INFO, "REW0022", new Object[]{uriStr}, 4, e);
		}
		return icon;
	}
	/**
	 * イメージアイコンを設定する<br>
	 * @param button ボタン
	 * @param uriStr "[イメージアイコンへのURL]"の形式
	 * @param codeBase CodeBaseのURL
	 * @return イメージアイコン
	 */
	public static Icon setIcon(AbstractButton button, String uriStr, String codeBase) {
		// イメージアイコンを作成する
		ImageIcon icon = getImageIcon(uriStr, codeBase);
		// A null icon leaves the button's current icon untouched; the returned value tells the
		// caller whether anything was set.
		if (icon != null) {
			button.setIcon(icon);
		}
		return icon;
	}
	/**
	 * イメージアイコンを設定する<br>
	 * @param button ボタン
	 * @param uriStr "[イメージアイコンへのURL]"の形式
	 * @param codeBase CodeBaseのURL
	 * @return イメージアイコン
	 */
	public static Icon setPressedIcon(AbstractButton button, String uriStr, String codeBase) {
		// イメージアイコンを作成する
		ImageIcon icon = getImageIcon(uriStr, codeBase);
		// Same null rule as setIcon: a failed lookup keeps the existing pressed icon.
		if (icon != null) {
			button.setPressedIcon(icon);
		}
		return icon;
	}
	/**
	 * イメージアイコンを設定する<br>
	 * @param button ボタン
	 * @param uriStr "[イメージアイコンへのURL]"の形式
	 * @param codeBase CodeBaseのURL
	 * @return イメージアイコン
	 */
	public static Icon setSelectedIcon(AbstractButton button, String uriStr, String codeBase) {
		// イメージアイコンを作成する
		ImageIcon icon = getImageIcon(uriStr, codeBase);
		// Same null rule as setIcon: a failed lookup keeps the existing selected icon.
		if (icon != null) {
			button.setSelectedIcon(icon);
		}
		return icon;
	}
	/**
	 * イメージアイコンを設定する<br>
	 * @param label ラベル
	 * @param iconUri "[イメージアイコンへのURL]"の形式
	 * @param codeBase CodeBaseのURL
	 * @return イメージアイコン
	 */
	public static Icon setIcon(JLabel label, String iconUri, String codeBase) {
		// イメージアイコンを作成する
		ImageIcon icon = getImageIcon(iconUri, codeBase);
		// Same null rule as the button overload, applied to a label.
		if (icon != null) {
			label.setIcon(icon);
		}
		return icon;
	}
	/**
	 * テキストフィールトに配置を設定<br>
	 * @param component テキストフィールド
	 * @param alignment 配置の設定値
	 */
	public static void setHorizontalAlignment(JTextField component, int alignment) {
		// The raw setting value is translated by the delegate before it reaches Swing; with the
		// default delegate 3, 5, 6 and 7 right-align and every other value left-aligns.
		component.setHorizontalAlignment(getHorizontalAlignment(alignment));
	}
	/**
	 * 配置の設定値をswingの配置定数に変換する<br>
	 * @param  alignment 配置の設定値
	 * @return 配置定数
	 */
	public static int getHorizontalAlignment(int alignment) {
		return SETTING.getHorizontalAlignment(alignment);
	}
	/**
	 * Look&Feelを設定する<br>
	 * @param comp コンポーネント.
	 * @param lookAndFeelClass ルックアンドフィールへのクラスフルネーム
	 * ex)javax.swing.plaf.multi.MultiLookAndFeel
	 */
	public static void setLoolAndFeel(Component comp, String lookAndFeelClass) {
		try {
			// A null or empty class name does nothing and keeps the current look and feel. After a
			// switch, only the tree rooted at comp is refreshed.
			if (lookAndFeelClass != null && lookAndFeelClass.length() > 0) {
				// Look&Feelを変更する
				UIManager.setLookAndFeel(lookAndFeelClass);

				// 画面を描画する
				SwingUtilities.updateComponentTreeUI(comp);
			}
		} catch (Throwable e) {
			// Catching Throwable also covers missing classes and linkage errors; they are logged
			// with the class name and the method returns normally.
			Managers.getLog().writeThrowableError(e, new Object[] {lookAndFeelClass});
		}
	}
	/**
	 * Metalテーマを設定する<br>
	 * @param comp コンポーネント.
	 * @param themeClass テーマクラス
	 * ex)javax.swing.plaf.metal.DefaultMetalTheme
	 */
	public static void setMetalTheme(Component comp, String themeClass) {
		try {
			if (themeClass != null && themeClass.length() > 0) {
				// メタルテーマを作成する
				MetalTheme theme = (MetalTheme) Class.forName(themeClass).newInstance();
				// The theme is set first and Metal is then installed again, so the refreshed
				// components pick up the new theme's defaults.
				MetalLookAndFeel.setCurrentTheme(theme);

				// Look&Feelをメタルに設定する
				javax.swing.UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

				// 画面を描画する
				SwingUtilities.updateComponentTreeUI(comp);
			}
		} catch (Throwable e) {
			Managers.getLog().writeThrowableError(e, new Object[] {themeClass});
		}
	}
	/**
	 * KeyboradFocusManagerを再定義する<br>
	 * @param keybordFocusManagerClass KeyboardFocusManagerへのクラスフルネーム
	 */
	public static void setKeyboradFocusManager(String keybordFocusManagerClass) {
		try {
			// The named class must have a public no-argument constructor and extend
			// KeyboardFocusManager; otherwise the exception is logged and the current manager
			// stays.
			if (keybordFocusManagerClass != null && keybordFocusManagerClass.length() > 0) {
				// KeyboardFocusManagerを作成する
				KeyboardFocusManager kfm = (KeyboardFocusManager) Class.forName(keybordFocusManagerClass).newInstance();
				// Install any custom manager before calling setFocusTraversalPolicy, because that
				// method sets the policy on whichever manager is current at the time.
				KeyboardFocusManager.setCurrentKeyboardFocusManager(kfm);
			}
		} catch (Throwable e) {
			Managers.getLog().writeThrowableError(e, new Object[] {keybordFocusManagerClass});
		}
	}
	/**
	 * FocusTraversalPolicyを再定義する<br>
	 * @param focusTraversalPolicyClass FocusTraversalPolicyへのフルネーム
	 */
	public static void setFocusTraversalPolicy(String focusTraversalPolicyClass) {
		try {
			if (focusTraversalPolicyClass != null && focusTraversalPolicyClass.length() > 0) {
				// A class that is not a FocusTraversalPolicy throws ClassCastException here, which
				// is caught and logged below.
				FocusTraversalPolicy focusTraversalPolicy = (FocusTraversalPolicy) Class.forName(focusTraversalPolicyClass).newInstance();
				KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(focusTraversalPolicy);
			}
		} catch (Throwable e) {
			Managers.getLog().writeThrowableError(e, new Object[] {focusTraversalPolicyClass});
		}
	}
	/**
	 * 色を生成する<br>
	 * @param colorEn white,black等の文字列や、"CCCCCC"の形式の16進数
	 * @return 色
	 */
	public static Color getColor(String colorEn) {
		try {
			// With the default delegate, a bad hex value such as "zzzzzz" raises
			// NumberFormatException, which is logged with the input before null is returned;
			// unknown names also give null, without logging.
			return SETTING.getColor(colorEn);
		} catch (Exception e) {
			Managers.getLog().writeError("REE0021", new Object[]{colorEn}, 3, e);
		}
		return null;
	}

	/**
	 * 画面上に配置されている入力コンポーネントのIMEをオフにします<br>
	 * @param manager マネージャ
	 */
	public static void setIMEOff(Manager manager) {
		// No-op when there is no manager or no frame; otherwise the frame is cast to Window and
		// given null subsets.
		if (manager == null) return;
		if (manager.getFrame() == null) return;
		SETTING.setCharacterSubsets((Window) manager.getFrame(), null);
	}
	/**
	 * Input Method マネージャを設定する<br>
	 * @param target キャレット
	 */
	public static void setIMEOff(InputContext target) {
		// No null check here; the default delegate ignores a null context itself.
		SETTING.setCharacterSubsets(target, null);
	}

	/**
	 * 項目の文字種に対するデフォルトのインプメソッドサブセット
	 * @param hankaku 文字種
	 * @return インプットマネージャのサブセット
	 */
	public static Character.Subset[] getDefaultCharactorSubsets(int hankaku) {
		return SETTING.getDefaultCharactorSubsets(hankaku);
	}

	/**
	 * 入力した文字種に対応するIMEを「開く」<br>
	 * @param hankaku 文字種
	 * @param target キャレット
	 */
	public static void setIME(int hankaku, InputContext target) {
		// Returns before the subsets are computed when there is no input context.
		if (target == null) return;
		setCharacterSubsets(target, getDefaultCharactorSubsets(hankaku));
	}

	/**
	 * 入力した文字種に対応するIMEを「開く」<br>
	 * @param target キャレット
	 * @param subsets IMEのサブセット
	 */
	public static void setCharacterSubsets(InputContext target, Character.Subset[] subsets) {
		SETTING.setCharacterSubsets(target, subsets);
	}
	/**
	 * 部品の物理名を取得<br>
	 * @param component 部品
	 * @return 物理名
	 */
	public static String getItemPhysicalName(JComponent component) {
		// Returns null for a null component, one that is not an ExecutableInterface, or one with
		// no Item.
		if (component == null) return null;
		if (component instanceof ExecutableInterface) {
			Item item = ((ExecutableInterface)component).getItem();
			if (item != null) return item.getPhysicalName();
		}
		return null;
	}
	/**
	 * 部品の物理名を取得<br>
	 * @param comp 部品
	 * @return 物理名
	 */
	public static String getComponentPhysicalName(Object comp) {
		// Components without ComponentInterface fall back to their class name, so a non-null comp
		// reaches a null result only if getPhysicalName returns null.
		if (comp == null) return null;
		if (comp instanceof ComponentInterface) {
			return ((ComponentInterface)comp).getPhysicalName();
		}
		return comp.getClass().getName();
	}
	/**
	 * マウスイベントを無視<br>
	 * @param manager マネージャ
	 * @param comp コンポーネント
	 * @param me マウスイベント
	 * @return マウスイベントを取り消した場合はtrue
	 */
	public static boolean isMouseEventTrap(Manager manager, Component comp, MouseEvent me) {
		// Beeps on a trapped press.
		return isMouseEventTrap(manager, comp, me, true);
	}
	/**
	 * マネージャの処理中かどうかを取得
	 * @param comp コンポーネント
	 * @param me マウスイベント
	 * @return true:処理中
	 */
	public static boolean whenExecuting(Component comp, InputEvent me, Manager manager) {
		// A null manager never blocks.
		if (manager == null) return false;

		// The event type is consulted only while the manager is executing at the event's timestamp
		// and pre-entry checking is on. Type 0 passes everything, 1 blocks mouse presses and key
		// typed/pressed events, 2 and 3 block every event, and 4 blocks only mouse presses; other
		// types pass.
		if (manager.isExecuting(me.getWhen()) && manager.isPreEntryCheck()) {
			switch (manager.getEventType()) {
				case 0:
					return false;
				case 1:
					if (me.getID() == MouseEvent.MOUSE_PRESSED) return true;
					if (me.getID() == KeyEvent.KEY_TYPED) return true;
					if (me.getID() == KeyEvent.KEY_PRESSED) return true;
					return false;
				case 2:
					if (me.getID() == MouseEvent.MOUSE_RELEASED ||
							me.getID() == KeyEvent.KEY_RELEASED) {
						setUnPressedButton(comp);
						// For type 2, on a mouse or key release both the event's component and the
						// component the manager expects next are drawn unpressed, so neither stays
						// stuck down after its press was blocked. Null or non-button components
						// are skipped inside setUnPressedButton.
						setUnPressedButton(manager.getExpectNextComponent());
					}
					return true;
				case 3:
					return true;
				case 4:
					if (me.getID() == MouseEvent.MOUSE_PRESSED) return true;
					return false;
			}
		}
		return false;
	}
	/**
	 * マネージャの処理中かどうかを取得
	 * @param comp コンポーネント
	 * @param me マウスイベント
	 * @return true:処理中
	 */
	public static boolean whenExecuting(AWTEvent me, Manager manager, JComponent comp, ComponentInterface comp2) {
		// Unlike the other overload, manager must be non-null because it is read at once.
		int eventType = manager.getEventType();

		// カレントイベントがウインドウかインボークだったらシステム時間で判断する
		java.awt.AWTEvent currentEvent = EventQueue.getCurrentEvent();
		// currentTime is the time handed to isExecuting in the checks below.
		long currentTime = EventQueue.getMostRecentEventTime();
		if (currentEvent instanceof WindowEvent || currentEvent instanceof InvocationEvent) {
			currentTime = System.currentTimeMillis();
		}

		// Types 1 to 3 share one rule, type 4 has its own, and unknown types pass.
		switch (eventType) {
			case 0:
				return false;
			case 1:
			case 2:
			case 3:
				if (manager.getCurrentComponent() == null
						|| manager.getCurrentComponent() == comp
						|| manager.getCurrentComponent() == comp2) {
					// A component is never blocked while it, or its ComponentInterface counterpart
					// comp2, is the current one.
					return false; // カレントがなし、又は対象のコンポーネントの場合は×
				}

				// ハンドル外の処理中であれば防御
				if (manager.isExecuting(currentTime) && manager.isPreEntryCheck()) return true;

				// ウインドウアクティベートのイベントを消すかどうか。
				if (!RunClientConf.getInstance().isRequestForWindowActive() && me != null
						&& me.getID() == WindowEvent.WINDOW_ACTIVATED
						&& manager.getCurrentComponent() != null
						&& manager.getCurrentComponent() != comp) {
					// Reached for WINDOW_ACTIVATED only when the configuration turns off
					// window-activation requests and another component is current; unlike the
					// check above, the manager does not have to be executing.
					return true;
				}
				return false;
			case 4:
				// Type 4 uses isExecuting(currentTime, false) without the pre-entry check and
				// compares only comp, not comp2. Non-activation events are blocked whenever
				// another component is current during execution.
				if (me != null && me.getID() != WindowEvent.WINDOW_ACTIVATED && manager.getCurrentComponent() != null && manager.getCurrentComponent() != comp
						&& manager.isExecuting(currentTime, false)) {
					return true;
				}

				// ウインドウアクティベートのイベントを消すかどうか。
				if (!RunClientConf.getInstance().isRequestForWindowActive() &&
						me != null
						&& me.getID() == WindowEvent.WINDOW_ACTIVATED
						&& manager.getCurrentComponent() != null
						&& manager.getCurrentComponent() != comp
						&& manager.isExecuting(currentTime, false)) {
					// Activation events additionally need window-activation requests turned off in
					// the configuration.
					return true;
				}
				return false;
		}
		return false;
	}
	/**
	 * ボタンをリリース可能にする（表示を押されていない状態にする）<br>
	 * コンボボックスもボタン相当として使うので、<br>
	 * リリースできるようにしておく
	 * @param  component 部品
	 */
	private static void setUnPressedButton(Component component) {
		// A combo box counts as a button, but its arrow button is reset only if it is currently
		// pressed, and a null button is skipped.
		if (component instanceof AbstractButton) {
			AbstractButton buton = (AbstractButton) component;
			buton.getModel().setArmed(false);
			buton.getModel().setPressed(false);
		} else if (component instanceof DefaultComboBox) {
			JButton button = ((DefaultComboBox)component).getButton();
			if (button == null) return;
			if (button.getModel().isPressed()) {
				button.getModel().setArmed(false);
				button.getModel().setPressed(false);
			}
		}
	}

	/**
	 * マウスイベントを無視<br>
	 * @param manager マネージャ
	 * @param comp コンポーネント
	 * @param me マウスイベント
	 * @param isBeep プレス時にビープを鳴らすかどうか
	 * @return マウスイベントを取り消した場合はtrue
	 */
	public static boolean isMouseEventTrap(Manager manager, Component comp, MouseEvent me, boolean isBeep) {
		// 移動、出入りのイベントは処理中でも取り消さない
		if (me.getID() == MouseEvent.MOUSE_ENTERED
				|| me.getID() == MouseEvent.MOUSE_EXITED
				|| me.getID() == MouseEvent.MOUSE_MOVED) {
			// Enter, exit and move skip the busy check, then fall to the filter below, which
			// always returns false for them.
			;
		} else if (whenExecuting(comp, me, manager)) {
			// Prints only when detailed debugging is on.
			if (Managers.IS_DETAIL_DEBUG) System.out.println("   [Mouse取消]id=" + me.getID() + ",comp=" + comp.getName());
			me.consume();
			return true;
		}
		// プレス、リリース、クリック以外のイベントは取り消さない
		if (me.getID() != MouseEvent.MOUSE_PRESSED
				&& me.getID() != MouseEvent.MOUSE_RELEASED
				&& me.getID() != MouseEvent.MOUSE_CLICKED) return false;

		// Events on the component that already owns focus are never blocked here.
		if (comp.hasFocus()) return false;

		boolean isTrap = false;
		boolean isBMCBeep = false;
		// The beep is limited to presses, so the release and click of one blocked gesture stay
		// silent.
		if (isBeep && me.getID() == MouseEvent.MOUSE_PRESSED) isBMCBeep = true;

		// フォーカスオーナーコンポーネントを取得
		Component focusComp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

		// Blocks a mouse event aimed at another component while the focus owner is mid-IME
		// composition. For example, clicking a button while a text field is converting input is
		// consumed, and the press beeps.
		if (focusComp != me.getSource() && focusComp != null
				&& focusComp.getInputContext() != null
				&& isCaretIsIME(focusComp)) {
			if (isBMCBeep) callBeep();
			me.consume();
			isTrap = true;
		}
		return isTrap;
	}
	/**
	 * ビープを鳴らす
	 */
	public static void callBeep() {
		// Uses the default toolkit's system beep.
		Toolkit.getDefaultToolkit().beep();
	}
	/**
	 * キーイベントを無視<br>
	 * @param manager マネージャ
	 * @param component コンポーネント
	 * @param ke キーイベント
	 * @return キーイベントを取り消した場合はtrue
	 */
	public static boolean isKeyTrap(Manager manager, JComponent component, KeyEvent ke) {
		// Key events are blocked only by the busy check, with no focus or IME test.
		if (whenExecuting(component, ke, manager)) {
			if (Managers.IS_DETAIL_DEBUG) System.out.println("   [Key取消]id=" + ke.getID() + ",comp=" + component.getName());
			ke.consume();
			return true;
		}
		return false;
	}
	/**
	 * タブを取り消し（常に取り消さない）<br>
	 * @param manager 管理クラス
	 * @param comp コンポーネント
	 * @return trapしたらtrue
	 */
	public static boolean isTabTrap(Manager manager, JComponent comp) {
		// Returns false whatever the arguments.
		return false;
	}
	/**
	 * ボタンのマウスDown解除を行う<br>
	 * @param mouseEvent マウスイベント
	 * @param button ボタン
	 * @param manager マネージャ
	 * @return 完了したらtrue
	 */
	public static boolean isMousePressTrapForButton(MouseEvent mouseEvent, AbstractButton button, Manager manager) {
		// プレス時はボタンを押されていない状態にする
		if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED
				&& !AbstractComponentController.isRequestFocus(manager.getNextAfterComponent())) {
			// A press is consumed and the button drawn unpressed unless the manager's next-after
			// component can take focus; other event IDs pass. Manager must be non-null.
			mouseEvent.consume();
			button.getModel().setArmed(false);
			button.getModel().setPressed(false);
			return true;
		}
		return false;
	}
	/**
	 * 選択系部品のマウスイベントを取り消すかどうか<br>
	 * @param item 部品
	 * @param mouseEvent マウスイベント
	 * @return 取り消したらtrue
	 */
	public static boolean isMouseSelectionTrap(ExecutableInterface item,
			MouseEvent mouseEvent) {
		// Checked in order: busy or IME trap, disabled or hidden item, item already current, then
		// the event type.
		Manager manager = item.getManager();
		// 処理中であれば処理（マウスイベントのトラップ）
		if (isMouseEventTrap(manager, (Component) item, mouseEvent)) {
			mouseEvent.consume();
			return true;
		}

		// A disabled or hidden item reports a trap without consuming the event, leaving that to
		// the caller.
		if (item.isEnabled() == false ||  item.isVisible() == false) return true;

		// The manager's current component receives every mouse event.
		if (manager.getCurrentComponent() == item) {
			return false;
		} else {
			switch (mouseEvent.getID()) {
				case MouseEvent.MOUSE_CLICKED:
				case MouseEvent.MOUSE_RELEASED:
				case MouseEvent.MOUSE_DRAGGED:
					// Clicks, releases and drags pass only if the item already has focus; moves,
					// enters and exits fall through to false.
					if (item.hasFocus() == false) {
						mouseEvent.consume();
						return true;
					}
					break;
				case MouseEvent.MOUSE_PRESSED:
					// A press is allowed only if the controller allows focus to move; the focus is
					// then taken at once so the press lands on a focused component.
					if (item.getController().isRequestFocus() == false) {
						mouseEvent.consume();
						return true;
					}
					item.requestFocusNow();
					break;
			}
		}
		return false;
	}
	/**
	 * テーブルのマウスDown解除を行う<br>
	 * 編集中の場合の処理も行う<br>
	 * @param table テーブル
	 * @param mouseEvent マウスイベント
	 * @return 完了したらtrue
	 */
	public static boolean isMouseTableTrap(DefaultTable table,
			MouseEvent mouseEvent) {
		// 処理中であれば処理（マウスイベントのトラップ）
		if (isMouseSelectionTrap(table, mouseEvent)) {
			mouseEvent.consume();
			return true;
		}

		// テーブルは編集中の場合の処理も行う
		if (table.isEditing()) {
			// A point outside the table gives -1 from rowAtPoint or columnAtPoint, which never
			// equals the row or column of the cell being edited.
			Point point = mouseEvent.getPoint();
			int tableRow = table.rowAtPoint(point);
			int tableColumn = table.columnAtPoint(point);
			switch (mouseEvent.getID()) {
				case MouseEvent.MOUSE_CLICKED:
				case MouseEvent.MOUSE_RELEASED:
					// 編集しているセルの中であればOK
					if (table.getEditingColumn() == tableColumn
							&& table.getEditingRow() == tableRow) {
						return false;// ＯＫ
					}
					mouseEvent.consume();
					return true;// NG
				case MouseEvent.MOUSE_PRESSED:
					// 編集しているセルの中又は、次にフォーカス移動できる状態であれば押せる
					if ((tableRow == table.getEditingRow()
							&& tableColumn == table.getEditingColumn())
							|| AbstractComponentController.isRequestFocus(table)) {
						return false;// ＯＫ
					}
					mouseEvent.consume();
					return true;// NG
				case MouseEvent.MOUSE_DRAGGED:
					// ドラッグは編集中は不可
					mouseEvent.consume();
					// Drags are always consumed while a cell is being edited.
					return true;// NG
			}
		}
		// A table that is not editing gets no checks beyond isMouseSelectionTrap.
		return false;
	}
	/**
	 * コンポーネントがキーバインドイベントを持っているかどうか<br>
	 * @param component 部品
	 * @param manager マネージャ
	 * @param keyStroke KeyStroke
	 * @param keyEvent KeyEvent
	 * @param condition WHEN_IN_FOCUSED_WINDOW 等
	 * @param  isSpaceKeyOK スペースキーをチェックするかどうか
	 * @return trapしたらtrue
	 */
	public static boolean isKeyBindEvent(JComponent component, Manager manager, KeyStroke keyStroke, KeyEvent keyEvent, int condition, boolean isSpaceKeyOK) {
		// A null manager returns false without touching the event.
		if (manager == null) return false;

		// キーバインドイベントを持っているかどうか
		InputMap inputMap = SwingUtilities.getUIInputMap(component, condition);
		JComponent current = manager.getCurrentComponent();
		Object actionKey = null;
		if (inputMap != null) actionKey = inputMap.get(keyStroke);
		// Only keystrokes bound in the component's UI input map for the given condition are
		// examined; unbound keys pass.
		if (actionKey == null) return false;

		// 処理中の場合
		if (whenExecuting(component, keyEvent, manager)) {
			keyEvent.consume();
			return true;
		}

		// 自分以外にフォーカスがある場合
		if (component.hasFocus() == false && isCaretIsIME(current)) {
			// Beeps and consumes when this component lacks focus and the current component is
			// mid-IME composition; a null current component is not a text component, so it passes.
			callBeep();
			keyEvent.consume();
			return true;
		}

		// 自分にフォーカスが無い限りキーバインドイベントを行わない
		if (manager.getEventType() == 1 && actionKey.equals("pressed") && component.hasFocus() == false) {
			// Only for event type 1 with the action key "pressed": a list-style block is tried
			// first, and if it does not block, focus moves to this component, which must implement
			// ComponentInterface.
			if (isKeyBindEventForList(component, manager, keyStroke, keyEvent, condition, isSpaceKeyOK)) {
				keyEvent.consume();
				return true;
			}

			// フォーカス移動する
			((ComponentInterface) component).requestFocusNow();
		}

		return false;
	}

	/**
	 * コンポーネントがキーバインドイベントを持っているかどうか<br>
	 * @param component テーブル/リスト
	 * @param manager マネージャ
	 * @param keyStroke KeyStroke
	 * @param keyEvent KeyEvent
	 * @param condition WHEN_IN_FOCUSED_WINDOW 等
	 * @param  isSpaceKeyOK スペースキーをチェックするかどうか
	 * @return trapしたらtrue
	 */
	public static boolean isKeyBindEventForList(JComponent component, Manager manager, KeyStroke keyStroke, KeyEvent keyEvent, int condition, boolean isSpaceKeyOK) {
		// Only WHEN_IN_FOCUSED_WINDOW bindings can be blocked; any other condition returns false.
		if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
			// キーバインドイベントを持っているかどうか
			InputMap inputMap = SwingUtilities.getUIInputMap(component, condition);
			Object actionKey = null;
			if (inputMap != null) actionKey = inputMap.get(keyStroke);

			// OKか？
			if (actionKey != null
					&& !AbstractComponentController.isRequestFocus(manager.getNextAfterComponent())) {
				// Blocked when the key is bound and the manager's next-after component cannot take
				// focus.
				keyEvent.consume();
				return true;// NG
			}
		}
		return false;
	}

	/**
	 * フォーカスオーナーコンポーネントがIMEオンになっているかどうかを取得
	 * @param target フォーカスオーナーコンポーネント
	 * @return IMEで変換中のキャレットであればtrue
	 */
	public static boolean isCaretIsIME(Component target) {
		// Null and non-text components return false.
		if (target instanceof JTextComponent == false) return false;
		Caret caret = ((JTextComponent) target).getCaret();
		// The class name is compared rather than using instanceof.
		if (caret.getClass().getName().equals(ComponentConstant.IME_CARET)) {
			return true;
		}
		return false;
	}
	/**
	 * ボタンをMOUSE_PRESSED、又は強制解除の時押されていない状態にする<br>
	 * @param button ボタン
	 * @param event イベント
	 * @param forceChange 強制変換かどうか
	 */
	public static void actionAtPressed(AbstractButton button, InputEvent event, boolean forceChange) {
		// The button model is cleared on a mouse press, or on any event when forceChange is true.
		if (forceChange || event.getID() == MouseEvent.MOUSE_PRESSED) {
			button.getModel().setPressed(false);
			button.getModel().setArmed(false);
		}
	}
}
