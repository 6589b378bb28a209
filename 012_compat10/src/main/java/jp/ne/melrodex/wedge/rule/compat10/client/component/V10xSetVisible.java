package jp.ne.melrodex.wedge.rule.compat10.client.component;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * JWedge用 部品を可視にするプログラム
 *
 */
public class V10xSetVisible extends AbstractClient {
    
    /**
     * ワークIO設定
     * @return
     */
    public int getIOParameter() {
    	return 1;
    }

    /**
     * 実行
     * @return
     */
    public int execute() {
        // アイテムを可視にするだけ
        loopOutItem();
        return 1;
    }

    /**
     * 実行ループ
     * @param execItem
     * @param loopCount
     * @return
     */
    public int loopOutItemSub(Item execItem, int loopCount) {
        // Called once for each output item by loopOutItem; every item is made visible with no
        // per-item check.
        execItem.setVisible(true);
        return 1;
    }

    /**
     * 終了処理
     */
    public void exit() {
    }
}
