/*
 * Looks up the URL for a file type in the OpenUrl definitions of a client configuration file and
 * writes it to OUT[0]. The file type comes from IN[0] when that item exists, or otherwise from the
 * rule parameter. The configuration is loaded lazily through V10xGetURLForOpenConf and kept across
 * runs, except in client trace mode, where it is reloaded on each run. Every failure shows an
 * error dialog and returns 4.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.http;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 
 * File: V10xGetURLForOpen.java
 * 
 * [処理概要]
 * 指定された種類のURLを設定ファイル（conf/FileTransferClient.wdg）の
 * OpenUrl定義から取得して、アイテムに設定します。
 * 
 * IN[0...] :ファイルタイプを指定するアイテム（省略可能）
 * OUT[0] :URLを格納するアイテム
 * 
 * ルールパラメータ:ファイルタイプ。上記、IN[0]を設定することで、省略可能です。
 * 
 */

public class V10xGetURLForOpen extends AbstractClient {

	/**
	 * IN[0] is optional, so this stays null when it is not set, and the rule parameter is used.
	 */
	DataInterface itemTransferType = null;
	DataInterface itemUrl = null;
	
	/**
	 * Cached between executions; retrieveConfig sets it back to null if loading fails.
	 */
	V10xGetURLForOpenConf config = null;
	String configUrl = null;
	

	/**
	 * ルールを実行します。
	 * 
	 * @return 1:正常終了、4:異常終了
	 */
	public int execute() {
		try {
			
	        StringBuffer msg = null;
			
			// 設定ファイルの場所をセット
	        if ( configUrl == null ) {
	        	// Applets and Web Start resolve the file against the code base, while other
	        	// clients use a relative path.
	        	if(isApplet() || isJWS()){
	        		configUrl = getCodeBase().toExternalForm() + "/conf/FileTransferClient.wdg";
	        	}
	        	else {
	        		configUrl = "conf/FileTransferClient.wdg";
	        	}
	        }

			// 設定ファイルの内容を取得
	        if ( isClientTraceMode() || config == null  ) {
	            // Trace mode forces a reload on every run, so edits to the file take effect
	            // without a restart.
	            retrieveConfig();
	        }
	        // インスタンスが生成できなかった場合はリターン

	        if ( config == null ) {
	            showErrorDialog( WedgeMessage.getRuleMessage( "CMN_GET_DEFINE_ERROR", configUrl ) );
	            return 4;
	        }
	        
            // ファイルタイプ（IN0を優先し、不在の場合はパラメータ）を返す。
            String fileTypeDefineName;
            // An item that exists but is empty is not replaced by the rule parameter; it is caught
            // by the empty check below.
            if ( itemTransferType == null ) {
                fileTypeDefineName = getRuleParameter();
            } else {
                fileTypeDefineName = itemTransferType.getValue();
            }
	            
			// ファイルタイプが指定されていない場合
			if ( fileTypeDefineName == null || fileTypeDefineName.length() == 0 ) {
				msg = new StringBuffer();
				msg.append( WedgeMessage.getRuleMessage( "HT_NODEFINE_FILE_TYPE" ) );
				// メッセージダイアログを表示
				showErrorDialog( msg.toString() );
				return 4;
			}
	        
			// ファイルタイプに対応するURLを取得
			String openUrl = config.getModuleProperty( "OpenUrl", "type", fileTypeDefineName, "url" );
			// For a type such as pdf, this reads the url attribute of the OpenUrl element whose
			// type is pdf.
			if ( openUrl == null || openUrl.length() == 0 ) {
				showErrorDialog( WedgeMessage.getRuleMessage( "HT_NO_SET_URL" ) );
				return 4;
			}
			itemUrl.setValue(openUrl);
			
		} catch ( Exception e ) {
			// Any exception, including a failed load from retrieveConfig, is logged and shown, and
			// then returns 4.
			writeLog( "", e );
			showErrorDialog( "" + e.getMessage() );
			return 4;
		}

		return 1;
	}

	/**
	 * IOパラメータ取得メソッド
	 */
	public int getIOParameter() {
		 // IN[i]の設定
        itemTransferType = getInRecord( 0 );
        
        itemUrl = getOutRecord( 0 );

        // Only OUT[0] is required; a missing output item returns -3 before execute can reach
        // setValue.
        if ( itemUrl == null ) {
            setErrorMessageMustOutRecord( 0 );
            return -3;	// 3:OUTに要素がない場合
        }
		return 1;
	}

	/**
	 * エグジットメソッド
	 */
	public void exit() {
		itemTransferType = null;
		itemUrl = null;
	}

	/**
	 * 設定ファイルを読み込みます。
	 * 
     * @exception Exception 設定ファイルの読み込みに失敗した場合
     */
	private void retrieveConfig() throws Exception {
	    // Always builds a new instance, so a reload replaces the cached settings completely.
	    try {
	        if ( config != null )
	            config = null;
	        // 設定情報クラスのインスタンスを生成
	        config = new V10xGetURLForOpenConf();
	        config.setConfigFileName( configUrl );
	        config.load();
	        
	    } catch ( Exception e ) {
	        // Clearing the field on failure makes the next execution try the load again.
	        config = null;
	        throw e;
	    }
	}
}
