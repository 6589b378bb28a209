package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * ServerData (サーバーサブのデータ) を参照する属性。
 */
public class ServerDataRef extends ReferenceAttribute {
}
