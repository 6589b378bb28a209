package jp.ne.melrodex.wedge.tool12.common.element;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorList;

/**
 * The header list a tab of the OMC/PMC/DMC/HTML register consoles shows (the root of its card,
 * which RootCard and the given header actions take as a document root).
 */
public class RootListElement extends ListElement implements IRootElement {

	/**
	 * Each list root keeps its own error list, as RootElementImpl does.
	 */
	private ErrorList errorList = new ErrorList();

	public ErrorList getErrorList() {
		return errorList;
	}
}
