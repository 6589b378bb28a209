/*
 * Base controller that adapts a JComponent to the older controller's constructor, passing the
 * component up only when it implements ExecutableInterface. It exposes the inherited manager and
 * component, leaves item binding and listener removal empty for subclasses, and provides static
 * focus helpers. The helpers decide whether focus may leave a component or should move on.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

/**
 * 部品コントローラ(後継モデル)の基底クラス。
 * フォーカス制御は AbstractComponentControler の処理で行う。
 */
public abstract class AbstractComponentController extends AbstractComponentControler {

	public AbstractComponentController(Manager manager, JComponent component) {
		// A JComponent without ExecutableInterface is passed up as null, so getExecComponent then
		// returns null.
		super(manager, component instanceof ExecutableInterface ? (ExecutableInterface) component : null);
	}

	public Manager getManager() {
		return manager;
	}

	/**
	 * 実行イベント付与されたコンポーネント
	 */
	public ExecutableInterface getExecComponent() {
		return component;
	}

	public abstract JComponent getComponent();

	/**
	 * プロパティのアイテムを設定
	 */
	public void setItem(Item item) {
	}

	public void removeListeners() {
	}

	/**
	 * After this, getManager and getExecComponent return null, so the controller should not be
	 * used again.
	 */
	public void terminate() {
		component = null;
		manager = null;
	}

	/**
	 * 事後処理待ちのコンポーネントからフォーカスを移せるか
	 */
	public static boolean isRequestFocus(ExecutableInterface target) {
		// With no target or no manager nothing is pending, so focus may move.
		if (target == null || target.getManager() == null) {
			return true;
		}
		return isRequestFocus(target.getManager(), target);
	}

	/**
	 * 次へフォーカス設定がない場合の先回りフォーカス設定処理
	 */
	public static boolean checkNoFocusSetting(Manager manager, Component comp) {
		if (manager == null) {
			return true;
		}
		// A hidden or disabled component cannot take focus, so focus goes to the next component in
		// the default traversal order of the manager's container, and false is returned.
		if (!comp.isVisible() || !comp.isEnabled()) {
			requestFocusNextComponent(manager, DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy().getComponentAfter(manager.getContainer(), comp), false);
			return false;
		}
		// A visible, enabled component that lacks focus is given it, and true is returned.
		if (!comp.hasFocus()) {
			requestFocusNextComponent(manager, comp, false);
		}
		return true;
	}
}
