/*
 * Log record that carries an attribute beside its level and message, read back through
 * getAttribute; the field is transient, so serialization leaves it out.
 */
package jp.ne.melrodex.wedge.tool12.common.log.record;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 属性の内容を添えるログレコード。
 */
public class AttributeLogRecord extends LogRecord {

	private static final long serialVersionUID = 1L;

	private transient IAttribute attribute;

	public AttributeLogRecord(IAttribute attribute, Level level, String msg) {
		super(level, msg);
		this.attribute = attribute;
	}

	public IAttribute getAttribute() {
		return attribute;
	}
}
