/*
 * Modal-capable list dialog that offers the given item strings with all of them selected at first.
 * OK hides the dialog and keeps the selection. Cancel clears the selection before hiding, so after
 * the dialog closes getSelectedIndices returns an empty array. A caller can treat that empty
 * result the same as cancelling.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * DB/D WDGジェネレーションのテーブル出力選択用ダイアログ。
 */
public class SelectDialog
  extends JDialog
{
  JPanel panel1 = new JPanel();
  JScrollPane selectPane  = new JScrollPane();
  JList selectList;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  String[] items;
  JButton okButton = new JButton();
  JButton cancelButton = new JButton ();

  /**
   * コンストラクタ。
   * @param owner 
   * @param title 
   * @param modal boolean
   * @param item String[]
   */
  public SelectDialog ( Frame owner, String title
                        , boolean modal , String[] item )
  {
    super ( owner, title, modal );
    // Must be set before jbInit, which builds the list from it.
    items = item;
    try
    {
      jbInit();
      pack();
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
  }

  /**
   * コンストラクタ。
   */
  public SelectDialog()
  {
    // No owner, not modal, and no items.
    this ( null, "", false , new String[0] );
  }

  /**
   * 画面を構築します（初期状態では全項目を選択）。
   * @throws Exception 
   */
  void jbInit() throws Exception
  {
    this.getContentPane().setLayout ( gridBagLayout1 );
    // The padding of 270 by 450 gives the null-layout panel its size.
    this.getContentPane()
      .add ( panel1
            , new GridBagConstraints ( 0, 0, 1, 1
                                      , 1.0, 1.0
                                      , GridBagConstraints.CENTER
                                      , GridBagConstraints.BOTH
                                      , new Insets ( 0, 0, 0, 0 )
                                      , 270, 450 ) );
    panel1.setLayout ( null );
    panel1.add ( selectPane, null );
    panel1.setSize ( new Dimension ( 260, 450 ) );
    panel1.add ( okButton, null );
    panel1.add ( cancelButton, null );
    selectList = new JList ( items );
    // Selects every row, indices 0 to length - 1. For three items, for example, the initial result
    // is {0, 1, 2}.
    selectList.addSelectionInterval ( 0, items.length - 1 );
    selectPane.setBounds ( new Rectangle ( 10, 10, 250, 400 ) );
    selectPane.getViewport().add ( selectList, null );
    okButton.setText ( "OK" );
    okButton.setBounds ( new Rectangle ( 120, 420, 60, 21 ) );
    okButton.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent ae )
      {
        okButton_actionPerformed ( ae );
      }
    } );

    cancelButton.setText ( "取消" );
    cancelButton.setBounds ( new Rectangle ( 190, 420, 60, 21 ) );

    cancelButton.addActionListener ( new ActionListener() {
      public void actionPerformed ( ActionEvent ae )
      {
        cancelButton_actionPerformed ( ae );
      }
    } );
  }

  /**
   * 選択インデックスを取得します。
   * @return int[]
   */
  public int[] getSelectedIndices()
  {
    // Returns indices into the items array in ascending order. The result is empty after Cancel.
    return selectList.getSelectedIndices();
  }

  /**
   * OKボタンアクション。
   * @param ae ActionEvent
   */
  void okButton_actionPerformed ( ActionEvent ae )
  {
    this.hide();
  }

  /**
   * Cancelボタンアクション（選択を解除して閉じる）。
   * @param ae ActionEvent
   */
  void cancelButton_actionPerformed ( ActionEvent ae )
  {
    // The selection is cleared before hiding, so a caller woken by a modal show() already sees the
    // empty selection.
    selectList.clearSelection();
    this.hide();
  }
}
