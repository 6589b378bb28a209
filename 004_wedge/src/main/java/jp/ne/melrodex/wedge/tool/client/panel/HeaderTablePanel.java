/*
 * Builds a header table panel around a single header record. initialize looks up the record in the
 * program's data by header XML name and record name, binds a HeaderTable to it, and places the
 * table with its toolbar in the centre area. setData loads an iterator into the table and
 * announces its first record as the selection. When the iterator is null or empty, setData adds a
 * blank row through the base class and announces that row instead. initialize must precede
 * setData, addListener and setTitleWidth, because all of them use the table field.
 */
package jp.ne.melrodex.wedge.tool.client.panel;

import java.awt.BorderLayout;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.component.table.HeaderTable;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

public final class HeaderTablePanel extends BaseTablePanel {

	protected HeaderTable table;

	/**
	 * 
	 * @param pm ProgramManager
	 */
	public void initialize(ProgramManager pm) {
		try{
			super.initialize(pm);
			// Marks this panel as the header kind and points xmlName at the header definition; the
			// base class reads both later.
			tableType = "header";
			xmlName = headerXmlName;
	
			//テーブルに関連つけるDataRecordの取得
			wedgeRecord = null;
			// wedgeRecord is reset to null just before this lookup, so if the lookup throws, the
			// catch block reports null rather than a record from an earlier call.
			wedgeRecord = pm.data.getObject(headerXmlName, dataRecordName);
	
			table = new HeaderTable();
			table.setName(tableName);
			table.setDefinition(root, wedgeRecord);
			table.initialize(pm);
			super.table = table;
	
			int[] menuType = MenuConstants.getMenuTypes(headerToolBarType);
	
			//ツールバーの設定
			if (menuType != null) {
				toolBar.setMenuType(menuType);
			} else {
				toolBar.setVisible(false);
			}
	
			// The toolbar name is set whether or not the toolbar ends up visible.
			toolBar.setName(labelTitle.getText());
			add(panelCenter, BorderLayout.CENTER);
	
			panelCenter.add(toolBar, BorderLayout.NORTH);
			panelCenter.add(scrollPane, BorderLayout.CENTER);
	
			scrollPane.getViewport().add(table, null);
		} catch (Exception e) {
			Debug.printTableInfo(
				"テーブル:"
					+ tableName
					+ ",XmlName:"
					+ headerXmlName
					+ ",RecordName:"
					+ dataRecordName
					+ "にてエラーが発生しました。");
			if (root == null) {
				Debug.printTableInfo("テーブルの定義情報がNullです。");
			}

			if (wedgeRecord == null) {
				Debug.printTableInfo("テーブル定義で指定されたレコードがDataManagerに存在しません");
			}
			e.printStackTrace();
		}
	}

	public void terminate(){
		super.terminate();
	}
	public void addListener(TablePanelListener l) {
		super.addListener(l);
		table.addListener(l);
	}
	

	/**
	 * ObjectIteratorをテーブルにセットするメソッドです
	 * @param oi ObjectIterator
	 */
	public void setData(WedgeObjectIterator oi) {
		this.xmlName = headerXmlName;

			table.setData(oi);

			// このとき初めて該当するDataRecord（新ＤＲ）を取得できる
			if (oi != null && oi.size() != 0) {
				this.fireRowSelectionChanged(
					(WedgeDataRecord)oi.firstObject(),
					(WedgeDataRecord)oi.firstObject());
				return;
			}

			//以下、oi.size が０の場合（空行）
			Debug.printTableInfo("  !Error:HeaderTableのObjectIteratorが0件です。");
			// With no rows, a fresh record from addRow becomes the selection, so the header still
			// has a current record.
			WedgeDataRecord newDR = addRow();
			pl.rowSelectionChanged(newDR, newDR);
	}

	public void setTitleWidth(int width) {
		table.setTitleWidth(width);
	}
	public void menuClicked(int menuMode) {
	}
	public void setFormat() {
	}
	
	/**
	 * Reorders and shifts the indices before calling the base class. For rowIndex 2 and
	 * columnIndex 3, the base call receives 2 and then 3: the column minus one goes first and the
	 * row plus one second.
	 */
	public boolean setEditingColumn(int rowIndex, int columnIndex) {
		return super.setEditingColumn(columnIndex -1, rowIndex + 1);
	}
}
