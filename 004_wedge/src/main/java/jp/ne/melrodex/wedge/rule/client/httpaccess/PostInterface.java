/*
 * Declares the operations the HTTP rule flow depends on: building the URL, method and request
 * body, finding and handling the error node, and mapping response nodes onto record items through
 * XPath and an optional attribute name.
 */
package jp.ne.melrodex.wedge.rule.client.httpaccess;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 *
 * POST で通信するための IF。
 *
 */
public interface PostInterface {
	public abstract String getXPath(String physicalName, int i) throws Throwable;
	public abstract String getValueMethod(String physicalName, int idx)	throws Throwable;
	public abstract boolean xmlParse(byte[] b) throws Throwable;
	public abstract String getXPathErrorNode() throws Throwable;
	public abstract void setError(Node node) throws Throwable;
	public abstract void setItems(Document doc, Vector itemVector) throws Throwable;
	public abstract String getSendMethod();
	public abstract String getOutputString()	throws Throwable;
	public abstract String getUrl() throws Throwable;
}
