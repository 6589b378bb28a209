/*
 * Checks each CS_EXECUTION_D detail row with check1. On the first invalid row, it switches to the
 * execution-header card and selects both the matching header row and the offending detail row. The
 * action status is set to error before the check. It is reset to no-error only on paths that do
 * not return early, so a located error keeps the error status and message.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * バッチ定義明細データが有効かを判断する
 */
public class CheckExecutionD extends AbstractClientRule {
	public CheckExecutionD() {
	}

	public void setObject(Object[] objs) {
	}

	public Object[] getObject() {
		return null;
	}

	/**
	 * 明細データを検査し、エラーがあれば該当行を選択する
	 */
	public void execute() throws Exception {
		String message = null;

		// check exec_d.
		WedgeRecord exec_d = pm.data.getObject("HTMLAMC","CS_EXECUTION_D");

		//メッセージ表示
		action.setStatus(Action.STATUS_ERROR);

		int size = exec_d.getSize();
		WedgeDataRecord data = null;
		// data is nulled at the end of each pass. After the loop, it is non-null only if some row
		// returned a message and the loop broke.
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				data = exec_d.firstObject();
			} else {
				data = exec_d.nextObject();
			}
			message = check1(data);
			if (message != null) {
				action.setMessage(message);
				break;
			}
			data = null;
		}

		// 1つ以上あれば切替(error)
		if (data != null) {
			// 1つ以上
			BaseCard	card = (BaseCard)pm.component.get("card_EXECUTION_H");
			card.activate();

			String pid = data.getObject("HID").getValue();
			WedgeRecord exec_h = pm.data.getObject("HTMLAMC","CS_EXECUTION_H");
			int size_h = exec_h.getSize();
			WedgeDataRecord data_h = null;
			// Searches for the header whose ID equals the detail's HID. data_h stays non-null only
			// when a match breaks the loop.
			for (int i = 0; i < size_h; i++) {
				if (i == 0) {
					data_h = exec_h.firstObject();
				} else {
					data_h = exec_h.nextObject();
				}
				if (data_h.getObject("ID").getValue().equals(pid) == true) {
					break;
				}
				data_h = null;
			}

			exec_h = null;
			pid = null;
			if (data_h != null) {
				card.getFirstTable().setSelectedRow(data_h);
				card.getTable(1).setSelectedRow(data);
				data = null;
				data_h = null;
				card = null;
				return;
			}
			card = null;
			// With no matching header, control falls through to the no-error status. Only a
			// console line with the detail ID and parent ID is printed.
			System.out.println(WedgeMessage.getToolClientMessage("TCD0003") + " ID=" + data.getObject("ID").getValue() + " parentID=" + data.getObject("HID").getValue());
			data = null;

		}

		//メッセージクリア
		action.setStatus(Action.STATUS_NOERROR);

		exec_d = null;
		data = null;
		message = null;
	}

	// private
	// check1
	private String check1(WedgeDataRecord data) {
		String message = null;
		String[] columns = new String[] {"CRULE_ID", "CTRAN_ID"};
		int size = columns.length;
		int kazu = 0;

		// Counts how many of CRULE_ID and CTRAN_ID are non-empty. Only a count of 2 yields the
		// TCE0060 message, so a row with neither value set returns null and passes.
		for (int i = 0; i < size; i++) {
			String tmp = data.getObject(columns[i]).getValue();
			if (tmp != null && tmp.length() > 0) {
				kazu++;
			}
			tmp = null;
			columns[i] = null;
		}
		columns = null;

		if (kazu != 1) {
			// no data or over...
			if (kazu > 1) {
				message = WedgeMessage.getToolClientMessage("TCE0060");
			}
		}
		kazu = 0;

		return message;
	}
}
