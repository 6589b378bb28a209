package jp.ne.melrodex.wedge.tool.client.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.component.card.ManagerCard;

/**
 * マネージャーカード用 コントローラー
 *
 */
public class ManagerCardControler extends AbstractCardControler {

	/** コンストラクタ */
	public ManagerCardControler() {
		// Builds the controller with the parent's defaults. The inherited view must be a
		// ManagerCard, or the casts below throw ClassCastException.
		super();
	}
	/**
	 * @param resultRecord
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#refreshQueried(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord)
	 */
	public void refreshQueried(WedgeDataRecord resultRecord) {
		// The parent handles the query result first, and only then is it forwarded to the active
		// sub-card.
		super.refreshQueried(resultRecord);
		// With no active card, the result is handled by the parent alone and nothing is forwarded.
		if ( ((ManagerCard)view).getActiveCard() != null ) {
			((ManagerCard)view).getActiveCard().fireRefreshQueried(resultRecord);
		}
	}
	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.CardControler#activated(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord)
	 */
	public void activated(WedgeDataRecord selDataRecord) {
		// The parent's activation runs first, then the record is passed to whichever card is
		// currently active.
		super.activated(selDataRecord);
		// getActiveCard is called again for the forward. This check and the forward both assume it
		// returns the same card each time.
		if ( ((ManagerCard)view).getActiveCard() != null ) {
			((ManagerCard)view).getActiveCard().fireActivated(selDataRecord);
		}
	}
	
	/**
	 * @param selDataNode
	 * @see jp.ne.melrodex.wedge.tool.client.controler.CardControler#activated(jp.ne.melrodex.wedge.tool.client.base.BaseNode)
	 */
	public void activated(BaseNode selDataNode) {
		// A null node is passed on as a null record rather than rejected.
		WedgeDataRecord selDataRecord = null;
		if ( selDataNode != null ) {
		    selDataRecord  = selDataNode.getDataRecord();
		}
		// Delegates to the record overload, so the active-card forwarding lives in one place.
		this.activated(selDataRecord);
	}
	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.CardControler#deactivate()
	 */
	public void deactivate() {
		// Only the active sub-card is deactivated. The parent's deactivate is not called, and with
		// no active card this does nothing.
		if ( ((ManagerCard)view).getActiveCard() != null ) {
			((ManagerCard)view).getActiveCard().deactivate();
		}
	}

//////////////////// <TABLE 操作> /////////////////////////////
	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#createNewBefore(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean createNewBefore(BaseTablePanel sourceTable) {
		// Every table and edit hook below returns false or does nothing. Table work is left to the
		// sub-cards this manager holds, and the caller's handling of false comes from
		// AbstractCardControler.
		return false;
	}
	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#createNew(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean createNew(BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#createNewAfter(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void createNewAfter(BaseTablePanel sourceTable) {
	}

	/**
	 * @param insertRecord
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#insertBefore(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean insertBefore(WedgeDataRecord insertRecord, BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param insertRecord
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#insert(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean insert(WedgeDataRecord insertRecord, BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param insertRecord
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#insertAfter(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void insertAfter(WedgeDataRecord insertRecord, BaseTablePanel sourceTable) {}

	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#addBefore(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean addBefore(BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#add(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean add(BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#addAfter(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void addAfter(BaseTablePanel sourceTable) {}

	/**
	 * @param delataRecord
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#deleteBefore(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean deleteBefore(WedgeDataRecord delataRecord, BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param delataRecord
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#delete(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean delete(WedgeDataRecord delataRecord, BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#deleteAfter(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void deleteAfter(BaseTablePanel sourceTable) {}
	
	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#recordCopyBefore(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean recordCopyBefore(BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#recordCopy(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean recordCopy(BaseTablePanel sourceTable)  {
		return false;
	}
	/**
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#recordCopyAfter(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void recordCopyAfter(BaseTablePanel sourceTable)  {}

	/**
	 * @param rec1
	 * @param rec2
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#upBefore(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean upBefore(WedgeDataRecord rec1, WedgeDataRecord rec2, BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param rec1
	 * @param rec2
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#up(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean up(WedgeDataRecord rec1, WedgeDataRecord rec2, BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param dataRecord
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#upAfter(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void upAfter(WedgeDataRecord dataRecord, BaseTablePanel sourceTable) {}

	/**
	 * @param rec1
	 * @param rec2
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#downBefore(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean downBefore(WedgeDataRecord rec1, WedgeDataRecord rec2, BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param rec1
	 * @param rec2
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#down(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean down(WedgeDataRecord rec1, WedgeDataRecord rec2, BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param dataRecord
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#downAfter(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void downAfter(WedgeDataRecord dataRecord, BaseTablePanel sourceTable) {}

	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#saveAsBefore(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean saveAsBefore(BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#saveAs(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean saveAs(BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#saveAsAfter(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void saveAsAfter(BaseTablePanel sourceTable) {}

	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#refreshBefore(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean refreshBefore(BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#refresh(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean refresh(BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#refreshAfter(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void refreshAfter(BaseTablePanel sourceTable) {}

	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#applyBefore(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean applyBefore(BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#apply(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean apply(BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#applyAfter(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void applyAfter(BaseTablePanel sourceTable) {}
//////////////////// </TABLE 操作> /////////////////////////////
	
//////////////////// <テーブル選択変更 操作> /////////////////////////////
	/**
	 * @param eventDataRecord
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#rowClicked(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void rowClicked(WedgeDataRecord eventDataRecord, BaseTablePanel sourceTable) {}

	/**
	 * @param eventDataRecord
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#rowWClicked(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void rowWClicked(WedgeDataRecord eventDataRecord, BaseTablePanel sourceTable) {
	}
	/**
	 * @param dataRecord
	 * @param value
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#editBefore(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, java.lang.String, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean editBefore(WedgeDataRecord dataRecord, String value, BaseTablePanel sourceTable) {
		return false;
	}
	/**
	 * @param dataRecord
	 * @param value
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#editAfter(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, java.lang.String, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void editAfter(WedgeDataRecord dataRecord, String value, BaseTablePanel sourceTable) {}
}
