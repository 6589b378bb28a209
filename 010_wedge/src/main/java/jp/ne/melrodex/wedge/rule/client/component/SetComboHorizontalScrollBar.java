/*
 * Gives the popup list of each output combo box a horizontal scroll bar that appears only when
 * needed. The rule fails with -3 when there are no output items. Output items that are not combo
 * boxes are skipped.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.combobox.BaseComboBoxUI;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * コンボボックスに、水平スクロールバーを設定します。
 * 
 */
public class SetComboHorizontalScrollBar extends AbstractClient {

	public int getIOParameter() {
		if (getOutRecordCount() == 0) return -3;
		return 1;
	}

	public int execute() throws Throwable {
		return loopOutItem();
	}

	public void exit() {
		// 何もしない
	}

	protected int loopOutItemSub(Item item, int itemIndex) {
		JComponent jcomponent = item.getComponent();
		if (jcomponent instanceof JComboBox) {
			JComboBox combo = (JComboBox) jcomponent;
			// The combo's UI must be a BaseComboBoxUI, or the cast throws ClassCastException.
			BaseComboBoxUI ui = (BaseComboBoxUI) (Object) combo.getUI();
			// ポップアップのリストを包んでいるスクロールペイン
			JScrollPane pane = (JScrollPane) ui.getList().getParent().getParent();
			pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			pane.setHorizontalScrollBar(pane.createHorizontalScrollBar());
		}
		return 1;
	}

}
