/*
 * Supplies the POST-specific parts of an HTTP access rule to the inherited V10xAbstractHttpAccess
 * flow: the target URL, the method name, the request body, the XPath that marks an error reply,
 * and the handling of that error node. The request body comes from V10xCeXmlParser.getSendString
 * applied to the input record items. The result-item XPath is not declared here; the line-match
 * and name-match subclasses in this package add getXPath. setError fills faultString and logs a
 * readable view of the fault, and exit clears faultString after the inherited exit.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.post;

import jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.V10xAbstractHttpAccess;
import jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.util.V10xCeXmlParser;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * HTTPサーバへ、HTTP POSTでアクセスするクラスです。<br/>
 * XPath取得方法と送信形式が異なる以外は同じ処理なので、それを担います。<br/>
 * 実際の処理は、継承先に記載しています。
 */
public abstract class V10xAbstractPost extends V10xAbstractHttpAccess {

    /**
     * 配置画面サーバの接続先URLを取得します。<br/>
     * URL情報の指定形式により変化します。<br/>
     * <ul>
     * <li>環境設定のみ　　　→　環境設定</li>
     * <li>改装及び追加用　　→　環境設定/追加内容</li>
     * <li>改装のみ　　　　　→　改装内容（://付き）</li>
     * </ul>
     * 
     * @return 配置画面サーバの接続先のURL情報
     */
    public String getUrl() throws Throwable {
        if ((this.getParamOfServerUrl().length() != 0) && (this.getParamOfServerUrl().indexOf("://") >= 0)) {
            // サーバURL入力項目に "://" がある場合、その値を優先する。
            return this.getParamOfServerUrl();
        } else {
            // サーバのURLを取得。
            StringBuffer sBuffer = new StringBuffer();
            // サーバ名 + サーバURL入力項目
            sBuffer.append(getConfig().getVisualFrameServerUrl());
            sBuffer.append(this.getParamOfServerUrl());
            return sBuffer.toString();
        }
    }

    /**
     * 送信メソッドを取得します。<br/>
     * 
     * @return POST
     */
    public String getSendMethod() {
        return "POST";
    }
    
    /**
     * 機能：送信データを編集して、カプセル化して返却します。<br/>
     * 詳細：日本語等の文字をASCIIに変換します。<br/>
     * 引数：
     * @return 送信文字列
     */
    public String getOutputString() throws Throwable {
        // The body is URL-encoded name=value pairs joined by "&", with one pair for each value of
        // each input item and a trailing "&" kept.
        return V10xCeXmlParser.getSendString(this.getInRecord());
    }
    
    /**
     * 機能：送信されたデータが正常結果かエラー結果かの判断に使用するXPathを取得します。<br/>
     * 詳細：XPathを格納したStringを返します。<br/>
     * この継承クラスでは、//result/faultとします。<br/>
     * 引数：
     * @return XPathのString
     */
    public String getXPathErrorNode() throws Throwable {
        return "//result/fault";
    }

    /**
     * 機能：エラー発生時のエラー情報を設定します。<br/>
     * 詳細：エラー情報から、「faultString」を定義変数に設定します。<br/>
     * 引数　node  ：エラー情報を格納したNodeオブジェクト
     * @return void
     */
    public void setError(Node node) throws Throwable {

        // Reset first, so a fault with no faultstring element leaves an empty string rather than
        // the text of an earlier fault.
        faultString = "";
        
        // 表示形式の整理。
        StringBuffer sbForWeb = new StringBuffer();

        // 子ノードを取得。
        NodeList nodeList = node.getChildNodes();

        // 子ノードをループ。
        for (int i = 0; i < nodeList.getLength(); i++) {

            Node nd = nodeList.item(i);

            // 要素だけ取得。
            if (nd.getNodeType() == Node.ELEMENT_NODE) {
                // エラー原因の記述がある場合は、その値を格納。
                if (nd.getNodeName().equals("faultstring")) {
                    // エラー文字列を保持しておく。
                    setFaultString(nd.getFirstChild().getNodeValue());
                }
                // 子ノードがある場合は、表示形式に変換する。
                if (nd.getChildNodes().getLength() > 0) {
                    // Every element child that has children adds its getXmlView rendering to the
                    // logged text, so the log holds each such element and not only faultstring.
                    sbForWeb.append(getXmlView(nd, new StringBuffer()));
                }
            }
        }
        // エラー情報をログに出力。
        writeLog(sbForWeb.toString());
    }
    
    /**
     * 終了処理のオーバーライドメソッド。<br/>
     */
    public void exit() {
        // The inherited exit runs before faultString is cleared to null.
        super.exit();
        // 変数の開放。
        faultString = null;
    }

}
