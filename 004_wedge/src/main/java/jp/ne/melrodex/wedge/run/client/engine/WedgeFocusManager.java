/*
 * Replaces Swing's default focus handling for Wedge screens. Tab, Shift+Tab and, optionally, Enter
 * move focus along explicit links and a position-based tab order, while other keys are passed on.
 * processKeyEvent stores the focus root, the enclosing window and the current component's Manager
 * in fields. focusNextComponent, focusPreviousComponent and setFocusToFocusableComponentAfter then
 * read those fields, so they rely on a preceding key event or a setFrame call. Traversal walks the
 * component tree, checking Swing nextFocusableComponent links first, then FocusEventInterface
 * links, then the inherited tab-order comparison, until getFocusableComponentAfter finds a usable
 * component. focusComponent records each move on a history stack and requests focus later on the
 * event thread.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Stack;

import javax.swing.DefaultFocusManager;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.combobox.BaseComboBoxButton;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.FocusEventInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.frame.WedgeDialog;
import jp.ne.melrodex.wedge.run.client.frame.WedgeFrame;

/**
 * フォーカスマネージャークラス
 * 【機能】
 *  ・Wedgeのフォーカスに関する操作を制御する
 */
public final class WedgeFocusManager extends DefaultFocusManager {
	/** 改行で次コンポーネントにフォーカス設定を行うかのフラグ */
	protected boolean isEnterLikeTab = true;
	/** フォーカス移動の履歴用スタック */
	protected Stack history = new Stack();
	/** 現在処理中のフォーカスルートです。 */
	private Container focusRoot = null;
	/** 現在処理中の親フレーム */
	private Container frame = null;
	/** 現在フォーカスが設定されている Manager */
	private Manager manager = null;
	/** 管理されている Managers */
	private final Managers managers;

	/**
	 * コンストラクタ。
	 *
	 * @param managers  管理対象の Managers
	 */
	public WedgeFocusManager(Managers managers) {
		this.managers = managers;
	}

	/**
	 * 改行動作の設定を行います。
	 */
	public void setIsEnterLikeTab(boolean isEnterLikeTab) {
		// When false, Enter key events leave processKeyEvent unconsumed, so the component handles
		// Enter itself; the default of true makes Enter move focus like Tab.
		this.isEnterLikeTab = isEnterLikeTab;
	}

	/**
	 * 入力イベントの処理
	 */
	public void processKeyEvent(Component component, KeyEvent event) {
		// Both fields are cleared first, so a component without a focus root leaves frame null and
		// the FrameInterface test below hands the key to the default manager.
		focusRoot = null;
		frame = null;

		focusRoot = getFocusRoot(component);

		if (focusRoot != null) {
			frame = getParentFrame(focusRoot);
		}

		// A combo box's arrow button is mapped to its combo box, so the Manager is taken from the
		// combo box itself.
		Component changedComponent = changeComponent(component);

		if (changedComponent instanceof ComponentInterface) {
			this.manager = ((ComponentInterface) changedComponent).getManager();
		} else {
			this.manager = null;
		}

		//実行中 再フォーカス可の場合、イベントの消費を行う
		if (manager != null) {
			// While this mode is on and the manager reports that it is executing, every key event
			// for the component is swallowed, Tab and Enter included.
			if (manager.getManagers().isAfterExecuteWhenFocusGainedBefore()) {
				if (manager.isExecuting()) {
					event.consume();
					return;
				}
			}
		}

		// The screen's own key listeners (the debug views) also get the keys released in its
		// components: the window itself is not sent them.
		Window window = SwingUtilities.getWindowAncestor(component);
		// Every released key is forwarded, not just Tab or Enter, because this runs before the key
		// filter below; events whose source is a Window itself are not forwarded.
		if (event.getID() == KeyEvent.KEY_RELEASED && window instanceof FrameInterface && !(component instanceof Window)) {
			KeyListener[] listeners = window.getKeyListeners();
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].keyReleased(event);
			}
		}

		// Tabキーと改行キーでのみフォーカス処理を行う
		if (event.getKeyCode() != KeyEvent.VK_TAB
			&& event.getKeyChar() != '\t'
			&& event.getKeyCode() != '\n') {
			// VK_ENTER is 10, the same value as '\n', so only Tab (key code, or typed char 9) and
			// Enter get past this point.
			return;
		}

		if (!(this.frame instanceof FrameInterface)) {
			// Outside a Wedge frame, traversal is left to DefaultFocusManager.
			super.processKeyEvent(component, event);
			return;
		}

		if (!isEnterLikeTab && event.getKeyCode() == KeyEvent.VK_ENTER) {
			return;
		} else if ((component instanceof JComponent)
			&& ((JComponent) component).isManagingFocus()
			&& ((event.getModifiers() & Event.CTRL_MASK) != Event.CTRL_MASK
				|| event.getKeyCode() == KeyEvent.VK_I)) {
			// A component that manages its own focus keeps Tab and Enter unless Ctrl is held, and
			// it also keeps Ctrl+I.
			return;
		}

		if (event.getID() != KeyEvent.KEY_PRESSED) {
			// Typed and released events for these keys are consumed without moving focus, so focus
			// moves only on the press.
			event.consume();
			return;
		}

		// Shift reverses the direction of the move.
		if ((event.getModifiers() & Event.SHIFT_MASK) == Event.SHIFT_MASK) {
			this.focusPreviousComponent(component);
		} else {
			this.focusNextComponent(component);
		}

		event.consume();
	}

	/**
	 * コンポーネントの移動をヒストリで管理を行います。
	 */
	public void focusComponent(Component before, Component current) {
		// A null before, as focusFirst can pass, makes current the reference point for the focus
		// root and the history.
		if (before == null) {
			before = current;
		}

		if (before == null) {
			return;
		}

		// The shared focus root is updated even when the method returns early below.
		focusRoot = getFocusRoot(before);

		if (!(before instanceof JComponent)) {
			return;
		}

		JComponent dataComponent = (JComponent) before;

		// The history holds one chain of consecutive moves; a move that does not start from the
		// last recorded component starts a new chain.
		if (!history.empty() && history.peek() != before) {
			history.removeAllElements();
		}

		if (focusRoot == null || current == null) {
			return;
		}

		// After the clearing above, the stack is either empty or has before on top, so current is
		// pushed here.
		if (history.empty() || history.peek() == before) {
			history.push(current);
		}

		// Focus is requested later on the event thread, after dispatch of the current key event
		// has finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				current.requestFocus();
			}
		});

	}

	/**
	 * Focuses the first component of a frame: the history starts again from it.
	 */
	public void focusFirst(JComponent first, Component before) {
		// Clearing first makes first the bottom of a new chain.
		history.removeAllElements();
		focusComponent(before, first);
	}

	/**
	 * Returns the focus root for the comp component.
	 */
	Container getFocusRoot(Component comp) {
		// A JComponent that is a focus cycle root, a Window or a Dialog is its own root; otherwise
		// the nearest such ancestor is returned, or null when there is none.
		if (((comp instanceof JComponent)
			&& ((JComponent) comp).isFocusCycleRoot())
			|| (comp instanceof Window)
			|| (comp instanceof Dialog)) {
			return (Container) comp;
		}

		Container rootAncestor = comp.getParent();
		while (rootAncestor != null) {
			if (((rootAncestor instanceof JComponent)
				&& ((JComponent) rootAncestor).isFocusCycleRoot())
				|| rootAncestor instanceof Window
				|| (rootAncestor instanceof Dialog)) {
				break;
			}
			rootAncestor = rootAncestor.getParent();
		}

		return rootAncestor;
	}

	/**
	 * 戻るキーでの処理
	 */
	public Component getComponentBefore(Container container, Component current) {
		try {
			Component comp;
			// A sibling whose nextFocusableComponent points at current comes first, so an explicit
			// forward link is also followed backwards.
			if ((comp = inverseGetNextFocusable(container, current)) != null) {
				return comp;
			}
			return tabOrderPreviousComponent(container, current);
		}catch(Exception ex) {
			// Any exception keeps the reference on current instead of moving it.
			return current;
		}
	}

	/**
	 * Tabキーでの処理
	 */
	public Component getComponentAfter(Container container, Component current) {
		try {
			Component component;
			// current's own Swing nextFocusableComponent link takes priority over every other
			// ordering.
			if (current instanceof JComponent) {
				if ((component =
					((JComponent) current).getNextFocusableComponent())
					!= null) {
					return component;
				}
			}
			return tabOrderNextComponent(container, current);
		}catch(Exception ex) {
			return current;
		}
	}

	/**
	 * 次のコンポーネントの取得
	 *
	 * @param container  親コンテナ
	 * @param component  現在のコンポーネント
	 *
	 * @return Component 次のコンポーネント
	 */
	private Component tabOrderNextComponent(
		Container container,
		Component component) {
		try {
			// With no current component, the container's first component is used.
			if (component == null) {
				return getFirstComponent(container);
			}

			JComponent c;
			// A component that is not a FocusEventInterface throws ClassCastException here, and
			// the catch turns that into plain tab order.
			if ((c = ((FocusEventInterface) component).getNextFocus()) != null) {
				return c;
			}
			return tabOrderNext(container, component);
		}catch(Exception ex) {
			return tabOrderNext(container, component);
		}
	}

	/**
	 * 前のコンポーネントの取得
	 *
	 * @param container  親コンテナ
	 * @param component  現在のコンポーネント
	 *
	 * @return Component 前のコンポーネント
	 */
	private Component tabOrderPreviousComponent(
		Container container,
		Component component) {
		try {
			JComponent c;
			// A missing previous link, or a component that is not a FocusEventInterface, falls
			// back to plain tab order.
			if ((c = ((FocusEventInterface) component).getPreviousFocus())
				== null) {
				return tabOrderPrevious(container, component);
			}
			return c;
		}catch(Exception ex) {
			return tabOrderPrevious(container, component);
		}
	}

	/**
	 * NextFocusableComponent に現在のコンポーネントが設定されている
	 * 子コンポーネントの取得
	 *
	 * @param container  コンテナ
	 * @param component  現在のコンポーネント
	 *
	 * @return Component 1コマ前のコンポーネント
	 */
	private Component inverseGetNextFocusable(
		Container container,
		Component component) {
		Component[] components = container.getComponents();
		int length = components.length;

		// Only direct children are scanned, and the first match is returned.
		for (int i = 0; i < length; i++) {
			if (components[i] instanceof JComponent) {
				if (((JComponent) components[i]).getNextFocusableComponent()
					== component) {
					return components[i];
				}
			}
		}
		return null;
	}

	/**
	 * タブ順で次のコンポーネントの取得
	 *
	 * @param container  コンテナ
	 * @param component  現在のコンポーネント
	 *
	 * @return Component 次のコンポーネント
	 */
	private Component tabOrderNext(Container container, Component component) {
		Component[] components = childrenTabOrder(container);
		int length = components.length;
		// A lone child has no neighbour. With sorted children A, B, C, B gives C, while C or a
		// component not in the list gives null.
		if (length == 1) {
			return null;
		}

		for (int i = 0; i < length - 1; i++) {
			if (components[i] == component) {
				return components[i + 1];
			}
		}

		return null;
	}

	/**
	 * タブ順で前のコンポーネントの取得
	 *
	 * @param container  コンテナ
	 * @param component  現在のコンポーネント
	 *
	 * @return Component 1コマ前のコンポーネント
	 */
	private Component tabOrderPrevious(Container container, Component component) {
		Component[] components = childrenTabOrder(container);
		int length = components.length;
		if (length == 1) {
			return null;
		}

		// Because the loop starts at index 1, the first child yields null, as an absent component
		// does.
		for (int i = 1; i < length; i++) {
			if (components[i] == component) {
				return components[i - 1];
			}
		}

		return null;
	}

	/**
	 * コンポーネントのtabOrderをcontainerからソートして取得
	 *
	 * @param container  コンポーネント
	 *
	 * @return Component[] コンポーネント
	 */
	Component[] childrenTabOrder(Container container) {
		Component[] components = container.getComponents();
		int length = components.length;

		// Selection-style sort: each slot is swapped with any later child that the inherited
		// compareTabOrder places before it, which leaves the children in tab order.
		for (int loop = 0; loop < length; loop++) {
			for (int loop2 = loop; loop2 < length; loop2++) {
				if (loop != loop2
					&& compareTabOrder(components[loop2], components[loop])) {
					Component temp = components[loop];
					components[loop] = components[loop2];
					components[loop2] = temp;
				}
			}
		}

		return components;
	}

	/**
	 * 次のコンポーネント設定（WedgeFrame用実装)
	 *
	 * @param component  現在のコンポーネント
	 */
	public void focusNextComponent(Component component) {
		// Custom traversal applies only when the frame field, set by processKeyEvent or setFrame,
		// is a WedgeFrame or WedgeDialog.
		if (!(frame instanceof WedgeFrame)
			&& !(frame instanceof WedgeDialog)) {
			super.focusNextComponent(component);
		} else {
			setFocusToFocusableComponentAfter(component, true);
		}
	}

	/**
	 * 前のコンポーネント設定（WedgeFrame用実装)
	 *
	 * @param component  現在のコンポーネント
	 */
	public void focusPreviousComponent(Component component) {
		if (!(frame instanceof WedgeFrame)
			&& !(frame instanceof WedgeDialog)) {
			super.focusPreviousComponent(component);
		} else {
			setFocusToFocusableComponentAfter(component, false);
		}
	}

	/**
	 * 前後のコンポーネント設定の実処理
	 *
	 * @param component  現在のコンポーネント
	 * @param tabToNext  前後の向き trueで次 falseで前
	 */
	private void setFocusToFocusableComponentAfter(
		Component component,
		boolean tabToNext) {
		ExecutableInterface nextComp = null;

		// When the manager has a pending after-component, that component's controller decides
		// whether focus may move: refusal cancels the move, and acceptance clears the controller's
		// pending entry.
		if (manager != null) {
			if (manager.managers.isAfterExecuteWhenFocusGainedBefore()) {
				nextComp = manager.getNextAfterComponent();
				if (nextComp != null) {
					if (!nextComp.getControler().isRequestFocus(manager, nextComp)) {
						return;
					} else {
						nextComp.getControler().setNextAfterComponent(
							manager,
							null);
					}
				}
			}
		}

		Component nextComponent =
			getFocusableComponentAfter(component, focusRoot, tabToNext);

		// If traversal lands on the pending component, it is registered with the manager again and
		// its value is unformatted, and no focus request is made.
		if (nextComponent == nextComp) {
			manager.setNextAfterComponent(nextComp);
			AbstractComponentControler.setUnFormatValue(nextComp);
			return;
		}

		// On a normal move, the step is recorded in the history and focused later, and then the
		// manager's pending component is cleared.
		focusComponent(component, nextComponent);

		if (manager != null) {
			manager.setNextAfterComponent(null);
		}
	}

	/**
	 * 現在のフォーカスから指定方向へフォーカス可能な次のコンポーネントを取得する
	 *
	 * @param component  指定のコンポーネント
	 * @param cycleRoot  ルートコンテナ
	 * @param forward  前後の向き trueで次 falseで前
	 *
	 * @return Component この状態から次に表示され得るコンポーネント
	 */
	public Component getFocusableComponentAfter(
		Component component,
		Container cycleRoot,
		boolean forward) {
		// rollbackReached marks that a step came back to the reference component, and pass counts
		// arrivals at the enclosing window; the loop ends on the first candidate that is visible,
		// enabled and focus-traversable.
		boolean rollbackReached = false;
		boolean hasBeenGood = false;
		Component focusableComponent = component;
		int pass = 0;
		// frameAfter is the window that holds the component, or null when the component has no
		// focus root.
		Container frameAfter = getParentFrame(getFocusRoot(component));

		do {
			if (forward) {
				focusableComponent =
					getNextComponent(
						focusableComponent,
						cycleRoot,
						true);
				if (focusableComponent.isVisible()
					&& focusableComponent.isEnabled()
					&& focusableComponent.isFocusTraversable()) {
					hasBeenGood = true;
				}
			} else { //BACK
				// Backward steps start from the combo box rather than its button, and the
				// candidate is mapped the same way after the test below.
				focusableComponent =
					getPreviousComponent(
						changeComponent(focusableComponent),
						cycleRoot);
				if (focusableComponent.isVisible()
					&& focusableComponent.isEnabled()
					&& focusableComponent.isFocusTraversable()) {
					hasBeenGood = true;
				}
				focusableComponent = changeComponent(focusableComponent);
			}

			// Once the walk has come back around, null, labels, panels and frames are replaced by
			// the window, and any other candidate is returned at once, whether or not it passed
			// the test above.
			if (rollbackReached) {
				if (focusableComponent == null
					|| focusableComponent instanceof JLabel
					|| focusableComponent instanceof JPanel
					|| focusableComponent instanceof JFrame) {
					focusableComponent = frameAfter;
				} else {
					return focusableComponent;
				}
			}
			if (component == focusableComponent) {
				rollbackReached = true;
			}

			// The first arrival at the window is counted, and the second ends the search with the
			// window itself.
			if (focusableComponent == frameAfter) {
				if (pass >= 1) {
					return focusableComponent;
				}
				pass++;
			}

			// While pass is 1, the reference moves along with each candidate, so a later step that
			// fails to move sets rollbackReached.
			if (pass == 1) {
				component = focusableComponent;
			}
		} while (!hasBeenGood);

		return focusableComponent;
	}

	/**
	 * 次のコンポーネントの取得
	 *
	 * @param component  現在のコンポーネント
	 * @param cycleRoot  ルートコンテナ
	 * @param descend 無条件で次のコンポーネントの先頭に移動する
	 *
	 * @return Component 次のコンポーネント
	 */
	private Component getNextComponent(
		Component component,
		Container cycleRoot,
		boolean descend) {
		Component nextComp = null;

		if (component == null) {
			return getFirstComponent((Container) component);
		}

		// A visible container with children is entered at its first child, unless it is a
		// JComponent that manages its own focus.
		if (descend
			&& component.isVisible()
			&& (!(component instanceof JComponent)
				|| !((JComponent) component).isManagingFocus())
			&& component instanceof Container
			&& ((Container) component).getComponentCount() > 0) {
			return getFirstComponent((Container) component);
		}

		Container parent = component.getParent();
		if ((nextComp = getComponentAfter(parent, component)) != null) {
			return nextComp;
		}

		// Running off the end of the root returns the root itself, which acts as a wrap marker for
		// callers.
		if (parent == cycleRoot) {
			return cycleRoot;
		}

		// The search climbs to the parent with descend false, so the parent is not entered again
		// and its next sibling is taken.
		return getNextComponent(parent, cycleRoot, false);
	}

	/**
	 * 前のコンポーネントの取得
	 *
	 * @param component  現在のコンポーネント
	 * @param container  ルートコンテナ
	 *
	 * @return Component 前のコンポーネント
	 */
	private Component getPreviousComponent(
		Component component,
		Container container) {
		Container parent = component.getParent();
		Component previousComponent;

		// At the root, the walk wraps to the root's deepest last descendant.
		if (component == container) {
			return getDeepestLastComponent(container);
		}

		previousComponent = getComponentBefore(parent, component);

		// A previous sibling is entered at its deepest last descendant; with no previous sibling,
		// the parent itself comes before.
		if (previousComponent != null) {
			return getDeepestLastComponent(previousComponent);
		}
		return parent;
	}

	/**
	 * 最後の子コンポーネントの取得
	 *
	 * @param component  現在のコンポーネント
	 *
	 * @return Component 最後の子コンポーネント
	 */
	private Component getDeepestLastComponent(Component component) {
		// The walk keeps descending into the last child while the component is a visible container
		// with children that does not manage its own focus.
		if (component.isVisible()
			&& (((component instanceof JComponent)
				&& !((JComponent) component)
					.isManagingFocus())
				|| !(component instanceof JComponent))
			&& component instanceof Container
			&& ((Container) component).getComponentCount() > 0) {
			return getDeepestLastComponent(
				getLastComponent((Container) component));
		}
		return component;
	}

	/**
	 * タブを選択状態にします。
	 */
	public void setSelectedTab(Container comp) {
		// parent trails cont by one level, so each JTabbedPane ancestor selects its direct child
		// on the path. For example, comp inside panel P on tab pane T gives
		// T.setSelectedComponent(P), and nested tab panes are all selected.
		Container parent = comp;
		Container cont = comp.getParent();

		while (cont != null) {
			if (cont instanceof JTabbedPane) {
				((JTabbedPane) cont).setSelectedComponent(parent);
			}
			parent = cont;
			cont = cont.getParent();
		}
	}

	/**
	 * 親フレームの取得を行います。
	 *
	 * @param comp  現在のコンポーネント
	 *
	 * @return Container 親フレーム
	 */
	private Container getParentFrame(Container comp) {
		Container focusRoot = comp;
		Container cont = comp;

		// Returns the nearest Window or Dialog, starting with comp itself; a null comp, or no such
		// ancestor, gives null.
		while (cont != null) {
			if (cont instanceof Window || cont instanceof Dialog) {
				return cont;
			}
			cont = cont.getParent();
		}

		return null;
	}

	/**
	 * コンテナの一番最初のコンポーネントをフォーカス用に 取得を行います。
	 */
	public JComponent getFirstFocus(Container jp) {
		try {
			// The search steps forward from jp's first component within jp; any failure, including
			// a result that is not a JComponent, gives null.
			return (
				JComponent) getFocusableComponentAfter(
					getFirstComponent(jp),
					jp,
					true);
		} catch (Throwable t) {
			return null;
		}

	}

	/**
	 * 格納場所変更のあるコンポーネントので適切な
	 * オブジェクトへ変更を行います。
	 */
	private Component changeComponent(Component comp) {
		// The arrow button of a combo box is replaced by the combo box, so focus decisions are
		// made on the combo box.
		if (comp instanceof BaseComboBoxButton) {
			return ((BaseComboBoxButton) comp).getComboBox();
		} else {
			return comp;
		}
	}

	/**
	 * Overrides the frame that selects custom or default traversal until the next key event
	 * recomputes it.
	 */
	public void setFrame(Container container) {
		this.frame = container;
	}

}
