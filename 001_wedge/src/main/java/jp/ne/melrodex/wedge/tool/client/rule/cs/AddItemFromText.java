/*
 * Lets the user paste item names, one per line, into a dialog and appends one table row per line,
 * filling each row from the CS_ITEM record whose logical or physical name equals that line.
 * executeBefore reads the parent-link field names from the rule definition. Those names decide
 * whether addNew copies the panel's parent record into each new row. A line with no matching item
 * still gets a row, with its item columns left unset. The 1-based numbers of such lines are
 * gathered into one warning, shown after the table is refreshed.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTableShortCutRule;

/**
 * テキストで入力された項目名(論理名または物理名)から共通項目を探し、
 * テーブルに行として追加する
 */
public class AddItemFromText extends AbstractTableShortCutRule {

	/**
	 * リンク付けする親を保持しておく
	 */
	private String parentIdField = null;
	/**
	 * Set together with parentIdField in executeBefore; they name the columns that receive the
	 * parent's PHYSICAL_NAME and LOGICAL_NAME.
	 */
	private	String parentPnameField = null;
	private String parentLnameField = null;

	/**
	 * コンストラクタ
	 */
	public AddItemFromText() {
		// ベースを呼んでおいて
		super();
	}

	/**
	 * 親を参照するフィールド名を取得する前処理
	 */
	public void executeBefore() {
		// ローカルパラメータの定義
		Element w = null;
		try {
			// 親参照フィールド名の格納
			w = definition.getElement("ref-id-field");
			// The three names are read only when ref-id-field is defined; otherwise all stay null
			// and addNew leaves the parent columns untouched.
			if(w!=null) {
				parentIdField = w.getProperty("name");
				w = definition.getElement("ref-pname-field");
				parentPnameField = w.getProperty("name");
				w = definition.getElement("ref-lname-field");
				parentLnameField = w.getProperty("name");
			}
		} finally {
			// 後始末
			w = null;
		}
	}

	/**
	 * 入力されたテキストの各行から項目を探し、テーブルに追加する
	 */
	public void execute() throws Exception {
		// ローカルパラメータの定義
		Object srcData = null;
		WedgeDataRecord dstRecord = null;
		WedgeRecord srcRecord = null;
		WedgeDataRecord refRecord = null;
		StringBuffer error = new StringBuffer();
		try {
			JScrollPane sc = new JScrollPane();
			JTextArea input = new JTextArea();
			sc.getViewport().add(input);
			sc.setPreferredSize(new Dimension(100,200));
			Object[] obj = { sc };
			int rt = JOptionPane.showConfirmDialog(pm.mainPanel, obj, WedgeMessage.getToolClientMessage("TCT0137"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
			if(rt == JOptionPane.YES_OPTION) {
				// String.split drops trailing empty strings, so a final newline adds no row, but a
				// blank line in the middle is looked up as an empty name.
				String[] lines = input.getText().split("\n");
				if(lines != null && lines.length > 0) {
					// Rows are appended to the record set behind the current table panel, and the
					// loop goes on past lines that match nothing.
					srcRecord = getTablePanel().getWedgeRecord();
					for(int i=0; i<lines.length; i++) {
						refRecord = findItem(lines[i]);
						if(refRecord != null) {
							addNew(srcRecord, refRecord);
						} else {
							// 見つからない場合もエラーを記録して空の行を追加する
							error.append(WedgeMessage.getToolClientMessage("TCE0210", new String[]{ String.valueOf(i+1), lines[i] }));
							error.append("\n");
							addNew(srcRecord, refRecord);
						}
					}
				}
				// 画面の更新をする
				getTablePanel().refreshData(getTablePanel().parentRecord);
				// エラーの表示
				if(error.toString().length() > 0) {
					// Shown only when at least one line failed to match; the button pressed in
					// this dialog is not used.
					JOptionPane.showConfirmDialog(pm.mainPanel, error.toString(), WedgeMessage.getToolClientMessage("TCT0009"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				}
			}
		} catch(Exception e) {
			// 例外を出力する
			e.printStackTrace();
		} finally {
			// 後始末
			srcData = null;
			dstRecord = null;
			srcRecord = null;
			refRecord = null;
		}
	}

	private void addNew(WedgeRecord base, WedgeDataRecord ref) {
		// ローカルパラメータの定義
		WedgeDataRecord parent = null;
		WedgeDataRecord record = null;
		try {
			// The parent is read from the table panel on each call, and its ID, PHYSICAL_NAME and
			// LOGICAL_NAME fill the three parent columns when they are configured.
			parent = getTablePanel().parentRecord;
			// 新規追加が行われたので追加する
			record = base.append();
			// 統一ＩＤの設定
			record.getObject("ID").setValue(pm.data.getDummyId());
			// 親の設定(参照系列の場合はnull)
			if(parentIdField != null) {
				record.getObject(parentIdField).setValue(parent.getObject("ID").getValue());
				record.getObject(parentPnameField).setValue(parent.getObject("PHYSICAL_NAME").getValue());
				record.getObject(parentLnameField).setValue(parent.getObject("LOGICAL_NAME").getValue());
			}
			// 参照項目が見つかった場合のみ設定する
			if(ref != null) {
				// 参照項目名称を接続する
				record.getObject("ITEM_ID").setValue(ref.getObject("ID").getValue());
				record.getObject("ITEM_PNAME").setValue(ref.getObject("PHYSICAL_NAME").getValue());
				record.getObject("ITEM_LNAME").setValue(ref.getObject("LOGICAL_NAME").getValue());
				record.getObject("ITEM_TYPE").setValue(ref.getObject("ITEM_TYPE").getValue());
				record.getObject("ITEM_TYPE_PNAME").setValue(ref.getObject("ITEM_TYPE_PNAME").getValue());
			}
		} finally {
			// 後始末
			parent = null;
			record = null;
		}
	}

	private WedgeDataRecord findItem(String phys) {
		// ローカルパラメータの定義
		WedgeRecord records = null;
		WedgeDataRecord record = null;
		int count = 0;
		try {
			// Matching is an exact, case-sensitive String.equals, first against LOGICAL_NAME and
			// then PHYSICAL_NAME, and the first record in iteration order wins.
			records = pm.data.getObject("CS", "CS_ITEM");
			count = records.getSize();
			// firstObject starts the scan and nextObject advances it; record is reset on every
			// miss, so the final return yields null when no record matched.
			for(int i=0; i<count; i++) {
				// 先頭要素の取得
				record = (i==0) ? records.firstObject() : records.nextObject();
				// 項目名称のチェック
				if(phys.equals(record.getObject("LOGICAL_NAME").getValue()) || phys.equals(record.getObject("PHYSICAL_NAME").getValue())) {
					return record;
				} else {
					// 条件に違反したので初期化しておく
					record = null;
				}
			}
			// 最後に残ったrecordを返す
			return record;
		} finally {
			// 後始末
			records = null;
			record = null;
		}
	}
}
