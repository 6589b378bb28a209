/*
 * Adds table rows from data chosen in a dialog. executeBefore reads the dialog name, the header,
 * detail and target records, the transaction name and the from/to field pairs from the rule
 * definition. execute opens the dialog, writes the chosen entry's ID into the header record, runs
 * the transaction, then copies each resulting detail row into a new table row. executeBefore must
 * run first, because execute uses every field it sets.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class AddDataFromRecord extends AbstractTablePanelRule {

	private String dialogName = null;

	private WedgeRecord recordH = null;
	private WedgeRecord recordD = null;
	private String transaction = null;
	private WedgeRecord target = null;
	private int hrefCount = 0;
	private String[] fromFieldNames = null;
	private String[] toFieldNames = null;

	public void terminate(){
		this.dialogName = null;
		this.recordH = null;
		this.recordD = null;
		this.transaction = null;
		this.target = null;
		this.fromFieldNames = null;
		this.toFieldNames = null;

		super.terminate();
	}
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}


	public void executeBefore() {
		ElementList list = null;
		try {
			// Any exception here is only printed, and fields not yet reached keep their previous
			// values.
			this.dialogName = definition.matchElement("/rule/dialog/@name").getText();
			this.recordH = pm.data.getObject(
				definition.matchElement("/rule/record-h/@xml").getText(),
				definition.matchElement("/rule/record-h/@record").getText());
			this.recordD = pm.data.getObject(
				definition.matchElement("/rule/record-d/@xml").getText(),
				definition.matchElement("/rule/record-d/@record").getText());
			this.transaction = definition.matchElement("/rule/transaction/@name").getText();
			this.target = pm.data.getObject(
				definition.matchElement("/rule/target/@xml").getText(),
				definition.matchElement("/rule/target/@record").getText());
			list = definition.match("/rule/target/href");
			ListIterator it = list.listIterator();
			// Both name arrays are sized by the href count, so index i holds the from and to names
			// of the same href element.
			hrefCount = list.size();
			this.fromFieldNames = new String[hrefCount];
			this.toFieldNames = new String[hrefCount];
			int i=0;
			while(it.hasNext()){
				Element element = (Element)it.next();
				this.fromFieldNames[i] = element.getProperty("from");
				this.toFieldNames[i] = element.getProperty("to");
				i++;
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			list = null;
		}
	}

	public void execute() throws Exception {
		pm.desktop.getControlDialog().setDataManager(this.pm.data);
		WedgeObjectIterator owdr= null;
			owdr = pm.desktop.getControlDialog().ExecuteDialog(this.dialogName);
		// A null dialog result skips all work and leaves the table unchanged.
		if (owdr != null){
			// 「帳票データのうち、一番上」にしか対応していない！
			recordH.clear();
			// The header record is cleared first, so it holds only this one appended row when the
			// transaction runs.
			recordH.append().getObject("ID").setValue( ((WedgeDataRecord)owdr.firstObject()).getObject("ID").getValue() );
			String rcode = pm.executeTransaction(transaction);
			// Any return code other than "1" aborts before a single row is added.
			if (!rcode.equals("1"))	{
				throw new java.lang.Exception(transaction + "の失敗");
			}
			int rows = recordD.getSize();
			for (int i = 0; i < rows; i++) 	{
				WedgeDataRecord row = tablePanel.addRow();
				WedgeDataRecord dataRecordD = (i == 0) ? recordD.firstObject(): recordD.nextObject();
				// The copy returns the new table row, or null, so from here dataRecordD refers to
				// the table row, not the detail row.
				dataRecordD = copyWedgeDataRecord(row, dataRecordD, toFieldNames, fromFieldNames);
                tablePanel.pl.stdAddDataFormat(dataRecordD, tablePanel.parentRecord);
				// The index is compared with rows, so addAfter runs on every pass except the
				// last one.
				if (i != rows-1) tablePanel.pl.addAfter();
			}
		}
	}
	/** WedgeDataRecordのForm間コピー **/
	private WedgeDataRecord copyWedgeDataRecord(WedgeDataRecord toRecord, WedgeDataRecord fromRecord, String[] toName, String[] fromName){
		// Copies fromName[i] of the source into toName[i] of the target, looping over toName's
		// length. A source field that is absent is skipped, a target field that is absent throws,
		// and null records or name arrays return null.
		if (toRecord == null || fromRecord == null){
		    log("copyWedgeDataRecord","toRecordがNullです fromRecord is="+fromRecord);
			return null;
		}

		if (toName == null || fromName == null){
			return null;
		}
		WedgeData wData;
		if (toName != null) {
			for(int i=0; i < toName.length; i++){
				wData = fromRecord.getObject(fromName[i]);
				if (wData != null){
					if( toRecord.getObject(toName[i]) == null){
						throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0001") + " - " + toName[i]);
					}
					toRecord.getObject(toName[i]).setValue(wData.getValue());
				}
			}
		}
		return toRecord;
	}
}
