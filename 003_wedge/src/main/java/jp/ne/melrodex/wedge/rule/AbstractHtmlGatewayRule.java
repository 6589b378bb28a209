/*
 * Base class for rules run by the HTML gateway, holding what a rule reads and produces for one
 * exchange in plain fields with getters and setters. The output can be an HTML string, a content
 * type and a raw byte array, and each has a clear method that resets it to null. The servlet
 * request, response and config are stored for the rule to read, and the no-response flag records
 * whether a response is to be returned. No method here writes to the response itself.
 */
package jp.ne.melrodex.wedge.rule;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.rule.base.AbstractBase;
import jp.ne.melrodex.wedge.run.interfaces.HTMLGatewayRuleInterface;

/**
 * HTMLGatewayで実行する業務ルールを作成する場合に抽象業務ルールを継承します。<br>
 */
public abstract class AbstractHtmlGatewayRule extends AbstractBase implements HTMLGatewayRuleInterface {

	/**
	 * 出力HTMLを保持します。
	 */
	private String outputHtml = null;

	/**
	 * 出力HTMLを設定します。<br>
	 * @param outputHtml String 設定したいHTML
	 */
	public void setOutputHtml(String outputHtml) {
		this.outputHtml = outputHtml;
	}

	/**
	 * 出力HTMLを返します。<br>
	 * @return String HTML
	 */
	public String getOutputHtml() {
		return outputHtml;
	}

	/**
	 * 出力HTMLをなかったことにします。<br>
	 */
	public void clearOutputHtml() {
		this.outputHtml = null;
	}

	/**
	 * コンテントタイプを保持します。
	 */
	private String contentType = null;
	
	public void setContentType( String contentType ) {
		this.contentType = contentType;
	}
	
	public String getContentType() {
		return this.contentType;
	}

	public void clearContentType() {
		this.contentType = null;
	}


	/**
	 * レスポンスのバイト列を保持します。
	 */
	private byte[] responseByte = null;
	
	/**
	 * Replaces the stored bytes rather than extending them; addResponseByte is the method that
	 * appends.
	 */
	public void setResponseByte( byte[] responseByte ) {
		this.responseByte = responseByte;
	}

	public byte[] getResponseByte() {
		return this.responseByte;
	}

	/**
	 * Appends byte0 by building a new array of the combined length, copying the stored bytes first
	 * and byte0 after them. For example, 3 stored bytes plus 2 new ones give a 5-byte array with
	 * the new bytes at indexes 3 and 4. The stored array must already be set, because its length
	 * is read first.
	 */
	public void addResponseByte( byte[] byte0 ) {
		int index = 0;
		byte[] byte00 = new byte[responseByte.length + byte0.length];
		for (index = 0; index < responseByte.length; index++) {
			byte00[index] = responseByte[index];
		}
		int index0 = 0;
		// index carries on from the end of the old data while index0 walks through byte0 from its
		// start.
		for (index  = responseByte.length; index < byte00.length; index++) {
			byte00[index] = byte0[index0];
			index0++;
		}
		this.responseByte = byte00;
	}

	public void clearResponseByte() {
		this.responseByte = null;
	}


	
	/**
	 * リクエストを保持します。
	 */
	private HttpServletRequest request;

	/**
	 * リクエストを設定します。<br>
	 * @param request HttpServletRequest 設定するリクエスト
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * リクエストを返します。<br>
	 * @return HttpServletRequest リクエスト
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * レスポンスを保持します。
	 */
	private HttpServletResponse response;

	/**
	 * レスポンスを設定します。<br>
	 * @param response HttpServletResponse 設定するレスポンス
	 */
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * レスポンスを返します。<br>
	 * @return HttpServletResponse レスポンス
	 */
	public HttpServletResponse getResponse() {
		return response;
	}

	/**
	 * サーブレットコンフィグを保持します。
	 */
	private ServletConfig servletConfig = null;

	/**
	 * サーブレットコンフィグを設定します。<br>
	 * @param servletConfig ServletConfig サーブレットコンフィグ
	 */
	public void setServletConfig(ServletConfig servletConfig) {
		this.servletConfig = servletConfig;
	}

	/**
	 * サーブレットコンフィグを返します。<br>
	 * @return ServletConfig サーブレットコンフィグ
	 */
	public ServletConfig getServletConfig() {
		return servletConfig;
	}

	/**
	 * ノーレスポンスフラグを保持します。
	 */
	private boolean noResponseFlag = false;

	/**
	 * ノーレスポンスフラグを設定します。<br>
	 * @param noResponseFlag true:レスポンスを返さない false:レスポンスを返す
	 */
	public void setNoResponseFlag(boolean noResponseFlag) {
		this.noResponseFlag = noResponseFlag;
	}

	/**
	 * ノーレスポンスフラグを返します。<br>
	 * @return true:レスポンスを返さない false:レスポンスを返す
	 */
	public boolean getNoResponseFlag() {
		return noResponseFlag;
	}

}
