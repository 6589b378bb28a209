/*
 * Swing table model over a TestDatas set, one TestData per row. Columns 0 to 2 show physical name,
 * logical name and item type. Column 3 onward shows value index column minus 3. setTestData widens
 * the model to maxCol + 3 columns, and edits write straight into the shared TestData objects. A
 * read-only flag given at construction blocks every edit.
 */
package jp.ne.melrodex.wedge.tool.client.test;

import javax.swing.table.DefaultTableModel;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

//****************************************************************************
//テーブルモデル
//****************************************************************************
public class TestInputModel extends DefaultTableModel {

//	 カラムタイトル取得
	private final String[] columnName = {
		WedgeMessage.getDebugToolMessage("DEL0031"),
		WedgeMessage.getDebugToolMessage("DEL0032"),
		WedgeMessage.getDebugToolMessage("DEL0033")
		};

	private TestDatas record = null;
	private boolean readonly;

	public TestInputModel(boolean disableEdit) {
		readonly = disableEdit;
	}

	static Class stringClass;
	public Class getColumnClass(int column) {
		// Every column reports String; the Class is looked up once and cached in the static field.
		return (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
	}

	public String getColumnName(int column) {
		if (column < 0) {
			return "";
		} else if (column < 3) {
			return columnName[column];
		} else {
			// Value headers are numbered from 1: column 3 shows DEL0034 followed by 1.
			return WedgeMessage.getDebugToolMessage("DEL0034") + (column - 2);
		}
	}

	//クラス名からクラスを取得
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public Object getValueAt(int row, int column) {
		if ((record==null) || (column < 0)) {
			return "";
		} else {
			switch (column) {
				case 0:
					return record.getTestData(row).physicalName;
				case 1:
					return record.getTestData(row).logicalName;
				case 2:
					return record.getTestData(row).itemType;
				default:
					return record.getTestDataValue(row,column - 3);
			}
		}
	}

	public int getRowCount() {
		if (record == null) {
			return 0;
		} else {
			return record.size();
		}
	}

	//表示データ設定
	public void setTestData(TestDatas rec) {
		record = rec;

		//一番右のデータ位置をカラムで取得
		if (getColumnCount() < record.maxCol + 3) {
			for (int i = getColumnCount(); i < record.maxCol + 3; i++ ) {
				addColumn(getColumnName(i));
			}
		}
		fireTableDataChanged();
	}

	//表示データ初期化
	public void clearData() {
		for (int i=0; i < record.size(); i++) {
			record.getTestData(i).clear();
		}
    }

	public boolean isCellEditable(int row, int column) {
		if(readonly) {
			return false;
		}
		// 0 item name  1 logical name  2 data type
		if (column < 2 ) {
			return false;
		} else if ( column < 4) {
			return true;
		} else if (record.getTestData(row).itemType.equals("COLTEXT")){
			return true;
		} else {
			return false;
		}
	}

	public void setValueAt(Object aValue, int row, int column) {

		if (record == null) {
			return;
		} else if (column < 2) {
			return;
		} else if (column == 2) {
			record.getTestData(row).itemType = (String)aValue;
			//単一値(TEXT)か判断
			if (record.getTestData(row).itemType.equals("TEXT")){
				//先頭以外の値をクリア
				for (int i = 1; i < record.getTestData(row).value.size(); i++) {
					record.getTestData(row).value.set(i,"");
				}
			}
		} else {
			record.setTestDataValue(row,column - 3,(String)aValue);
		}

	}
}
