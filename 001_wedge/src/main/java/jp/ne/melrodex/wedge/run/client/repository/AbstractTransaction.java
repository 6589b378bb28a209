/*
 * Runs one request/response exchange for a repository transaction, either by reading a resource
 * bundled with the client or by posting to a servlet and parsing its reply. executeTransaction
 * picks the route from repositoryMode and isZipped. On the servlet route the same URLConnection is
 * used twice: executePutToServer builds an XML client_data document, gzips it and writes it, then
 * executeGetFromServer reads the reply and hands it to the subclass's parseXmlData or
 * parseTxtData. The shared ControlRecord carries the outgoing header fields, and its status after
 * parsing is the value returned. Writing to the debug writer, when FrameExecuter supplies one,
 * produces a timestamped XML-like trace of each step.
 */
package jp.ne.melrodex.wedge.run.client.repository;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.exception.ErrorCodeException;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;

/**
 * <p>トランザクション実行に関する処理を抽象します。</p>
 */
public abstract class AbstractTransaction implements TransactionInterface {
  
  /**
   * Initial capacity of the StringBuffer in exportPutData; the buffer grows past it when the input
   * record is larger.
   */
  private static final int STRING_BUFFER_SIZE = 1024;
  
  /** jarファイルパス */
  private String repositoryPath = null;
  /** サーバーアドレス */
  private String servletPath = null;
  /** リポジトリアクセスモード */
  private String repositoryMode = null;
  /** レスポンス結果OK */
  public static final String OK = "1";
  /** レスポンス結果ERROR */
  public static final String ERROR = "2";
  /** repositoryMode不正 */
  public static final String MODE_ERROR = "-1";
  /** 圧縮フラグ */
  private boolean isZipped = false;
  /** ControlRecord */
  private ControlRecord controlRecord = null;
  
  /**ログイン情報*/
  protected String loginId = "dummy";
  /**CHARSET*/
  protected static final String CHARSET = "UTF8";

  /**
   * Set to System.currentTimeMillis() at the start of each executeTransaction call; protected so
   * subclasses can read it.
   */
  protected long start = 0;

  public boolean isPrint = false;

  /**
   * <p>コンストラクタ</p>
   * @param repositoryPath String リポジトリjarパス
   * @param servletPath String サーバーアドレス
   * @param repositoryMode String リポジトリアクセスモード
   */
  public AbstractTransaction(String repositoryPath,String servletPath, String repositoryMode, boolean isZipped) {
    // One ControlRecord per instance, reused across the put and the get, so a transaction object
    // holds the state of its latest exchange.
    controlRecord = new ControlRecord();
    this.repositoryPath = repositoryPath;
    this.servletPath = servletPath;
    this.repositoryMode = repositoryMode;
    this.isZipped = isZipped;
  }

  /**
   * <p>送信するデータ(JDBC用情報)の前準備</p>
   * @throws UnsupportedEncodingException
   * @return BufferedReader テキストデータ
   */
  public abstract BufferedReader getReader() throws UnsupportedEncodingException;
  
  /**
   * <p>リソース解放</p>
   */
  public void terminate() {
    // Subclasses that override terminate, as LoginTransaction does, skip this call to clear unless
    // they make it themselves.
    clear();
  }
  
  /**
   * <p>リソース解放の為の内部インターフェース</p>
   */
  public abstract void clear();

  /**
   * <p>トランザクション実行</p>
   * @throws Exception
   * @return String 処理結果
   */
  public String executeTransaction() throws Exception {
    // Only used as the message argument of the warning logged when RTE mode has no zipped resource
    // to read.
    Object[] args = new Object[]{this.repositoryMode};
    start = System.currentTimeMillis();
    // Mode names are matched case-insensitively; an unrecognised mode returns MODE_ERROR ("-1")
    // without any I/O.
    if (this.repositoryMode.equalsIgnoreCase("RTE")) {
      if (isZipped) {
        return executeResource();
      } else {
        Managers.getLog().write(
                            Level.WARNING, WedgeMessage.getCommonMessage("CMN0002", args));
        return executeServlet();
      }
    } else if(this.repositoryMode.equalsIgnoreCase("net")) {
      return executeServlet();
    } else if(this.repositoryMode.equalsIgnoreCase("both") || this.repositoryMode.equalsIgnoreCase("local")) {
      String result = ERROR;
      if (isZipped) {
        result = executeResource();
      }
      if (!result.equals(OK)) {
        result = executeServlet();
      }
      return result;
    } else {
      return MODE_ERROR;
    }
  }
  
  /**
   * <p>{@link ControlRecord}取得</p>
   * @return ControlRecord
   */
  public ControlRecord getControlRecord() {
    return this.controlRecord;
  }
  
  /**
   * <p>xml形式のコネクト結果読み込み共通処理</p>
   * @param body InputStream
   * @param size int
   * @throws IOException
   */
  public abstract void parseXmlData(InputStream body, int size) throws IOException;

  /**
   * <p>text形式のコネクト結果読み込み共通処理</p>
   * @param body InputStream
   * @param size int
   * @throws IOException
   */
  public abstract void parseTxtData(InputStream body, int size) throws IOException;
  
  /*
   * サーブレットからデータを取得する
   */
  private String executeServlet()
      throws Exception {
    // Output and input are both enabled because the request body is written and the reply is then
    // read on this one connection.
    URLConnection conn = (new URL(this.servletPath)).openConnection();
    conn.setUseCaches(false);
    conn.setDoOutput(true);
    conn.setDoInput(true);

    String result = null;
    result = executePutToServer(conn);
    // executePutToServer returns OK or throws, so in practice the get step always follows a put
    // that did not throw.
    if (!result.equals(AbstractTransaction.OK)) {
      return result;
    } else {
      result = executeGetFromServer(conn);
      if (!result.equals(AbstractTransaction.OK)) {
        return result;
      }
    }
    return result;
  }

  /**
   * <p>サーバーへのデータPUT処理</p>
   * @param url URLConnection
   * @throws Exception
   * @return String 処理結果
   */
  protected String executePutToServer(URLConnection url)
  throws Exception {
    String result = OK;
    try {
      // The payload is the UTF8 XML from exportPutData, compressed by ZipLibrary.zip before
      // sending.
      byte[] data = ZipLibrary.zip(this.exportPutData());

      if (loginId != null) {
        url.setRequestProperty("LoginID", loginId);
      }
      url.setRequestProperty("Content-type", "application/octet-stream");

      // アプレットかつHTTPSかつJava1.3の場合のみ、content-lengthはセットしない。
      if (!(WedgeLibrary.isApplet() && url.getURL().getProtocol().equals("https")
          && WedgeLibrary.getJavaSpecificationVersion() == 1.3)) {
        // The length sent is that of the compressed bytes, not of the XML text.
        url.setRequestProperty("Content-length", "" + data.length);
      }

      // Closing the output stream finishes the request body before executeGetFromServer asks the
      // same connection for its input.
      DataOutputStream out = new DataOutputStream(url.getOutputStream());
      out.write(data);
      out.flush();
      out.close();
      return result;
    } catch (Exception e) {
      // Any failure, including from exportPutData or zipping, is rethrown as ACE0010 with the URL
      // as the message argument.
      throw new ErrorCodeException(
                                   "ACE0010",
                                   new String[] {url.getURL().toString()},
                                   e);
    }
  }

  /**
   * <p>送信するデータの前準備</p>
   * @throws UnknownHostException,UnsupportedEncodingException
   */
  protected byte[] exportPutData()
  throws UnknownHostException, UnsupportedEncodingException {
    String server = getServerXml();
    String transaction = getServerTransaction();

    InetAddress ia = java.net.InetAddress.getLocalHost();
    // Slot 1 of the control record receives the local host's IP address and slot 6 a fixed tool
    // label; the server and transaction names come from the subclass.
    this.controlRecord.setElementAt(ia.getHostAddress(), 1);
    this.controlRecord.setElementAt("WedgeTool2", 6);
    this.controlRecord.setServer(server);
    this.controlRecord.setTransaction(transaction);
    this.controlRecord.setStatus(AbstractTransaction.OK);
    StringBuffer sb = new StringBuffer(STRING_BUFFER_SIZE);
    sb.append("<client_data>").append("\n");
    this.controlRecord.getXml(sb);
    sb.append("\n");
    this.getInputRecord(sb);
    sb.append("</client_data>").append("\n");
    // The envelope is client_data, then the control record XML, then the subclass's input record,
    // encoded with CHARSET.
    return sb.toString().getBytes(CHARSET);
  }

  /**
   * <p>サーバーからのデータGET処理</p>
   * @param urlConnection URLConnection
   * @throws ErrorCodeException
   * @return String 処理結果
   */
  protected String executeGetFromServer(URLConnection urlConnection) throws IOException {
    String status = OK;
    DataInputStream in = null;
    // Wrapped in an array because ErrorCodeException takes message arguments as a String array.
    String[] url = new String[] {urlConnection.getURL().toString()};
    PrintWriter out = FrameExecuter.getDebugWriter();
    if (out != null) {
      out.println("<server-access start-timemills=\""+System.currentTimeMillis()+"\">");
    }

    in = new DataInputStream(urlConnection.getInputStream());

    // getContentLength returns -1 when the reply has no length header, so such replies are
    // rejected with ACE0013 just like empty ones.
    int contentLength = urlConnection.getContentLength();
    if (contentLength <= 0) {
      throw new ErrorCodeException("ACE0013",url);
    } else if (contentLength == 0) {
      String redirectMessage = urlConnection.getHeaderField("LoginCheck");
      if (redirectMessage == null) {
        throw new ErrorCodeException("ACE0014",url);
      } else if (redirectMessage.equals("false")) {
        String message = WedgeMessage.getToolClientMessage("LIC0005");
        throw new ErrorCodeException("LIC0005", message,null);
      } else if (redirectMessage.equals("null")) {
        throw new ErrorCodeException("ACE0006",url);
      }
    }

    if (out != null) {
      out.println("<read end-timemills=\""+System.currentTimeMillis()+"\" />");
    }

    // 業務サーバーからXMLレコード受信
    if (out != null) {
      out.println("<parse start-timemills=\""+System.currentTimeMillis()+"\">");
    }

    // A missing header is treated as xml; a value other than "xml" or "text" skips parsing,
    // leaving the control record status as set before sending.
    String format = urlConnection.getHeaderField("repository-format");

    if (out != null) {
      out.print("<recieve-server content-length=\""+contentLength+"\"");
      out.println(" repository-format=\""+format+"\" />");
    }

    if (format == null || format.equals("xml")) {
      this.parseXmlData(in, contentLength);
    } else {
      if (format.equals("text")) {
        // The text format is gzip-wrapped here, while contentLength still gives the compressed
        // size from the header.
        this.parseTxtData(new GZIPInputStream(in), contentLength);
      }
    }

    if (out != null) {
      out.println("<end timemills=\""+System.currentTimeMillis()+"\" />");
      out.println("</parse>");
    }

    status = this.controlRecord.getStatus();

    if (in != null) {
      try {
        in.close();
      } catch (IOException e) {
        // A failure on close turns the result into ERROR, because the return below reads the
        // status again.
        this.controlRecord.setStatus(AbstractTransaction.ERROR);
        this.controlRecord.setMessage(e.getMessage());
        e.printStackTrace();
      }
      in = null;
    }

    if (out != null) {
      out.println("<end timemills=\""+System.currentTimeMillis()+"\" />");
      out.println("</server-access>");
    }

    return this.controlRecord.getStatus();
  }

  /*
   * jarファイルからデータを取得する
   */
  private String executeResource() throws IOException {
    PrintWriter out = FrameExecuter.getDebugWriter();
    if (out != null) {
      out.println("<resource-read start=\""+System.currentTimeMillis()+"\">");
    }
    String result = OK;
    try {
      URL url = null;
      // getName comes from the subclass; for LoginTransaction it is the login id.
      url = getResource(getName());
      if (url == null) {
        return ERROR;
      }
      // readResource either returns OK or throws, so ERROR from this method only means the
      // resource was not found.
      return readResource(url);
    } finally {
      if (out != null) {
        out.println("<end timemills=\""+System.currentTimeMillis()+"\" />");
        out.println("</resource-read>");
      }
    }
  }

  /*
   * 読み込み共通処理
   */
  private String readResource(URL url) throws  IOException {
    PrintWriter out = FrameExecuter.getDebugWriter();
    if (out != null) {
      out.println("<parse start=\""+System.currentTimeMillis()+"\">");
    }
    String result = OK;
    URLConnection urls = url.openConnection();
    urls.connect();

    // Unlike the servlet text path, the resource stream is passed unwrapped, and its content
    // length may be -1 when unknown.
    this.parseTxtData(urls.getInputStream(), urls.getContentLength());

    if (out != null) {
      out.println("<end timemills=\""+System.currentTimeMillis()+"\" />");
      out.println("</parse>");
    }
    return result;
  }
  
  public void setLoginId(String loginId) {
    this.loginId = loginId;
  }
  
  /**
   *<p>jarファイルからURLをget。</p>
   */
  private URL getResource(String name) {
    String path = null;
    if (this.repositoryPath == null) {
      // With no repository path the name is looked up from the root, for example "abc" becomes
      // "/abc".
      path = "/" + name;
    } else {
      // No separator is inserted, so a path "repo/" and name "abc" give "repo/abc"; an empty path
      // leaves just the name.
      path = this.repositoryPath+name;
    }
    return WedgeLibrary.getResource(path);
  }
  
  /**
   * Writes every record whose name attribute equals recordName as a line "record=NAME" followed by
   * one line per child field value, so a record with fields a and b yields "record=R\na\nb\n".
   */
  public static void writeElementText(ByteArrayOutputStream os, Element top, String recordName)
      throws Throwable {
    ElementList es = top.match("./record[@name=\"" + recordName + "\"]");

    byte[] data = new String("record=" + recordName + "\n").getBytes();

    Iterator iter = es.iterator();
    while (iter.hasNext()) {
      os.write(data);
      Element record = (Element) iter.next();
      Element[] fields = record.getChilds();
      int count = fields.length;
      for (int n = 0; n < count; n++) {
        String value = fields[n].getProperty("value");
        // Values are encoded with the platform default charset, not CHARSET, and a missing value
        // attribute is written as the text "null".
        os.write((value + "\n").getBytes());
      }
    }
  }

  /**
   * Reads the whole gzip stream into memory in 128 KB chunks and decodes the result as UTF8.
   */
  public static String unzip(InputStream is)
      throws IOException {
    DataInputStream in = new DataInputStream(new GZIPInputStream(is));
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buffer = new byte[128 * 1024];
    int count = 0;
    while ((count = in.read(buffer)) != -1) {
      baos.write(buffer, 0, count);
    }
    return new String(baos.toByteArray(), CHARSET);
  }
 
}
