/*
 * Fires the check box's action when the mouse button or a bound key goes down, not when it is
 * released. Input is first offered to the ComponentConstant trap checks. On a press, the box
 * checks that the manager's pending next-after component can take focus, then takes focus and arms
 * its model before Swing handles the event. After that, ComponentConstant.actionAtPressed gets the
 * event.
 */
package jp.ne.melrodex.wedge.run.client.component.checkbox;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentController;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * ボタンを押した時点で、イベントを発生させるチェックボックス
 * 
 */
public class ActionAtPressedCheckBox extends DefaultCheckBox {

	public void processMouseEvent(MouseEvent event) {

		if (ComponentConstant.isMouseEventTrap(this.getManager(), this, event)) {
			return;
		}
		
		if (event.getID() == MouseEvent.MOUSE_PRESSED
				&& event.getButton() == MouseEvent.BUTTON1 && isEnabled()
				&& isVisible() && isShowing()) {

			// 事後処理待ちのコンポーネントへフォーカス要求できるかのチェックを行う。
			if (!AbstractComponentController.isRequestFocus(this.getManager()
					.getNextAfterComponent())) {
				// Returning here skips both the Swing handler and actionAtPressed, so this press
				// is dropped entirely.
				return;
			}

			requestFocusNow();

			// カレントのコンポーネントが引数のコンポーネントか判定する
			getController().currentCompSetting();
			// Arming and pressing before super.processMouseEvent leaves the model already pressed
			// when the Swing handler and actionAtPressed see the event.
			getModel().setArmed(true);
			getModel().setPressed(true);
		}

		// Releases and clicks that pass the trap also reach this point, and they are handed to
		// actionAtPressed with pressed fixed at false.
		super.processMouseEvent(event);
		
		// 押下時点でアクションを発生させる。
		ComponentConstant.actionAtPressed(this, event, false);
	}

	public boolean processKeyBinding(KeyStroke ks, KeyEvent event,
			int condition, boolean pressed) {
		
		// The UI binding is looked up first, so only strokes with a bound action start the press
		// handling below.
		InputMap map = SwingUtilities.getUIInputMap(this, condition);

		Object action = null;

		if (map != null) {
			action = map.get(ks);
		}

		if (ComponentConstant.isKeyBindEvent(this, this.getManager(), ks,
				event, condition, pressed)) {
			return true;
		}

		if (action != null && event.getID() == KeyEvent.KEY_PRESSED) {
			// This is recorded even when the focus check below fails and the key is swallowed.
			getManager().setExpectNextComponent(this);

			// 事後処理待ちのコンポーネントへフォーカス要求できるかチェックを行う
			if (!AbstractComponentController.isRequestFocus(getManager()
					.getNextAfterComponent())) {
				return true;
			}

			requestFocusNow();
			// カレントのコンポーネントが引数のコンポーネントか判定する
			getController().currentCompSetting();

			getModel().setArmed(true);
			getModel().setPressed(true);
		}

		boolean flg = super.processKeyBinding(ks, event, condition, pressed);
		// actionAtPressed runs only when Swing consumed the binding, and it gets the caller's
		// pressed flag.
		if (flg) {
			ComponentConstant.actionAtPressed(this, event, pressed);
		}
		
		return flg;
    }

	public void createController(Manager manager) {
		
		ActionAtPressedController controller = new ActionAtPressedController(manager, this);
		
		super.setController(controller);
	}
	
	class ActionAtPressedController extends DefaultCheckBoxController {

		public ActionAtPressedController(Manager manager, DefaultCheckBox object) {
			super(manager, object);
		}
		
		/**
		 * Left empty, so window deactivation triggers nothing from this controller.
		 */
		public void windowDeactivated(WindowEvent e) {
			// 何もしない
		}
	}
}
