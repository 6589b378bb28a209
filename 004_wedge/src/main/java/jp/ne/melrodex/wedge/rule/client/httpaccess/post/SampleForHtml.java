/*
 * A minimal working rule that reads an HTML page rather than the XML result format: getXPath maps
 * each known item name to a path into the page's form, getValueMethod picks how the value is
 * taken, and an error is a paragraph styled "error".
 */
package jp.ne.melrodex.wedge.rule.client.httpaccess.post;

import org.w3c.dom.Node;

/**
 *	このクラスは動作する例題で最小限のコードです。
 */


public class SampleForHtml extends AbstractPost
{
	
	/**
	 * メソッド[ネーム]、取得時用のXPath文字列取得
	 * @param itemName String データのName
	 * @param rowNo  int レコード番号
	 * @return String 取得するXPathの文字列を返す
	 */
	public String getXPath(String itemName, int rowNo) throws Throwable
	{
		if (itemName.equals("lcode_keylist"))
		{
			return "//html/body/form/select/option";
		}
		if (itemName.equals("lname_datalist"))
		{
			// The same option elements as lcode_keylist; the two items differ only in what
			// getValueMethod returns for them.
			return "//html/body/form/select/option";
		}
		if(itemName.equals("gcode"))
		{
			// The table is read as rows of four cells: position mod 4 gives 1, 2 and 3 for the
			// first three columns and 0 for the fourth (unitprice).
			return "//html/body/form/table/tr/td[position() mod 4 = 1]";
		}
		if(itemName.equals("gname"))
		{
			return "//html/body/form/table/tr/td[position() mod 4 = 2]";
		}
		if(itemName.equals("typeno"))
		{
			return "//html/body/form/table/tr/td[position() mod 4 = 3]";
		}
		if(itemName.equals("unitprice"))
		{
			return "//html/body/form/table/tr/td[position() mod 4 = 0]";
		}
		// Any other item name falls back to the whole html element.
		return "//html";
	}
	
	/**
	 * サーバからのHTMLデータに対して値の取り出し方法を決める
	 * @param itemName  String データのName
	 * @param rowNo  int レコード番号
	 * @return String lcode_keylistの場合は"value"、それ以外は空文字
	 */
	public String getValueMethod(String itemName , int rowNo) throws Throwable
	{
		if (itemName.equals("lcode_keylist"))
		{
			return "value";
		}
		return "";
	}
	
	
	public String getXPathErrorNode() throws Throwable
	{
		return "//html/body/p[@style='error']";
	}
	
	
	public void setError(Node errorNode) throws Throwable
	{
		setFaultString(errorNode.getFirstChild().getNodeValue());
		writeLog(getXmlView(errorNode, new StringBuffer()));
		
	}
	
	/**
	 * セッションが開始されるときにダイアログの続きをクリアするか
	 * @return true クリアする
	 */
	public boolean whenNewSession(boolean isSessionNew)
	{
		// Returns true whatever the argument is.
		return true;
	}
}
