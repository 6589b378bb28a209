/*
 * Base for copy-style synchronisation rules that take a transaction name, a source table and a
 * referenced table. setObject fills these three fields in that order. execute here only returns
 * early when one of them is null and otherwise does nothing, and getObject always returns null.
 * AbstractSetDataDByRecord calls super.execute first, while AbstractFieldSynchroRule replaces
 * execute entirely.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

/*******************************************************************************
 * <p>
 * このクラスは、コピー系の入力を同期した場合の標準ルールクラスです。
 *
 *******************************************************************************
 */
public abstract class AbstractSynchroRule extends AbstractClientRule {
	protected String tranName =  null;
	protected BaseTablePanel table     =  null;
	protected BaseTablePanel hrefTable =  null;

	public void initialize(ProgramManager pm) {
		super.initialize(pm);
	}

	public final void setObject(Object[] inputs) {
		try {
			// Expected order is String, BaseTablePanel, BaseTablePanel. With a short array, the
			// fields assigned before the failing index keep their new values and the rest keep
			// their old ones.
			this.tranName   = (String)inputs[0];
			this.table      = (BaseTablePanel)inputs[1];
			this.hrefTable  = (BaseTablePanel)inputs[2];
		}
		catch(ArrayIndexOutOfBoundsException e) {
			exceptionLog(e, "setObject", WedgeMessage.getToolClientMessage("TCD0008"));
		}
		catch(ClassCastException e) {
			Object[] args = { "BaseTablePanel, BaseTablePanel" };
			System.out.println( WedgeMessage.getToolClientMessage("TCD0010", args));
			args =  (Object[])null;
		}
	}

	public final Object[] getObject() {
		return null;
	}

	public void execute() throws Exception {
		try {
			if(table==null)     return;
			if(hrefTable==null) return;
			if(tranName==null)  return;

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nulls these three fields before the base class clears its own.
	 */
	public void terminate() {
		tranName =  (String)null;
		table     =  (BaseTablePanel)null;
		hrefTable =  (BaseTablePanel)null;
		super.terminate();
	}

	public void finalize() throws Throwable{
		try{ terminate(); } finally { super.finalize(); }
	}

}
