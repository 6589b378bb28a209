/*
 * Runs a transaction and replaces the rows of hrefTable with copies of the output records it
 * produced. Each copy gets a dummy ID and, as HID, the ID of table's first record. Afterwards the
 * parent card is refreshed from its parent record. The tables come from
 * AbstractSynchroRule.setObject, and any exception is printed and ends the run.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

public abstract class AbstractSetDataDByRecord extends AbstractSynchroRule {
	protected String outputXmlName    = "";
	protected String outputRecordName = "DAT_RECORD_D";
	/**
	 * Declared again here, so execute reads this field, which starts empty, and not the superclass
	 * field that setObject fills.
	 */
	protected String tranName         = "";

	public void execute() throws Exception {
		try {
			super.execute();

			// The output record is read from the same document as table.
			outputXmlName = table.xmlName;

			final String[] trans = { tranName };
			table.pl.runTransaction(trans);

			WedgeRecord outputRecord = pm.data.getObject(outputXmlName, outputRecordName);

			if(outputRecord!=null) {
				WedgeObjectIterator iterator  =  outputRecord.getObject();

				// Existing referenced rows are cleared only when an output record exists.
				pm.data.getObject(hrefTable.xmlName, hrefTable.dataRecordName).clear();

				for(int i = 0; i < iterator.size(); i++) {
					WedgeDataRecord record  =  (i==0) ? (WedgeDataRecord)iterator.firstObject() : (WedgeDataRecord)iterator.getObject(i);

					record.getObject("ID").setValue(pm.data.getDummyId());
					record.getObject("HID").setValue(((WedgeDataRecord)table.getData().getObject(0)).getObject("ID").getValue());
					WedgeRecord.copyData(record, hrefTable.addRow());
				}
				hrefTable.fireTableChanged();
			}

			// Runs even when the transaction produced no output record.
			table.getParentCard().refreshData(table.getParentCard().getParentRecord());

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void terminate() {
		outputXmlName = null;
		outputRecordName = null;
		tranName = null;
		super.terminate();
	}

	public void finalize() throws Throwable {
		try{ terminate(); } finally {super.finalize(); }
	}
}
