/*
 * Input/output row that points at an Item through its ITEM attribute. When the item is resolved,
 * export writes only the ID, parent ID, line number and ITEM_ID. Otherwise it falls back to the
 * generic record output. On import the row moves into its parent's CHILD_IN or CHILD_OUT list, and
 * the ITEM_ID it read becomes an ItemRef.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ItemRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * アイテムを参照する入出力レコード。
 */
public class IOElement extends RecordElement {

	public static final String ITEM = "ITEM";

	/** 1.1形式のレコード名の頭と、親(取引・ルール)のIDを入れるフィールド名 */
	private static final String[][] PARENT_ID_FIELDS = { { "CS_CTRAN_", "CTRAN_ID" }, { "CS_CRULE_", "CRULE_ID" } };

	/** 参照するアイテムは ItemRef(構造のツリーの表示、参照を付ける挿入がこの型で読み書きする) */
	public IOElement() {
		createAndAddAttribute(ItemRef.class, ITEM);
	}

	/**
	 * アイテムを参照する行は、ランタイムが読む1.1形式のフィールドで書き出す:
	 * ID、親のID、行番号、参照するアイテムのID。
	 */
	public void export11(Writer out, IRootElement root) throws IOException {
		// A row whose ITEM is not a reference, or whose reference points at nothing, is written
		// field by field like any record.
		if (!(getAttribute(ITEM) instanceof ReferenceAttribute) || ((ReferenceAttribute) getAttribute(ITEM)).getValue() == null) {
			super.export11(out, root);
			return;
		}
		// exportIOHead11 leaves the record open, so ITEM_ID and the closing tag are written here.
		exportIOHead11(out, PARENT_ID_FIELDS);
		exportAttribute11(out, getAttribute(ITEM), "ITEM_ID");
		out.write("</record>\n");
	}

	/**
	 * 読み込んだ行は、親のIDのフィールドが指す要素(取引・ルール)の入力(CHILD_IN)か出力(CHILD_OUT)に入り、
	 * ITEM_ID のアイテムを ITEM で参照する(画面で作った行と同じ形)。親がなければルートのリストに入る。
	 */
	public void importRef2(IRootElement root, MapList roots) {
		// With no parent found, RecordElement.importRef2 files the row in the root's list for its
		// class instead.
		ListElement list = getParentIOList(PARENT_ID_FIELDS, roots);
		if (list == null)
			super.importRef2(root, roots);
		else
			list.add(this);
		// The ITEM_ID text is the key into roots. A missing field, a missing entry or an entry
		// that is not an Item leaves ITEM as it was.
		Object item = getAttribute("ITEM_ID") instanceof SimpleAttribute
				? roots.get(((SimpleAttribute) getAttribute("ITEM_ID")).getValue()) : null;
		if (item instanceof Item)
			addAttributeAndTerminateOld(ITEM, AttributeBuilder.getInstance().createAttribute(ItemRef.class, (IElement) item));
	}
}
