/*
 * Overrides nothing, so every step method, including execution, comes unchanged from the
 * superclass.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

public class XM_EmptyProc extends XM_Dlcp {

	/**
	 * ダミー処理
	 */

	public XM_EmptyProc() {
		super("XM_EmptyProc");
	}
	public XM_EmptyProc(String processName) {
		super(processName);
	}
}
