/*
 * Checks that configured table fields pass Checker.omitCheck. On the first failing row it sets the
 * action status to 1, sets a message and activates the configured card with that row selected.
 * executeBefore caches the definition's "record" elements, and execute builds parallel field-name
 * and message arrays from each record's "field" children. checkOmit scans the rows and returns the
 * first failure, and getObject reports TRUE only while the status is 0.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.Checker;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

public class CheckOmitRule extends AbstractClientRule {
	/**
	 * Filled by executeBefore and cleared by terminate; when it is null or empty, execute returns
	 * with status 0.
	 */
	private Element[] records = null;

	public void terminate() {
		if (records == null) {
			return;
		}
		if (records.length == 0) {
			return;
		}
		for (int i = 0; i < records.length; i++) {
			records[i] = null;
		}
		records = null;
	}

	public void executeBefore() {
		try {
			records = definition.getChilds("record");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void execute() throws Exception {
		int recordsSize = 0;
		String xmlName = null;
		String tableName = null;
		String errorTitle = null;
		String cardName = null;
		String tableIndex = null;
		BaseCard pCard = null;
		int iTableIndex = 0;
		Element[] records = null;
		Element[] fields = null;

		action.setStatus(0);

		try {
			records = this.records;
			if (records == null)
				return;
			if (records.length < 1)
				return;
			recordsSize = records.length;
			for (int i = 0; i < recordsSize; i++) {
				xmlName = records[i].getProperty("xml");
				tableName = records[i].getProperty("name");
				errorTitle = records[i].getProperty("err");
				cardName = records[i].getProperty("card");
				// An empty "table-index" selects the first table; non-numeric text fails the
				// parse, and the catch below sets status 1.
				tableIndex = records[i].getProperty("table-index");
				if (tableIndex.equals("")) {
					iTableIndex = 0;
				} else {
					iTableIndex = Integer.parseInt(tableIndex);
				}
				// The table is looked up by the record's "xml" and "name" properties.
				WedgeRecord wedgeRecord =
					pm.data.getObject(xmlName, tableName);
				fields = records[i].getChilds("field");
				if (fields == null)
					continue;
				if (fields.length <= 0)
					continue;

				String[] checkNames = null;
				String[] errorMessages = null;
				int checkNamesSize = fields.length;
				checkNames = new String[checkNamesSize];
				errorMessages = new String[checkNamesSize];
				// Index j ties each field name to its own "err" text, which checkOmit uses for the
				// failing field.
				for (int j = 0; j < checkNamesSize; j++) {
					checkNames[j] = fields[j].getProperty("name");
					errorMessages[j] = fields[j].getProperty("err");
				}
				WedgeDataRecord errData =
					checkOmit(
						wedgeRecord,
						errorTitle,
						checkNames,
						errorMessages);
				if (errData != null) {
					action.setStatus(1);
					if (cardName != null) {
						if (!cardName.equals("")) {
							// The card is looked up under "card_" plus its name; an empty or
							// missing "card" property skips navigation but keeps status 1.
							pCard =
								(BaseCard) pm.component.get(
									"card_" + cardName);
							if (pCard != null) {
								pCard.activate();
								if (iTableIndex == 0) {
									pCard
										.getFirstTable()
										.setSelectedRow(
										errData);
									pCard.getFirstTable().setAutoScroll();
								} else {
									// A nonzero index must be below tables.length to select the
									// row; otherwise only the card is activated.
									if (pCard.tables != null) {
										if (pCard.tables.length
											> iTableIndex) {
											pCard
												.tables[iTableIndex]
												.setSelectedRow(
												errData);
											pCard
												.tables[iTableIndex]
												.setAutoScroll();
										}
									}
								}
							} else {
								log(
									"Card:"
										+ cardName
										+ "がみつかりません。");
							}
						}
					}
					// Stops after the first failing record, so only one error is reported per run.
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			action.setStatus(1);
		}
	}

	/**
	 * Walks the rows with firstObject and then nextObject, and returns the first row in which a
	 * listed field fails omitCheck, or null when all rows pass.
	 */
	private WedgeDataRecord checkOmit(
		WedgeRecord wedgeRecord,
		String errorTitle,
		String[] checkNames,
		String[] errorMessages)
		throws Exception {

		if (wedgeRecord == null) {
			new Exception("WedgeRecord を取得できません。");
		}
		if (checkNames == null) {
			new Exception("チェック項目が指定されていません。");
		}
		if (checkNames.length < 1) {
			new Exception("チェック項目が指定されていません。");
		}
		if (errorMessages == null) {
			new Exception("エラーメッセージが指定されていません。");
		}
		if (errorMessages != null && errorMessages.length < 1) {
			new Exception("エラーメッセージが指定されていません。");
		}
		WedgeDataRecord wdr = null;
		WedgeData wd = null;

		int checkNamesSize = 0;
		boolean checkFlag = true;
		WedgeDataRecord outWdr = null;
		checkNamesSize = checkNames.length;
		int tableRowSize = wedgeRecord.getSize();
		// checkFlag ends the row loop after a failure; the inner break only leaves the field loop,
		// so with 5 rows and a failure in row 1, rows 2 to 5 are not read.
		for (int i = 0; i < tableRowSize && checkFlag; i++) {
			if (i == 0) {
				wdr = wedgeRecord.firstObject();
			} else {
				wdr = wedgeRecord.nextObject();
			}
			for (int j = 0; j < checkNamesSize; j++) {
				wd = wdr.getObject(checkNames[j]);
				// Names absent from the row are skipped and do not count as failures.
				if (wd == null) {
					new Exception(
						"項目 "
							+ checkNames[j]
							+ "が存在しません。");
					continue;
				}
				if (!Checker.omitCheck(wd.getValue())) {
					checkFlag = false;
					outWdr = wdr;
					// The message is the record's "err" title, a newline, then the failing field's
					// "err" text.
					action.setMessage(
						errorTitle
							+ "\n"
							+ errorMessages[j]);
					break;
				}
			}
		}
		wd = null;
		wdr = null;
		return outWdr;
	}

	public void setObject(Object[] objs) {
	}

	/**
	 * One-element result: TRUE for status 0, FALSE for 1 or any other status.
	 */
	public Object[] getObject() {
		Object[] outObjs = new Object[1];
		if (action.getStatus() == 0) {
			outObjs[0] = Boolean.TRUE;
		} else {
			outObjs[0] = Boolean.FALSE;
		}
		return outObjs;
	}

}
