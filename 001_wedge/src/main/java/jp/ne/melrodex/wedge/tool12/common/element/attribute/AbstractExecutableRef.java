package jp.ne.melrodex.wedge.tool12.common.element.attribute;

/**
 * AbstractExecutable を参照する属性。
 */
public class AbstractExecutableRef extends ReferenceAttribute {
}
