package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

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
		String[] attrs = ElementDef.getInstance().getElementAttributes(getClass());
		for (int i = 0; i < attrs.length; i++) {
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
			if (getChildAt(childs[i]) == null)
				createChild(ElementImpl.class, childs[i]);
		}
	}

	public String getRecordName() {
		return recordName != null ? recordName : ElementBuilder.getInstance().getRecordName(getClass());
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	/**
	 * 未知のフィールドは単純属性として取り込む。既存の単純属性には値だけを設定する。
	 */
	protected boolean import2(String name, String value, MapList roots) {
		if (!fields11.contains(name))
			fields11.add(name);
		if (super.import2(name, value, roots))
			return true;
		IAttribute a = getAttribute(name);
		if (a instanceof SimpleAttribute)
			((SimpleAttribute) a).setValue(value);
		else
			addAttributeAndTerminateOld(name, AttributeBuilder.getInstance().createSimpleAttribute(value));
		return true;
	}

	/**
	 * 自分の属性と、子要素のリスト(逆参照を除く)の要素を検査する。
	 */
	public boolean checkSevere(ErrorList errorList) {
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
		if (getAttribute("PHYSICAL_NAME") instanceof SimpleAttribute)
			return new String[][] { { "PHYSICAL_NAME", "TCE0001" } };
		return null;
	}

	/**
	 * ルート要素の、自分のクラスを入れるリストに自分を加える。
	 */
	public void importRef2(IRootElement root, MapList roots) {
		if (root == null || root == this || getParent() != null)
			return;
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
		List<String> names = fields11;
		if (names.isEmpty()) {
			names = new ArrayList<String>();
			ListIterator i = attributes.listIterator();
			while (i.hasNext())
				names.add(((IAttribute) i.next()).getName());
		}
		for (String name : names) {
			IAttribute a = getAttribute(name);
			if (a == null || a instanceof SimpleAttribute)
				exportAttribute11(out, a, name);
			else if (a.getValue() instanceof IElement)
				exportAttribute11(out, (IElement) a.getValue(), name);
			else
				exportAttribute11(out, "", name);
		}
		out.write("</record>\n");

		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			IElement e = (IElement) i.next();
			if (!(e instanceof XrefElement))
				e.export11(out, root);
		}
	}
}
