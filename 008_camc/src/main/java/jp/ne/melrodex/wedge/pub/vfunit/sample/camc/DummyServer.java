/*
 * Stands in for a server call by loading canned XML from the classpath, chosen by the suffix of
 * the rule parameter. Two suffixes read a fixed file; three build the file name from the code in
 * in record 0 and show an error dialog and return 2 when no such resource exists. loadXmlData then
 * copies the parsed results into out records. A rule parameter matching no suffix does nothing and
 * returns 1.
 */
package jp.ne.melrodex.wedge.pub.vfunit.sample.camc;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * <p><code>DummyServer</code>は、サーバのかわりに
 * データを取得する処理のダミー版です。（決め打ち）</p>
 * <p>DummyServerとして、以下の通信を実現します。</p>
 * 1）取引先情報取得処理
 * 2）担当者名取得処理
 * 3）商品情報取得処理
 *
 */
public class DummyServer extends AbstractCommon {

	public int getIOParameter() {
	
		return 1;
	}

	public int execute() throws Throwable {

		//リソースロード
		if(getRuleParameter().endsWith("loaddata.jsp")) {
		
			loadXmlData(getClass().getResourceAsStream("/xml/loaddata.xml"));
					
		} else if(getRuleParameter().endsWith("torihiki.jsp")) {

			loadXmlData(getClass().getResourceAsStream("/xml/torihiki.xml"));
					
		} else if(getRuleParameter().endsWith("torihiki_key.jsp")) {
			
			String code = getInRecord(0).getString();
			
			// E.g. code 123 looks up /xml/torihiki_123.xml; a missing resource makes
			// getResourceAsStream return null.
			InputStream in = getClass().getResourceAsStream("/xml/torihiki_" + code + ".xml");
			
			if(in == null) {
				
				this.showErrorDialog("指定のコードの情報は存在しませんでした。");
				return 2;
				
			}

			loadXmlData(in);
			
		} else if(getRuleParameter().endsWith("tantousya.jsp")) {

			String code = getInRecord(0).getString();
			
			InputStream in = getClass().getResourceAsStream("/xml/tantousya_" + code + ".xml");
			
			if(in == null) {
				
				this.showErrorDialog("指定担当者コードは存在しません。");
				return 2;
				
			}

			loadXmlData(in);
			
		} else if(getRuleParameter().endsWith("goods.jsp")) {

			String code = getInRecord(0).getString();
			
			InputStream in = getClass().getResourceAsStream("/xml/goods_" + code + ".xml");
			
			if(in == null) {
				
				this.showErrorDialog("指定のコードの情報は存在しませんでした。");
				return 2;
				
			}

			loadXmlData(in);
			
		}
	
		return 1;
	}
	
	private void loadXmlData(InputStream in) throws Throwable {
		
		//解析（外部エンティティは読み込まない）
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = factory.newDocumentBuilder().parse(in);
		
		XPath xpath = XPathFactory.newInstance().newXPath();
		
		// Each result/item element anywhere in the document maps by position to an out record, and
		// each of its value children becomes one row of that record.
		NodeList nl = (NodeList)xpath.evaluate("//result/item", doc, XPathConstants.NODESET);
		
		//結果数よりOutの引数数を多くはできない
		int itemCount = nl.getLength();
		// Items beyond the out records are allowed; any item whose out record is null is skipped
		// below.
		if(itemCount < getOutRecordCount()) throw new RuntimeException("結果数よりOutの引数を多くはできません。");
		
		DataInterface out;
			
		for(int i = 0; i < itemCount; i++) {
			
			out = getOutRecord(i);
			
			if(out != null) {
			
				// Cleared first so the record holds exactly the value rows of this item.
				out.dataClear();
				
				NodeList nodes = (NodeList)xpath.evaluate("value", nl.item(i), XPathConstants.NODESET);
				
				int l = nodes.getLength();
				
				for(int j=0; j < l; j++) {
					
					out.addString(nodes.item(j).getTextContent());
					
				}
			
			}
			
		}
		

	}
		
	public void exit() {

	}

}
