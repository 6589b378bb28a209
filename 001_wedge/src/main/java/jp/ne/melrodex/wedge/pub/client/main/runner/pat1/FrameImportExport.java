/*
 * Receives the item data that a child frame sends back to its parent. Each outgoing item is copied
 * into a fresh item in the outData vector supplied by the caller, and one log record collects the
 * whole transfer. After copying, it refreshes the start frame's display and gives the client
 * manager a new default import/export handler in place of this one.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.util.Vector;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.frame.DefaultFrameImportExport;
import jp.ne.melrodex.wedge.run.client.control.log.FrameTransLogRecord;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

/**
 * <p>
 * FrameImportExport
 * </p>
 */
public class FrameImportExport extends DefaultFrameImportExport {
    /**
     * Shared with whoever created this object; it is emptied and refilled on each send.
     */
    private Vector outData;
    private ClientManagerInterface manager;
    private StartFrame startFrame;

    /**
     * コンストラクタ
     * 
     * @param _manager ClientManagerInterface
     * @param data 情報格納用ベクタ
     * @param _frame TopFrame
     */
    public FrameImportExport(ClientManagerInterface _manager, Vector data,
            StartFrame _frame) {
        this.outData = data;
        this.manager = _manager;
        this.startFrame = _frame;
    }

    /**
     * 親フレームにデータを送信
     * 
     * @param datas OptionalDataMap
     * @param inItems HashVector
     */
    public void getParentFrameData(HashVector datas, HashVector inItems) {
        super.getParentFrameData(datas, inItems);
    }

    /**
     * 親フレーム用データを受け取る
     * 
     * @param datas OptionalDataMap
     * @param outItems HashVector
     * @param useType 利用種別
     */
    public void sendFrameDataToParent(HashVector datas, HashVector outItems, int useType) {
        // Cleared even when outItems is null, so a send without items leaves the vector empty.
        this.outData.clear();
        if (outItems != null) {
            int size = outItems.size();
            FrameTransLogRecord record = new FrameTransLogRecord(Level.FINEST,
                    "FrameTransDataToParentFrame");
            for (int i = 0; i < size; i++) {
                ItemInterface inner = (ItemInterface) outItems.get(i);
                // A failure on one item is printed and skipped, so the remaining items are still
                // copied and logged.
                try {
                    // The copy keeps the source item's logical and physical names; setImportData
                    // then receives the source, the copy and the shared log record.
                    ItemInterface item = ClientToolKit.createItem(null, inner
                            .getLogicalName(), inner.getPhysicalName(), null, 11);
                    this.outData.add(item);
                    this.setImportData(inner, item, record);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The record is logged once after the loop and covers all items.
            ClientToolKit.getLogger().log(record);
        }

        // 画面のデータを更新する
        this.startFrame.dataRefresh();

        // フレーム間処理を初期化する
        this.manager.setFrameImportExport(new DefaultFrameImportExport());
    }
}
