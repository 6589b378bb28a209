package jp.ne.melrodex.wedge.rule.client.httpaccess.get;

/**
 * このクラスは、呼び出し先のプログラムで、物理名のＸＭＬタグと対応させたいもの。
 * プログラムの実装例：
 * <result>
 * 	<item name="physical_name">
 * 	<value>1</value>
 *  </item>
 * 	<item name="physical_name">
 * 	<value>2</value>
 *   </item>
 * 	<item name="physical_name">
 * 	<value>3</value>
 *   </item>
 * </result>
 * 
 * 
 *
 */
public class GetNameMatch extends AbstractGet {
	/**
	 * 物理名に対応する XPath を返す。
	 * 
	 */
	public String getXPath(String physicalName, int i) throws Throwable {
		// The physical name is inserted between single quotes with no escaping, so a name
		// containing a single quote produces an invalid XPath.
		StringBuffer sBuf = new StringBuffer();
		sBuf.append("//result/item[@name = '");
		sBuf.append(physicalName);  
		sBuf.append("']/value");
		return sBuf.toString();
	}
}
