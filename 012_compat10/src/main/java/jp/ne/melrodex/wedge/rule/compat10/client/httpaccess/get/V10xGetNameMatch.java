/*
 * Reads each output item by physical name, so "code" selects value under the item named code.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.get;

/**
 * 名前マッチベースのHTTP
 * 
 */
public class V10xGetNameMatch extends V10xAbstractGet {

	/** 項目名で値を取得するXPathを返す **/
	public String getXPath(String fieldName, int index) throws Throwable {

		return "//result/item[@name = '" + fieldName + "']/value";
	}

}
