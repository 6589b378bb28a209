package jp.ne.melrodex.wedge.rule.common.xml;

/**
 * データからXMLを読み込むルールが実装する部分。
 */
public interface ReadXmlInterface {

	/**
	 * 読み込むXML文字列を取得します。
	 */
	public byte[] getXml() throws Throwable;

	/**
	 * 出力項目(物理名、1から始まる位置)の値を取るXPathを取得します。
	 */
	public String getXPath(String physicalName, int position) throws Throwable;
}
