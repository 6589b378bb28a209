/*
 * Reads XML into a DOM and pulls values out of it. The getDocument overloads parse a File or an
 * InputSource, such as one built by FileUtil.getInputSource, and the other methods query the
 * resulting nodes by XPath, direct text or attribute. Every call builds its own factory or XPath
 * object, so nothing is shared between calls.
 */
package jp.ne.melrodex.wedge.pub.vfunit.util;

public class NodeUtil {

	/**
	 * ファイルを検証ありで読み込み、Documentを取得する。
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static org.w3c.dom.Document getDocument(java.io.File file) throws Exception {
		return getDocument(file, true);
	}

	/**
	 * ファイルを読み込み、Documentを取得する。
	 * @param file
	 * @param validation 検証を行うかどうか
	 * @return
	 * @throws Exception
	 */
	public static org.w3c.dom.Document getDocument(java.io.File file, boolean validation) throws Exception {
		javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		factory.setValidating(validation);
		// Turning off external general and parameter entities stops the parser from fetching
		// outside content named in a DTD. setFeature throws ParserConfigurationException if the
		// parser implementation does not support a feature.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
		org.w3c.dom.Document doc = builder.parse(file);
		return doc;
	}
	
	/**
	 * Uses the same parser settings as the File overload, for input from a classpath stream or a
	 * system ID.
	 */
	public static org.w3c.dom.Document getDocument(org.xml.sax.InputSource systemId, boolean validation) throws Exception {
		javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		factory.setValidating(validation);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
		org.w3c.dom.Document doc = builder.parse(systemId);
		return doc;
	}
	public static org.w3c.dom.NodeList getNodeList(org.w3c.dom.Node source, String xpath) throws Exception {
		javax.xml.xpath.XPath xpathProcessor = javax.xml.xpath.XPathFactory.newInstance().newXPath();
		// This QName is the one XPathConstants.NODESET uses, so evaluate returns a NodeList. An
		// expression whose result is not a node set raises XPathExpressionException.
		org.w3c.dom.NodeList r = (org.w3c.dom.NodeList) xpathProcessor.evaluate(xpath, source, new javax.xml.namespace.QName("http://www.w3.org/1999/XSL/Transform", "NODESET"));
		return r;
	}
	
	/**
	 * Returns only the first direct child text node, not the joined text: for <a>x<b/>y</a> it
	 * yields "x", and for <a><b/></a> it yields "". CDATA sections and text inside nested elements
	 * are not considered.
	 */
	public static String getTextContent(org.w3c.dom.Node source) {
		org.w3c.dom.NodeList nl = source.getChildNodes();
		if (nl != null) {
			for(int i = 0, n = nl.getLength(); i < n; i++) {
				if (nl.item(i).getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
					return nl.item(i).getNodeValue();
				}
			}
		}
		return "";
	}
	/**
	 * An attribute lookup that never returns null: a null node, a node without attributes (any
	 * non-element), a missing attribute or a null value all give "".
	 */
	public static String getAttributeNN(org.w3c.dom.Node source, String tagName) {
		if (source == null) {
			return "";
		}
		if (source.getAttributes() == null) {
			return "";
		}
		org.w3c.dom.Node node_target = source.getAttributes().getNamedItem(tagName);
		if (node_target == null) {
			return "";
		}
		String target = node_target.getNodeValue();
		if (target == null) {
			return "";
		}
		return target;
	}
	/**
	 * Does the same lookup as getAttributeNN but reports every absent case as null, so callers can
	 * tell a missing attribute from one set to the empty string.
	 */
	public static String getAttribute(org.w3c.dom.Node source, String tagName) {
		if (source == null) {
			return null;
		}
		if (source.getAttributes() == null) {
			return null;
		}
		org.w3c.dom.Node node_target = source.getAttributes().getNamedItem(tagName);
		if (node_target == null) {
			return null;
		}
		String target = node_target.getNodeValue();
		if (target == null) {
			return null;
		}
		return target;
	}

}
