/*
 * Runs one HTTP round trip for a client rule and maps the XML reply onto the output items. execute
 * gets the URL, body and method from subclass callbacks (getUrl, getOutputString, getSendMethod)
 * and sends them through V10xHttpAccess. It then reads the body, either raw or through an XSLT,
 * and passes it to xmlParse. xmlParse either fills the items through setItems and setItem using
 * per-item XPaths, or hands the error node to setError. Connection, response code, session and
 * cookie state are read from static members of V10xHttpAccess. getIOParameter fills the server and
 * XSL URL parameters that getUrl and execute read; until it runs, both are empty strings.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.httpaccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.rule.compat10.V10xRuleLibrary;
import jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.util.V10xCeXmlParser;
import jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.util.V10xHttpAccess;
import jp.ne.melrodex.wedge.rule.compat10.common.xml.V10xXmlLibrary;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * 
 * HTTPアクセスのベースクラス
 * 
 */
public abstract class V10xAbstractHttpAccess extends AbstractClient
		implements V10xPostInterface {

	/** host access object */
	private V10xHttpAccess http = null;

	/** http URL Object */
	private URL url = null;

	/**
	 * Error text shown in a dialog when xmlParse reports a fault; xmlParse resets it to an empty
	 * string and setError fills it.
	 */
	protected String faultString = null;

	// レスポンスステータスのリザルト情報 (1:正常 2:エラー)
	int result = 1;

	/** クライアントルールのパラメータ1 */
	protected String paramOfServerUrl = "";

	/** クライアントルールのパラメータ2 */
	protected String paramOfXslUrl = "";

	/**default CharSet for log*/
	private String defaultCharSet = null;

	/**
	 * Splits the rule parameter on ';': the first part becomes the server URL, the second the XSL
	 * URL, and any further parts are ignored. For "svc/find;x.xsl" both are set; for "svc/find"
	 * the XSL URL stays empty, so execute keeps the raw body. Always returns 1.
	 */
	public int getIOParameter() {
		setRuleType(0x01);

		String param[] = null;

		// 1.ルールパラメータ取得
		param = V10xRuleLibrary.split(this.getRuleParameter(), ';');

		if (param.length >= 1) {
			this.paramOfServerUrl = param[0];
		}

		if (param.length >= 2) {
			this.paramOfXslUrl = param[1];
		}

		return 1;
	}

	/**
	 * Drops the URL and fault text of this instance; the connection and cookie state held by
	 * V10xHttpAccess is not touched.
	 */
	public void exit() {
		http = null;
		url = null;

		faultString = null;
	}

	/**
	 * エラー文字列を設定する。
	 * 
	 * @param temp
	 */
	public void setFaultString(String temp) {
		this.faultString = temp;
	}

	/** メイン処理 */
	public int execute() throws Throwable {
		// Reset first, so an early return through a hook reports 1 unless the hook (via setResult)
		// or AdjustmentHttpResponseCode has set 2.
		this.result = 1;

		// URLインスタンス生成
		url = new URL(this.getUrl());

		URLConnection urlConn = null;
		InputStream in = null;
		byte[] buf = null;

		// HTTPコネクション確立前処理
		if (!this.whenBeforeHttpAccess()) {
			// whenBeforeHttpAccess vetoed the request, so nothing is sent and the current result
			// is returned.
			return this.result;
		}

		// 送信
		urlConn = V10xHttpAccess.sendMessage(url, getOutputString(),
				getSendMethod(), this.getSendContentType());

		// エラーチェック
		if (urlConn == null) {
			// A null connection means the send failed; the dialog text comes from V10xHttpAccess.
			StandardDialog.showErrorDialog(this.getContentPane(),
					this.getHttpAccessErrorMessage());

			return 2;
		}

		// 新規Sessionチェック
		if (V10xHttpAccess.isNew()) {
			// 新規セッション時処理
			if (!this.whenNewSession(V10xHttpAccess.isFirstAccess())) {
				// Reached when whenNewSession, told whether this is the first access, returns
				// false; nothing is read from the connection.
				return this.result;
			}
		}

		// Content-Length取得
		int iLen = urlConn.getContentLength();

		// レスポンスコードを調整する
		// An error status (4xx/5xx) is read from the error stream, so its body can be logged.
		in = (V10xHttpAccess.getResponseCode() >= 400)
				? ((HttpURLConnection) urlConn).getErrorStream() : urlConn.getInputStream();
		// getErrorStream can return null when there is no body; an empty stream keeps the reads
		// and the close in finally working.
		if (in == null) in = new ByteArrayInputStream(new byte[0]);

		try {
			// Only status 200 goes on to read the body; any other status, such as 204 or 302,
			// shows a dialog, logs the body and makes execute return 2.
			if (AdjustmentHttpResponseCode(V10xHttpAccess.getResponseCode(), in)) {
				buf = executeXslt(in, iLen, this.getParamOfXslUrl());
			} else {
				return this.result;
			}
		} finally {
			// Runs on every path, including the early return and any exception from the read or
			// the XSLT.
			in.close();
		}

		// ロギング
		try {
			// The charset is taken as everything after "charset=" in Content-Type, e.g. "text/xml;
			// charset=UTF-8" gives "UTF-8". If the header is missing, the catch falls back to the
			// configured default charset, then the platform default; a null buf is not traced.
			if (this.isClientTraceMode() && buf != null) {
				// The extracted name goes through getEncodeName, so "UTF-8" is decoded as "UTF8",
				// while a name with other casing such as "Shift_JIS" is passed on unchanged.
				String temp = this.getUrlConnection().getContentType().substring(
						this.getUrlConnection().getContentType().indexOf("charset=") + 8);
				writeTraceLog(new String(buf, this.getEncodeName(temp)));
			}
		} catch (Throwable t) {
			// Fallback order: the charset set by setDefaultCharsetForLog first, and if that name
			// is unsupported or unset, the platform default.
			try {
				if (defaultCharSet != null) {
					writeTraceLog(WedgeMessage.getRuleMessage(
							"HT_OUTPUT_USER_DEFALUT_BECAUSE_NO_GET",
							new String(buf, defaultCharSet)));
				} else {
					writeTraceLog(WedgeMessage.getRuleMessage(
							"HT_OUTPUT_SYSTEM_DEFAULT_BECAUSE_NO_GET",
							new String(buf)));
				}
			} catch (Throwable t2) {
				writeTraceLog(WedgeMessage.getRuleMessage(
						"HT_OUTPUT_SYSTEM_DEFAULT_BECAUSE_NO_GET", new String(
								buf)));
			}
		}

		// No body was produced; the dialog is skipped when V10xHttpAccess has no message to show.
		if (buf == null) {
			// HTTPアクセスエラーメッセージがある場合のみダイアログを出す
			if (this.getHttpAccessErrorMessage().length() > 0) {

				// ダイアログを出す
				StandardDialog.showErrorDialog((java.awt.Component) this
						.getFrame(), this.getHttpAccessErrorMessage());
			}

			return 2;
		}

		// xmlParse returns false when the reply holds a fault node, after setError has filled
		// faultString.
		if (!xmlParse(buf)) {
			if (faultString.length() > 0) {
				StandardDialog.showErrorDialog(this.getContentPane(),
						faultString);
			}

			return 2;
		}

		return 1;
	}

	/**
	 * VFCのHTTPアクセスからmessageを作成する。
	 * 
	 * @return String message
	 */
	public String getHttpAccessErrorMessage() {
		// Delegates to the static message held by V10xHttpAccess.
		return V10xHttpAccess.getErrorMessage();
	}

	/**
	 * レスポンスを取得する。XSLTのURLが指定されている場合はXSLT変換結果を返す。
	 *
	 * @param in
	 *            InputStream
	 * @param iLength
	 *            コンテント長
	 * @param xsltUrl
	 *            XSLTのURL
	 * @return byte配列
	 */
	public byte[] executeXslt(InputStream in, int iLength, String xsltUrl)
			throws Throwable {
		// With no XSL URL the body is returned as read. Otherwise the stream is transformed and
		// the result bytes are returned, and iLength is not used.
		if (xsltUrl == null || xsltUrl.length() == 0) {
			// GeneralHttpモード
			return getByte(in, iLength);
		}

		// XSLTパラメータの読み込み
		return V10xXmlLibrary.writeXsltResult(in, xsltUrl);
	}

	/**
	 * @return String
	 */
	public String getParamOfXslUrl() {
		return paramOfXslUrl;
	}

	/**
	 * @return String
	 */
	public String getParamOfServerUrl() {
		return paramOfServerUrl;
	}

	/**
	 * XMLから戻ってきたStream情報を解析し、Itemに設定する。
	 * 
	 * @param buf
	 *            レスポンス
	 * @return 結果
	 */
	public boolean xmlParse(byte[] buf) throws Throwable {
		// Cleared first so execute's faultString.length() check sees "" when no fault node is
		// found.
		setFaultString("");

		Document doc = V10xCeXmlParser.getDocument(buf);

		NodeIterator iterator = V10xCeXmlParser.getNodeIterator(doc,
				getXPathErrorNode());

		Node node = iterator.nextNode();

		// No node at the error XPath counts as success, and every out-record item is filled from
		// the document.
		if (node == null) {
			setItems(doc, getOutRecord());

			return true;
		} else {
			// The subclass builds faultString and the log text from the fault node.
			setError(node);

			return false;
		}
	}

	/**
	 * 戻りXMLから、値を取得する方法を指定する。 テキストの場合XMLタグ @属性でそれ以外に関しては実装しない。
	 */
	public String getValueMethod(String irc, int index) throws Throwable {
		// Empty means each item takes its element's text; a subclass can return an attribute name
		// so that attribute is read instead.
		return "";
	}

	/**
	 * 戻りXML情報からItemにセットする。
	 * 
	 * @param doc
	 *            document
	 * @param item
	 *            Itemの一覧
	 */
	public final void setItems(Document doc, Vector item) throws Throwable {

		int maxItem = item.size();

		Item oneItem = null;
		// 1から始まる項目の位置
		int index = 1;
		// Items are visited in vector order, and index counts from 1 to match XPath positions, so
		// the third item asks getXPath for position 3.
		for (Enumeration e = item.elements(); e.hasMoreElements();) {
			oneItem = (Item) e.nextElement();

			oneItem.getPhysicalName();
			String xPath = this.getXPath(oneItem.getPhysicalName(), index);
			String attrName = this.getValueMethod(oneItem.getPhysicalName(),
					index);

			// 指定したXPathから情報を取得
			NodeIterator iterator = V10xCeXmlParser.getNodeIterator(doc, xPath);

			// 取得したXPath情報をItemに設定
			setItem(iterator, oneItem, attrName);
			index++;
		}
	}

	/**
	 * 戻りXML Nodeをアイテムに変換する。
	 * 
	 * @param nodeIterator
	 * @param item
	 */
	public static final void setItem(NodeIterator nodeIterator, Item item) {
		Node n = null;
		int c = 0;
		Node child = null;

		// The item's old values are dropped, so each call replaces its contents rather than
		// appending.
		item.clear();

		// Adds one value per matching node in document order: <value>abc</value> adds "abc", while
		// <value/> or a node whose first child is an element adds "".
		while ((n = nodeIterator.nextNode()) != null) {
			// ノードに設定されているテキスト取得
			child = n.getFirstChild();

			String temp = "";

			if (child != null && child.getNodeValue() != null) {
				temp = child.getNodeValue();
			}

			// 最後に一行追加する。
			item.addValue(temp);
			c++;
		}
	}

	/**
	 * node群を指定属性より取り出す。属性名が無い場合はデフォルトメソッドを呼び出す。
	 * 
	 * @param nodeIterator
	 * @param item
	 * @param attrName
	 */
	public static final void setItem(NodeIterator nodeIterator, Item item,
			String attrName) {
		// A null or empty attribute name falls back to the text-based overload.
		if (attrName == null || attrName.length() == 0) {
			setItem(nodeIterator, item);

			return;
		}

		Node n = null;
		int c = 0;
		Node child = null;

		item.clear();

		while ((n = nodeIterator.nextNode()) != null) {
			// ノードに設定されている属性値取得
			child = n.getAttributes().getNamedItem(attrName);

			String temp = "";

			if (child != null && child.getNodeValue() != null) {
				temp = child.getNodeValue();
			}

			// 最後に一行追加する。
			item.addValue(temp);
			c++;
		}
	}

	protected final String getXmlView(Node node, StringBuffer sb) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			sb.append("[").append(node.getNodeName()).append("]\n");

			if (node.hasAttributes()) {
				NamedNodeMap attrMap = node.getAttributes();

				for (int i = 0; i < attrMap.getLength(); i++) {
					Node attr = attrMap.item(i);

					sb.append(" @").append(attr.getNodeName());
					sb.append("=").append(attr.getNodeValue()).append("\n");
				}
			}

			if (node.hasChildNodes()) {
				Node child = node.getFirstChild();

				while (child != null) {
					getXmlView(child, sb);

					child = child.getNextSibling();
				}
			}

		} else if (node.getNodeType() == Node.TEXT_NODE) {
			// Whitespace-only text between elements is dropped.
			String text = node.getNodeValue().trim();

			if (text.length() > 0) {
				sb.append(text).append("\n");
			}
		}

		return sb.toString();
	}

	/** ログメッセージ書き込み */
	public final void writeTraceLog(String message) {
		// Trace output goes to the manager's trace message.
		this.getManager().setTraceMessage(message);
	}

	/** HTTPアクセス前に処理を行う */
	public boolean whenBeforeHttpAccess() {
		// Hook run before sending; returning false makes execute stop and return the current
		// result.
		return true;
	}

	/** HTTPアクセス時セッション取得後に処理を加える */
	public boolean whenNewSession(boolean firstAccess) {
		// Hook run only when V10xHttpAccess reports a new session; returning false stops execute
		// before the body is read.
		return true;
	}

	/**
	 * Status filter for execute. 200 returns true. Any other code shows an error dialog with the
	 * code, reads the rest of the body to EOF into the log, and sets result to 2.
	 */
	public boolean AdjustmentHttpResponseCode(int iCode, InputStream in) {
		try {
			// レスポンスコードを見る
			if (iCode == HttpURLConnection.HTTP_OK) {
				return true;
			}

			// エラー表示
			StandardDialog.showErrorDialog(
					(java.awt.Component) this.getFrame(), WedgeMessage
							.getRuleMessage("HT_HTTP_FATAL_CODE_ERROR", String
									.valueOf(V10xHttpAccess.getResponseCode())));

			// ダンプ
			writeLog(new String(getByte(in, -1)));

			result = 2;
			return false;
		} catch (Throwable t) {
			t.printStackTrace();
			return true;
		}
	}

	/**
	 * The connection object is held by V10xHttpAccess; the trace logging in execute reads its
	 * Content-Type.
	 */
	public final URLConnection getUrlConnection() {
		return V10xHttpAccess.getUrlConnection();
	}

	public final void setResult(int result) {
		this.result = result;
	}

	/** セッションのcookieを取得する */
	public final String getCookie() {
		return V10xHttpAccess.getCookie();
	}

	/** セッションのcookieをクリアする */
	public final void clearCookie() {
		// Clearing stores an empty string rather than null.
		V10xHttpAccess.setCookie("");
	}

	/**
	 * セッションのcookieを上書きする
	 * 
	 * @param cookie
	 */
	public final void setCookie(String cookie) {
		V10xHttpAccess.setCookie(cookie);
	}

	/**
	 * 送信コンテントタイプを指定する
	 * 
	 * @return
	 */
	public String getSendContentType() {
		// Content type passed to sendMessage; subclasses override this empty default to send a
		// specific type.
		return "";
	}

	/**
	 * 文字セット名をJavaのエンコーディング名に変換する
	 * 
	 * @param str
	 * @return
	 */
	public final String getEncodeName(String str) {
		// Maps a few charset names to legacy Java encoding names, e.g. "UTF-8" to "UTF8" and
		// "US-ASCII" to "8859_1". The comparison is case-sensitive, and any other name is returned
		// unchanged.
		if (str.equals("UTF-8")) {
			return "UTF8";
		} else if (str.equals("ISO-8859-1") || str.equals("US-ASCII")) {
			return "8859_1";
		} else if (str.equals("ISO-8859-9")) {
			return "8859_9";
		} else if (str.equals("SHIFT_JIS")) {
			return "SJIS";
		} else if (str.equals("EUC-JP")) {
			return "EUCJIS";
		}

		return str;
	}

	/**
	 * HTTPレスポンスのbyte配列を取得する。lengthが負の場合、コンテントの長さは不明。
	 * 
	 * @param in
	 *            接続ストリーム
	 * @param length
	 *            コンテント長
	 * @return byte配列
	 */
	public static byte[] getByte(InputStream in, int length) throws Throwable {
		byte[] buf = null;

		// A negative length, which getContentLength reports when the header is absent, switches to
		// reading until EOF.
		if (length < 0) {
			// OutputStreamにて結果を格納して返す
			buf = getResponseByOutputStream(in);
		} else {
			// コンテントの長さ分byte配列を初期化し、格納
			buf = getResponseByLength(in, length);
		}

		return buf;
	}

	/**
	 * HTTPレスポンス(ContentLengthからのbyte取得)
	 * 
	 * @param in
	 *            接続ストリーム
	 * @param length
	 *            コンテント長
	 * @return byte配列
	 */
	public static byte[] getResponseByLength(InputStream in, int length)
			throws Throwable {
		// コンテントの長さ分byte配列を初期化し、格納
		byte[] buf = new byte[length];

		final int BUFFER_SIZE = 256;

		// The array is sized to length up front and filled from totalReadLength until it is full
		// or the stream ends. If the stream ends early, e.g. after 6 bytes of a declared 10, the
		// last 4 bytes stay zero.
		int totalReadLength = 0;
		int readLength = 0;

		while (true) {
			// 読み込み
			readLength = in.read(buf, totalReadLength, buf.length
					- totalReadLength);

			// -1の場合はEOF
			if (readLength == -1) {
				break;
			}

			// 溜まっている場合は抜ける
			if (totalReadLength == buf.length) {
				// Reached on the pass after the array fills: that pass's read asks for 0 bytes and
				// gets 0, and this check ends the loop.
				break;
			}

			totalReadLength += readLength;
		}

		return buf;
	}

	/**
	 * HTTPレスポンス(OutputStreamへの書き込みから取得)
	 * 
	 * @param in
	 *            接続ストリーム
	 * @return byte配列
	 */
	public static byte[] getResponseByOutputStream(InputStream in)
			throws Throwable {
		/* XXX 過剰なメモリ利用に注意が必要 */

		ByteArrayOutputStream out = null;

		// 読み込み用
		byte[] buf = null;
		// The body is read in 64-byte chunks into a growing buffer until EOF, so it is held in
		// memory whole.
		int MAX_BUFFER_SIZE = 64;
		buf = new byte[MAX_BUFFER_SIZE];

		// byte取得用
		byte[] response = null;

		int iLen = 0;

		// 初期バッファは読み込み可能サイズ(最低128)
		int iAvailable = in.available();

		// Initial capacity is available() but at least 128: 40 available bytes give 128, and 5000
		// give 5000. The buffer grows past this as needed.
		if (iAvailable <= 128) {
			out = new ByteArrayOutputStream(128);
		} else {
			out = new ByteArrayOutputStream(iAvailable);
		}

		while (true) {
			// 読み込み
			iLen = in.read(buf);

			// -1の場合はEOF
			if (iLen == -1) {
				break;
			}

			out.write(buf, 0, iLen);
		}

		response = out.toByteArray();

		out.close();

		return response;

	}

	/**
	 * @param defaultCharSet
	 */
	public void setDefaultCharsetForLog(String defaultCharSet) {
		// Charset used by execute for the trace log only when the response's Content-Type cannot
		// be used.
		this.defaultCharSet = defaultCharSet;
	}

}
