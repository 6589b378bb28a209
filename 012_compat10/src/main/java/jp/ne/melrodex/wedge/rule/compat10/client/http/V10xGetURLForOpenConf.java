/*
 * Holds the settings for the URL lookup, reading a module named FileTransferClient from a
 * configuration file that the caller can point elsewhere. Loading, done through the base class,
 * calls setProperties, which resolves a server URL through a reference from a network server
 * entry. getModuleProperty runs attribute-matched lookups against the loaded module, so it can
 * only be called after load.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.http;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * 
 * File: V10xGetURLForOpenConf.java
 *
 * V10xGetURLForOpen.java から使用される共通設定クラス。
 *
 */
public class V10xGetURLForOpenConf extends AbstractWedgeConf {

	//  フィールド宣言

	//サーバのurl
	private String fileTransferUrl = null;
	
	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	public V10xGetURLForOpenConf() throws Exception {
		//  設定モジュールを読み込むための情報を設定
		configFileName = "conf/FileTransferClient.wdg";
		// The caller overrides the file name with setConfigFileName, but the module name stays
		// fixed.
		moduleName     = "FileTransferClient";
		
	}
	
	/**
	 * 設定ファイルからプロパティを読み込みます。
	 */
	protected void setProperties() throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException, WedgeConfigException {

		// First finds the server that the FileTransferServlet entry refers to, then reads the url
		// of the server with that name.
		try {
			// サーバ設定 
			String serverName = configModule.moduleMatchProperty( "network/server", "name", "FileTransferServlet", "refer", true );		
			// サーバ（fileTransfer）設定（共通モジュール）の定義からFileTransferServletページのurlを取得
			fileTransferUrl = configModule.matchElement("config/network/server[@name=\"" + serverName + "\"]", true).getProperty( "url" ); 
				
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 設定ファイルの中の一つのエレメント名から値をとります。
	 * @param elementPath 設定ファイルの中のXMLパス
	 * @param attributeName 設定ファイルの中のエレメントに含まれる属性のキー名
	 * @param attributeValue 設定ファイルの中のエレメントの属性の検索に使う値
	 * @param propertyName 値をとり出したいエレメント属性のキー名
	 * @return 指定されたエレメント属性に設定されたキー名の値
	 */
	public String getModuleProperty( 
			String elementPath, String attributeName, String attributeValue, String propertyName )
		throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {
		// Builds an XPath-like query. For example, OpenUrl, type and pdf give
		// OpenUrl[@type="pdf"], from which propertyName is read.
		return configModule.moduleMatchProperty( 
				elementPath + "[@" + attributeName + "=\"" + attributeValue + "\"]", propertyName, true );
	}

	/**
	 * @return Returns the fileTransferUrl.
	 */
	public String getFileTransferUrl() {
		// Null until setProperties has resolved the server entry.
		return fileTransferUrl;
	}

	/**
	 * オブジェクトの消滅時処理を定義します。
	 * 
	 * @exception Throwable 例外
	 */
	protected void finalize() throws Throwable {
		// Releases the module resources through terminate before the base finalizer runs.
		terminate();
		super.finalize();
	}
	
	/**
	 * オブジェクトの消滅時処理を定義します。
	 * 
	 */
	public void terminate() {
		releaseObject();
	}
	
	/**
	 * オブジェクトのリソースを解放します。
	 * 
	 */
	public void releaseObject() {
		super.releaseObject();
	}

}
