/*
 * Generic element for one 1.1-format record, used for known and unknown record names alike. The
 * constructor builds attributes and child lists from ElementDef. A static table chooses each child
 * list's row class by walking up the class hierarchy. import2 stores every field it reads, renamed
 * through a static field/attribute table, and remembers the field order. export11 then writes the
 * fields back in that order, followed by the child lists other than back-reference lists.
 * importRef2 files a parentless element into the root's list for its class, and two helpers place
 * IO rows under their rule or transaction.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.tool12.common.element.dmc.DataD;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.DataH;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.RecordD;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.RecordH;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcpTableH;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.TableD;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.TableDKey;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.TableH;
import jp.ne.melrodex.wedge.tool12.common.element.html.HtmlD;
import jp.ne.melrodex.wedge.tool12.common.element.html.HtmlH;
import jp.ne.melrodex.wedge.tool12.common.element.omc.BaseD;
import jp.ne.melrodex.wedge.tool12.common.element.omc.BaseH;
import jp.ne.melrodex.wedge.tool12.common.element.omc.DlcpD;
import jp.ne.melrodex.wedge.tool12.common.element.omc.DlcpH;
import jp.ne.melrodex.wedge.tool12.common.element.omc.NameD;
import jp.ne.melrodex.wedge.tool12.common.element.omc.NameH;
import jp.ne.melrodex.wedge.tool12.common.element.omc.RuleD;
import jp.ne.melrodex.wedge.tool12.common.element.omc.RuleH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopD;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopUser;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopUserClass;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.MenuD;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.MenuH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.ToolbarD;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.ToolbarH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.UserClassD;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.UserClassH;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorList;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * 1.1形式のレコード1件に対応する要素。
 * <ul>
 * <li>生成時に ElementDef の属性と子要素のリストを作る。</li>
 * <li>読み込んだフィールドは名前のまま属性として保持し、読み込んだ順に書き出す。</li>
 * <li>参照の解決(importRef2)では、ルート要素の自分のクラスのリストに自分を加える。</li>
 * </ul>
 * 未知のレコードもこのクラスで読み書きする。
 */
public class RecordElement extends ElementImpl {

	/** 1.1形式のレコード名 */
	private String recordName = null;

	/** 読み込んだフィールド名(読み込んだ順) */
	private List<String> fields11 = new ArrayList<String>();

	public RecordElement() {
		// Uses the runtime class, so a subclass such as Item finds these attributes already
		// present when its own constructor runs.
		String[] attrs = ElementDef.getInstance().getElementAttributes(getClass());
		for (int i = 0; i < attrs.length; i++) {
			// ID gets no attribute here, and the logical name, physical name and memo go through
			// their setters with empty strings. Every other name becomes a SimpleAttribute.
			if ("ID".equals(attrs[i]))
				continue;
			else if ("LOGICAL_NAME".equals(attrs[i]))
				setLogicalName("");
			else if ("PHYSICAL_NAME".equals(attrs[i]))
				setPhysicalName("");
			else if ("MEMO".equals(attrs[i]))
				setComment("");
			else
				createAndAddAttribute(SimpleAttribute.class, attrs[i]);
		}
		String[] childs = ElementDef.getInstance().getElementChilds(getClass());
		for (int i = 0; i < childs.length; i++) {
			// The null check means a list name repeated in ElementDef creates only one list.
			if (getChildAt(childs[i]) == null)
				createChild(getChildClass(childs[i]), childs[i]);
		}
	}

	/** 子要素のリストの要素クラス(「要素クラス名.リスト名」から) */
	private static final Hashtable<String, Class> CHILD_CLASSES = new Hashtable<String, Class>();

	/** 「要素クラス名.フィールド名」: 属性名、「要素クラス名#属性名」: フィールド名 */
	private static final Hashtable<String, String> FIELDS = new Hashtable<String, String>();

	private static void child(Class owner, String list, Class c) {
		// The key is the owner's class name, a dot and the list name; for example, Frame's input
		// list is keyed by Frame's class name followed by ".CHILD_IN".
		CHILD_CLASSES.put(owner.getName() + "." + list, c);
	}

	static {
		// Each row lists the owner, its input row class and its output row class; the last two
		// owners use SmcIOElement for both directions.
		Class[][] io = { { Frame.class, FrameIn.class, FrameOut.class },
				{ ClientRule.class, ClientRuleIn.class, ClientRuleOut.class },
				{ ClientTransaction.class, ClientTransactionIn.class, ClientTransactionOut.class },
				{ ServerTransaction.class, ServerTransactionIn.class, ServerTransactionOut.class },
				{ CallTransaction.class, CallTransactionIn.class, CallTransactionOut.class },
				{ ServerRule.class, ServerRuleIn.class, ServerRuleOut.class },
				{ ServerDataController.class, ServerDataControllerIn.class, ServerDataControllerOut.class },
				{ SmcRule.class, SmcRuleIn.class, SmcRuleOut.class },
				{ SmcDataController.class, SmcIOElement.class, SmcIOElement.class },
				{ SmcCallTransaction.class, SmcIOElement.class, SmcIOElement.class } };
		for (int i = 0; i < io.length; i++) {
			child(io[i][0], "CHILD_IN", io[i][1]);
			child(io[i][0], "CHILD_OUT", io[i][2]);
		}
		// Frame and Hamc share five lists. In both, PROPERTIES takes FrameProperty rows.
		Class[] docs = { Frame.class, Hamc.class };
		for (int i = 0; i < docs.length; i++) {
			child(docs[i], "ITEMS", Item.class);
			child(docs[i], "PROCESSBLOCK", ProcessBlock.class);
			child(docs[i], "RULES", ClientRule.class);
			child(docs[i], "TRANS", ClientTransaction.class);
			child(docs[i], "PROPERTIES", FrameProperty.class);
		}
		// All four of Frame's timing lists hold ExecuteTiming rows.
		String[] timings = { "ONLOADS", "ONOPENS", "ONCLOSES", "ONDISPOSES" };
		for (int i = 0; i < timings.length; i++)
			child(Frame.class, timings[i], ExecuteTiming.class);
		child(Frame.class, "COMPONENTS", Component.class);
		child(Frame.class, "GROUPS", Group.class);
		child(Frame.class, "TABLES", Table.class);
		child(Frame.class, "ORDERS", Order.class);
		child(Hamc.class, "EXECUTIONS", ExecutionH.class);
		child(ExecutionH.class, "CHILD", ExecutionD.class);
		child(Item.class, "CHILD_BEFORES", ExecuteTiming.class);
		child(Item.class, "CHILD_AFTERS", ExecuteTiming.class);
		child(Item.class, "CHILD_PROPERTIES", ItemProperty.class);
		child(ProcessBlock.class, "CHILD_AFTERS", ExecuteTiming.class);
		// Component's PROPERTIES list holds plain Property rows, unlike Frame's FrameProperty
		// rows.
		child(Component.class, "PROPERTIES", Property.class);
		child(Table.class, "CHILD_COLUMNS", TableColumn.class);
		child(Table.class, "CHILD_CLICKS", ExecuteTiming.class);
		child(Table.class, "CHILD_DCLICKS", ExecuteTiming.class);
		child(Table.class, "CHILD_PROPERTIES", TableProperty.class);
		child(Group.class, "CHILD_VALUES", GroupD.class);
		child(ServerSub.class, "CHILD_DC", ServerDataController.class);
		child(ServerSub.class, "CHILD_RULES", ServerRule.class);
		child(ServerSub.class, "CHILD_CALLTRANS", CallTransaction.class);
		child(ServerSub.class, "CHILD_TRANS", ServerTransaction.class);
		child(ServerSub.class, "SERVERDATAS", ServerData.class);
		child(Smc.class, "CHILD_DC", SmcDataController.class);
		child(Smc.class, "CHILD_RULES", SmcRule.class);
		child(Smc.class, "CHILD_CALLTRANS", SmcCallTransaction.class);
		child(Smc.class, "CHILD_TRANS", SmcTransaction.class);
		child(Smc.class, "SERVERDATAS", ServerData.class);
		child(ServerTransaction.class, "CHILD_DTABLES", DecisionTable.class);
		child(SmcTransaction.class, "CHILD_DTABLES", DecisionTable.class);
		child(DecisionTable.class, "CHILD", DecisionType.class);
		child(DecisionType.class, "CHILD", DecisionDlcp.class);
		// the OMC/PMC/DMC/HTML register headers' detail rows
		child(DesktopH.class, "CHILD", DesktopD.class);
		child(DesktopH.class, "CHILD_USER", DesktopUser.class);
		child(DesktopH.class, "CHILD_USER_CLASS", DesktopUserClass.class);
		child(MenuH.class, "CHILD", MenuD.class);
		child(ToolbarH.class, "CHILD", ToolbarD.class);
		child(UserClassH.class, "CHILD", UserClassD.class);
		child(DataH.class, "CHILD", DataD.class);
		child(RecordH.class, "CHILD", RecordD.class);
		child(TableH.class, "CHILD", TableD.class);
		child(TableH.class, "CHILD_KEY", TableDKey.class);
		child(HtmlH.class, "CHILD", HtmlD.class);
		child(NameH.class, "CHILD", NameD.class);
		child(BaseH.class, "CHILD", BaseD.class);
		child(DlcpH.class, "CHILD", DlcpD.class);
		child(RuleH.class, "CHILD", RuleD.class);
		// All four SQL lists of SqlDlcpTableH share SqlDlcp as their row class.
		String[] sqls = { "CHILD_INSERT", "CHILD_UPDATE", "CHILD_DELETE", "CHILD_QUERY" };
		for (int i = 0; i < sqls.length; i++)
			child(SqlDlcpTableH.class, sqls[i], SqlDlcp.class);
		// the record's field holding what the element keeps under another attribute name
		field(TableH.class, "RECORD_H_ID", "RECORD_H");
		// Example: reading TableH's field RECORD_H_ID stores it as attribute RECORD_H, and export
		// writes RECORD_H back as RECORD_H_ID.
		field(RecordD.class, "DATA_D_ID", "DATA_D");
		field(DesktopH.class, "MENU", "MENU_VISIBLE");
		field(DesktopH.class, "TOOLBAR", "TOOLBAR_VISIBLE");
		field(DesktopD.class, "TOOLTIP", "TOOLTIP_TEXT");
		field(DesktopD.class, "AUTOSTART", "AUTO_START");
		field(ToolbarD.class, "TOOLTIP", "TOOLTIP_TEXT");
	}

	/**
	 * One call registers both directions, so the field maps to the attribute on read and back to
	 * the field on write.
	 */
	private static void field(Class owner, String field, String attribute) {
		FIELDS.put(owner.getName() + "." + field, attribute);
		FIELDS.put(owner.getName() + "#" + attribute, field);
	}

	/** the name under which this element keeps field NAME of its record, or the record's field of attribute NAME (SEP '#') */
	private String rename(String name, String sep) {
		// Entries match only the exact runtime class, not its superclasses, unlike getChildClass.
		// A name with no entry passes through unchanged.
		String other = FIELDS.get(getClass().getName() + sep + name);
		return other != null ? other : name;
	}

	/**
	 * 子要素のリストに入る要素のクラス(新しい行を作るときに使う)。決まっていなければ RecordElement。
	 */
	protected Class getChildClass(String listName) {
		// Walks from the runtime class up to ElementImpl, so subclasses inherit their ancestors'
		// lists. A subclass of Frame asking for CHILD_IN misses under its own name, then finds
		// FrameIn under Frame.
		for (Class c = getClass(); c != null && c != ElementImpl.class; c = c.getSuperclass()) {
			Class child = CHILD_CLASSES.get(c.getName() + "." + listName);
			if (child != null)
				return child;
		}
		// Lists with no registered class fall back to RecordElement, which can read and write any
		// record.
		return RecordElement.class;
	}

	/** 属性を1.1形式で書き出すフィールド名(既定は属性名) */
	protected String getFieldName11(String attributeName) {
		return attributeName;
	}

	public String getRecordName() {
		// Without an explicit name, the builder's name for the class is used.
		return recordName != null ? recordName : ElementBuilder.getInstance().getRecordName(getClass());
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	/**
	 * 未知のフィールドは単純属性として取り込む。既存の単純属性には値だけを設定する。
	 */
	protected boolean import2(String name, String value, MapList roots) {
		// Renaming comes first, so fields11 and the attribute both use the element-side name;
		// export reverses it through '#'.
		name = rename(name, ".");
		// Each name is kept once, at the position where it was first read, which fixes its slot in
		// the export order.
		if (!fields11.contains(name))
			fields11.add(name);
		// The superclass gets the first chance at the field. When it accepts, no SimpleAttribute
		// is created, though the name stays in fields11.
		if (super.import2(name, value, roots))
			return true;
		IAttribute a = getAttribute(name);
		// An existing SimpleAttribute is updated in place. Otherwise, for example when a typed
		// reference attribute sits under the name, a new SimpleAttribute holding the raw text is
		// added under it.
		if (a instanceof SimpleAttribute)
			((SimpleAttribute) a).setValue(value);
		else
			addAttributeAndTerminateOld(name, AttributeBuilder.getInstance().createSimpleAttribute(value));
		// Every path returns true, so no field is ever refused.
		return true;
	}

	/**
	 * 自分の属性と、子要素のリスト(逆参照を除く)の要素を検査する。
	 */
	public boolean checkSevere(ErrorList errorList) {
		// Writing check && valid runs every list's check even after an earlier failure, so all
		// errors reach errorList.
		boolean valid = super.checkSevere(errorList);
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			IElement e = (IElement) i.next();
			if (e instanceof ListElement && !(e instanceof XrefElement))
				valid = checkSevereListElement((ListElement) e, errorList) && valid;
		}
		return valid;
	}

	/**
	 * 必須の属性と、子要素のリスト(逆参照を除く)の要素を検査する。
	 */
	public boolean checkWarning(ErrorList errorList) {
		// Same pattern as checkSevere: each non-back-reference list is checked whatever the
		// earlier results were.
		boolean valid = super.checkWarning(errorList);
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			IElement e = (IElement) i.next();
			if (e instanceof ListElement && !(e instanceof XrefElement))
				valid = checkWarningListElement((ListElement) e, errorList) && valid;
		}
		return valid;
	}

	/** 物理名を持つ要素は物理名が必須 */
	protected String[][] checkNotNullFields() {
		// Each inner pair is an attribute name and its code. Elements without a simple
		// PHYSICAL_NAME return null.
		if (getAttribute("PHYSICAL_NAME") instanceof SimpleAttribute)
			return new String[][] { { "PHYSICAL_NAME", "TCE0001" } };
		return null;
	}

	/**
	 * ルート要素の、自分のクラスを入れるリストに自分を加える。
	 */
	public void importRef2(IRootElement root, MapList roots) {
		// Skips a missing root, the root itself and any element that already has a parent. A
		// second call, or a row already placed by an IO parent, therefore adds nothing.
		if (root == null || root == this || getParent() != null)
			return;
		// Only RootElementImpl roots provide getListFor; under any other IRootElement the element
		// stays unplaced.
		if (root instanceof RootElementImpl)
			((RootElementImpl) root).getListFor(this).add(this);
	}

	/**
	 * 自分のレコードを書き出し、続けて子要素のリスト(逆参照を除く)を書き出す。
	 */
	public void export11(Writer out, IRootElement root) throws IOException {
		out.write("<record name=\"");
		out.write(getRecordName());
		out.write("\">\n");
		// Fields keep the order they were read in. An element built in the editor, with nothing
		// read, falls back to its attribute order.
		List<String> names = fields11;
		if (names.isEmpty()) {
			names = new ArrayList<String>();
			ListIterator i = attributes.listIterator();
			while (i.hasNext())
				names.add(((IAttribute) i.next()).getName());
		}
		for (String name : names) {
			IAttribute a = getAttribute(name);
			// a field read is written under its own name, an attribute under its column's
			String field = rename(names == fields11 ? name : getFieldName11(name), "#");
			// A missing attribute and a simple attribute go to the same writer. A non-simple
			// attribute writes its target when the value is an element, and an empty field
			// otherwise.
			if (a == null || a instanceof SimpleAttribute)
				exportAttribute11(out, a, field);
			else if (a.getValue() instanceof IElement)
				exportAttribute11(out, (IElement) a.getValue(), field);
			else
				exportAttribute11(out, "", field);
		}
		out.write("</record>\n");
		// Child lists follow the closing tag, so detail rows come after their header record in the
		// stream.
		exportChildren11(out, root);
	}

	/** 子要素のリスト(逆参照を除く)を書き出す */
	protected void exportChildren11(Writer out, IRootElement root) throws IOException {
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			IElement e = (IElement) i.next();
			// Each child writes through its own export11; an IOElement row with a resolved item,
			// for example, writes its compact form.
			if (!(e instanceof XrefElement))
				e.export11(out, root);
		}
	}

	/**
	 * 画面で作った入出力行の頭を書き出す: ID、親のID(PARENT_ID_FIELDS: 1.1形式のレコード名の頭と
	 * 親のIDを入れるフィールド名)、行番号。
	 */
	protected void exportIOHead11(Writer out, String[][] parentIdFields) throws IOException {
		// The record is left open; the caller writes its own fields and the closing tag, as
		// IOElement.export11 does.
		out.write("<record name=\"" + getRecordName() + "\">\n");
		exportAttribute11ID(out, this);
		for (int i = 0; i < parentIdFields.length; i++) {
			// The owner is the grandparent, since the row sits in a CHILD_IN or CHILD_OUT list
			// whose parent is the rule or transaction. A row named with the CS_CRULE_ prefix
			// writes its grandparent's ID under CRULE_ID. If the row has no list, or the list has
			// no parent, no parent ID is written.
			if (getRecordName().startsWith(parentIdFields[i][0]) && getParent() != null && getParent().getParent() != null)
				exportAttribute11(out, getParent().getParent(), parentIdFields[i][1]);
		}
		exportAttribute11Line(out, this);
	}

	/**
	 * 読み込んだ入出力行が入るリスト: 親のIDのフィールドが指す要素の入力(CHILD_IN)か出力(CHILD_OUT)。
	 * 親が読み込んだ中になければ null。
	 */
	protected ListElement getParentIOList(String[][] parentIdFields, MapList roots) {
		IElement parent = null;
		// The loop runs only while the row has no parent, so a row that is already placed returns
		// null.
		for (int i = 0; i < parentIdFields.length && getParent() == null; i++) {
			// Each matching prefix is tried, and a later match overwrites an earlier one. The ID
			// field's text is the key into roots.
			if (getRecordName().startsWith(parentIdFields[i][0]) && getAttribute(parentIdFields[i][1]) instanceof SimpleAttribute)
				parent = (IElement) roots.get(((SimpleAttribute) getAttribute(parentIdFields[i][1])).getValue());
		}
		// The record name picks the list: a name containing _IN_ goes to CHILD_IN, and any other
		// name goes to CHILD_OUT.
		return parent == null ? null : (ListElement) parent.getChildAt(getRecordName().contains("_IN_") ? "CHILD_IN" : "CHILD_OUT");
	}
}
