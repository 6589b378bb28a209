/*
 * Reads the file transfer servlet URL from the FileTransferClient module of a configuration file.
 * setProperties first finds which server entry the FileTransferServlet setting refers to, then
 * reads that server's url attribute, and getFileTransferUrl returns the result.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * 設定クラスです。
 */
public class FileTransferRuleConf extends AbstractWedgeConf {
	// サーバーサイドに配置されているサーブレットを呼び出すURL
	private String fileTransferUrl = null;

	public FileTransferRuleConf() throws Exception {
		super();
		configFileName = "conf/FileTransferClient.wdg";
		moduleName = "FileTransferClient";
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.common.library.AbstractWedgeConf#setProperties()
	 */
	protected void setProperties()
		throws
			WedgeConfigModuleNotDefException,
			WedgeConfigDefNotFoundException,
			WedgeConfigException {
		// Any lookup failure is printed and swallowed, leaving the URL null, which
		// FileTransferRule then reports as a missing servlet setting.
		try {
			// デフォルトサーバー
			String server = configModule.moduleMatchProperty("network/server", "name", "FileTransferServlet", "refer", true);
			fileTransferUrl = configModule.matchElement("config/network/server[@name=\"" + server + "\"]", true).getProperty("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getModuleProperty(String elementName,
			String key, String value, String name)
				throws
					WedgeConfigModuleNotDefException,
					WedgeConfigDefNotFoundException {
		// Builds a predicate path before the lookup, e.g. element "a", key "k" and value "v" give
		// a[@k="v"], and returns property name of the matching element.
		return configModule.moduleMatchProperty(elementName + "[@" + key + "=\"" + value + "\"]", name, true);
	}

	public String getFileTransferUrl() {
		return fileTransferUrl;
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		terminate();
		super.finalize();
	}
	public void terminate() {
		releaseObject();
	}
	public void releaseObject() {
		super.releaseObject();
	}
}
