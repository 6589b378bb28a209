/*
 * Merges records of the target record set that have equal values in the configured consolidation
 * fields. The first record of each group is kept, and foreign keys in the reference record sets
 * are repointed to its ID. The later duplicates are then deleted and the configured cards
 * refreshed. executeBefore reads the "target", "refs" and "refresh" definition elements into
 * fields. execute then runs createHashtables, shiftRefRecord, deleteDuplicate and refreshCards in
 * that order, sharing targetIds, oldIds and deleteRequest, which exist only while execute runs. A
 * duplicate bound to a component stops the action before any reference is changed or record
 * deleted.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class ItemConsolidateRule extends AbstractClientRule {

	public void setObject(Object[] objects) {
		// 未使用
	}

	/**
	 * Parallel arrays, sized by refWedgeRecordCount: each reference record set and the name of its
	 * field that holds a target ID.
	 */
	int refWedgeRecordCount = 0;
	private WedgeRecord[] refWedgeRecords = null;
	private String[] refKeys = null;
	private WedgeRecord targetWedgeRecord = null;
	/**
	 * Field names whose values, in this order, make up the consolidation key of a target record.
	 */
	int targetConsolidateKeyCount = 0;
	private String[] targetConsolidateKeys = null;
	private String targetKey = null;

	/**
	 * Parallel arrays, sized by refreshCardCount, of card names and table indexes; executeBefore
	 * turns a missing or empty index into "0".
	 */
	int refreshCardCount;
	private String[] refreshCards = null;
	private String[] refreshTableIndecies = null;

	/**
	 * targetIds maps a consolidation key to the ID of the record kept for it; oldIds maps each
	 * target ID to the ID it becomes; deleteRequest queues duplicate records.
	 */
	private Hashtable targetIds = null;
	private Hashtable oldIds = null;
	private Hashtable componentRefs = null;
	private Vector deleteRequest = null;

	/**
	 * live-cycle : クリーンナップ
	 */
	public void terminate() {
		// The counts start at 0, so calling terminate before executeBefore skips these loops and
		// does not touch the null arrays.
		for (int i = 0; i < refWedgeRecordCount; i++) {
			refWedgeRecords[i] = null;
			refKeys[i] = null;
		}
		this.refWedgeRecords = null;
		this.refKeys = null;
		for (int i = 0; i < targetConsolidateKeyCount; i++) {
			this.targetConsolidateKeys[i] = null;
		}
		this.targetConsolidateKeys = null;
		this.targetKey = null;
		this.targetWedgeRecord = null;
		for (int i = 0; i < refreshCardCount; i++) {
			this.refreshCards[i] = null;
			this.refreshTableIndecies[i] = null;
		}
		this.refreshCards = null;
		this.refreshTableIndecies = null;

		super.terminate();
	}

	/**
	 * live-cycle : 事前処理
	 */
	public void executeBefore() {
		Object dummy = null;
		try {
			// The target record set is looked up by the "xml" and "record" properties; "key" names
			// its ID field.
			targetWedgeRecord = pm.data.getObject(this.definition.getElement("target").getProperty("xml"), this.definition.getElement("target").getProperty("record"));
			targetKey = this.definition.getElement("target").getProperty("key");

			// Each child of "target" contributes one consolidation field, and child order fixes
			// the order of values in the key.
			Element[] wRecord = this.definition.getElement("target").getChilds();
			targetConsolidateKeyCount = wRecord.length;
			this.targetConsolidateKeys = new String[targetConsolidateKeyCount];
			for (int i = 0; i < targetConsolidateKeyCount; i++) {
				targetConsolidateKeys[i] = wRecord[i].getProperty("name");
				wRecord[i] = null;
			}

			Element[] childs = this.definition.getElement("refs").getChilds();
			refWedgeRecordCount = childs.length;
			refWedgeRecords = new WedgeRecord[refWedgeRecordCount];
			refKeys = new String[refWedgeRecordCount];
			for (int i = 0; i < refWedgeRecordCount; i++) {
				refWedgeRecords[i] = pm.data.getObject(childs[i].getProperty("xml"), childs[i].getProperty("record"));
				// "fkey" names the field of this reference record that holds an ID of the target
				// record set.
				refKeys[i] = childs[i].getProperty("fkey");
				childs[i] = null;
			}
			childs = null;

			Element[] cards = this.definition.getElement("refresh").getChilds();
			refreshCardCount = cards.length;
			this.refreshCards = new String[refreshCardCount];
			this.refreshTableIndecies = new String[refreshCardCount];
			for (int i = 0; i < refreshCardCount; i++) {
				refreshCards[i] = cards[i].getProperty("name");
				refreshTableIndecies[i] = cards[i].getProperty("table-index");
				if (refreshTableIndecies[i] == null || refreshTableIndecies[i].length() == 0) {
					refreshTableIndecies[i] = "0";
				}
				cards[i] = null;
			}
			cards = null;
		} finally {
			dummy = null;
		}
	}

	/**
	 * live-cycle : 実行
	 */
	public void execute() throws Exception {
		// Status starts as no-error, so getObject reports true unless the consolidation is stopped
		// or an exception escapes.
		action.setStatus(Action.STATUS_NOERROR);
		try {
			pm.setTimerCursor();

			targetIds = new Hashtable();
			oldIds = new Hashtable();
			deleteRequest = new Vector();

			// A false result means a duplicate is used by a component; execute stops before any
			// reference is repointed or record deleted.
			boolean create = createHashtables();
			if (!create) {
				action.setStatus(Action.STATUS_STOP);
				return;
			}
			// shiftRefRecord needs oldIds complete, and deletion comes after it so duplicates go
			// only once their references point at the kept record.
			shiftRefRecord();
			deleteDuplicate();

			refreshCards();
		} finally {
			pm.resetTimerCursor();
			// Runs even when a step throws, so the working tables never outlive one execute call.
			if (targetIds != null) {
				targetIds.clear();
				targetIds = null;
			}
			if (oldIds != null) {
				oldIds.clear();
				oldIds = null;
			}
			if (deleteRequest != null) {
				deleteRequest.clear();
				deleteRequest = null;
			}
		}
	}

	/**
	 * 集約キーごとに残すIDと旧IDから新IDへの対応表を作り、重複レコードを削除対象に登録する。
	 * 
	 * @return 重複レコードがコンポーネントに使われていて集約できない場合 false
	 */
	private boolean createHashtables() {
		Object dummy = null;
		int recordCount = 0;
		WedgeDataRecord dataRecord = null;
		String consolidateKey = null;
		String newId = null;
		String oldId = null;
		String componentId = null;
		boolean result = true;
		try {
			recordCount = targetWedgeRecord.getSize();
			// The record set is walked with its cursor, firstObject on the first pass and
			// nextObject after it.
			for (int i = 0; i < recordCount; i++) {
				if (i > 0) {
					dataRecord = targetWedgeRecord.nextObject();
				} else {
					dataRecord = targetWedgeRecord.firstObject();
				}
				// The key is "." followed by each field value in order; values "x" and "y" for two
				// fields give ".x.y". A missing field throws RuntimeException.
				consolidateKey = "";
				for (int j = 0; j < targetConsolidateKeyCount; j++) {
					if (dataRecord.getObject(targetConsolidateKeys[j]) == null) {
						throw new RuntimeException(dataRecord.getName() + " にフィールド " + targetConsolidateKeys[j] + "が見つかりません。");
					}
					consolidateKey = consolidateKey + ".";
					consolidateKey = consolidateKey + dataRecord.getObject(targetConsolidateKeys[j]).getValue();
				}
				// The first record with a given key is kept, and its ID maps to itself in oldIds.
				if (targetIds.get(consolidateKey) == null) {
					targetIds.put(consolidateKey, dataRecord.getObject(targetKey).getValue());
					oldIds.put(dataRecord.getObject(targetKey).getValue(), dataRecord.getObject(targetKey).getValue());
				} else {
					// Later records with the same key are queued for deletion; with IDs 10 then 25
					// both keyed ".x.y", oldIds becomes {10:10, 25:10}.
					deleteRequest.addElement(dataRecord);
					componentId = dataRecord.getObject("COMPONENT_ID").getValue();
					// A duplicate with a non-empty COMPONENT_ID is selected in the ITEM_MANAGER
					// card's first table, an error dialog is shown, and false is returned at once.
					if (componentId != null && componentId.length() > 0) {
						((BaseCard) pm.component.get("card_ITEM_MANAGER")).getFirstTable().setSelectedRow(dataRecord);
						ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0200"));
						ProgramManager.dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
						ProgramManager.dialog.setMessageType(0);
						ProgramManager.dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0009"));
						ProgramManager.dialog.show(pm.mainPanel, "JOptionPane");
						result = false;
						return result;
					}
					oldIds.put(dataRecord.getObject(targetKey).getValue(), targetIds.get(consolidateKey));
				}
			}
			return result;
		} finally {
			consolidateKey = null;
			newId = null;
			oldId = null;
			componentId = null;
			dataRecord = null;
			dummy = null;
		}
	}

	/**
	 * 参照レコードの外部キーを集約後のIDに付け替える。
	 */
	private void shiftRefRecord() {
		Object dummy = null;
		WedgeDataRecord dataRecord = null;
		int recordCount;
		String oldId = null;
		String newId = null;
		try {
			for (int i = 0; i < refWedgeRecordCount; i++) {
				recordCount = refWedgeRecords[i].getSize();
				for (int j = 0; j < recordCount; j++) {
					if (j > 0) {
						dataRecord = refWedgeRecords[i].nextObject();
					} else {
						dataRecord = refWedgeRecords[i].firstObject();
					}
					if (dataRecord.getObject(refKeys[i]) == null) {
						throw new RuntimeException(dataRecord.getName() + " にフィールド " + refKeys[i] + " が見つかりません。");
					}
					oldId = dataRecord.getObject(refKeys[i]).getValue();
					// A reference with no foreign key value is logged to standard output and
					// skipped.
					if (oldId == null) {
						System.out.println("!! ConsolidateRule.shiftRecord() !! oldId == null");
						System.out.println(dataRecord.getXmlName() + ":" + dataRecord.getRecordName() + "." + refKeys[i] + "\n" + dataRecord.Export());
						continue;
					}
					newId = (String) oldIds.get(oldId);
					// Only changed IDs are written, so references to kept records are left as they
					// are.
					if (!oldId.equals(newId)) {
						dataRecord.getObject(refKeys[i]).setValue(newId);
					}
				}
			}
		} finally {
			dataRecord = null;
			dummy = null;
			oldId = null;
			newId = null;
		}
	}

	/**
	 * 重複として登録されたレコードを削除する。
	 */
	private void deleteDuplicate() {
		Object dummy = null;
		try {
			ListIterator wIt = deleteRequest.listIterator();
			while (wIt.hasNext()) {
				// Each queued duplicate is removed from the target record set in the order it was
				// found.
				targetWedgeRecord.delete((WedgeDataRecord) wIt.next());
			}
		} finally {
			dummy = null;
		}
	}

	/**
	 * 指定されたカードのデータを再表示する。
	 */
	private void refreshCards() {
		for (int i = 0; i < refreshCardCount; i++) {
			// Cards are looked up as "card_" plus the configured name; a missing card throws
			// RuntimeException and stops the remaining refreshes.
			if (pm.component.get("card_" + refreshCards[i]) == null) {
				throw new RuntimeException("Card: " + refreshCards[i] + " is not found.");
			}
			((BaseCard) pm.component.get("card_" + refreshCards[i])).refreshData(null);
		}
	}

	/**
	 * Returns a one-element array holding TRUE only while the action status is still
	 * STATUS_NOERROR.
	 */
	public Object[] getObject() {
		Object[] obj = new Object[1];
		if (action.getStatus() == Action.STATUS_NOERROR) {
			obj[0] = Boolean.TRUE;
		} else {
			obj[0] = Boolean.FALSE;
		}
		return obj;
	}

}
