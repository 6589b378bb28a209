/*
 * Collects ErrorObject entries in the order they are added; add either builds a new ErrorObject
 * from element, message and level or stores one given, and getErrors returns the live list, not a
 * copy.
 */
package jp.ne.melrodex.wedge.tool12.common.nlibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * ルート要素の検査結果(エラー)の一覧。
 */
public class ErrorList {

	private List<ErrorObject> errors = new ArrayList<ErrorObject>();

	public void add(IElement element, String message, Level level) {
		errors.add(new ErrorObject(element, message, level));
	}

	public void add(ErrorObject error) {
		errors.add(error);
	}

	public void clear() {
		errors.clear();
	}

	public List<ErrorObject> getErrors() {
		return errors;
	}
}
