/*
 * List for dialog selections. Adding and setting skip the parent link, and terminateChild only
 * empties the list, so the chosen elements stay in their own document.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * ダイアログで選んだ要素を入れるリスト。要素の親は変えない(元の文書に属したまま)。
 */
public class ListElementForDialog extends ListElement {

	public void add(int index, IElement e) {
		children.add(index, e);
	}

	public IElement set(int index, IElement e) {
		return children.set(index, e);
	}

	/** 要素は元の文書のものなので、破棄せずに外すだけ */
	public void terminateChild() {
		children.clear();
	}
}
