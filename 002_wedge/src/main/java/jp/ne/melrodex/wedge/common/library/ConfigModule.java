/*
 * Reads one configuration file through a ConfigMacro and answers XPath lookups, either across the
 * whole file or inside one named module element. A caller sets the file name and, optionally, the
 * module name and the macro properties, then calls load. load parses the file and, when a module
 * name is set, finds the config/module element whose name attribute matches. The match methods
 * search the whole loaded file; the moduleMatch methods put "module/" in front of the path and
 * search from the stored module element. Every lookup takes a required flag: when it is set, an
 * empty result raises WedgeConfigDefNotFoundException; otherwise null or the empty result is
 * returned.
 */
package jp.ne.melrodex.wedge.common.library;

import java.nio.charset.Charset;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;

public class ConfigModule
{
    /**
     * Absolute path of the module definitions; setModuleName appends a name predicate to it to
     * build moduleXpath.
     */
    public static final String XPATH_MODULE = "config/module";

    /**
     * Prefix put in front of every path given to the moduleMatch methods; the combined path is
     * evaluated from moduleElement, not from the document root.
     */
    public static final String REL_XPATH_MODULE = "module";

    /**
     * Null means no module is selected: load then skips the module search, the module element
     * lookups throw, and optional module property lookups return null.
     */
    protected String moduleName = null;

    /**
     * ＸＭＬのロードクラス
     * */
    protected ConfigMacro       config = null;

    /**
     * ファイル名
     * */
    protected String configFileName = null;

    /**
     * Config>モジュールのXPATH
     * */
    protected String moduleXpath = null;

    /**
     * Config>モジュールのエレメント
     * */
    protected Element moduleElement = null;

    /**
     * ロード時の情報メッセージ抑止
     * */
    protected boolean quiet = false;

    /**
     * コンストラクタ 
     * */
    public ConfigModule()
    {
        // Created here so that the macro setters can forward to it before load runs.
        config  = new ConfigMacro();
    }

    /**
     * コンストラクタ
     * @param	quiet	boolean	true の場合、ロード時の情報メッセージを出力しない
     * */
    public ConfigModule(boolean quiet)
    {
        this();
        // Only the information line printed by load is suppressed; exceptions are still thrown.
        this.quiet = quiet;
    }

    /**
     * 設定ファイルを読み込む文字コード名（ConfigMacro は既定の文字コードで読み込みます）
     * */
    public static String getConfigEncodingName()
    {
        // Reports the JVM's default charset name, for example "UTF-8" on a JVM with that default;
        // it reads no setting of its own.
        return Charset.defaultCharset().name();
    }

    public void setConfigFileName(String configFileName)
    {
        this.configFileName = configFileName;
    }
    
    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;        
        // Builds the XPath that load uses, so this must be called before load; for the name batch
        // it gives config/module[@name="batch"].
        moduleXpath = XPATH_MODULE + "[@name=\"" + this.moduleName + "\"]"; 
    }

    /**
     * 
     * @param	macroProp	Properties	優先するマクロのプロパティ
     */
    public void setPriorOptionalMacro(Properties macroProp)
    {
        // Forwarded unchanged to the ConfigMacro; how these properties take effect is decided
        // there.
        config.setPriorOptionalMacro(macroProp);
    }

    /**
     * 
     * @param	macroProp	Properties	デフォルトのマクロのプロパティ
     */
    public void setDefaultOptionalMacro(Properties macroProp)
    {
        config.setDefaultOptionalMacro(macroProp);
    }

    public void load() throws Exception
    {
        if ( !quiet )
            System.out.println ( "[Information]:Configuration file=" + configFileName);
        // The file is loaded first, because the module search below runs against what this call
        // loaded.
        config.loadConfFile(configFileName);

        if ( moduleName != null )
        {
            // モジュール定義をサーチします。
            moduleElement = config.matchElement(moduleXpath);
            // A module name that matches no element stops load with
            // WedgeConfigModuleNotDefException, and moduleElement stays null.
            if( moduleElement == null )
                throw new WedgeConfigModuleNotDefException("module [" + moduleName +"] not found");
            
        }

    }

    /***********************************************************
     * ＸＭＬからの値を取得します。
     **********************************************************/
    /*******
     * エレメント取得系 
     *******/
    public ElementList match(String path, boolean required)
        throws WedgeConfigDefNotFoundException
    {
        ElementList list = config.match(path);
        // With required false, the list from ConfigMacro is returned as it is, even when it is
        // empty.
        if (list.size() == 0 && required == true )
        {
            // Only the path is reported; the name, value and property slots are null because this
            // lookup uses none of them.
            throw new WedgeConfigDefNotFoundException(
                path, null, null, null);
        }
        return list;
    }

    public Element matchElement(String path, boolean required)
        throws WedgeConfigDefNotFoundException
    {
        Element e = config.matchElement(path);
        if (e == null && required == true )
        {
            throw new WedgeConfigDefNotFoundException(
                path, null, null, null);
        }
        return e;
    }

    public Element matchElement(String path, String name, String value, 
        boolean required) throws WedgeConfigDefNotFoundException
    {
        // The name and value pair is passed to ConfigMacro to narrow the match, and both are
        // reported when nothing is found.
        Element e = config.matchElement(path, name, value);

        if (e == null && required == true )
        {
            throw new WedgeConfigDefNotFoundException(
                path, name, value, null);
        }

        return e;
    }

    /*******
     * プロパティ取得系 
     *******/
    public String matchProperty(String path, String propertyName, boolean required)
        throws WedgeConfigDefNotFoundException    
    {
        String value = config.matchProperty(path, propertyName);

        // An empty string counts as missing only when required is set; an optional lookup returns
        // "" unchanged, so callers may see either null or "" for an absent value.
        if((value == null || value.length()==0)
            && required == true)
        {
            throw new WedgeConfigDefNotFoundException(
                path, null, null, propertyName);
        }
        
        return value;
    }

    public String matchProperty(
        String path, String name, 
        String value, String propertyName, boolean required)
        throws WedgeConfigDefNotFoundException
    {
        String property = config.matchProperty(path, name, value, propertyName);

        // Same empty-as-missing rule as above, with all four search terms put into the exception.
        if((property == null || property.length()==0)
            && required == true)
        {
            throw new WedgeConfigDefNotFoundException(
                path, name, value, propertyName);
        }
        
        return property;
    }

    /***********************************************************
     * モジュール設定の値を取得します。
     **********************************************************/
    /*******
     * エレメント取得系 
     *******/

    public ElementList moduleMatch(String path, boolean required)
        throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException
    {
        // Unlike moduleMatchProperty, the module element lookups throw here even when required is
        // false.
        if ( moduleName == null )
        {
            throw new WedgeConfigModuleNotDefException("no def module name" );
        }
        // For path "db" the search path is "module/db", and this prefixed path, not the caller's,
        // is what the exception reports.
        String nPath = REL_XPATH_MODULE + "/" + path;
    
        // moduleElement is set only by a load that had a module name, so load must run before any
        // module lookup.
        ElementList list = moduleElement.match(nPath);
        if ( list.size() == 0 && required == true )
        {
            throw new WedgeConfigDefNotFoundException(nPath, null, null, null);
        }
        return list;
    }

    public Element moduleMatchElement(String path, boolean required)
        throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException
    {
        if ( moduleName == null )
        {
            throw new WedgeConfigModuleNotDefException("no def module name" );
        }
        String nPath = REL_XPATH_MODULE + "/" + path;
        
        Element e = moduleElement.matchElement(nPath);
        if ( e == null && required == true )
        {
            throw new WedgeConfigDefNotFoundException(nPath, null, null, null);
        }
        return e;
    }

    public Element moduleMatchElement(
        String path, String name, String value, boolean required)
        throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException
    {
        if ( moduleName == null )
        {
            throw new WedgeConfigModuleNotDefException("no def module name" );
        }
        String nPath = REL_XPATH_MODULE + "/" + path;
    
        // Same prefix and checks as moduleMatchElement, with the name and value pair narrowing the
        // match inside the module.
        Element e = moduleElement.matchElement(nPath, name, value);
        if ( e == null && required == true )
        {
            throw new WedgeConfigDefNotFoundException(nPath, name, value, null);
        }
        return e;
    }

    /*******
     * プロパティ取得系 
     *******/
    public String moduleMatchProperty(String path, String propertyName, boolean required)
    throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException    
    {
        // Same rules as moduleMatch: load() must have found the module, and an empty value counts
        // as missing when required. Without a module name (the whole file is used) an optional
        // value is simply not there.
        if ( moduleName == null )
        {
           if ( required == false )
               return null;
           throw new WedgeConfigModuleNotDefException("no def module name" );
        }

        String nPath = REL_XPATH_MODULE + "/" + path;
    
        String value = moduleElement.matchProperty(nPath, propertyName);

        if((value == null || value.length()==0) && required == true)
        {
            throw new WedgeConfigDefNotFoundException(nPath, null, null, propertyName);
        }
        
        return value;
    }

    public String moduleMatchProperty(
        String path, String name, 
        String value, String propertyName, boolean required)
        throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException
    {
        if ( moduleName == null )
        {
           if ( required == false )
               return null;
           throw new WedgeConfigModuleNotDefException("no def module name" );
        }

        String nPath = REL_XPATH_MODULE + "/" + path;
    
        // Searches the module element with all four terms, as the whole-file matchProperty variant
        // does.
        String property = moduleElement.matchProperty(nPath, name, value, propertyName);
    
        if((property == null || property.length()==0)
            && required == true)
        {
            throw new WedgeConfigDefNotFoundException(nPath, name, value, propertyName);
        }
        
        return property;
    }

    protected void finalize() throws Throwable
    {
        // Runs terminate during finalization, so the ConfigMacro and the module element are
        // terminated when the object is collected.
        terminate();
        super.finalize();
    }

    public void terminate()
    {
        moduleName = null;
        // The ConfigMacro is terminated before its reference is dropped; after this method config
        // is null, so no further load or lookup can run on this instance.
        config.terminate();
        config = null;
        configFileName  = null;
        moduleXpath     = null;
        // モジュール名未指定の場合はモジュールエレメントが存在しない
        if ( moduleElement != null )
            moduleElement.terminate();
        moduleElement = null;
    }
}
