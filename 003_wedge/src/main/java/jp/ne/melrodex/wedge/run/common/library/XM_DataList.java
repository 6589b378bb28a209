package jp.ne.melrodex.wedge.run.common.library;

public class XM_DataList {
	//==========================================
	// Method matrix
	//==========================================
	public void XM_Terminate() {
		finalize();
	}

	/**
	 * Only the end links are terminated; links in between are simply left unreachable.
	 */
	protected void finalize() {
		if (m_First != null) {
			m_First.XM_Terminate();
			m_First = null;
		}
		
		if (m_Last != null) {
			m_Last.XM_Terminate();
			m_Last = null;
		}
	}

	/**
	 * Drops both ends without unlinking the nodes, so any iterator still holding a link can keep
	 * walking the old chain.
	 */
	public void clear() {
		this.m_First = null;
		this.m_Last = null;
	}

	public boolean isEmpty() {
		if (m_First == null) {
			return true;
		}
		return false;
	}

	public XM_DataLink getFirst() {
		return m_First;
	}

	public XM_DataLink getLast() {
		return m_Last;
	}

	public void insertFirst(XM_DataLink link) {
		if (isEmpty() == true) {
			m_Last = link;
		} else {
			m_First.previous = link; // link <-- (old first)
		}
		link.next = this.m_First; // link --> (old first)
		m_First = link; // first --> link
	}

	public void insertLast(XM_DataLink link) {
		if (isEmpty() == true) {
			m_First = link;
		} else {
			m_Last.next = link; // (old last) --> link
		}
		link.previous = m_Last; // old last <-- link
		m_Last = link; // last --> link
	}

	/**
	 * Callers must make sure the list is not empty, because an empty list gives a
	 * NullPointerException on m_First.next.
	 */
	public XM_DataLink deleteFirst() {
		XM_DataLink link = m_First; // save reference to link
		if (m_First.next == null) {// (only one item)
			m_Last = null; // null <-- null
		} else {
			m_First.next.previous = null; // null <-- old next
		}
		m_First = m_First.next; // first --> old next
		return link; // return reference to link
	}
	
	public XM_DataLink deleteLast() {
		XM_DataLink link = m_Last; // save reference to link
		// A single item is detected through m_First.next, which works only because first and last
		// are the same link in that case.
		if (m_First.next == null) {// (only one item)
			m_First = null; // null <-- null
		} else {
			m_Last.previous.next = null; // old last <-- last
		}
		m_Last = m_Last.previous; // old previous <-- last
		return link; // return reference to link
	}
	
	// iterator instance set and return.
	public XM_DataIterator getIterator() {
		return new XM_DataIterator(this);
	}

	//==========================================
	// variable
	//==========================================
	private XM_DataLink m_First = null;       // first link in list
	private XM_DataLink	m_Last = null;        // last link in list
}
