/*
 * Static helpers for the HTTP exchange: getSendString turns a record of items into a form-encoded
 * request body, and the getDocument overloads parse a reply into a DOM that getNodeIterator then
 * queries with an XPath through XPathAPI.
 */
package jp.ne.melrodex.wedge.rule.client.httpaccess.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.ne.melrodex.wedge.run.client.data.Item;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.traversal.NodeIterator;

/**
 *         このクラスはXMLをパースするCommonのクラス
 */
public class CeXmlParser
{
	/**
	 * Recordの内容をHTTPのSend用の文字列に設定する
	 * @param record Vector 送信するデータを設定したRecord
	 * @return String HTTPのSend用の文字列
	 */
	public static String getSendString(Vector record) throws Throwable
	{
		StringBuffer sb_send = new StringBuffer();
		for (Iterator it = record.iterator(); it.hasNext(); )
		{
			Item obj = (Item)it.next();
			String name = obj.getPhysicalName();
			
			int cnt = 0;
			for (Iterator jt = obj.getData().getDatas().iterator(); jt.hasNext(); ++cnt)
			{
				String valueStr = (String)jt.next();
				// Each value becomes its own pair, so an item named code holding a and b gives
				// "code=a&code=b&". A non-empty body always ends with '&', and an empty record
				// gives "". The one-argument URLEncoder.encode uses the platform default charset.
				sb_send.append(URLEncoder.encode(name)).append("=").append(URLEncoder.encode(valueStr)).append("&");
			}
		}
		return sb_send.toString();
	}
	
	/**
	 *	Document作成するメソッド
	 * @param xmlByte byte[] XMLのバイト列
	 * @return Document XMLから作成したDocument
	 */
	public static Document getDocument(byte[] xmlByte) throws Throwable
	{
		// Wraps the bytes in a stream and delegates to the stream overload.
		return getDocument(new ByteArrayInputStream(xmlByte));
	}
	
	/**
	 *	Document作成するメソッド
	 * @param xmlStream InputStream XMLの入力ストリーム
	 * @return Document XMLから作成したDocument
	 */
	public static Document getDocument(InputStream xmlStream) throws Throwable
	{
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		// 外部エンティティを読み込まない
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// parse either returns a Document or throws on unreadable input, so this method never
		// returns null.
		doc = builder.parse(xmlStream);
		return doc;
	}
	
	/**
	 *	nodeIterator取得メソッド
	 * @param doc Document XMLのDocumentオブジェクト
	 * @param xPath String xPath取得用XPath文字列
	 * @return NodeIterator Xpathで抽出したNodeIterator
	 */
	public static NodeIterator getNodeIterator(Document doc, String xPath) throws Throwable
	{
		NodeIterator ni = null;
		ni = XPathAPI.selectNodeIterator(doc, xPath);
		return ni;
	}
}
