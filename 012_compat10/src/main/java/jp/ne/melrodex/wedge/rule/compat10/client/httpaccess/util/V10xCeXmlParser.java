/*
 * Static XML helpers for the HTTP access rules: they encode input items into a form-style request
 * body, parse a reply byte array or stream into a DOM Document, and select nodes from it by XPath.
 * A caller builds the body with getSendString, parses the reply with getDocument, then passes that
 * Document to getNodeIterator with an XPath such as the one from getXPath or getXPathErrorNode.
 * The class holds no state, so the only order needed is that data flow.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.util;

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
 * New HTTPアクセスVisualのXML結果解析実装クラスです。<br/>
 * 送信形式を文字列に戻します。<br/>
 * 受信形式をDocument化します。<br/>
 * Document化されたXML文章からXPathでノードを選択します。<br/>
 * 
 */
public class V10xCeXmlParser {

    /**
     * <Item>インスタンスをループで回し、値を取得して送信文字列を作成します。<br/>
     * 物理名と値をURLEncoderでエンコードし、「物理名=値&」の形式で連結します。<br/>
     * 
     * @param itemVector 入力項目分の<Item>インスタンスを格納したVector
     * @return 送信データ文字列
     */
    public static String getSendString(Vector itemVector) throws Throwable {

        // Each value of each item becomes "name=value&", so an item named "x" with values "a" and
        // "b" adds "x=a&x=b&". An empty vector gives an empty string. The one-argument
        // URLEncoder.encode uses the platform default charset.
        StringBuffer strBuffer = new StringBuffer();

        // <Item>インスタンスをループ。
        for (Iterator iterator = itemVector.iterator(); iterator.hasNext();) {
            // <Item>インスタンスを一つ取得する。
            Item item = (Item) iterator.next();
            // 物理名を取得する。
            String physicalName = item.getPhysicalName();
            // 値の件数。
            int depth = 0;

            // 値を取得する。
            Vector data = item.getData().getDatas();
            // Every entry in the data vector is cast to String, so a value of any other type
            // throws ClassCastException.
            for (Iterator dataIte = data.iterator(); dataIte.hasNext();) {
                // 値は文字列。
                String obj = (String) dataIte.next();
                // 「物理名=値&」の形式で連結する。
                strBuffer.append(URLEncoder.encode(physicalName) + "=" + URLEncoder.encode(obj) + "&");

                depth++;
            }
        }
        return strBuffer.toString();
    }

    /**
     * 引数のbyte配列からDocument化します。
     * 
     * @param byteArray 解析対象のインプットバイト配列
     * @return Documentインスタンス
     */
    public static Document getDocument(byte[] byteArray) throws Throwable {
        // Only wraps the array in a stream and delegates to the stream overload, so both forms
        // parse with the same settings.
        return getDocument(new ByteArrayInputStream(byteArray));
    }

    /**
     * 引数のInputStreamからDocument化します。
     * 
     * @param input 解析対象のインプットストリーム
     * @return Documentインスタンス
     */
    public static Document getDocument(InputStream input) throws Throwable {
        // DOM Factoryの取得
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 検証を行わない。
        dbf.setValidating(false);
        // 外部エンティティを読み込まない。
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // General and parameter external entities are both switched off, and DTD validation is
        // off, before the builder is created, so every parse through it uses these settings.
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // DOM Parserの取得
        DocumentBuilder db = dbf.newDocumentBuilder();
        // パースを実行してDocumentインスタンスを取得
        return db.parse(input);
    }

    /**
     * 引数のDocumentから、XPATHでNodeIteratorを取得します。<br/>
     * 戻り値のNodeIteratorには、指定したXPATHに該当したノードが含まれます。該当ノードが無い場合は、nextNode()がnullを返します。
     * 
     * @param doc 解析対象のDocument
     * @param xPath 解析対象のXPath文字列
     * @return 該当ノードのNodeIterator
     */
    public static NodeIterator getNodeIterator(Document doc, String xPath) throws Throwable {
        // NodeIteratorの取得。
        return XPathAPI.selectNodeIterator(doc, xPath);
    }

}
