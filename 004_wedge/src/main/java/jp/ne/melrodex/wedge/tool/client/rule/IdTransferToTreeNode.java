/*
 * Copies a whole data row into the row behind the last selected node of the active tree panel,
 * then stores that row's ID in the first row of a select-id record. executeBefore resolves the
 * optional from and select-id records from the definition. setObject takes a table panel and an
 * explicit data row. execute copies from the from record's first row when one is configured,
 * otherwise from the row passed to setObject.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

/**
 * 選択中のツリーノードへレコードを転送し、ＩＤを保持するルール。
 */
public class IdTransferToTreeNode extends AbstractTablePanelRule {
	/**
	 * Optional source; while null, the row given to setObject is copied.
	 */
	private WedgeRecord fromWedgeRecord = null;
	/**
	 * Record whose first row receives the copied ID.
	 */
	private WedgeRecord selectIdWedgeRecord = null;
	
	public IdTransferToTreeNode() {
		super();
	}

	/**
	 * このオブジェクトの終了処理を行う。
	 */
	public void terminate() {
		fromWedgeRecord = null;
		selectIdWedgeRecord = null;
		super.terminate();
	}

	/**
	 * 処理開始前の準備。
	 */
	public void executeBefore() {
		try {
			if (definition != null && definition.getElement("from") != null) {
				String fromXml = definition.getElement("from").getProperty("xml");
				String fromRecord = definition.getElement("from").getProperty("record");
				fromWedgeRecord = pm.data.getObject(fromXml, fromRecord);
				if(fromWedgeRecord == null) {
					throw new RuntimeException("指定されたレコード " + fromXml + ":" + fromRecord + " が見つかりません。");
				}
			}
			// Both elements are optional; a named but unresolvable xml/record pair throws a
			// RuntimeException naming the pair.
			if (definition != null && definition.getElement("select-id") != null) {
				String selectIdXml = definition.getElement("select-id").getProperty("xml");
				String selectIdRecord = definition.getElement("select-id").getProperty("record");
				selectIdWedgeRecord = pm.data.getObject(selectIdXml, selectIdRecord);
				if(selectIdWedgeRecord == null) {
					throw new RuntimeException("指定されたレコード " + selectIdXml + ":" + selectIdRecord + " が見つかりません。");
				}
			}
		} finally {
		}
	}

	/**
	 * 入力テーブルのＩＤをツリーテーブルの選択されたノードにセットする。
	 * @throws Exception なし。
	 */
	public void execute() throws Exception {
		try {
			WedgeDataRecord wedgeDataRecord = null;
			if(fromWedgeRecord != null) {
				wedgeDataRecord = fromWedgeRecord.firstObject();
			} else {
				wedgeDataRecord = dataRecord;
			}
			// 移動先ツリーの選択ノードへ転送
			WedgeRecord.copyData(wedgeDataRecord,pm.mainPanel.left.getActiveTreePanel().getLastSelectedNode().getDataRecord());
			
			// select-id must be configured and hold at least one row, since its first row is
			// written directly.
			selectIdWedgeRecord.firstObject().getObject("ID").setValue(wedgeDataRecord.getObject("ID").getValue());
		} finally {
			// These run in finally, so result true and status 0 are set even when the copy throws;
			// the exception still reaches the caller.
			result = true;
			action.setStatus(0);
		}
	}

	/**
	 * 選択されたレコード情報を保持する。引数には最低１つのオブジェクトが必要。
	 * @param args BaseTablePanel, WedgeDataRecord
	 */
	public void setObject(Object[] args) {
		try {
			if (args != null && args.length >= 1) {
				// The row comes from args[1], not from the panel's selection, so args needs two
				// elements; a one-element array passes the length check, then args[1] throws
				// ArrayIndexOutOfBoundsException, rethrown as a RuntimeException.
				tablePanel = (BaseTablePanel) args[0];
				dataRecord = (WedgeDataRecord) args[1];
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new RuntimeException(e.toString() + ":setObject" + "ふたつの引数が必要です。");
		} catch (ClassCastException e) {
			throw new RuntimeException(e.toString() + "setObject" + "BaseTablePanel, WedgeDataRecord が必要です。");
		}
	}

}
