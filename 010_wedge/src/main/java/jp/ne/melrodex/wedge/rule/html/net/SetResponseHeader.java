/*
 * Adds one header to the HTTP response. getIOParameter keeps the first input record, and execute
 * takes the header name from the rule condition and the value either from that input or from the
 * condition itself.
 */
package jp.ne.melrodex.wedge.rule.html.net;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractHtmlGateway;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <p>レスポンスにヘッダー情報を追加する。
 * <br>入力項目が指定された場合は、ルール条件をキー、入力の値を値とする。
 * 入力項目が指定されない場合は、ルール条件を「キー,値」として分割する。
 * </p>
 * SetResponseHeaderは、要素を追加するだけで、読み込み・送信・チェックは行わない
 */
public class SetResponseHeader extends AbstractHtmlGateway {

    DataInterface inItem = null;

    /**
     * 入出力パラメータのチェック（コンストラクタ相当）
     */
    public int getIOParameter() {
        // Held until exit clears it; execute tests it for null to choose its mode, so
        // getIOParameter must run before execute.
        inItem = getInRecord(0);        // inItemは入力の１番目のレコード
        return 1;                       // 入出力OK
    }

    /**
     * これから実行します
     */
    public int execute() throws Exception {	
        String key = null;
        String value = null;
        if (inItem == null) {           // ルール条件からキーと値の2要素を分割して設定する
            // Example: the condition "X-Mode,test" splits into key "X-Mode" and value "test".
            String values[] = RuleLibrary.split(getRuleParameter(),","); // 設定文字列をスプリットする
            key = values[0];            // まずキーをセット
            value = values[1];         
        } else {                        // 入力項目から取り出して設定する
            key = getRuleParameter();
            value = inItem.getString();
        }
        getResponse().addHeader(key, value);
        return 1;        // 正常終了
    }

    public void exit() {
        inItem = null;
    }

}
