/*
 * Moves keyboard focus to a component after first walking up its parent chain and selecting each
 * enclosing JTabbedPane tab that is not already showing it. If a tab switch happened and the
 * component is visible but not yet showing, the focus request is deferred to the event dispatch
 * thread so that it runs after the tab change has taken effect.
 */
package jp.ne.melrodex.wedge.run.client.library;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;

import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * コンポーネントライブラリ
 */
public class ComponentLibrary15
{
	/**
	 * これを呼び出す前に setFocusable（true）は済んでいるものとする
	 */
	public static boolean requestFocus(final Component comp)
	{
		if(comp == null) return false;
		//	伝播
		boolean flag = false;
		// flag is true only when setSelectedTab actually switched at least one tab; a component
		// already on the selected tabs takes the direct path below.
		if(comp instanceof Container) flag = setSelectedTab((Container)comp);
		//	フラグが立って、HIDE状態だったら、SwingUtilities.invokeLater()を使用する
		if(flag && comp.isVisible() && !comp.isShowing())
		{
			javax.swing.SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if(comp instanceof ComponentInterface)
						{
							((ComponentInterface)comp).requestFocusNow();
						}
						else
						{
							comp.requestFocusInWindow();
						}
					}
				});
			// True here only means the request was queued, not that focus was gained.
			return true;
		}
		if(comp instanceof ComponentInterface)
		{
			return ((ComponentInterface)comp).requestFocusNow();
		}
		return comp.requestFocusInWindow();
	}
	/**
	 * 親を辿り、タブの中にあればそのタブを選択する
	 */
	public static boolean setSelectedTab(Container comp)
	{
		if(comp == null) return false;
		//	呼び出したコンポーネント
		Container lastComp = comp;
		//	その親
		Container parent = comp.getParent();
		boolean flag = false;
		//	親をずっと辿り、タブならばそのタブを選択する
		for(;parent != null;lastComp = parent,parent = parent.getParent())
		{
			if(parent instanceof javax.swing.JTabbedPane)
			{
				javax.swing.JTabbedPane tab = (javax.swing.JTabbedPane)parent;
				// lastComp is the child of this tab pane on the path from comp, so the check asks
				// whether that branch is already selected; for comp inside panel P, a tab of T,
				// lastComp is P when parent is T.
				if(tab.getSelectedComponent() != lastComp)
				{
					final Container selectedComp = lastComp;
					//	選択中のコンポーネントをクリアする
					KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
					tab.setSelectedComponent(selectedComp);
					flag = true;
				}
			}
		}
		return flag;
	}
}
