/*
 * Empties the data records named in the definition. executeBefore reads each record child's xml
 * and name into two parallel arrays, and execute looks each pair up in pm.data and calls clear on
 * it.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.dom.Element;

public class RecordsClear extends AbstractClientRule {

	private String[] xmls = null;
	private String[] names = null;

	public void executeBefore() {
		// A missing definition throws RuntimeException carrying the message code TCD0011.
		if (this.definition == null) {
			throw new RuntimeException("TCD0011");
		}
		try {
			Element[] records = this.definition.getChilds("record");
			// Without record children the arrays stay null, and execute returns at once.
			if (records != null && records.length > 0) {
				this.xmls = new String[records.length];
				this.names = new String[records.length];
				for (int i=0; i<records.length; i++) {
					this.xmls[i] = records[i].getProperty("xml");
					this.names[i] = records[i].getProperty("name");
					records[i] = null;
				}
				records = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void execute() throws Exception {
		if (this.xmls == null) return;
		for (int i=0; i<this.xmls.length; i++) {
			try {
				this.pm.data.getObject(this.xmls[i], this.names[i]).clear();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	public void setObject(Object[] data) {}

	public Object[] getObject() {
		Object[] ret = new Object[1];
		if (this.action.getStatus() == 0)
			ret[0] = Boolean.TRUE;
		else
			ret[0] = Boolean.FALSE;
		return ret;
	}
}
