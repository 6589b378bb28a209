package jp.ne.melrodex.wedge.common.library;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;

/**
 * 設定ファイルから定義を取得するためのクラスです。
 */
public class ConfigModule {
    
    /** 定義を検出するための絶対Xpath文字列*/
    public static final String XPATH_MODULE = "config/module";
	/** 定義を検出するための相対Xpath文字列*/
    public static final String REL_XPATH_MODULE = "module";
    
    /** Wedgeモジュールの名称*/
    protected String moduleName = null;
    /** WEDGE設定ファイルの処理クラス*/
    protected ConfigMacro config = null;
    /** WEDGE設定ファイル名称*/
    protected String configFileName = null;
    /** モジュール記述部に対するXpath文字列*/
    protected String moduleXpath = null;
    /** configのモジュール要素定義*/
    protected Element moduleElement = null;
    
	/**
	 * Wedge定義読み込みクラスのコンストラクタです。
	 */
	public ConfigModule() {
        config = new ConfigMacro();
    }
    
    /**
     * WEDGE定義ファイルの名称をセットします。
     * @param configFileName
     */
    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }
    
    /**
     * Wedgeモジュール名をセットします。
     * Xpathのモジュール名部分はこの名称を付加した文字列が設定されるので
     * 登録した名称より勝手にXpathも修正されることに留意してください
     * @param moduleName
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
        // The name is placed inside the XPath without escaping. A name containing '"' changes the
        // expression.
        moduleXpath = XPATH_MODULE + "[@name=\"" + moduleName + "\"]";
    }
    
    /**
     * WEDGE定義ファイルの読み込みを行います。
     * 読み込み時にモジュールに対する定義の有無を確認します。
     * @throws Exception
     */
    public void load() throws Exception {
        
        System.out.println("[Information]:Configuration file=" + configFileName);
        config.loadConfFile(configFileName);
        // When no module name is set, load succeeds and leaves moduleElement null. The module*
        // methods then throw WedgeConfigModuleNotDefException.
        if (moduleName != null) {
            // This expression matches the first module whose name attribute equals moduleName. Any
            // later duplicates are ignored.
            moduleElement = config.matchElement(moduleXpath);
            if (moduleElement == null) {
                throw new WedgeConfigModuleNotDefException(
                        "module [" + moduleName + "] not found");
            }
        }
    }
    
	/**
	 * ルート要素を配下すべての検索を含めてXPath式で検索し、
	 * それに一致する要素のリストを取得します。
	 * 対象としたXML要素が見つからなかった場合、
	 * 例外をスローします。
	 *
	 * @param xPath XPath文字列
	 * @param nullCheck true=検索結果が0件の場合、エラー
	 * @return ElementList XML要素のリスト
	 * @throws WedgeConfigDefNotFoundException 対象要素が無い対象としたXML要素が見つからない
	 * @see Element
	 * @see ElementList
	 */
	public ElementList match(String xPath, boolean nullCheck)
		throws WedgeConfigDefNotFoundException {
		ElementList elements = config.match(xPath);
		// An empty result is an error only when nullCheck is true. Otherwise the empty list is
		// returned.
		if ((elements.size() == 0) && nullCheck) {
			throw new WedgeConfigDefNotFoundException(
				xPath,
				null,
				null,
				null);
		}
		return elements;
	}
    
	/**
	 * ルート要素を配下すべての検索を含めてXPath式で検索を実行し、
	 * 最初の要素のみを取得します。
	 * 対象としたXML要素が見つからなかった場合、
	 * 例外をスローします。
	 * @param xPath XPath文字列
	 * @param nullCheck true=検索結果が0件の場合、エラー
	 * @return Element ユーザ定義構造のXML要素クラス
	 * @throws WedgeConfigDefNotFoundException 対象要素が無い対象としたXML要素が見つからない
	 * @see Element
	 */
	public Element matchElement(String xPath, boolean nullCheck)
        throws WedgeConfigDefNotFoundException {
		Element element = config.matchElement(xPath);
		if ((element == null) && nullCheck) {
			throw new WedgeConfigDefNotFoundException(
				xPath,
				null,
				null,
				null);
		}
		return element;
	}
    
	/**
	 * ルート要素を配下すべての検索を含めてXPath式で検索し、
	 * それに一致する最初のElementクラスに対して
	 * 指定した属性名と属性値でさらに絞り込み検索します。
	 * 対象としたXML要素が見つからなかった場合、
	 * 例外をスローします。
	 * @param xPath XPath文字列
	 * @param attributeName 属性名（Namespaceを含む）
	 * @param attributeValue 属性値
	 * @param nullCheck true=検索結果が0件の場合、エラー
	 * @return 発見した最初のElement、存在しない場合はnull
	 * @throws WedgeConfigDefNotFoundException 対象要素が無い対象としたXML要素が見つからない
	 * @see Element
	 */
    public Element matchElement(String xPath, String attributeName, String attributeValue, boolean nullCheck)
        throws WedgeConfigDefNotFoundException {
		Element element = config.matchElement(xPath, attributeName, attributeValue);
		if ((element == null) && nullCheck) {
			throw new WedgeConfigDefNotFoundException(
				xPath,
				attributeName,
				attributeValue,
				null);
		}
		return element;
	}
    
	/**
	 * ルート要素を配下すべての検索を含めてXPath式で検索し、
	 * それに一致する最初のElementクラスのプロパティに対し、
	 * 指定したプロパティ名で抽出された値を返します。
	 * 対象としたプロパティが見つからなかった場合、
	 * 例外をスローします。
	 * @param xPath XPath文字列
	 * @param propertyName プロパティ名
	 * @param nullCheck true=検索結果が0件の場合、エラー
	 * @return プロパティ値
	 * @throws WedgeConfigDefNotFoundException 対象要素が無い対象としたXML要素が見つからない
	 * @see Element
	 */
	public String matchProperty(String xPath, String propertyName, boolean nullCheck) 
        throws WedgeConfigDefNotFoundException{
		String value = config.matchProperty(xPath, propertyName);
        // An empty string is treated the same as a missing value when nullCheck is true.
        if ((value == null || value.length() == 0) && nullCheck) {
            throw new WedgeConfigDefNotFoundException(
                    xPath,
                    null,
                    null,
                    propertyName);
        }
		return (value);
	}
    
	/**
	 * ルート要素を配下すべての検索を含めてXPath式で検索し、
	 * それに一致するElementクラスに対し、
	 * 指定した属性名と値のプロパティに対し、
	 * 指定したプロパティ名の値を返します。
	 * 対象とした属性やプロパティが見つからなかった場合、
	 * 例外をスローします。
	 * @param xPath XPath文字列
	 * @param attributeName 属性名（Namespaceを含む）
	 * @param attributeValue 属性値
	 * @param propertyName プロパティ名
	 * @param nullCheck true=検索結果が0件の場合、エラー
	 * @return プロパティ値
	 * @throws WedgeConfigDefNotFoundException 対象要素が無い対象としたXML要素が見つからない
	 * @see Element
	 */
    public String matchProperty(String xPath, String attributeName, String attributeValue, String propertyName, boolean nullCheck) 
        throws WedgeConfigDefNotFoundException{
        String value = config.matchProperty(xPath, attributeName, attributeValue, propertyName);
        // As with the other property lookups, both null and "" count as not found.
        if ((value == null || value.length() == 0) && nullCheck) {
            throw new WedgeConfigDefNotFoundException(
                    xPath,
                    attributeName,
                    attributeValue,
                    propertyName);
        }
        return (value);
	}
    
    /**
     * 登録したWEDGEモジュール配下をXPath式で検索し、
     * それに一致する要素のリストを取得します。
     * 対象としたXML要素が見つからなかった場合、
     * 例外をスローします。
     *
     * @param relXpath XPath文字列
     * @param nullCheck true=検索結果が0件の場合、エラー
     * @return ElementList XML要素のリスト
     * @throws WedgeConfigDefNotFoundException 対象要素が無い対象としたXML要素が見つからない
     * @throws WedgeConfigModuleNotDefException
     * @see Element
     * @see ElementList
     */
    public ElementList moduleMatch(String relXpath, boolean nullCheck) 
        throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException{
        if (moduleName == null) {
            throw new WedgeConfigModuleNotDefException("no def module name");
        } 
        // The path is prefixed with "module/" and evaluated from moduleElement. This relies on how
        // Element.match resolves a path that starts with the element's own name.
        String fullXpath = "module/" + relXpath;
        // This assumes load() succeeded with a module name set. If load() has not run,
        // moduleElement is null even though moduleName is set.
        ElementList elements = moduleElement.match(fullXpath);
        if ((elements.size() == 0) && nullCheck) {
            throw new WedgeConfigDefNotFoundException(
                fullXpath,
                null,
                null,
                null);
        }
        return elements;
    }
    
    /**
     * 登録したWEDGEモジュール配下をXPath式で検索を実行し、
     * 最初の要素のみを取得します。
     * 対象としたXML要素が見つからなかった場合、
     * 例外をスローします。
     * @param relXpath XPath文字列
     * @param nullCheck true=検索結果が0件の場合、エラー
     * @return Element ユーザ定義構造のXML要素クラス
     * @throws WedgeConfigModuleNotDefException
     * @throws WedgeConfigDefNotFoundException 対象要素が無い対象としたXML要素が見つからない
     * @see Element
     */
    public Element moduleMatchElement(String relXpath, boolean nullCheck)
        throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException{
        if (moduleName == null) {
            throw new WedgeConfigModuleNotDefException("no def module name");
        }
        String fullXpath = "module/" + relXpath;
        Element element = moduleElement.matchElement(fullXpath);
        if (element == null && nullCheck) {
            throw new WedgeConfigDefNotFoundException(
                fullXpath,
                null,
                null,
                null);
        }
        return element;
    }
    
    /**
     * 登録したWEDGEモジュール配下をXPath式で検索し、
     * それに一致する最初のElementクラスに対して
     * 指定した属性名と属性値でさらに絞り込み検索します。
     * 対象としたXML要素が見つからなかった場合、
     * 例外をスローします。
     * @param relXpath XPath文字列
     * @param attributeName 属性名（Namespaceを含む）
     * @param attributeValue 属性値
     * @param nullCheck true=検索結果が0件の場合、エラー
     * @return 発見した最初のElement、存在しない場合はnull
     * @throws WedgeConfigModuleNotDefException
     * @throws WedgeConfigDefNotFoundException 対象要素が無い対象としたXML要素が見つからない
     * @see Element
     */
    public Element moduleMatchElement(String relXpath, String attributeName, String attributeValue, boolean nullCheck)
        throws WedgeConfigModuleNotDefException,WedgeConfigDefNotFoundException{
        if (moduleName == null) {
            throw new WedgeConfigModuleNotDefException("no def module name");
        }
        String fullXpath = "module/" + relXpath;
        Element element = moduleElement.matchElement(fullXpath, attributeName, attributeValue);
        if (element == null && nullCheck) {
            throw new WedgeConfigDefNotFoundException(
                    fullXpath,
                    attributeName,
                    attributeValue,
                    null);
        }
        return element;
    }
    
    /**
     * 登録したWEDGEモジュール配下をXPath式で検索し、
     * それに一致する最初のElementクラスのプロパティに対し、
     * 指定したプロパティ名で抽出された値を返します。
     * 対象としたプロパティが見つからなかった場合、
     * 例外をスローします。
     * @param relXpath XPath文字列
     * @param propertyName プロパティ名
     * @param nullCheck true=検索結果が0件の場合、エラー
     * @return プロパティ値
     * @throws WedgeConfigModuleNotDefException
     * @throws WedgeConfigDefNotFoundException 対象要素が無い対象としたXML要素が見つからない
     * @see Element
     */
    public String moduleMatchProperty(String relXpath, String propertyName, boolean nullCheck) 
        throws WedgeConfigModuleNotDefException,WedgeConfigDefNotFoundException{
        if (moduleName == null) {
            throw new WedgeConfigModuleNotDefException("no def module name");
        } 
        String fullXpath = "module/" + relXpath;
        String value = moduleElement.matchProperty(fullXpath, propertyName);
        // As elsewhere, null and "" are both rejected when nullCheck is true.
        if ((value == null || value.length() == 0) && nullCheck) {
            throw new WedgeConfigDefNotFoundException(
                    fullXpath,
                    null,
                    null,
                    propertyName);
        }
        return (value);
    }
    
    /**
     * 登録したWEDGEモジュール配下をXPath式で検索し、
     * それに一致するElementクラスに対し、
     * 指定した属性名と値のプロパティに対し、
     * 指定したプロパティ名の値を返します。
     * 対象とした属性やプロパティが見つからなかった場合、
     * 例外をスローします。
     * @param relXpath XPath文字列
     * @param attributeName 属性名（Namespaceを含む）
     * @param attributeValue 属性値
     * @param propertyName プロパティ名
     * @param nullCheck true=検索結果が0件の場合、エラー
     * @return プロパティ値
     * @throws WedgeConfigModuleNotDefException
     * @throws WedgeConfigDefNotFoundException 対象要素が無い対象としたXML要素が見つからない
     * @see Element
     */
    public String moduleMatchProperty(String relXpath, String attributeName, String attributeValue, String propertyName
            , boolean nullCheck) 
        throws WedgeConfigModuleNotDefException,WedgeConfigDefNotFoundException {
        if (moduleName == null) {
            throw new WedgeConfigModuleNotDefException("no def module name");
        } 
        String fullXpath = "module/" + relXpath;
        String value = moduleElement.matchProperty(fullXpath, attributeName, attributeValue, propertyName);
        if ((value == null || value.length() == 0) && nullCheck) {
            throw new WedgeConfigDefNotFoundException(
                    fullXpath,
                    attributeName,
                    attributeValue,
                    propertyName);
        }
        return (value);
    }
    
    protected void finalize() throws Throwable{
        terminate();
        super.finalize();
    }
    /**
     * 当クラスを廃棄します。
     */
    public void terminate() {
        moduleName = null;
        // This must not run twice, including after finalize. After the first call, config and
        // moduleElement are null. moduleElement is also null whenever no module name was set.
        config.terminate();
        config = null;
        configFileName = null;
        moduleXpath = null;
        // The module element is part of config's tree, which config.terminate() has already
        // released.
        moduleElement = null;
    }
}
