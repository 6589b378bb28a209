/*
 * Returns table data to a caller as a WedgeObjectIterator. initialize creates a private list and
 * takes its iterator. setObject stores the table panel and the parent record, producing the data
 * is left to the subclass's execute, and getObject returns the iterator. initialize must run
 * first, and after terminate getObject returns an array holding null.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

/**
 *******************************************************************************
 * <p>
 * このクラスは、テーブルにデータをセットする際に利用される標準ルールクラスです。
 * 取得したデータは iteratorデータとして返却します。
 *******************************************************************************
 */
public abstract class AbstractStdQueryData extends AbstractClientRule {
	protected BaseTablePanel tablePanel   =  null;
	protected WedgeDataRecord parentDataRecord =  null;
	/**
	 * Private, so subclasses reach the data only through iterator.
	 */
	private WedgeObjectList list           =  null;
	protected WedgeObjectIterator iterator    =  null;

	public final void initialize(ProgramManager pm) {
		super.initialize(pm);
		list      =  new WedgeObjectList();
		// Taken once here, so every getObject call returns this same iterator object.
		iterator  =  list.getIterator();
	}

	/**
	 * On a short or mistyped array the error is logged and earlier values stay. A one-element
	 * array still sets tablePanel.
	 */
	public final void setObject(Object[] inputs) {
		try {
			this.tablePanel  =  (BaseTablePanel)inputs[0];
			this.parentDataRecord = (WedgeDataRecord)inputs[1];
		}
		catch(ArrayIndexOutOfBoundsException e) {
			Debug.printErr(e, "AbstractStdQueryData", "setObject", "ふたつの引数が必要です。", 1);
		}
		catch(ClassCastException e) {
			Debug.printErr(e, "AbstractStdQueryData", "setObject", "WedgeDataRecord 型が必要です。", 1);
		}
	}

	public final Object[] getObject() {
		Object[] inputs =  { iterator };
		return inputs;
	}

	public void terminate() {
		tablePanel   =  (BaseTablePanel)null;
		parentDataRecord =  (WedgeDataRecord)null;
		iterator    =  (WedgeObjectIterator)null;
		list        =  (WedgeObjectList)null;
		super.terminate();
	}

	public void finalize() throws Throwable{
		try { terminate(); } finally { super.finalize(); }
	}

}
