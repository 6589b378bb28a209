/*
 * Removes entries from the manager's user object store. execute first removes the entry named by
 * the rule parameter, when one is given, and then runs loopInRecord, whose per-record callback
 * removes the entry keyed by each input item's physical name. Both steps run, so with a parameter
 * set, the named entry and every entry matching an input item name are removed.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.value;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ユーザ格納変数からデータを削除します。<br/>
 */
public class V10xRemoveUserObjects extends AbstractClient {

    /** ユーザー保持変数取得用のKEY */
    String param = "";

    /**
     * IOパラメータ指定です。<br/>
     * 
     * @return 1(入力)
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
     * このクラスでは、HashMap内の値を削除。
     * 
     * @return 正常時は1。
     */
    public int execute() {
        // ルールパラメータから変数名が渡されるので、それを保持。
        this.param = this.getRuleParameter();

        // ルールパラメータで変数名が渡されていたら、削除する。
        if (param != null && param.length() > 0) {
            // 削除する。
            getManager().managers.removeUserObjects(param);
        }
        // ループ処理。
        loopInRecord();

        return 1;
    }

    /**
     * 遷移ソース単位の処理です。<br/>
     * このクラスでは、項目の物理名をKEYとしてHashMap内の値を削除。<br/>
     * 
     * @return 1
     */
    public int loopInRecordSub(DataInterface item, int i) {

        // 変数の内容を取得。
        Object getObj = null;
        // The lookup before removal means a physical name with no stored entry causes no removal
        // call.
        try {

            // 項目の物理名を取得。
            String pKey = item.getPhysicalName();
            // 格納されている値を取得。
            getObj = getManager().managers.getUserObjects(pKey);
            // データが取得できたら。
            if (getObj != null) {
                // 同じ物理名が登録されていたら、削除する。
                getManager().managers.removeUserObjects(pKey);
            }
        } finally {
            getObj = null;
        }

        return 1;
    }
}
