/*
 * Each Element is one node of a tree that holds a name, text, node type, parent link, an ordered
 * list of child elements, and attributes. Attributes are themselves elements of TYPE_ATTRIBUTE,
 * stored under lower-cased keys by setProperty and read back by getProperty. The getElement
 * methods search the subtree depth-first. match resolves a small XPath subset: splitXpath breaks
 * the path into fragments, and the recursive _match walks those fragments down the tree,
 * collecting hits into an ElementList that matchElement and matchProperty build on. export writes
 * the subtree as tag text indented by depth, so setDepth must be called on the root first.
 */
package jp.ne.melrodex.wedge.common.dom;

import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.HashVector;

/**
 * Element.java は、パーサ系のクラスで使います。
 * <P>タグの構成され方やプロパティの構成方法を構成する要素を保持します。
 */
public class Element
{
	// nodeType
	/** ダミールートノード */
	public static final int TYPE_ROOT = 0;
	/** エレメントノード */
	public static final int TYPE_ELEMENT = 1;
	/** テキストノード */
	public static final int TYPE_TEXT = 2;
	/** 属性ノード */
	public static final int TYPE_ATTRIBUTE = 3;
	/** 名前空間ノード */
	public static final int TYPE_NAMESPACE = 4;
	/** 処理命令ノード */
	public static final int TYPE_PROCESSING_INSTRUCTION = 5;
	/** コメントノード */
	public static final int TYPE_COMMENT = 6;
	/** DTDノード */
	public static final int TYPE_DTD = 7;

	private String id = null;	// ＩＤ空間で一意なID
	private String name = null;	// タグ名(= ツリー・ノード名), <...>
	/**
	 * idの取得
	 */
	public String getId() { return id; }
	/**
	 * nameの取得
	 */
	public String getName() { return name; }

	private Element parent = null;	// 親
	private String text = null;		// テキスト(コンテント)
	/**
	 * export gives special handling only to TYPE_ATTRIBUTE and TYPE_TEXT, and prints every other
	 * type as a tag.
	 */
	private int type = TYPE_ELEMENT;	// ノード種別
	/**
	 * ノード種別の設定
	 */
	public void setType ( int value ) { this.type = value; }
	/**
	 * ノード種別の取得
	 */
	public int getType () { return this.type; }
	/**
	 * テキストの設定
	 */
	public void setText ( final String value ) { this.text = value; }
	/**
	 * テキストの取得
	 */
	public String getText () { return this.text; }
	/**
	 * 親ノードの設定
	 */
	public void setParent ( final Element value ) { this.parent = value; }
	/**
	 * 親ノードの取得
	 */
	public Element getParent () { return this.parent; }


	/**
	 * プロパティを取得します。
	 * @param String 属性キー
	 */
	public String getProperty ( String key )
	{
		String ret_ = null;

		// setProperty stores keys lower-cased, so lookup ignores case; a null key throws
		// NullPointerException.
		Element elem = (Element) attributes.get ( key.toLowerCase() );
		if ( elem != null )
			ret_ = elem.getText();

		elem = null;

		// A missing attribute and an attribute with null text both yield "", so the result is
		// never null and callers cannot tell the two apart.
		if ( ret_ == null )
			ret_= "";
		return ret_;
	}
	/**
	 * キーのエニュメレータを取得します。
	 * @return 属性キーのエニュメレータ
	 */
	public Enumeration keys () { return attributes.keys(); }

	/**
	 * The keys of the snapshot are the lower-cased storage keys; Properties refuses null values,
	 * so an attribute set with null text makes this throw NullPointerException.
	 */
	public Properties getProperties () {
		Properties ret_ = new Properties();

		Enumeration enumeration_ = attributes.keys();
		String key_;
		while ( enumeration_.hasMoreElements() ) {
			key_ =  (String) enumeration_.nextElement();
			ret_.put ( key_, ((Element) attributes.get(key_)).getText() );
		}

		return ret_;
	}
	/**
	 * プロパティに値をセットします。
	 * @param String 属性名
	 * @param String 値文字列
	 */
	public void setProperty ( String key , String value )
	{
		// An existing entry under the same lower-cased key is removed first, so each key maps to a
		// single attribute element.
		if ( attributes.get( key.toLowerCase() ) != null )
			attributes.remove( key.toLowerCase() , attributes.get( key.toLowerCase() ) );

		// The attribute element keeps the key's original case as its name, which export and the
		// _match predicates use, while it is stored under the lower-cased key; e.g.
		// setProperty("ID","7") stores key "id" with name "ID".
		Element elem = new Element( key );
		elem.setType ( TYPE_ATTRIBUTE );
		elem.setText ( value );
		attributes.add( key.toLowerCase() , elem );

		elem = null;
	}

	public Vector getAttributes() { return attributes; }

	/**
	 * コンストラクタ
	 * @param String 要素名
	 */
	public Element ( final String name )
	{
		// Both collections exist only from here until terminate or finalize sets them to null;
		// after that, most methods throw NullPointerException.
		children = new Vector();
		attributes = new HashVector();

		this.name = name;
	}

	/**
	 * 1.
	 * 階層構造の削除をします。
	 */
	public void terminate()
	{
		//-----------------------------------------------------------------------
		//	1.	変数解放
		//-----------------------------------------------------------------------

		id = null;
		name = null;
		parent = null;
		text = null;
		ElementList elemList_ = null;


		try
		{
			Element child_;

			//-----------------------------------------------------------------------
			//	2.	Child のエニュメレータを取得
			//-----------------------------------------------------------------------
			if ( children != null )
			{
				// Each child subtree is terminated before the list is cleared, so the whole
				// subtree is dismantled, including nodes that other references still hold.
				ListIterator it_ = children.listIterator();
				while ( it_.hasNext() )
				{
					child_ = (Element) it_.next();

					//-----------------------------------------------------------------------
					//	3.	Child (再起的処理) で階層構造の削除
					//-----------------------------------------------------------------------
					child_.terminate();
				}

				//-----------------------------------------------------------------------
				//	4.	Child を全て削除
				//-----------------------------------------------------------------------

				children.clear();	children = null;
			}


			// Attribute elements are dropped with the list but are not terminated one by one.
			if ( attributes != null )
			{
				attributes.listIterator();
				attributes.clear();	attributes = null;
			}

		}
		finally
		{
			elemList_ = null;
		}
	}
	/**
	 * finalizedの処理をします。
	 */
	public void finalize() throws Throwable
	{
		// Only this node's own references are released here; descendants may still be in use
		// elsewhere, so they are not terminated.
		try
		{
			id = null;	name = null;	parent = null;	text = null;
			if ( children != null )	{ children.clear();	children = null; }
			if ( attributes != null )	{ attributes.clear();	attributes = null; }
		}
		finally { super.finalize(); }
	}

	/**
	 * 子要素を追加します。
	 * @param Element 子要素
	 */
	public void addChild ( Element elem ) {  children.add ( elem ); }
	/**
	 * 子要素を削除します。
	 * @param Element 子要素
	 */
	public void removeChild ( Element elem ) { this.children.removeElement ( elem ); }
	/**
	 * 子要素を取得します。
	 * @return 子要素の配列
	 */
	public Element[] getChilds ()
	{
		// Returns a new array in the same order as children, so changes to the array do not affect
		// the tree.
		Element[] ret_ = new Element[children.size()];
		for ( int i=children.size()-1 ; 0 <= i ; i-- )	ret_[ i ] = (Element) children.get( i );
		return ret_;
	}
	/**
	 * 子要素を取得します。
	 * @return 子要素の配列
	 */
	public Element[] getChilds ( String name )
	{
		Vector vector_ = new Vector();

		Object obj_ = null;

		int ix_ = 0;
		ListIterator it_ = children.listIterator();
		while ( it_.hasNext () )
		{
			obj_ = (Element) it_.next();
			// Names are compared case-sensitively here, unlike getElement and match; only direct
			// children are examined, and a child with a null name throws.
			if ( ((Element)obj_).getName().equals ( name ) )	vector_.add( (Element) obj_ );
		}

		Element[] ret_ = new Element[ vector_.size() ];

		it_ = vector_.listIterator();
		while ( it_.hasNext () )
			ret_[ ix_++ ] = (Element) it_.next();

		if ( vector_ != null ) vector_.clear();
		it_ = null;

		return ret_;
	}
	/**
	 * 子孫要素より name で一致要素を取得します。
	 * @return 一致要素
	 */
	public Element getElement ( String name )
	{
		Element ret_ = null;

		// The search is pre-order: this node first, then each child's whole subtree in turn, so
		// the first hit in document order is returned, or null if there is none. Names are
		// compared ignoring case.
		if ( this.name.equalsIgnoreCase( name ) ) return this;

		Object obj_ = null;
		ListIterator it_ = children.listIterator();
		while ( it_.hasNext () )
		{
			obj_ = it_.next();
			ret_ = ((Element) obj_).getElement ( name );
			if ( ret_ != null ) break;
		}

		obj_ = null;
		return ret_;
	}
	/**
	 * 子孫要素より 指定条件で一致要素を取得します。
	 * @return 子要素
	 */
	public Element getElement ( String name , String attr , String value )
	{
		// When a node's name matches but the attribute test fails there, its descendants are
		// searched as well.
		if ( this.name.equalsIgnoreCase( name ) )
		{
			// attr is lowered to match the stored keys; value must match exactly, and a missing
			// attribute never matches.
			Element attr_ = (Element) attributes.get( attr.toLowerCase());
			String val_ = ( attr_ != null ) ? attr_.getText() : null;
			if ( val_ != null && val_.equals( value ) )  return this;
		}
		Element ret_ = null;

		ListIterator it_ = children.listIterator();
		while ( it_.hasNext () )
		{
			ret_ = ((Element) it_.next()).getElement ( name , attr , value );
			if ( ret_ != null ) return ret_;
		}
		return null;
	}

	/**
	 * Xpath 条件で一致要素を取得します。
	 * @return 子要素
	 */
	public Element matchElement ( String match )
	{
		Element ret_ = null;

		ElementList elemList_ = match ( match );
		if ( elemList_.size() >= 1 )
			ret_ = (Element) elemList_.first();

		elemList_ = null;

		return ret_;
	}

	/**
	 * Xpath 条件で一致要素を取得します。
	 * @return 子要素
	 */
	public Element matchElement ( String match , String prop , String value )
	{
		Element ret_ = null;

		Object obj_ = null;
		ElementList elems_ = match ( match );
		Enumeration enumeration_ = elems_.elements();
		while ( enumeration_.hasMoreElements() )
		{
			ret_ = (Element) enumeration_.nextElement();
			// Because getProperty returns "" for a missing attribute, a value of "" selects the
			// first matched element lacking prop; a null value throws NullPointerException.
			if ( value.equals( ret_.getProperty( prop ) ) ) break;
			else ret_ = null;
		}
		elems_.clear();
		elems_ = null;

		enumeration_ = null;
		return ret_;
	}

	/**
	 * Xpath 条件でのエンドノードのプロパティ値の取得
	 * @return String プロパティの値
	 */
	public String matchProperty ( String match , String prop )
	{
		String ret_ = null;
		Element elem_ = null;

		try
		{
			elem_ = matchElement ( match );
			// null means no element matched; a matched element without prop gives "" instead.
			if ( elem_ == null )	return null;

			ret_ = elem_.getProperty ( prop );
		}
		finally
		{
			elem_ = null;
		}

		return ret_;
	}

	/**
	 * Xpath 条件でのエンドノードのプロパティ値の取得
	 * @return String プロパティの値
	 */
	public String matchProperty ( String match , String key , String val , String prop )
	{
		String ret_ = null;

		Element elem_ = matchElement ( match , key , val );
		// As in the two-argument form, null means no match and "" means the matched element lacks
		// prop.
		if ( elem_ != null ) ret_ = elem_.getProperty( prop );
		elem_ = null;

		return ret_;
	}

	// _match の戻り値 (兄弟ノードの検索を続けるか否か)
	private static final int MATCH_RESULT_CONTINUE = 0;
	/**
	 * This value tells the parent's child loop in _match to stop visiting later siblings.
	 */
	private static final int MATCH_RESULT_NO_SEARCH_SIBLING = 1;
	private static final int MATCH_RESULT_SEARCH_LAST_SIBLING = 2;

	/**
	 * Xpath 条件を満たしたノードを検索します。
	 * @param String Xpath
	 * @return ElementList マッチしたノードのリスト
	 */
	public ElementList match ( String match )
	{
		ElementList ret_ = new ElementList();
		// Index 0 with position 1 tests the first fragment against this element itself, not its
		// children; e.g. on a root named "config", "/config/item" reaches config's item children,
		// while "item" matches only if this element is itself named item.
		_match ( splitXpath ( match ) , ret_ , 0 , 1 );

		return ret_;
	}


	/**
	 * 1.
	 * マッチングの際に自分自身のマッチング処理の後に子要素の処理で自分自身を再度マッチさせる
	 * 条件にマッチした場合にエニュメレート処理で兄弟ノードの処理へ移る
	 * @param String Xpath
	 * @param ElementList 結果保持リスト
	 * @param int 処理中の Xpath フラグメントのインデックス (0オリジン)
	 * @param int 兄弟ノード中での位置 (1オリジン)
	 * @return int 兄弟ノードを検索するか否かのステータス
	 */
	public int _match ( final Vector xpath , ElementList ret , int index , int count )
	{
		Object obj_ = null;

		//-----------------------------------------------------------------------
		//	1.	現在の Xpath フラグメントを取得 及び、次候補のノード名を取得
		//-----------------------------------------------------------------------
		String match = (String) xpath.get( index );

		// nextMatch stays "" at the last fragment, but the last-fragment branch below is checked
		// before nextMatch is used.
		String nextMatch ="";
		int xpath_size = xpath.size();
		if ( ( index + 1 ) < xpath_size )
			 nextMatch = (String) xpath.get( index +1 );

		int node_index = 0;

		//-----------------------------------------------------------------------
		//	2.	[...] がある場合と無い場合で、条件の抜き出し
		//-----------------------------------------------------------------------
		int ix = 0;
		int bef = 0;

		Vector predicates_ = new Vector();

		// Predicates are cut out between brackets: for "b[1][@id='x']" the first '[' is at 1,
		// giving substring(2,3) = "1" and then substring(5,len-1) = "@id='x'". ix-1 drops the ']'
		// before each next '[', and the final ']' is dropped at the end. A '[' at position 0 is
		// not treated as a predicate.
		ix = match.indexOf ( '[' , 0 );
		if ( 0 < ix )
		{
			do
			{
				bef = ix + 1;
				ix = match.indexOf ( '[' , bef );

				if ( ix >= 0 )
					predicates_.addElement ( match.substring( bef , ix-1 ) );
				else
					predicates_.addElement ( match.substring( bef , match.length()-1 ) );
			}
			while ( ix >= 0 );
		}

		if ( predicates_.size() > 0 ) match = match.substring ( 0 , match.indexOf( '[' ) );

		long pred_;
		ListIterator it_ = predicates_.listIterator();
		String pred_str_= "";
		String val_ = "";
		boolean predicate_match_ = true;
		pred_ = -1;

		//-----------------------------------------------------------------------
		//	3.	マッチする条件か否か
		//-----------------------------------------------------------------------
		if ( match.equalsIgnoreCase(name) || match.equals( "." ) )
		{

			//-----------------------------------------------------------------------
			//	4.	マッチする条件だった場合、predicate がある場合
			//-----------------------------------------------------------------------
			if ( predicates_.size() > 0 )
			{
				// Predicates are checked left to right and the loop stops at the first failure, so
				// the node passes only if every predicate evaluated succeeded.
				predicate_match_ = false;
				for ( int i=0 ; i < predicates_.size() ; i++ )
				{
					pred_str_ = (String) predicates_.get( i );
					long num_ = -1;
					// A parse failure leaves num_ at -1, so only positive numbers count as
					// positions and "0" or "-1" are tested as names. pred_ keeps the last positive
					// position for the return value.
					try { num_ = Long.parseLong( pred_str_ ); }
					catch ( NumberFormatException nfe ){}
					if ( num_ > 0 ) pred_ = num_;

					if ( num_ <= 0 )
					{
						predicate_match_ = false;
						//-----------------------------------------------------------------------
						//	5.	predicate が条件式だった場合
						//-----------------------------------------------------------------------
						if ( pred_str_.indexOf ( '=' ) > 0 )
						{
							String elem_path_ = "";

							int e_ix = pred_str_.indexOf ( '=' );

							elem_path_ =  pred_str_.substring ( 0 , e_ix );

							// The character after '=' and the last character are skipped as
							// quotes: for "@id='x'", e_ix is 3 and val_ is substring(5,6) = "x".
							// The text is then compared exactly and the name ignoring case.
							val_ = pred_str_.substring ( e_ix+2 , pred_str_.length()-1 );

							if ( elem_path_.startsWith( "@" ) )
							{
								elem_path_ = elem_path_.substring( 1 );
								it_ = attributes.listIterator();
								while ( it_.hasNext () )
								{
									obj_ =  it_.next();
									if ( ((Element) obj_).getName().equalsIgnoreCase( elem_path_ )
										&& ((Element)obj_).getText().equals( val_ ) )
									{
										predicate_match_ = true;
										break;
									}
									obj_ = null;
								}
							}
							else
							{
								it_ = children.listIterator();
								while ( it_.hasNext () )
								{
									obj_ =  it_.next();
									if ( ((Element) obj_).getName().equalsIgnoreCase( elem_path_ )
										&& ((Element)obj_).getText().equals( val_ ) )
									{
										predicate_match_ = true;
										break;
									}
									obj_ = null;
								}
							}
						}
						//-----------------------------------------------------------------------
						//	6.	predicate が条件式を含まない場合
						//-----------------------------------------------------------------------
						else
						{
							// Without '=', a predicate only tests existence: "@lang" needs an
							// attribute named lang and "title" a direct child named title, both
							// ignoring case.
							if ( pred_str_.startsWith( "@" ) )
							{
								pred_str_ = pred_str_.substring( 1 );
								it_ = attributes.listIterator();
								while ( it_.hasNext () )
								{
									obj_ =  it_.next();
									if ( ((Element) obj_).getName().equalsIgnoreCase( pred_str_ ) )
									{
										predicate_match_ = true;
										break;
									}
									obj_ = null;
								}
							}
							else
							{
								it_ = children.listIterator();
								while ( it_.hasNext () )
								{
									obj_ =  it_.next();
									if ( ((Element) obj_).getName().equalsIgnoreCase( pred_str_ ) )
									{
										predicate_match_ = true;
										break;
									}
									obj_ = null;
								}
							}
						}
						if ( !predicate_match_ ) break;
					}
					//-----------------------------------------------------------------------
					//	7.	predicate がインデックスだった場合
					//-----------------------------------------------------------------------
					else
					{
						// count is this node's 1-based position among all of its parent's
						// children, whatever their names; for children x, b, b, the fragment
						// "b[2]" matches the first b.
						if ( count == pred_ )
							predicate_match_ = true;
						else
							break;
					}
				}
			}

			//-----------------------------------------------------------------------
			//	8.	Xpath の条件と合わなかった場合の処理
			//-----------------------------------------------------------------------
			if ( predicate_match_ == false )
			{
				// When the position matched but a later predicate failed, 1 is still returned, so
				// siblings after the requested position are not visited.
				if ( pred_ == count ) return 1;
				else 			 return 0;
			}

			//-----------------------------------------------------------------------
			//	9.	Xpath の条件をすべて満たした場合の処理
			//-----------------------------------------------------------------------
			else
			{
				//-----------------------------------------------------
				// .	マッチ可能性の Xpath は最後のフラグメントであるか
				//-----------------------------------------------------
				if ( (index+1) == xpath_size )
				{
					// At the last fragment this node is a result; across the recursion, results
					// accumulate in pre-order document order.
					ret.add( this );
				}
				//-----------------------------------------------------
				// .	Xpath の次がAttributeの指定がない場合
				//-----------------------------------------------------
				else if ( !nextMatch.startsWith( "@" ) )
				{
					it_ = children.listIterator();
					while ( it_.hasNext () )
					{
						obj_ =  it_.next();

						// Each child is tried with the next fragment and its own 1-based position,
						// and a child returning NO_SEARCH_SIBLING ends the loop.
						if ( ((Element) obj_)._match ( xpath , ret , (index+1) , ++node_index ) == MATCH_RESULT_NO_SEARCH_SIBLING) break;
					}
				}
				//-----------------------------------------------------
				//	.	Xpath の次がAttributeの指定がある場合
				//-----------------------------------------------------
				else if ( nextMatch.startsWith( "@" ) )
				{
					// An "@" fragment is resolved here against this node's attributes and ends the
					// walk, so any fragments after it are ignored; "@." adds every attribute. E.g.
					// "/a/b/@id" yields b's id attribute elements.
					it_ = attributes.listIterator();
					while ( it_.hasNext () )
					{
						Element elem = (Element) it_.next();
						if ( elem.getName().equalsIgnoreCase( nextMatch.substring ( 1 ) )
							|| nextMatch.substring ( 1 ).equals(".") )
						{
							ret.add( elem );
						}
					}
				}
			}
		}

			// pred_ stays -1 unless this node's name matched and a positive position was given, so
			// NO_SEARCH_SIBLING is returned only when that position equals count.
			return (( pred_ == count ) ? MATCH_RESULT_NO_SEARCH_SIBLING : MATCH_RESULT_CONTINUE );

	}

	/**
	 * ルートからのパスを取得します。
	 */
	public String getPath ()
	{
		// Joins names from the topmost ancestor with no leading slash: root "a" with child "b"
		// gives "a/b". Only setParent links a node to its parent; addChild does not.
		if ( parent != null ) 	return  parent.getPath()+"/"+name;
		else 					return name;
	}

	/**
	 * Xpath を '/' で分割します。
	 */
	public Vector splitXpath ( final String xpath )
	{
		Vector components_ = new Vector();

		int ix=0, pos = 0;
		// An empty xpath throws StringIndexOutOfBoundsException here. One leading '/' is skipped,
		// so "/a/b" gives "a","b"; "a//b" yields an empty middle fragment and a trailing '/' an
		// empty last one.
		if ( xpath.charAt( 0 ) == '/' ) ix = 1;

		pos = xpath.indexOf( '/' , ix );
		while ( pos >= 0 )
		{
			components_.addElement( xpath.substring( ix , pos ) );
			ix = pos+1;
			pos = xpath.indexOf( '/' , ix );
		}
		components_.addElement( xpath.substring( ix ) );
		return components_;
	}

	/**
	 * 要素を子孫ごと複製します。
	 */
	public Element duplicate () {
		// The copies have no parent and depth 0, so call setParent and setDepth before using
		// getPath or export on them.
		Element ret_ = new Element ( getName() );
		ret_.setType ( type );
		ret_.setText ( text );
		Properties props_ = getProperties();
		String key_;
		Enumeration enumeration_ = props_.keys();
		while ( enumeration_.hasMoreElements() ) {
			key_ = (String) enumeration_.nextElement();
			// Attribute keys come back lower-cased, so the copy's attribute names are lower-cased
			// as well.
			ret_.setProperty( key_ , props_.getProperty( key_ ) );
		}

		Element childs_[] = getChilds();
		for ( int i=0 ; i<childs_.length ; i++ ) {
			ret_.addChild ( childs_[i].duplicate() );
		}

		return ret_;
	}

	private int depth = 0;
	public void setDepth ( int value ) {
		depth = value;
		// Each child is given one level deeper than its parent. New elements start at 0 and
		// addChild does not update depth, so call setDepth on the root after building the tree;
		// e.g. root.setDepth(0) gives grandchildren two tabs.
		for ( int i=children.size()-1 ; 0 <= i ; i-- )	((Element) children.get( i )).setDepth( depth +1 );
	}

	public String export () {
		String indent_ = getIndent ();

		StringBuffer ret_ = new StringBuffer();

		// Attributes print as name="text" with no leading space; the parent adds the space before
		// each one.
		if ( type == TYPE_ATTRIBUTE ) {
			ret_.append( name ).append( "=\"" ).append( text ).append( "\"" );
		}
		else {
			// A text node prints its indent and text with no line break; an element's own text
			// field is never written, so text appears only as a TYPE_TEXT child.
			if ( type == TYPE_TEXT ) {
				ret_.append( indent_ ).append( text );
			}
			else {
				Element elem_ = null;
				ListIterator it_ = null;
				try {
					ret_.append( indent_ ).append( "<" ).append( name );

					//-----------------------------------------------------------------------
					//	......	Attributeの解析
					//-----------------------------------------------------------------------
					it_ = attributes.listIterator();
					while ( it_.hasNext () ) {
						elem_ =  (Element) it_.next();
						ret_.append( " " ).append( elem_.export() );
						elem_ = null;
					}

					//-----------------------------------------------------------------------
					//	......	子要素の取得
					//-----------------------------------------------------------------------
					if ( children.size() > 0 ) {
						ret_.append( ">\n" );
						it_ = children.listIterator();
						while ( it_.hasNext () ) {
							ret_.append( ((Element) it_.next()).export () );
						}
						ret_.append( indent_ ).append( "</" ).append( name ).append( ">\n" );
					}
					// 自己注ノードの場合は要素がない
					else {
						ret_.append( " />\n" );
					}
				}
				catch ( Throwable ex ) { throw ex; }
				finally {
					elem_ = null;
					it_ = null;
				}
			}
		}

		return ret_.toString();
	}

	private String getIndent() {
		StringBuffer ret_ = new StringBuffer ( "" );
		for ( int i=0 ; i< depth ; i++ ) {
			ret_.append( "\t" );
		}
		return ret_.toString();
	}

	private Vector children = null;
	/**
	 * Holds TYPE_ATTRIBUTE elements under lower-cased keys; their order drives export and the
	 * attribute tests in _match.
	 */
	private HashVector attributes = null;
}
