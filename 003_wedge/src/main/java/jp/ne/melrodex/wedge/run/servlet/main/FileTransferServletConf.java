/*
 * Holds the FileTransferServlet settings, read from conf/FileTransferServlet.wdg unless another
 * name is set. setProperties copies the receive limits and log file names into fields, while the
 * save directory is looked up anew for each file type. The servlet reads these through the
 * getters. releaseObject clears the fields before handing on to the superclass release, and both
 * terminate and finalize lead to it.
 */
package jp.ne.melrodex.wedge.run.servlet.main;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class FileTransferServletConf
		extends AbstractWedgeConf {

	// ----------------------------------------------------------
	// configファイルからロードするパラメータ
	// ----------------------------------------------------------
	protected String maxLength = null;
	protected String bufSize = null;
	protected String saveDirectry = null;
	
	protected String errorLogFileName = null;
	protected String warningLogFileName = null;
	protected String informationLogFileName = null;
	protected String debugLogFileName = null;
	
	//----------------------------------------------------
	// コンストラクタ
	//----------------------------------------------------
	public FileTransferServletConf()
			throws Exception{
		configFileName = "conf/FileTransferServlet.wdg";
		moduleName = "FileTransferServlet";
	}

	//----------------------------------------------------
	// 設定プロパティの設定
	//----------------------------------------------------
	protected void setProperties()
			throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException{
		// Receive limits come from the FileTransfer element whose transfer attribute is receive,
		// and each log file name from the log element of the matching type; the limits stay
		// strings here and the servlet parses them itself.
		try {
			// 転送ファイル最大長
			maxLength = configModule.moduleMatchProperty("FileTransfer[@transfer=\"receive\"]", "MaxLength", false);
			// 受信パケットサイズ
			bufSize = configModule.moduleMatchProperty("FileTransfer[@transfer=\"receive\"]", "BufSize", false);
			// ログ出力先ファイル名
			errorLogFileName = 
				configModule.moduleMatchProperty("log[@type=\"error\"]", "file", true);
			// ログ出力先ファイル名
			warningLogFileName = 
					configModule.moduleMatchProperty("log[@type=\"warning\"]", "file", true);
			// ログ出力先ファイル名
			informationLogFileName = 
					configModule.moduleMatchProperty("log[@type=\"info\"]", "file", true);
			// ログ出力先ファイル名
			debugLogFileName = 
					configModule.moduleMatchProperty("log[@type=\"debug\"]", "file", true);
		}
		catch (Throwable tx) {
			// Rethrowing the caught Throwable fits the throws clause because Java's precise
			// rethrow limits it to what the try block can throw: the two config exceptions and
			// unchecked ones.
			throw tx;
		}

		return;
	}

	//--------------------------------------------------
	// 各種プロパティ getXXX()
	//--------------------------------------------------
	
	// 転送ファイル最大長 
	public String getMaxLength(){
		return maxLength;
	}
	// 受信パケットサイズ
	public String getBufSize(){
		return bufSize;
	}
	// 保存先ディレクトリ名（動的設定）
	public String getSaveDirectry(String type)
			throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException{
		// Builds the selector from the caller's type on each call, so type pdf queries
		// FileTransfer[@type="pdf"]; a null type puts the literal text null into the selector.
		return configModule
			.moduleMatchProperty("FileTransfer[@type=\"" + type + "\"]",
									"SaveDirectory", true);
	}
	
	// ログ出力先ファイル名
	public String getErrorLogFileName(){
		return errorLogFileName;
	}	
	// ログ出力先ファイル名
	public String getWarningLogFileName(){
		return warningLogFileName;
	}	
	// ログ出力先ファイル名
	public String getInformationLogFileName(){
		return informationLogFileName;
	}	
	// ログ出力先ファイル名
	public String getDebugLogFileName(){
		return debugLogFileName;
	}	

	//--------------------------------------------------
	//finalize
	//--------------------------------------------------
	protected void finalize()
			throws Throwable{
		terminate();
		super.finalize();

		return;
	}

	//--------------------------------------------------
	// 各種ターミネートメソッド
	//--------------------------------------------------
	public void terminate(){
		// すべての参照を解除
		releaseObject();

		return;
	}

	public void releaseObject(){
		// 各種プロパティ
		maxLength = null;
		bufSize = null;
		
		errorLogFileName = null;
		warningLogFileName = null;
		informationLogFileName = null;
		debugLogFileName = null;
		
		super.releaseObject();
	}
}
