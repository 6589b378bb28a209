/*
 * Builds a detail table panel: a title label on top, then an optional toolbar and a scrolled
 * table. setData loads rows into the table and selects the first one. initialize must run before
 * addListener or setData, because both use the table field that initialize creates. It reads root,
 * wedgeRecord, tableName and the toolbar type from base class state that super.initialize
 * prepares. setData reports the selection to the panel listener pl, and passes null when the
 * iterator is empty.
 */
package jp.ne.melrodex.wedge.tool.client.panel;

import java.awt.BorderLayout;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.IconManager;
import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.component.table.DetailTable;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

public final class DetailTablePanel extends BaseTablePanel {

	DetailTable table;

	/**
	 * Registers the listener on both the panel and its inner table, so table events reach it
	 * directly.
	 */
	public void addListener(TablePanelListener l) {
		super.addListener(l);
		table.addListener(l);
	}

	/**
	 * 
	 * @param pm ProgramManager
	 */
	public void initialize(ProgramManager pm) {
		try{
			super.initialize(pm);

			table = new DetailTable();
			table.setName(tableName);

			table.setDefinition(root, wedgeRecord);
			table.initialize(pm);
			// Hands the same table to the base class, so inherited methods act on it.
			super.table = table;

			//ツールバーの設定
			int[] menuType = MenuConstants.getMenuTypes(detailToolBarType);
			// A null menu type list means no toolbar is configured for this detail type, so the
			// toolbar is hidden rather than shown empty.
			if (menuType != null) {
				toolBar.setMenuType(menuType);
				toolBar.setName(labelTitle.getText());
			} else {
				toolBar.setVisible(false);
			}

			add(labelTitle, BorderLayout.NORTH);
			add(panelCenter, BorderLayout.CENTER);

			panelCenter.add(toolBar, BorderLayout.NORTH);
			panelCenter.add(scrollPane, BorderLayout.CENTER);


			scrollPane.getViewport().add(table, null);

			//タイトル部分の設定
			if (!(root.getProperty("label").equals(""))) {
				labelTitle.setText(
					WedgeMessage.getNaming(root.getProperty("label")));
			}
			//ToolTipTextの設定
			if (!(root.getProperty("tooltip").equals(""))) {
				labelTitle.setToolTipText(root.getProperty("tooltip"));
			}

			//アイコンの設定
			labelTitle.setIcon(
				IconManager.getIcon(
					root.getProperty("icon")));

		} catch (Exception e) {
			// Any failure during setup is logged with the table, XML and record names instead of
			// being thrown, which can leave the panel partly built. The extra lines point to a
			// null definition or a missing record as the likely cause.
			Debug.printTableInfo(
				"テーブル:"
					+ tableName
					+ ",XmlName:"
					+ xmlName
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
		table = null;
		super.terminate();
	}

	/**
	 * ObjectIteratorをテーブルにセットするメソッドです
	 *@param oi ObjectIterator
	 */
	public void setData(WedgeObjectIterator oi) {
		this.xmlName = detailXmlName;
		table.setData(oi);
		table.clearSelection();
		// The listener is told before row 0 is selected, so pl receives whatever getSelectedRecord
		// returns right after clearSelection. Row 0 becomes selected only afterwards.
		if(oi.size() >0){
			pl.rowSelectionChanged(null, table.getSelectedRecord());

			//最上行を選択状態にする
			table.setSelectionRow(0);
		}else{
			// An empty iterator still notifies the listener, with null, so listeners learn there
			// is no current record.
			pl.rowSelectionChanged(null, null);
		}
	}
}
