/*
 * Collects the reference candidates for an item-reference cell editor. getCandidates looks up each
 * configured list name among the document root's children and joins the members of those lists
 * into one new list.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.camc;

import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.AbstractReferenceAttributeEditor;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * アイテム参照(ItemRef)のセルエディタ。候補はフレームのアイテムとプロセスブロック。
 */
public class ItemRefEditor extends AbstractReferenceAttributeEditor {

	private static final long serialVersionUID = 1L;

	/**
	 * Default list names, searched in this order, so every ITEMS entry comes before any
	 * PROCESSBLOCK entry in the candidates.
	 */
	private String[] names = { "ITEMS", "PROCESSBLOCK" };

	public ItemRefEditor() {
	}

	/** 候補を文書のリスト NAMES から取る(ルール・取引の参照では RULES と TRANS) */
	public ItemRefEditor(String[] names) {
		// The array is stored as given and must not be null, because getCandidates reads its
		// length.
		this.names = names;
	}

	protected List<IElement> getCandidates(IRootElement root) {
		List<IElement> list = new ArrayList<IElement>();
		// With no document there is nothing to offer, so the result is an empty, modifiable list.
		if (root == null)
			return list;
		for (int i = 0; i < names.length; i++) {
			// A name whose child is missing or is not a ListElement is skipped. Entries that
			// appear in more than one list are added once per list.
			if (root.getChildAt(names[i]) instanceof ListElement)
				list.addAll((ListElement) root.getChildAt(names[i]));
		}
		return list;
	}
}
