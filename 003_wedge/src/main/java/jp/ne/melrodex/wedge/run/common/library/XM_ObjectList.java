package jp.ne.melrodex.wedge.run.common.library;

//-***************************************************************************-
/**<p>オブジェクトリーストアクセスクラス。</p>
*<p>双方向線形リストとして管理するためのクラス。</p>
*<p>オブジェクトの追加／削除／検索機能を有する。</p>
*<p>各リンク項目は、双方向のポインタを持ち双方向検索を可能とする。</p>
* 
* 
*/
//
//
//******************************************************************************
public class XM_ObjectList {
//
	private XM_ObjectLink		m_First = null;	/* リストの先頭		*/
	private XM_ObjectLink		m_Last = null;	/* リストの最後		*/
//
//	***************************************
//	*                                     *
//	*      システム管理メソッド           *
//	*                                     *
//	***************************************
//
	/**
	*	終了処理を行います。
	*/
	public void XM_Terminate()
	{
		finalize();
		return;
	}
	protected void finalize() {
		// Only the head and tail links are cleared; the links in between keep their pointers.
		if (m_First != null) {
			m_First.XM_Terminate();
			m_First = null;
		}
		if (m_Last != null) {
			m_Last.XM_Terminate();
			m_Last = null;
		}
		return;
	}
//
//	***************************************
//	*                                     *
//	*      リンクリスト操作メソッド       *
//	*                                     *
//	***************************************
//
	/**
	*	リンクリストをクリアする。
	*	リスト位置が各自にクリアされる
	*<p>
	*</p>
	*/
	public void clear()
	{
		// Links are detached only from the list; their own next and previous fields stay
		// unchanged.
		m_First = null;
		m_Last = null;
	}
	/**
	*	リストの状態を報告する。
	*<p>
	*@return	boolean	true=空
	*</p>
	*/
	public boolean isEmpty()
	{
		if (m_First == null) {
			return true;
		}
		return false;
	}
	/**
	*	リストの先頭を報告する。
	*<p>
	*@return	XM_ObjectLink	リストの先頭
	*</p>
	*/
	public XM_ObjectLink getFirst()
	{
		return m_First;
	}
	/**
	*	リストの最後を報告する。
	*<p>
	*@return	XM_ObjectLink	リストの最後
	*</p>
	*/
	public XM_ObjectLink getLast()
	{
		return m_Last;
	}
	/**
	*	先頭に新しいリンクオブジェクトをインサートする
	*	オリジナルの先頭は次に押し出される。
	*<p>
	*@param		XM_ObjectLink	リンクオブジェクト
	*</p>
	*/
	public void insertFirst(XM_ObjectLink obj)
	{
		if (this.isEmpty()) {
			m_Last = obj;
		} else {
			m_First.previous = obj;
		}
		// The new head's previous is not reset, so the link passed in should not already be in a
		// list.
		obj.next = m_First;
		m_First = obj;
		return;
	}
	/**
	*	最後尾に新しいリンクオブジェクトをインサートする
	*	オリジナルの最後尾は前に押し出される。
	*<p>
	*@param		XM_ObjectLink	リンクオブジェクト
	*</p>
	*/
	public void insertLast(XM_ObjectLink obj)
	{
		if (this.isEmpty()) {
			m_First = obj;
		} else {
			m_Last.next = obj;
		}
		// The new tail's next is not reset, so the link passed in should carry no next pointer.
		obj.previous = m_Last;
		m_Last = obj;
		return;
	}
	/**
	*	先頭のリンク項目を削除する。
	*	該当リストは空になることもある。
	*<p>
	*@return	XM_ObjectLink	実際に削除されたリンクオブジェクト
	*</p>
	*/
	public XM_ObjectLink deleteFirst()
	{
		XM_ObjectLink		tempLink = m_First;
		// The caller must make sure the list is not empty, or this throws NullPointerException.
		if (m_First.next == null) {
			m_Last = null;
		} else {
			m_First.next.previous = null;
		}
		m_First = m_First.next;
		return tempLink;
	}
	/**
	*	最後のリンク項目を削除する。
	*	該当リストは空になることもある。
	*<p>
	*@return	XM_ObjectLink	実際に削除されたリンクオブジェクト
	*</p>
	*/
	public XM_ObjectLink deleteLast()
	{
		XM_ObjectLink		tempLink = m_Last;
		// A single-element list is detected through m_First, which is the same link as m_Last in
		// that case.
		if (m_First.next == null) {
			m_First = null;
		} else {
			m_Last.previous.next = null;
		}
		m_Last = m_Last.previous;
		return tempLink;
	}
	/**
	*	リストのオブジェクトイテレータを生成する。
	*<p>
	*@return		XM_ObjectIterator	オブジェクトイテレータ
	*</p>
	*/
	public XM_ObjectIterator getIterator()
	{
		return new XM_ObjectIterator(this);
	}
	/**
	*	リストのレコードイテレータを生成する。
	*<p>
	*@return		XM_RecordIterator	レコードイテレータ
	*</p>
	*/
	public XM_RecordIterator getRecordIterator()
	{
		return new XM_RecordIterator(this);
	}
}
