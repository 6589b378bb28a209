/*
 * Sends one request for a transaction and keeps what comes back, either from a repository file
 * bundled with the client or from an HTTP round trip to the servlet. executeTransaction chooses
 * the source. On the HTTP path, exportPutData builds XML from the ControlRecord plus the
 * subclass's getInputRecord output, executePutToServer zips and posts it, and executeGetFromServer
 * reads the reply into the element tree. The shared controlRecord carries status and messages
 * through every step and decides the "1"/"2" result. The element field holds the received data
 * until clear or terminate releases it.
 */
package jp.ne.melrodex.wedge.run.client.repository;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

/**
 * 抽象トランザクションクラスです。
 */
public abstract class AbstractTransaction implements TransactionInterface{

    //-------------------------------
    // 定数定義
    //-------------------------------

    // バッファサイズ(リクエスト送信分)
    private static final int STRING_BUFFER_SIZE = 1024;

    // バッファサイズ(保存用)
    private static final int SAVE_STRING_BUFFER_SIZE = 512000;

    // Repositoryの文字エンコード
    private static final String REPOSITORY_ENCODING = "UTF8";

    //-------------------------------
    // クラス変数定義
    //-------------------------------

    // リポジトリパス
    private String repositoryPath = null;

    // サーブレットパス
    private String servletPath = null;

    // リポジトリタイプ
    private String repositoryMode = null;

    // OK
    public static final String OK = "1";

    // ERROR
    public static final String ERROR = "2";

    // ミリ秒
    private long milliSecond = 0;

    // Wedge起動情報を格納したオブジェクト
    private RunClientConf wedgeConf = null;

    // Zipフラグ
    private boolean isZipped = false;

    // 取り込みデータ格納用Element
    private Element element = null;

    // 制御情報
    private ControlRecord controlRecord = null;

    // ログインID
    protected String loginId = "dummy";

    //-------------------------------
    // コンストラクタ
    //-------------------------------

    /**
     * コンストラクタ。
     * @param repositoryPath String リポジトリパス
     * @param servletPath String サーブレットパス
     * @param repositoryMode String リポジトリ準拠方式
     * @param isZipped boolean Zip圧縮の有無
     */
    public AbstractTransaction(
            String repositoryPath
            , String servletPath
            , String repositoryMode
            , boolean isZipped) {

        // 初期化
        controlRecord = new ControlRecord();

        // 設定
        this.repositoryPath = repositoryPath;
        this.servletPath = servletPath;
        this.repositoryMode = repositoryMode;
        // isZipped only decides whether executeTransaction tries a bundled resource before the
        // servlet; the request body is zipped either way.
        this.isZipped = isZipped;
    }

    //-------------------------------
    // パブリックメソッド定義
    //-------------------------------

    /**
     * 終了処理
     */
    public void terminate() {

        // 記憶域を解放する
        clear();
    }

    /**
     * 記憶域を解放します。
     */
    public void clear(){

        // 受信データがあれば解放する
        if(element != null){
            // The tree is released before the reference is dropped; afterwards getElement returns
            // null and getReader returns null until new data is read.
            element.terminate();
            element = null;
        }
    }

    //-------------------------------
    // 抽象メソッド定義
    //-------------------------------

    /**
     * リソース名を取得します。
     * @return String リソース名
     */
    public abstract String getName();

    /**
     * トランザクション名を取得します。
     * @return String トランザクション名
     */
    public abstract String getServerTransaction();

    /**
     * サーバーXMLを取得します。
     * @return String サーバーXML
     */
    public abstract String getServerXml();

    /**
     * 入力データを設定します。
     * @param stringBuffer StringBuffer 出力データ
     */
    public abstract void getInputRecord(StringBuffer stringBuffer);

    //-------------------------------
    // TransactionInterfaceから継承したメソッド定義
    //-------------------------------

    /**
     * トランザクションを実行します。
     * @return String 実行結果(1:正常、2:エラー)
     */
    public String executeTransaction(){

        // Zipフラグが立っていれば、リソースから実行する
        if(isZipped){

            // リポジトリを実行する
            return executeResource();
        }

        // サーブレットを実行する
        return executeServlet();
    }

    //-------------------------------
    // プライベートメソッド定義
    //-------------------------------

    /**
     * サーブレットを実行します。
     * @return String 実行結果(1:正常、2:エラー)
     */
    private String executeServlet(){

        // rcod stays OK unless a step returns another status or an exception escapes both helpers.
        String rcod = OK;

        try{

            // 通信接続を行う
            URLConnection uc = new java.net.URL(servletPath).openConnection();

            // キャッシュは利用しない
            uc.setUseCaches(false);

            // 入出力属性を設定
            uc.setDoOutput(true);
            // Output and input are both enabled because the request body is written and the reply
            // is read on this same connection, in that order.
            uc.setDoInput(true);

            // 送信データの実行結果(1:正常、2:エラー)を格納する変数
            String result = null;

            // サーバーへデータを送信
            result = executePutToServer(uc);

            // 成功したことを確認
            if(!result.equals(OK)){

                // 戻る
                rcod = result;
                // Returning here skips reading the reply; the reason is already in controlRecord.
                return rcod;
            }

            // サーバーからデータを取得
            result = executeGetFromServer(uc);

            // 成功したことを確認
            if(!result.equals(OK)){

                // 戻る
                rcod = result;
                return rcod;
            }


        }catch(Exception e){

            // Exceptions raised before the helpers run, such as a malformed servletPath, end up
            // here as ERROR.
            rcod = ERROR;
            e.printStackTrace();

        }

        // 成功
        return rcod;
    }

    /**
     * サーバーへデータを送信します。
     * @param uc URLConnection 通信用のコネクション
     * @return String 実行結果(1:正常、2:エラー)
     */
    protected String executePutToServer(URLConnection uc){

        // 終了コード
        String rcod = OK;

        // The first exportPutData call only fills the control record and checks its status, and
        // its bytes are discarded. The call inside ZipLibrary.zip builds the payload that is sent.
        // If building fails, the status is "0", so this method returns "0" and nothing is sent.
        try{

            // putするデータを出力する
            exportPutData();

            // 正常終了
            if(!controlRecord.getStatus().equals(OK)){

                // 異常終了したが・・・
                return controlRecord.getStatus();
            }

            // 送信するデータをZIP圧縮する
            byte[] sendData = ZipLibrary.zip(exportPutData());

            // HTTPのHeaderにログインIDを格納する
            if(loginId != null){
                // The header is omitted only when setLoginId was given null; the field starts as
                // "dummy".
                uc.setRequestProperty("LoginID", loginId);
            }

            // HTTPのHeaderにContent-typeを格納する
            uc.setRequestProperty("Content-type", "application/octet-stream");

            /*
             * アプレットからhttpsで接続し、Javaのバージョンが1.3の場合は
             * Content-lengthを設定しない
             */
            if(WedgeLibrary.isApplet()
                    && uc.getURL().getProtocol().equals("https")
                    && WedgeLibrary.getJavaSpecificationVersion() == 1.3){

                // Content-lengthは設定しない
                ;

            }else{

                // The length is the byte count of the zipped payload, not of the XML. It is left
                // out only for an applet on https with Java specification version 1.3.
                uc.setRequestProperty("Content-length", "" + sendData.length);
            }

            // HTTPのBodyにデータを格納する
            DataOutputStream outData = new DataOutputStream(uc.getOutputStream());

            // 送信データを出力する
            outData.write(sendData);

            // Stream を出力してクローズする
            outData.flush();
            // Closing ends the request body, which must happen before executeGetFromServer calls
            // getInputStream.
            outData.close();

        }catch(Throwable ex){

            // 制御レコードを設定
            controlRecord.setStatus(ERROR);
            // Any Throwable, Errors included, is turned into ERROR, with the URL and exception
            // text stored for the caller.
            controlRecord.setMessage(
                "When transmitting data to a server, the error occurred.\n"
                + "URL:" + uc.getURL()
                + "\n"
                + "MESSAGE:" + ex.getMessage());
            controlRecord.setExceptionMessage(ex.getMessage());


            rcod = ERROR;                   // 失敗
            ex.printStackTrace();
        }

        return rcod;
    }

    /**
     * データを出力します。
     * @return byte[] 出力するデータのbyte配列
     * @throws Exception 例外の場合
     */
    protected byte[] exportPutData() throws Exception{

        // サーバクラス名
        String serverName = getServerXml();

        // サーバ処理名
        String serverTran = getServerTransaction();

        // ホスト名
        InetAddress localHost = InetAddress.getLocalHost();

        // ホストIP
        controlRecord.setElementAt(localHost.getHostAddress(), ControlRecord.CLIENTPIP_INDEX);

        // コネクションID
        controlRecord.setElementAt("WedgeTool2", ControlRecord.CONNECTIONID_INDEX);

        // サーバ名
        controlRecord.setServer(serverName);

        // サービス名
        controlRecord.setTransaction(serverTran);

        // 正常
        controlRecord.setStatus(OK);

        // 送信ファイル作成
        StringBuffer tempString;
        // 1024 is only the initial capacity; the buffer grows with the input record.
        tempString = new StringBuffer(STRING_BUFFER_SIZE);

        // The request is a client_data root holding the control_record XML followed by whatever
        // the subclass appends.
        try{

            // リクエストのルート要素
            tempString.append("<client_data>").append("\n");

            // 制御情報
            controlRecord.getXml(tempString);
            tempString.append("\n");

            // 入力データ
            getInputRecord(tempString);

            // リクエストのルート要素
            tempString.append("</client_data>").append("\n");

        }catch(Exception ex){

            // 異常
            controlRecord.setStatus("0");
            // Status "0" differs from OK and ERROR, so the caller can tell a preparation failure
            // from a transmission failure.
            controlRecord.setMessage("The error occurred during transmitting data preparation");
            controlRecord.setExceptionMessage(ex.getMessage());
            controlRecord.setDetailMessage("Data Export");

            ex.printStackTrace();
        }

        // The buffer is returned even after a failure, so the result may hold only part of the
        // document.
        return tempString.toString().getBytes(REPOSITORY_ENCODING);
    }

    /**
     * サーバーからデータを取得します。
     * <PRE>
     * 処理内容
     * (1) ログインチェックを行う
     * (2) Responseを受け取る
     * 　　実行結果を制御レコードのステータスで返す
     * </PRE>
     * @param uc URLConnection 通信用のコネクション
     * @return String 実行結果(1:正常、2:エラー)
     */
    protected String executeGetFromServer(URLConnection uc){

        // 戻り値
        String rcod = OK;

        // 入力受け取り
        DataInputStream inData = null;

        try {

            // HTTPのBodyのデータを受け取る
            inData = new DataInputStream(uc.getInputStream());

            // Contenデータの長さを確認し、ログイン認証を行う
            int length = uc.getContentLength();

            // getContentLength returns -1 when the length is unknown, and that is treated as no
            // response at all.
            if (length < 0) {

                controlRecord.setStatus(ERROR);
                controlRecord.setMessage("There was no response from ToolApServer.");
                return controlRecord.getStatus();

            }else if (length == 0) {

                // "LoginCheck"ヘッダを取得する
                String loginCheck = uc.getHeaderField("LoginCheck");

                // An empty body is a login answer. "false" and "null" fail, and any other
                // LoginCheck value falls through to the format handling below.
                if (loginCheck == null) {

                    // APサーバとの接続に失敗した場合
                    // LoginCheckフィールドが存在しない
                    controlRecord.setStatus(ERROR);
                    controlRecord.setMessage("There was no response from ToolApServer.");
                    return controlRecord.getStatus();

                }else if(loginCheck.equals("false")){

                    // ログイン失敗
                    controlRecord.setStatus(ERROR);
                    // The text of the login failure is looked up through WedgeMessage rather than
                    // written here.
                    controlRecord.setMessage(WedgeMessage.getToolClientMessage("LIC0005"));
                    return controlRecord.getStatus();

                }else if(loginCheck.equals("null")){

                    // ログインチェック結果がnullの場合
                    controlRecord.setStatus(ERROR);
                    controlRecord.setMessage("Login Check Result is null.");
                    return controlRecord.getStatus();
                }
            }

            // This header selects the body format. A missing header or "xml" means a zipped XML
            // document, and "text" means gzip-compressed lines. Any other value runs neither
            // branch, so element keeps its previous value.
            String repositoryFormat = uc.getHeaderField("repository-format");

            if (repositoryFormat == null || repositoryFormat.equals("xml")) {

                // The buffer is sized from Content-Length. For example, with length 1000 and reads
                // returning 600 and then 400, the loop ends at 1000; a -1 ends it early and leaves
                // the rest zero-filled.
                byte[] tempString = new byte[length];
                int readBuffer = 0;

                while (readBuffer < tempString.length) {

                    int readLength = inData.read(tempString, readBuffer, tempString.length - readBuffer);

                    if (readLength == -1)
                        break;
                    readBuffer += readLength;
                }

                String responseData = ZipLibrary.unzip(tempString);
                Parser parser = new Parser();
                // The parsed tree stays in element, and its control_record values overwrite the
                // local slots by position, so the server's status becomes this method's result.
                element = parser.parse(responseData);

                // 制御情報ノードを取りだす
                setControlRecord(element.matchElement("./record[@name=\"control_record\"]"));

            }else if (repositoryFormat.equals("text")) {

                // On the text path the control record is not read from the body, so the status
                // stays as exportPutData set it.
                element = getStringFromResource(new DataInputStream(new GZIPInputStream(inData)), REPOSITORY_ENCODING);
            }

            // 正常終了
        } catch (Exception e) {

            // 異常
            controlRecord.setStatus(ERROR);
            // Parse, unzip and read failures are all reported with the same message; the exception
            // text is kept separately.
            controlRecord.setMessage("When taking in the response from a server, the error occurred.");
            controlRecord.setExceptionMessage(e.getMessage());

            e.printStackTrace();
        }
        finally{

            if (inData != null) {

                try {
                    inData.close();
                } catch (IOException e) {
                    // A failure to close turns an otherwise successful result into ERROR.
                    rcod = ERROR;
                    controlRecord.setStatus(rcod);
                    controlRecord.setMessage(e.getMessage());
                    e.printStackTrace();
                }
                inData = null;
            }

            // Without a close failure, the result is whatever status the control record now holds,
            // so a server-reported status or one set in the catch block is returned.
            if (OK.equals(rcod)) {
                rcod = controlRecord.getStatus();
            }
        }

        return rcod;
    }

    /**
     * 制御レコードをエレメントから作成します。
     * @param element Element
     */
    private void setControlRecord(Element element){

        // Each child's value goes into the slot with the same position, so the server must send
        // the fields in getXml order. There may be at most ControlRecord.CONTROL_COUNT children,
        // because setElementAt replaces an existing slot and cannot add one.
        Element[] childs = element.getChilds();

        for(int i = 0; i < childs.length; i++){
            controlRecord.setElementAt(childs[i].getProperty("value"), i);
        }
    }

    /**
     * 取り込みデータ格納用Elementを取得します。
     * @return Element 取り込みデータ格納用Element
     */
    public Element getElement(){
        return element;
    }

    /**
     * リポジトリ情報の取得(テキスト形式: record=レコード名 の行に続けて項目の値を1行ずつ。制御レコードは除く)
     * @return BufferedReader 読み込んだデータがなければ null
     */
    public BufferedReader getReader(){
        // Null both before any data has been read and after clear.
        if(element == null){
            return null;
        }
        StringBuffer buf = new StringBuffer();
        Element[] records = element.getChilds();
        for(int i = 0; i < records.length; i++){
            // The control record is left out. A record "a" with field values x and y gives
            // "record=a\nx\ny\n".
            if(!"control_record".equals(records[i].getProperty("name"))){
                buf.append("record=").append(records[i].getProperty("name")).append("\n");
                Element[] fields = records[i].getChilds();
                for(int j = 0; j < fields.length; j++){
                    buf.append(fields[j].getProperty("value")).append("\n");
                }
            }
        }
        // The text is built in memory, so the reader never touches the network.
        return new BufferedReader(new StringReader(buf.toString()));
    }

    /**
     * テキストデータのリポジトリ(getReader の形式)を取り込みます。
     * @param is ストリーム
     * @param pool 履歴使用(close,use)
     * @exception IOException エラー
     */
    public void parseTxtData(InputStream is, int pool) throws IOException {
        // The text is parsed as getReader writes it. This reproduces the same records as long as
        // each record name is at least two characters long.
        element = getStringFromResource(is, REPOSITORY_ENCODING);
    }

    /**
     * ControlRecordを取得します。
     * @return ControlRecord ControlRecord
     */
    public ControlRecord getControlRecord(){
        return controlRecord;
    }

    /**
     * jarファイルよりリソースを取得する実行メソッド。
     * リソースが取得できない場合はサーブレットを実行し、結果を返す
     * @return String
     */
    private String executeResource(){

        // 戻り値
		String rcod = OK;

        // In "net" mode the servlet is always used. Otherwise a bundled resource is tried, and the
        // servlet is the fallback when there is no name or no resource.
        if (repositoryMode.equals("net")) {

            // サーブレット実行
            rcod = executeServlet();

        }else{

            String localName = getName();

            if (localName == null) {

                // サーブレット実行
                rcod = executeServlet();

            }else{

                // A null from getResource means no bundled file matches, which sends the request
                // to the servlet instead.
                URL resource = getResource(localName);

                if (resource == null) {

                    // サーブレット実行
                    rcod = executeServlet();

                }else{

                    // 取得したデータの読み込みメソッドを呼び出す
                    rcod = readResource(resource);

                }
            }
        }

        return rcod;
    }

    /**
     * リソースURLを取得します。<br>
     * JarにセットされたWedgeファイルに対応しています。
     * @param localName String ローカルに保存されたファイル名
     * @return URL リソースURL
     */
    private URL getResource(String localName){

        // url
        String tempurl = null;

        // Without a repositoryPath the name is looked up at the root. Otherwise the two strings
        // are joined directly, so "/repo/" and "a.txt" give "/repo/a.txt", and the path must end
        // with its own separator.
        if (repositoryPath == null) {
            tempurl = "/" + localName;

        }else{
            tempurl = repositoryPath + localName;
        }

        return WedgeLibrary.getResource(tempurl);
    }

    /**
     * リソースを取得します。
     * @param url URL リソースのURL
     * @return String 実行結果(1:正常、2:エラー)
     */
    private String readResource(URL url){

        // 戻り値
		String rcod = OK;

        // A resource is always read as text lines; the control record is not filled from it, so
        // success leaves the status unchanged.
        try {

            // 文字列を取得
            element = getStringFromResource(url, REPOSITORY_ENCODING);

        }catch(Exception e){

            // 異常
            controlRecord.setStatus(ERROR);
            controlRecord.setMessage("When taking in the response from a server, the error occurred.");
            controlRecord.setExceptionMessage(e.getMessage());

            rcod = ERROR;
            e.printStackTrace();
        }

        // A failure returns ERROR; the details of the error are in the control record.
        return rcod;
    }

    /**
     * ログインIDをセットします。
     * @param loginId String ログインID
     */
    public void setLoginId(String loginId){
        // The ID is sent as the LoginID header of later requests.
        this.loginId = loginId;
    }

    /**
     * テキスト形式の外部データを読み込みます。
     * @param inData InputStream 読込用のInputStream
     * @param encoding String エンコード名
     * @return Element リソースを格納したElement
     * @throws IOException 入出力例外の場合
     */
    private static Element getStringFromResource(InputStream inData, String encoding)
            throws IOException{

        // 読込みバッファ
        BufferedReader fread = null;

        // 戻り値
        Element returnElement = new Element("client_data");

        // レコード
        Element recordElement = null;

        try {

            // 読込用BufferedReader(エンコードあり)の読込インスタンスを作成
            if(encoding == null){
                // A null encoding falls back to the platform default charset.
                fread = new BufferedReader(new InputStreamReader(inData));

            }else{
                fread = new BufferedReader(new InputStreamReader(inData, encoding));

            }

            // 読み込みデータを格納する変数
            String data = null;

            // 末端まで読み込み実施
            while ((data = fread.readLine()) != null) {

                // データの先頭チェック
                if(data.length() > "record=".length()+1
                        && data.substring(0,"record=".length()).equals("record=")){

                    // レコードタイプ
                    String recordType = data.substring("record=".length(), data.length());

                    // レコード
                    recordElement = new Element("record");
                    recordElement.setProperty("name", recordType);

                    // レコードを追加
                    returnElement.addChild(recordElement);

                }else{

                    // フィールドを作成する
                    Element fieldElement;
                    // Every other line, empty ones included, becomes a field of the most recently
                    // opened record.
                    fieldElement = new Element("field");
                    fieldElement.setProperty("value", data);

                    // value
                    recordElement.addChild(fieldElement);
                }
            }

        } finally {

            if (fread != null) {
                try {
                    // Closing the reader also closes the InputStream it wraps, so the caller's
                    // stream is closed when this returns.
                    fread.close();

                }catch(IOException e){
                    e.printStackTrace();
                }
                fread = null;
            }
        }

        return returnElement;
    }

    /**
     * テキスト形式の外部データを読み込みます。
     * @param url URL リソースのURL
     * @param encoding String エンコード名
     * @return Element リソースを格納したElement
     * @throws IOException 入出力例外の場合
     * @throws UnsupportedEncodingException 不正なエンコード名が指定された場合
     */
    public static Element getStringFromResource(URL url, String encoding)
            throws IOException, UnsupportedEncodingException{

        URLConnection uc = url.openConnection();
        uc.connect();

        // The connection's stream is parsed and then closed by the overload above.
        return getStringFromResource(uc.getInputStream(), encoding);
    }

}
