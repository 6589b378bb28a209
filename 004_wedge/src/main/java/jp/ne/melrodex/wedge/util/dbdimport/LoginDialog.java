/*
 * Collects JDBC connection settings for a database import: driver class, URL, import method, user
 * name and password. jbInit lays out absolutely positioned widgets and wires the listeners.
 * Choosing a driver fills the URL box from that driver's template field. OK copies the edited URL
 * back into the same field, sets status to 0 and hides the dialog; Cancel sets -1 and hides it.
 * Callers show the dialog, then read getStatus and the getters, which return the live widget
 * contents.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * データベース接続へのログイン情報表示ダイアログ（DB/D WDG生成用）。
 */
public class LoginDialog
  extends JDialog
{
  /**
   * Import-method codes; they match the item order in processCombo, so a caller compares them with
   * getProcess().
   */
  public static int ORACLE_SYSTEM_TABLE = 0;
  public static int JAVA_DRIVER_META_DATA = 1;
  private JPanel panel1 = new JPanel();
  private JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel3 = new JLabel();
  private JLabel jLabel4 = new JLabel();
  private JLabel jLabel5 = new JLabel();
  private JComboBox driverCombo = new JComboBox();
  private JTextField urlText = new JTextField();
  private JComboBox processCombo = new JComboBox();
  private JTextField userNameText = new JTextField();
  private JPasswordField passwordText = new JPasswordField();
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * OK（=0）/Cancel（=−1）が入る（デフォルトは−1）。
   */
  private int status = -1;
  /**
   * Updated only by OK; the getters read the text fields directly, not these values.
   */
  private String userName = "";
  private String password = "";
  /**
   * Per-driver URL templates, indexed in the same order as driverCombo's items 0 to 3. OK
   * overwrites the selected driver's template, so re-selecting that driver later shows the edited
   * URL.
   */
  private String urlOracle = "jdbc:oracle:thin:@localhost:1521:ora816";
  private String urlODBC
    = "jdbc:odbc:ora816";
  private String urlPostgreSQL
    = "jdbc:postgresql://host_name/db_name?encoding=EUC_JP";
  private String urlOther
    = "jdbc:";

  /**
   * コンストラクタ。
   * @param owner
   * @param title
   * @param modal
   */
  public LoginDialog(
    Frame owner,
    String title,
    boolean modal)
  {
    // If jbInit throws, the trace is printed and a partly built dialog is still returned.
    super ( owner, title, modal );
    try
    {
      jbInit();
      pack();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * コンストラクタ。
   */
  public LoginDialog()
  {
    // Creates a dialog with no owner that is not modal.
    this ( null, "", false );
  }

  /**
   * Listeners are added before setSelectedIndex(0) at the end, so that call fires
   * driverCombo_actionPerformed and fills urlText with the Oracle template.
   */
  private void jbInit ()
    throws Exception
  {
    jLabel1.setText ( "ドライバー" );
    jLabel2.setText ( "接続文字列" );
    jLabel3.setText ( "処理方法" );
    jLabel4.setText ( "ユーザー名" );
    jLabel5.setText ( "パスワード" );
    okButton.setText ( "実行" );
    cancelButton.setText ( "取消" );
    driverCombo.addItem ( "oracle.jdbc.driver.OracleDriver" );
    driverCombo.addItem ( "sun.jdbc.odbc.JdbcOdbcDriver" );
    driverCombo.addItem ( "org.postgresql.Driver" );

    processCombo.addItem ( "ORACLE Syste Table" );
    processCombo.addItem ( "JAVA DriverMetaData" );

    userNameText.setText ( userName );
    passwordText.setText ( password );

    jLabel1.setBounds ( new Rectangle ( 10, 10, 60, 21 ) );
    jLabel2.setBounds ( new Rectangle ( 10, 50, 60, 21 ) );
    jLabel3.setBounds ( new Rectangle ( 10, 90, 65, 21 ) );
    jLabel4.setBounds ( new Rectangle ( 10, 130, 60, 21 ) );
    jLabel5.setBounds ( new Rectangle ( 10, 170, 60, 21 ) );
    // An editable combo lets the user type a driver class name that is not in the list.
    driverCombo.setEditable ( true );
    driverCombo.setBounds ( new Rectangle ( 80, 10, 300, 21 ) );
    urlText.setBounds ( new Rectangle ( 80, 50, 300, 21 ) );
    processCombo.setBounds ( new Rectangle ( 80, 90, 180, 21 ) );
    userNameText.setBounds ( new Rectangle ( 80, 130, 100, 21 ) );
    passwordText.setBounds ( new Rectangle ( 80, 170, 100, 21 ) );
    okButton.setBounds ( new Rectangle ( 230, 210, 60, 21 ) );
    cancelButton.setBounds ( new Rectangle ( 300, 210, 60, 21 ) );
    // With a null layout the setBounds rectangles above fix each widget's position.
    panel1.setLayout ( null );
    panel1.add ( jLabel1, null );
    panel1.add ( jLabel2, null );
    panel1.add ( jLabel3, null );
    panel1.add ( jLabel4, null );
    panel1.add ( jLabel5, null );
    panel1.add ( driverCombo, null );
    panel1.add ( urlText, null );
    panel1.add ( cancelButton, null );
    panel1.add ( processCombo, null );
    panel1.add ( okButton, null );
    panel1.add ( passwordText, null );
    panel1.add ( userNameText, null );
    this.setResizable ( false );
    this.getContentPane().setLayout ( gridBagLayout1 );
    // Because the absolutely positioned children give the panel no preferred size, the internal
    // padding of 390 by 240 provides it.
    this.getContentPane().add ( panel1,
                                new GridBagConstraints ( 0, 0, 1, 1, 1.0, 1.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.
                                                         BOTH,
                                                         new Insets ( 0, 0, 0, 0 ),
                                                         390, 240 ) );

    driverCombo.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent ae )
      {
        driverCombo_actionPerformed ( ae );
      }
    } );

    okButton.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent ae )
      {
        okButton_actionPerformed ( ae );
      }
    } );
    cancelButton.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent ae )
      {
        cancelButton_actionPerformed ( ae );
      }
    } );

    driverCombo.setSelectedIndex ( 0 );
  }

  private void driverCombo_actionPerformed ( ActionEvent ae )
  {
    if ( ae.getSource() != driverCombo )
    {
      return;
    }
    // A typed driver name leaves the selected index at -1, so it is appended to the list. The
    // first name added this way becomes index 3, which picks the generic "jdbc:" template. Later
    // additions get indices above 3 and match no case, so the URL text is left as it is.
    if ( driverCombo.getSelectedIndex() < 0 )
    {
      driverCombo.addItem (
        ( String ) ( driverCombo.getEditor().getItem() ) );
    }
    switch ( driverCombo.getSelectedIndex() )
    {
    case 0:
      {
        urlText.setText ( urlOracle );
        break;
      }
    case 1:
      {
        urlText.setText ( urlODBC );
        break;
      }
    case 2:
      {
        urlText.setText ( urlPostgreSQL );
        break;
      }
    case 3:
      {
        urlText.setText ( urlOther );
        break;
      }
    }
  }

  private void okButton_actionPerformed ( ActionEvent ae )
  {
    userName = userNameText.getText();
    password = new String ( passwordText.getPassword() );
    // The index chooses which template receives the edited URL. Index 2 (PostgreSQL), for example,
    // replaces urlPostgreSQL.
    switch ( driverCombo.getSelectedIndex() )
    {
    case 0:
      {
        urlOracle = urlText.getText();
        break;
      }
    case 1:
      {
        urlODBC = urlText.getText();
        break;
      }
    case 2:
      {
        urlPostgreSQL = urlText.getText();
        break;
      }
    case 3:
      {
        urlOther = urlText.getText();
        break;
      }
    }
    // Closing the window by any other means leaves status at its last value.
    status = 0;
    this.hide();
  }

  private void cancelButton_actionPerformed ( ActionEvent ae )
  {
    status = -1;
    this.hide();
  }

  /**
   * ステータスを取得します（OK（=0）/Cancel（=−1））。
   * @return int
   */
  public int getStatus()
  {
    return status;
  }

  /**
   * ドライバを取得します。
   * @return String
   */
  public String getDriver()
  {
    // With an editable combo this can be text the user typed, not one of the listed class names.
    return ( String ) ( driverCombo.getSelectedItem() );
  }

  /**
   * 処理方法を取得します。
   * @return int
   */
  public int getProcess()
  {
    // Returns 0 or 1, matching ORACLE_SYSTEM_TABLE or JAVA_DRIVER_META_DATA.
    return processCombo.getSelectedIndex();
  }

  /**
   * 接続先URLを取得します。
   * @return String
   */
  public String getUrl()
  {
    return urlText.getText();
  }

  /**
   * ユーザー名を取得します。
   * @return String
   */
  public String getUserName()
  {
    return userNameText.getText();
  }

  /**
   * パスワードを取得します。
   * @return String
   */
  public String getPassword()
  {
    return new String ( passwordText.getPassword() );
  }

  /**
   * ドライバを設定します。
   * @param driver String
   */
  public void setDriver ( String driver )
  {
    // Picks the first item that matches case-insensitively. If none matches, the selection is
    // unchanged, and so is the URL. driver must not be null.
    for ( int i = 0; i < driverCombo.getItemCount(); i++ )
    {
      if ( driver.equalsIgnoreCase ( ( String ) ( driverCombo.getItemAt ( i ) ) ) )
      {
        driverCombo.setSelectedIndex ( i );
        return;
      }
    }
  }

  /**
   * URLを設定します。
   * @param url String
   */
  public void setUrl ( String url )
  {
    urlText.setText ( url );
  }

  /**
   * 処理方法を設定します。
   * @param process int
   */
  public void setProcess ( int process )
  {
    // JComboBox rejects an index below -1 or at or above the item count (2) with
    // IllegalArgumentException.
    processCombo.setSelectedIndex ( process );
  }

  /**
   * ユーザー名を設定します。
   * @param userName String
   */
  public void setUserName ( String userName )
  {
    userNameText.setText ( userName );
  }

  /**
   * パスワードを設定します。
   * @param password String
   */
  public void setPassword ( String password )
  {
    passwordText.setText ( password );
  }
}
