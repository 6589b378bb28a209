/*
 * Checks a header/detail pair of tables record by record and reports pass or fail as a Boolean.
 * setObject takes the header BaseTablePanel. execute checks the header's first record, then every
 * record of the parent card's second table, and getObject wraps result. Subclasses override
 * dataRecordCheck and dataCheck, and should set errorMessage and errorFieldName before returning
 * false, because checkError uses them to move the editing cell and to pass the message to the
 * action. The selected* fields, selectRow and selectColumn are shared state that those hooks can
 * read to tell where the walk currently is.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

public abstract class AbstractCheckHD extends AbstractClientRule {
	protected BaseTablePanel headerTablePanel;
	protected BaseTablePanel detailTablePanel;
	protected BaseTablePanel selectedTablePanel;
	protected WedgeDataRecord selectedRecord;
	protected WedgeRecord selectedWedgeRecord;
	/**
	 * 1-based count of the record being checked in the current table. checkError subtracts 1 to
	 * get the table row, so a failure on the third detail record edits row 2.
	 */
	protected int selectRow;
	protected int selectColumn;
	protected String checkName = "";
	protected String errorMessage = "";
	protected String errorFieldName = "";
	protected boolean result;

	protected Hashtable hash = null;

	public final void initialize(ProgramManager pm) {
		super.initialize(pm);
	}

	/**
	 * Only inputs[0] is read. A missing or wrongly typed element is logged and leaves
	 * headerTablePanel as it was.
	 */
	public final void setObject(Object[] inputs) {
		try {
			this.headerTablePanel = (BaseTablePanel)inputs[0];

		} catch(ArrayIndexOutOfBoundsException ex) {
			Debug.printErr(ex, "AbstractCheckHD", "setObject", WedgeMessage.getToolClientMessage("TCD0007"), 1);

		} catch(ClassCastException ex) {
			Debug.printErr(ex, "AbstractCheckHD", "setObject", WedgeMessage.getToolClientMessage("TCD0009"), 1);
		}
	}

	public final Object[] getObject() {
		Object[] output = { (result) ? Boolean.TRUE : Boolean.FALSE };
		return output;
	}

	/**
	 * When there is no header table, result keeps its previous value. Every other path sets
	 * result, and any exception clears it.
	 */
	public void execute() throws Exception {
		hash = new Hashtable();

		try { if(headerTablePanel==null) { return; }

			selectColumn = 1;
			selectRow = 0;
			selectedTablePanel = headerTablePanel;
			selectedWedgeRecord = headerTablePanel.wedgeRecord;
			// Only the header's first record is checked; any further header records are not
			// visited.
			selectedRecord = (WedgeDataRecord)(headerTablePanel.getData().getObject(0));

			// check calls dataRecordCheck again on the same record, so that hook runs twice for
			// the header's first record and twice for the first detail record.
			if(!dataRecordCheck(selectedRecord)) { checkError(); return; }

			selectedRecord.firstObject();
			selectRow++;

			if(!check(selectedRecord)) return;

			BaseCard parent = headerTablePanel.getParentCard();
			try {
				// A card with a single table leaves detailTablePanel unset; any failure fetching
				// the second table returns with result cleared.
				if(parent.tables.length > 1) {
					detailTablePanel = parent.getTable(1);
				}
			} catch(Exception e) {
				result = false;
				return;
			}

			if(detailTablePanel==null) { result = true; return; }

			selectColumn = 0;
			selectRow = 0;
			selectedTablePanel = detailTablePanel;
			selectedWedgeRecord = detailTablePanel.wedgeRecord;

			WedgeObjectIterator iter = detailTablePanel.getData();
			// A detail table with no records passes.
			if(iter.size() < 1) { result = true; return; }

			selectedRecord = (WedgeDataRecord)iter.firstObject();
			selectRow++;

			if(!dataRecordCheck(selectedRecord)) { checkError(); return; }

			selectedRecord.firstObject();
			selectColumn = 1;

			if(!check(selectedRecord)) return;

			// Later records are checked in order, and the walk stops at the first failure with
			// selectRow left on the failing record.
			while(!iter.atEnd()) {
				selectedRecord = (WedgeDataRecord)iter.nextObject();
				selectRow++;
				if(!check(selectedRecord)) return;
			}

			result = true;

		} catch(Exception e) {
			e.printStackTrace();
			result = false;
		}
	}

	/**
	 * Runs dataRecordCheck, then dataCheck on each field while selectColumn counts up from 1.
	 * Returns false after checkError at the first rejection.
	 */
	private boolean check(WedgeDataRecord drecord) {
		if(!dataRecordCheck(drecord)) { checkError(); return false; }

		WedgeData wdata = drecord.firstObject();
		selectColumn = 1;
		if(!dataCheck(wdata)) { checkError(); return false; }

		while(!drecord.atEnd()) {
			wdata = drecord.nextObject();
			selectColumn++;
			if(!dataCheck(wdata)) { checkError(); return false; }
		}

		return true;
	}

	/**
	 * Per-field hook; by default every value is accepted.
	 */
	public boolean dataCheck(WedgeData wdata) {
		return true;
	}

	public boolean dataRecordCheck(WedgeDataRecord drecord) {
		return true;
	}

	public void checkError() {
		int column = selectedTablePanel.getColumnIndex(errorFieldName);
		// A column index of 0 or less leaves the editing cell unchanged, but the message is still
		// logged and sent.
		if(column > 0) {
			selectedTablePanel.setEditingColumn(selectRow-1, column);
		}
		Debug.printInfo("!CheckError=" + errorMessage + ", row=" + selectRow + ",column=" + column + ",fieldName=" + errorFieldName, 0);
		result = false;
		action.setStatus(1);
		action.setMessage(errorMessage);
	}

	/**
	 * Drops this rule's table, record and message references, then lets the base class clear its
	 * own fields.
	 */
	public void terminate() {
		if(hash!=null) {
			hash.clear();
			hash = null;
		}

		headerTablePanel = null;
		detailTablePanel = null;
		selectedTablePanel = null;
		selectedRecord = null;
		checkName = null;
		errorMessage = null;
		errorFieldName = null;

		super.terminate();
	}

	public void finalize() throws Throwable {
		try { terminate(); } finally { super.finalize(); }
	}

}
