/*
 * Supplies the GET side of the HTTP exchange: a query string built from the input record is
 * appended to the URL, the body is empty, and the reply is checked for a //result/fault node.
 * setError takes the faultstring text for the dialog and logs a rendered view of the fault's
 * children. Subclasses only supply the per-item XPath.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.get;

import jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.V10xAbstractHttpAccess;
import jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.util.V10xCeXmlParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 
 * HTTP(GET)クライアント抽象クラス
 * 
 */
public abstract class V10xAbstractGet extends V10xAbstractHttpAccess {

	/**
	 * A server parameter without "://" is treated as relative and gets the configured server URL
	 * prefixed; one with a scheme is used as is. The "?" is added even when the send string is
	 * empty.
	 */
	public String getUrl() throws Throwable {
		StringBuffer sb = new StringBuffer();

		// 1.ベースになるServerURLを指定
		if (this.getParamOfServerUrl().length() == 0
				|| this.getParamOfServerUrl().indexOf("://") < 0) {
			sb.append(this.getConfig().getVisualFrameServerUrl());
		}

		// 2.ServerURLパラメータを加算する
		sb.append(this.getParamOfServerUrl());

		// 3.GETでは"?"マークを挟む
		sb.append("?");

		// 4.送信インプットレコード出力
		sb.append(V10xCeXmlParser.getSendString(this.getInRecord()));

		return sb.toString();
	}

	public String getSendMethod() {
		return "GET";
	}

	public String getOutputString() throws Throwable {
		return "";
	}

	/** 戻りXMLから、エラーノードを返す **/
	public String getXPathErrorNode() throws Throwable {

		return "//result/fault";
	}

	/** 戻りXMLから、エラーノードよりエラー文字を作成する。 **/
	public void setError(Node errorNode) throws Throwable {

		this.faultString = "";

		StringBuffer sb = new StringBuffer();

		NodeList errList = errorNode.getChildNodes();

		for (int i = 0; i < errList.getLength(); i++) {
			Node child = errList.item(i);

			// Only element children count: a faultstring element sets the dialog text, and any
			// element with children is rendered into the log.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (child.getNodeName().equals("faultstring")) {
					// エラーを画面に出すためのメッセージ
					this.setFaultString(child.getFirstChild().getNodeValue());
				}

				if (child.getChildNodes().getLength() > 0) {
					sb.append(this.getXmlView(child, new StringBuffer()));
				}
			}

		}

		// 一まとめで出力
		this.writeLog(sb.toString());
	}

	public void exit() {
		super.exit();

		faultString = null;
	}

}
