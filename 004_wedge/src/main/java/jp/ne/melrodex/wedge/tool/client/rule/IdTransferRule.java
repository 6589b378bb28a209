/*
 * Copies one ID into a destination record, replacing all its rows with a single row that holds it.
 * The ID comes from the first row of the source record, or, when the from-record element names a
 * card, from the selected row of that card's first table. executeBefore must run first to resolve
 * both records and the card settings.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

public class IdTransferRule extends AbstractClientRule {

	private WedgeRecord from = null;
	private WedgeRecord to = null;
	private String fromCard = null;
	private String fromTableIndex = null;

	/**
	 * 転送元、転送先のレコード情報を取得します。
	 */
	public void executeBefore() {
		// 転送元レコードを取得
		Element el = null;
		el = definition.getElement("from-record");
		String xmlName = el.getProperty("xml");
		String name = el.getProperty("name");
		fromCard = el.getProperty("card");
		fromTableIndex = el.getProperty("table-index");
		el = null;
		from = pm.data.getObject(xmlName, name);
		// 転送先レコードを取得
		el = definition.getElement("to-record");
		xmlName = el.getProperty("xml");
		name = el.getProperty("name");
		el = null;
		to = pm.data.getObject(xmlName, name);
	}

	/**
	 * パラメータより各オブジェクトを取得し、転送元に応じたキー値を取得、転送先にセットします。
	 */
	public void execute() throws Exception {
		// 転送先にセットするID値
		String ID = null;

		// 異なるカードから転送する場合
		if (fromCard != null) {
			// 転送元カードを取得
			BaseCard base = (BaseCard) pm.component.get(new StringBuffer("card_").append(fromCard).toString());

			// An empty table-index counts as 0, the only index for which an ID is read from the
			// card. A card named base is looked up as component card_base.
			int targetTableIndex = (fromTableIndex.equals(""))?0:Integer.parseInt(fromTableIndex);
			if (targetTableIndex == 0) {
				// 転送元レコードとカードテーブルの名前が一致しなければ失敗とする
				if (
						base.getFirstTable() == null ||
						! base.getFirstTable().xmlName.equalsIgnoreCase(from.getXMLName())
						) {
					// Status 1 and message TCE0008 with the card's label report a first table that
					// is absent or shows a different XML from the source record, compared ignoring
					// case. In that case the destination record is left as it was.
					action.setStatus(1);
					action.setMessage(WedgeMessage.getToolClientMessage("TCE0008", new Object[] { base.getLabel() }));
					base = null;
					return;
				}

				// ID値をカードのFirstTableから取得
				ID = base.getFirstTable().getTable().getSelectedRecord().getObject("ID").getValue();
			}
		// 同じカード内
		} else {
			// 転送するID値を転送元レコードの最初の行より取得
			ID = from.firstObject().getObject("ID").getValue();
		}

		// 転送先レコードを初期化し、IDをコピー
		to.clear();
		// clear runs first, so the destination ends with exactly one row whose ID is the copied
		// value.
		to.append().getObject("ID").setValue(ID);
	}

	public void setObject(Object[] objs) {
	}

	public Object[] getObject() {
		Object[] result = new Object[1];
		if (action.getStatus() == 0) {
			result[0] = Boolean.TRUE;
		} else {
			result[0] = Boolean.FALSE;
		}
		return result;
	}
}
