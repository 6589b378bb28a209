/*
 * Element that is itself a java.util.List of IElement, backed by the inherited children list.
 * Adding through add, add(int), set, addAll or addNew makes this list the new element's parent
 * when the element is an ElementImpl. remove, clear and the other delegates touch children only.
 * The list writes no record of its own: export11 writes each child in order, and importRef2 does
 * nothing.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.tree.TreeNode;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * 子要素のリストである要素。リストの中身は子要素として保持する。
 */
public class ListElement extends ElementImpl implements List<IElement> {

	/** 要素のクラス */
	private Class childClass = null;

	/** リストの名前(親の子要素のキー) */
	private String name = null;

	/** 表示ラベル */
	private String label = null;

	public ListElement() {
	}

	public Class getChildClass() {
		return childClass;
	}

	public void setChildClass(Class childClass) {
		this.childClass = childClass;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLogicalName(String logicalName) {
		super.setLogicalName(logicalName);
	}

	public void setPhysicalName(String physicalName) {
		super.setPhysicalName(physicalName);
	}

	/**
	 * 要素のクラスのインスタンスを生成して index の位置に挿入する。
	 */
	public Object addNew(int index) {
		// Relies on setChildClass having been called first, as the Frames and Hamcs constructors
		// do.
		IElement e = ElementBuilder.getInstance().createElement(childClass);
		add(index, e);
		return e;
	}

	public int getIndex(TreeNode node) {
		// The tree index is the element's position in children.
		return children.indexOf(node);
	}

	/**
	 * 要素を1.1形式で書き出す。
	 */
	public void export11(Writer out, IRootElement root) throws IOException {
		ListIterator i = children.listIterator();
		while (i.hasNext())
			((IElement) i.next()).export11(out, root);
	}

	/**
	 * Does nothing, so a list is never filed into a root list during reference resolution.
	 */
	public void importRef2(IRootElement root, MapList roots) {
	}

	/* ---------------- List ---------------- */

	public IElement get(int index) {
		return children.get(index);
	}

	public int size() {
		return children.size();
	}

	public boolean isEmpty() {
		return children.isEmpty();
	}

	public boolean contains(Object o) {
		return children.contains(o);
	}

	public Iterator<IElement> iterator() {
		return children.iterator();
	}

	public Object[] toArray() {
		return children.toArray();
	}

	public <T> T[] toArray(T[] a) {
		return children.toArray(a);
	}

	public boolean add(IElement e) {
		// Appending goes through add(int) at the end, so the parent link is set in one place.
		add(children.size(), e);
		return true;
	}

	public void add(int index, IElement e) {
		children.add(index, e);
		if (e instanceof ElementImpl)
			((ElementImpl) e).setParent(this);
	}

	/**
	 * Removal leaves the removed element's parent unchanged; only add and set touch parents.
	 */
	public boolean remove(Object o) {
		return children.remove(o);
	}

	public IElement remove(int index) {
		return children.remove(index);
	}

	public boolean containsAll(Collection<?> c) {
		return children.containsAll(c);
	}

	public boolean addAll(Collection<? extends IElement> c) {
		for (IElement e : c)
			add(e);
		// Always reports a change when c is non-empty, because each add here returns true.
		return !c.isEmpty();
	}

	public boolean addAll(int index, Collection<? extends IElement> c) {
		// index++ keeps the collection's order: inserting a and b at 2 puts a at 2 and b at 3.
		for (IElement e : c)
			add(index++, e);
		return !c.isEmpty();
	}

	public boolean removeAll(Collection<?> c) {
		return children.removeAll(c);
	}

	public boolean retainAll(Collection<?> c) {
		return children.retainAll(c);
	}

	/**
	 * Clears the list without calling setParent or terminate on the elements.
	 */
	public void clear() {
		children.clear();
	}

	public IElement set(int index, IElement e) {
		IElement old = children.set(index, e);
		if (e instanceof ElementImpl)
			((ElementImpl) e).setParent(this);
		return old;
	}

	public int indexOf(Object o) {
		return children.indexOf(o);
	}

	public int lastIndexOf(Object o) {
		return children.lastIndexOf(o);
	}

	public ListIterator<IElement> listIterator() {
		return children.listIterator();
	}

	public ListIterator<IElement> listIterator(int index) {
		return children.listIterator(index);
	}

	public List<IElement> subList(int fromIndex, int toIndex) {
		return children.subList(fromIndex, toIndex);
	}
}
