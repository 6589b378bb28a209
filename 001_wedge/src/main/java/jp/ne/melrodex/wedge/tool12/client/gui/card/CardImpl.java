/*
 * A card is a panel owning a tree pane, a detail-table pane and, created on demand, a tab pane of
 * child cards, one per opened document. initialize must run first: it builds both panes and wires
 * tree selection to showInTable. showInTable puts the selected list, or for a non-list element the
 * first pane child its view policy gives, into the table. It rebuilds the table's columns when
 * that list's policy differs from the table's. Child cards are RootCards kept in insertion order,
 * keyed by element, and each tab change is reported to the main frame's stateChanged.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.card;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.IPane;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.TreePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyCollecter;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyListElement;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * コンソールの表示単位 (ツリーとテーブルのペイン) 。
 * ツリーで選んだ要素のリストをテーブルに出し、文書(ルート要素)は子カードのタブに開く。
 */
public class CardImpl extends JPanel {

	private static final long serialVersionUID = 1L;

	private CardImpl parentCard = null;
	private RootCard rootCard = null;

	/**
	 * Set by initialize and null until then. Like the other transient fields, it is left out when
	 * the panel is serialized.
	 */
	protected transient IProgramManager programManager = null;
	protected transient ViewPolicy viewPolicy = null;
	private transient IElement element = null;

	private TreePanel paneTree = null;
	private IPane paneTable = null;
	/**
	 * Panes by name, "TREE" then "TABLE", in the order added; setSelectedPaneElementView scans
	 * them in that order.
	 */
	private transient MapList<IPane> paneChildren = new MapList<IPane>();

	/** 文書ごとの子カード */
	private transient Map<IElement, CardImpl> childCards = new LinkedHashMap<IElement, CardImpl>();
	/**
	 * Created by the first getChildTabs call, so a card that never opens a document has no tab
	 * pane.
	 */
	private JTabbedPane childTabs = null;

	public CardImpl() {
		super(new BorderLayout());
	}

	/**
	 * ツリーとテーブルのペインを作ります。
	 */
	public void initialize(ViewPolicy policy, IProgramManager pm) {
		this.viewPolicy = policy;
		this.programManager = pm;
		paneTree = new TreePanel();
		// Every tree selection change refreshes the table. A cleared selection passes null, which
		// showInTable ignores.
		paneTree.getTree().addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				showInTable(paneTree.getSelectedElement());
			}
		});
		DetailTablePanel table = new DetailTablePanel(pm);
		table.setParentCard(this);
		paneTable = table;
		paneChildren.addElement("TREE", paneTree);
		paneChildren.addElement("TABLE", paneTable);
	}

	/**
	 * 要素(リストでなければ表示方針の最初のペインの子)をテーブルに出します。
	 */
	protected void showInTable(IElement e) {
		// Only a DetailTablePanel can show a list here; otherwise the table is left as it is.
		if (e == null || !(paneTable instanceof DetailTablePanel))
			return;
		IElement list = e;
		if (!(list instanceof ListElement)) {
			ViewPolicy p = ViewPolicyCollecter.getViewPolicy(e);
			// Example: selecting a non-list element whose policy has two pane children shows child
			// 0 in the table. With no policy or no pane children, nothing is shown.
			list = (p != null && p.getPaneChildCount(e) > 0) ? p.getPaneChild(e, 0) : null;
		}
		if (!(list instanceof ListElement))
			return;
		DetailTablePanel t = (DetailTablePanel) paneTable;
		ViewPolicy lp = ViewPolicyCollecter.getViewPolicy(list);
		// Selecting another list with the same policy skips this block and keeps the current
		// columns and actions.
		if (lp instanceof ViewPolicyListElement && t.getTable().getViewPolicy() != lp) {
			// the table builds its columns only while it has none: a list of another policy gets its own
			javax.swing.table.TableColumnModel columns = t.getTable().getColumnModel();
			while (columns.getColumnCount() > 0)
				columns.removeColumn(columns.getColumn(0));
			t.setViewPolicy((ViewPolicyListElement) lp);
			try {
				// A failure to install the table actions is only logged as a warning, and the list
				// is still shown below.
				t.setTableActions(lp, this, programManager);
			} catch (Exception ex) {
				Log.log(Level.WARNING, ex);
			}
		}
		t.setElement(list);
	}

	protected JTabbedPane getChildTabs() {
		if (childTabs == null) {
			childTabs = new JTabbedPane();
			// Each tab switch tells the main frame which child card is now selected, or null once
			// no tab is left.
			childTabs.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (programManager != null && programManager.getMainFrame() != null)
						programManager.getMainFrame().stateChanged(getSelectChildCard());
				}
			});
		}
		return childTabs;
	}

	public CardImpl getParentCard() {
		return parentCard;
	}

	public void setParentCard(CardImpl parentCard) {
		this.parentCard = parentCard;
	}

	public void setRootCard(RootCard rootCard) {
		this.rootCard = rootCard;
	}

	/** 一番上のカード */
	public RootCard getRootCard() {
		// A card whose root card was set returns it directly. Otherwise the loop walks up the
		// parentCard links and yields null if no ancestor is a RootCard.
		if (rootCard != null)
			return rootCard;
		CardImpl c = this;
		while (c != null && !(c instanceof RootCard))
			c = c.parentCard;
		return (RootCard) c;
	}

	public ViewPolicy getViewPolicy() {
		return viewPolicy;
	}

	/** テーブルのペイン */
	public IPane getPaneTable() {
		return paneTable;
	}

	/** ツリーのペイン */
	public TreePanel getPaneTree() {
		return paneTree;
	}

	public MapList getPaneChildren() {
		return paneChildren;
	}

	/** カードが表示している要素 */
	public IElement getRootElement() {
		return element;
	}

	/** カードに表示する要素を設定します。 */
	public void setElement(IElement e) {
		this.element = e;
		// The table takes only a list or null. For a document element, only the tree is updated
		// and the table keeps its current content.
		if (paneTable != null && (e == null || e instanceof ListElement))
			paneTable.setElement(e);
		if (paneTree != null)
			paneTree.setElement(e);
	}

	/** 要素をペインで選択状態にします。 */
	public void setSelectedElement(IElement e) {
		// The tree is tried first; the table is asked only when the tree did not select the
		// element.
		if (paneTree != null && paneTree.setSelectListElementAt(e))
			return;
		if (paneTable != null)
			paneTable.setSelectListElementAt(e);
	}

	/** 文書(ルート要素)は子カードで表示します。 */
	public boolean isTreeView(IElement e) {
		return e instanceof IRootElement;
	}

	public CardImpl getChildCard(IElement e) {
		return childCards.get(e);
	}

	public List<CardImpl> getChildCard() {
		// Returns a copy, so callers can close cards while iterating over it, as clearChildCards
		// does.
		return new ArrayList<CardImpl>(childCards.values());
	}

	/** 選択されているタブの子カード(無ければ null) */
	public CardImpl getSelectChildCard() {
		if (childTabs == null || childTabs.getSelectedComponent() == null)
			return null;
		return (CardImpl) childTabs.getSelectedComponent();
	}

	/**
	 * 文書の子カードを作ってタブに加えます。
	 */
	public CardImpl createChildCard(IElement e) {
		// A view policy stored on the element itself takes precedence over the one looked up for
		// it.
		Object v = e.getValue(ViewPolicyCollecter.VIEW_POLICY);
		ViewPolicy policy = v instanceof ViewPolicy ? (ViewPolicy) v : ViewPolicyCollecter.getViewPolicy(e);
		// The tab title is the physical name's value, or the element's string form when it has no
		// physical name.
		RootCard card = new RootCard(String.valueOf(e.getPhysicalName() == null ? e : e.getPhysicalName().getValue()));
		card.setParentCard(this);
		// The card is its own root card. initialize must come before setElement, since setElement
		// reaches only panes that already exist.
		card.setRootCard(card);
		card.initialize(policy, programManager);
		card.setElement(e);
		// setChildrenView reuses an existing card for the element and calls this only when there
		// is none.
		childCards.put(e, card);
		getChildTabs().addTab(card.getCardViewName(), card);
		return card;
	}

	/**
	 * 文書の子カードを(無ければ作って)表示します。
	 */
	public CardImpl setChildrenView(IElement e) {
		CardImpl c = getChildCard(e);
		if (c == null)
			c = createChildCard(e);
		// A change of the selected tab fires the tab listener, which reports the card to the main
		// frame.
		getChildTabs().setSelectedComponent(c);
		return c;
	}

	/** 文書の子カードがあればそのタブを選びます。 */
	public void setSelectedChildElementView(IElement e) {
		CardImpl c = getChildCard(e);
		if (c != null)
			getChildTabs().setSelectedComponent(c);
	}

	/** 要素を表示しているペインがあればそれを選びます。 */
	public boolean setSelectedPaneElementView(IElement e) {
		// Compared by identity, so an equal but distinct element object is not matched.
		for (int i = 0; i < paneChildren.size(); i++) {
			if (paneChildren.get(i).getElement() == e)
				return true;
		}
		if (paneTree != null && paneTree.setSelectListElementAt(e)) {
			showInTable(e);
			return true;
		}
		return false;
	}

	/** 選択されている要素のパスを加えて返します。 */
	public ArrayList<IElement> getSelectChildElements(ArrayList<IElement> path) {
		// The card's own root element is left out, so only the selection beneath it is added, with
		// the tree's pick before the table's.
		if (paneTree != null && paneTree.getSelectedElement() != null
				&& paneTree.getSelectedElement() != getRootElement())
			path.add(paneTree.getSelectedElement());
		if (paneTable != null && paneTable.getSelectedElement() != null)
			path.add(paneTable.getSelectedElement());
		return path;
	}

	/** 子カードを閉じます。 */
	public boolean removeChildCard(CardImpl card) {
		IElement key = null;
		// Cards are matched by identity. If the same card were stored under several keys, the last
		// matching key is the one removed.
		for (Map.Entry<IElement, CardImpl> en : childCards.entrySet()) {
			if (en.getValue() == card)
				key = en.getKey();
		}
		// A card that is not a child of this card gives false and leaves the tabs untouched.
		if (key == null)
			return false;
		childCards.remove(key);
		getChildTabs().remove(card);
		return true;
	}

	/** 子カードをすべて閉じます。 */
	public void clearChildCards() {
		// Each card is unregistered and removed from the tabs before it is disposed.
		for (CardImpl c : getChildCard()) {
			removeChildCard(c);
			c.dispose();
		}
	}

	/** 編集中の子カードがあれば true */
	public boolean isEditing() {
		// A card counts as editing if any descendant does. RootCard overrides this with its own
		// flag, which ends the recursion.
		for (CardImpl c : childCards.values()) {
			if (c.isEditing())
				return true;
		}
		return false;
	}

	/** 要素の表示(ツリーとテーブル)を描き直す */
	public void reload() {
		// The tree is reloaded only when its model has a root, and a data change is fired only
		// when the table has a model.
		if (paneTree != null && paneTree.getTree().getTreeModel().getRoot() != null)
			paneTree.getTree().getTreeModel().reload();
		if (paneTable instanceof DetailTablePanel
				&& ((DetailTablePanel) paneTable).getTable().getTableModel() != null)
			((DetailTablePanel) paneTable).getTable().getTableModel().fireTableDataChanged();
	}

	public void clearSelection() {
		if (paneTree != null)
			paneTree.getTree().clearSelection();
		if (paneTable instanceof DetailTablePanel)
			((DetailTablePanel) paneTable).getTable().clearSelection();
	}

	/** ペインのアクションの状態を更新します。 */
	public void updateDoState() {
		if (paneTable instanceof DetailTablePanel)
			((DetailTablePanel) paneTable).updateDoState();
	}

	public void dispose() {
		if (paneTable instanceof DetailTablePanel)
			((DetailTablePanel) paneTable).dispose();
		// Child cards are forgotten here but not disposed; clearChildCards is the method that
		// disposes them.
		childCards.clear();
		element = null;
	}
}
