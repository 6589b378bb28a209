package jp.ne.melrodex.wedge.tool.client.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.component.card.HybridCard;

/**
 * ハイブリッドカード コントローラー
 *
 */
public class HybridCardControler extends AbstractCardControler {

	/**
	 * Builds the controller with the parent's defaults. The HybridCard view is reached through the
	 * inherited view field, so every method below assumes that view is a HybridCard.
	 */
	public HybridCardControler() {
		super();
	}
	/**
	 * @param resultRecord
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#refreshQueried(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord)
	 */
	public void refreshQueried(WedgeDataRecord resultRecord) {
		// The parent handles the query result first, then the children are refreshed with the same
		// record.
		super.refreshQueried(resultRecord);
		// Child 0 must be a BaseTablePanel, or the cast throws ClassCastException. In no-level
		// mode child 1 is also read, so at least two children are needed.
		BasePanel[] childs = ((HybridCard)view).getChilds();
		((BaseTablePanel) childs[0]).refreshData(resultRecord);
		// In no-level mode both children show the same record. Otherwise child 1 only follows the
		// row selected in child 0, so it is left alone here.
		if ( view.isNoLevel() ) {
			// Child 1 may be either a table or a card. Each type has its own refreshData, so the
			// runtime type is checked before calling.
			if (childs[1] instanceof BaseTablePanel) {
				((BaseTablePanel) childs[1]).refreshData(resultRecord);
			}
			else if (childs[1] instanceof BaseCard) {
			    ((BaseCard)childs[1]).refreshData(resultRecord);
			} else {
				// This branch only runs when child 1 is neither a table nor a card; its refresh is
				// then skipped.
				new Exception("Card でも Table でもない子供が設定されています。");
			}
		}
	}
	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.CardControler#activated(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord)
	 */
	public void activated(WedgeDataRecord selDataRecord) {
		// The parent's activation runs before the children are refreshed and activated.
		super.activated(selDataRecord);
		// The same child layout rules as in refreshQueried apply: child 0 is a table, and child 1
		// exists.
		BasePanel[] childs = ((HybridCard)view).getChilds();
		((BaseTablePanel) childs[0]).refreshData(selDataRecord);
		// As with a query result, child 1 receives the record directly only in no-level mode.
		if ( view.isNoLevel() ) {
			if (childs[1] instanceof BaseTablePanel) {
				((BaseTablePanel) childs[1]).refreshData(selDataRecord);
			}
			else if (childs[1] instanceof BaseCard) {
			    ((BaseCard) childs[1]).refreshData(selDataRecord);
			}
		}
		
		// Exactly the first two children are activated, whatever the mode. A card with fewer than
		// two children throws ArrayIndexOutOfBoundsException here.
		for ( int i = 0; i < 2 ; i++ ) {
			// Children that are neither a table nor a card are skipped without error.
			if (childs[i] instanceof BaseTablePanel) {
				((BaseTablePanel) childs[i]).activate();
			}
			else if (childs[i] instanceof BaseCard) {
			    ((BaseCard) childs[i]).activate();
			}
		}
		
		//Active にする
		BaseTablePanel selTable = view.getFirstTable();
		// Focus is requested last, after every child has been activated, so that keyboard input
		// goes to the first table.
		selTable.getTable().requestFocus();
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
		// Both activated overloads end in the record version, so activation logic lives in one
		// place.
		this.activated(selDataRecord);
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.CardControler#deactivate()
	 */
	public void deactivate() {
		// Only stops any cell editing in progress on the card's tables. The parent's deactivate is
		// not called, and the children are not deactivated here.
		view.allTableEditingStopped();
	}

//////////////////// <TABLE 操作> /////////////////////////////
	/**
	 * @param sourceTable
	 * @return
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#createNewBefore(jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public boolean createNewBefore(BaseTablePanel sourceTable) {
		// Every table hook below returns false or does nothing. How the caller treats false is
		// decided by AbstractCardControler, not by this card.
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
	 * @param rec1 子パネルに表示するレコード
	 * @param rec2
	 * @param sourceTable
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#rowSelectionChanged(jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord, jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel)
	 */
	public void rowSelectionChanged(WedgeDataRecord rec1, WedgeDataRecord rec2, BaseTablePanel sourceTable) {
		
		// The children are read again on every event, so changes to the view's child list take
		// effect on the next selection.
		BasePanel[] childs = ((HybridCard)view).getChilds();
		
		// Every child except the table that raised the event is deactivated. The source table
		// keeps its active state.
		if ( childs != null && childs.length > 0 ) {
			// Children are compared by reference, so only the exact panel instance that raised the
			// event is exempt.
			for ( int i = 0 ; i < childs.length ; i++ ) {
				if ( childs[i] != sourceTable ) {
					if (childs[i] instanceof BaseTablePanel) {
						((BaseTablePanel) childs[i]).deactivate();
					}
					else if (childs[i] instanceof BaseCard) {
					    ((BaseCard) childs[i]).deactivate();
					}
				}
			}
		}
		// Only a selection in the first table drives the second child, and only when the card has
		// levels. In no-level mode both children already share one record, so selection is not
		// propagated.
		if ( sourceTable == childs[0] && !view.isNoLevel() ) {
			// The parent sees the selection change before child 1 is refreshed with the new
			// record.
			super.rowSelectionChanged(rec1, rec2, sourceTable);
			// Child 1 shows rec1, the record for the newly selected row, as the parameter comment
			// describes.
			if (childs[1] instanceof BaseTablePanel) {
				((BaseTablePanel) childs[1]).refreshData(rec1);
			}
			else if (childs[1] instanceof BaseCard) {
			    ((BaseCard) childs[1]).refreshData(rec1);
			}
			// Both children are reactivated, which undoes the deactivation done above for child 1
			// and keeps child 0 active. Only on a shown card: a child card's activation shows its
			// container, so a selection made by a refresh of a hidden card would bring it to the front.
			for ( int i = 0; i < 2 && view.isShowing(); i++ ) {
				if (childs[i] instanceof BaseTablePanel) {
					((BaseTablePanel) childs[i]).activate();
				}
				else if (childs[i] instanceof BaseCard) {
				    ((BaseCard) childs[i]).activate();
				}
			}
		}
	}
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
