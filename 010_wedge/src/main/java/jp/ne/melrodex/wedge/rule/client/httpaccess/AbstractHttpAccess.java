/*
 * Runs one HTTP request for a rule and maps the XML reply onto the rule's output items. execute is
 * a template: it sends the message, method and content type the subclass supplies, lets hooks stop
 * the run before the request and on a new session, treats by default any status other than 200 as
 * an error, optionally transforms the body with XSLT, then parses it. If the reply holds the error
 * node named by getXPathErrorNode, its message is shown; otherwise each output item is filled from
 * the nodes matching its XPath. Connection, cookie and session data are reached through
 * HttpAccess's static methods. The rule parameter carries the server URL and an optional XSLT URL,
 * separated by ';'.
 */
package jp.ne.melrodex.wedge.rule.client.httpaccess;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.rule.client.httpaccess.util.CeXmlParser;
import jp.ne.melrodex.wedge.rule.client.httpaccess.util.HttpAccess;
import jp.ne.melrodex.wedge.rule.common.xml.XmlLibrary;
import jp.ne.melrodex.wedge.run.client.data.Item;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * ＨＴＴＰリクエストを処理するクラスの抽象クラス．
 */
public abstract class AbstractHttpAccess extends AbstractClient implements
        PostInterface {

    /**
     * ＨＴＴＰサーバにアクセスするためのクラス．
     */
    private HttpAccess http = null;

    /**
     * Built from getUrl() at the start of every execute.
     */
    private URL url = null;

    /**
     * セッションエラーの際のエラーメッセージ．
     */
    protected String faultString = null;

    /**
     * What execute returns when a hook or the status check stops the run; reset to 1 on each
     * execute and changeable through setResult.
     */
    int result = 1;

    /**
     * ServerのURL(出力)
     */
    protected String paramOfServerUrl = "";

    /**
     * XSLTのURL(入力)
     */
    protected String paramOfXslUrl = "";

    /**
     * ログに出力する文字コードのデフォルト．
     */
    private String defaultCharSet = null;

    public int getIOParameter() {

        setRuleType(1);

        // The parameter "srv;view.xsl" gives server URL "srv" and XSL URL "view.xsl"; an empty XSL
        // URL means the body is used untransformed.
        String[] tmp = RuleLibrary.split(getRuleParameter(), ';');
        if (tmp.length >= 1) {
            this.paramOfServerUrl = tmp[0];
        }
        if (tmp.length >= 2) {
            this.paramOfXslUrl = tmp[1];
        }
        return 1;
    }

    public void exit() {
        http = null;
        url = null;
        faultString = null;
    }

    public void setFaultString(String fault) {
        faultString = fault;
    }

    /*
     * HTTPリクエストを行う雛型メソッド。
     */
    public int execute() throws Throwable {

        result = 1;

        // URLコネクションの準備。
        url = new URL(getUrl());
        // A hook returning false ends the run before any network access, returning 1 unless the
        // hook changed result.
        if (!whenBeforeHttpAccess()) {
            return result;
        }
        // ＨＴＴＰリクエストを実行。
        URLConnection urlConnection = HttpAccess.sendMessage(url,
                getOutputString(), // 送信するメッセージ
                getSendMethod(), // MethodがGETかPOSTかの指定
                getSendContentType());

        // A null connection means the request could not be made; the dialog shows HttpAccess's
        // error message and the rule returns 2.
        if (urlConnection == null) {
            DefaultStandardDialog.getDialog().showErrorDialog(getContentPane(),
                    getHttpAccessErrorMessage());
            return 2;
        }
        // セッションが新しく生成されたか否かチェック
        if (HttpAccess.isNew()) {
            // 新しくセッションを生成した時の処理を呼び出す。
            if (!whenNewSession(HttpAccess.isFirstAccess())) {
                // Stopping here also returns result, which a hook may have set.
                return result; // 終了
            }
        }

        // 入力

        int length = urlConnection.getContentLength(); // 入力データ長
        // An error status (4xx/5xx) is read from the error stream, so its body can be logged.
        InputStream from = (HttpAccess.getResponseCode() >= 400)
                ? ((HttpURLConnection) urlConnection).getErrorStream() : urlConnection.getInputStream(); // 入力ストリーム
        // With no body stream an empty one is used, so the reads and the close below still work.
        if (from == null) from = new ByteArrayInputStream(new byte[0]);

        byte[] cbuf;
        try {
            // エラーを調べる ------------------------------------------
            if (!AdjustmentHttpResponseCode(HttpAccess.getResponseCode(), from)) {
                // The status check has already shown a dialog, logged the body and set result to
                // 2.
                return result;
            }

            // The content length is passed on so an untransformed body is read into one fixed-size
            // buffer; -1 makes it read to the end of the stream.
            cbuf = executeXslt(from, length, this.getParamOfXslUrl()); // XSLT機能
        } finally {
            // The stream is closed even when the status check or the transformation throws.
            from.close();
        }

        try {
            // A null buffer (an error reply) is not traced.
            if (isClientTraceMode() && cbuf != null) {
                // ストリームからデータの文字コードを取得する。
                String charCode = getUrlConnection().getContentType();
                // For the content type "text/xml; charset=UTF-8" the text after "charset=" is
                // "UTF-8", which getEncodeName turns into "UTF8".
                int start = charCode.indexOf("charset=");
                charCode = charCode.substring(start + 8);

                // 詳細トレースログの設定
                writeTraceLog(new String(cbuf, getEncodeName(charCode)));

            }
        } catch (Exception e) {
            // Any failure to get or use the reply's charset lands here; the body is then traced
            // with defaultCharSet if one was set, else with the JVM default, and a failure with
            // defaultCharSet also falls back to the JVM default.
            try {
                if (defaultCharSet != null) {
                    writeTraceLog(WedgeMessage.getRuleMessage(
                            "HT_OUTPUT_USER_DEFALUT_BECAUSE_NO_GET",
                            new String(cbuf, defaultCharSet).toString()));
                } else {
                    // 詳細トレースログの設定。（デフォルトはＪＶＭのデフォルト文字コード）
                    writeTraceLog(WedgeMessage.getRuleMessage(
                            "HT_OUTPUT_SYSTEM_DEFAULT_BECAUSE_NO_GET",
                                 new String(cbuf).toString()));
                }
            } catch (Exception e1) {
                // 詳細トレースログの設定。（デフォルトはＪＶＭのデフォルト文字コード）
                writeTraceLog(WedgeMessage.getRuleMessage(
                        "HT_OUTPUT_SYSTEM_DEFAULT_BECAUSE_NO_GET",
                         new String(cbuf).toString()));
            }
        }

        // A null buffer, which here comes from the XSLT step, returns 2; the dialog is skipped
        // when HttpAccess has no error message.
        if (cbuf == null) {
            if (getHttpAccessErrorMessage().length() > 0) {
                DefaultStandardDialog.getDialog().showErrorDialog((Component) getFrame(),
                        getHttpAccessErrorMessage());
            }
            return 2;
        } else {
            if (!xmlParse(cbuf)) {
                // faultString was reset to "" at the start of xmlParse, so a dialog appears only
                // when it was set again during this parse.
                if (faultString.length() > 0) {
                    DefaultStandardDialog.getDialog().showErrorDialog(
                            getContentPane(), faultString);
                }
                return 2;
            }
            return 1;
        }
    }

    /**
     * ＨＴＴＰリクエストでエラーが発生した場合のエラーメッセージを取得する。
     */
    public String getHttpAccessErrorMessage() {
        return HttpAccess.getErrorMessage();
    }

    /**
     * XSLTの呼び出し。動的変換。
     */
    public byte[] executeXslt(InputStream is, int errorLength, String xslUrl)
            throws Throwable {
        byte[] cbuf = null;
        if (xslUrl == null || xslUrl.length() == 0) {
            // InputStreamの中身を取り出す。
            cbuf = getByte(is, errorLength);
        } else {
            cbuf = XmlLibrary.writeXsltResult(is, xslUrl);
        }
        return cbuf;
    }

    /**
     * XSLのURLを取得する。
     */
    public String getParamOfXslUrl() {
        return paramOfXslUrl;
    }

    /**
     * 接続先のURLを取得する。
     */
    public String getParamOfServerUrl() {
        return paramOfServerUrl;
    }

    /**
     * 受信したデータを読み込む。
     */
    public boolean xmlParse(byte[] cbuf) throws Throwable {

        // Cleared first so a message from an earlier run is never shown for this reply.
        setFaultString("");

        // テキストを解析して、ツリー構造に分解。
        Document doc = CeXmlParser.getDocument(cbuf);

        NodeIterator ni = null;
        Node nodeError = null;

        ni = CeXmlParser.getNodeIterator(doc, this.getXPathErrorNode());
        nodeError = ni.nextNode();
        // Only the first error node is looked at; with none, every output item is filled and the
        // parse counts as a success.
        if (nodeError == null) {

            this.setItems(doc, getOutRecord());
            return true;
        }

        setError(nodeError);

        return false;
    }


    /**
     * アイテムにどのような結果を設定するか問い合わせます。
     */
    public String getValueMethod(String itemName, int idx) throws Throwable {
        // An empty name makes items take the text of each matched node; a subclass can return an
        // attribute name to take that attribute's value instead.
        return "";
    }

    public final void setItems(Document doc,   Vector outItems)
            throws Throwable {
        int length = outItems.size();
        Item outItem = null;
        String xPath;
        NodeIterator no;
        String name;
        int r = 1;
        // Positions given to getXPath and getValueMethod are 1-based: the first output item is
        // asked for with r = 1.
        for (int i = 0; i < length; i++) {
            outItem = (Item) outItems.get(i);
            r = i + 1;
            xPath = getXPath(outItem.getPhysicalName(), r);
            name = getValueMethod(outItem.getPhysicalName(), r);
            no = CeXmlParser.getNodeIterator(doc, xPath);
            setItem(no, outItem, name);
        }
    }

    /**
     * NodeとItemとを関連づける。 カーソル位置で該当するXMLノードのVALUEを変数にセットする
     */
    public static final void setItem(NodeIterator ni, Item item) {
        // Cleared first, so the item ends with exactly one value per matched node, and none when
        // nothing matches.
        item.dataClear();
        Node nd;
        int n = 0;
        String val = "";
        nd = ni.nextNode();
        while (nd != null) {
            // Only the first child's value is taken: <v>abc</v> adds "abc", while an empty element
            // or one whose first child is an element adds "".
            nd = nd.getFirstChild();
            val = "";
            if (nd != null) {
                if (nd.getNodeValue() != null) {
                    val = nd.getNodeValue();
                }
            }
            item.addString(val);
            n++;
            nd = ni.nextNode();
        }

    }

    /**
     * NodeとItemとを関連づける。 カーソル位置で該当するXMLノードの属性値をアイテムにセットする
     */
    public static final void setItem(NodeIterator ni, Item item, String attrName) {
        // 属性名の指定が無い場合は通常のアイテムセットを実行
        if (attrName == null || attrName.length() == 0) {
            // A null or empty attribute name falls back to reading node text.
            setItem(ni, item);
        } else {
            item.dataClear();
            Node nd;
            int n = 0;
            String val = "";
            nd = ni.nextNode();
            while (nd != null) {
                // A node without the attribute still adds "", keeping values aligned with the
                // matched nodes.
                nd = nd.getAttributes().getNamedItem(attrName);
                val = "";
                if (nd != null) {
                    if (nd.getNodeValue() != null) {
                        val = nd.getNodeValue();
                    }
                }
                item.addString(val);
                n++;
                nd = ni.nextNode();
            }

        }

    }

    /**
     * 指定されたNodeの内容を[ ]で囲んだ文字列に変換して返す（DOM解析のデバッグ用）
     */
    protected final String getXmlView(Node node, StringBuffer rtnString) {
        String rtn = null;
        // An element adds its name in brackets, one " @name=value" line per attribute, then its
        // children in order; <a x="1">hi</a> adds the lines "[a]", " @x=1" and "hi". Node types
        // other than element and text add nothing.
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            rtnString.append("[").append(node.getNodeName()).append("]\n");

            // 属性があれば処理
            if (node.hasAttributes()) {
                NamedNodeMap nnm = node.getAttributes();
                for (int i = 0; i < nnm.getLength(); i++) {
                    Node attrNode = nnm.item(i);
                    rtnString.append(" @").append(attrNode.getNodeName());
                    rtnString.append("=").append(attrNode.getNodeValue())
                            .append("\n");
                }
            }
            // ノードが子を持っていれば再帰で処理
            if (node.hasChildNodes()) {
                Node childNode = node.getFirstChild();
                while (childNode != null) {
                    rtn = getXmlView(childNode, rtnString);
                    childNode = childNode.getNextSibling();
                }
            }

            // 取得したノードがテキストなら文字列化して囲む
        } else if (node.getNodeType() == Node.TEXT_NODE) {
            // Whitespace-only text, such as indentation between elements, is dropped after
            // trimming.
            rtn = node.getNodeValue().trim();
            if (rtn.length() > 0) {
                rtnString.append(rtn).append("\n");
            }
        }
        // Returns the whole buffer, including what the caller already had in it, not only this
        // node's part.
        return rtnString.toString();
    }

    /**
     * トレースログに書き込む
     */
    public final void writeTraceLog(String message) {
        // Trace messages go to the manager, not to the rule's own log.
        getManager().setTraceMessage(message);
    }

    /**
     * ＨＴＴＰリクエストを行う前に、何らかの処理を行う場合に記述します。
     */
    public boolean whenBeforeHttpAccess() {
        return true;
    }

    /**
     * 新しくセセッションを生成した場合に、何らかの処理を行う場合に記述します。
     */
    public boolean whenNewSession(boolean firstAccessFlag) {
        return true;
    }

    /**
     * Httpのレスポンスコードを調整する。
     */
    public boolean AdjustmentHttpResponseCode(int responseCode,
            InputStream from) {
        try {
            // Only 200 counts as success; any other code, 204 or 304 included, shows the
            // fatal-code dialog, logs the body read to its end and sets result to 2.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return true;
            } else {
                // 重大なエラー内容
                DefaultStandardDialog
                        .getDialog()
                        .showErrorDialog((Component) getFrame(), WedgeMessage
                                        .getRuleMessage(
                                                "HT_HTTP_FATAL_CODE_ERROR",
                                                String.valueOf(HttpAccess
                                                        .getResponseCode())));
                writeLog(new String(getByte(from, -1)));
                result = 2;
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * HTTPによるアクセスの際に生成されたURLCONNECTIONクラスのオブジェクトを取得する
     */
    public final URLConnection getUrlConnection() {
        return HttpAccess.getUrlConnection();
    }

    /**
     * resultをセットする。
     */
    public final void setResult(int value) {
        result = value;
    }

    /**
     * クッキー（文字列）を取得する。
     */
    public final String getCookie() {
        return HttpAccess.getCookie();
    }

    /**
     * クッキーをクリアする。
     */
    public final void clearCookie() {
        HttpAccess.setCookie("");
    }

    /**
     * クッキーをセットする。
     */
    public final void setCookie(String cookie) {
        HttpAccess.setCookie(cookie);
    }

    /**
     * 送信形式を設定する。
     */
    public String getSendContentType() {
        return "";
    }

    /**
     * 指定されたキャラクターセット文字列を、ＪＶＭで処理可能な文字列に変換する。
     * 変換対象は次の文字列 UTF-8→UTF8 ISO-8859-1、US-ASCII→8859_1 ISO-8859-9
     * →8859_9 SHIFT_JIS→SJIS EUC-JP→EUCJIS (その他は指定されたキャラクターセット文字列のまま)
     */
    public final String getEncodeName(String encodeStr) {
        // 初期化
        String enc = encodeStr;

        // Matching is exact and case-sensitive, so "utf-8" or "Shift_JIS" pass through unchanged.
        if (encodeStr.equals("UTF-8")) {
            enc = "UTF8";
        } else if (encodeStr.equals("ISO-8859-1") || encodeStr.equals("US-ASCII")) {
            enc = "8859_1";
        } else if (encodeStr.equals("ISO-8859-9")) {
            enc = "8859_9";
        } else if (encodeStr.equals("SHIFT_JIS")) {
            enc = "SJIS";
        } else if (encodeStr.equals("EUC-JP")) {
            enc = "EUCJIS";
        }

        return enc;
    }

    /**
     * InputStreamの中から、文字列を取り出す。
     * 長さが負の場合はストリームの終わりまで読み込む。
     */
    public static byte[] getByte(InputStream from, int errorLength)
            throws Exception {
        byte[] cbuf = null;
        int length = -1;

        // A negative length, such as the -1 a connection reports when the content length is
        // unknown, reads until the end of the stream.
        if (errorLength < 0) {
            cbuf = getResponseByOutputStream(from);
        } else {
            cbuf = getResponseByLength(from, errorLength);
        }

        return cbuf;
    }

    /**
     * コンテントレングスを使って取得する。
     */
    public static byte[] getResponseByLength(InputStream from, int errorLength)
            throws Exception {
        // Reads until the buffer is full or the stream ends; a stream shorter than errorLength
        // leaves the remaining bytes zero, and a length of 0 returns an empty array at once.
        byte[] rtn = new byte[errorLength];
        int off = 0;
        int len = rtn.length;
        int readByte = 0;
        while ((readByte = from.read(rtn, off, len - off)) != -1
                && off != rtn.length) {
            off += readByte;
        }
        return rtn;
    }

    /**
     * ByteArrayOutputStreamを使って取得する。
     */
    public static byte[] getResponseByOutputStream(InputStream from)
            throws Exception {
        // Copies the stream in 64-byte chunks into a buffer whose starting size is the bytes
        // available now, but at least 128.
        byte[] tmp = new byte[64];
        int rtnLen = 0;
        int bufLen = from.available();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(
                bufLen > 128 ? bufLen : 128);
        while ((rtnLen = from.read(tmp)) != -1) {
            baos.write(tmp, 0, rtnLen);
        }
        byte[] rtn = baos.toByteArray();
        baos.close();
        return rtn;
    }

    /**
     * ログに記録する際の、既定の文字コードを設定する。文字コードの指定はＪＶＭ対応文字コード。
     */
    public void setDefaultCharsetForLog(String defaultCharset) {
        // The name must be one the JVM accepts, since the trace fallback passes it to new String.
        defaultCharSet=defaultCharset;
    }
}
