/*
 * Sets the DefaultCaret update policy of text components and can restore the old policies later.
 * getIOParameter must run before execute, because it builds the ParamReader that execute reads.
 * execute collects target text fields with getTextComponents, changes the ones that need it and
 * records their old policies. When "temp" is given, it queues a restore on the Swing event thread.
 * Targets are either the output items or, when there are none, every text-capable component the
 * rule can reach, including editable combo editors and TextFieldEditor table cells.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.rule.ParamReader;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * TextComponentのCaretUpdatePolicyを変更します。
 */
public class SetCaretUpdatePolicy extends AbstractClient {

	/**
	 * Set in getIOParameter and read in execute, so it is null until getIOParameter has run.
	 */
	ParamReader param = null;

	public int getIOParameter() {
		param = new ParamReader(getRuleParameter());
		// Only the keys "policy" and "temp" are accepted. Any other key makes the rule fail with
		// -6.
		if (!param.checkMistakeKey(new String[]{"policy", "temp"})) {
			// 指定したキーのどれにも当てはまらないものがある。
			return  -6;
		}
		// A "policy" value outside the three DefaultCaret names also fails with -6.
		if (!param.checkMistakeData("policy", new String[]{
					"NEVER_UPDATE", "ALWAYS_UPDATE", "UPDATE_WHEN_ON_EDT",
		})) return -6;
		return 1;
	}

	public int execute() throws Throwable {
		int oldUpdatePolicies[];
		// キャレットの動き方をparam[policy]に合わせる
		int policy = DefaultCaret.NEVER_UPDATE;
		String data = param.getData("policy");
		if (data != null) {
			if (data.equalsIgnoreCase("ALWAYS_UPDATE")) {
				policy = DefaultCaret.ALWAYS_UPDATE;
			} else if(data.equalsIgnoreCase("UPDATE_WHEN_ON_EDT")) {
				policy = DefaultCaret.UPDATE_WHEN_ON_EDT;
			}
		}

		// 処理対象コンポーネント特定
		final List components = getTextComponents();
		int index = 0;
		// 一つ戻しするために、キャレットの更新ポリシーをとっておく。
		oldUpdatePolicies = new int[components.size()];

		// 対象から除外するものを消す。
		for (Iterator iter = components.iterator(); iter.hasNext();) {
			JTextComponent item = (JTextComponent)iter.next();
			if (item.getCaret() instanceof DefaultCaret) {
				DefaultCaret caret = (DefaultCaret)item.getCaret();
				// Components already at the target policy are dropped from the list. Only changed
				// components stay, in the same order as their saved policies, so list position n
				// matches oldUpdatePolicies[n]. Example: with three fields at NEVER, ALWAYS, NEVER
				// and target ALWAYS, the list keeps the first and third fields and the array holds
				// NEVER, NEVER.
				if (caret.getUpdatePolicy() == policy) {
					// すでに同じ値をセットしてある
					iter.remove();
				} else {
					// 処理対象
					oldUpdatePolicies[index++] = caret.getUpdatePolicy();
					caret.setUpdatePolicy(policy);
				}
				continue;
			}
			// 処理対象ではない
			iter.remove();
		}

		// Nothing is queued when no component was changed. The runnable captures the same list and
		// array, so the restore walks them in the same order.
		if (param.isData("temp") && components.size() != 0) {
			// 一時的なセットなので、ルール最後に戻す処理をいれる。
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					int index = 0;
					for (Iterator iter = components.iterator(); iter.hasNext();) {
						JTextComponent item = (JTextComponent)iter.next();
						if (item.getCaret() instanceof DefaultCaret) {
							((DefaultCaret)item.getCaret()).setUpdatePolicy(oldUpdatePolicies[index++]);
						}
					}
				}
			});
		}
		return 1;
	}

	public void exit() {
		 // 何もしない
	}

	/**
	 * Each returned element is a JTextComponent. A combo box only counts when it is editable and
	 * its editor component is a text component.
	 */
	private List getTextComponents() {
		List result = new ArrayList();
		if (getOutRecordCount() == 0) {
			// 対象が指定されていないので、すべてを対象とする。
			for (Iterator iter = getComponents().iterator(); iter.hasNext();) {
				Object comp = iter.next();
				if (comp instanceof JTextComponent) {
					result.add(comp);
				} else if (comp instanceof JComboBox) {
					JComboBox combo = (JComboBox)comp;
					if (combo.isEditable()
							&& (combo.getEditor().getEditorComponent() instanceof JTextComponent)) {
						result.add(combo.getEditor().getEditorComponent());
					}
				} else if (comp instanceof JTable) {
					JTable table = (JTable)comp;
					Enumeration enumeration = table.getColumnModel().getColumns();
					while (enumeration.hasMoreElements()) {
						TableColumn col = (TableColumn)enumeration.nextElement();
						// Every column of the table is checked, and only TextFieldEditor cell
						// editors backed by a JTextComponent are included.
						if (col.getCellEditor() instanceof TextFieldEditor) {
							TextFieldEditor editor = (TextFieldEditor)col.getCellEditor();
							if (editor.getComponent() instanceof JTextComponent) {
								result.add(editor.getComponent());
							}
						}
					}
				}
			}
		} else {
			// 指定されたものだけを対象にする。
			for (int i = 0; i < getOutRecordCount(); i++) {
				Item outItem = getOutItem(i);
				JComponent comp = getOutItem(i).getComponent();
				if (comp instanceof JTextComponent) {
					result.add(comp);
				} else if (comp instanceof JComboBox) {
					JComboBox combo = (JComboBox)comp;
					if (combo.isEditable()
							&& (combo.getEditor().getEditorComponent() instanceof JTextComponent)) {
						result.add(combo.getEditor().getEditorComponent());
					}
				} else if (comp instanceof JTable) {
					JTable table = (JTable)comp;
					// The output Item is used as the column identifier. JTable.getColumn throws
					// IllegalArgumentException when no column has that identifier.
					TableColumn col = table.getColumn(outItem);
					if (col.getCellEditor() instanceof TextFieldEditor) {
						TextFieldEditor editor = (TextFieldEditor)col.getCellEditor();
						if (editor.getComponent() instanceof JTextComponent) {
							result.add(editor.getComponent());
						}
					}
				}
			}
		}
		return result;
	}
}
