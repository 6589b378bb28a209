/*
 * Sends the rule's input record as a GET query string and reads the reply in the result/fault XML
 * layout. The URL is the server parameter, prefixed with the configured server URL when the
 * parameter has no scheme, followed by "?" and the encoded input record. The request body is
 * empty. When execute finds a //result/fault node, setError takes the faultstring child as the
 * dialog message and writes every child element with content to the log.
 */
package jp.ne.melrodex.wedge.rule.client.httpaccess.get;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.client.httpaccess.AbstractHttpAccess;
import jp.ne.melrodex.wedge.rule.client.httpaccess.util.CeXmlParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractGet extends AbstractHttpAccess {
	/**
	 * サーバーの URL に送信パラメータを付けて返す。
	 *
	 * @return
	 */
	public String getUrl() throws Throwable {
		StringBuffer buf = new StringBuffer();
		// paramOfServerUrl の設定がない。
		// paramOfServerUrl の中身に :// が含まれていない。
		// のいずれかの場合は、getConfigから取得する。
		if (getParamOfServerUrl().length() == 0|| getParamOfServerUrl().indexOf("://") < 0) { //$NON-NLS-1$
			buf.append(getConfig().getVisualFrameServerUrl());
		}
		buf.append(getParamOfServerUrl());
		buf.append("?");
		buf.append(CeXmlParser.getSendString(getInRecord()));
		return buf.toString();
	}
	public String getSendMethod() {
		return "GET";
	}
	public String getOutputString() throws Throwable {
		return "";
	}
	/**
	 * ここでは、エラーフラグのタグを返せば良い。
	 *
	 */
	public String getXPathErrorNode() throws Throwable {
		return "//result/fault";
	}
	/**
	 * 例外処理を取り出す。
	 * 子要素をなめて、名前が faultstring であれば、その値を
	 * faultString に設定し、子要素の内容をログに出力する。
	 *
	 */
	public void setError(Node node) throws Throwable {
		faultString = "";
		StringBuffer sbuf = new StringBuffer();
		NodeList nlist = node.getChildNodes();
		Node waNode = null;
		for (int ii=0;ii<nlist.getLength();ii++) {
			waNode = nlist.item(ii);
			if (waNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				// Only a faultstring element sets the message. Without one, faultString stays ""
				// and execute shows no dialog but still returns 2.
				if (waNode.getNodeName().equals("faultstring")) {
					setFaultString(waNode.getFirstChild().getNodeValue());
				}
				if (waNode.getChildNodes().getLength() > 0) {
					sbuf.append(getXmlView(waNode, new StringBuffer()));
				}
			}
		}
		writeLog(sbuf.toString());
	}
	/**
	 * 終了処理。
	 */
	public void exit() {
		super.exit();
		faultString = null;
	}
}
