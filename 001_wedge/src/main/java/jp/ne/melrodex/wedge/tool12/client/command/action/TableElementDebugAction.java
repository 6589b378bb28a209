/*
 * Shows a debug dialog describing the element selected in the bound table. The action builds one
 * HTML string with a heading for the element, a bordered table of its attributes and a bordered
 * table of its children. It then shows that string in a label inside a new dialog, so each run
 * creates a fresh window and keeps no state.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.BaseTable;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * テーブルの選択エレメントの詳細を表示します。（DEBUG）<br>
 * 対応するコマンドクラスなし<br>
 * 
 */
public class TableElementDebugAction<T extends BaseTable> extends
		AbstractTableAction {
	/** コンストラクタ。 */
	public TableElementDebugAction() {
		// The name, button text and tooltip are fixed literals here, not read from the message
		// resources as the other table actions do.
		putValue(NAME, "Elementデバッグ");
		putValue("BUTTON_TEXT", "DEBUG");
		putValue(SHORT_DESCRIPTION, "テーブル内 Element詳細情報の中身を表示します。");
	}

	/**
	 * アクションメソッド。 テーブルから選ばれているエレメント情報を全取得して、デバッグダイアログを表示する。
	 */
	public void action(ActionEvent e) throws Exception {
		IElement element = getTable().getSelectedElement();

		StringBuffer buf = new StringBuffer();
		// Starting the text with <html> makes the Swing label render the buffer as HTML, so the h3
		// and table tags below lay out the dialog content.
		buf.append("<html>");
		if (element == null) {
			buf.append("<p>選択エレメントは NULL です</p>");
		} else {
			buf.append("<h3>").append(element.toString()).append("</h3>");
			MapList attributes = element.getAttributes();
			if (attributes != null) {
				buf.append("<table border='1'>");
				for (Iterator i = attributes.getKeySet().iterator(); i
						.hasNext();) {
					String key = (String) i.next();
					buf.append("<tr><th>").append(key).append("</th><td>");
					buf.append(attributes.get(key));
					buf.append("<br>");
					// Each attribute row shows the attribute's own toString and, after a line
					// break, its getValue result in square brackets, so both forms can be
					// compared.
					buf.append(" #getValue()=[").append(
							((IAttribute) attributes.get(key)).getValue())
							.append("]");
					buf.append("</td></tr>");
				}
				buf.append("</table>");
			}
			MapList children = element.getChildren();
			if (children != null) {
				buf.append("<table border='1'>");
				for (Iterator i = children.getKeySet().iterator(); i.hasNext();) {
					String key = (String) i.next();
					buf.append("<tr><th>").append(key).append("</th><td>")
							.append(children.get(key)).append("</td></tr>");
				}
				buf.append("</table>");
			}
		}
		buf.append("</html>");
		JDialog dialog = new JDialog();
		dialog.setLayout(new BorderLayout());
		dialog.setTitle(StaticPolicy.getViewString(element));
		dialog.add(new JLabel(buf.toString()), BorderLayout.CENTER);
		dialog.pack();
		// Passing null centers the dialog on the screen; a plain JDialog is modeless, so the user
		// can keep working while it is open.
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}
}
