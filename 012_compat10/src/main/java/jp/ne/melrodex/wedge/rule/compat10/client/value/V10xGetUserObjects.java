/*
 * Copies values from the manager's user object store into the output items. execute keeps the rule
 * parameter as the key and runs loopOutItem, which hands each item to loopOutItemSub. When the
 * parameter is empty, each item uses its own physical name as the key. A missing entry is written
 * as an empty string.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.value;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ユーザ格納変数内のデータを取得します。<br/>
 */
public class V10xGetUserObjects extends AbstractClient {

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
     * execute メソッドの実装部分です。<br/>
     * 
     * @return 1
     */
    public int execute() {
        // ルールパラメータから変数名が渡されるので、それを保持。
        this.param = this.getRuleParameter();
        // ループ処理。
        loopOutItem();

        return 1;
    }

    /**
     * 遷移ソース単位の処理です。<br/>
     * このクラスでは、HashMap内の値を取得して格納。
     * 
     * @param item ループで回された単位のアイテム
     * @param i 現在の処理位置
     * @return 正常時は1。
     */
    public int loopOutItemSub(Item item, int i) {
        // ルールパラメータを設定されていたら、それを使用。
        String pKey = this.param;

        // 取得した値。
        String value = "";

        // Any stored object type is accepted, because the value is turned into text with toString
        // before it is imported into the item.
        try {
            // ルールパラメータを設定されていなかったら、RDAで設定されている物理名を使用。
            if (pKey.length() == 0) {
                // Example: with no rule parameter, an item named "userId" reads the entry stored
                // under "userId".
                pKey = item.getPhysicalName();
            }
            // 格納されている値を取得。
            Object getObj = getManager().managers.getUserObjects(pKey);
            // データが取得できたら。
            if (getObj != null) {
                // 戻り値をtoStringで文字列化。
                value = getObj.toString();
            }

            // インタフェースに値を格納。
            item.importValue(value);
        } finally {
            // インスタンスの開放
            pKey = null;
            value = null;
        }
        return 1;
    }

    /**
     * 終了処理のオーバーライドメソッド。<br/>
     */
    public void exit() {
        // 要素を開放する。
        this.param = null;
    }
}
