/*
 * Moves item values by position between two HashVectors for passing data between a parent frame
 * and a child frame. Both interface methods pair items at equal indexes up to the shorter size and
 * pass each pair through setImportData. Results for every pair are collected in one
 * FrameTransLogRecord, which is logged once at FINEST. setImportDataSub picks how to move a value
 * from the two item types and, for a list-like component, its selected index.
 */
package jp.ne.melrodex.wedge.run.client.frame;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.control.WriteLog;
import jp.ne.melrodex.wedge.run.client.control.log.FrameTransLogRecord;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameImportInterface;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;

/**
 * 親Frameと子Frame間のItemの値の受け渡し
 */

public class DefaultFrameImportExport implements FrameImportInterface {

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * jp.ne.melrodex.wedge.run.client.event.FrameImportInterface#getParentFrameData(jp.ne.melrodex.wedge.common
	 * .library.HashVector,
	 * jp.ne.melrodex.wedge.common.library.HashVector)
	 */
	public void getParentFrameData(HashVector from, HashVector to) {
		if (from == null || to == null) {
			return;
		}
		else {
			int length = 0;
			// The shorter size wins; for example, sizes 3 and 5 transfer the first 3 pairs and
			// ignore the rest.
			if (to.size() > from.size()) {
				length = from.size();
			}
			else {
				length = to.size();
			}
			FrameTransLogRecord record = new FrameTransLogRecord(Level.FINEST, "FrameTransDataFromParentFrame");

			for (int i = 0; i < length; i++) {
				setImportData((Item)from.get(i), ((Item)to.get(i)), record);
			}
			WriteLog.getInstance().getLogger().log(record);
		}
	}//getParentFrameData

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * jp.ne.melrodex.wedge.run.client.event.FrameImportInterface#sendFrameDataToParent(jp.ne.melrodex.wedge
	 * .common.library.HashVector, jp.ne.melrodex.wedge.common.library.HashVector, int)
	 */
	public void sendFrameDataToParent(HashVector to, HashVector from, int status) {
		// Here the second argument is the source and the first is the destination.
		if (from == null || to == null) {
			return;
		}
		else {
			int length = 0;
			if (to.size() > from.size()) {
				length = from.size();
			}
			else {
				length = to.size();
			}
			FrameTransLogRecord record = new FrameTransLogRecord(Level.FINEST, "FrameTransDataToParentFrame");
			for (int i = 0; i < length; i++) {
				setImportData((Item)from.get(i), ((Item)to.get(i)), record);
			}
			WriteLog.getInstance().getLogger().log(record);
		}

	}//sendFrameDataToParent

	/**
	 * Itemの値を移し、変更を通知する
	 * 
	 * @param from データを転送する元
	 * @param to データを転送する先
	 * @param record ログレコード
	 */
	protected void setImportData(ItemInterface from, ItemInterface to, FrameTransLogRecord record) {

		setImportDataSub((Item)from, (Item)to, record);
		// Notifying after the transfer lets listeners read the new value.
		to.fireDataChanged();
	}//setImportData

	/**
	 * from 受信元
	 * 
	 * @param to 送信先
	 * @param from 受信元
	 */
	public static void setImportDataSub(Item from, Item to, FrameTransLogRecord record) {
		if (from == null || to == null) {
			record.setMessage("NoTransData");
			return;
		}
		else if (to.getItemType() == 1 && (from.getItemType() > 1 && from.getComponent() instanceof ComponentInterface)) {

			int index = 0;
			Object value = null;
			index = ((ComponentInterface)from.getComponent()).getSelectedIndex();
			if (index >= 0) {
				if (from.getSize() > index) {
					value = from.getObject(index);
				}
			}

			record.addResult(from, to, value, 0, false);
			to.setObject(value);
			return;
		}
		else if (to.getItemType() > 1 && from.getItemType() == 1 && (to.getComponent() instanceof ComponentInterface)) {
			//リストに単一値を取り込もうとしている。
			int index = ((ComponentInterface)to.getComponent()).getSelectedIndex();
			Object value = from.getObject();

			// The single value replaces only the selected slot: index 1 with size 3 sets slot 1,
			// while an index of -1 leaves the target unchanged and only extends the log message.
			if (index >= 0 && to.getSize() > index) {
				//現在のインデックスが有効な場合、そのインデックスに値を入れる
				to.setObject(value, index);
				record.addResult(from, to, value, index, false);
			}
			else {
				record.setMessage(record.getMessage() + " is NoSelected.The value was not set up.");
			}

		}
		else {
			// This covers every other combination of types, as well as lists whose component is
			// not a ComponentInterface.
			copy(from, to, record);
		}
	}//setImportDataSub

	/**
	 * @param from コピー元
	 * @param to コピー先
	 * @param record ログレコード
	 */
	private static void copy(Item from, Item to, FrameTransLogRecord record) {
		//List同士 全体をコピーする

		to.dataClear();
		int len = from.getSize();
		Object o;
		for (int i = 0; i < len; i++) {
			o = from.getObject(i);
			to.addObject(o);
			record.addResult(from, to, o, i, true);
		}
	}

}//DefaultFrameImportExport
