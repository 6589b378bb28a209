/*
 * Execute-timing rows link an item, table or frame event to a client rule or transaction. On
 * import, the EXECUTE_TIMING code picks the owner and the list the row joins, and CRULE_ID or
 * CTRAN_ID picks the target. On export, the parent list and the target are written back into those
 * same fields, using LISTS as the shared index.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.AbstractExecutableRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * 動作タイミング(CS_EXECUTE_TIMING)。
 */
public class ExecuteTiming extends RecordElement {

	public static final String EXECUTABLE = "EXECUTABLE";

	/** EXECUTE_TIMING の値(NameMaster.ExecuteTiming)ごとの、入るリスト: 1,2 アイテム、3,4 テーブル、5-8 フレーム */
	private static final String[] LISTS = { null, "CHILD_BEFORES", "CHILD_AFTERS", "CHILD_CLICKS", "CHILD_DCLICKS",
			"ONLOADS", "ONCLOSES", "ONOPENS", "ONDISPOSES" };

	public ExecuteTiming() {
		createAndAddAttribute(AbstractExecutableRef.class, EXECUTABLE);
	}

	private String value(String field) {
		return getAttribute(field) instanceof SimpleAttribute ? ((SimpleAttribute) getAttribute(field)).getValue() : null;
	}

	/**
	 * 読み込んだ行は、EXECUTE_TIMING の値のリスト(ITEM_ID のアイテム、TABLE_ID のテーブル、フレーム)に入り
	 * (画面で作った行と同じ形)、CRULE_ID のルールか CTRAN_ID の取引を EXECUTABLE で参照する(ランタイムと同じ順)。
	 */
	public void importRef2(IRootElement root, MapList roots) {
		int t = 0;
		try {
			// A missing or non-numeric code leaves t at 0, so the row joins no list and takes the
			// superclass import.
			t = Integer.parseInt(value("EXECUTE_TIMING"));
		} catch (NumberFormatException e) {
		}
		// Codes 1 and 2 look up the item by ITEM_ID, codes 3 and 4 the table by TABLE_ID, and
		// higher codes use the root. For example, code 3 resolves to the table's CHILD_CLICKS
		// list.
		Object owner = t <= 2 ? roots.get(value("ITEM_ID")) : t <= 4 ? roots.get(value("TABLE_ID")) : root;
		Object list = owner instanceof IElement && t > 0 && t < LISTS.length ? ((IElement) owner).getChildAt(LISTS[t]) : null;
		// A row that already has a parent is not added again. A code past the end of LISTS, or an
		// owner that lacks the list, also falls back to the superclass import.
		if (list instanceof ListElement && getParent() == null)
			((ListElement) list).add(this);
		else
			super.importRef2(root, roots);
		Object e = roots.get(value("CRULE_ID"));
		// The rule wins when CRULE_ID resolves to a ClientRule. Otherwise CTRAN_ID is tried, and a
		// result that is not executable leaves EXECUTABLE null.
		if (!(e instanceof ClientRule))
			e = roots.get(value("CTRAN_ID"));
		addAttributeAndTerminateOld(EXECUTABLE, AttributeBuilder.getInstance().createAttribute(AbstractExecutableRef.class,
				e instanceof AbstractExecutable ? e : null));
	}

	/**
	 * 参照するルール・取引を、ランタイムが読む TYPE(1 ルール、2 取引)、CRULE_ID、CTRAN_ID に書き、入っているリストを
	 * EXECUTE_TIMING に、その持ち主(アイテム・テーブル)を ITEM_ID / TABLE_ID に書いてから書き出す(読むときと同じ対応)。
	 */
	public void export11(Writer out, IRootElement root) throws IOException {
		// The code is the parent list's index in LISTS; for example, a row in ONOPENS exports 7.
		// Outside a listed parent the index is -1 and the stored fields are kept.
		int t = getParent() instanceof ListElement ? Arrays.asList(LISTS).indexOf(((ListElement) getParent()).getName()) : -1;
		if (t > 0) {
			set("EXECUTE_TIMING", String.valueOf(t));
			// The list's parent is the owning item or table. Frame codes 5 to 8 write no owner ID.
			if (t <= 4)
				set(t <= 2 ? "ITEM_ID" : "TABLE_ID", getParent().getParent().getId().getValue());
		}
		IElement e = getAttribute(EXECUTABLE) instanceof ReferenceAttribute ? ((ReferenceAttribute) getAttribute(EXECUTABLE)).getValue() : null;
		// A rule exports TYPE 1 with CRULE_ID, anything else TYPE 2 with CTRAN_ID, and the unused
		// ID is written as 0.
		if (e != null) {
			set("TYPE", e instanceof ClientRule ? "1" : "2");
			set("CRULE_ID", e instanceof ClientRule ? e.getId().getValue() : "0");
			set("CTRAN_ID", e instanceof ClientRule ? "0" : e.getId().getValue());
		}
		super.export11(out, root);
	}

	private void set(String field, String v) {
		// An existing simple attribute is updated in place; otherwise a new one replaces whatever
		// was there.
		if (getAttribute(field) instanceof SimpleAttribute)
			((SimpleAttribute) getAttribute(field)).setValue(v);
		else
			addAttributeAndTerminateOld(field, AttributeBuilder.getInstance().createSimpleAttribute(v));
	}
}
