/*
 * One node of the doubly linked list kept by XM_ObjectList. It holds a payload and public next and
 * previous pointers that the list and its iterators rewire directly.
 */
package jp.ne.melrodex.wedge.run.common.library;

//-***************************************************************************-
/**<p>オブジェクトリストのリンク項目クラス。</p>
*<p>双方向線形リストとして管理するためのクラス。</p>
*<p>各リンク項目は、双方向のポインタを持ち双方向検索を可能とする。</p>
* 
* 
*/
//
//
//******************************************************************************
public class XM_ObjectLink {
//
	public Object				data = null;		/* 格納オブジェクト		*/
	/**
	 * Null on the last node; the list finds its end by this, not by a count.
	 */
	public XM_ObjectLink		next = null;		/* 次リンクポインター	*/
	public XM_ObjectLink		previous = null;	/* 前リンクポインター	*/
//
//	***************************************
//	*                                     *
//	*      システム管理メソッド           *
//	*                                     *
//	***************************************
//
	/**
	*	格納オブジェクトを指定して、リンク項目を生成します。
	*<p>
	*@param		Object			オブジェクト(XI_Object & XM_Data の子)
	*</p>
	*/
	public XM_ObjectLink(Object object)
	{
		// The links stay null until a list insert sets them.
		data = object;		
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
		// Clears only this node's references; neighbouring nodes keep their pointers to it.
		if (data != null) {
			data = null;
		}
		if (next != null) {
			next = null;
		}
		if (previous != null) {
			previous = null;
		}
		return;
	}
}
