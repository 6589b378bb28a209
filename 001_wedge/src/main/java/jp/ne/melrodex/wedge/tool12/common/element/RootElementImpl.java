/*
 * Base class for document roots. It holds the error list and adds a duplicate physical-name check
 * over child lists. During reference resolution, getListFor decides which child list receives each
 * record. When getListName returns null, that is a list named after the record, created on first
 * use.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorList;

/**
 * 文書のルート要素。検査結果のエラー一覧を持ち、文書全体を1.1形式で書き出す。
 */
public class RootElementImpl extends RecordElement implements IRootElement {

	/**
	 * Each root has its own ErrorList, created together with the root.
	 */
	private ErrorList errorList = new ErrorList();

	public ErrorList getErrorList() {
		return errorList;
	}

	/**
	 * 文書の要素を検査する。加えて、子要素のリストの中で物理名が重なる要素を挙げる。
	 */
	public boolean checkSevere(ErrorList errorList) {
		boolean valid = super.checkSevere(errorList);
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			IElement e = (IElement) i.next();
			// checkUnique runs only when every element in the list has a simple PHYSICAL_NAME. One
			// element without it exempts the whole list, and an empty list counts as qualifying.
			if (e instanceof ListElement && !(e instanceof XrefElement) && hasPhysicalNames((ListElement) e))
				valid = checkUnique((ListElement) e, errorList, "PHYSICAL_NAME", "TCE0085") && valid;
		}
		return valid;
	}

	private boolean hasPhysicalNames(ListElement list) {
		for (IElement e : list) {
			if (!(e.getAttribute("PHYSICAL_NAME") instanceof SimpleAttribute))
				return false;
		}
		return true;
	}

	/**
	 * 文書全体(自分のレコードと子孫のレコード)を1.1形式で書き出す。
	 */
	public void export11(Writer out) throws IOException {
		// Passes itself as root, so every descendant's export11 sees this document.
		export11(out, this);
	}

	/**
	 * 要素を入れる子要素のリストを返す。クラスに決まったリストが無ければ
	 * レコード名のリストを作って返す。
	 */
	public ListElement getListFor(RecordElement e) {
		String name = getListName(e.getClass());
		if (name == null)
			name = e.getRecordName();
		ListElement list = (ListElement) getChildAt(name);
		if (list == null) {
			// The new list is read back by name, so later calls for the same name get this same
			// list.
			createChild(e.getClass(), name);
			list = (ListElement) getChildAt(name);
		}
		return list;
	}

	/**
	 * 要素のクラスを入れる子要素のリスト名。派生クラスが定める。
	 */
	protected String getListName(Class c) {
		return null;
	}
}
