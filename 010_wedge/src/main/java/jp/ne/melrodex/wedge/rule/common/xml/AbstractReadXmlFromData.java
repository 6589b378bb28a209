/*
 * Parses a byte array of XML into a DOM document and copies XPath-selected values into each output
 * item of the rule. execute parses the bytes from getXml, keeps the document in root, and then
 * calls setDatas. setDatas walks the output record in order, asks getXPath and getAttributeName
 * for each item using its physical name and 1-based position, and fills the item through setData
 * with one string per matching node. An Exception in either stage goes to an overridable handler
 * that logs it, and execute then returns 2. exit drops the stored document.
 */
package jp.ne.melrodex.wedge.rule.common.xml;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * データからXMLを読み込む抽象ルールです。
 */
public abstract class AbstractReadXmlFromData extends AbstractCommon implements ReadXmlInterface {
	/** ルート要素 */
	protected Document root = null;
    
    /** 
     * 終了処理します。
     */
    public void exit(){
    	// Releases the document kept by the last execute so it can be collected.
    	root = null;
    }
    
    /** 
     * 属性名を取得します。
     * サブクラスでオーバーライドする場合があります。
     * @param <code>physicalName</code> 物理名です。
     * @param <code>position</code> 抽出位置です。ノード名に対するサフィックスです。1 から始めてください。
     * @return 属性名を返します。
     * @throws Throwable 例外が発生した場合です。
     */
    public String getAttributeName(String physicalName, int position) throws Throwable{
    	// With this default of null, setDatas reads element text for every item; a subclass
    	// returns a name to read that attribute instead.
    	return null;
    }
    
    /**
     * このオブジェクトのパラメータタイプを取得します。
     * @return 必ず 1 を返します。
     */
    public int getIOParameter(){
    	return 1;
    }    
    
    /**
     * 実装クラスのメインロジックを記述します。
     * 本クラスでは、XML の解析と、アウトプット項目へのデータ設定を行います。
     * @return 処理結果が 1 ならば成功、2 ならば失敗です。
     * @throws Throwable 例外が発生した場合です。
     */
    public int execute() throws Throwable {
    	try{
    		// Only Exception is caught here and below, so other Throwables pass out of execute
    		// unhandled.
    		root = parse(getXml());
    	}catch (Exception e) {
    		parseError(e);
    		return 2;
    	}
    	
    	try{
    		// Runs only after a successful parse, so root is never null at this point.
    		setDatas(root);
    	}catch(Exception e){
    		setDataError(e);
    		return 2;
    	}
    	
    	return 1;
    }

    /**
     * パースエラーの時の処理。
     * サブクラスでオーバーライドする場合があります。
     * 通常はログに出力しているだけです。
     * @param <code>e</code> 例外オブジェクトです。
     */
    public void parseError(Throwable e){
		writeLog(WedgeMessage.getRuleMessage("XM_PARSE_ERROR"), e);    	
    }

    /**
     * データ格納エラー時の処理。
     * サブクラスでオーバーライドする場合があります。
     * 通常はログに出力しているだけです。
     * @param <code>e</code> 例外オブジェクトです。
     */
    public void setDataError(Throwable e){
		writeLog(WedgeMessage.getRuleMessage("XM_SETDATA_ERROR"), e);    
    }
    
    /**
     * XMLをパースします。
     * @param <code>xml</code> XMLのバイト配列です。
     * @return 解析済みの ドキュメントオブジェクトです。
     * @throws Exception パースに失敗した場合です。
     */
    public static Document parse(byte[] xml) throws Exception{
		ByteArrayInputStream is = new ByteArrayInputStream(xml);
    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    	// Turns off DTD validation; the features below also keep external entities and DTDs from
    	// being loaded.
    	dbf.setValidating(false);
    	// 外部エンティティ・外部DTDを読み込まない
    	try{
    		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	}catch(ParserConfigurationException e){
    		// パーサが未対応の機能は無視します
    	}
		DocumentBuilder builder = dbf.newDocumentBuilder();
    	return builder.parse(is);    	
    }
    
    /**
     * XML ドキュメントオブジェクトから、アウトプット項目にデータを設定します。
     * @param <code>document</code> パーズ済みの XMLドキュメントオブジェクトです。
     * @throws Throwable データの設定に失敗した場合です。 
     */
    public final void setDatas(Document document) throws Throwable{
    	// getOutRecord must return a Vector, or this cast throws ClassCastException, which execute
    	// reports as a data error.
    	Iterator iterator = ((Vector) getOutRecord()).iterator();
    	
    	DataInterface data = null;
    	// Position starts at 1 and follows the item order, so the third item asks for position 3.
    	int count = 1;
    	while(iterator.hasNext() == true){
    		data = (DataInterface)iterator.next();
    		String xpath = getXPath(data.getPhysicalName(), count);
    		String attributeName = getAttributeName(data.getPhysicalName(), count);
    		setData(getNodeIterator(document, xpath), data, attributeName);
    		count++;
    	}
    }

    /**
     * アウトプット項目にデータを設定します。
     * 本メソッドは、ノードのテキストデータを取得します。
     * @param <code>ni</code> ノードのイテレータです。
     * @param <code>data</code> 設定対象の項目です。
     */
    public final static void setData(NodeIterator ni, DataInterface data){
    	// Clearing first means that when no node matches, the item is left empty rather than
    	// keeping older values.
    	data.dataClear();
    	Node node = ni.nextNode();
    	Node textNode = null;
    	int count = 0;
    	String nodeValue = "";
    	while(node != null){
    		textNode = node.getFirstChild();
    		// Only the first child is read: for <a>x</a><a/>, "x" goes in at index 0 and "" at
    		// index 1, because the second node has no child.
    		if (textNode != null && textNode.getNodeValue() != null) nodeValue = textNode.getNodeValue();
    		else nodeValue = "";
    		data.insertString(nodeValue, count);
    		count++;
    		node = ni.nextNode();
    	}    	
    }

    /**
     * アウトプット項目にデータを設定します。
     * 本メソッドは、ノードの属性データを取得します。
     * @param <code>ni</code> ノードのイテレータです。
     * @param <code>data</code> 設定対象の項目です。
     * @param <code>attributeName</code> 属性名です。
     */
    public final static void setData(NodeIterator ni, DataInterface data, String attributeName){
    	// A null or empty attribute name falls back to the text-reading overload.
    	if (attributeName == null || attributeName.length() == 0){
    		setData(ni, data);
    		return;
    	}
    	data.dataClear();
    	Node node = ni.nextNode();
    	Node textNode = null;
    	int count = 0;
    	String nodeValue = "";
    	while(node != null){
    		// A node that lacks the attribute still takes a slot holding "", so indexes stay
    		// aligned with the node order.
    		textNode = node.getAttributes().getNamedItem(attributeName);
    		if (textNode != null && textNode.getNodeValue() != null) nodeValue = textNode.getNodeValue();
    		else nodeValue = "";
    		data.insertString(nodeValue, count);
    		count++;
    		node = ni.nextNode();
    	}    	
    }
    
    /**
     * node イテレータを取得します。
     * 本メソッドは、ドキュメントオブジェクトから 指定のパスに合致するノードの
     * イテレータを取得します。
     * NodeIterator は、一度操作すると再度同じノードを取得できないため、
     * 本メソッドを再度呼び出してください。
     * @param <code>document</code> ドキュメントオブジェクトです。 
     * @param <code>xpath</code> xpath指定です。 
     * @return node イテレータが返ります。
     * @throws Throwable 例外が発生した場合です。
     */
    public static NodeIterator getNodeIterator(Document document, String xpath) throws Throwable{
    	// Each call builds a new iterator, because a NodeIterator that has been consumed cannot
    	// yield its nodes again.
    	return XPathAPI.selectNodeIterator(document, xpath);
    }

}
