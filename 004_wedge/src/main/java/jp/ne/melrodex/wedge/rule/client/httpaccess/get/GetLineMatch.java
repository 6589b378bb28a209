package jp.ne.melrodex.wedge.rule.client.httpaccess.get;

/**
 * このクラスは、呼び出し先のプログラムで、行番号のＸＭＬタグと対応しているもの。
 * プログラムの実装例：
 * <result>
 * 	<item>
 *      <value>1</value>
 *  </item>
 *  <item>
 *      <value>2</value>
 *  </item>
 *  <item>
 *      <value>3</value>
 *  </item>
 * </result>
 * 
 *
 */
public class GetLineMatch extends AbstractGet {

	/**
	 * xPath に対するインデックス。
	 * 
	 */
	public String getXPath(String physicalName, int i) throws Throwable {
		// Positional match: the i-th out-record item takes its values from the i-th result/item,
		// for example i=2 gives "//result/item[2]/value".
		StringBuffer sBuf = new StringBuffer();
		sBuf.append("//result/item[");
		sBuf.append(i);  
		sBuf.append("]/value");
		return sBuf.toString();
	}
}
