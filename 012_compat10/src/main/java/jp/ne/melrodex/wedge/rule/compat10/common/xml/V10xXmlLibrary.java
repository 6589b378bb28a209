package jp.ne.melrodex.wedge.rule.compat10.common.xml;

import jp.ne.melrodex.wedge.rule.common.xml.XmlLibrary;

/**
 * 1.0互換ルール用のXml共通処理。XmlLibraryと同じもの。
 */
public class V10xXmlLibrary extends XmlLibrary {
}
