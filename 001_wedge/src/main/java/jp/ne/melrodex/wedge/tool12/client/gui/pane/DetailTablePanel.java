/*
 * Shows a ListElement in a DetailTable inside a scroll pane, with a view-name label and a
 * ToolBarPanel above it. Most IPane and IFocusPanel calls are forwarded to the table.
 * setTableActions fills the toolbar from a ViewPolicy's six menus and binds any sort action to the
 * table's ACTION_SORT key. The table's selection listener asks the toolbar to refresh which
 * actions are enabled.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.pane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.ne.melrodex.wedge.tool12.client.command.action.TableSortAction;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTableActionKeyInfo;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyListElement;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 明細テーブルのペイン。見出し、ツールバー、明細テーブルを持つ。
 */
public class DetailTablePanel extends JPanel implements IPane, IFocusPanel {

	private static final long serialVersionUID = 1L;

	private DetailTable table = null;

	private ToolBarPanel toolBarPanel = new ToolBarPanel();

	private JLabel viewName = new JLabel();

	public DetailTablePanel(IProgramManager pm) {
		super(new BorderLayout());
		table = new DetailTable();
		// Both the table and its model get the program manager, and setParentCard does the same
		// for the card.
		table.setProgramManager(pm);
		table.getTableModel().setProgramManager(pm);
		JPanel north = new JPanel(new BorderLayout());
		north.add(viewName, BorderLayout.WEST);
		north.add(toolBarPanel, BorderLayout.EAST);
		add(north, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		// Each selection change re-runs canDo on every toolbar action, so the buttons follow the
		// selected rows.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				toolBarPanel.updateDoState();
			}
		});
	}

	public DetailTable getTable() {
		return table;
	}

	public ToolBarPanel getToolBarPanel() {
		return toolBarPanel;
	}

	public void setParentCard(CardImpl card) {
		table.setParentCard(card);
		table.getTableModel().setParentCard(card);
	}

	public void setViewName(String name) {
		viewName.setText(name);
	}

	public void setViewPolicy(ViewPolicyListElement policy) {
		table.setViewPolicy(policy);
	}

	/**
	 * 表示方針のメニュー(追加、挿入、削除、上へ、下へ、その他)のテーブルアクションをツールバーに並べます。
	 * ソートのアクションは、列見出しのクリックが呼ぶテーブルのアクション(ACTION_SORT)にもなります。
	 */
	public void setTableActions(ViewPolicy policy, CardImpl card, IProgramManager pm)
			throws InstantiationException, IllegalAccessException {
		// Clearing the toolbar first means that calling this again replaces the buttons instead of
		// adding to them.
		toolBarPanel.removeAll();
		StaticImage img = StaticImage.getInstance();
		// The two arrays are matched by index: add, insert, delete, row up, row down, then other.
		// The icon at index i belongs to the menu at index i.
		Class[][] menus = {policy.getMenuAdd(), policy.getMenuInsert(), policy.getMenuDelete(),
				policy.getMenuRowUp(), policy.getMenuRowDown(), policy.getMenuOther()};
		Icon[] icons = {img.getAddButtonImage(), img.getInsertButtonImage(), img.getDeleteImage(),
				img.getRowUpButtonImage(), img.getRowDownButtonImage(), img.getToolButtonImage()};
		for (int i = 0; i < menus.length; i++) {
			// A menu that is missing or empty gets no button at all.
			if (menus[i] == null || menus[i].length == 0)
				continue;
			// If several TableSortAction instances appear, each one overwrites the ACTION_SORT
			// entry, so the last one found is the one the header click calls.
			for (Action a : toolBarPanel.addButtonToToolBar(icons[i], menus[i], table, card, pm).getActions()) {
				if (a instanceof TableSortAction)
					table.getActionMap().put(DetailTableActionKeyInfo.ACTION_SORT, a);
			}
		}
		// The buttons change after the panel may already be shown, so the layout and painting are
		// redone.
		toolBarPanel.revalidate();
		toolBarPanel.repaint();
	}

	public void updateDoState() {
		toolBarPanel.updateDoState();
	}

	public IElement getElement() {
		return table.getElement();
	}

	public void setElement(IElement element) {
		// Any element that is not a ListElement throws ClassCastException here.
		table.setElement((ListElement) element);
	}

	public IElement getSelectedElement() {
		return table.getSelectedElement();
	}

	public IElement[] getSelectedElements() {
		return table.getSelectedElements();
	}

	public IAttribute getSelectedAttribute() {
		return table.getSelectedAttribute();
	}

	public void setValueAtSelectedAttribute(IAttribute attribute) {
		table.setValueAtSelectedAttribute(attribute);
	}

	/**
	 * Returns false, without changing the selection, when no list is set or the element is not
	 * found in it.
	 */
	public boolean setSelectListElementAt(IElement element) {
		if (table.getElement() == null)
			return false;
		int row = table.getElement().indexOf(element);
		if (row < 0)
			return false;
		// Selects just that row, then scrolls so that its first cell comes into view.
		table.getSelectionModel().setSelectionInterval(row, row);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
		return true;
	}

	/**
	 * This pane has no menu of its own.
	 */
	public JMenu getPaneMenu() {
		return null;
	}

	/**
	 * The event is ignored. Any cell being edited is committed through stopCellEditing.
	 */
	public void editingStopped(AWTEvent e) {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	public void dispose() {
		table.dispose();
	}
}
