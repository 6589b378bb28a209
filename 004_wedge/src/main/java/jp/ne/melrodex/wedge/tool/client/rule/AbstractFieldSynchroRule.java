/*
 * Copies one field of the record selected in a table into a field of every destination record
 * whose foreign-key field equals the selected record's ID. execute reads the selected record, and
 * getDestinationDataRecords scans the destination WedgeRecord in pm.data. The five abstract
 * getters name the fields, the document and the record involved. An exception is logged with the
 * label of the step that was running, and no further copies are made.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/*******************************************************************************
 * <p>
 * このクラスは、フィールド単位でコピーを行う標準の同期系ルールクラスです。
 *
 *******************************************************************************
 */
public abstract class AbstractFieldSynchroRule extends AbstractSynchroRule {
	/**
	 * Set by execute before getDestinationDataRecords runs, because that method reads its ID
	 * field.
	 */
	protected WedgeDataRecord sourceDataRecord = null;

	public void execute() throws Exception {
		String stage  = "";

		WedgeDataRecord[] destinationDataRecords = null;

		try {

			stage = "コピー元 WedgeData の取得";
			// table is filled by AbstractSynchroRule.setObject. If it or the selection is missing,
			// the exception is logged under this stage.
			sourceDataRecord = table.getTable().getSelectedRecord();
			WedgeData wdata1 = sourceDataRecord.getObject(getSourceFieldName());

			stage = "コピー先 WedgeDataRecord[] の取得";
			destinationDataRecords = getDestinationDataRecords();

			stage = "コピーの実行";
			if(destinationDataRecords!=null) {
				for(int i = 0; i < destinationDataRecords.length; i++) {
					WedgeData wdata2 = destinationDataRecords[i].getObject(getDestinationFieldName());
					// Every destination gets the same value. Records updated before a failure keep
					// the new value.
					wdata2.setValue(wdata1.getValue());
				}
			}

		} catch(Exception e) {
			exceptionLog(e, "execute", stage);
		}
	}

	private WedgeDataRecord[] getDestinationDataRecords() {
		WedgeDataRecord[] records = null;
		Vector vector = new Vector();

		WedgeRecord dataRecord = pm.data.getObject(getDestinationXmlName(), getDestinationRecordName());
		// Example: a source ID of 12 and destination keys 12, 7 and 12 select the first and third
		// records, in scan order.
		String idvalue  =  sourceDataRecord.getObject("ID").getValue();
		String destinationKey  =  getTargetFkeyFieldName();

		final int size     =  dataRecord.getSize();
		for(int i = 0; i < size; i++) {
			WedgeDataRecord record = dataRecord.getObject(i);
			if(record.getObject(destinationKey).getValue().equals(idvalue)){ vector.add(record); };
		}

		dataRecord  =  (WedgeRecord)null;
		idvalue     =  (String)null;
		destinationKey  =  (String)null;

		// When nothing matches the method returns null, and execute copies nothing.
		if(vector.size()>0) {
			records = new WedgeDataRecord[vector.size()];
			ListIterator iterator = vector.listIterator();
			int index = 0;
			while(iterator.hasNext()){ records[index++] = (WedgeDataRecord)iterator.next(); }
			iterator = (ListIterator)null;
		}

		vector.clear();
		vector = (Vector)null;

		return records;
	}

	public abstract String getSourceFieldName();

	public abstract String getTargetFkeyFieldName();

	public abstract String getDestinationXmlName();

	public abstract String getDestinationRecordName();

	public abstract String getDestinationFieldName();
}
