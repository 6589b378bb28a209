/*
 * A card for one document. initialize places the tree and table side by side, optionally an
 * attribute table above them, and the task panel below. It then passes tree selections on to the
 * registered ChildSelectionListeners. The card also holds per-document state: the tab title, the
 * editing and read-only flags, and its own undo manager, which dispose discards.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.card;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.AttributeTable;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.TaskPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.client.undo.ToolUndoManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * 一つの文書 (ルート要素) を表示するカード。ツリー、テーブル、検査結果(タスク)のパネルと、
 * 文書の編集の取り消しを持つ。
 */
public class RootCard extends CardImpl {

	private static final long serialVersionUID = 1L;

	private String cardViewName;

	private boolean editing = false;

	private boolean readOnly = false;

	/**
	 * Undo history for this document alone, kept apart from the frame's view undo manager.
	 */
	private ToolUndoManager undoManager = new ToolUndoManager();

	private TaskPanel taskPanel = null;

	private AttributeTable attributeTable = null;

	/**
	 * Each tree selection is passed to these listeners; the list is cleared on dispose.
	 */
	private transient List<ChildSelectionListener> childViewListeners = new ArrayList<ChildSelectionListener>();

	public RootCard(String cardViewName) {
		this.cardViewName = cardViewName;
	}

	public void initialize(ViewPolicy policy, IProgramManager pm) {
		super.initialize(policy, pm);
		taskPanel = new TaskPanel(pm, this);
		// Relies on the base initialize having built the panes; the table pane is cast to
		// JComponent to be placed in the split.
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getPaneTree(),
				(JComponent) getPaneTable());
		// The tree starts 250 pixels wide.
		split.setDividerLocation(250);
		JComponent top = split;
		// a policy that names attribute editors shows the document's attributes above
		if (policy != null && policy.getAttributeEditor() != null) {
			attributeTable = new AttributeTable(policy, pm, this);
			top = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(attributeTable), split);
			((JSplitPane) top).setDividerLocation(120);
		}
		JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, taskPanel);
		// On resize, the upper part takes 80% of the extra height and the task panel 20%.
		main.setResizeWeight(0.8);
		add(main, BorderLayout.CENTER);
		// a new tree selection is told to the card's listeners (the OMC frame updates its actions)
		getPaneTree().getTree().addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				IElement chosen = getPaneTree().getNowTreeElement();
				// Iterates over a copy, so a listener may register further listeners without
				// breaking the loop.
				for (ChildSelectionListener l : new ArrayList<ChildSelectionListener>(childViewListeners)) {
					// a header only listed is read with its details first
					if (chosen != null && chosen != getRootElement() && !(chosen instanceof ListElement))
						l.childViewSetup(chosen, RootCard.this);
					// changeChildView runs for every listener on every selection event, even when
					// setup was skipped for the root, a list or an empty selection.
					l.changeChildView();
				}
			}
		});
	}

	public String getCardViewName() {
		return cardViewName;
	}

	public void setCardViewName(String cardViewName) {
		this.cardViewName = cardViewName;
	}

	public void setElement(IElement e) {
		super.setElement(e);
		// attributeTable exists only when the policy named attribute editors.
		if (attributeTable != null)
			attributeTable.setElement(e);
	}

	public IRootElement getRootElement() {
		// Throws ClassCastException if an element that is not an IRootElement was set on this
		// card.
		return (IRootElement) super.getRootElement();
	}

	public ToolUndoManager getUndoManager() {
		return undoManager;
	}

	public TaskPanel getTaskPanel() {
		return taskPanel;
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** 保存が済んだ: 編集中でなくなり、表示を描き直す */
	public void saveDone() {
		// The editing flag is cleared before the reload, so the parent's isEditing no longer
		// counts this card.
		setEditing(false);
		reload();
	}

	/** タブに載せる表示部品 */
	public Component getViewComponent() {
		return this;
	}

	public void addChildViewListener(ChildSelectionListener l) {
		childViewListeners.add(l);
	}

	/** 文書の表示を選んだ時の既定のフォーカス(ツリー) */
	public void defaultFocusSetting() {
		if (getPaneTree() != null)
			getPaneTree().getTree().requestFocusInWindow();
	}

	/** 表示している要素を選択します(ツリーを開く) */
	public void setSelectedElement(IElement e) {
		super.setSelectedElement(e);
	}

	public void dispose() {
		// Undo history is discarded and the task panel terminated before the base dispose forgets
		// the element.
		undoManager.discardAllEdits();
		if (taskPanel != null)
			taskPanel.terminate();
		childViewListeners.clear();
		super.dispose();
	}
}
