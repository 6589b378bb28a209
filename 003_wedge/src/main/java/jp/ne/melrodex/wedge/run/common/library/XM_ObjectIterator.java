package jp.ne.melrodex.wedge.run.common.library;

import java.util.Hashtable;
import java.util.Vector;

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
public class XM_ObjectIterator {
//
	private XM_ObjectLink		m_Current = null;	/* カレントリンクオブジェクト	*/
	private XM_ObjectLink		m_Previous = null;	/* 前リンクオブジェクト			*/
	private XM_ObjectList		m_LinkList = null;	/* リンクリストオブジェクト		*/
/*
 *	カラム属性名と項目順序番号の対応を持つオブジェクト。
 */
	private Hashtable		m_Hashtable = null;
//
//	***************************************
//	*                                     *
//	*      システム管理メソッド           *
//	*                                     *
//	***************************************
//

	/**
	*	オブジェクトリストを指定して、イテレータを生成します。
	*<p>
	*@param		XM_ObjectList	リンクリストオブジェクト
	*</p>
	*/
	public XM_ObjectIterator(XM_ObjectList linkList)
	{
		m_LinkList = linkList;		
		// Run before m_Hashtable is set; a null linkList throws here through isEmpty.
		reset();
		m_Hashtable = null;
	}
	/**
	*	終了処理を行います。
	*/
	public void XM_Terminate()
	{
		finalize();
		return;
	}
	protected void finalize() {
		// The list and its links may still be used elsewhere, so only the references held here
		// are dropped.
		m_LinkList = null;
		m_Current = null;
		m_Previous = null;
		if (m_Hashtable != null) {
			m_Hashtable.clear();
			m_Hashtable = null;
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
	*	イテレータをクリアする。
	*	イテレータ上のオブジェクトが全て削除される
	*<p>
	*</p>
	*/
	public void clear()
	{
		m_LinkList.clear();
		reset();
	}
	/**
	*	イテレータのカレントを先頭に戻す。
	*<p>
	*</p>
	*/
	public void reset()
	{
		// On an empty list the current and previous positions are cleared.
		m_Current = m_LinkList.getFirst();
		m_Previous = null;
	}
	/**
	*	イテレータのカレントを各リンクリストの最後に設定する。
	*<p>
	*</p>
	*/
	public void resetEnd()
	{
		if (isEmpty()) {
			return;
		}
		m_Current = m_LinkList.getLast();
		m_Previous = m_Current.previous;
	}
	/**
	*	イテレータの状態を報告する。
	*<p>
	*@return	boolean	true=空
	*</p>
	*/
	public boolean isEmpty()
	{
		if (m_LinkList.isEmpty()) {
			return true;
		}
		return false;
	}
	/**
	*	イテレータの状態を報告する。
	*<p>
	*@return	boolean	true=終端
	*</p>
	*/
	public boolean atEnd()
	{
		// Throws NullPointerException when there is no current link, for example after nextLink
		// runs past the last one.
		if ( m_Current.next == null) {
			return true;
		}
		return false;
	}
	/**
	*	イテレータの状態を報告する。
	*<p>
	*@return	boolean	true=始端
	*</p>
	*/
	public boolean atBegin()
	{
		// True both at the first link and on an empty list, since previous is null in either case.
		if (m_Previous == null) {
			return true;
		}
		return false;
	}
	/**
	*	イテレータのカレントを次のリンクに進める。
	*<p>
	*</p>
	*/
	public void nextLink()
	{
		if (m_Current == null) {
			return;
		}
		m_Previous = m_Current;
		m_Current = m_Current.next;
	}
	/**
	*	イテレータのカレントを前のリンクに戻す。
	*<p>
	*</p>
	*/
	public void previousLink()
	{
		// At the first link this does nothing.
		if (m_Previous == null) {
			return;
		}
		m_Current = m_Previous;
		m_Previous = m_Previous.previous;
	}
	/**
	*	イテレータから属性名を指定して属性オブジェクトを検索。
	*	カレントは、属性名で一致の項目に設定される。
	*	ない場合は、カレントは最後に設定される。
	*<p>
	*@param		String	属性名
	*@return	Object	XI_Object & XM_Data オブジェクト
	*</p>
	*/
	public Object find(String name)
	{
		XI_Object			object = null;
		if (this.isEmpty()) {
			return null;
		}
		reset();
		// The last link is checked after the loop, because atEnd stops one step before it. If
		// there is no match, the current position is left on the last link.
		while (!(atEnd())) {
			object = (XI_Object)m_Current.data;
			if (object.getXM_Name().equals(name)) {
				return object;
			}
			nextLink();
		}
		object = (XI_Object)m_Current.data;
		if (object.getXM_Name().equals(name)) {
			return object;
		}
		return null;
	}
	/**
	*	リンクオブジェクトを取り出す。
	*<p>
	*@return	XM_ObjectLink	リンクオブジェクト
	*</p>
	*/
	public XM_ObjectLink getCurrent()
	{
		return m_Current;
	}
	/**
	*	現在のリンク位置の次に新しいリンクオブジェクトをインサート。
	*	リストが空の場合は先頭にインサート
	*<p>
	*@param		Object	オブジェクト
	*</p>
	*/
	public void insertAfter(Object object)
	{
		// Every change to the structure drops the name-to-index cache.
		m_Hashtable = null;			/* カラム属性名と項目順序番号のキャッシュ削除 */
		XM_ObjectLink		link = new XM_ObjectLink(object);
		if (this.isEmpty()) {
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
			// The current position moves onto the new link, so repeated calls append in order.
			nextLink();
		}
		return;
	}
	//
	/**
	*	カレントリンク項目を削除する。
	*	カレントは次の要素に移る。
	*	該当リストは空になることもあるが、Empty状態は保持される。
	*<p>
	*@return	Object	実際に削除されたオブジェクト
	*</p>
	*/
	public Object delete()
	{
		Object		tempObject = null;
		m_Hashtable = null;			/* カラム属性名と項目順序番号のキャッシュ削除 */
		if (this.isEmpty()) {
			return tempObject;
		}
		tempObject = m_Current.data;
		// The head is judged by previous being null. A one-link list goes this way and becomes
		// empty.
		if (atBegin()) {
			m_LinkList.deleteFirst();
			reset();
		} else if (atEnd()) {
			m_LinkList.deleteLast();
			resetEnd();
		} else {
			// Middle deletion: m_Previous stays put, and the current position moves to the
			// following link.
			m_Previous.next = m_Current.next;
			m_Current.next.previous = m_Current.previous;
			m_Current = m_Current.next;
		}
		m_Hashtable = null;			/* カラム属性名と項目順序番号のキャッシュ削除 */
		return tempObject;
	}
	/**
	*	リンク項目の数を数える。
	*	カレントは最後の要素に移る。
	*<p>
	*@return	int		登録数
	*</p>
	*/
	public int size()
	{
		// O(n), and it leaves the current position on the last link.
		int	counter = 0;

		if (this.isEmpty()) {
			return counter;
		}
		this.reset();
		while (!(this.atEnd())) {
			this.nextLink();
			counter++;
		}
		counter++;
		return counter;
	}
//
//	***************************************
//	*                                     *
//	*      ユーティリティメソッド         *
//	*                                     *
//	***************************************
//
	/**
	*	イテレータから属性名を指定して属性オブジェクトを検索。
	*	カレントは、属性名で一致の項目に設定される。
	*	ない場合は、カレントは最後に設定される。
	*<p>
	*@param		String	属性名
	*@return	Object	XI_Object & XM_Data オブジェクト
	*</p>
	*/
	public Object getXM_Object(String name)
	{
		return this.find(name);
	}
	/**
	*	イテレータから指定行のオブジェクトを取り出し、カレントを設定。
	*	リンクオプジェクトの参照をカレントとする。該当して名前のオブジェクト
	*	を探すのではなく、指定された、相対位置（ゼロオリジン）をリンクをたどる
	*	ことで取得。
	*	そのため、処理速度は劣る為、項目の実体が必要な場合は、Iteratorによる全検索を
	*　行うことが望ましい。
	*<p>
	*@param		int	行インデックス
	*@return		Object	指定findIndexオブジェクト
	*</p>
	*/
	public Object getXM_RowObject(int findIndex)
	{
		if (findIndex < 0) {
			return null;
		}
		this.reset();
		// nextLink stops at null, so an index past the end gives null, not an exception.
		for (int i = 0; i < findIndex; i++) {
			this.nextLink();
		}
		if (m_Current == null) {
			return null;
		}
		return m_Current.data;
	}
	/**
	*	イテレータから一つ目の属性オブジェクトを取り出す。
	*	カレントはリストの先頭に設定される。
	*<p>
	*@return	Object	XI_Object & XM_Data オブジェクト
	*</p>
	*/
	public Object firstXM_Object()
	{
		this.reset();
		if (m_Current == null) {
			return null;
		}
		return m_Current.data;
	}
	/**
	*	イテレータから次の属性オブジェクトを取り出す。
	*	カレントは次に勧める。
	*<p>
	*@return	Object	XI_Object & XM_Data オブジェクト
	*</p>
	*/
	public Object nextXM_Object()
	{
		this.nextLink();
		if (m_Current == null) {
			return null;
		}
		return m_Current.data;
	}
	/**
	*	イテレータからVectorを取り出す。
	*	カレントは最後に設定される。
	*	なお、リストがブランクの場合はnullのVectorを返す。
	*<p>
	*@return	Vector	イテレータオブジェクト全てのgetXM_Valueの収集
	*</p>
	*/
	public Vector getVector()
	{
		// Returns null, not an empty Vector, for an empty list.
		if (this.isEmpty()) {
			return null;
		}
		// size() is called before reset() because it moves the current position itself.
		Vector					vector = new Vector(this.size());
		this.reset();
		while (true) {
			// Every stored object must be an XM_Data, or this cast fails.
			vector.add(((XM_Data)m_Current.data).getXM_Value());
			if (this.atEnd()) {
				break;
			}
			this.nextLink();
		}
		return vector;
	}
}
