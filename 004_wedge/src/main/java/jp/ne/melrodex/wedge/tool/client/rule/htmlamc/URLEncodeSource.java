/*
 * Replaces the SOURCE value of every row in the HTML / CS_HTML_D record set with its URL-encoded
 * form, in place. execute never changes the action status, so getObject reports whatever status
 * the action already holds.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import java.net.URLEncoder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * HTMLソース文字列をエンコードする
 */
public class URLEncodeSource extends AbstractClientRule {

    /**
     * 実行します。
     *
     * @exception Exception 実行時例外
     */
    public void execute() throws Exception {

        WedgeRecord htmlD = pm.data.getObject("HTML", "CS_HTML_D");
        WedgeDataRecord table = null;

        try {

            // HTMLソース部を順にエンコードしていく
            for (int i = 0, count = htmlD.getSize(); i < count; i++) {

                table = htmlD.getObject(i);
                WedgeData source = table.getObject("SOURCE");

                // The one-argument URLEncoder.encode uses the platform default charset. Running
                // the rule twice encodes already-encoded text again, e.g. "a b" becomes "a+b" and
                // then "a%2Bb".
                source.setValue(URLEncoder.encode(source.getValue()));
            }

        } finally {
            table = null;
            htmlD = null;
        }

    }

    /**
     * パラメータを渡します。
     * このクラスのインスタンスを生成された後に実行されます。
     *
     * @param para パラメータ
     */
    public void setObject(Object[] para) {
    }

    /**
     * 実行判定を返します.
     *
     * @return 実行判定
     */
    public Object[] getObject() {
        Object[] object = new Object[1];
        if (action.getStatus() == 0) {
            object[0] = Boolean.TRUE;
        } else {
            object[0] = Boolean.FALSE;
        }
        return object;
    }

}
