package jp.ne.melrodex.wedge.pub.vfunit.util;

import junit.extensions.xml.XMLWriter;

/**
 * DOMノードをXML文字列として出力するWriter (jfcUnit の XMLWriter をそのまま使う)。
 */
public class XmlWriter extends XMLWriter {
}
