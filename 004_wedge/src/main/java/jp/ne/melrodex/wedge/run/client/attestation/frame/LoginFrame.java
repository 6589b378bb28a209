/*
 * Collects a username and password in a small dialog and hands them back through getters. The
 * constructor stacks two labelled rows in a grid, puts an OK/Cancel bar below them, then packs and
 * centres the dialog. Both buttons share one inner handler. OK only hides the dialog. Cancel, like
 * closing the window, ends the JVM unless setIsApplet(true) was called first, in which case it
 * clears the flag that isEnabled reports.
 */
package jp.ne.melrodex.wedge.run.client.attestation.frame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 機能名：ログインフレーム
 * 機能説明：ログイン用アカウント情報を受け取るるフレームです。
 */
public class LoginFrame extends JDialog {
    /**
     * Decides what Cancel and window closing do; the default false makes them call System.exit(0),
     * so an embedding caller must set it before showing the dialog.
     */
    private boolean isApplet = false;

    private JLabel labelUserName = null;
    private JLabel labelPassword = null;
    
    JTextField textUserName = null;
    private JPasswordField textPassword = null;
    
    private JPanel panelUser = null;
    private JPanel panelPassword = null;
    private JPanel panelAccount = null;
    private JPanel panelButton = null;
    
    private JButton buttonOK = null;
    private JButton buttonCancel = null;
    
    private ButtonHandler handler = null;
    
    /**
     * Starts true and becomes false only on Cancel or window closing in applet mode; nothing sets
     * it back to true.
     */
    private boolean isEnable = true;
    
    /**
     * コンストラクター
     */
    public LoginFrame() {
        // 各種コンポーネントを作成
        labelUserName = new JLabel("Username: ");
        labelPassword = new JLabel("Password: ");
        textUserName = new JTextField();
        textPassword = new JPasswordField();
        
        // ラベルの大きさを設定
        labelUserName.setPreferredSize(new Dimension(80,22));
        // These preferred sizes (80-pixel labels, 170-pixel fields, 22-pixel rows) are what pack()
        // measures to size the dialog.
        labelPassword.setPreferredSize(new Dimension(80,22));
        textUserName.setPreferredSize(new Dimension(170,22));
        textPassword.setPreferredSize(new Dimension(170,22));        
        
        // コンテナを作成
        panelUser = new JPanel(new BorderLayout());
        panelPassword = new JPanel(new BorderLayout());
        
        // 各種コンポーネントをコンテナに貼り付け
        panelUser.add(labelUserName, BorderLayout.WEST);
        panelUser.add(textUserName, BorderLayout.CENTER);
        panelPassword.add(labelPassword, BorderLayout.WEST);
        panelPassword.add(textPassword, BorderLayout.CENTER);
        
        // ユーザー、パスワードを含むコンテナを作成
        panelAccount = new JPanel(new GridLayout(2, 1));
        
        // ユーザー、パスワードコンテナを貼り付け
        panelAccount.add(panelUser, 0);
        panelAccount.add(panelPassword, 1);
        
        // ログインパネルを貼り付け
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panelAccount, BorderLayout.CENTER);
        
        // ボタンのコンポーネントを作成
        buttonOK = new JButton("OK");
        // The constructor never calls setDefaultButton, so this alone does not make Enter press
        // OK.
        buttonOK.setDefaultCapable(true);
        buttonOK.setActionCommand("OK");
        
        buttonCancel = new JButton("Cancel");
        buttonCancel.setActionCommand("Cancel");
        
        // ボタンコンテナの作成、貼り付け
        panelButton = new JPanel();
        panelButton.add(buttonOK);
        panelButton.add(buttonCancel);
        
        getContentPane().add(panelButton, BorderLayout.SOUTH);
        
        // イベントアクションクラスを作成
        handler = new ButtonHandler();
        
        // イベントアクション追加
        buttonOK.addActionListener(handler);
        buttonCancel.addActionListener(handler);
        // Only the buttons get the focus listener, so input-method subsets are cleared when a
        // button, not a text field, gains focus.
        buttonOK.addFocusListener(handler);
        buttonCancel.addFocusListener(handler);

        // フレームの設定
        this.setTitle("Login");

        // フレームサイズを調整
        pack();
        
        // 表示位置調整
        Dimension screenSize
            = Toolkit.getDefaultToolkit().getScreenSize();
        // Read after pack(), so this is the laid-out size; clamping it to the screen keeps the
        // centring offsets below from going negative.
        Dimension displaySize  = this.getSize();

        if(displaySize.height > screenSize.height){
            displaySize.height = screenSize.height;
        }
        if(displaySize.width  > screenSize.width) {
            displaySize.width  = screenSize.width;
        }
       
        // For a 1024x768 screen and a 260x100 dialog this gives ((1024-260)/2, (768-100)/2) =
        // (382, 334).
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
    class ButtonHandler implements ActionListener, FocusListener {
        /**
         * 機能名：アクションイベント
         * 機能説明：イベントハンドリングを行います
         * @param e イベント
         */
        public void actionPerformed(ActionEvent e) {
            // Any command other than OK, which here can only be Cancel, counts as cancelling the
            // login.
            if (!e.getActionCommand().equals("OK")){
                if (!isApplet) {
                    // ログインキャンセルの場合は終了
                    dispose();
                    System.exit(0);
                } else {
                    // アプレットの場合は親に制御を戻す
                    isEnable = false;
                }
            }
            // Reached for OK and for applet-mode Cancel alike; the caller tells them apart through
            // isEnabled, since OK leaves the flag true.
            hide();
        }
        /**
         * 機能名：フォーカス取得イベント
         * 機能説明：入力文字サブセットの指定を解除します
         * @param e イベント
         */
        public void focusGained(FocusEvent e){
            // Passing null lets the input method accept any characters again.
            getInputContext().setCharacterSubsets(null);
        }
        /**
         * 機能名：フォーカス喪失イベント
         * 機能説明：何も行いません
         * @param e イベント
         */
        public void focusLost(FocusEvent e){
        }
    }
    
    /**
     * 機能名：ユーザ入力フォーカス設定
     * 機能説明：ログインフレーム上の初期フォーカスはユーザ名に設定します。
     */
    public void setFocusToUser() {
        // フォーカス設定
        SwingUtilities.invokeLater(
            new Thread(){
                // invokeLater only calls run() on the event dispatch thread; this Thread object is
                // used as a Runnable and is never started.
                public void run() {
                     textUserName.requestFocus();
                     // Selecting all the text lets a newly typed name replace the previous one.
                     textUserName.selectAll();
                }
            }
        );
    }
    
    /**
     * 機能名：ユーザ名取得
     * @return ユーザ名
     */
    public String getUsername() {
        return textUserName.getText();
    }
    
    /**
     * 機能名：パスワード取得
     * @return パスワード
     */
    public String getPassword() {
        return new String(textPassword.getPassword());
    }

    /**
     * 機能名：アプレット設定
     * 機能説明：該当の画面がアプレットではない場合、false
     * @param flag アプレットの場合はtrue
     */
    public void setIsApplet(boolean flag) {
        this.isApplet = flag;
    }
    
    /**
     * 機能名：実行可能判定
     * 機能説明：ログインフレーム上で実行可能な場合はtrueを返します。
     * @return 実行可能の場合はtrue、実行できない場合はfalseを返します。
     */
    public boolean isEnabled() {
        // Overrides Component.isEnabled, so it reports the login flag instead of the component's
        // enabled state.
        return this.isEnable;
    }
    
    /**
     * 機能名：終了処理
     * 機能説明：リソースを開放します
     */
    public void terminate() {
        // Only drops references, without disposing the dialog; getUsername, getPassword and
        // setFocusToUser throw NullPointerException after this call.
        handler = null;

        labelUserName = null;
        labelPassword = null;
        textUserName = null;
        textPassword = null;
        
        panelUser = null;
        panelPassword = null;
        panelAccount = null;
        
        buttonOK = null;
        buttonCancel = null;
        panelButton = null;
    }
    
    /**
     * 機能名：クローズイベント
     * 機能説明：ウインドウのクローズ時にウインドウクローズ処理を行います。
     */
    public void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (!isApplet) {
                // ログインキャンセルの場合は終了
                dispose();
                System.exit(0);
            } else {
                this.isEnable = false;
            }
        }
        // The superclass still gets every event, including a closing event in applet mode.
        super.processWindowEvent(e);
    }
}
