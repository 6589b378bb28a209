/*
 * Shows the user's name, a title and a drop-down of desktop names, and records which entry the
 * user confirms. The constructor stacks the components one per row in a GridBagLayout, packs the
 * dialog and centres it on screen. OK copies the combo box's selected index into selectIndex
 * before disposing the dialog. Cancel only disposes it, so the index stays at -1. getDesktopIndex
 * still works after terminate because the index is a plain int.
 */
package jp.ne.melrodex.wedge.run.client.attestation.frame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * 機能名：デスクトップ選択フレーム
 * 機能説明：利用するデスクトップを選択させるフレームです。
 */
public class SelectDesktopFrame extends JDialog {
    private JLabel labelUserName = null;
    private JLabel labelTitle = null;
    
    private JComboBox comboDesktops = null;
    
    /**
     * Stays -1 after Cancel, after the window is closed, or when nothing is selected as OK is
     * pressed.
     */
    private int selectIndex = -1;
    
    private JPanel panelUser = null;
    private JPanel panelAccount = null;
    private JPanel panelButton = null;
    
    private JButton buttonOK = null;
    private JButton buttonCancel = null;
    
    private ButtonHandler handler = null;

    /**
     * コンストラクター
     * @param userName ユーザ名
     * @param title 選択可能なタイトル名
     * @param desktops デスクトップリスト
     */
    public SelectDesktopFrame(String userName, String title, String[] desktops) {
        // One constraints object is reused for every component; setConstraints stores a copy, so
        // later changes to it affect only components added afterwards.
        GridBagLayout		gridBagLayout	= new GridBagLayout();
        GridBagConstraints	constraints		= new GridBagConstraints();
        
        getContentPane().setLayout(gridBagLayout);

        constraints.fill		= GridBagConstraints.HORIZONTAL;
        constraints.insets		= new Insets(5, 5, 5, 5);
        // REMAINDER ends the row after each component, so the label, title, combo box and button
        // bar each get their own row, stretched across by HORIZONTAL fill.
        constraints.gridwidth	= GridBagConstraints.REMAINDER;
        constraints.weightx		= 1.0D;

        // ユーザ名表示ラベルを作成
        Object[] reps = { userName };
        // The user name is passed as the replacement argument of the PERSON message.
        this.labelUserName = new JLabel(
            WedgeMessage.getRunClientMessage("PERSON", reps));
        // Style 0 is Font.PLAIN; the title uses the same style at size 18.
        this.labelUserName.setFont(new Font("dialog", 0, 14));
        
        gridBagLayout.setConstraints(this.labelUserName, constraints);
        getContentPane().add(this.labelUserName);

        // タイトル作成
        this.labelTitle = new JLabel(
            WedgeMessage.getRunClientMessage("SELECT_SYSTEM"));
        this.labelTitle.setFont(new Font("dialog", 0, 18));
        this.labelTitle.setHorizontalAlignment(SwingConstants.CENTER);
        
        gridBagLayout.setConstraints(this.labelTitle, constraints);
        getContentPane().add(this.labelTitle);

        // The wider 10-pixel margins reach only the combo box and button bar; both labels keep
        // their stored 5-pixel copies.
        constraints.insets = new Insets(10, 10, 10, 10);

        // コンポーネントを作成
        this.comboDesktops = new JComboBox(desktops);
        this.comboDesktops.setFont(new Font("dialog", 0, 14));
        // At 450 pixels plus 20 of insets, this is the widest preferred size set here, so with
        // short labels it decides the dialog width after pack().
        this.comboDesktops.setPreferredSize(new Dimension(450,30));

        gridBagLayout.setConstraints(this.comboDesktops, constraints);
        getContentPane().add(this.comboDesktops);

        // ボタンのコンポーネントを作成
        this.buttonOK = new JButton("OK");
        this.buttonOK.setDefaultCapable(true);
        this.buttonOK.setActionCommand("OK");
        
        this.buttonCancel = new JButton("Cancel");
        this.buttonCancel.setActionCommand("Cancel");
        
        // ボタンコンテナの作成、貼り付け
        this.panelButton = new JPanel();
        this.panelButton.setPreferredSize(new Dimension(400,50));
        this.panelButton.add(this.buttonOK);
        this.panelButton.add(this.buttonCancel);
        
        gridBagLayout.setConstraints(this.panelButton, constraints);
        getContentPane().add(this.panelButton);
        
        // イベントアクションクラスを作成
        handler = new ButtonHandler();
        
        // イベントアクション追加
        this.buttonOK.addActionListener(handler);
        this.buttonCancel.addActionListener(handler);

        // フレームサイズを調整
        pack();
        
        // 表示位置調整
        Dimension screenSize
            = Toolkit.getDefaultToolkit().getScreenSize();
        // If the packed size exceeds the screen it is clamped, so the centred origin becomes 0
        // instead of negative.
        Dimension displaySize  = this.getSize();

        if(displaySize.height > screenSize.height){
            displaySize.height = screenSize.height;
        }
        if(displaySize.width  > screenSize.width) {
            displaySize.width  = screenSize.width;
        }
       
        this.setLocation(
            (screenSize.width - displaySize.width) / 2,
            (screenSize.height - displaySize.height) / 2 );

        // 破棄
        screenSize = null;
        displaySize = null;
    }

    /**
     * 機能名：ボタンイベント
     * 機能説明：ボタンイベントのハンドリングを行います。
     */
    class ButtonHandler implements ActionListener {
        /**
         * 機能名：アクションイベント
         * 機能説明：イベントハンドリングを行います
         * @param e イベント
         */
        public void actionPerformed(ActionEvent e) {
            // With desktops {A, B, C} and B shown, OK stores 1, an index into the array passed to
            // the constructor.
            if (e.getActionCommand().equals("OK")) {
                // システムが選択
                selectIndex = comboDesktops.getSelectedIndex();    
            }
            
            // 画面を閉じる
            dispose();
        }
    }
    
    /**
     * 機能名：選択されたIndex
     * 機能説明：デスクトップ一覧から選択されたIndex値を返します。
     * @return デスクトップ一覧から選択されたIndex値を返します。
     */
    public int getDesktopIndex() {
        return selectIndex;
    }
   
    /**
     * 機能名：終了処理
     * 機能説明：リソースを開放します
     */
    public void terminate() {
        // Neither disposes the dialog nor resets selectIndex.
        this.labelUserName = null;
        this.labelTitle = null;
        this.comboDesktops = null;
        
        this.panelUser = null;
        this.panelAccount = null;
        this.panelButton = null;
        
        this.buttonOK = null;
        this.buttonCancel = null;

        this.handler = null;
    }
}
