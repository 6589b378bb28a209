/*
 * Callback that receives a JTable mouse event together with its index arguments and two row-header
 * flags; the implementation supplies the click behaviour.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

public interface TableClickExecuterInterface {

	/**
	 * ユーザーのイベントメソッドです。
	 * フレームワークより呼びだされます。
	 * overrideして動作を記述します。
	 */
	public abstract void execute(
		MouseEvent e,
		JTable tc,
		int mRowIndex,
		int mColIndex,
		boolean isRowHeaderClick,
		boolean isRowHeaderMoveClickEnabled,
		int column,
		int row);

}
