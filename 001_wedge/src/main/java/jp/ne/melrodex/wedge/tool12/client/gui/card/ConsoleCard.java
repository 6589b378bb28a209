/*
 * Top-level console card. After the base initialize, it gives the table the console's list policy.
 * A double-click on a row opens that document's details through the main frame. The table is laid
 * out above the tabs of opened documents. The tree pane built by the base class is not placed in
 * the layout, so documents are selected through the table.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.card;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractAmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyListElement;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * コンソール全体のカード。文書の一覧のテーブルと、開いた文書のタブを持つ。
 * 一覧の行をダブルクリックすると、その文書の詳細を読み込んで開く。
 */
public class ConsoleCard extends CardImpl {

	private static final long serialVersionUID = 1L;

	private final String name;

	public ConsoleCard(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void initialize(ViewPolicy policy, IProgramManager pm) {
		super.initialize(policy, pm);
		final DetailTablePanel table = (DetailTablePanel) getPaneTable();
		// Only a list policy configures the table; any other policy leaves it as the base class
		// built it.
		if (policy instanceof ViewPolicyListElement)
			table.setViewPolicy((ViewPolicyListElement) policy);
		table.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				IElement selected = table.getSelectedElement();
				// Only a double-click on a selected row opens anything, and only when the main
				// frame is an AbstractAmcFrame; single clicks do nothing.
				if (e.getClickCount() == 2 && selected != null
						&& programManager.getMainFrame() instanceof AbstractAmcFrame)
					((AbstractAmcFrame) programManager.getMainFrame()).getDetailInfo(selected);
			}
		});
		// The table goes on top and the child tabs below; this call is where the tab pane is
		// created.
		setComponent(new Container[] { table, getChildTabs() });
	}

	/**
	 * カードの部品を上から順に並べます(2つなら上下に分割)。
	 */
	public void setComponent(Container[] components) {
		// Earlier components are removed so that repeated calls replace the layout. An empty array
		// leaves the card empty.
		removeAll();
		if (components.length == 1) {
			add(components[0], BorderLayout.CENTER);
		} else if (components.length >= 2) {
			JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, components[0], components[1]);
			// The upper component starts 200 pixels high. Components past the second are ignored.
			split.setDividerLocation(200);
			add(split, BorderLayout.CENTER);
		}
		revalidate();
	}

	/** コンソールは一覧を表示し、ツリーは使わない */
	public void setElement(IElement e) {
		super.setElement(e);
	}

	/** 文書は一覧の行で選びます(見えないツリーで選ぶと、その文書の子がテーブルに出てしまう)。 */
	public void setSelectedElement(IElement e) {
		getPaneTable().setSelectListElementAt(e);
	}
}
