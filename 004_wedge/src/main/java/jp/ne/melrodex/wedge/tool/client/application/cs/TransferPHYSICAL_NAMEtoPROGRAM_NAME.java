/*
 * Replaces the PROGRAM_NAME data of WEDGE_XM_PROGRAM with one row naming
 * MASTER_MAINTENANCE_STATION.
 */
package jp.ne.melrodex.wedge.tool.client.application.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class TransferPHYSICAL_NAMEtoPROGRAM_NAME extends AbstractClientRule {

	public void execute() throws Exception {

		WedgeRecord rcd = pm.data.getObject("WEDGE_XM_PROGRAM", "PROGRAM_NAME");
		// Clearing before the append leaves exactly one row instead of adding to rows already
		// present.
		rcd.clear();
		rcd.append().getObject("PROGRAM_NAME").setValue("MASTER_MAINTENANCE_STATION");
	}
	
	public Object[] getObject() {
		return null;
	}

	public void setObject(Object[] object) {
	}
}
