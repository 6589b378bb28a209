/*
 * Reads the FileTransferClient module of the transfer client definition file and exposes the
 * servlet URL taken from it. setProperties is the override through which the inherited
 * configuration loading fills fileTransferUrl. It follows the FileTransferServlet entry's refer
 * value to a network server element and reads that element's url property. Any failure there is
 * printed and leaves the URL null, which V10xFileTransferRule reports as an unset servlet.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.webtribe;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * ファイル転送クライアントの設定
 */
public class V10xFileTransferRuleConf extends AbstractWedgeConf {
	
	/* Server 設定 */
	/** サーブレット URL */
	private String fileTransferUrl = null;
	
	/** コンストラクタ */
	public V10xFileTransferRuleConf() throws Exception {
        super();
        // These are defaults; V10xFileTransferRule passes its own path through setConfigFileName
        // before calling load.
        configFileName = "conf/FileTransferClient.wdg";
        moduleName = "FileTransferClient";
	}
	
	/**
	 * Configuration ファイルより、プロパティ設定を実施 
	 * 
	 * @exception WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException, WedgeConfigException
	 */
	protected void setProperties() throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException, WedgeConfigException {
		try {
			String xpath = null;
			// The value returned here is then used as a server name to select the server element.
			// For example, a value of "main" selects config/network/server[@name="main"].
			xpath = configModule.moduleMatchProperty(
				"network/server",
				"name",
				"FileTransferServlet",
				"refer",
				true
			);
			xpath = "config/network/server[@name=\"" + xpath + "\"]";
			
			fileTransferUrl = configModule.matchElement(xpath, true).getProperty("url");
			
		} catch (Exception ex) {
			// Because every exception is caught, this body itself never throws the declared
			// configuration exceptions.
			ex.printStackTrace();
			// 例外時は設定を入れず、nullのままとする。
		}
	}
	
	/**
	 * Configuration ファイルより、対象となるモジュール情報を取得します<br/>
	 * 
	 * @param elementPath 要素のXpath
	 * @param key1 属性名1
	 * @param value1 属性値1	
	 * @param elementName 取得要素名
	 * @return 項目の値
	 * @exception WedgeConfigModuleNotDefException、WedgeConfigDefNotFoundException
	 */
	public String getModuleProperty(
		String elementPath,
		String key1,
		String value1,
		String elementName)
		throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {
		// Builds a single-attribute match, so ("network/server", "name", "X") gives
		// network/server[@name="X"], and then reads elementName from the matched element.
		String xpath = elementPath + "[@" + key1 + "=\"" + value1 + "\"]";
		return configModule.moduleMatchProperty(
			xpath,
			elementName,
			true);
	}
	
	/**
	 * サーブレット URLを返します
	 * @return サーブレット URL
	 */
	public String getFileTransferUrl() {
		return this.fileTransferUrl;
	}

    /**
     * ファイナライザ
     */
    protected void finalize() throws Throwable {
        // Releases the inherited objects through terminate before the superclass finalizer runs.
        terminate();
        super.finalize();
    }

    /**
     * 終了時のオブジェクト解放
     */
    public void terminate() {
        releaseObject();
    }

    /**
     * オブジェクト解放
     */
    public void releaseObject() {
        super.releaseObject();
    }

}
