/*
 * Reads each output item by position, so item 2 takes the value elements under the second result
 * item.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.get;

/**
 * 行マッチベースのHTTP
 * 
 * 1.文字列列挙方式でのGET処理
 * 
 */
public class V10xGetLineMatch extends V10xAbstractGet {

	/** 項目の位置で値を取得するXPathを返す **/
	public String getXPath(String fieldName, int index) throws Throwable {

		return "//result/item[" + index + "]/value";
	}

}
