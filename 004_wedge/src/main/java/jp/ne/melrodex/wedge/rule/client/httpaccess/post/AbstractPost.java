/*
 * Base for rules that POST the input record to a server as form-encoded name=value pairs and read
 * faults from the reply under //result/fault, logging them and keeping the faultstring text until
 * exit clears it.
 */
package jp.ne.melrodex.wedge.rule.client.httpaccess.post;

import jp.ne.melrodex.wedge.rule.client.httpaccess.AbstractHttpAccess;
import jp.ne.melrodex.wedge.rule.client.httpaccess.util.CeXmlParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *         このクラスはHTTPでPOSTメソッドを使用してサーバに接続するルールの基底クラス
 *         # サブクラスはこのクラスを継承するだめ１度だけ実装すれば良い
 *         # 入力は各データのnameをキーにしてPOSTする
 */
public abstract class AbstractPost extends AbstractHttpAccess
{
	
	/**
	 * サーバにPOSTする際のURLの取得
	 * @return String サーバに接続する際のURL
	 */
	public String getUrl() throws Throwable
	{
		// A parameter containing "://" is used as a full URL; anything else, including an empty
		// one, is appended to the configured server URL, so "/test/test.jsp" becomes that base
		// plus "/test/test.jsp".
		if (getParamOfServerUrl().length() != 0
			&& getParamOfServerUrl().indexOf("://") >= 0)
			return getParamOfServerUrl();
		else
			return getConfig().getVisualFrameServerUrl() + getParamOfServerUrl();
	}
	
	/**
	 * サーバへのメッセージ送信の方法の取得
	 * このクラスではHTTPのPOSTメソッドを使用する
	 * @return String サーバに接続する際の方法
	 */
	public String getSendMethod()
	{
		return "POST";
	}
	
	public String getOutputString() throws Throwable
	{
		return CeXmlParser.getSendString(getInRecord());
	}
	
	public String getXPathErrorNode() throws Throwable
	{
		return "//result/fault";
	}
	
	public void setError(Node errorNode) throws Throwable
	{
		faultString = "";
		StringBuffer sb = new StringBuffer();
		// This loop runs at most once: its condition only skips a fault node with no children, and
		// the break ends it after one pass over the direct children.
		for (NodeList nodeList = errorNode.getChildNodes();
			nodeList.getLength() > 0;
		)
		{
			for (int pos = 0;
				pos < nodeList.getLength();
				++pos)
			{
				Node childNode = nodeList.item(pos);
				if (childNode.getNodeType() == Node.ELEMENT_NODE)
				{
					if (childNode.getNodeName().equals("faultstring"))
					{
						this.setFaultString(childNode.getFirstChild().getNodeValue());
					}
					if (childNode.getChildNodes().getLength() > 0)
					{
						sb.append(getXmlView(childNode,new StringBuffer()));
					}
				}
			}
			break;
		}
		writeLog(sb.toString());
	}
	
	public void exit()
	{
		super.exit();
		faultString = null;
	}
	
}
