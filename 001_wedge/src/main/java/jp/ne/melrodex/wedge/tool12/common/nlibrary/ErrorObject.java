/*
 * One error with the element it concerns, its message and its Level, all set once by the
 * constructor; toString joins level and message with a colon, as in SEVERE:message.
 */
package jp.ne.melrodex.wedge.tool12.common.nlibrary;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * 要素の検査で見つかったエラー1件。
 */
public class ErrorObject {

	private IElement element;
	private String message;
	private Level level;

	public ErrorObject(IElement element, String message, Level level) {
		this.element = element;
		this.message = message;
		this.level = level;
	}

	public IElement getElement() {
		return element;
	}

	public String getMessage() {
		return message;
	}

	public Level getLevel() {
		return level;
	}

	public String toString() {
		return level + ":" + message;
	}
}
