/*
 * Base rule for work on a table panel: setObject receives the panel and the row being processed, a
 * subclass does its work in execute and sets result, and getObject hands result back to the caller
 * as a one-element Boolean array.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

public class AbstractTablePanelRule extends AbstractClientRule {

	/** テーブルパネル **/
	protected BaseTablePanel tablePanel=null;
	/**  処理対象行 **/
	protected WedgeDataRecord dataRecord=null;
	/** 処理を継続しても良いか **/
	protected boolean result=false;

	/**
	 * setObject オーバーライド
	 * @param object Object[0] BaseTablePanel
	 *               Object[1] WedgeDataRecord
	 */
	public void setObject(Object[] object){
		// A short array or a wrong element type is only reported on standard output, never thrown;
		// a field assigned before the failure keeps its new value and the other keeps its old one.
		try {
			tablePanel = (BaseTablePanel)object[0];
			dataRecord = (WedgeDataRecord)object[1];
		} catch (java.lang.ArrayIndexOutOfBoundsException e){
			System.out.println(WedgeMessage.getToolClientMessage("TCD0008"));
		} catch (java.lang.ClassCastException e){
			Object[] param = {"BaseTablePanel, WedgeDataRecord"};
			System.out.println(WedgeMessage.getToolClientMessage("TCD0010",param));
			object = null;
		}
	}

	/** ベースクラス用のexecute **/
	public void execute() throws Exception {
	}
	/**
	 * getObject オーバーライド
	 * @return Object[0] Boolean
	 */
	public Object[] getObject() {
		// result starts false, so unless a subclass sets it the caller receives Boolean.FALSE.
		Object[] obj = { result ? Boolean.TRUE : Boolean.FALSE };
		return obj;
	}
}
