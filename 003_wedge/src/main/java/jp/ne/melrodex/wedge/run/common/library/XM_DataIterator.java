/*
 * Walks and edits a doubly linked list of string links held by an XM_DataList, tracking the
 * position as a current link plus a separately held previous link. Searches, size counting and
 * string building all reset to the head and step forward with nextLink, so they leave the position
 * moved: on the match, or on the last link when nothing matches. In the middle of the list,
 * inserts and deletes splice links directly; at either end they defer to the list's insertFirst,
 * insertLast, deleteFirst or deleteLast and then re-seat the position.
 */
package jp.ne.melrodex.wedge.run.common.library;

public class XM_DataIterator {
  //==========================================
  // constructor
  //==========================================
  public XM_DataIterator(XM_DataList linkList) {
    m_LinkList = linkList;
    // On an empty list reset returns early and the current link stays null, so atEnd and nextLink
    // must not be called until something has been inserted.
    reset();
  }

  //==========================================
  // Method matrix
  //==========================================
  public void XM_Terminate() {
    // The current link, then the previous link, then the list are terminated; after this
    // m_LinkList is null, so every method that goes through isEmpty can no longer be used.
    if (m_Current != null) {
      m_Current.XM_Terminate();
      m_Current = null;
    }
    if (m_Previous != null) {
      m_Previous.XM_Terminate();
      m_Previous = null;
    }
    if (m_LinkList != null) {
      m_LinkList.XM_Terminate();
      m_LinkList = null;
    }
  }

  public void clear() {
    m_LinkList.clear();
    reset();
  }

  // 位置を１行目へ
  public void reset() {
    if (isEmpty() == true) {
      return;
    }
    m_Current = m_LinkList.getFirst();
    m_Previous = null;
  }

  // 位置を最終行へ
  public void resetEnd() {
    if (isEmpty() == true) {
      return;
    }
    m_Current = m_LinkList.getLast();
    // No walk has happened here, so previous is read from the last link's own back pointer.
    m_Previous = m_Current.previous;
  }

  public boolean isEmpty() {
    if (m_LinkList.isEmpty() == true) {
      return true;
    }
    return false;
  }

  public boolean atEnd() {
    // A single-link list is already at its end, because its only link has no next.
    if (m_Current.next == null) {
      return true;
    }
    return false;
  }

  public boolean atBegin() {
    // Begin is judged from the iterator's own m_Previous rather than from the current link's
    // previous pointer.
    if (m_Previous == null) {
      return true;
    }
    return false;
  }

  public void nextLink() {
    // At the last link this does nothing, so callers' loops must test atEnd rather than expect the
    // position to change.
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

  // 指定キー を探す
  public XM_DataLink find(String key) {
    if (isEmpty() == true) {
      return null;
    }

    reset(); // 位置を先頭へ
    while (atEnd() != true) {
      if (m_Current.getData().equals(key)) {
        return m_Current;
      } else {
        nextLink();
      }
    }
    // The loop exits on the last link without testing it, so the last link is checked here.
    if (m_Current.getData().equals(key)) {
      return m_Current;
    }
    return null;
  }

  // 指定行 を探す
  public XM_DataLink findRow(int row) {
    if (isEmpty() == true) {
      return null;
    }

    if (row < 0) {
      return null;
    }

    // For links A, B, C and row 2: offset 0 at A, step to B (1), step to C (2); C is last, so the
    // loop ends and the check after it returns C. Row 5 returns null with the position left on C.
    int rowOffset = 0;
    reset(); // 位置を先頭へ
    while (atEnd() != true) {
      if (rowOffset == row) {
        return m_Current;
      } else {
        nextLink();
        rowOffset++;
      }
    }
    if (rowOffset == row) {
      return m_Current;
    }
    return null;
  }

  public XM_DataLink getCurrent() {
    return m_Current;
  }

  public void insertAfter(String value) {
    XM_DataLink link = new XM_DataLink(value);

    if (isEmpty() == true) { // リストが空
      m_LinkList.insertFirst(link);
      reset(); // currentはfirst[link]
    } else if (atEnd() == true) { // 最後の位置の後へ挿入
      m_LinkList.insertLast(link);
      resetEnd(); // currentはlast[link]
    } else {
      // The new link is wired to the old next before m_Current.next is overwritten, because the
      // earlier lines still read the old next.
      m_Current.next.previous = link;
      link.next = m_Current.next;
      link.previous = m_Current;
      m_Current.next = link;
      nextLink(); // 挿入後カレント位置
    }
  }

  public void insertAfter(String value, String key) {
    // If the key is absent, find leaves the position on the last link, so the value is appended;
    // on an empty list it becomes the first link.
    find(key);
    insertAfter(value);
  }

  public void insertBefore(String value) {
    XM_DataLink link = new XM_DataLink(value);

    if (isEmpty() == true) { // リストが空
      m_LinkList.insertFirst(link);
      reset(); // currentはfirst[link]
    } else if (atBegin() == true) { // 先頭の位置の先へ挿入
      m_LinkList.insertFirst(link);
      reset(); // currentはfirst[link]
    } else {
      // With A, C and the position on C, inserting B yields A, B, C with B current and A still as
      // previous.
      m_Current.previous = link;
      link.next = m_Current;
      link.previous = m_Previous;
      m_Previous.next = link;
      m_Current = link;
      m_Previous = m_Current.previous;
    }
  }

  // 指定キーレコードの前へ
  public void insertBefore(String value, String key) {
    XM_DataLink link = find(key);
    if (link == null) {    // 指定なしの場合、カレント位置は先頭とする
      reset();
    }
    insertBefore(value);
  }

  public XM_DataLink deleteCurrent() {
    if (isEmpty() == true) { // リストが空
      return null;
    }

    XM_DataLink obj = m_Current;
    // The head case is tested first, so removing the only link goes through deleteFirst.
    if (atBegin() == true) { // 先頭
      m_LinkList.deleteFirst();
      reset(); // currentはfirst[link]
    } else if (atEnd() == true) { // 最後
      m_LinkList.deleteLast();
      resetEnd(); // currentはlast[link]
    } else {
      // m_Previous is left as it is, since it is still the link before the new current one.
      m_Previous.next = m_Current.next;
      m_Current.next.previous = m_Current.previous;
      m_Current = m_Current.next; // 削除後カレント位置
    }
    return obj;
  }

  public XM_DataLink deleteKey(String key) {
    if (find(key) == null) {
      return null;
    }
    return  deleteCurrent();
  }

  public String getCurrentValue() {
    String obj = "";
    if (m_Current != null) {
      obj = m_Current.getData();
    }
    return obj;
  }

  public String toString() {
    if (isEmpty() == true) {
      return null;
    }

    reset();    // カレントを先頭へ
    StringBuffer sb = new StringBuffer();
    while (atEnd() != true) {
      sb.append(m_Current.getData());
      sb.append(STRTOKEN);
      nextLink();
    }
    sb.append(m_Current.getData());
    sb.append(STRTOKEN);

    return sb.toString();
  }

  public String toStringToDB(XM_Data check) {
    // A null value in check empties the whole list before returning null.
    if (isEmpty() == true || check.getValue() == null) {
      clear();
      return null;
    }

    reset();    // カレントを先頭へ
    StringBuffer sb = new StringBuffer();
    while (atEnd() != true) {
      sb.append(check.getFormat(m_Current.getData()));
      sb.append(STRTOKEN);
      nextLink();
    }
    sb.append(check.getFormat(m_Current.getData()));
    sb.append(STRTOKEN);

    return sb.toString();
  }

  public String toString(int row) {
    if (isEmpty() == true) {
      return null;
    }

    if (row < 0) {
      return null;
    }

    // A row past the end returns the last value, because findRow leaves the position on the last
    // link.
    findRow(row);
    return m_Current.getData();
  }

  public int getfindRow(String key) {
    int row = 0;

    if (isEmpty() == true) {
      return -1;
    }

    reset();    // カレントを先頭へ
    // The row is 0-based and is -1 on an empty list or when no link matches.
    while (atEnd() != true) {
      if (m_Current.getData().equals(key)) {
        return row;
      }
      nextLink();
      row++;
    }
    if (m_Current.getData().equals(key)) {
      return row;
    }

    return -1;
  }

  public int size() {
    int size = 0;

    if (isEmpty() == true) {
      return size;
    }

    reset();    // カレントを先頭へ
    // For A, B, C: two steps reach C (size 2), and the increment after the loop counts C, giving
    // 3.
    while (atEnd() != true) {
      nextLink();
      size++;
    }
    size++;
    return size;
  }

  //==========================================
  // variable
  //==========================================
  private XM_DataLink m_Current   = null;
  private XM_DataLink m_Previous  = null;
  private XM_DataList m_LinkList  = null;

  // string token
  protected static final String STRTOKEN = "\u001E";
}
