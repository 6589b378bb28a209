package jp.ne.melrodex.wedge.common.library;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.exception.WedgeException;

/**
 * マクロの展開機能を提供するクラスです。
 * 
 */
public class ConfigMacro {
   
	/** マクロ開始記号です。 */
    protected static final String MACRO_BEGIN_STRING = "${";
    /** マクロ終了記号です。 */
    protected static final char MACRO_END_CHAR = '}';
    
	/** 参照するマクロ定義のXpathです。 */
	private static final String NODE_MACRO       = "config/macro";
	/** マクロ定義のマクロ名属性です。 */
	private static final String MACRO_DEF_NAME   = "name";
    /** マクロ定義の値属性です。 */
	private static final String MACRO_DEF_VALUE  = "value";

	/** 読み込んだ設定ファイル名です。 */
    protected String               confFileName   = null;
    /** 設定ファイルの解析で使用するパーサーです。 */
    protected Parser               parser         = null;
    /** 読み込んだ XML ファイルを保持する要素クラスです。 */
    protected Element              elementRoot    = null;
    /** マクロの定義を保持する Porperties です。 */
    protected Properties           macroSet       = null;
    
    /**
     * コンストラクタです。
     */
    public ConfigMacro() {
        parser = new Parser();
        macroSet = new Properties();
    }

    /**
     * 設定ファイルの読み込みを行います。
     * 設定ファイル内のマクロ展開を行います.</p>
     * @param confFileName 設定ファイル名
     * @throws Exception 入出力エラー
     */
    public void loadConfFile(String confFileName) throws Exception{
        
        // 設定ファイルの読み込み
        this.elementRoot = parser.parseFromFile(confFileName);
        // Stored only after a successful parse, so a parse failure leaves the previous file name
        // in place.
        this.confFileName = confFileName;
        // マクロの設定
        parseMacro();
        // マクロの展開
        resolveElementProperty(elementRoot);
    }

    /**
     * マクロの設定を行います。
	 * @throws WedgeException 設定エラー
     */
    protected void parseMacro() throws WedgeException {
        
        ElementList list = null;
        Element element = null;
		String macroName = null;
		String macroDef = null;
        try {
            if (macroSet != null) {
				macroSet.clear();
            } else {
				macroSet = new Properties();
            }
            
            // マクロ定義要素を取得する。
            list = elementRoot.match(NODE_MACRO);
            // Each definition is expanded against the raw definition list, not macroSet, so
            // definition order does not matter. A later definition with the same name overwrites
            // an earlier one.
            for (Iterator itr = list.iterator(); itr.hasNext();) {
                element = (Element) itr.next();
                macroName = element.getProperty(MACRO_DEF_NAME);
                macroDef = element.getProperty(MACRO_DEF_VALUE);
                // input is passed as the original text so that error messages show the definition
                // as written, not the half-expanded form.
                macroDef = resolveMacroDef(list, MACRO_DEF_NAME, MACRO_DEF_VALUE, macroName, macroDef, macroDef);
                macroSet.put(macroName, macroDef);
            }
        } finally {
            list = null;
            element = null;
        }
        return;
    }
    
    /**
     * マクロ定義をすべて展開します。
     * @param list マクロ定義要素のリスト
     * @param nameProp マクロ定義に設定されたマクロ名のプロパティ名
     * @param valueProp マクロ定義に設定されたマクロ値のプロパティ名
     * @param macroName マクロ名
     * @param macroDef  マクロ定義
     * @param input 展開したいマクロ定義
     * @return 展開後のマクロ定義
	 * @throws WedgeException 設定エラー 
     */
    protected String resolveMacroDef(ElementList list, String nameProp, String valueProp, String macroName, String macroDef,String input) throws WedgeException {
        
        // マクロ定義を取得
        int i = macroDef.indexOf(MACRO_BEGIN_STRING);
        if (i >= 0) {
            // This catches an empty "${}" at the first "${" only; the comparison covers 3
            // characters.
            if (macroDef.regionMatches(i, "${}", 0, MACRO_BEGIN_STRING.length() + 1)) {
                Vector v = new Vector();
                v.add("Empty macro ${} in ");
                v.add(macroName);
                v.add("("+input+")");
				throw new WedgeException("CFE0001", v);
			}
            int start = i;
            // The search for '}' starts one character past "${", so a one-character name such as
            // "${a}" is still found. In "${}x}", the '}' right after "${" is skipped.
            int endPos = macroDef.indexOf(MACRO_END_CHAR, start + MACRO_BEGIN_STRING.length() + 1);
            if (endPos == -1) {
                Vector v = new Vector();
                v.add("End bracket not found(");
                v.add(input+")");
				throw new WedgeException("CFE0002", v);
            }
			// 中の文字を取得
            String mName = macroDef.substring(start + MACRO_BEGIN_STRING.length(), endPos);
            // This detects only direct self-reference. A cycle such as a→b→a is not caught here
            // and keeps recursing.
            if (mName.equals(macroName)) {
                Vector v = new Vector();
                v.add("Macro ${");
                v.add(mName);
                v.add("} was self included by ");
                v.add(macroName);
                v.add("("+macroDef+")");
				throw new WedgeException("CFE00003", v);
			}
			// 取得した文字列で定義を検索
            Element element = list.getElement(nameProp, mName);

            if (element == null) {
                Vector v = new Vector();
                v.add("Macro not defined ${");
                v.add(mName+"} in "); 
                v.add(input);
				// The lookup takes the raw value of the referenced definition. Any macros inside
				// it are expanded by the recursive call on the spliced string.
				throw new WedgeException("CF00003", v);
			}
            String mValue = element.getProperty(valueProp);
            StringBuffer sb = new StringBuffer();
            char[] ch = macroDef.toCharArray();
			// マクロ定義の先頭から、マクロ開始文字列までを出力
            sb.append(ch, 0, start);
			// マクロの値を書き込み
            sb.append(mValue);
			// マクロ終了文字列以降を出力
            sb.append(ch, endPos + 1, ch.length - endPos - 1);
			// 出力した文字列を文字に代入
            macroDef = new String(sb);
			// 出力した文字列にまだマクロがある場合は、再出力
            if (macroDef.indexOf(MACRO_BEGIN_STRING) >= 0) {
                // This recurses until no "${" remains, so each reference is expanded left to
                // right, one per call.
                macroDef = resolveMacroDef(list, nameProp, valueProp, macroName, macroDef,input);
            }
        }        
		return macroDef;
    }
    
    /**
     * マクロを展開した文字列を返します。
     * @param input マクロが含まれる文字列
     * @return マクロを展開した文字列
     */
    public String resolveMacro(String input) {
        
        String mValue = null;
        StringBuffer sb = null;
        // The initial capacity is twice the input length, to allow for expansion growth without
        // reallocations.
        sb = new StringBuffer(input.length() << 1);
        int i = 0;
        // offset holds the index of the last character already copied. It starts at -1 so that the
        // first increment points to index 0.
        int offset = -1;
        MacroRefInfo info = null;
        char[] c = null;

		try {
			c = input.toCharArray();
			// Scanning resumes after the closing '}' of each reference, so a substituted value is
			// never rescanned.
			while ((info = getMacroRef(input, i)) != null) {
			    offset++;
				// マクロが出て来るまでを追加
				sb.append(c, offset, info.startPos - offset);
			    // マクロを設定
				mValue = macroSet.getProperty(info.macro);
			    if (mValue != null) {
			        sb.append(mValue);
				} else {
				    // An unknown macro is copied through unchanged, including "${" and "}". No
				    // error is raised.
				    sb.append(c, info.startPos, info.endPos - info.startPos + 1);
			    }
				offset = info.endPos;
				i = info.endPos + 1;
			}
			// offset is always below c.length here, because it is either -1 or a '}' index.
			// Copying the tail is therefore always attempted, and the copy may be empty.
			if (offset < c.length) {
			    offset++;
			    sb.append(c, offset, c.length - offset);
			}
			return new String(sb);
		} finally {
			sb = null;
			c = null;
			info = null;
        }
    }
    
    /**
     * マクロ宣言の位置情報クラスです。
     */
    class MacroRefInfo {
        String macro = null;
        int startPos = 0;
        int endPos = 0;
        
        /**
         * コンストラクタです。
         * @param macro マクロ名
         * @param startPos マクロの開始位置
         * @param endPos マクロの終了位置
         */
        MacroRefInfo(String macro, int startPos, int endPos) {
            this.macro = macro;
            this.startPos = startPos;
            this.endPos = endPos;
        }
    }

    /**
     * 指定された位置からマクロ参照の文字列位置を取得します。
     * @param input マクロ参照を含む文字列
     * @param pos 文字列の位置
     * @return マクロ参照の位置情報、マクロ参照がない場合は null
     */
    protected MacroRefInfo getMacroRef(String input, int pos) {
        int start = 0;
        int end = 0;
        MacroRefInfo refInfo = null;
        start = input.indexOf(MACRO_BEGIN_STRING, pos);
        if(start >= 0){
            // An unterminated "${" returns null, which ends resolveMacro's scan. The rest of the
            // text is then copied as is.
            end = input.indexOf(MACRO_END_CHAR, start + MACRO_BEGIN_STRING.length());
            if (end >= 0) {
                refInfo = new MacroRefInfo(
                        input.substring(start + MACRO_BEGIN_STRING.length(), end), start,end);
            }
	    }
		return refInfo;
    }
    
    /**
     * 読み込んだ XML ファイルのすべてのノードプロパティに対してマクロの展開を実行します。
     * @param element XML ルートの要素
     */
    protected void resolveElementProperty(Element element) {
        String key = null;
        String value = null;
        Properties prop = null;
        prop = new Properties();
        Enumeration en = element.keys();
        while(en.hasMoreElements()){
            key = (String) en.nextElement();
            value = element.getProperty(key);
			value = resolveMacro(value);
			// Changed values are collected first and written back after the loop. Calling
			// setProperty while iterating over element.keys() could disturb the enumeration.
			if (!value.equals(element.getProperty(key))) {
			    prop.put(key, value);                                        
            }
        }

        en = prop.keys();
        while (en.hasMoreElements()) {
            key = (String) en.nextElement();
            element.setProperty(key, prop.getProperty(key));
        }
        prop.clear();
        prop = null;
        
        // This recurses into every child, so the whole subtree is expanded using the one macroSet.
        Element[] ar = element.getChilds();
        for (int i = 0; i < ar.length; i++) {
            resolveElementProperty(ar[i]);
        }
    }
    
	/**
	 * ノードを指定したXPathに対する検索を実行します。
	 * そのXPathとSAX2のNamespaceについての詳細は、
	 * 「XML Path Language (XPath) Version 1.0」
	 * 「SAX Simple API for XML」を参照して下さい。
	 * @param xPath 検索用のXPath文字列
	 * @return 発見したElementのリスト
	 */
	public ElementList match(String xPath) {
		return elementRoot.match(xPath);
	}
    
	/**
	 * ノードを指定したXPathに対する検索を実行し
	 * 最初の要素を返します。
	 * そのXPathとSAX2のNamespaceについての詳細は、
	 * 「XML Path Language (XPath) Version 1.0」
	 * 「SAX Simple API for XML」を参照して下さい。
	 * @param xPath 検索用のXPath文字列
	 * @return 最初のElement
	 */
	public Element matchElement(String xPath) {
		return elementRoot.matchElement(xPath);
	}
    
	/**
	 * ノードを指定したXPathに対する検索を実行し
	 * 指定した属性名と属性値による絞り込みを実行します。
	 * 条件を満たすElementの内、最初の要素を返します。
	 * そのXPathとSAX2のNamespaceについての詳細は、
	 * 「XML Path Language (XPath) Version 1.0」
	 * 「SAX Simple API for XML」を参照して下さい。
	 * @param xPath 検索用のXPath文字列
	 * @param attributeName 属性名（Namespaceを含む）
	 * @param attributeValue 属性値
	 * @return 最初のElement
	 */
	public Element matchElement(String xPath, String attributeName, String attributeValue) {
		return elementRoot.matchElement(xPath, attributeName, attributeValue);
	}
    
	/**
	 * ノードを指定したXPathに対する検索を実行し
	 * 指定したプロパティ名に対する対該プロパティ値を返します。
	 * そのXPathとSAX2のNamespaceについての詳細は、
	 * 「XML Path Language (XPath) Version 1.0」
	 * 「SAX Simple API for XML」を参照して下さい。
	 * @param xPath 検索用のXPath文字列
	 * @param propertyName プロパティ名
	 * @return プロパティ値
	 */
	public String matchProperty(String xPath, String propertyName) {
		return elementRoot.matchProperty(xPath, propertyName);
	}
    
	/**
	 * ノードを指定したXPathに対する検索を実行し
	 * 指定した属性名とプロパティ名による絞り込みを実行します。
	 * 条件を満たすElementの内、最初のElementに対する
	 * プロパティ名に対する対該プロパティ値を返します。
	 * そのXPathとSAX2のNamespaceについての詳細は、
	 * 「XML Path Language (XPath) Version 1.0」
	 * 「SAX Simple API for XML」を参照して下さい。
	 * @param xPath 検索用のXPath文字列
	 * @param attributeName 属性名（Namespaceを含む）
	 * @param attributeValue 属性値
	 * @param propertyName プロパティ名
	 * @return プロパティ値
	 */
	public String matchProperty(String xPath, String attributeName, String attributeValue, String propertyName) {
		return (elementRoot.matchProperty(xPath, attributeName, attributeValue, propertyName));
	}
	
	/**
	 * エレメントツリーのRootホルダーを返します。
	 * @return Rootホルダ
	 */
	Element getRoot(){
		return elementRoot;
	}
	
    /**
     * オーブジェクトを破棄します。
     * @throws Throwable
     */
    protected void finalize() throws Throwable{
        terminate();
        super.finalize();
    }
	
    /**
     * オーブジェクトの破棄を行います。
     */
    public void terminate() {
        // This must not be called twice, and it needs a loaded file. On a second call, or before
        // loadConfFile, macroSet or elementRoot is null and this throws NullPointerException.
        macroSet.clear();
        macroSet = null;
        elementRoot.terminate();
        elementRoot = null;
    }
}
