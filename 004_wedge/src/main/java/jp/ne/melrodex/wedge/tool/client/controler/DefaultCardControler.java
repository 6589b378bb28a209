/*
 * Card controller that allows every table operation and reacts to none of them. Each Before hook
 * and each action hook simply returns true, and each After hook, both row click hooks and
 * deactivate are empty. The only working method is activated(BaseNode), which turns the selected
 * node into its data record and hands it to the record-based activated method.
 */
package jp.ne.melrodex.wedge.tool.client.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

/**
 * 標準カード用 コントローラー<br>
 * カード定義に controler の指定がない場合に EventManager が登録する。
 * テーブルの操作はテーブルパネルのコントローラーに任せ、ここでは全て許可する。
 */
public class DefaultCardControler extends AbstractCardControler {

	/** コンストラクタ */
	public DefaultCardControler() {
		// Only calls the superclass constructor; this class has no fields of its own.
		super();
	}

	/**
	 * @param selDataNode
	 * @see jp.ne.melrodex.wedge.tool.client.controler.CardControler#activated(jp.ne.melrodex.wedge.tool.client.base.BaseNode)
	 */
	public void activated(BaseNode selDataNode) {
		// A null node is passed on as a null record.
		WedgeDataRecord selDataRecord = null;
		if ( selDataNode != null ) {
		    // The activation argument is the node's data record, not the node itself.
		    selDataRecord  = selDataNode.getDataRecord();
		}
		// Calls the WedgeDataRecord overload, so a subclass that overrides that overload also sees
		// activations that start from a node.
		this.activated(selDataRecord);
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#editAfter
	 */
	public void editAfter(WedgeDataRecord editRecord, String columnName, BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#editBefore
	 */
	public boolean editBefore(WedgeDataRecord editRecord, String columnName, BaseTablePanel table) {
		// Returns true for any record and column, so no edit is refused at card level.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#rowClicked
	 */
	public void rowClicked(WedgeDataRecord editRecord, BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#rowWClicked
	 */
	public void rowWClicked(WedgeDataRecord editRecord, BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#applyAfter
	 */
	public void applyAfter(BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#apply
	 */
	public boolean apply(BaseTablePanel table) {
		// The table argument is ignored; the result does not depend on which panel applies.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#applyBefore
	 */
	public boolean applyBefore(BaseTablePanel table) {
		// Returns true unconditionally; a subclass can override it and return false.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#refreshAfter
	 */
	public void refreshAfter(BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#refresh
	 */
	public boolean refresh(BaseTablePanel table) {
		// Refresh, like every action hook here, does no work of its own and reports success.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#refreshBefore
	 */
	public boolean refreshBefore(BaseTablePanel table) {
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#saveAsAfter
	 */
	public void saveAsAfter(BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#saveAs
	 */
	public boolean saveAs(BaseTablePanel table) {
		// Save-as is reported as done without touching the table.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#saveAsBefore
	 */
	public boolean saveAsBefore(BaseTablePanel table) {
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#downAfter
	 */
	public void downAfter(WedgeDataRecord parentRecord, BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#down
	 */
	public boolean down(WedgeDataRecord nowRecord, WedgeDataRecord parentRecord, BaseTablePanel table) {
		// nowRecord and parentRecord are ignored; no records are reordered here.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#downBefore
	 */
	public boolean downBefore(WedgeDataRecord nowRecord, WedgeDataRecord parentRecord, BaseTablePanel table) {
		// The down move is allowed for any pair of records, including null ones.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#upAfter
	 */
	public void upAfter(WedgeDataRecord parentRecord, BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#up
	 */
	public boolean up(WedgeDataRecord nowRecord, WedgeDataRecord parentRecord, BaseTablePanel table) {
		// The up action mirrors down: the records are ignored and true is returned.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#upBefore
	 */
	public boolean upBefore(WedgeDataRecord nowRecord, WedgeDataRecord parentRecord, BaseTablePanel table) {
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#recordCopyAfter
	 */
	public void recordCopyAfter(BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#recordCopy
	 */
	public boolean recordCopy(BaseTablePanel table) {
		// No record is copied here; the hook only reports success.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#recordCopyBefore
	 */
	public boolean recordCopyBefore(BaseTablePanel table) {
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#deleteAfter
	 */
	public void deleteAfter(BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#delete
	 */
	public boolean delete(WedgeDataRecord parentRecord, BaseTablePanel table) {
		// The record passed in is not examined or removed here.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#deleteBefore
	 */
	public boolean deleteBefore(WedgeDataRecord parentRecord, BaseTablePanel table) {
		// Deletion is allowed whatever record is given.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#addAfter
	 */
	public void addAfter(BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#add
	 */
	public boolean add(BaseTablePanel table) {
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#addBefore
	 */
	public boolean addBefore(BaseTablePanel table) {
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#insertAfter
	 */
	public void insertAfter(WedgeDataRecord parentRecord, BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#insert
	 */
	public boolean insert(WedgeDataRecord parentRecord, BaseTablePanel table) {
		// Insert reports success without adding a record.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#insertBefore
	 */
	public boolean insertBefore(WedgeDataRecord parentRecord, BaseTablePanel table) {
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#createNewAfter
	 */
	public void createNewAfter(BaseTablePanel table) {
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#createNew
	 */
	public boolean createNew(BaseTablePanel table) {
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#createNewBefore
	 */
	public boolean createNewBefore(BaseTablePanel table) {
		// Creating a new record is always allowed at card level.
		return true;
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool.client.controler.AbstractCardControler#deactivate
	 */
	public void deactivate() {
	}
}
