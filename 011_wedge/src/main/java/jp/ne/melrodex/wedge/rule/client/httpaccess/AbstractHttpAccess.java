/*
 * Base for rule clients that call an HTTP server and map the XML reply onto output items. execute
 * sends the request built from getUrl, getOutputString, getSendMethod and getSendContentType, then
 * picks the response or error stream. AdjustmentHttpResponseCode can veto replies that are not
 * 200, and XSLT optionally runs over the body. xmlParse then looks for an error node via
 * getXPathErrorNode and otherwise fills each output item through getXPath and getValueMethod.
 * whenBeforeHttpAccess, whenNewSession and AdjustmentHttpResponseCode stop the run by returning
 * false, and execute then returns the result field. Connection, response code, cookie and error
 * message are read through HttpAccess static methods, so they are shared rather than held per
 * instance.
 */
package jp.ne.melrodex.wedge.rule.client.httpaccess;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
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
 * HttpAccess共通機能
 * 
 * 
 * @see jp.ne.melrodex.wedge.rule.base.AbstractClient
 */
public abstract class AbstractHttpAccess extends AbstractClient implements PostInterface {

    private HttpAccess http = null;
    private URL url         = null;
    
    protected String faultString = null;

    /**
     * Return value used when a hook stops execute early. It is reset to 1 at the start of each
     * execute and set to 2 by AdjustmentHttpResponseCode or through setResult.
     */
    int result = 1;
    
    protected String paramOfServerUrl = "";
    protected String paramOfXslUrl    = "";
    
    private String defaultCharSet = null;
    
    public int getIOParameter() {
        
        setRuleType(1);
        
        // The rule parameter is split on ';': the first part is the server URL and the second the
        // XSL URL. With only one part the XSL URL stays empty, which later means the response is
        // used without XSLT.
        String[] p = RuleLibrary.split(getRuleParameter(), ';');
        
        if (p.length >= 1) {
            this.paramOfServerUrl = p[0];
        }
        
        if (p.length >= 2) {
            this.paramOfXslUrl = p[1];
        }
        
        return 1;
    }

    public void exit() {
        this.http      = null;
        this.url       = null;
        this.faultString = null;
    }
    
    public void setFaultString(String faultString) {
        this.faultString = faultString;
    }

    /**
     * HttpAccess処理を動かす
     */
    public int execute() throws Throwable {
        
        // Cleared before every run so a 2 left by a previous stopped request is not returned
        // again.
        result = 1;

        //アクセスURLをセットする
        url = new URL(getUrl());
       
        URLConnection connection = null;
        byte[] returnBuffer = null;
        
        //1.準備
        if(!whenBeforeHttpAccess()) return result;
        
        //2.アクセス
        connection = HttpAccess.sendMessage(url, getOutputString(), getSendMethod(), getSendContentType());
        
        //3.エラーチェック
        if (connection == null) {
            DefaultStandardDialog.getDialog().showErrorDialog(getContentPane(), getHttpAccessErrorMessage());
            return 2;
        }
        
        // The session hook is only consulted when HttpAccess reports a new session; its argument
        // tells whether this is the first access.
        if(HttpAccess.isNew()) {
            if (!whenNewSession(HttpAccess.isFirstAccess())) return result;
        }
        
        //4.コンテントの長さをゲットする（-1の可能性が多いので注意）
        int length = connection.getContentLength();
        // For status 400 and above, HttpURLConnection.getInputStream throws, so the error stream
        // is read instead. When the error stream is null, an empty stream is used so the later
        // reads simply see end of data.
        InputStream instr = (HttpAccess.getResponseCode() >= 400)
                ? ((HttpURLConnection) connection).getErrorStream() : connection.getInputStream();
        if (instr == null) instr = new ByteArrayInputStream(new byte[0]);
        
        try {
            if (!AdjustmentHttpResponseCode(HttpAccess.getResponseCode(), instr)) {
                return result;
            }
            
            //5.XLSTの処理
            returnBuffer = executeXslt(instr, length, getParamOfXslUrl());
        } finally {
            // Closed in finally so the stream is released even when the status check or the XSLT
            // step throws.
            instr.close();
        }
        
        //6.トレースログ出力
        try {
            // Tracing decodes the body with the charset from the Content-Type header, so
            // 'text/xml; charset=SHIFT_JIS' yields 'SHIFT_JIS', which getEncodeName maps to
            // 'SJIS'. If any part of that throws, the body is logged with the charset from
            // setDefaultCharsetForLog, or with the platform default when none was set. The
            // platform default is used again if that charset also fails.
            if(this.isClientTraceMode() && returnBuffer != null) {
                String contentType = getUrlConnection().getContentType();
                String enc = contentType.substring(getUrlConnection().getContentType().indexOf("charset=") + 8);
                writeTraceLog(new String(returnBuffer, getEncodeName(enc)));
            }
        } catch(Throwable t) {
            try {
                if( defaultCharSet != null ) {
                    writeTraceLog(WedgeMessage.getRuleMessage("HT_OUTPUT_USER_DEFALUT_BECAUSE_NO_GET", new String(returnBuffer,defaultCharSet)));
                } else {
                    writeTraceLog(WedgeMessage.getRuleMessage("HT_OUTPUT_SYSTEM_DEFAULT_BECAUSE_NO_GET", new String(returnBuffer)));
                }
            } catch(Throwable t2) {
                writeTraceLog(WedgeMessage.getRuleMessage("HT_OUTPUT_SYSTEM_DEFAULT_BECAUSE_NO_GET", new String(returnBuffer)));
            }
        } 
        
        //7.結果チェックとXMLパース
        if (returnBuffer == null) {
            
            // A dialog is shown only when HttpAccess has a non-empty error message; 2 is returned
            // either way.
            if(getHttpAccessErrorMessage().length() > 0){
                DefaultStandardDialog.getDialog().showErrorDialog((Component) getFrame(),
                        getHttpAccessErrorMessage());
            }
            
            return 2;
        }
        
        // xmlParse resets faultString to an empty string before parsing, so here it is non-empty
        // only if setError stored text for this reply.
        if (!xmlParse(returnBuffer)) {
            if(faultString.length() > 0){
                DefaultStandardDialog.getDialog().showErrorDialog(getContentPane(), faultString);
            }
            return 2;
        }
        
        return 1;
        
    }
    
    public String getHttpAccessErrorMessage() {
        return HttpAccess.getErrorMessage();
    }
    
    /**
     * xslt処理を動かす<br />
     * urlがnull、もしくは""(空白文字)の場合は、デフォルトのレスポンスバイトコードを返す<br />
     * 
     * @param response レスポンスストリーム
     * @param length コンテントの長さ
     * @param xslUrl 
     * @return 合成されたバイトコード、レスポンスバイトコード
     * @throws Throwable
     */
    public byte[] executeXslt(InputStream response, int length, String xslUrl) throws Throwable {
        
        // With no XSL URL the raw body bytes are returned. They are read to the end when length is
        // negative (the usual -1 for an unknown Content-Length), or exactly length bytes
        // otherwise.
        if(xslUrl == null || xslUrl.length() == 0) return getByte(response, length);
        
        return XmlLibrary.writeXsltResult(response, xslUrl);
    }
    
    
    
    public String getParamOfXslUrl(){
        return paramOfXslUrl;
    }
    
    public String getParamOfServerUrl(){
        return this.paramOfServerUrl;
    }

    /**
     * <p>エラー判定を行い、XMLをパースします。</p>
     * @param rg byte配列
     * @return Boolean（true..OK、false..NG）
     * @throws Throwable
     */
    public boolean xmlParse(byte[] rg) throws Throwable {
        
        setFaultString("");
        
        //Document生成（xmlParse）
        Document xml = CeXmlParser.getDocument(rg);
        
        // Only the first node matching the error XPath is looked at. Finding any node makes the
        // reply a failure and leaves the output items untouched.
        NodeIterator error = CeXmlParser.getNodeIterator(xml, getXPathErrorNode());
        Node errorNode = error.nextNode();
        
        if (errorNode == null) {    // 全て正常
            setItems(xml, this.getOutRecord());
            return true;
        }else{                      //エラーを検出
            setError(errorNode);
        }
        
        
        return false;
    }
    
    /**
     * Returning an empty string makes setItem copy element text. A subclass can return an
     * attribute name so the attribute value is copied instead.
     */
    public String getValueMethod(String physicalName, int index) throws Throwable {
        //getAttributeなど
        return "";
    }

    /**
     * xmlDocuentから、Nodeリスト(NodeIterator)を取得し、ノード要素を順番にitemにセットする。
     * @param xml
     * @param itemList
     * @throws Throwable
     */
    public final void setItems(Document xml, Vector itemList) throws Throwable {
        
        // Item positions are 1-based: the first output item is passed 1 and the third is passed 3,
        // both to getXPath and to getValueMethod.
        int nodeCnt = 1;
        
        for (Iterator itr = itemList.iterator(); itr.hasNext(); nodeCnt++) {
            
            Item item = (Item)itr.next();
            
            String xpath = getXPath(item.getPhysicalName(), nodeCnt);
            NodeIterator ni = CeXmlParser.getNodeIterator(xml, xpath);
            String method = getValueMethod(item.getPhysicalName(), nodeCnt);
            this.setItem(ni, item, method);
            
            
        }
    }
    
    /**
     * NodeリストからItemに対しセットする。
     * @param nodes
     * @param item
     */
    public final static void setItem(NodeIterator nodes, Item item) {
        
        // The item is cleared first, so it ends with exactly one string per matched node and stays
        // empty when the XPath matches nothing.
        item.dataClear();
        
        // データ数カウンタ
        int cnt = 0;
        
        // Document からNode取得
        Node node = nodes.nextNode();
        
        // 要素の値取得
        for(; node != null; node = nodes.nextNode(), cnt++) {
            Node v = node.getFirstChild();
            if (v == null) {
                item.addString("");
                continue;
            }
            // Only the first child's value is taken: '<a>x</a>' adds 'x'. An element whose first
            // child is another element adds '', because a DOM element node's value is null.
            item.addString(node.getFirstChild() == null ? "" : node.getFirstChild().getNodeValue() == null ? "" : node.getFirstChild().getNodeValue());
        }
    }
    

    public final static void setItem(NodeIterator nodes, Item item, String method) {
        if (method == null || method.length() == 0) {
            setItem(nodes, item);
        } else {
            item.dataClear();
            
            // データ数カウンタ
            int cnt = 0;
            
            // Document からNode取得
            Node node = nodes.nextNode();
            
            // 要素の値取得
            for(; node != null; node = nodes.nextNode(), cnt++) {
                NamedNodeMap m = node.getAttributes();
                Node v = null;
                v = m.getNamedItem(method);
                // With method 'id', a node '<a id="5"/>' adds '5' and a node without that
                // attribute adds '', keeping one entry per node.
                item.addString(v == null ? "" : v.getNodeValue() == null ? "" : v.getNodeValue());
            }
        }
    }
    

    protected final String getXmlView(Node node, StringBuffer b) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            b.append("[").append(node.getNodeName()).append("]\n");
            if (node.hasAttributes()) {
                NamedNodeMap m = node.getAttributes();
                for (int i = 0; i < m.getLength(); i++) {
                    Node n = m.item(i);
                    b.append(" @").append(n.getNodeName());
                    b.append("=").append(n.getNodeValue()).append("\n");
                }
            }
            if (node.hasChildNodes()) {
                Node child = node.getFirstChild();
                while( child != null ){
                    getXmlView(child, b);
                    child = child.getNextSibling();
                }
            }
        } else if (node.getNodeType() == Node.TEXT_NODE) {
            String d = node.getNodeValue().trim();
            if (d.length() > 0) {
                b.append(d).append("\n");
            }
        }
        return b.toString();
    }
    
    
    public final void writeTraceLog(String message) {
        getManager().setTraceMessage(message);
    }
    
    /**
     * httpアクセスの準備(戻り値がfalseで制御の場合、コネクションの切断を行うこと) 
     */
    public boolean whenBeforeHttpAccess() {
        return true;
    }
    /**
     * 新しいセッションで接続を行うとき
     * @param contentEnabled 初回アクセスかどうか
     */
    public boolean whenNewSession(boolean contentEnabled) {
        return true;
    }

    
    /**
     * HttpResponseCodeの制御
     * @param response レスポンスコード
     * @param instr ストリーミング
     * @return true..xsltへ, false..処理中止
     */
    public boolean AdjustmentHttpResponseCode(int response, InputStream instr) {
        //responseが200でない場合
        try {
            // Any status other than 200, including other 2xx codes, shows the code in a dialog,
            // logs the body, sets result to 2 and stops processing.
            if (response != HttpURLConnection.HTTP_OK) {
                DefaultStandardDialog.getDialog().showErrorDialog(
                        (Component) getFrame(),
                        WedgeMessage.getRuleMessage(
                                "HT_HTTP_FATAL_CODE_ERROR",
                                String.valueOf(HttpAccess.getResponseCode())));
                
                writeLog(new String(getByte(instr, -1)));
                result = 2;
                
                return false;
            }
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            // If the dialog or reading the body throws, the trace is printed and true is returned,
            // so execute goes on to the XSLT step.
            return true;
        }
    }
    
    //***************** getter
    
    public final URLConnection getUrlConnection() {
        return HttpAccess.getUrlConnection();
    }
    
    public final void setResult(int result){
        this.result = result;
    }

    public final String getCookie(){
        return HttpAccess.getCookie();
    }
    
    public final void clearCookie(){
        HttpAccess.setCookie("");
    }
    
    public final void setCookie(String cookie){
        HttpAccess.setCookie(cookie);
    }
    
    public String getSendContentType(){ return ""; }

    /**
     * コンテント-タイプからエンコードタイプへ変換<br>
     * @param type
     * @return
     */
    public final String getEncodeName(String type) {
        // Comparisons are case-sensitive: 'UTF-8' becomes 'UTF8', but 'utf-8' and any unlisted
        // name are returned unchanged for the String constructor to resolve.
        if (type.equals("UTF-8")) {
            return "UTF8";
        } else if (type.equals("ISO-8859-1") || type.equals("US-ASCII")) {
            return "8859_1";
        } else if (type.equals("ISO-8859-9")) {
            return "8859_9";
        } else if (type.equals("SHIFT_JIS")) {
            return "SJIS";
        } else if (type.equals("EUC-JP")) {
            return "EUCJIS";
        } else {
            return type;
        }
    }
    
    
    /**
     * レスポンスからバイト配列（InputStreamから必要情報を抽出）を生成
     * @param instr レスポンスストリーム
     * @param contentLength コンテントの長さ（負の場合は終端まで読む）
     * @return 生成されたバイト配列
     * @throws Throwable
     */
    public static byte[] getByte(InputStream instr, int contentLength) throws Throwable {
        
        byte[] ret = null;
        
        if (contentLength < 0) {
            ret = getResponseByOutputStream(instr);
        } else {
            ret = getResponseByLength(instr, contentLength);
        }
        
        return ret;
    }

    public static byte[] getResponseByLength(InputStream instr, int length) throws Throwable {
        // Reads until length bytes have arrived or the stream ends; if it ends early, the rest of
        // the array stays zero. A length of 0 returns an empty array after one read of zero bytes.
        byte[] ret = new byte[length];
        
        int b = 0;
        int total = 0;
        
        while ((b = instr.read(ret, total, ret.length - total)) != -1) {
            total += b;
            if (total == ret.length) { break; }
        }
        return ret;
    }
    
    public static byte[] getResponseByOutputStream(InputStream instr) throws Throwable {

        byte[] buf = new byte[64];
        int len = 0;
        int bufferSize = instr.available();
        
        // Initial capacity is the available() estimate when it is above 128, else 128: 50
        // available gives 128 and 4096 gives 4096. The buffer grows as needed either way.
        ByteArrayOutputStream barr = new ByteArrayOutputStream((bufferSize > 128 )? bufferSize : 128);

        while ((len = instr.read(buf)) != -1) {
            barr.write(buf, 0, len);
        }
        
        byte[] ret = barr.toByteArray();
        
        barr.close();
        
        return ret;
    }
    
    /**
     * Only used for the trace-log fallback when the reply's charset cannot be determined or
     * decoded.
     */
    public void setDefaultCharsetForLog( String charSet ) {
        defaultCharSet = charSet;
    }

}
