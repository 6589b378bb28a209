/*
 * Binds a function key to a button within the button's focused window, mapping key press and key
 * release to the "pressed" and "released" action names used by Swing button UIs. getIOParameter
 * takes the button from the first input item and turns the rule parameter into a key code. execute
 * installs the bindings, and exit drops the button reference.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * コンポーネントにキーマップを指定する
 * 
 * ファンクションキー番号を設定する
 * 
 */
public class SetFunctionKeyMapToButton extends AbstractClient {

	AbstractButton button = null;

	/**
	 * -1 means no key has been resolved. setKeyMap skips any negative code.
	 */
	int keyId = -1;

	/**
	 * インイベント
	 */
	public int getIOParameter() {

		Item item = getInItem(0);

		if (item == null) {

			setErrorMessageMustInRecord(1);
			// ルール設定個所エラー
			return -2;
		}

		JComponent ret = item.getComponent();

		// A missing item, or a component that is not an AbstractButton, fails with -2 before the
		// parameter is read.
		if (ret instanceof AbstractButton) {
			button = (AbstractButton) ret;

		} else {
			setErrorMessageMustInComp(1, "AbstractButton");
			// ルール設定個所エラー
			return -2;
		}

		try {
			// A name that is neither F1–F12 nor an integer makes parseInt throw, which returns -6
			// with the exception's message.
			keyId = getFunctionKeyNo(getRuleParameter());

		} catch (Exception e) {
			errorMessage = e.getMessage();
			return -6;
		}

		return 1;
	}

	/**
	 * 実行
	 */
	public int execute() {

		setKeyMap(keyId, button);

		return 1;
	}

	/**
	 * コンポーネントにキーマップを設定
	 * 
	 * @param keyCode
	 * @param button
	 */
	protected static void setKeyMap(int keyCode, AbstractButton button) {

		if (button == null)
			return;

		if (keyCode < 0)
			return;

		// An existing UI input map is reused. Otherwise a ComponentInputMapUIResource bound to
		// this button is created and installed, because a WHEN_IN_FOCUSED_WINDOW map must be a
		// ComponentInputMap tied to its component.
		InputMap map = SwingUtilities
				.getUIInputMap(button, JComponent.WHEN_IN_FOCUSED_WINDOW);
		if (map == null) {
			map = new ComponentInputMapUIResource(button);
			SwingUtilities.replaceUIInputMap(button,
					JComponent.WHEN_IN_FOCUSED_WINDOW, map);
		}

		if (map != null) {
			// Both the key-down and key-up strokes without modifiers are bound, so the button
			// receives both halves of a click.
			map.put(KeyStroke.getKeyStroke(keyCode, 0, false), "pressed");
			map.put(KeyStroke.getKeyStroke(keyCode, 0, true), "released");
		}
	}

	/**
	 * ファンクションキーに応じた数値を返す
	 * 
	 * @param name
	 * @return キーコード
	 */
	protected static int getFunctionKeyNo(String name) throws Exception {

		if (name.equals("F1")) {
			return KeyEvent.VK_F1;
		} else if (name.equals("F2")) {
			return KeyEvent.VK_F2;
		} else if (name.equals("F3")) {
			return KeyEvent.VK_F3;
		} else if (name.equals("F4")) {
			return KeyEvent.VK_F4;
		} else if (name.equals("F5")) {
			return KeyEvent.VK_F5;
		} else if (name.equals("F6")) {
			return KeyEvent.VK_F6;
		} else if (name.equals("F7")) {
			return KeyEvent.VK_F7;
		} else if (name.equals("F8")) {
			return KeyEvent.VK_F8;
		} else if (name.equals("F9")) {
			return KeyEvent.VK_F9;
		} else if (name.equals("F10")) {
			return KeyEvent.VK_F10;
		} else if (name.equals("F11")) {
			return KeyEvent.VK_F11;
		} else if (name.equals("F12")) {
			return KeyEvent.VK_F12;
		} else {
			// Any other text is read as a raw key code. For example, "116" gives 116, the same
			// value as VK_F5. A null name throws at the first equals.
			return Integer.parseInt(name);
		}
	}

	/**
	 * 処理後開放
	 */
	public void exit() {
		button = null;
	}
}
