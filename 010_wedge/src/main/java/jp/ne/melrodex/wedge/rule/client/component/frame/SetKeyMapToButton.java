/*
 * Binds a key stroke with modifiers to a button within the button's focused window, feeding the
 * button's "pressed" and "released" actions. getIOParameter resolves the button from the first
 * input item and parses two integer rule parameters. execute installs the bindings, and exit
 * releases the button.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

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
 * モディファイア、キーコードを設定する
 * 
 */
public class SetKeyMapToButton extends AbstractClient {

	AbstractButton button = null;

	/**
	 * Modifier mask passed straight to KeyStroke.getKeyStroke, e.g. 2 for InputEvent.CTRL_MASK.
	 */
	int modifier = 0;

	int key = 0;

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

		if (ret instanceof AbstractButton) {
			button = (AbstractButton) ret;

		} else {
			setErrorMessageMustInComp(1, "AbstractButton");
			// ルール設定個所エラー
			return -2;
		}

		// Parameter [0] is the modifier and [1] the key code. Any exception here, including fewer
		// than two parameters, returns -6.
		try {
			String[] param = getRuleParameters();
			modifier = Integer.parseInt(param[0]);
			key = Integer.parseInt(param[1]);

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

		setKeyMap(key, modifier, button);

		return 1;
	}

	/**
	 * コンポーネントにキーマップを設定
	 * 
	 * @param keyCode
	 * @param modifiers
	 * @param button
	 */
	protected static void setKeyMap(int keyCode, int modifiers,
			AbstractButton button) {

		if (button == null)
			return;

		// A negative key code is ignored. 0, the value before the parameters are parsed, is not
		// filtered.
		if (keyCode < 0)
			return;

		InputMap map = SwingUtilities
				.getUIInputMap(button, JComponent.WHEN_IN_FOCUSED_WINDOW);
		if (map == null) {
			map = new ComponentInputMapUIResource(button);
			SwingUtilities.replaceUIInputMap(button,
					JComponent.WHEN_IN_FOCUSED_WINDOW, map);
		}

		if (map != null) {
			// The same modifiers apply to the press and release strokes. For example, modifiers 2
			// and key 10 bind Ctrl+Enter down and up.
			map.put(KeyStroke.getKeyStroke(keyCode, modifiers, false),
					"pressed");
			map.put(KeyStroke.getKeyStroke(keyCode, modifiers, true),
					"released");
		}
	}

	/**
	 * 処理後開放
	 */
	public void exit() {
		button = null;
	}
}
