/*
 * Doubly linked list that tracks only its head and tail links and edits them at either end;
 * interior splicing is done by WedgeObjectIterator, which rewires link fields itself.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

public class WedgeObjectList {

	private WedgeObjectLink m_First = null;

	private WedgeObjectLink m_Last = null;

	public void clear() {

		m_First = null;
		m_Last = null;
	}

	public boolean isEmpty() {

		if (m_First == null) {
			return true;
		}

		return false;
	}

	public WedgeObjectLink getFirst() {

		return m_First;
	}

	public WedgeObjectLink getLast() {

		return m_Last;
	}

	public void insertFirst(WedgeObjectLink source) {

		if (this.isEmpty()) {
			m_Last = source;
		} else {
			m_First.previous = source;
		}
		source.next = m_First;
		m_First = source;
	}

	public void insertLast(WedgeObjectLink source) {

		if (this.isEmpty()) {
			m_First = source;
		} else {
			m_Last.next = source;
		}
		source.previous = m_Last;
		m_Last = source;
	}

	/**
	 * Requires a non-empty list, since m_First is read without a check; removing the only link
	 * also clears m_Last.
	 */
	public WedgeObjectLink deleteFirst() {

		WedgeObjectLink dum = m_First;

		if (m_First.next == null) {
			m_Last = null;
		} else {
			m_First.next.previous = null;
		}
		m_First = m_First.next;

		return dum;
	}

	public WedgeObjectLink deleteLast() {

		WedgeObjectLink dum = m_Last;

		// A head with no next means there is one link, so both ends become null.
		if (m_First.next == null) {
			m_First = null;
		} else {
			m_Last.previous.next = null;
		}
		m_Last = m_Last.previous;

		return dum;
	}

	public WedgeObjectIterator getIterator() {

		return new WedgeObjectIterator(this);
	}
}
