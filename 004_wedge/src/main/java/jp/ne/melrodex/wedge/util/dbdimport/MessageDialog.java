/*
 * Shows a fixed-size dialog that lists messages in a three-column table: table name, column name
 * and message. The constructor stores the row array and then calls jbInit, which loads it into the
 * model. OK only hides the dialog.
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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * メッセージダイアログ（DB/D WDG生成用）。
 */
public class MessageDialog
  extends JDialog
{
  private JPanel panel1 = new JPanel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Starts with 0 rows and 3 columns; jbInit replaces the data and the headers.
   */
  private DefaultTableModel tableModel = new DefaultTableModel (0 , 3 );
  private JTable messageTable = new JTable ( tableModel );
  private String[][] message;
  private JButton okButton = new JButton();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();


  /**
   * コンストラクタ。
   * @param owner
   * @param title
   * @param m
   * @param modal
   */
  public MessageDialog(
    Frame owner,
    String title,
    boolean modal,
    String[][] m)
  {
    super ( owner, title, modal );
    try
    {
      message = m;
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
  public MessageDialog()
  {
    // An empty array gives a dialog with headers only.
    this ( null, "", false, new String[ 0 ][ 0 ] );
  }

  private void jbInit ()
    throws Exception
  {
    panel1.setLayout ( null );
    this.getContentPane().setLayout ( gridBagLayout1 );
    this.setResizable ( false );
    okButton.setText ( "OK" );

    jScrollPane1.setBounds ( new Rectangle ( 10, 10, 820, 500 ) );
    okButton.setBounds ( new Rectangle ( 720, 520, 80, 20 ) );

    String header[] = { "表名", "列名", "メッセージ" };

    // Each inner array is one row, read in header order.
    tableModel.setDataVector ( message, header );

    // The widths are set after setDataVector because that call makes the JTable rebuild its
    // columns, which would discard widths set earlier. 200 + 200 + 400 = 800 fits inside the
    // 820-wide scroll pane.
    TableColumnModel tableModel = messageTable.getColumnModel();
    tableModel.getColumn ( 0 ).setPreferredWidth ( 200 );
    tableModel.getColumn ( 1 ).setPreferredWidth ( 200 );
    tableModel.getColumn ( 2 ).setPreferredWidth ( 400 );

    // The padding of 840 by 550 sizes the null-layout panel so it covers the scroll pane and
    // button bounds.
    this.getContentPane().add ( panel1,
                                new GridBagConstraints ( 0, 0, 1, 1, 1.0, 1.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.
                                                         BOTH,
                                                         new Insets ( 0, 0, 0, 0 ),
                                                         840, 550 ) );
    panel1.add ( jScrollPane1, null );
    jScrollPane1.getViewport().add ( messageTable, null );
    panel1.add ( okButton, null );

    okButton.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent ae )
      {
        okButton_actionPerformed ( ae );
      }
    } );
  }

  private void okButton_actionPerformed ( ActionEvent ae )
  {
    this.hide();
  }
}
