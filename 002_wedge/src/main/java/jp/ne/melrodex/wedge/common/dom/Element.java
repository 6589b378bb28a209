/*
 * Holds a tree of named nodes. Each node keeps its children in order, its attributes as
 * attribute-typed nodes keyed by lowercased name, and an optional text. Lookups walk the tree
 * depth-first, either by name, by name plus attribute value, or by a slash-separated path. For a
 * path, match splits it into segments and hands them to _match, which recurses one segment per
 * level and collects hits in an ElementList. Output needs setDepth on the top node first, so that
 * export can indent each level with that many tabs. Parent links are set only through setParent,
 * not by addChild, and terminate tears a subtree down recursively.
 */
package jp.ne.melrodex.wedge.common.dom;

import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.HashVector;

/**
 * 簡易DOMエレメントクラス。
 * <BR>
 * 本クラスでは、DTDやXML Schemaの情報を参照しません。
 * よって、データ型の扱いについては未サポートです。値はすべてstringの扱いです。
 */
public class Element{

	// ===============================Object Type====================================
	public final static int TYPE_ROOT								= 0;	// ルートオブジェクト
	public final static int TYPE_ELEMENT							= 1;	// エレメントオブジェクト
	public final static int TYPE_TEXT								= 2;	// テキストオブジェクト(#PCDATA)
	public final static int TYPE_ATTRIBUTE							= 3;	// 属性データ
	public final static int TYPE_NAMESPACE							= 4;	// xmlns
	public final static int TYPE_PROCESSING_INSTRUCTION				= 5;	// <? ?> 
	public final static int TYPE_COMMENT							= 6;	// <!-- -->
	public final static int TYPE_DTD								= 7;	// <!DOCTYPE

	// ===================================== Properties =====================================
	private String id					= null;		// 一意のキー値
	private String name					= null;		// エレメントの名称

	// ===================================== Getter/Setter =====================================
	// IDの取込み
	public String getId(){ return(id); };

	// Tagの取込み
	public String getName(){ return(name); };

	// エレメントタイプの設定
	public void setType(int aType){ type = aType; };
	// エレメントタイプの取込み
	public int getType(){ return(type); };

	// テキストデータの設定
	public void setText(String aValue){ text = aValue; };
	// テキストデータの取込み
	public String getText(){ return(text); };

	// 親エレメントの設定
	public void setParent(Element aParent){ parent = aParent; };
	// 親エレメントの取得
	public Element getParent(){ return(parent); };

	// ====================================== プロパティー値の取込み 
	public String getProperty(String aPropertyName){

		Element sub;
		String value	= null;

		// Keys are stored lowercased, so the lookup ignores case; a missing attribute and one
		// whose text is null both give an empty string, never null.
		sub = (Element)attributes.get(aPropertyName.toLowerCase());
  		if(sub != null){
  			value = sub.getText();
		}

		sub = null;
		return(value == null?"":value);
	}

	// 属性名の取得
	public Enumeration keys(){ return(attributes.keys()); };


	// 属性リストの取得
	public Properties getProperties(){
		Properties prop = new Properties();
		Enumeration keys = attributes.keys();
		while(keys.hasMoreElements()){
			// These keys are the lowercased names, not the spelling the attributes were set with.
			String key = (String)keys.nextElement();
			prop.put(key,((Element)attributes.get(key)).getText());
		}
		return(prop);
	}

	// ====================================== プロパティー値の設定 
	public void setProperty(String aPropertyName,String aValue){
		Element sub;
		// Lookup, removal and insert all use the lowercased name, so setting "ID" after "id"
		// addresses the same entry, while the new attribute element keeps the caller's spelling as
		// its name, which export writes out.
		if(attributes.get(aPropertyName.toLowerCase())!= null){
			attributes.remove(aPropertyName.toLowerCase(),attributes.get(aPropertyName.toLowerCase()));
		}
		sub = new Element(aPropertyName);
		sub.setType(TYPE_ATTRIBUTE);
		sub.setText(aValue);
		attributes.add(aPropertyName.toLowerCase(),sub);
		sub = null;
	}

	// ====================================== 属性情報の取込み
	public Vector getAttributes(){ return(attributes); };

	// ====================================== コンストラクタ
	public Element(String aName){
		// Children and attributes exist from construction on, so the other methods use them
		// without null checks until terminate sets them to null.
		children = new Vector();
		attributes = new HashVector();
		name = aName;
	}

	// ====================================== 解放 
	public void terminate(){
		
		id = null;
		name = null;
		parent = null;
		text = null;
	
		ListIterator iterator = null;
		try{
			// Children are terminated depth-first before the list is cleared, so the whole subtree
			// drops its references; attribute elements are only cleared, not terminated.
			// Afterwards this element cannot be used, as children and attributes are null.
			if(children != null){
				iterator = children.listIterator();
				while(iterator.hasNext()){
					((Element)iterator.next()).terminate();
				}
				children.clear();
				children = null;
			}
			if(attributes != null){
				iterator = attributes.listIterator();
				attributes.clear();
				attributes = null;
			}
		}finally{
			iterator = null;
		}

	}

	// ====================================== ファイナライザ
	public void finalize()
		throws Throwable{
		try{
			// Only this element's own references are dropped on finalization; its children are
			// left untouched, since they may still be referenced from elsewhere.
			id = null;
			name = null;
			parent = null;
			text = null;
			children = null;
			attributes = null;
		}finally{
			super.finalize();
		}
	}

	

	// ============================================= 要素の扱い
	// 要素の追加
	public void addChild(Element aValue){ children.add(aValue); };

	// 子要素の除去
	public void removeChild(Element aValue){ children.removeElement(aValue); };

	// ====================================== 子データからリストを作成 
	public Element[] getChilds(){
		Element[] result = new Element[children.size()];
		// Filled from the end, but each slot keeps its index, so the array is in insertion order.
		for(int i = children.size()-1 ; i >= 0;i--){
			result[i] = (Element)children.get(i);
		}
		return(result);
	}

	// ====================================== 子データからリストを作成 
	public Element[] getChilds(String aName){
		Vector vresult = new Vector();
		Element[] result = null;
		ListIterator iterator = null;
		try{
			iterator = children.listIterator();
			while(iterator.hasNext()){
				Element ele = (Element)iterator.next();
				// Name comparison here is case-sensitive, unlike getElement and _match, which
				// ignore case.
				if(ele.getName().equals(aName)){
					vresult.add(ele);
				}
			}
			result = new Element[vresult.size()];
			int i = 0;
			iterator = vresult.listIterator();
			while(iterator.hasNext()){
				result[i++] = (Element)iterator.next();
			}
		}finally{
			if(vresult != null){
				vresult.clear();
				vresult = null;
			}
			iterator = null;
		}
		return(result);
	}

	// ====================================== 指定の名前の子データをみつける 
	public Element getElement(String aName){
		Element result = null;

		// Pre-order search: this node is tested first, then each child subtree in order, so the
		// first hit in document order wins.
		if(name.equalsIgnoreCase(aName)){
			return(this);
		}
		ListIterator iterator = null;
		try{
			iterator = children.listIterator();
			while(iterator.hasNext()){
				result = ((Element)iterator.next()).getElement(aName);
				if(result != null){
					break;
				}
			}
		}finally{
			iterator = null;
		}
    	return(result);
  	}

	// ====================================== 指定の属性アトリビュートに 
	public Element getElement(String aName,String aAttributeName,String aValue){
		Element result;
		// When the name matches but the attribute does not, the search goes on into the children
		// of this element.
		if(name.equalsIgnoreCase(aName)){
			// The attribute name is matched ignoring case through the lowercased key, but its
			// value is compared case-sensitively.
			Element attribute = (Element)attributes.get(aAttributeName.toLowerCase());
			String value = (attribute == null) ? null : attribute.getText();
			if(value != null){
				if(value.equals(aValue)){
					return(this);
				}
			}
		}
		{
			ListIterator iterator = null;
			try{
				iterator = children.listIterator();
				while(iterator.hasNext()){
					result = ((Element)iterator.next()).getElement(aName,aAttributeName,aValue);
					if(result != null){
						return(result);
					}
				}
			}finally{
				iterator = null;
			}
		}
		return(null);
  	}

	// ======================================pathの形で見つける 
	public Element matchElement(String aPath){
		Element result = null;
		ElementList data = match(aPath);
		// match collects every hit in document order; only the first is returned, or null when
		// there is none.
		if(data.size() >= 1){
			result = data.first();
		}
		data = null;
		return(result);
  	}

	// ====================================== pathの形で見つける 
	public Element matchElement(String aPath,String aAtt, String aValue){
		Element result = null;
		ElementList data = null;
		try{
			data = match(aPath);
			for(Object element:data){
				// getProperty gives "" for a missing attribute, so an empty aValue also matches
				// elements without aAtt; aValue itself must not be null.
				if(aValue.equals(((Element)element).getProperty(aAtt))){
					result = (Element)element;
					break;
				}
			}
			data.clear();
			data = null;
		}finally{
			data = null;
		}
		return(result);
  	}


	// ====================================== pathの形で見つける 
	public String matchProperty(String aPath,String aAtt){
		String result = null;
		Element element = null;
		try{
			element = matchElement(aPath);
			// The two empty outcomes differ: null when no element matches the path, "" when one
			// matches but lacks aAtt.
			if(element == null){
				result = null;
			}else{
				result = element.getProperty(aAtt);
			}
		}finally{
			element = null;
		}
		return(result);
  	}

	// ====================================== pathの形で見つける 
	public String matchProperty(String aPath,String aAtt, String aValue , String aResultAtt){
		String result = null;
		Element sub = matchElement(aPath, aAtt , aValue);
		if(sub != null){
			result = sub.getProperty(aResultAtt);
		}
		sub = null;
		return(result);
  	}


	// ====================================== Elementタグの形で見つける 
	public ElementList match(String aPath){
		ElementList result = new ElementList();
		// Matching starts at this element with segment 0 and position 1, so the first segment must
		// name this element itself or be ".", e.g. "/root/item" called on an element named root.
		_match(splitXpath(aPath),result,0,1);
		return(result);
	}

	// ====================================== Elementタグの形で見つける 
	public int _match(Vector aPath,ElementList aList,int recursiveCount,int aDepth){
		ListIterator iterator = null;
		// recursiveCount is the index of the segment this element is tested against, and aDepth is
		// its 1-based position among its parent's children, counting siblings of every name.
		String val = (String)aPath.get(recursiveCount);
		String nextVal = "";
		int pathCount =  aPath.size();
		if(recursiveCount + 1 < pathCount)nextVal = (String)aPath.get(recursiveCount + 1);

		boolean found		= false;
		long targetIndex	= -1L;
		Vector filter		= new Vector();
		// For "item[2][@id='a']" the first '[' is at 4; each filter runs from after a '[' to one
		// before the next '[', or to one before the end, giving "2" and "@id='a'", and val becomes
		// "item". A '[' at index 0 is not read as a filter.
		int position 		= val.indexOf('[',0);
		if(position > 0){
			do{
				int position2 = position + 1;
				position = val.indexOf('[', position2);
				if(position >= 0){
					filter.addElement(val.substring(position2,position - 1));
				}else{
					filter.addElement(val.substring(position2,val.length() - 1));
				}
			}while(position >= 0);
		}

		// フィルタ指定の抽出
		if(filter.size() > 0){
			val = val.substring(0,val.indexOf('['));
			iterator = filter.listIterator();
		}

		// ======================================= タグ名称の判断
		found = true;
		if(val.equalsIgnoreCase(name) || val.equals(".")){
			// ======================================= テキスト値指定の場合の判断

			found = true;
			String filterAttribute	= "";
			String filterValue		= "";
			String lastQuery		= "";

			if(filter.size() > 0){
				FILTER_LOOP:
				for(int i = 0 ; i < filter.size() ; i++){
					String queryString = (String)filter.get(i);
					found = false;
					boolean isPosition = false;
					try{
						// A numeric filter is read as a 1-based position among siblings. A
						// non-numeric filter leaves targetIndex as it is and is checked as a
						// condition of its own.
						targetIndex = Long.parseLong(queryString);
						isPosition = true;
					}catch(NumberFormatException e){
						// 数値でない場合は条件として判定する
					}
					// A positional filter passes only when aDepth equals it; zero or a negative
					// number falls through and is tested as a name or attribute.
					if(isPosition && targetIndex > 0){
						if(aDepth != targetIndex)break;
						found = true;
						continue;
					}
					// 属性指定の場合
					if(queryString.indexOf('=') > 0){
						// Attribute of Element Style
						int equalPosition = queryString.indexOf('=');
						filterAttribute = queryString.substring(0,equalPosition);
						// The value skips one character after '=' and drops the last one, removing
						// the quotes: "@id='a'" gives attribute "@id" and value "a".
						filterValue		= queryString.substring(equalPosition + 2 , queryString.length() - 1);
						// 属性の判定
						if(filterAttribute.startsWith("@")){
							String AttributeName = filterAttribute.substring(1);
							iterator = attributes.listIterator();
							while(iterator.hasNext()){
								Element sub = ((Element)iterator.next());
								if(sub.getName().equalsIgnoreCase(AttributeName)){
									// The attribute loop breaks only its own while; the
									// remaining filters still run, and each must match on its own.
									if(sub.getText().equals(filterValue)){
										found = true;
										break;
									}
								}
							}
							iterator = null;
						}else{
							// Without '@', the filter compares the text of a child element of that
							// name, e.g. item[price='10'] needs a child price whose text is "10".
							iterator = children.listIterator();
							while(iterator.hasNext()){
								Element sub = (Element)iterator.next();
								if(sub.getName().equalsIgnoreCase(filterAttribute)){
									if(sub.getText().equals(filterValue)){
										found = true;
										continue FILTER_LOOP;
									}
								}
							}
							iterator = null;
						}
						
					}else{
						// Without '=', a filter only asks that the attribute or child exists.
						if(queryString.startsWith("@")){
							String AttributeName = queryString.substring(1);
							iterator = attributes.listIterator();
							while(iterator.hasNext()){
								Element sub = ((Element)iterator.next());
								if(sub.getName().equalsIgnoreCase(AttributeName)){
									found = true;
									break;
								}
							}

						}else{
							iterator = children.listIterator();
							while(iterator.hasNext()){
								Element sub = (Element)iterator.next();
								if(sub.getName().equalsIgnoreCase(queryString)){
									found = true;
									continue FILTER_LOOP;
								}
							}
						}
					}
					if(!found)break;
				}
			}
			// A return of 1 means this element sat at the position a numeric filter asked for; the
			// parent's loop then stops, so no later sibling is tried. A return of 0 lets that loop
			// go on.
			if(!found)return(targetIndex == aDepth?1:0);

			// 最後の要素かどうか
			if(recursiveCount + 1 == pathCount){
				// 最後の要素の場合は、マッチングのエントリ登録
				aList.add(this);
			}else{
				// 再帰要素による、子へ問い合わせ
				if(!nextVal.startsWith("@")){
					// nestCount counts every child, matching or not, so item[2] selects the second
					// child overall, and only if it is named item.
					int nestCount = 0;
					iterator = children.listIterator();
					while(iterator.hasNext()){
						if(((Element)iterator.next())._match(aPath,aList,recursiveCount + 1,nestCount + 1) == 1){
							break;
						}
						nestCount++;
					}
				}
				// アトリビュートの場合の処理はここに記述
				else if(nextVal.startsWith("@")){
					// 属性チェック
					iterator = attributes.listIterator();
					while(iterator.hasNext()){
						Element attribute = (Element)iterator.next();
						// A segment such as "@id" adds the matching attribute elements to the
						// result instead of child elements, and "@." adds all attributes; segments
						// after an attribute segment are not looked at.
						if(attribute.getName().equalsIgnoreCase(nextVal.substring(1)) || nextVal.substring(1).equals(".")){
							aList.add(attribute);
						}
					}
				}
			}
		}
		return(targetIndex == aDepth?1:0);
	}

	// ====================================== PATHを返す
	public String getPath(){
		// Joins names from the top node down with "/", without a leading slash: child b of root a
		// gives "a/b", a form splitXpath accepts.
		if(parent != null){
			return(parent.getPath() + "/" + name);
		}else{
			return(name);
		}
	}

	// ====================================== Xpathを要素ごとに分解
	public Vector splitXpath(String aPath)
	{
		Vector result = new Vector();
		int startPos 	= 0;
		int nextPos 	= 0;
		// aPath must not be empty, since its first character is read. "/a/b" and "a/b" both split
		// into "a","b"; a trailing slash adds an empty last segment.
		if(aPath.charAt(0) == '/')startPos = 1;
		nextPos = aPath.indexOf('/', startPos);
		while(nextPos >= 0){
			result.addElement(aPath.substring(startPos, nextPos));
			startPos = nextPos + 1;
			nextPos = aPath.indexOf('/', startPos);
		}
		result.addElement(aPath.substring(startPos));
		return(result);
	}

	/**
	 * Attributes are copied through getProperties, whose keys are lowercased, so the copy's
	 * attribute names, and their exported spelling, become lowercase. Depth is not copied, so call
	 * setDepth on the copy before export.
	 */
	public Element duplicate(){
		// The copy has no parent set. The name, type, text, attributes and child subtrees are
		// copied.
		Element result = new Element(getName());
		result.setType(type);
		result.setText(text);
		Properties props = getProperties();
		Enumeration keys = props.keys();
		while(keys.hasMoreElements()){
			String element = (String)keys.nextElement();
			result.setProperty(element,props.getProperty(element));
		}

		Element[] childs = getChilds();
		for(int i = 0 ; i < childs.length ; i++){
			result.addChild(childs[i].duplicate());
		}
		return(result);
	}
		
	
	// ===============================データ構造===========================
	private Vector children			= null;		// 子供の部分要素のリスト
	/**
	 * Iterated as a list of attribute elements by _match and export, and looked up by lowercased
	 * name elsewhere.
	 */
	private HashVector attributes	= null;		// 属性をHashVectorで保持
	private Element parent			= null;		// 親のエレメント
	/**
	 * export picks its output form by this: attributes as name="text", text nodes as indented
	 * text, every other type as a tag.
	 */
	private int type				= TYPE_ELEMENT;							// タグの種類
	private String text				= null;		// テキストデータ

	// ================================= Match処理コントロール用変数====================================
	private static final int MATCH_RESULT_CONTINUE					= 0;
	private static final int MATCH_RESULT_NO_SEARCH_SIBLING			= 1;
	private static final int MATCH_RESULT_SEARCH_LAST_SIBLING		= 2;

	// ================================= 文章出力の制御用変数====================================
	private int depth				= 0;
	/**
	 * Sets this element to aDepth and each descendant to one more per level, so calling
	 * setDepth(0) on the top node before export indents the whole tree; children added later stay
	 * at 0.
	 */
	public void setDepth(int aDepth){
		depth = aDepth;
		for(int i = children.size() - 1; i >=0 ; i--){
			((Element)children.get(i)).setDepth(aDepth+1);
		}
	}

	// ================================= ソース出力処理====================================
	public String export(){
		String prepend = getIndent();
		StringBuffer buf = new StringBuffer();
		if(type == TYPE_ATTRIBUTE){
			return(buf.append(name).append("=\"").append(text).append("\"").toString());
		}else if(type == TYPE_TEXT){
			// Text is written with indent but no newline, so the parent's closing tag follows on
			// the same line: element a at depth 0 with one text child x gives "<a>\n\tx</a>\n".
			return(buf.append(prepend).append(text).toString());
		}

		Element item;
		ListIterator iterator = null;
		try{
			// An element's own text field is not written; only text children appear. Attributes
			// are written in list order, each after a space.
			buf.append(prepend).append("<").append(name);
			iterator = attributes.listIterator();
			while(iterator.hasNext()){
				item = (Element)iterator.next();
				buf.append(" ").append(item.export());
			}
			if(children.size() > 0){
				buf.append(">\n");
				iterator = children.listIterator();
				while(iterator.hasNext()){
					item = (Element)iterator.next();
					buf.append(item.export());
				}
				buf.append(prepend).append("</").append(name).append(">\n");
			}else{
				// An element without children becomes a self-closing tag, e.g. <a id="1" />.
				buf.append(" />\n");
			}
		}catch(Throwable e){
			throw e;
		}
		return(buf.toString());
	}

	private String getIndent(){
		StringBuffer buf = new StringBuffer("");
		for(int i = 0 ; i < depth ; i++){
			buf.append("\t");
		}
		return(buf.toString());
	}
}
