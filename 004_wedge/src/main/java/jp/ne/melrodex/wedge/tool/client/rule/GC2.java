/*
 * Forces finalization and garbage collection under a busy cursor without reporting anything; the
 * finally block restores the cursor even if a call throws.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

public class GC2 extends AbstractClientRule {

	public void execute() throws Exception {

		this.pm.setTimerCursor();
		try {
			long s = Runtime.getRuntime().freeMemory();
			System.runFinalization();
			Runtime.getRuntime().runFinalization();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
			Runtime.getRuntime().runFinalization();

		} finally {
			this.pm.resetTimerCursor();
  		}
	}

	public void setObject(Object[] objs) {
	}

	public Object[] getObject() {
		Object[] result = new Object[1];
		if (this.action.getStatus() == 0) {
			result[0] = Boolean.TRUE;
		} else
			result[0] = Boolean.FALSE;
		return result;
	}

}
