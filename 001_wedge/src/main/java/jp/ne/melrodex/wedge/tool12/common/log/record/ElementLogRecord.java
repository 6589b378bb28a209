/*
 * Log record that carries an element beside its level and message, as the external caches use when
 * listing or reusing entries; the element is transient and not serialized.
 */
package jp.ne.melrodex.wedge.tool12.common.log.record;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * 要素の内容を添えるログレコード。
 */
public class ElementLogRecord extends LogRecord {

	private static final long serialVersionUID = 1L;

	private transient IElement element;

	public ElementLogRecord(IElement element, Level level, String msg) {
		super(level, msg);
		this.element = element;
	}

	public IElement getElement() {
		return element;
	}
}
