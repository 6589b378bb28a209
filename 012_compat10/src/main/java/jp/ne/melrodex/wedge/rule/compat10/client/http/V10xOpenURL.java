/*
 * Opens a URL taken from IN[0] in the browser through showDocument, but only when the client runs
 * as an applet or through Web Start. A value without an http, https or file scheme is given a file
 * scheme prefix before the URL is built. A malformed URL and any other exception are logged, shown
 * in a dialog, and return 4.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.http;

import java.net.MalformedURLException;
import java.net.URL;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 
 * File: V10xOpenURL.java
 * 
 * 指定されたURLを表示します。
 * 
 * [処理概要]
 * 指定されたURLを表示します。
 * クライアントがアプレット/JavaWebStartのときのみ動作します。
 * 
 * IN[0...] :URL(Variable)
 * IN[*] :URL(Variable)
 * 
 * ルールパラメータ
 * ありません。
 * IN[0]にはhttp://、https://、file://で始まる文字列を設定します。
 * いずれでも始まらない場合は、先頭にfile://を付けて起動を行います。
 * 
 * [エラーメッセージ]
 * HT_URL_ERROR : URLが異常です：[１] (１：エラー内容)
 * CMN_ERROR : エラー：[１] (１：エラー内容)
 * 
 */
public class V10xOpenURL extends AbstractClient {

	/**
	 * Set by getIOParameter; execute assumes it is not null.
	 */
	DataInterface itemUrl = null;

	/**
	 * ルールを実行します。
	 * 
	 * @return 1:正常終了、4:異常終了
	 */
	public int execute() {
		try {
			// Other client types skip the whole body and return 1 without opening anything.
			if (isApplet() || isJWS()) {
				String pageUrl = itemUrl.getValue();
				// An empty or null value opens nothing and still returns 1.
				if (pageUrl != null && pageUrl.length() > 0) {
					//スキームが指定されていない場合、fileとして認識させる
					if(!pageUrl.startsWith("http://") && 
					   !pageUrl.startsWith("https://") &&
					   !pageUrl.startsWith("file://")){
						pageUrl = "file://" + pageUrl;
					}
					
					// new URL throws MalformedURLException for unusable text; the first catch
					// below reports it with its own message key.
					showDocument(new URL(pageUrl));
				}
			}
		} catch (MalformedURLException mfue) {
			writeLog( "", mfue );
			StringBuffer msg = new StringBuffer();
			msg.append( WedgeMessage.getRuleMessage( "HT_URL_ERROR", mfue.getMessage() ) );
			// メッセージダイアログを表示
			showErrorDialog( msg.toString() );
			return 4;
		} catch (Exception e) {
			writeLog( "", e );
			StringBuffer msg = new StringBuffer();
			msg.append( WedgeMessage.getRuleMessage( "CMN_ERROR", e.getMessage() ) );
			// メッセージダイアログを表示
			showErrorDialog( msg.toString() );
			return 4;
		}

		return 1;
	}

	/**
	 * IOパラメータ取得メソッド
	 */
	public int getIOParameter() {
		 // IN[i]の設定
		itemUrl = getInRecord(0);
		// A missing IN[0] is reported as IN record 1 and returns -2.
		if (itemUrl == null) {
			setErrorMessageMustInRecord(1);
			return -2;     // 2:ルールスタートの場合、かつCOMMON以外でIN[1]がない場合
		}
		return 1;
	}

	/**
	 * エグジットメソッド
	 */
	public void exit() {
		itemUrl = null;
	}
}
