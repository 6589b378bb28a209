/*
 * Lets a function key click a button while the button's window has focus. getIOParameter saves the
 * first input record. When that record's component is an AbstractButton, execute turns the rule
 * parameter into a key code and binds the key's press and release to the "pressed" and "released"
 * actions.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ButtonのActionに対してファンクションキーのマップを追加する。
 * フレームにフォーカスがあればDefaultボタンからのフォーカス移動を考えなくてもよくなる。
 *
 */
public class SetFunctionKeyMapToButton extends AbstractBusinessRule {

	DataInterface data = null;

	/**
	 * BusinessRuleの入出力パラメータの設定を行う
	 * @return int System.DefineBusinessRuleIO定数
	 */
	public int getIOParameter() {
		setRuleType(1);

		data = getInRecord(0);
		if (data == null) {
			// Returns code 2 when no input record is given; execute relies on data being set here.
			return 2;
		}
		return 1;
	}

	/**
	 *
	 * @return int System.DefineBusinessRuleReturnCode定数
	 */
	public int execute() {

		JComponent component = ((Item) data).getComponent();

		if (component instanceof AbstractButton) {
			int keyCode = getFunctionKeyNo(getRuleParameter());
			setKeyMap(keyCode, (AbstractButton) component);
		}
		return 1;
	}

	protected static void setKeyMap(int keyCode, AbstractButton button) {
		if (button == null) {
			return;
		}
		if (keyCode < 0) {
			return;
		}
		// If the button has no UI input map, a ComponentInputMapUIResource bound to this button is
		// created, because WHEN_IN_FOCUSED_WINDOW maps must be ComponentInputMaps.
		InputMap map = SwingUtilities.getUIInputMap(button, JComponent.WHEN_IN_FOCUSED_WINDOW);
		if (map == null) {
			map = new ComponentInputMapUIResource(button);
			SwingUtilities.replaceUIInputMap(button, JComponent.WHEN_IN_FOCUSED_WINDOW, map);
		}

		if (map != null) {
			// The modifier mask is 0, so the binding fires only for the bare key, and the
			// false/true flag separates the press stroke from the release stroke.
			map.put(KeyStroke.getKeyStroke(keyCode, 0, false), "pressed");
			map.put(KeyStroke.getKeyStroke(keyCode, 0, true), "released");
		}
	}

	protected static int getFunctionKeyNo(String function) {

		if (function.equals("F1")) {
			return KeyEvent.VK_F1;
		} else if (function.equals("F2")) {
			return KeyEvent.VK_F2;
		} else if (function.equals("F3")) {
			return KeyEvent.VK_F3;
		} else if (function.equals("F4")) {
			return KeyEvent.VK_F4;
		} else if (function.equals("F5")) {
			return KeyEvent.VK_F5;
		} else if (function.equals("F6")) {
			return KeyEvent.VK_F6;
		} else if (function.equals("F7")) {
			return KeyEvent.VK_F7;
		} else if (function.equals("F8")) {
			return KeyEvent.VK_F8;
		} else if (function.equals("F9")) {
			return KeyEvent.VK_F9;
		} else if (function.equals("F10")) {
			return KeyEvent.VK_F10;
		} else if (function.equals("F11")) {
			return KeyEvent.VK_F11;
		} else if (function.equals("F12")) {
			return KeyEvent.VK_F12;
		} else {
			// Any other text is taken as a raw key code, so "10" gives 10. Text that is not a
			// number prints a message and gives -1, which setKeyMap ignores.
			try {
				return Integer.parseInt(function);
			} catch (Throwable wexp) {
				System.out.println("[!Error]Not FunctionKeyString and Not KeyNo = " + function);
				return -1;
			}
		}

	}

	public void exit() {
		data = null;
	}

}
