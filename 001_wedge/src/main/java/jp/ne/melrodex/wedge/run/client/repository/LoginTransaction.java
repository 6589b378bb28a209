package jp.ne.melrodex.wedge.run.client.repository;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.exception.ErrorCodeException;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

/**
 * <p>リポジトリへのデータ取得(ログイン)</p>
 */
public class LoginTransaction extends AbstractTransaction {
  /** ログインID */
  private String loginid = "";
  /** パスワード */
  private String password = "";

  private BufferedReader reader = null;
  private Element userElement = null;

  private Element topElement = null;

  /**
   * <p>コンストラクタ</p>
   *
   * @param conf RunClientConf
   * @param isZipped boolean
   */
  public LoginTransaction(RunClientConf conf, boolean isZipped) {
    // Login always talks to the servlet in net mode with an empty repository path.
    this("", conf.getRepositoryServletPath(), "net", isZipped);
  }

  /**
   * <p>コンストラクタ</p>
   *
   * @param repositoryPath String
   * @param servletPath String
   * @param repositoryMode String
   * @param isZipped boolean
   */
  public LoginTransaction(String repositoryPath, String servletPath, String repositoryMode, boolean isZipped) {
    super(repositoryPath, servletPath, repositoryMode, isZipped);
  }

  /**
   * <p>ログイン情報設定</p>
   *
   * @param loginid String
   * @param password String
   */
  public void setLoginInfo(String loginid, String password) {
    this.loginid = loginid;
    this.password = password;
  }

  /**
   * <p>サーバーからのデータ生成(JDBC用情報)</p>
   *
   * @param buff StringBuffer
   */
  public void getInputRecord(StringBuffer buff) {
    try {
      buff.append("<record name=\"CS_LOGIN_USER\" type=\"text\">\n");
      buff.append("<field name=\"LOGIN_USER\" value=\"");
      // The login id is escaped because it is placed inside a double-quoted XML attribute; for
      // example a"b becomes a&quot;b.
      buff.append(escapeAttribute(this.loginid));
      buff.append("\"/>\n");
      buff.append("<field name=\"LOGIN_PASSWORD\" value=\"");
      // The password is passed through WedgeLibrary.getPassword rather than sent as entered. If
      // that throws NoSuchAlgorithmException, the error is logged and the record is left unclosed.
      buff.append(WedgeLibrary.getPassword(this.password));
      buff.append("\"/>\n");
      buff.append("</record>\n");
    } catch (NoSuchAlgorithmException e) {
      Managers.getLog().writeError("WEE0001",1,e);
    }
  }

  /**
   * Returns null for null input, which is appended as the text "null".
   */
  private static String escapeAttribute(String value) {
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * <p>トランザクションサーバーサイドのXML取得定数値返却(JDBC用情報)</p>
   *
   * @return String リクエストするxml
   */
  public String getServerXml() {
    return "WEDGE_XM_LOGIN";
  }

  /**
   * <p>トランザクションサーバーサイドのトランザクション取得定数値返却(JDBC用情報)</p>
   *
   * @return String リクエストするトランザクション
   */
  public String getServerTransaction() {
    return "SELECT_XM_LOGIN";
  }

  /**
   * <p>リソースクリア(JDBC用情報)</p>
   */
  public void clear() {
  }

  /**
   * <p>リソース名取得</p>
   *
   * @return String リソース名(loginid)
   */
  public String getName() {
    // The login id doubles as the resource name when the transaction reads from a packaged
    // resource.
    return this.loginid;
  }

  /**
   * <p>送信するデータ(JDBC用情報)の前準備</p>
   *
   * @throws UnsupportedEncodingException
   * @return BufferedReader テキストデータ
   */
  public BufferedReader getReader() throws UnsupportedEncodingException {
    return reader;
  }

  /**
   * <p>text形式の解析ローカル用コネクト結果読み込み(JDBC用情報)</p>
   *
   * @param body InputStream
   * @param size int
   * @throws IOException
   */
  public void parseTxtData(InputStream body, int size) throws IOException {
  }

  /**
   * <p>xml形式の解析サーバー用コネクト結果読み込み(JDBC用情報)</p>
   *
   * @param body InputStream
   * @param size int
   * @throws IOException
   */
  public void parseXmlData(InputStream body, int size) throws IOException {
    try {
      // The response body is expected to be gzip-compressed XML, because xml format is passed
      // through without being decompressed first.
      String reps = unzip(body);

      Parser parser = new Parser();
      this.topElement = parser.parse(reps);

      this.userElement = this.topElement.matchElement("./record[@name=\"CS_LOGIN_ID\"]");
    } catch (Exception e) {
      // Any failure while decompressing or parsing is reported as REE0008, with the cause
      // attached.
      throw new ErrorCodeException("REE0008", new String[]{""}, e);
    }
  }

  /**
   * <p>ログインが完了したかのチェック</p>
   *
   * @return boolean true:ログイン完了
   */
  public boolean isLoginDone() {
    // Login counts as done only when a CS_LOGIN_ID record exists and its ID field is non-empty.
    if (this.userElement == null) {
      return false;
    }
    String id = this.userElement.matchProperty("./field[@name=\"ID\"]", "value");
    if (id == null || id.equals("")) {
      return false;
    }
    return true;
  }

  /**
   * <p>ログインユーザ名を返却</p>
   *
   * @return String 論理名
   */
  public String getLoginUserName() {
    if (this.userElement != null) {
      return this.userElement.matchProperty("./field[@name=\"LOGICAL_NAME\"]", "value");
    } else {
      return "";
    }
  }

  /**
   * <p>ログインユーザの有効期限を返却</p>
   *
   * @return String 有効期限
   */
  public String getUserTermvalidity() {
    if (this.userElement != null) {
      return this.userElement.matchProperty("./field[@name=\"TERMVALIDITY\"]", "value");
    } else {
      return "";
    }
  }

  /**
   * <p>デスクトップのリストを取得</p>
   *
   * @return ElementList
   */
  public ElementList getDesktops() {
    // Valid only after a successful parseXmlData; before that topElement is null and this call
    // throws.
    return this.topElement.match("./record[@name=\"CS_DESKTOP_H\"]");
  }

  /**
   * <p>デスクトップの物理名を取得</p>
   *
   * @param el Element
   * @return String 物理名
   */
  public String getDesktopPName(Element el) {
    // Throws if the element has no PHYSICAL_NAME field, since the match result is not
    // null-checked.
    return el.matchElement("./field[@name=\"PHYSICAL_NAME\"]").getProperty("value");
  }

  /**
   * <p>デスクトップの論理名を取得</p>
   *
   * @param el Element
   * @return String 論理名
   */
  public String getDesktopLName(Element el) {
    return el.matchElement("./field[@name=\"LOGICAL_NAME\"]").getProperty("value");
  }

  /**
   * <p>リソース解放</p>
   */
  public void terminate() {
    // This override does not call clear. Both parsed trees are released and nulled, so the getters
    // return empty or null afterwards.
    if (this.topElement != null) {
      this.topElement.terminate();
      this.topElement = null;
    }
    if (this.userElement != null) {
      this.userElement.terminate();
      this.userElement = null;
    }
  }
}
