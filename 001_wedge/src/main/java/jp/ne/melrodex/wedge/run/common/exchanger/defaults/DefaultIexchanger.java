/*
 * Moves Idata values to and from a SendObject. Each Idata becomes one SendDataObject in list
 * order. On receipt, values are matched back to existing items by position, or rebuilt as new
 * items of each entry's item type. Values are re-added as strings in both receiving paths.
 */
package jp.ne.melrodex.wedge.run.common.exchanger.defaults;

import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.run.common.exchanger.base.AbstractIexchanger;
import jp.ne.melrodex.wedge.run.common.exchanger.data.SendDataObject;
import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.data.Idata;

/**
 * 既定の交換クラス。Ｉデータ（Idata）の値の並びを SendDataObject にして SendObject で送受信する。
 */
public class DefaultIexchanger extends AbstractIexchanger {

	/**
	 * Order matters: each Idata's position is the position the receiver uses to match it.
	 */
	public void addItemRecord(SendObject object, List idrList) throws Exception {
		for (int i = 0; i < idrList.size(); i++) {
			object.addSendData(createSendDataObject((Idata) idrList.get(i)));
		}
	}

	/** 受信した値を、並び順に対応する項目へ入れ直す（受信数を超える項目は空になる） */
	public void parseItemRecord(SendObject object, List idrList) throws Exception {
		for (int i = 0; i < idrList.size(); i++) {
			Idata idata = (Idata) idrList.get(i);
			// Each item is cleared before refilling, so with 3 items and 2 received entries the
			// third ends empty, and received entries beyond the item count are ignored.
			idata.dataClear();
			if (i < object.getSendDatas().size()) {
				addValues(idata, object.getSendData(i));
			}
		}
	}

	public List createItemRecord(SendObject object) throws Exception {
		List list = new ArrayList();
		for (int i = 0; i < object.getSendDatas().size(); i++) {
			SendDataObject data = object.getSendData(i);
			// A new item is created from each entry's item type, so the result has one item per
			// received entry.
			Idata idata = (Idata) createItem(data.getItemType());
			addValues(idata, data);
			list.add(idata);
		}
		return list;
	}

	private void addValues(Idata idata, SendDataObject data) {
		for (int i = 0; i < data.getList().size(); i++) {
			Object value = data.getList().get(i);
			// Non-null values become strings through toString; a null stays null.
			idata.addString(value == null ? null : value.toString());
		}
	}
}
