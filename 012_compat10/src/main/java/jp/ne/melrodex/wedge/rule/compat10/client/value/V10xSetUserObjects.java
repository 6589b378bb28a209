/*
 * Stores each input item's exported value in the manager's user object store. execute keeps the
 * rule parameter as the key and runs loopInItem, which hands each item to loopInItemSub. With a
 * parameter set, all items write to that one key; with none, each item uses its physical name.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.value;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ユーザ格納変数にデータを格納します。<br/>
 */
public class V10xSetUserObjects extends AbstractClient {

    /** 変数のKEYを保持。 */
    String param = "";

    /**
     * IOパラメータ指定です。<br/>
     * 
     * @return 1(ループ定義)
     */
    public int getIOParameter() {
        return 1;
    }

    /**
     * 終了処理のオーバーライドメソッド。<br/>
     */
    public void exit() {
        // for GC. 変数開放。
        param = null;
    }

    /**
     * 実行処理です。<br/>
     * このクラスでは、HashMap内に値を保持。<br/>
     * 
     * @return 1
     */
    public int execute() {
        // ルールパラメータから変数名が渡されるので、それを保持。
        this.param = this.getRuleParameter();
        // ループ処理。
        loopInItem();

        return 1;
    }

    /**
     * 遷移ソース単位の処理です。<br/>
     * このクラスでは、HashMap内に値を保持。<br/>
     * 
     * @return 1
     */
    public int loopInItemSub(Item item, int i) {
        // ルールパラメータを設定されていたら、それを使用。
        String pKey = this.param;

        try {
            // 設定されていなければ、項目の物理名から取得。
            if (pKey.length() == 0) {
                // The fallback to the physical name matches V10xGetUserObjects, so an output item
                // of the same name reads the value back.
                pKey = item.getPhysicalName();
            }
            // 格納。
            getManager().managers.putUserObjects(pKey, item.exportValue());

        } finally {
            pKey = null;
        }
        return 1;
    }

}
