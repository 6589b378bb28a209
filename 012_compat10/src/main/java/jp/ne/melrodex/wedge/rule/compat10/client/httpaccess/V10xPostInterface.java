package jp.ne.melrodex.wedge.rule.compat10.client.httpaccess;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 
 * HTTP(S)(GET,POST)クライアントインターフェース
 * 
 */
public interface V10xPostInterface {

	/**
	 * 戻りXMLから、各項目Node情報を取得する。
	 * 
	 * @param irc
	 *            項目の物理名
	 * @param index
	 *            項目の位置(1から)
	 * @return XPath
	 */
	abstract public String getXPath(String irc, int index) throws Throwable;

	/**
	 * 戻りXMLから、値を取得する方法を指定する。 テキストの場合XMLタグ @属性でそれ以外に関しては実装しない。
	 * 
	 * @param irc
	 * @param index
	 * @return
	 */
	abstract public String getValueMethod(String irc, int index) throws Throwable;

	/**
	 * XMLから戻ってきたStream情報を解析し、Itemに設定する。
	 * 
	 * @param buf
	 *            レスポンス
	 * @return 結果
	 */
	abstract public boolean xmlParse(byte[] buf) throws Throwable;

	/**
	 * 戻りXMLから、エラーノードを取得する。
	 * 
	 * @return エラーノードのXPath
	 */
	abstract public String getXPathErrorNode() throws Throwable;

	/**
	 * 戻りXMLから、エラーノードよりエラー文字を作成する。
	 */
	abstract public void setError(Node node) throws Throwable;

	/**
	 * 戻りXML情報からItemにセットする。
	 * 
	 * @param doc
	 *            document
	 * @param item
	 *            Itemの一覧
	 */

	public void setItems(Document doc, Vector item) throws Throwable;

	/**
	 * HTTPアクセスのメソッドを特定する。
	 * 
	 * @return 送信メソッド
	 */
	public String getSendMethod();

	/**
	 * Request body text; an empty string when the method sends nothing in the body.
	 */
	public String getOutputString() throws Throwable;

	/**
	 * Full request URL, built before the connection is opened. A malformed value makes execute
	 * throw when the URL is created.
	 */
	public String getUrl() throws Throwable;
}
