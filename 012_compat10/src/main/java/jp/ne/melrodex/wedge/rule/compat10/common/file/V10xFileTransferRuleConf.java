/*
 * Reads the upload servlet URL from the FileTransferClient configuration module. setProperties
 * finds which server the FileTransferServlet entry refers to and takes that server element's url.
 * getFileTransferUrl returns this value, which stays null if the lookup throws.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.file;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class V10xFileTransferRuleConf extends AbstractWedgeConf {

    private String fileTransferUrl = null;

    public V10xFileTransferRuleConf() throws Exception{
	// These defaults name the file and module to read; V10xFileTransferRule passes its own file
	// name through setConfigFileName before loading.
	configFileName = "conf/FileTransferClient.wdg";
	moduleName = "FileTransferClient";
    }

    protected void setProperties() throws WedgeConfigModuleNotDefException, 
					  WedgeConfigDefNotFoundException, 
					  WedgeConfigException{
	try{
	    String serverName = null;
	    //ネットワーク設定
	    serverName = configModule.moduleMatchProperty("network/server", 
							  "name", 
							  "FileTransferServlet", 
							  "refer", 
							  true);

	    // The server name from the first lookup goes into a path condition, so an entry that
	    // refers to "s1" selects config/network/server[@name="s1"].
	    fileTransferUrl = configModule.matchElement("config/network/server[@name=\"" + serverName + "\"]", true)
		.getProperty("url");
	}catch(Exception e){
	    // Errors are printed and swallowed, which leaves fileTransferUrl null;
	    // V10xFileTransferRule reports that as an unset servlet name.
	    e.printStackTrace();
	}
    }


    /**
     * コンフィグファイルから必要な情報を取得する
     * @param tagCond 選択条件
     * @param key 条件属性
     * @param condValue 条件値
     * @param attrTagName 取得する属性
     * @return 取得した属性の値
     * @exception WedgeConfigModuleNotDefException
     * @exception WedgeConfigDefNotFoundException
     */
    public String getModuleProperty(String tagCond, 
				    String key, 
				    String condValue,
				    String attrTagName) 
	throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {

	// For tagCond "network/server", key "name" and condValue "x", the condition is
	// network/server[@name="x"].
	String val = configModule.moduleMatchProperty(tagCond 
						      + "[@" + key + "=\""
						      + condValue + "\"]",
						      attrTagName,
						      true);
	return val;
    }

    public String getFileTransferUrl(){
	return fileTransferUrl;
    }

    /**
     * Finalize
     */
    protected void finalize() throws Throwable {
	terminate();
	super.finalize();
    }

    public void terminate() {
	releaseObject();
    }

    /**
     * リリース処理
     */
    public void releaseObject() {
        super.releaseObject();
    }
    
}
