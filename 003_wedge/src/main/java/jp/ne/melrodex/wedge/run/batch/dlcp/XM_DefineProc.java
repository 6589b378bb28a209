/*
 * Adds no behavior of its own and runs the inherited step logic, with "XM_DefineProc" as the
 * default name.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

public class XM_DefineProc extends XM_Dlcp {

	public XM_DefineProc() {
		super("XM_DefineProc");
	}
	public XM_DefineProc(String processName) {
		super(processName);
	}
}
