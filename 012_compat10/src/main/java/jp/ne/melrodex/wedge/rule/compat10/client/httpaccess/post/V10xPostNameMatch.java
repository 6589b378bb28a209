package jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.post;

/**
 * HTTPサーバへ、HTTP POSTでアクセスするクラスです。<br/>
 * 送信形式が異なる以外は同じ処理なので、それを担います。<br/>
 * 実際の処理は、親クラスに記載しています。<br/>
 * 「物理名マッチ」タイプの処理用に設計しています。
 * 
 */
public class V10xPostNameMatch extends V10xAbstractPost {

    /**
     * 返値の指定方法を設定します。<br/>
     * 「物理名マッチ」タイプの場合、「//result/item[@name = '{物理名}']/value」と置換して返却します。<br/>
     * 
     * @param sName 項目の物理名
     * @param iPos 送信順
     * @return 返値の指定
     */
    public String getXPath(String sName, int iPos) throws Throwable {
        // sName sits inside a single-quoted literal, so it must not contain a single quote. iPos
        // is not used by this match type.
        return "//result/item[@name = '" + sName + "']/value";
    }

}
