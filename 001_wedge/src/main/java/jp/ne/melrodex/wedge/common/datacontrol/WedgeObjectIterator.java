/*
 * Keeps a cursor over a doubly linked WedgeObjectList: m_Current is the link in focus and
 * m_Previous the link before it, and each move, insert and delete updates both together. The
 * cursor does not step past either end, so atEnd and atBegin report being on the last or first
 * link rather than past it. Many read methods (size, find, getObject by index, the list and table
 * builders) move the cursor as a side effect, so a caller must position it again before inserting
 * or deleting. A name lookup table is built lazily and dropped on every change.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.util.ArrayList;
import java.util.Hashtable;

/** オブジェクトリストツール群
*/
public class WedgeObjectIterator {
    protected WedgeObjectLink m_Current;
    protected WedgeObjectLink m_Previous;
    protected WedgeObjectList m_LinkList;
    /**
     * Name-to-element cache built by creatHashtable on the first getObject(String); insertBefore,
     * insertAfter, delete and clear set it to null so the next lookup rebuilds it from the current
     * list.
     */
    protected Hashtable m_Hashtable;
    protected ArrayList arrayList = null;

    private int cnt = 0;
    /**
     * Shared counter across all instances; the constructor copies it into cnt and increments it
     * under a lock on the class object, so each iterator gets its own sequence number.
     */
    public static int maxCnt = 0;
    // createArraylist実行中のスレッド。他スレッドからの操作を検出したらスタックを出力する
    private Thread rockThread = null;

    public WedgeObjectIterator(WedgeObjectList oList) {
        m_LinkList = oList;
        reset();
        synchronized (getClass()) {
            cnt = maxCnt++;
        }
        m_Hashtable = null;
        arrayList = null;
    }

    public void clear() {
        // Prints a stack trace when called from a thread other than the one running
        // createArraylist; the same check is repeated in reset, resetEnd, nextLink, previousLink,
        // delete and getObject(String).
        if (rockThread != null && rockThread != Thread.currentThread()) {
            Thread.dumpStack();
            rockThread = Thread.currentThread();
        }
        // Clears the WedgeObjectList this iterator was built on, not just the cursor, then drops
        // both caches.
        m_LinkList.clear();
        m_Current = null;
        m_Previous = null;
        m_Hashtable = null;
        arrayList = null;
        reset();
    }

    public void reset() {
        if (rockThread != null && rockThread != Thread.currentThread()) {
            Thread.dumpStack();
            rockThread = Thread.currentThread();
        }
        // An empty list has no first link, so the cursor is cleared.
        m_Current = m_LinkList.getFirst();
        m_Previous = null;
    }

    public void resetEnd() {
        if (rockThread != null && rockThread != Thread.currentThread()) {
            Thread.dumpStack();
            rockThread = Thread.currentThread();
        }
        // On an empty list the cursor is left as it is.
        if (isEmpty()) return;
        m_Current = m_LinkList.getLast();
        m_Previous = m_Current.previous;
    }

    public boolean isEmpty() {
        if (m_LinkList.isEmpty()) return true;
        return false;
    }

    public boolean atEnd() {
        if (m_Current == null) return true;
        // On the last link atEnd is true while the cursor still holds a valid element, so a while
        // (!atEnd()) loop must handle the current element once more afterwards, as find, size and
        // the builders do.
        if (m_Current.next == null) return true;
        return false;
    }

    public boolean atBegin() {
        if (m_Previous == null) return true;
        return false;
    }

    public void nextLink() {
        if (rockThread != null && rockThread != Thread.currentThread()) {
            Thread.dumpStack();
            rockThread = Thread.currentThread();
        }
        if (m_Current == null) return;
        // Stops on the last link instead of moving to null, so repeated nextObject calls keep
        // returning the last element.
        if (m_Current.next == null) return;
        m_Previous = m_Current;
        m_Current = m_Current.next;
    }

    public void previousLink() {
        if (rockThread != null && rockThread != Thread.currentThread()) {
            Thread.dumpStack();
            rockThread = Thread.currentThread();
        }
        if (m_Previous == null) return;
        // Stepping back keeps m_Previous equal to the new current link's previous.
        m_Current = m_Previous;
        m_Previous = m_Previous.previous;
    }

    /**
     * Returns the first element whose name equals name. Leaves the cursor on the match, or on the
     * last element when nothing matches. An element whose getName() is null never matches.
     */
    public Object find(final String name) {
        Object object = null;
        reset();
        while (!atEnd()) {
            final WedgeIObject wedge = (WedgeIObject) m_Current.data;
            String wName = "";
            wName = wedge.getName();
            if (wName != null && wName.equals(name)) return wedge;
            nextLink();
        }
        if (m_Current == null) return null;
        final WedgeIObject wedge = (WedgeIObject) m_Current.data;
        String wName = "";
        wName = wedge.getName();
        if (wName != null && wName.equals(name)) return wedge;
        return null;
    }

    /**
     * Same search as find but from the last element backwards, so with duplicate names it returns
     * the last match; the cursor ends on the match or on the first element.
     */
    public Object findAtEnd(final String name) {
        Object object = null;
        resetEnd();
        while (!atBegin()) {
            final WedgeIObject wedge = (WedgeIObject) m_Current.data;
            String wName = "";
            wName = wedge.getName();
            if (wName != null && wName.equals(name)) return wedge;
            previousLink();
        }
        if (m_Current == null) return null;
        final WedgeIObject wedge = (WedgeIObject) m_Current.data;
        String wName = "";
        wName = wedge.getName();
        if (wName != null && wName.equals(name)) return wedge;
        return null;
    }

    public WedgeObjectLink getCurrent() {
        return m_Current;
    }

    public void insertBefore(final Object object)
    {
        m_Hashtable = null;
        arrayList = null;
        final WedgeObjectLink item = new WedgeObjectLink(object);

        // An empty list and a cursor on the first element both make the new link the first one,
        // and reset puts the cursor on it.
        if (isEmpty()) {
            m_LinkList.insertFirst(item);
            reset();
        } else if (atBegin()) {
            m_LinkList.insertFirst(item);
            reset();
        } else {
            // Otherwise step back one and insert after that link, which places the new link
            // between the old previous and current and leaves the cursor on it.
            previousLink();
            insertAfter(object);
        }
    }

    public void insertAfter(final Object object)
    {
        m_Hashtable = null;
        arrayList = null;
        final WedgeObjectLink item = new WedgeObjectLink(object);
        if (isEmpty()) {
            m_LinkList.insertFirst(item);
            reset();
        } else if (atEnd()) {
            m_LinkList.insertLast(item);
            resetEnd();
        } else {
            // Splices into the middle by rewiring four links; nextLink then moves the cursor onto
            // the new link, making the old current its previous.
            m_Current.next.previous = item;
            item.next = m_Current.next;
            item.previous = m_Current;
            m_Current.next = item;

            nextLink();
        }
    }

    public Object delete() {
        if (rockThread != null && rockThread != Thread.currentThread()) {
            Thread.dumpStack();
            rockThread = Thread.currentThread();
        }
        Object object = null;
        if (isEmpty()) return object;
        object = m_Current.data;
        // atBegin is tested first, so a single-element list goes through deleteFirst; after
        // deleting the first the cursor moves to the new first element, and after deleting the
        // last to the new last.
        if (atBegin()) {
            m_LinkList.deleteFirst();
            reset();
        } else if (atEnd()) {
            m_LinkList.deleteLast();
            resetEnd();
        } else {
            // Middle case: unlinks and moves forward to the successor; m_Previous stays correct
            // because it is now the successor's previous.
            m_Previous.next = m_Current.next;
            m_Current.next.previous = m_Current.previous;
            m_Current = m_Current.next;
        }
        m_Hashtable = null;
        arrayList = null;
        return object;
    }

    /**
     * Counts by walking the whole list, leaving the cursor on the last element. Example: three
     * elements give two steps in the loop plus one for the last, returning 3.
     */
    public int size() {
        int count = 0;
        if (isEmpty()) return count;

        reset();
        while (!atEnd()) {
            nextLink();
            count++;
        }
        count++;
        return count;
    }

    public Object getObject(final String name) {
        if (rockThread != null && rockThread != Thread.currentThread()) {
            Thread.dumpStack();
            rockThread = Thread.currentThread();
        }
        // For an empty list no table is built and the lookup returns null. With duplicate names
        // the table holds the later element, since put overwrites, unlike find, which returns the
        // first.
        if (m_Hashtable == null) {
            m_Hashtable = creatHashtable();
            if (m_Hashtable == null) return null;
        }
        return m_Hashtable.get(name);

    }

    /**
     * Because nextLink stops on the last link, an index at or past size returns the last element
     * and a negative index the first; null only for an empty list. The cursor is left on the
     * returned element, which WedgeParsedRecord uses to place inserts and deletes.
     */
    public Object getObject(final int index) {
        reset();
        for (int i = 0; i < index; i++) {
            nextLink();
        }
        if (m_Current == null) return null;
        return m_Current.data;
    }

    /**
     * Matches by identity and calls size() and getObject(i) on each pass, each a walk of the list,
     * so cost grows with the square of the length. A missing object gives 0, the same as the first
     * row.
     */
    public int getRow(final Object targetObject) {
        for (int i = 0; i < size(); i++) {
            if (getObject(i) == targetObject) return i;
        }
        return 0;
    }

    public Object firstObject() {
        reset();
        if (m_Current == null) return null;
        return m_Current.data;
    }

    public Object nextObject() {
        nextLink();
        if (m_Current == null) return null;
        return m_Current.data;
    }

    public Object previousObject() {
        previousLink();
        if (m_Current == null) return null;
        return m_Current.data;
    }

    public Object lastObject() {
        resetEnd();
        if (m_Current == null) return null;
        return m_Current.data;
    }

    /**
     * Capacity is twice the element count; the walk leaves the cursor on the last element.
     */
    private synchronized Hashtable creatHashtable() {
        if (isEmpty()) return null;
        Hashtable hashtable = null;
        Object object = null;
        int size = size() * 2;
        hashtable = new Hashtable(size);

        reset();
        while (!atEnd()) {
            final WedgeIObject wedge = (WedgeIObject) m_Current.data;
            final String wName = wedge.getName();
            // Hashtable rejects null keys, so an element with a null name is left out.
            if (wName != null) hashtable.put(wName, wedge);
            nextLink();
        }
        // The loop stops before the last element, so it is added here.
        final WedgeIObject wedge = (WedgeIObject) m_Current.data;
        final String wName = wedge.getName();
        if (wName != null) hashtable.put(wName, wedge);
        return hashtable;
    }

    /**
     * Marks the running thread in rockThread for the whole copy, so a cursor move from another
     * thread meanwhile prints a stack trace; finally clears the mark even if a cast throws. Each
     * call returns a new list.
     */
    public synchronized ArrayList createArraylist() {
        if (isEmpty()) return new ArrayList(0);
        ArrayList arrayList = null;
        Object object = null;
        int basesize = size();
        int size = 0;
        try {
            rockThread = Thread.currentThread();
            arrayList = new ArrayList(basesize);
            reset();
            String wName;
            while (!atEnd()) {
                final WedgeIObject wedge = (WedgeIObject) m_Current.data;
                wName = wedge.getName();
                arrayList.add(wedge);
                size++;
                nextLink();
            }
            final WedgeIObject wedge = (WedgeIObject) m_Current.data;
            wName = wedge.getName();
            arrayList.add(wedge);
            size++;

            // size counts the elements copied; it differs from the size() taken before the walk
            // only if the list changed during the copy.
            if (size != basesize) {
                System.out.println("ERROR!" + size);
                System.out.println(basesize);
            }
            return arrayList;
        } finally {
            rockThread = null;
        }
    }

}
