/*
 * Copies the ID field of a source row into the first row of a target record, appending a row when
 * the target is empty. executeBefore resolves the optional from and to records named in the rule
 * definition. setObject keeps the table panel and its currently selected row, which is the source
 * when no from record is configured. execute then copies the ID and reports status 0 with result
 * set to true.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

/**
 * 選択されたレコードのＩＤを転送先レコードへ転送するルール。
 */
public class IdTransferToTextRecord extends AbstractTablePanelRule {
	/**
	 * Source record resolved from the definition's from element; while it is null, execute copies
	 * from the row captured by setObject instead.
	 */
	private WedgeRecord fromWedgeRecord = null;
	/**
	 * Destination record; execute writes only into its first row.
	 */
	private WedgeRecord toWedgeRecord = null;
	
	public IdTransferToTextRecord() {
		super();
	}

	/**
	 * このオブジェクトの終了処理を行う。
	 */
	public void terminate() {
		fromWedgeRecord = null;
		toWedgeRecord = null;
		super.terminate();
	}

	/**
	 * 処理開始前の準備。
	 */
	public void executeBefore() {
		try {
			// Both elements are optional, but a named xml/record pair must resolve, or a
			// RuntimeException with the TCD0002 message and the pair stops the rule before execute
			// runs.
			if (definition != null && definition.getElement("from") != null) {
				String fromXml = definition.getElement("from").getProperty("xml");
				String fromRecord = definition.getElement("from").getProperty("record");
				fromWedgeRecord = pm.data.getObject(fromXml, fromRecord);
				if(fromWedgeRecord == null) {
					throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0002")+ " - " + fromXml + ":" + fromRecord);
				}
			}
			if (definition != null && definition.getElement("to") != null) {
				String toXml = definition.getElement("to").getProperty("xml");
				String toRecord = definition.getElement("to").getProperty("record");
				toWedgeRecord = pm.data.getObject(toXml, toRecord);
				if(toWedgeRecord == null) {
					throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0002")+ " - " + toXml + ":" + toRecord);
				}
			}
		} finally {
		}
	}

	/**
	 * 転送元レコードのＩＤを転送先レコードにセットする。
	 * @throws Exception なし。
	 */
	public void execute() throws Exception {
		try {
			WedgeDataRecord wedgeDataRecord = null;
			// A configured from record takes precedence over the selected row, and only its first
			// row is read.
			if(fromWedgeRecord != null) {
				wedgeDataRecord = fromWedgeRecord.firstObject();
			} else {
				wedgeDataRecord = dataRecord;
			}
			// When neither source yields a row, for example with no table selection, nothing is
			// copied but status 0 and result true are still set.
			if(wedgeDataRecord != null) {
				// An empty destination gets a new row from append so the ID has a place to go;
				// otherwise the existing first row's ID is overwritten.
				if(toWedgeRecord.firstObject() == null) {
					toWedgeRecord.append().getObject("ID").setValue(wedgeDataRecord.getObject("ID").getValue());
				} else {
					toWedgeRecord.firstObject().getObject("ID").setValue(wedgeDataRecord.getObject("ID").getValue());
				}
			}
			// Reached only when the copy did not throw; an exception from the copy propagates
			// before status and result are set.
			action.setStatus(0);
			result = true;
		} finally {
		}
	}

	/**
	 * 選択されたレコード情報を保持する。引数には最低１つのオブジェクトが必要。
	 * @param args BaseTablePanel,
	 */
	public void setObject(Object[] args) {
		try {
			if (args != null && args.length >= 1) {
				// args[0] must be a BaseTablePanel, or the ClassCastException is rethrown as a
				// RuntimeException; null or empty args leave the previous panel and row unchanged.
				tablePanel = (BaseTablePanel) args[0];
				dataRecord = tablePanel.getTable().getSelectedRecord();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new RuntimeException(e.toString() + ":setObject" + "ふたつの引数が必要です。");
		} catch (ClassCastException e) {
			throw new RuntimeException(e.toString() + "setObject" + "BaseTablePanel, WedgeDataRecord が必要です。");
		}
	}

}
