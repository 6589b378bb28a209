/*
 * Parses XML files into items for a SamcRunner and checks the runner's results against more XML.
 * Input records become full items added to inList, output records become empty templates added to
 * outList, and optional data goes to the runner's manager. After execute, the expected records are
 * parsed the same way and compared by position with outList. Items are item elements under items,
 * with a name attribute, an optional type attribute and child value or null elements. One static
 * parser factory and one static XPath object serve every call, and the factory has external
 * entities turned off before first use.
 */
package jp.ne.melrodex.wedge.junit.samc;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalData;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.library.DataCreater;

import junit.framework.Assert;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@SuppressWarnings({ "unchecked", "unchecked", "unchecked", "unchecked" })
public class SamcUnitLibrary {
	static DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	static XPath xpath = XPathFactory.newInstance().newXPath();
	// Builds every item made by createData.
	static DataCreater dataCreator = DataCreater.getServerItemCreater();
	
	//外部エンティティを読み込まない
	static {
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			//未対応のパーサでは設定しない
		}
		// Applied whether or not the two features above could be set.
		factory.setExpandEntityReferences(false);
	}
	
	public static SamcRunner setupRunner(SamcRunner runner, InputStream inRecordStream, InputStream outRecordStream) {
		return setupRunner(runner, inRecordStream, outRecordStream, null);
	}
	
	// Fills in-records, then out-records, then optional data, the last only when a stream is
	// given; a null in or out stream adds nothing. Any parse error or nameless item is rethrown
	// with this message and the cause.
	public static SamcRunner setupRunner(SamcRunner runner, InputStream inRecordStream, InputStream outRecordStream, InputStream optionalDataStream) {
		try {
			setupInRecords(runner, inRecordStream);
			setupOutRecords(runner, outRecordStream);
			if (optionalDataStream != null) {
				setupOptionalDatas(runner, optionalDataStream);
			}
			return runner;
		} catch (Exception ex) {
			throw new RuntimeException("SamcRunnerの初期化に失敗しました。", ex);
		}
	}

	// Every item element under an items element anywhere in the document becomes a full item with
	// its values. It is appended to inList through the one-argument addElement, and also collected
	// into the returned list.
	protected static List<DataInterface> setupInRecords(SamcRunner runner, InputStream is)
	throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		List<DataInterface> datas = new ArrayList<DataInterface>();
		
		if (is == null) {
			return datas;
		}
		
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(is);
		if (document != null) {
			NodeList nodes = (NodeList)xpath.evaluate(
					"//items/item", document, XPathConstants.NODESET);
			Node itemNode;
			DataInterface data;
			
			for (int i = 0, l = nodes.getLength(); i < l; i++ ) {
				itemNode = nodes.item(i);
				data = createData(itemNode, false);
				if (data == null) {
					// A null result means the item had no name attribute; the message gives its
					// position.
					throw new RuntimeException("InItemの作成ができませんでした。- " + i);
				} else {
					datas.add(data);
					runner.getInList().addElement(data);
				}
			}
			
		}
		
		return datas;
	}
	
	// Parsed with template set, so value children are ignored: only each item's name and type
	// reach outList.
	protected static List<DataInterface> setupOutRecords(SamcRunner runner, InputStream is)
	throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		List<DataInterface> datas = new ArrayList<DataInterface>();
		
		if (is == null) {
			return datas;
		}
		
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(is);
		if (document != null) {
			NodeList nodes = (NodeList)xpath.evaluate(
					"//items/item", document, XPathConstants.NODESET);
			Node itemNode;
			DataInterface data;
			
			for (int i = 0, l = nodes.getLength(); i < l; i++ ) {
				itemNode = nodes.item(i);
				data = createData(itemNode, true);
				if (data == null) {
					throw new RuntimeException("OutItemの作成ができませんでした。- " + i);
				} else {
					datas.add(data);
					runner.getOutList().addElement(data);
				}
			}
			
		}
		
		return datas;
	}
	
	// Each opt element under OptDatas becomes one OptionalData carrying its name, its target
	// attribute as a string and its list of values.
	protected static List<OptionalData> setupOptionalDatas(SamcRunner runner, InputStream is)
	throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		List<OptionalData> datas = new ArrayList<OptionalData>();
		
		if (is == null) {
			return datas;
		}
		
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(is);
		if (document != null) {
			NodeList nodes = (NodeList)xpath.evaluate(
					"//OptDatas/opt", document, XPathConstants.NODESET);
			Node optNode;
			OptionalData data;
			
			for (int i = 0, l = nodes.getLength(); i < l; i++ ) {
				optNode = nodes.item(i);
				data = createOptinalData(optNode);
				if (data == null) {
					throw new RuntimeException("OptionalDataの作成ができませんでした。- " + i);
				} else {
					datas.add(data);
					runner.getManager().addOptionalData(data);
				}
			}
			
		}
		
		return datas;
	}
	
	// Parsed just like the in-records, with values, but returned only and never added to the
	// runner.
	protected static List<DataInterface> setupExpectedRecords(SamcRunner runner, InputStream is)
	throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		List<DataInterface> datas = new ArrayList<DataInterface>();
		
		if (is == null) {
			return datas;
		}
		
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(is);
		if (document != null) {
			NodeList nodes = (NodeList)xpath.evaluate(
					"//items/item", document, XPathConstants.NODESET);
			Node itemNode;
			DataInterface data;
			
			for (int i = 0, l = nodes.getLength(); i < l; i++ ) {
				itemNode = nodes.item(i);
				data = createData(itemNode, false);
				if (data == null) {
					throw new RuntimeException("ExpectedItemの作成ができませんでした。- " + i);
				} else {
					datas.add(data);
				}
			}
			
		}
		
		return datas;
	}
	
	/**
	 * サーバ側リターンデータ比較
	 * 
	 */
	public static List assertOutRecords(SamcRunner runner, InputStream is) {
		// A parse failure fails the test with the exception text. The item counts are then
		// compared, followed by each position's item type and values. Example: an expected item
		// with values A and B gets type 11 and passes against an actual array of ["A","B"].
		List<DataInterface> datas = null;
		try {
			datas = setupExpectedRecords(runner, is);
		} catch (Exception ex) {
			Assert.fail(ex.toString());
		}
		org.junit.Assert.assertEquals("OutRecordの数", datas.size(), runner.getOutList().size());
		int count = datas.size();
		DataInterface expectedData;
		DataInterface actualData; 

		for (int i = 0; i < count; i++ ){
			expectedData = datas.get(i);
			actualData = (DataInterface) runner.getOutList().get(i);
			org.junit.Assert.assertEquals(
  					"ItemTypeの種類"
					+ "[" + i + ":" + expectedData.getPhysicalName() + "]",
					expectedData.getItemType(),
					actualData.getItemType()
					);
			// 1 is the single-value type createData assigns; every other type is compared as an
			// array.
			if (expectedData.getItemType() == 1) {
				org.junit.Assert.assertEquals(
	  					"Itemの値"
						+ "[" + i + ":" + expectedData.getPhysicalName() + "]",
						expectedData.getString(),
						actualData.getString()
						);
			} else {
				org.junit.Assert.assertArrayEquals(
	  					"Itemの値"
						+ "[" + i + ":" + expectedData.getPhysicalName() + "]",
						expectedData.getStringArray(),
						actualData.getStringArray()
						);
			}
		}

		return datas;
	}

	/**
	 * サーバステータスの比較
	 * 
	 */
	public static void assertServerStatus(String expectedStatus, SamcRunner runner) {
		org.junit.Assert.assertEquals( expectedStatus, runner.getControlRecordValue(15));
	}

	/**
	 * サーバメッセージの比較
	 * 
	 */
	public static void assertServerMessage(String expectedString, SamcRunner runner) {
		org.junit.Assert.assertEquals( expectedString, runner.getControlRecordValue(16));
	}

	/**
	 * サーバパラメータの比較
	 * 
	 */
	public static void assertServerParameter(String expectedString, SamcRunner runner) {
		org.junit.Assert.assertEquals( expectedString, runner.getControlRecordValue(41));
	}

	/**
	 * 詳細メッセージの比較
	 * 
	 */
	public static void assertDetailMessage(String expectedString, SamcRunner runner) {
		org.junit.Assert.assertEquals( expectedString, runner.getControlRecordValue(17));
	}

	/**
	 * ControlRecord の比較
	 * 
	 */
	public static void assertControlRecordValue(Object expectedValue, SamcRunner runner, int controlRecordIndex) {
		// Compared with Object equality against the string value, so a non-String expectedValue
		// can't match.
		org.junit.Assert.assertEquals( expectedValue, runner.getControlRecordValue(controlRecordIndex));
	}

	// A null child adds a null entry, and a value element whose first child is text adds that
	// text. An empty value element adds "". A value element whose first child isn't text (a
	// comment, for example) adds nothing, unlike setDataValue, which adds "".
	protected static OptionalData createOptinalData(Node itemNode) {
		String optName = getAttributeValue(itemNode, "name");
		String optTarget = getAttributeValue(itemNode, "target");

		List valueNodeList = getItemChildNodes(itemNode);
		List datas = new ArrayList();
		for (ListIterator i = valueNodeList.listIterator(); i.hasNext(); ) {
			Node valueNode = (Node)i.next();

			// The match is case-sensitive here, although getItemChildNodes keeps children of any
			// case, so a child spelled NULL is read as a value and yields "".
			if ("null".equals(valueNode.getNodeName())) {
				datas.add(null);
				continue;
			} 
			
			NodeList value = valueNode.getChildNodes();
			if (value != null && value.getLength() > 0 ) {
				Node textNode = value.item(0);
				if (textNode.getNodeType() == Node.TEXT_NODE) {
					datas.add(value.item(0).getNodeValue());
				}
			} else {
				datas.add("");
			}
		}
		
		return new OptionalData(optName, datas, optTarget);
	}
	
	// Returns null when the name attribute is missing. With no type attribute, more than one value
	// child gives type 11, otherwise 1. A type of COLUMN in any case gives 11, and any other type
	// gives 1.
	protected static DataInterface createData(Node itemNode, boolean template) {
		String itemName = getAttributeValue(itemNode, "name");
		String itemType = getAttributeValue(itemNode, "type");
		int intItemType = 1;
		
		if (itemName == null) {
			return null;
		}
		
		List valueNodeList = getItemChildNodes(itemNode);
		int valueNodeCount = valueNodeList.size();
		
		if (itemType == null) {
			intItemType = valueNodeList.size() > 1 ? 11 : 1;
		} else if (itemType.equalsIgnoreCase("COLUMN")) {
			intItemType = 11;
		}
		
		// The item name is passed for both name arguments.
		DataInterface data = dataCreator.creatItem(itemName,	itemName, intItemType);

		if (template) {
			return data;
		}
		
		// An item without values gets a null string when single-valued; an array item is left
		// empty.
		if (valueNodeCount == 0) {
			if (intItemType == 1) {
				data.setString(null);
			}
		} else {
			if (intItemType == 1) {
				// A single-valued item takes only its first value child, even if more are present.
				Node valueNode = (Node)valueNodeList.get(0);
				setDataValue(data, valueNode);
			} else {
				for (ListIterator i = valueNodeList.listIterator(); i.hasNext(); ) {
					Node valueNode = (Node)i.next();
					setDataValue(data, valueNode);
				}
			}
		}
		
		return data;
	}
	
	// Appends one entry: null for a null element, the first child's text for a value element,
	// otherwise "". Only the first child is read, so text split by a comment keeps just its first
	// part.
	private static void setDataValue(DataInterface data,	Node valueNode) {
		if ("null".equals(valueNode.getNodeName())) {
			data.addString(null);
		} else {
			NodeList value = valueNode.getChildNodes();
			if (value != null && value.getLength() > 0 ) {
				Node textNode = value.item(0);
				if (textNode.getNodeType() == Node.TEXT_NODE) {
					data.addString(value.item(0).getNodeValue());
				} else {
					data.addString("");
				}
			} else {
				data.addString("");
			}
		}
	}
	
	private static String getAttributeValue(Node node, String attributeName) {
		String value = null;
		Node namedItem = node.getAttributes().getNamedItem(attributeName);
		if (namedItem != null) {
			value = namedItem.getNodeValue();
		}
		return value;
	}
	
	/**
	 * nodeから子要素のnodeListを戻す（value/null のみ）
	 * 
	 */
	private static List getItemChildNodes(Node node) {
		// Looks only at direct children and keeps value and null elements in document order,
		// ignoring case, so whitespace text between them is dropped.
		NodeList nodeList = node.getChildNodes();
		List children = new ArrayList();
		Node child; 
		for (int i = 0, l = nodeList.getLength(); i < l; i++ ) {
			child = nodeList.item(i);
			if ("value".equalsIgnoreCase(child.getNodeName())
					|| "null".equalsIgnoreCase(child.getNodeName())) {
				children.add(child);
			}
		}
		
		return children;
	}
	
}
