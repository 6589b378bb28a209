/*
 * Sends one request to a server URL taken from the shared policy configuration and reads back its
 * reply. request builds a client_data text block from a generated control record plus the caller's
 * data, gzips it as UTF-8 and posts it with a LoginID header. It then calls response, which
 * gunzips the reply and parses its leading control record into the controlRecord table. The reader
 * is left open just past that record, so callers fetch the remaining lines through getResponse,
 * for example into createElementList, and check isSuccess against the parsed status. The login id,
 * application user and password are static, so every instance shares them.
 */
package jp.ne.melrodex.wedge.tool12.common.nlibrary;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.StatusWindow;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * AP Server とのトランザクションを実行するためのクラスです。<br>
 * 
 */
public class Transaction11 {
  /** ログインID */
  private static String loginId = null;

  /** 対象サーバ定義名 */
  private String serverDefName = null;

  /** 対象サーバtran名 */
  private String serverTransactionName = null;

  /** AP ユーザー */
  private static String appUser = null;
  /** AP パスワード */
  private static String appPassword = null;

  /** ControlRecord */
  private Hashtable<String, String> controlRecord = null;

  /**
   * Returns null until a reply has been parsed, or when the server sent no field of that name;
   * keys are the field names, such as status.
   */
  public String getControlRecord(String key) { return controlRecord.get(key); }
  public Hashtable<String, String> getControlRecord() { return controlRecord; }

  /**
   * When true, request also writes the uncompressed request text to the working directory as
   * transaction.<server>.<tran>.log, replacing that file on each call.
   */
  public static boolean trace = false;

  /** 
   * コンストラクタです。
   *
   * @param serverDefName     対象サーバ定義名
   * @param serverTransactionName   対象サーバtran名
   */
  public Transaction11(String serverDefName, String serverTransactionName) {
    this.serverDefName = serverDefName;
    this.serverTransactionName = serverTransactionName;
    // There is one table per instance, and a later request on the same instance adds to it, so
    // keys missing from the new reply keep their old values.
    controlRecord = new Hashtable<String, String>();
  }

  /**
   * These are set by request and its response step and replaced on each call; getResponse returns
   * whatever the last call left.
   */
  private URL url = null;
  private URLConnection connection = null;
  private BufferedReader response = null;

  /**
   * リクエストを送信します。
   * 
   * @param message トランザクションデータ
   *
   * @throws IOException 通信エラーが発生
   */
  public void request(StringBuffer message)
    throws MalformedURLException, IOException {
    //
    // ログインidが未設定の場合は設定する。
    //
    if(loginId == null)
      loginId = StaticPolicy.getInstance().getAuth().getLoginId();

    // URLの生成
    url = new URL(StaticPolicy.getInstance().getConfig11().getRepositoryServletPath());
    // ログ出力
    Log.log(Level.FINER, "ToolApServer: " + url + "/"
      + serverDefName + "#" + serverTransactionName, null);

    // Request properties must be set before getOutputStream is called, so the connection is fully
    // configured here, ahead of writing the body.
    connection = url.openConnection();
    connection.setUseCaches(false);
    connection.setDoOutput(true);
    connection.setDoInput(true);
    // HTTP Headerデータ
    connection.setRequestProperty("LoginID", loginId);
    connection.setRequestProperty("Content-type", "application/octet-stream");

    // トランザクションデータ生成
    StringBuffer resquestMessage = new StringBuffer();
    // ヘッダ部生成
    resquestMessage.append("<client_data>\n");
    // ControlRecord生成
    resquestMessage.append(createControlRecord());
    // ユーザーデータ生成
    if(message != null) resquestMessage.append(message);
    // The body is the opening tag, the control record, the caller's message unchanged, then the
    // closing tag; a null message gives a body with only the control record.
    resquestMessage.append("</client_data>");
    // リクエストデータファイル出力
    if(trace) {
      FileWriter writer = new FileWriter("transaction."
        + serverDefName + "." + serverTransactionName + ".log");
      writer.write(resquestMessage.toString());
      writer.flush();
      writer.close();
      writer = null;
    }
    // リクエストデータ圧縮
    byte[] data = zip(resquestMessage.toString().getBytes("UTF8"));
    //
    // リクエストデータ送信
    //
    if(StaticPolicy.isGui())
      StatusWindow.getInstance().setStatus(
        WedgeMessage.getToolClientMessage("Transaction11.001") );

    DataOutputStream dataOutputStream = 
      new DataOutputStream(connection.getOutputStream());
    // Writing and closing the output stream sends the compressed body; the reply is only read
    // afterwards in response, through getInputStream.
    dataOutputStream.write(data);
    dataOutputStream.flush();
    dataOutputStream.close();

    // ApServer からのレスポンスを受信する。
    response();
  }

  /**
   * AP Server からのレスポンスを受信します。
   */
  private void response() throws IOException {
    if(StaticPolicy.isGui())
      StatusWindow.getInstance().setStatus(
        WedgeMessage.getToolClientMessage("Transaction11.002") );

    DataInputStream dataInputStream =
      new DataInputStream(connection.getInputStream());
    try {
      // レスポンスのエラーチェック
      int contentLength = connection.getContentLength();

      // These checks only log. A negative length means the server reported none, and a zero length
      // is explained by the LoginCheck header: absent, the text null, or any other value each give
      // a different warning. Reading goes on in every case.
      if(contentLength < 0)
        Log.log(
          Level.WARNING, 
          WedgeMessage.getToolClientMessage("Transaction11.004"), 
          null);
      else if(contentLength == 0) {
        String status = connection.getHeaderField("LoginCheck");
        if(status == null)
          Log.log(
            Level.WARNING, 
            WedgeMessage.getToolClientMessage("Transaction11.005"), 
            null);
        else if(status.equals("null"))
          Log.log(
            Level.WARNING, 
            WedgeMessage.getToolClientMessage("Transaction11.006"), 
            null);
        else 
          Log.log(
            Level.WARNING, 
            WedgeMessage.getToolClientMessage("Transaction11.007"), 
            null);
      }
      //
      // ControlRecord の読み込み
      //
      response = new BufferedReader(
        new InputStreamReader(
          new GZIPInputStream(dataInputStream), "UTF-8"));
      String line = null;
      int vpos, qpos;
      // Reads line by line until the stream ends or the closing record tag appears, ignoring the
      // opening record tag and any line that is not a field. Stopping at the closing tag leaves
      // the reader on the first line after the control record, ready for getResponse.
      while(true) {
        line = response.readLine();
        if(line == null) break;

        if(line.equals("<record name=\"control_record\">")) continue;
        if(line.startsWith("<field name=")) {
          vpos = line.indexOf(" value=\"");
          qpos = line.indexOf("\"", vpos + " value=\"".length());
          // When the value has no closing quote, indexOf returns -1, which is below vpos, so the
          // value runs to the end of the line.
          if(qpos < vpos) qpos = line.length();
          // For <field name="status" value="1"/>, the prefix <field name=" is 13 characters, so
          // the name runs from 13 up to the quote just before value= (vpos - 1), giving status.
          // The value starts 8 characters past vpos and ends at the next quote, giving 1.
          String name = line.substring(13, vpos - 1);
          String value = line.substring(vpos + " value=\"".length(), qpos);

          // If a field name repeats, the last value read wins.
          controlRecord.put(name, value);
        }

        // ControlRecord の終端
        if(line.equalsIgnoreCase("</record>")) break;
      }
      if(StaticPolicy.isGui())
        StatusWindow.getInstance().setStatus(
          WedgeMessage.getToolClientMessage("Transaction11.003") );
    }
    finally {
      dataInputStream = null;
    }
  }

  /**
   * レスポンスデータを展開しListElementを生成します。
   * 
   * @param response レスポンスデータ
   * @param elementList ListElement
   * @param classToolRecord 生成する要素のクラス
   *
   * @throws IOException 読み込みエラーが発生
   * @throws InstantiationException クラスの生成に失敗
   * @throws IllegalAccessException クラスの生成に失敗
   */
  public void createElementList(
    BufferedReader response, 
    ListElement elementList, 
    Class classToolRecord)
    throws IOException, InstantiationException, IllegalAccessException {
    // One map list is shared by every element built in this call and is cleared at the end.
    MapList mapList = new MapList();
    IElement element = null;

    String line = null;
    int namepos = 0, fnamepos = 0;
    while(true) {
      line = response.readLine();
      if(line == null) break;
      // Only lines beginning with <r start a new element; other lines are skipped. Each such line
      // creates one element of classToolRecord and passes this same reader and the shared map list
      // to its import2. Lines that import2 reads are never seen by this loop, which resumes after
      // them.
      if(line.charAt(namepos) != '<' || line.charAt(namepos + 1) != 'r') continue;

      // ToolRecord 名の終端位置
      fnamepos = line.indexOf('"', 14);

      // データクラスをセット
      element = ElementBuilder.getInstance().
        createElement(classToolRecord);
      // ToolRecordデータ構築
      element.import2(response, mapList);
      // ToolRecordリストに追加
      elementList.add(element);
    }
    element = null;
    mapList.clear();
    mapList = null;
  }

  /**
   * データを圧縮します。
   * 
   * @param data 圧縮対応データ
   * @return 圧縮したデータ
   *
   * @throws IOException 圧縮エラーが発生
   */
  public static byte[] zip(byte[] data) throws IOException {
    GZIPOutputStream gz = null;
    ByteArrayOutputStream byteArrayOutputStream = null;
    try {
      byteArrayOutputStream = new ByteArrayOutputStream();
      gz = new GZIPOutputStream(byteArrayOutputStream);
      gz.write(data, 0, data.length);
      // Closing the GZIP stream writes its trailer, so it must happen before toByteArray or the
      // copied bytes would be incomplete.
      gz.close();

      return byteArrayOutputStream.toByteArray();
    }
    finally {
      gz = null;
      byteArrayOutputStream = null;
    }
  }

  /**
   * ControlRecord データを生成します。
   *
   * @return ControlRecordデータ
   */
  private StringBuffer createControlRecord() {
    // The client id and both client address fields are always sent empty.
    String clientId = "";
    String clientPip = "";
    String clientGip = "";
    StringBuffer sb = new StringBuffer();
    sb.append("<record name=\"control_record\" type=\"text\">\n");
    // A null appUser, appPassword, serverDefName or serverTransactionName is written as the text
    // null, because StringBuffer.append prints a null String that way. status is always sent as 1,
    // and the server's reply replaces it in controlRecord.
    sb     .append("<field name=\"clientid\" value=\"")             
      .append(clientId).append("\"/>\n")
      .append("<field name=\"clientpip\" value=\"")            
      .append(clientPip).append("\"/>\n")
      .append("<field name=\"clientgip\" value=\"")            
      .append(clientGip).append("\"/>\n")
      .append("<field name=\"webserverip\" value=\"\"/>\n")     
      .append("<field name=\"projectid\" value=\"\"/>\n")       
      .append("<field name=\"connectionpoolid\" value=\"\"/>\n")
      .append("<field name=\"connectionid\" value=\"\"/>\n")    
      .append("<field name=\"repositoryupdatetime\" value=\"\"/>\n")
      .append("<field name=\"server\" value=\"")               
        .append(serverDefName).append("\"/>\n")
      .append("<field name=\"servertran\" value=\"")           
        .append(serverTransactionName).append("\"/>\n")
      .append("<field name=\"status\" value=\"1\"/>\n")        
      .append("<field name=\"message\" value=\"\"/>\n")        
      .append("<field name=\"detailmessage\" value=\"\"/>\n")  
      .append("<field name=\"exceptionmessage\" value=\"\"/>\n")
      .append("<field name=\"dbcode\" value=\"\"/>\n")         
      .append("<field name=\"dbstatus\" value=\"\"/>\n")       
      .append("<field name=\"dbmessage\" value=\"\"/>\n")      
      .append("<field name=\"updatetargetcount\" value=\"\"/>\n")
      .append("<field name=\"dbaccesscount\" value=\"\"/>\n")
      .append("<field name=\"updateerrorrow\" value=\"\"/>\n")
      .append("<field name=\"errorprogram\" value=\"\"/>\n")
      .append("<field name=\"errorclass\" value=\"\"/>\n")
      .append("<field name=\"appgroup\" value=\"\"/>\n")
      .append("<field name=\"appuser\"").append(" value=\"")
        .append(appUser).append("\"/>\n")
      .append("<field name=\"apppassword\"").append(" value=\"")
        .append(appPassword).append("\"/>\n")
      .append("<field name=\"appauthority\" value=\"\"/>\n")
      .append("<field name=\"currentdatacount\" value=\"\"/>\n")
      .append("<field name=\"clientparameter\" value=\"\"/>\n") 
      .append("<field name=\"serverparameter\" value=\"\"/>\n") 
      .append("<field name=\"appmenu\" value=\"\"/>\n") 
    ;
    sb.append("</record>\n");

    return sb;
  }

  /**
   * AP Server のトランザクションが正常に終了したかどうかを検査します。
   *
   * @return 正常に終了したかどうかの値
   */
  public boolean isSuccess() {
    // Success means the parsed status field is exactly the string 1; a missing status, including
    // before any request, gives false.
    return controlRecord.get("status") != null 
      && controlRecord.get("status").equals("1");
  }

  /**
   * AP Server のレスポンスデータを返します。
   *
   * @return response データ
   */
  public BufferedReader getResponse() { return response; }

  /**
   * ログインIdをセットします。
   * JUnit テスト時用です。
   *
   * @param loginId ログインId
   */
  public static void setLoginId(String loginId) {
    // Replaces the shared login id for every later request on any instance. If it is never set,
    // request reads it once from the policy's auth and keeps it.
    Transaction11.loginId = loginId;
    Log.log(Level.INFO,
      "Transaction11 mode is JUnit Test Mode.", null);
  }

  public static String getAppPassword() {
    return appPassword;
  }
  public static void setAppPassword(String appPassword) {
    Transaction11.appPassword = appPassword;
  }

  public static String getAppUser() {
    return appUser;
  }
  public static void setAppUser(String appUser) {
    Transaction11.appUser = appUser;
  }
}
