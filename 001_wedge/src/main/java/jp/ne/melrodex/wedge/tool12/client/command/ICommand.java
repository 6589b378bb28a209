package jp.ne.melrodex.wedge.tool12.client.command;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * 要素に対する取り消しできる編集操作。
 */
public interface ICommand {

	/** 操作を実行する */
	public void execute();

	/** 操作を取り消す */
	public void undo();

	/** 取り消し中なら true */
	public boolean isUndo();

	/** 操作の種類(INSERT, DELETE, ROWMOVE, UPDATE) */
	public String getType();

	/** 取り消すときの操作の種類 */
	public String getUndoType();

	/** 操作の対象要素 */
	public IElement getElement();

	/** 対象の先頭行(1始まり) */
	public String getFirstRow();

	/** 対象の最終行(1始まり) */
	public String getLastRow();
}
