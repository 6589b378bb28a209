/*
 * Copies each row of a source WedgeRecord into a target one, mapping fields by name and then
 * setting fixed values. executeBefore must run first: it resolves the from and to records and
 * reads the field pairs from the to element and the name/value pairs from the constants element.
 * execute clears the target and appends one new row per source row.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

public class RecordCopy extends AbstractClientRule {

	private WedgeRecord fromWedgeRecord = null;
	private WedgeRecord toWedgeRecord = null;
	private String[] fromFields = null;
	private String[] toFields = null;
	private String[] constantFields = null;
	private String[] constantValues = null;
	
	public void executeBefore() {
		this.fromWedgeRecord = this.pm.data.getObject(this.definition.getElement("from").getProperty("xml"), this.definition.getElement("from").getProperty("record"));
		this.toWedgeRecord = this.pm.data.getObject(this.definition.getElement("to").getProperty("xml"), this.definition.getElement("to").getProperty("record"));
		Element[] fields = null;
		// Each child of the to element pairs a from field with a to field at the same index, so
		// fromFields and toFields always have equal length.
		fields = this.definition.getElement("to").getChilds();
		int fc = 0;
		fc = fields.length;
		this.fromFields = new String[fc];
		this.toFields = new String[fc];
		for (int i=0; i<fc; i++) {
			this.fromFields[i] = fields[i].getProperty("from");
			this.toFields[i] = fields[i].getProperty("to");
			fields[i] = null;
		}
		fields = null;
		
		fields = this.definition.getElement("constants").getChilds();
		fc = 0;
		fc = fields.length;
		this.constantFields = new String[fc];
		this.constantValues = new String[fc];
		for (int i=0; i<fc; i++) {
			this.constantFields[i] = fields[i].getProperty("name");
			this.constantValues[i] = fields[i].getProperty("value");
			fields[i] = null;
		}
		fields = null;
	}

	public void execute() throws Exception {
		this.action.setStatus(0);
		WedgeDataRecord copied = null;
		WedgeDataRecord inserted = null;

		int fc = 0;
		int cc = 0;
		int rc = this.fromWedgeRecord.getSize();
		// The target is cleared first, so earlier contents are dropped, e.g. 3 source rows produce
		// 3 appended rows whatever the target held before.
		this.toWedgeRecord.clear();
		fc = this.fromFields.length;
		cc = this.constantFields.length;
		for (int i=0; i<rc; i++) {
			if (i > 0)
				copied = this.fromWedgeRecord.nextObject();
			else
				copied = this.fromWedgeRecord.firstObject();
			inserted = this.toWedgeRecord.append();
			for (int j=0; j<fc; j++){
				// With from="a" to="b", the source row's a value is written into the new row's b
				// field; a name missing from either side makes getObject's result unusable here
				// and execute throws.
				inserted.getObject(this.toFields[j]).setValue(copied.getObject(this.fromFields[j]).getValue());
			}
			
			for (int j=0; j<cc; j++){
				// Constants are written after the mapped fields, so a constant on the same field
				// as a mapping overwrites the copied value.
				inserted.getObject(this.constantFields[j]).setValue(this.constantValues[j]);
			}
		}
	}

	public void setObject(Object[] data) {}

	/**
	 * No result array is returned, even though execute sets the status to 0.
	 */
	public Object[] getObject() {return null;}
}
