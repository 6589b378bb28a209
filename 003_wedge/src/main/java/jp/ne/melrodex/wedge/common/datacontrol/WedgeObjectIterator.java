/*
 * Moves a two-link cursor, current and previous, over a doubly linked WedgeObjectList and offers
 * navigation, name search, positional access, and insert or delete at the cursor. find, size,
 * getObject(int) and creatHashtable each start from the first link and leave the cursor where they
 * stopped, so an insert or delete acts wherever the last such call left it. A name-to-object
 * Hashtable is built on the first name lookup and dropped by each insert, delete and clear. Name
 * methods cast every item to WedgeIObject.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.util.Hashtable;

public class WedgeObjectIterator {

	protected WedgeObjectLink m_Current;

	/**
	 * Null means the cursor is on the first link; atBegin tests this instead of comparing with the
	 * list head.
	 */
	protected WedgeObjectLink m_Previous;

	protected WedgeObjectList m_LinkList;

	protected Hashtable m_Hashtable;

	public WedgeObjectIterator(WedgeObjectList source) {

		m_LinkList = source;
		reset();
		m_Hashtable = null;
	}

	public void clear() {

		m_LinkList.clear();
		m_Current = null;
		m_Previous = null;
		m_Hashtable = null;
		reset();
	}

	/**
	 * On an empty list the cursor is cleared, so no stale link is kept.
	 */
	public void reset() {

		m_Current = m_LinkList.getFirst();
		m_Previous = null;
	}

	public void resetEnd() {

		if (this.isEmpty()) {
			return;
		}

		m_Current = m_LinkList.getLast();
		m_Previous = m_Current.previous;
	}

	public boolean isEmpty() {

		if (m_LinkList.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean atEnd() {

		if (m_Current == null) {
			return true;
		}

		if (m_Current.next == null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean atBegin() {

		if (m_Previous == null) {
			return true;
		} else {
			return false;
		}
	}

	public void nextLink() {

		if (m_Current == null) {
			return;
		}

		// Stops on the last link rather than stepping to null, so scan loops exit there and must
		// test the last link after the loop.
		if (m_Current.next == null) {
			return;
		}

		m_Previous = m_Current;
		m_Current = m_Current.next;
	}

	public void previousLink() {

		if (m_Previous == null) {
			return;
		}

		m_Current = m_Previous;
		m_Previous = m_Previous.previous;
	}

	public Object find(String name) {

		Object ret = null;
		WedgeIObject obj;

		reset();
		while (!atEnd()) {
			obj = (WedgeIObject) m_Current.data;
			if (obj.getName() != null && obj.getName().equals(name)) {
				return obj;
			}
			nextLink();
		}
		// The loop exits on the last link without testing it, so it is checked here; for [a, b]
		// and name b, a is tested in the loop and b here.
		if (m_Current == null) {
			return null;
		}
		obj = (WedgeIObject) m_Current.data;
		if (obj.getName() != null && obj.getName().equals(name)) {
			return obj;
		}

		return null;
	}

	public Object findAtEnd(String name) {

		Object ret = null;
		WedgeIObject obj;

		resetEnd();
		while (!atBegin()) {
			obj = (WedgeIObject) m_Current.data;
			if (obj.getName() != null && obj.getName().equals(name)) {
				return obj;
			}
			previousLink();
		}
		if (m_Current == null) {
			return null;
		}
		obj = (WedgeIObject) m_Current.data;
		if (obj.getName() != null && obj.getName().equals(name)) {
			return obj;
		}

		return null;
	}

	public WedgeObjectLink getCurrent() {

		return m_Current;
	}

	public void insertBefore(Object source) {

		m_Hashtable = null;
		WedgeObjectLink link = new WedgeObjectLink(source);

		if (isEmpty()) {
			m_LinkList.insertFirst(link);
			reset();
		} else if (atBegin()) {
			m_LinkList.insertFirst(link);
			reset();
		} else {
			previousLink();
			this.insertAfter(source);
		}
	}

	public void insertAfter(Object source) {

		m_Hashtable = null;
		WedgeObjectLink link = new WedgeObjectLink(source);

		if (isEmpty()) {
			m_LinkList.insertFirst(link);
			reset();
		} else if (atEnd()) {
			m_LinkList.insertLast(link);
			resetEnd();
		} else {
			m_Current.next.previous = link;
			link.next = m_Current.next;
			link.previous = m_Current;
			m_Current.next = link;

			// The cursor ends on the new link, so repeated calls add items in call order; with the
			// cursor on a in [a, c], insertAfter(b) gives [a, b, c] with the cursor on b.
			nextLink();
		}
	}

	public Object delete() {

		Object ret = null;

		if (this.isEmpty()) {
			return ret;
		}

		ret = m_Current.data;

		// A single-link list takes this branch, and reset then leaves the cursor null.
		if (this.atBegin()) {
			m_LinkList.deleteFirst();
			reset();
		} else if (this.atEnd()) {
			m_LinkList.deleteLast();
			resetEnd();
		} else {
			m_Previous.next = m_Current.next;
			m_Current.next.previous = m_Current.previous;
			m_Current = m_Current.next;
		}

		m_Hashtable = null;

		return ret;
	}

	public int size() {

		int ret = 0;

		if (this.isEmpty()) {
			return ret;
		}

		this.reset();
		while (!this.atEnd()) {
			this.nextLink();
			ret++;
		}
		// The loop counts steps between links, so the last link is added here: 3 links give 2
		// steps plus 1.
		ret++;

		return ret;
	}

	public Object getObject(String name) {
		Object ret;

		if (m_Hashtable == null) {
			m_Hashtable = this.creatHashtable();
			if (m_Hashtable == null) {
				return null;
			}
		}
		ret = m_Hashtable.get(name);

		return ret;
	}

	/**
	 * nextLink stops on the last link, so a row past the end returns the last object (row 5 of 3
	 * gives the third) and a negative row returns the first; the cursor stays on the returned
	 * link.
	 */
	public Object getObject(int row) {
		Object ret = null;

		this.reset();
		for (int i = 0; i < row; i++) {
			this.nextLink();
		}
		if (m_Current == null) {
			return null;
		}
		ret = m_Current.data;

		return ret;
	}

	public int getRow(Object source) {

		Object tree;

		for (int i = 0; i < this.size(); i++) {
			tree = this.getObject(i);
			if (tree == source) {
				return i;
			}
		}

		return 0;
	}

	public Object firstObject() {

		this.reset();
		if (m_Current == null) {
			return null;
		}

		return m_Current.data;
	}

	public Object nextObject() {

		// On the last link the cursor does not move and the last object is returned again, so
		// loops must stop on atEnd rather than on null.
		this.nextLink();
		if (m_Current == null) {
			return null;
		}

		return m_Current.data;
	}

	public Object previousObject() {

		this.previousLink();
		if (m_Current == null) {
			return null;
		}

		return m_Current.data;
	}

	public Object lastObject() {

		this.resetEnd();
		if (m_Current == null) {
			return null;
		}

		return m_Current.data;
	}

	public Hashtable creatHashtable() {

		Hashtable ret;
		WedgeIObject obj = null;
		String temp = null;
		int initCapacity = 0;

		if (isEmpty()) {
			return null;
		}

		initCapacity = this.size() * 2;

		ret = new Hashtable(initCapacity);

		this.reset();
		while (!this.atEnd()) {
			obj = (WedgeIObject) m_Current.data;
			// Null names are skipped; with duplicate names the later link overwrites the earlier,
			// so getObject(String) returns the last match while find returns the first.
			if (obj.getName() != null) {
				ret.put(obj.getName(), obj);
			}
			this.nextLink();
		}
		obj = (WedgeIObject) m_Current.data;
		if (obj.getName() != null) {
			ret.put(obj.getName(), obj);
		}

		return ret;
	}
}
