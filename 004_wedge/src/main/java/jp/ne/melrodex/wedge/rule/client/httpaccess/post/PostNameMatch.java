package jp.ne.melrodex.wedge.rule.client.httpaccess.post;

public class PostNameMatch extends AbstractPost
{
	
	/**
	 * メソッド[ネーム]、取得時用のXPath文字列取得
	 * @param itemName String データのName
	 * @param rowNo  int レコード番号
	 * @return String 取得するXPathの文字列を返す
	 */
	public String getXPath(String itemName, int rowNo) throws Throwable
	{
		StringBuffer sb_xpath = new StringBuffer();
		// Values are matched by the item's name attribute. rowNo is ignored, so every record reads
		// the same node.
		sb_xpath.append("//result/item[@name = '").append(itemName).append("']/value");
		return sb_xpath.toString();
	}
}
