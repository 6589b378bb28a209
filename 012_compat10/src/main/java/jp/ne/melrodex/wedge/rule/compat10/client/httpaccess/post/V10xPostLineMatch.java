package jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.post;

/**
 * HTTPサーバへ、HTTP POSTでアクセスするクラスです。<br/>
 * 送信形式が異なる以外は同じ処理なので、それを担います。<br/>
 * 実際の処理は、親クラスに記載しています。<br/>
 * 「行順マッチ」タイプの処理用に設計しています。
 * 
 */
public class V10xPostLineMatch extends V10xAbstractPost {

    /**
     * 返値の指定方法を設定します。<br/>
     * 「行順マッチ」タイプの場合、「//result/item[N]/value」と置換して返却します。<br/>
     * 
     * @param sName 項目の物理名
     * @param iPos 送信順
     * @return 返値の指定
     */
    public String getXPath(String sName, int iPos) throws Throwable {
        // XPath positions count from 1, so an iPos of 1 selects the first item element. sName is
        // not used by this match type.
        return "//result/item[" + iPos + "]/value";
    }

}
