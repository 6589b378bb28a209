/*
 * Changes the font of text-field cell editors in the table columns of the output items. execute
 * parses the rule parameter into either a full font or a size alone, stores it in font or
 * fontSize, and then runs loopOutItem. loopOutItemSub applies whichever field is set. Both fields
 * are reset at the start of execute and again in exit.
 */
package jp.ne.melrodex.wedge.rule.client.component.table.editor;

import java.awt.Font;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * テーブルのコンポーネントにフォント、フォントサイズを設定する
 */
public class SetFontToTableEditor extends AbstractClient {
	
	Font font = null;
	
	int fontSize = -1;
	
	/**
	 * コンストラクタ
	 */
	public SetFontToTableEditor() {
	}

	/**
	 * 入出力チェック
	 */
	public int getIOParameter() {

		return 1;
	}

	/**
	 * 実行
	 */
	public int execute() {

		font = null;
		fontSize = -1;
		
		// Parameter forms: "12" sets the size only, and "Dialog,BOLD,14" builds a full font. An
		// unrecognised style name leaves the style at 0, which is PLAIN. A parameter with exactly
		// two parts, or a non-numeric size, throws out of execute.
		if (getRuleParameter().length() != 0) {
			String[] ss = RuleLibrary.split(getRuleParameter(), ",");
			if (ss.length == 1){
				fontSize = Integer.parseInt(ss[0]);
				
			} else {
				int style = 0;
				if (ss[1].equalsIgnoreCase("PLAIN")) {
					style = Font.PLAIN;
				} else if (ss[1].equalsIgnoreCase("BOLD")) {
					style = Font.BOLD;
				} else if (ss[1].equalsIgnoreCase("ITALIC")) {
					style = Font.ITALIC;
				}
				
				font = new Font(ss[0], style, Integer.parseInt(ss[2]));
			}
		}
		loopOutItem();
		
		return 1;
	}

	/**
	 * 項目単位
	 */
	protected int loopOutItemSub(Item item, int num) {

		try {
			DefaultTable table = (DefaultTable) item.getComponent();
			int index = table.getTableModel().getColumnIndex(item);

			TextFieldEditor editor = (TextFieldEditor) table.getColumnModel()
					.getColumn(index).getCellEditor();
			// A full font takes priority, then a size alone. With an empty parameter the editor
			// takes the table's font.
			if (font != null) {
				editor.setFont(font);
				
			} else if (fontSize != -1){// サイズだけ指定の場合
				// サイズだけ変更
				Font f = editor.getComponent().getFont();
				
				// Keeps the editor component's name and style. For example, a Dialog BOLD 12
				// editor given "16" becomes Dialog BOLD 16.
				editor.setFont(new Font(f.getName(), f.getStyle(), fontSize));
				
			} else {
				editor.setFont(table.getFont());
			}
			table.repaint();

		} catch (Exception e) {
			// 普通のコンポーネントは無視
		}
		return 1;
	}

	/**
	 * 解放
	 */
	public void exit() {
		
		font = null;
		fontSize = -1;
	}
}
