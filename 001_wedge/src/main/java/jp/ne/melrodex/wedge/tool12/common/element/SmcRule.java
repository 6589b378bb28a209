/*
 * A batch rule that maps its BASECLASS attribute to the field name BASECLASS_PNAME; other names
 * pass unchanged.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * SMCのルール(BAT_RULE)。
 */
public class SmcRule extends AbstractExecutable {

	/** 基底クラスはバッチが読む BASECLASS_PNAME 列に書く */
	protected String getFieldName11(String attributeName) {
		return "BASECLASS".equals(attributeName) ? "BASECLASS_PNAME" : attributeName;
	}
}
