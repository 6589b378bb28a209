/*
 * An ElementList is a Vector of Elements, such as the results of Element.match, with lookups that
 * pick the first item in list order whose attribute matches a value.
 */
package jp.ne.melrodex.wedge.common.dom;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Elementをリスト構造で保持するクラスです。
 * <P>ここで、ｆｉｎａｌｉｚｄ出さないんで、リソース管理は
 * 呼び出し元に任せます。
 */
public class ElementList extends Vector
{
	public ElementList() { super(); }
	public ElementList( int i ) { super( i ); }
	public ElementList( int i , int j ) { super( i , j ); }

	public Element first()
	{
		// Returns null for an empty list instead of throwing.
		return (this.size() >= 1 ) ? (Element)get( 0 ) : null;
	}

	/**
	 * 属性名と属性値からリストアイテムのElementを取得します。
	 * @param String 属性名
	 * @param String 属性値
	 */
	public Element getElement ( String a , String v )
	{
		Enumeration e = null;
		Element elem = null;
		try
		{
			e = elements();
			while ( e.hasMoreElements() )
			{
				elem = (Element) e.nextElement();
				// getProperty returns "" for a missing attribute, so v of "" matches the first
				// element lacking a; a null v never matches.
				if ( elem.getProperty(a).equals(v) ) return elem;
			}
			return null;
		}
		finally { elem = null; e = null; }
	}
	/**
	 * 属性nameからリストアイテムのElementを取得します。
	 * @param String 属性値
	 */
	public Element getElementByName ( String v ) { return getElement ( "name" , v ); }

	/**
	 * 属性名と属性値からリストアイテムのプロパティを取得します。
	 * @param String 検索属性名
	 * @param String 検索属性値
	 * @param String プロパティ
	 */
	public String getProperty ( String a , String v , String p )
	{
		String ret_ = null;
		// null means no item matched; "" means the matched item lacks p.
		Element elem = getElement ( a , v );
		try { if ( elem != null ) ret_ = elem.getProperty(p); }
		finally { elem = null; }
		return ret_;
	}

}
