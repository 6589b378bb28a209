/*
 * Login dialog with user name and password fields and OK and Cancel buttons, centered on the
 * screen. One ButtonHandler serves both buttons. OK only hides the dialog. Cancel, or closing the
 * window, ends the JVM unless setIsApplet(true) was called first. In that case the dialog instead
 * clears the flag read by isEnabled and hides. Callers read getUsername and getPassword after the
 * dialog hides, then call terminate, which drops the component references.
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

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;

/**
 * LoginFrame 本クラスでは、資格チェック画面に利用される画面機能を提供します。
 */
public class LoginFrame extends JDialog {

    /** アプレットから実行されたかを保持するための変数 */
    private boolean isApplet = false;

    /** ラベルのユーザ名。 */
    private JLabel labelUserName = null;

    /** ラベルのパスワード。 */
    private JLabel labelPassword = null;

    /** ユーザ名フィールド。 */
    private JTextField textUserName = null;

    /** パスワードフィールド。 */
    private JPasswordField textPassword = null;

    /** ユーザ名フィールドのパネル */
    private JPanel panelUser = null;

    /** パスワードフィールドのパネル */
    private JPanel panelPassword = null;

    /** ユーザ名・パスワードフィールドのパネル */
    private JPanel panelAccount = null;

    /** ボタンのパネル */
    private JPanel panelButton = null;

    /** OKボタン */
    private JButton buttonOK = null;

    /** cancelボタン */
    private JButton buttonCancel = null;

    /** イベントハンドラ */
    private ButtonHandler handler = null;

    /** OK以外のボタンが押された場合に、資格チェックの処理を継続するためのフラグ。 */
    private boolean isEnable = true;

    /**
     * コンストラクタ
     */
    public LoginFrame() {
        super();

        // コンポーネントの生成
        labelUserName = new JLabel("Username: ");
        labelPassword = new JLabel("Password: ");
        textUserName = new JTextField();
        textPassword = new JPasswordField();

        // 大きさの設定
        labelUserName.setPreferredSize(new Dimension(80, 22));
        labelPassword.setPreferredSize(new Dimension(80, 22));
        textUserName.setPreferredSize(new Dimension(170, 22));
        textPassword.setPreferredSize(new Dimension(170, 22));

        // ユーザ名、パスワードフィールド用のパネルを作成.
        panelUser = new JPanel(new BorderLayout());
        panelPassword = new JPanel(new BorderLayout());

        // パネルにラベルとフィールドを配置
        panelUser.add(labelUserName, BorderLayout.WEST);
        panelUser.add(textUserName, BorderLayout.CENTER);

        panelPassword.add(labelPassword, BorderLayout.WEST);
        panelPassword.add(textPassword, BorderLayout.CENTER);

        // ユーザ名・パスワードフィールドのパネルをもう一つのパネルに配置
        panelAccount = new JPanel(new GridLayout(2, 1));
        // GridLayout(2, 1) stacks the user row above the password row, giving both the same
        // height.
        panelAccount.add(panelUser, 0);
        panelAccount.add(panelPassword, 1);

        // ダイアログのContentPaneに配置
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(panelAccount, BorderLayout.CENTER);

        // ボタン用のパネルの準備
        buttonOK = new JButton("OK");
        buttonOK.setDefaultCapable(true);
        // These action commands are what actionPerformed compares. Any command other than "OK" is
        // handled as a cancel.
        buttonOK.setActionCommand("OK");
        buttonCancel = new JButton("Cancel");
        buttonCancel.setActionCommand("Cancel");
        panelButton = new JPanel();
        panelButton.add(buttonOK);
        panelButton.add(buttonCancel);

        // ButtonPanelのDialogへの配置
        this.getContentPane().add(panelButton, BorderLayout.SOUTH);

        // ActionListener,FocusListenerの実装
        handler = new LoginFrame.ButtonHandler();
        buttonOK.addActionListener(handler);
        buttonCancel.addActionListener(handler);
        buttonOK.addFocusListener(handler);
        buttonCancel.addFocusListener(handler);

        // ダイアログの設定.
        this.setTitle("Login");
        // pack must run before getSize so that centering uses the real laid-out size.
        this.pack();

        // center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        // The size is clamped only for computing the location, so the offset never goes negative;
        // the dialog itself is not resized. Example: screen 1024x768, dialog 260x100, location
        // (382, 334).
        if(frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if(frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }

    /**
     * ボタンが押されたときのActionListenerの実装クラスです。
     */
    class ButtonHandler implements ActionListener, FocusListener {

        /**
         * ActionListener メソッドを実装
         * @param e
         */
        public void actionPerformed(ActionEvent e) {
            // Anything but "OK" counts as cancel. Outside applet mode this stops the whole JVM; in
            // applet mode it only clears isEnable.
            if(e.getActionCommand().equals("OK") == false) {
                if(isApplet == false) {
                    LoginFrame.this.dispose();
                    System.exit(0);
                } else {
                    isEnable = false;
                }
            }

            // This is reached for OK and for an applet-mode cancel. The dialog is hidden rather
            // than disposed, so the entered text stays readable.
            LoginFrame.this.setVisible(false);
        }

        public void focusGained(FocusEvent evt) {
            // Whenever either button gains focus, the dialog's input context is passed with null
            // to ComponentConstant.setCharacterSubsets.
            ComponentConstant.setCharacterSubsets(getInputContext(), null);
        }

        public void focusLost(FocusEvent evt) {
        // 固有の処理はありません。
        }

    }

    /**
     * Focus設定メソッド。ユーザ名フィールドにフォーカスを設定します。
     */
    public void setFocusToUser() {
        // invokeLater queues the focus request on the event thread after pending events. selectAll
        // makes new typing replace any earlier name.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                textUserName.requestFocus();
                textUserName.selectAll();
            }
        });
    }

    /**
     * ユーザ名テキストボックスの値を取得します。
     * @return ユーザ名のテキストボックスの値。
     */
    public String getUsername() {
        return textUserName.getText();
    }

    /**
     * パスワードテキストボックスの値を取得します。
     * @return パスワードのテキストボックスの値。
     */
    public String getPassword() {
        // The char array from getPassword is copied into a String here.
        return new String(textPassword.getPassword());
    }

    /**
     * アプレットから起動されたかを設定します。
     * @param isApplet アプレットから起動された場合true。
     */
    public void setIsApplet(boolean isApplet) {
        this.isApplet = isApplet;
    }

    /**
     * 本クラスを利用するかを判定します。
     * <ul>
     * <li>return true OKボタンが押された場合。</li>
     * <li>return false Cancelボタンが押された場合。</li>
     * </ul>
     */
    public boolean isEnabled() {
        // This overrides Component.isEnabled, so any caller asking this dialog whether it is
        // enabled gets the login flag. The flag starts true and stays true after OK. This class
        // never resets it once it is false.
        return isEnable;
    }

    /**
     * LoginFrame終了メソッド。
     */
    public void terminate() {
        // Only the fields are cleared; the dialog is not disposed. Calling getUsername,
        // getPassword or setFocusToUser afterwards throws NullPointerException.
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
     * ウィンドウを閉じる操作を処理します。アプレット以外の場合は終了します。
     * @param evt
     */
    public void processWindowEvent(WindowEvent evt) {
        // Only WINDOW_CLOSING is intercepted. In applet mode it just clears the flag. super still
        // runs for every event, so the dialog's default close operation applies.
        if(evt.getID() == WindowEvent.WINDOW_CLOSING) {
            if(isApplet == false) {
                this.dispose();
                System.exit(0);
            } else {
                isEnable = false;
            }
        }
        super.processWindowEvent(evt);
    }

}
