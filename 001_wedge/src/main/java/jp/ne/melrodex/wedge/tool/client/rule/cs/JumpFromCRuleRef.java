/*
 * Jumps from the selected rule reference record to where that rule is registered. execute matches
 * the record's ELEMENT_TYPE and IN_OR_OUT against elementTypes and passes the matching row's
 * record set and card names to jump. jump finds the element record with the same PHYSICAL_NAME and
 * activates the hybrid, manager and timing cards, selecting rows in turn. getDataRecord locates
 * the CS_EXECUTE_TIMING record whose ID equals the current record's ID. If no row matches, an
 * information dialog is shown instead.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.component.card.HybridCard;
import jp.ne.melrodex.wedge.tool.client.component.card.ManagerCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;

public class JumpFromCRuleRef extends AbstractTablePanelRule {

	/**
	 * Each row holds the element type and timing display names compared in execute, then the xml
	 * and record names of the element data, the hybrid, manager and timing card names, and the
	 * timing XML name.
	 */
	private static final String elementTypes[][] = {
		{ WedgeMessage.getNaming("ITEM"), WedgeMessage.getNaming("ITEM_BEFORE"), "CS", "CS_ITEM", "ITEM_MANAGER", "ITEM_CHILD", "ITEM_BEFORE", "ITEM_BEFOREs" },
		{ WedgeMessage.getNaming("ITEM"), WedgeMessage.getNaming("ITEM_AFTER"), "CS", "CS_ITEM", "ITEM_MANAGER", "ITEM_CHILD", "ITEM_AFTER", "ITEM_AFTERs" },
		{ WedgeMessage.getNaming("TABLE"), WedgeMessage.getNaming("TABLE_CLICK"), "CS", "CS_TABLE_H", "TABLE_MANAGER", "TABLE_CHILD", "TABLE_CLICK", "TABLE_CLICKs" },
		{ WedgeMessage.getNaming("TABLE"), WedgeMessage.getNaming("TABLE_DBLCLICK"), "CS", "CS_TABLE_H", "TABLE_MANAGER", "TABLE_CHILD", "TABLE_DBLCLICK", "TABLE_DBLCLICKs" },
		{ WedgeMessage.getNaming("FRAME"), WedgeMessage.getNaming("FRAME_LOAD"), "CS", "CS_FRAME", "FRAME_MANAGER", "FRAME_MANAGER_CHILD", "FRAME_BEFORE", "FRAME_BEFOREs" },
		{ WedgeMessage.getNaming("FRAME"), WedgeMessage.getNaming("FRAME_OPEN"), "CS", "CS_FRAME", "FRAME_MANAGER", "FRAME_MANAGER_CHILD", "FRAME_OPEN", "FRAME_OPENs" },
		{ WedgeMessage.getNaming("FRAME"), WedgeMessage.getNaming("FRAME_CLOSE"), "CS", "CS_FRAME", "FRAME_MANAGER", "FRAME_MANAGER_CHILD", "FRAME_AFTER", "FRAME_AFTERs" },
		{ WedgeMessage.getNaming("FRAME"), WedgeMessage.getNaming("FRAME_UNLOAD"), "CS", "CS_FRAME", "FRAME_MANAGER", "FRAME_MANAGER_CHILD", "FRAME_DISPOSE", "FRAME_DISPOSEs" }
		};

	public void execute() throws Exception {
		Object dummy = null;
		boolean hit = false;
		try {
			String elementType = dataRecord.getObject("ELEMENT_TYPE").getValue();
			String timingType = dataRecord.getObject("IN_OR_OUT").getValue();
			// The current record's ID later selects the matching CS_EXECUTE_TIMING row on the
			// timing card.
			String cExecutionId = dataRecord.getObject("ID").getValue();
			for (int i = 0; i < elementTypes.length; i++) {
				// Rows are tried in order and only the first match is used.
				if (elementType.equals(elementTypes[i][0]) && timingType.equals(elementTypes[i][1])) {
					hit = true;
					jump(pm.data.getObject(elementTypes[i][2], elementTypes[i][3]), cExecutionId, elementTypes[i][4], elementTypes[i][5], elementTypes[i][6], elementTypes[i][7]);
					break;
				}
			}
			if (!hit) {
				ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0197"));
				ProgramManager.dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
				ProgramManager.dialog.setMessageType(1);
				ProgramManager.dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0009"));
				ProgramManager.dialog.show(pm.mainPanel, "JOptionPane");
			}
		} finally {
			dummy = null;
		}
	}

	/**
	 * @param dataRecord 実行時ドキュメント
	 * @param searchData 検索値
	 * @param hybridCard ハイブリッドカード名
	 * @param manageCard 実行管理カード名
	 * @param timingCard 所定タイミングのカード名
	 * @param timingXML タイミングのXML名
	 * @return 該当するレコードが見つかった場合 true
	 */
	private boolean jump(WedgeRecord dataRecord, String searchData, String hybridCard, String manageCard, String timingCard, String timingXML) {
		int index = -1;
		WedgeDataRecord jwr = null;
		BaseCard card = null;
		WedgeDataRecord wdr = null;
		boolean hit = false;
		// Read from the rule's own dataRecord field, which the parameter of the same name hides
		// inside this method.
		String physicalName = this.dataRecord.getObject("PHYSICAL_NAME").getValue();
		try {
			int recordCount = dataRecord.getSize();
			for (int i = 0; i < recordCount; i++) {
				if (i == 0) {
					jwr = dataRecord.firstObject();
				} else {
					jwr = dataRecord.nextObject();
				}
				// The loop does not stop at a match, so when several element records share the
				// physical name the cards end on the last one.
				if (jwr.getObject("PHYSICAL_NAME").getValue().equals(physicalName)) {
					hit = true;
					// Cards are activated in this order: hybrid card with the element row
					// selected, then manager card, then timing card.
					card = (HybridCard) pm.component.get("card_" + hybridCard);
					card.activate();
					((HybridCard) card).getFirstTable().setSelectedRow(jwr);
					((HybridCard) card).getFirstTable().setAutoScroll();
					card = (ManagerCard) pm.component.get("card_" + manageCard);
					card.activate();
					card = (BaseCard) pm.component.get("card_" + timingCard);
					card.activate();
					// getDataRecord returns null when no timing record has this ID.
					wdr = getDataRecord(pm.data.getObject("CS", "CS_EXECUTE_TIMING"), searchData, "ID");
					card.getTable(0).getTable().setSelectionRow(wdr);
					card.getTable(0).setAutoScroll();
				}
			}
			return hit;
		} finally {
			wdr = null;
			jwr = null;
			card = null;
		}
	}

	/**
	 * @param record 検索するレコード
	 * @param searchData 検索する値
	 * @param targetKey 比較するフィールド名
	 * @return ヒットしたWedgeDataRecord、見つからなければ null
	 */
	private WedgeDataRecord getDataRecord(WedgeRecord record, String searchData, String targetKey) {
		WedgeDataRecord wbo = null;
		try {
			// Linear scan from firstObject; the first record whose field equals searchData is
			// returned, and a null field value throws NullPointerException.
			int recordCount = record.getSize();
			for (int i = 0; i < recordCount; i++) {
				if (i == 0) {
					wbo = record.firstObject();
				} else {
					wbo = record.nextObject();
				}
				if (wbo.getObject(targetKey).getValue().equals(searchData)) {
					return wbo;
				}
				wbo = null;
			}
			// Reached only when nothing matched, so wbo is null here; the finally block cannot
			// change a value already being returned.
			return wbo;
		} finally {
			wbo = null;
		}
	}

}
