/*
 * Runs one HTTP request for a business rule and copies the XML reply into the rule's output
 * record. execute asks the subclass for the URL, method, body and content type, sends them through
 * HttpAccess, checks the status code, and applies an optional XSLT to the body. It then looks for
 * an error node by XPath; with none, each output item is filled from the nodes its own XPath
 * selects. Subclasses can stop the run through the whenBeforeHttpAccess, whenNewSession and
 * AdjustmentHttpResponseCode hooks, which return false and set result. Session flags, cookies, the
 * connection and the error message are reached through static HttpAccess calls.
 */
package jp.ne.melrodex.wedge.rule.client.httpaccess;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.client.httpaccess.util.CeXmlParser;
import jp.ne.melrodex.wedge.rule.client.httpaccess.util.HttpAccess;
import jp.ne.melrodex.wedge.rule.common.xml.XmlLibrary;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * HTTP 通信抽象クラス。
 * PostInterface を実装する。
 *
 */
public abstract class AbstractHttpAccess extends AbstractBusinessRule implements PostInterface {
	private HttpAccess http = null;
	private URL url = null;
	protected String faultString = null;
	/**
	 * Return code of the current run: 1 means success and 2 means error. execute resets it to 1
	 * and returns it when a hook stops processing.
	 */
	int result = 1;
	// ServerのURLとXSLのURLはルールパラメーターから取得する。
	protected String paramOfServerUrl = "";
	protected String paramOfXslUrl = "";

	/**
	 * ルールパラメータを取得。
	 *
	 */
	public int getIOParameter() {
		// Splits the parameter at ';': for "a;b" the server URL is "a" and the XSL URL is "b".
		// With only one value, paramOfXslUrl stays empty and no XSLT is applied.
		setRuleType(1);
		String[] params = null;
		// ルールパラメータを ';' で分割
		params = RuleLibrary.split(getRuleParameter(),';');
		if (params.length >= 1) {
			paramOfServerUrl = params[0];
		}
		if (params.length >= 2) {
			paramOfXslUrl = params[1];
		}
		return 1;
	}
	public void exit() {
		// Drops the per-run references so that no state carries over to the next run.
		http = null;
		url = null;
		faultString = null;
	}
	/**
	 * 例外処理時のメッセージを設定する。
	 *
	 * @param string
	 */
	public void setFaultString(String string) {
		faultString = string;
	}
	/**
	 * Returns 1 when the reply was parsed with no error node and 2 on a connection, body or fault
	 * error. When a hook stops the run, it returns result instead.
	 */
	public final int execute() throws Throwable {
		result = 1;
		byte[] bRet = null;
		url = new URL(getUrl());
		URLConnection urlConn = null;
		InputStream i = null;

		if (!whenBeforeHttpAccess()) {
			// 通信前処理でエラーが発生している
			// 通信処理をしない。
			return result;
		}
		// HTTPアクセス
		urlConn = HttpAccess.sendMessage(url, getOutputString(), getSendMethod(), getSendContentType());
		if (urlConn==null) {
			// 接続できなかった
			StandardDialog.showErrorDialog(getContentPane(), getHttpAccessErrorMessage());
			return 2;
		}
		if (HttpAccess.isNew()) {
			// 新しいセッション
			if (!whenNewSession(HttpAccess.isFirstAccess())) {
				// セッション確定処理でエラーが発生
				// 通信処理をしない。
				return result;
			}
		}
		// A value of -1 means the length is unknown, and getByte then reads until end of stream.
		int length = urlConn.getContentLength();
		// An error status (4xx/5xx) is read from the error stream, so its body can be logged.
		i = (HttpAccess.getResponseCode() >= 400)
			? ((HttpURLConnection) urlConn).getErrorStream() : urlConn.getInputStream();
		// An error status can come with no error stream, so an empty stream is used instead and
		// the close in finally and the body read both still work.
		if (i == null) i = new ByteArrayInputStream(new byte[0]);
		try {
			if (!AdjustmentHttpResponseCode(
				HttpAccess.getResponseCode(), i)) {
				// エラーが発生していれば、何もしない。
				return result;
			}
			// The body is read only after the status check passes, and the stream is closed even
			// if the check or the transform throws.
			bRet = executeXslt(i, length, getParamOfXslUrl());
		} finally {
			i.close();
		}
		// ここからトレースログ出力
		try {
			if (isClientTraceMode()) {
				String cType =	getUrlConnection().getContentType();
				// Takes the text after "charset=" in the Content-Type, such as "UTF-8" from
				// "text/xml; charset=UTF-8", and maps it to a Java encoding name.
				cType = cType.substring(cType.indexOf("charset=") + 8);
				writeTraceLog(new String(bRet, getEncodeName(cType)));
			}
		} catch (Throwable e) {
			// Any failure while decoding for the trace, such as an unknown encoding or a missing
			// Content-Type, logs the body decoded as UTF8 instead.
			try {
				writeTraceLog(WedgeMessage.getRuleMessage("HT_OUTPUT_UTF8_BECAUSE_NO_GET", new String(bRet, "UTF8")));
			} catch (Throwable e1) {
			}
			
		}
		
		if (bRet==null) {
			if (getHttpAccessErrorMessage().length() > 0) {
				StandardDialog.showErrorDialog((Component)getFrame(), getHttpAccessErrorMessage());
			}
			return 2;
		} else {
			if (!xmlParse(bRet)) {
				// xmlParse resets faultString to "" first, so it is non-null here, and it is empty
				// only when setError found no message.
				if (faultString.length()>0) {
					// 異常終了のダイアログを出力し、終了
					StandardDialog.showErrorDialog(getContentPane(), faultString);
				}	
				return 2;
			}
		}
		return 1;
	}
	/**
	 * 通信処理エラーの場合のメッセージを返す。
	 * 
	 */
	public String getHttpAccessErrorMessage() {
		return HttpAccess.getErrorMessage();
	}
	/**
	 * XSLT を実行する。
	 * @param i
	 * @return
	 */
	public byte[] executeXslt(InputStream i, int length, String url) throws Throwable {
		byte[] bRet;
		// With an XSL URL, the response is transformed and the result bytes are returned. With a
		// null or empty URL, the raw body is returned.
		if (url != null && url.length()!=0) {
			bRet = XmlLibrary.writeXsltResult(i, url);
		} else {
			bRet = getByte(i, length);
		}
		return bRet;
	}
	/**
	 * XSL の URL を返す。
	 *
	 * @return String
	 */
	public String getParamOfXslUrl() {
		return paramOfXslUrl;
	}

	/**
	 * サーバーの URL を返す。
	 *
	 * @return URL
	 */
	public String getParamOfServerUrl() {
		return paramOfServerUrl;
	}
	public boolean xmlParse(byte[] b) throws Throwable {
		Document domDoc = null;
		// エラーメッセージを初期化
		setFaultString("");
		//  ドキュメントオブジェクトを取得
		domDoc = CeXmlParser.getDocument(b);
		//  エラーのタグがあるか否かを確認するイテレータを生成
		NodeIterator nIt = CeXmlParser.getNodeIterator(domDoc, this.getXPathErrorNode());
		Node cNode = nIt.nextNode();
		if (cNode==null) {
			// エラーはなし。項目の設定へ。
			setItems(domDoc, getOutRecord());
			return true;
		} else {
			// エラー処理を行う。
			setError(cNode);
		}
		return false;
	}
	/**
	 * XML のリターンの記述方法が Attribute に対する値だった場合、その属性名を返す。
	 * 値記述の場合は、不要
	 *
	 */
	public String getValueMethod(String physicalName, int idx) throws Throwable
	{
		// An empty return selects value mode in setItem, which reads each node's first child.
		// Subclasses return an attribute name to read that attribute instead.
		return "";
	}
	/**
	 *
	 * 物理名とインデックスから XPath を取得する。
	 *
	 * @param physicalName 対象の物理名
	 * @param i INDEX
	 * @return xPath
	 */
	abstract public String getXPath(String physicalName, int i) throws Throwable;
	/**
	 * 送信時の Content-Type を返す。
	 *
	 * @return
	 */
	public String getSendContentType() {
		return "";
	}
	/**
	 * 出力レコードの各項目に、XPath で取得したノードの値を設定する。
	 *
	 * @param doc
	 * @param itemVector
	 */
	public final void setItems(Document doc, Vector itemVector) throws Throwable {
		// フィールドの数分ループ
		int idx = 1;
		String str = null;
		Item wKey = null;
		int size = itemVector.size();
		for (Iterator it = itemVector.iterator();it.hasNext();) {
			wKey = (Item) it.next();
			str = wKey.getPhysicalName();
			// フィールドに対応するノード群を取得
			str = getXPath(wKey.getPhysicalName(), idx);
			// アトリビュート属性値の指定があるかチェック
			String attr = getValueMethod(wKey.getPhysicalName(), idx);
			//  項目に値を設定
			setItem(CeXmlParser.getNodeIterator(doc, str), wKey, attr);
			idx++;
		}
	}
	/**
	 * case of 【属性方式】の場合の処理
	 *
	 * @param nIt
	 * @param item
	 */
	public final static void setItem(NodeIterator nIt, Item item, String attr) {
		// Attribute mode: the item is cleared and gets one value per matched node, taken from the
		// named attribute. A node without that attribute adds "", so the value count always equals
		// the node count.
		if (attr == null || attr.length()==0) {
			setItem(nIt, item);
		} else {
			item.clear();
			Node currentNode = nIt.nextNode();
			Node waNode = null;
			String value;
			for (int ii=0;currentNode!=null;ii++) {
				waNode = currentNode.getAttributes().getNamedItem(attr);
				value = "";
				if (waNode!=null) {
					if (waNode.getNodeValue()!=null) {
						value = waNode.getNodeValue();
					}
				}
				item.addValue(value);
				currentNode = nIt.nextNode();
			}
		}
	}
	/**
	 * case of 【値方式】の場合の処理
	 *
	 * @param nIt
	 * @param item
	 */
	public final static void setItem(NodeIterator nIt, Item item) {
		item.clear();
		// 全ノードの値を取得して設定
		Node currentNode = nIt.nextNode();
		Node waNode = null;
		String value;
		for (int ii=0;currentNode!=null;ii++) {
			// Takes the first child's value, normally the element's text. An empty element adds
			// "", so positions stay aligned with the matched nodes.
			waNode = currentNode.getFirstChild();
			value = "";
			if (waNode!=null) {
				if (waNode.getNodeValue()!=null) {
					value = waNode.getNodeValue();
				}
			}
			item.addValue(value);
			currentNode = nIt.nextNode();
		}
	}
	/**
	 * Node を渡すと、Node にぶら下がっている要素を返す。
	 * その値を表示しているが、デバッグ用に写しているだけ。
	 *
	 * @param node
	 * @param sBuf
	 * @return
	 */
	protected final String getXmlView(Node node, StringBuffer sBuf) {
		// Renders the tree depth-first for logging. For example, <a x="1">hi</a> becomes "[a]\n
		// @x=1\nhi\n". Text is trimmed and dropped if blank, and other node types are skipped.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			sBuf.append("[").append(node.getNodeName()).append("]\n");
			if (node.hasAttributes()) {
				NamedNodeMap attributeMap = node.getAttributes();
				for(int x = 0; x < attributeMap.getLength(); ++x) {
					Node attribute = attributeMap.item(x);
					sBuf.append(" @").append(attribute.getNodeName());
					sBuf.append("=").append(attribute.getNodeValue()).append("\n");
				}
			}
			if (node.hasChildNodes()) {
				Node n = node.getFirstChild();
				while (n != null) {
					getXmlView(n, sBuf);
					n = n.getNextSibling();
				}
			}
		} else if (node.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
			String str = node.getNodeValue().trim();
			if (str.length() > 0) {
				sBuf.append(str).append("\n");
			}
		}
		return sBuf.toString();
	}

	/**
	 * クライアントのログに トレース表示をする。
	 * HTML や、XML などが取れてくるので、それを表示したい時に
	 * 使う。
	 *
	 * @param string
	 */
	public final void writeTraceLog(String string) {
		getManager().setTraceMessage(string);
	}
	/**
	 * HTTP アクセスの直前に呼ばれる。
	 * false を返すと通信処理をしない。
	 *
	 */
	public boolean whenBeforeHttpAccess() {
		return true;
	}
	/**
	 * 新しいセッションの時に、そのセッション
	 * を確定するための処理をする。 
	 * false を返すと以降の処理をしない。
	 *
	 */
	public boolean whenNewSession(boolean isFirstAccess) {
		return true;
	}
	/**
	 * ステータスコードが２００以外の時は、エラーダイアログを表示し、
	 * レスポンスをログに出力して false を返す。
	 *
	 */
	public boolean AdjustmentHttpResponseCode(int responseCode, InputStream i) {
		try {
			// Any status other than 200, 3xx and 204 included, shows a dialog, logs the body, sets
			// result to 2 and stops execute.
			if (responseCode != 200) {
				// ステータスコードが200以外
				StandardDialog.showErrorDialog((Component)getFrame(), WedgeMessage.getRuleMessage("HT_HTTP_FATAL_CODE_ERROR", String.valueOf(HttpAccess.getResponseCode()))); //$NON-NLS-1$
				writeLog(new String(getByte(i, -1))); //$NON-NLS-1$
				result = 2;
				return false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return true;		
	}
	/**
	 * HTTP 接続のオブジェクトを返す。
	 * @return
	 */
	public final URLConnection getUrlConnection() {
		return HttpAccess.getUrlConnection();
	}
	/**
	 *
	 * @param i
	 */
	public final void setResult(int i) {
		result = i;
	}
	public final String getCookie() {
		return HttpAccess.getCookie();
	}
	public final void clearCookie() {
		HttpAccess.setCookie("");
	}
	public final void setCookie(String c) {
		HttpAccess.setCookie(c);
	}
	abstract public String getUrl() throws Throwable;
	/**
	 * POSTの場合は、送信する
	 * データを返す。ＧＥＴの場合は、空のＳｔｒｉｎｇを返す。
	 *
	 * @return
	 */
	abstract public String getOutputString() throws Throwable;
	abstract public String getSendMethod();
	abstract public void setError(Node node) throws Throwable;
	abstract public String getXPathErrorNode() throws Throwable;
	/**
	 * charset を渡すと、Javaで使うキャラクターのエンコードのエイリアスを返す。
	 *
	 * @param pCharset charset の表記。
	 * @return String
	 */
	public final String getEncodeName(String pCharset) {
		// Matching is case-sensitive. For example, "SHIFT_JIS" maps to "SJIS", while any unlisted
		// name such as "Shift_JIS" is returned unchanged.
		if (pCharset.equals("UTF-8")) {
			return "UTF8"; //$NON-NLS-1$
		} else if (pCharset.equals("ISO-8859-1") || pCharset.equals("US-ASCII")) { //$NON-NLS-1$ //$NON-NLS-2$
			return "8859_1"; //$NON-NLS-1$
		} else if (pCharset.equals("ISO-8859-9")) { //$NON-NLS-1$
			return "8859_9"; //$NON-NLS-1$
		} else if (pCharset.equals("SHIFT_JIS")) { //$NON-NLS-1$
			return "SJIS"; //$NON-NLS-1$
		} else if (pCharset.equals("EUC-JP")) { //$NON-NLS-1$
			return "EUCJIS"; //$NON-NLS-1$
		}
		return pCharset;
	}
	
	public static byte[] getByte(InputStream is, int length) throws Throwable {
		byte[] bRet = null;
		// A negative length means the length is unknown, so the stream is read to its end.
		// Otherwise exactly length bytes are expected.
		if (length < 0) {
			bRet = getResponseByOutputStream(is);
		} else {
			bRet = getResponseByLength(is, length);
		}
		return bRet;
	}		
	/**
	 * 指定されたバイト数を読み込む。
	 *
	 * @param is InputStream
	 * @param length バイト数の指定
	 * @return byte[] 戻り値を返す。
	 * @throws Throwable
	 */
	public static byte[] getResponseByLength(InputStream is,  int length) throws Throwable {
		byte[] b = new byte[length];
		int size = 256;
		int readByte = 0;
		int offSet = 0;
		//  すべて読む
		while ((readByte = is.read(b, offSet, b.length-offSet)) != -1) {
			offSet += readByte;
			if (offSet==b.length) {
				break;
			}
		}
		return b;
	}
	public static byte[] getResponseByOutputStream(InputStream is) throws Throwable {
		ByteArrayOutputStream os = null;
		byte[] b = new byte[64];
		int length = -1;
		byte[] bRet = null;
		length = is.available();
		// available() only sizes the buffer's starting capacity, with at least 128 bytes. The loop
		// still reads until end of stream.
		os  = new ByteArrayOutputStream(length > 128 ? length: 128 );
		//  すべて読む
		while ((length = is.read(b)) != -1) {
			os.write(b, 0, length);
		}
		bRet = os.toByteArray();
		os.close();
		return bRet;
	}
}
