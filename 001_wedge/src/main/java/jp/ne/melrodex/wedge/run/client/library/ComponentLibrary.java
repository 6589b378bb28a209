/*
 * Static Swing helpers: finding the owning Manager by walking up a component's parents, requesting
 * focus after selecting every enclosing tab, and selecting all text in text fields and editable
 * combo boxes. Focus requests go to ComponentLibrary15 when WedgeMain.isJDK15 is true.
 */
package jp.ne.melrodex.wedge.run.client.library;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.run.client.component.combobox.DefaultComboBox;
import jp.ne.melrodex.wedge.run.client.component.combobox.FormattedEditorComboBox;
import jp.ne.melrodex.wedge.run.client.component.text.DefaultFormattedTextField;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.frame.WedgeDialog;
import jp.ne.melrodex.wedge.run.client.frame.WedgeFrame;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;

public class ComponentLibrary {
	/**
	 * コンポーネントの持つManagerインスタンスを取得する
	 * @return  マネージャーインスタンス
	 */
	public static Manager getManager(Object component) {
		// Recurses up the parent chain until a ComponentInterface, WedgeFrame or WedgeDialog is
		// found; running out of parents returns null.
		if (component == null) {
			return null;
		} else if (component instanceof ComponentInterface) {
			return ((ComponentInterface)component).getManager();
		} else if (component instanceof WedgeFrame) {
			return ((WedgeFrame)component).getManager();
		} else if (component instanceof WedgeDialog) {
			return ((WedgeDialog)component).getManager();
		}else {
			return getManager(((Component)component).getParent());
		}
	}
	/**
	 * コンポーネントにフォーカスを要求する
	 * (コンテナの場合は、それを覆うタブを選択状態にする)
	 * @param component フォーカス要求を出すコンポーネントインスタンス
	 * @return フォーカス要求の結果
	 */
	public static boolean requestFocus(Component component) {
		if (component == null) {
			return false;
		}

		if (WedgeMain.isJDK15()) {
			return ComponentLibrary15.requestFocus(component);
		}

		// Enclosing tabs are selected first so the component can become showing; off the event
		// thread that selection is only queued.
		if (component instanceof Container) {
			setSelectedTab((Container)component);
		}

		if (component instanceof ComponentInterface) {
			return ((ComponentInterface)component).requestFocusNow();
		}

		return component.requestFocusInWindow();
	}

	/**
	 * コンテナを覆うタブを全部チェックして、選択状態にする
	 */
	public static void setSelectedTab(final Container container) {
		if (container == null) {
			return;
		}

		Container parent = null;
		Container now = container;
		parent = container.getParent();
		// Walks from the container to the root and, at every JTabbedPane ancestor, selects the
		// child that leads down to the container. For a panel in tab B of a pane that itself sits
		// in tab A, B is selected, then A.
		while (parent != null) {
			if (parent instanceof JTabbedPane) {
				final JTabbedPane tab = (JTabbedPane)parent;
				if (tab.getSelectedComponent() != now) {
					final Container c = now;
					// On the event thread the switch is made at once; elsewhere it is queued on
					// the event thread and has not happened yet when this method returns.
					if (SwingUtilities.isEventDispatchThread()) {
						tab.setSelectedComponent(c);
					} else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							tab.setSelectedComponent(c);
						}
					});
					}
				}

			}

			now = parent;
			parent = parent.getParent();
		}
	}
	/**
	 * Starts one level higher than the Container overload: the parent is the first node matched
	 * against tab selections, so the component itself is never selected as a tab.
	 */
	public static void setSelectedTab(Component component) {
		if (component == null) {
			return;
		}

		setSelectedTab(component.getParent());
	}
	/**
	 * コンポーネントの中身を全選択する
	 *
	 * @param comp    コンポーネント
	 */
	public static void setSelectAll(final Component comp) {
		// Checks run in this order and the first match wins. Formatted fields and formatted-editor
		// combos are selected later on the event thread, other text components and DefaultComboBox
		// at once; combos only when editable and enabled.
		if (comp instanceof DefaultFormattedTextField) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					((DefaultFormattedTextField)comp).selectAll();
				}
			});
			return;
		}
		if (comp instanceof FormattedEditorComboBox) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JComboBox combo = (JComboBox)comp;
					if (combo.isEditable() && combo.isEnabled()) {
						combo.getEditor().selectAll();
					}
				}
			});
		}else if (comp instanceof JTextComponent) {
			((JTextComponent)comp).selectAll();
		}else if (comp instanceof DefaultComboBox) {
			JComboBox combo = (JComboBox)comp;
			if (combo.isEditable() && combo.isEnabled()) {
				combo.getEditor().selectAll();
			}
		}
	}
}
