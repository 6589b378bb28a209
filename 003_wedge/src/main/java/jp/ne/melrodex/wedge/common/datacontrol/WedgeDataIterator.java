/*
 * Keeps a cursor over the doubly linked string list and moves, searches, inserts and deletes
 * through it. m_Current is the link the cursor is on, and m_Previous is the link before it, null
 * at the head; atBegin tests m_Previous and atEnd tests m_Current.next. Head and tail inserts and
 * deletes go through the list's own methods, while splices in the middle rewrite the links' next
 * and previous fields here. Every search, count and text method restarts from the head and leaves
 * the cursor wherever its walk stops, so calling one between positioning and inserting moves the
 * insert point.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

//* * * * * * * * * * * * * * * * * * * * * * *
/**
 * 二重のリンクリスト（iterator）
 *
 * @see jp.ne.melrodex.wedge.common.datacontrol.WedgeDataList.
 */
public class WedgeDataIterator { // (Iterator) 
    private WedgeDataLink m_Current;
    /**
     * Tracked by the cursor itself rather than read from m_Current.previous; null means the cursor
     * is on the head.
     */
    private WedgeDataLink m_Previous;
    /**
     * The list this cursor walks; clear() empties that list itself, not only the cursor.
     */
    private WedgeDataList m_LinkList;

    /**
     * constracter
     */
    public WedgeDataIterator(WedgeDataList linkList){
        m_LinkList = linkList;
        // On an empty list reset clears the cursor fields, so m_Current stays null until
        // something is inserted.
        reset();
    }

    /**
     * 全リンクのクリア
     */
    public void clear(){
        m_LinkList.clear();
        reset();
    }

    /**
     * 先頭へ移動
     */
    public void reset(){
        // On an empty list the cursor is cleared, so no removed link stays current.
        m_Current = m_LinkList.getFirst();
        m_Previous = null;
    }

    /**
     * 末尾へ移動
     */
    public void resetEnd(){
        // On an empty list the cursor is left as it is.
        if(isEmpty()) return;
        m_Current = m_LinkList.getLast();
        // Taken from the tail's own previous field, so it is null when the tail is also the head.
        m_Previous = m_Current.previous;
    }

    /**
     * 現在が空の時のTRUEを返す。
     */
    public boolean isEmpty(){
        if(m_LinkList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 現在が末端の時にTRUEを返す。
     */
    public boolean atEnd(){
        // Reads m_Current.next, so the cursor must be on a link; a single link is both at begin
        // and at end.
        if(m_Current.next == null){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 現在が先頭の時にTRUEを返す。
     */
    public boolean atBegin(){
            if ( m_Previous == null ){
            return true;
            }
            else { return false; }
    }

    /**
     * 前方移動
     */
    public void nextLink(){
        // On the tail the cursor stays put, so m_Current is never moved off the list here.
        if(m_Current.next == null ) return;
        m_Previous = m_Current;
        m_Current = m_Current.next;
    }

    /**
     * 後方移動
     */
    public void previousLink(){
        if(m_Previous == null) return;
        m_Current = m_Previous;
        m_Previous = m_Previous.previous;
    }

    /**
     * リンクをキーで検索する
     */
    public WedgeDataLink find(String data) {
        if (isEmpty()) return null;
            // Walks from the head; on a match the cursor stays on that link, otherwise it ends on
            // the tail and null is returned.
            reset();
            while(true) 
            {
            if(atEnd()) break;
              if( m_Current.data.equals( data ) ) {
            return m_Current;
            }
            nextLink();
        }
            // The loop breaks before testing the tail, so the tail is compared here.
            if( m_Current.data.equals( data ) ) {
           return m_Current;
           }
    return null;
    }

    public WedgeDataLink findRow(int row) {
        // Rows start at 0: with links a, b, c and row 2 the loop ends on c with i at 2, and c is
        // returned. A row below 0 or past the end returns null with the cursor on the tail.
        int i = 0;
        if (isEmpty()) return null;
            reset();
            while(true) 
            {
            if(atEnd()) break;
              if( i == row ) {
            return m_Current;
            }
            nextLink();
            i++;
        }
            if( i == row ) {
           return m_Current;
           }
    return null;
    }

    /**
     * カレントのリンクを返す
     */
    public WedgeDataLink getCurrent(){ return m_Current; }

    /**
     * 先頭位置にインサートする
     */
    public void insertFirst(String data){
        WedgeDataLink newLink = new WedgeDataLink(data);
        m_LinkList.insertFirst(newLink);
        // The cursor goes to the head, which is the new link.
        reset();
    }

    /**
     * 最終位置にインサートする
     */
    public void insertLast(String data){
        WedgeDataLink newLink = new WedgeDataLink(data);
        m_LinkList.insertLast(newLink);
        // After appending, the cursor goes back to the head, not to the new tail.
        reset();
    }

    /**
     * 現行位置にインサートする
     */
    public void insertAfter(String data){
        WedgeDataLink newLink = new WedgeDataLink(data);
        if(isEmpty()){
            m_LinkList.insertFirst(newLink);
            reset();
        } else if(atEnd()) {
            // At the tail the list appends so its last pointer moves, and resetEnd puts the cursor
            // on the new link.
            m_LinkList.insertLast(newLink);
            resetEnd();
        } else {
        /* not at end, not at begin */
            m_Current.next.previous = newLink; 
            newLink.next = m_Current.next;
            newLink.previous = m_Current; 
            m_Current.next = newLink;
        // The following link's back pointer is set first, while m_Current.next still names it;
        // nextLink then moves onto the new link with the old current as m_Previous.
        nextLink();
        }
    }

    /**
     * キー位置の次にインサートする
     */
    public void insertAfter(String data, String key){
        // If key is missing, find leaves the cursor on the tail, so data is appended at the end.
        find(key);
        insertAfter(data);
    }

    /**
     * 前方の位置にインサートする
     * 先頭のときは先頭に追加する
     */
    public void insertBefore(String data){
        WedgeDataLink newLink = new WedgeDataLink(data);
        if(isEmpty()){
            m_LinkList.insertFirst(newLink);
            reset();
        } else {
            // On the head, insertFirst keeps the list's first pointer right, and reset moves the
            // cursor to the new head.
            if(atBegin()){
                m_LinkList.insertFirst(newLink);
                reset();
            } else {
            /* not at begin */
                m_Current.previous = newLink;
                newLink.next = m_Current;
                newLink.previous = m_Previous;
                m_Previous.next = newLink;
                // The new link now sits between m_Previous and the old current; the cursor moves
                // onto it and m_Previous keeps the same link.
                m_Current = newLink;
                m_Previous = m_Current.previous;
            }
        }
    }

    /**
     * キーの位置にインサートする
     * 先頭のときは先頭に追加する
     */
    public void insertBefore(String data, String key){
        // A missing key puts the cursor on the head, so data is then inserted first.
        if(find(key) == null ) reset();
        insertBefore(data);
    }

    /**
     * カレントを削除する
     */
    public WedgeDataLink deleteCurrent(){
        if(isEmpty()) return null;
        WedgeDataLink f = m_Current;
        // A one-link list counts as at the begin, so deleteFirst empties the list and reset then
        // clears the cursor.
        if(atBegin()){
            m_LinkList.deleteFirst();
            reset();
        } else if(atEnd()) {
            m_LinkList.deleteLast();
            // Deleting the tail moves the cursor to the new tail.
            resetEnd();
        } else {
            /* not at end */
            m_Previous.next  = m_Current.next;
            m_Current.next.previous  = m_Current.previous;
            // In the middle the cursor moves to the link after the removed one, and m_Previous
            // still precedes it, so it is left unchanged.
            m_Current  = m_Current.next;
        }
            return f;
    }

    /**
     * キーを削除！
     */
    public WedgeDataLink deleteKey(String key){
        // Returns null without deleting when key is missing; otherwise removes the first link
        // whose data equals it.
        if(find(key) == null) return null;
        return deleteCurrent();
    }

    /**
     * カレントのデータの値
     * @return データ
     */
    public String getCurrentValue() {
        // Gives an empty string rather than null when there is no current link.
        String ret = "";
        if (m_Current != null) ret = m_Current.data;
        return ret;
    }

    /**
     * テキスト表現で返す、デバッグ用
     * @retuen パースずみdata
     */
    public String toString(){
        if (isEmpty()) return "";
        reset();
        StringBuffer rtn = new StringBuffer();
        while(true){
        if (atEnd()) break;
                rtn.append(m_Current.data);
        rtn.append("\n");
            nextLink();
        }

            // The tail is appended without a newline, so a, b, c gives a, newline, b, newline, c.
            rtn.append(m_Current.data);
    return rtn.toString();
    }

    /**
     * テキスト表現で返す、デバッグ用
     * @retuen パースずみdata
     */
    public String toString(int row){
        if (isEmpty()) return "";
        // findRow leaves the cursor on the tail when row is out of range, so that case returns the
        // last link's data.
        findRow(row);
    return m_Current.data;
    }

    /**
     * テキスト表現で返す、デバッグ用
     * @retuen パースずみdata
     */
    public String toString(int row, int end){
        if (isEmpty()) return "";
        findRow(row);
        StringBuffer rtn = new StringBuffer();
        while(true){
        // end is exclusive: with a, b, c, d, row 1 and end 3, b is appended, then row+1 reaches 3
        // and c is appended after the loop. An end at or below row never matches, so the text runs
        // to the tail.
        if (atEnd() || row + 1 == end) break;
                rtn.append(m_Current.data);
        rtn.append("\n");
            nextLink();
            row++;
        }

            rtn.append(m_Current.data);
    return rtn.toString();
    }

    /**
     * データの行位置を返す
     * @return 行位置、見つからない時は -1
     */
    public int getfindRow(String data){
        int row = 0;

        // size() walks the whole list first, then the search restarts from the head.
        if (size() == 0 ) return -1;

        reset();
        while(true){
        if (atEnd()) break;
            if( m_Current.data.equals( data ) )
            {
                return row;
            }
            nextLink();

            row++;
        }
            // Returns the 0-based position of the first equal link, or -1; the tail is checked
            // here because the loop breaks before it.
            if( m_Current.data.equals( data ) )
            {
                return row;
            }else{
                return -1;
            }
    }

    /**
     * レコード数
     */
    public int size(){
        int ret = 0;
        if (isEmpty()) return ret;
            reset();
            while(true) 
            {
            if(atEnd()) break;
            nextLink();
            ret++;
        }
            // The loop stops on the tail without counting it, so a, b, c counts 2 in the loop plus
            // 1 here, giving 3; the cursor is left on the tail.
            ret++;
    return ret;
    }
}
