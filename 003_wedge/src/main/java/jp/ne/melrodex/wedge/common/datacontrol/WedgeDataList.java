package jp.ne.melrodex.wedge.common.datacontrol;

//* * * * * * * * * * * * * * * * * * * * * * *
/**
 * 二重のリンクリスト
 * クラス分類：Wedge共通パターン
 *
 * @see jp.ne.melrodex.wedge.common.datacontrol.WedgeDataIterator.
 */
public class WedgeDataList {
    /**
     * Both ends are null together when the list is empty; isEmpty only looks at m_First.
     */
    private WedgeDataLink m_First = null;
    private WedgeDataLink m_Last = null;

    public void clear() {
        m_First = null;
		m_Last = null;
    }
    public boolean isEmpty(){
            if ( m_First ==null ){
            return true;
            }
            else { return false; }
    }

    public WedgeDataLink getFirst(){
        return m_First;
    }

    public WedgeDataLink getLast(){
        return m_Last;
    }

    /**
     * リンク(先頭に加える)
     */
    public void insertFirst(WedgeDataLink dl) {
        if(isEmpty() )
            m_Last = dl;              // newLink <-- first
    else
        m_First.previous = dl;    // newLink <-- old first

        // The new link's previous is not set here; the caller's link must already have a null
        // previous.
        dl.next = m_First;             // newLink --> old first
            m_First = dl;                  // first --> newLink
    }

    /**
     * リンク(後ろに加える)
     */
    public void insertLast(WedgeDataLink dl){
            if( isEmpty() )                  // first --> newLink
                m_First = dl;
            else
                m_Last.next = dl;            // old last --> newLink
            dl.previous = m_Last;            // old last <-- newLink
        m_Last = dl;                     // newlink --> last
    }

    /**
     * リンク(先頭を削除)
     */
        public WedgeDataLink deleteFirst(){      // delete first link
            WedgeDataLink temp = m_First;
        // Needs a non-empty list. Removing the only link clears m_Last as well, so both ends go
        // back to null.
        if(m_First.next == null)
            m_Last = null; // null <-- last
        else
            m_First.next.previous = null; // null <-- old next
            m_First = m_First.next; // first --> old next
            return temp;
    }

    /**
     * リンク(末尾を削除)
     */
    public WedgeDataLink deleteLast(){       // delete last link
            WedgeDataLink temp = m_Last;
            // Removing the only link clears m_First; m_Last then becomes that link's null
            // previous.
            if(m_First.next == null)   // if only one item
                m_First = null;               // first --> null
            else
                m_Last.previous.next = null;  // old previous --> null
            m_Last = m_Last.previous;      // old previous <-- last
            return temp;
    }

    /**
     * リンク(イテレータを返す)
     */
    public WedgeDataIterator getIterator() {
        return new WedgeDataIterator(this);
    }

}
