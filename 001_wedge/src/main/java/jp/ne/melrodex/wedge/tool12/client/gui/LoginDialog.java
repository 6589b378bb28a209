/*
 * Shows a modal login dialog with username and password fields laid out on a GridBag grid above OK
 * and CANCEL buttons. Because the dialog is modal, setVisible(true) blocks until a button closes
 * it. The caller then reads loginOk, getUser and getPassword. Enter triggers OK as the default
 * button, and Escape triggers CANCEL. Closing the window any other way leaves the login flag
 * false.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

/**
 * ログインダイアログ
 */
public class LoginDialog extends JDialog {

    /** ユーザーインプットフィールド */
    private JTextField user = null;
    /** パスワードインプットフィールド */
    private JPasswordField password = null;

    /** OKボタン */
    private JButton ok = null;
    /** キャンセルボタン */
    private JButton cancel = null;

    /** フラグ */
    private boolean login = false;

    /**
     * ログインした？
     *
     * @return 結果
     */
    public boolean loginOk() {
        // False until OK is pressed; it stays false after CANCEL, Escape or closing the window.
        return login;
    }

    /**
     * ユーザ参照ルーチン
     */
    public String getUser() {
        // The fields stay referenced by the instance, so their text can still be read after the
        // dialog is disposed.
        return user.getText();
    }

    /**
     * パスワード参照ルーチン
     */
    public String getPassword() {
        return password.getText();
    }

    /**
     * Used to prefill the user name when a retry dialog is shown.
     */
    public void setUser(String user) {
        this.user.setText(user);
    }
    /**
     * コンストラクタ
     * UIの作成及び構築
     */
    public LoginDialog() {
        super();
        // Modality is what makes setVisible(true) block the caller until OK or CANCEL disposes the
        // dialog.
        this.setModal(true);
        //----------------------------------------
        JPanel mainPanel = new JPanel();
        GridBagLayout mainLayout = new GridBagLayout();
        mainPanel.setLayout(mainLayout);
        // One constraints object is reused because setConstraints stores a copy; labels sit in
        // column 1 and fields span columns 2 to 3 with weight 1.0, so the fields take the extra
        // space.
        GridBagConstraints mainConst = new GridBagConstraints();
        mainConst.fill = GridBagConstraints.BOTH;
        mainConst.gridwidth = 1;
        mainConst.gridheight = 1;
        mainConst.gridx = 1;
        mainConst.gridy = 1;

        // These locals shadow the fields of the same names, hence the explicit this. below.
        JLabel user = new JLabel("Username: ");
        mainLayout.setConstraints(user, mainConst);
        mainPanel.add(user);

        mainConst.gridy = 2;
        JLabel password = new JLabel("Password: ");
        mainLayout.setConstraints(password, mainConst);
        mainPanel.add(password);

        mainConst.gridx = 2;
        mainConst.gridy = 1;
        mainConst.weightx = 1.0;
        mainConst.weighty = 1.0;
        mainConst.gridwidth = 2;
        mainConst.gridheight = 1;

        this.user = new JTextField();
        mainLayout.setConstraints(this.user, mainConst);
        mainPanel.add(this.user);

        mainConst.gridy = 2;
        this.password = new JPasswordField();
        mainLayout.setConstraints(this.password, mainConst);
        mainPanel.add(this.password);

        JPanel buttonPanel = new JPanel();
        //OK
        ok = new JButton(
            new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    // The flag is set before dispose, so the blocked setVisible call returns with
                    // loginOk already true.
                    login = true;
                    removeAll();
                    dispose();
                }
            });
        ok.setText("OK");
        // Makes Enter press OK from anywhere in the dialog.
        this.getRootPane().setDefaultButton(ok);
        buttonPanel.add(ok);
        //CANCEL
        cancel = new JButton(
            new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    login = false;
                    removeAll();
                    dispose();
                }
            });

        //ESCキーでキャンセルボタンを押下する
        InputMap im = SwingUtilities.getUIInputMap(
                        cancel, JComponent.WHEN_IN_FOCUSED_WINDOW);
        // When the button has no window-wide UI input map, one is created; Escape press and
        // release are then bound to the button's "pressed" and "released" actions, which click
        // CANCEL.
        if (im == null) {
            im = new ComponentInputMapUIResource(cancel);
            SwingUtilities.replaceUIInputMap(
                      cancel, JComponent.WHEN_IN_FOCUSED_WINDOW, im);
        }
        if (im != null) {
            im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "pressed");
            im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "released");
        }
        cancel.setText("CANCEL");
        buttonPanel.add(cancel);
        //----------------------------------------
        this.setTitle("ToolClient Login");
        this.setSize(300, 120);
        this.getContentPane().add(mainPanel, "Center");
        this.getContentPane().add(buttonPanel, "South");
        //長すぎる場合は利用可能サイズでのトリミングを行う
        Dimension screenSize
            = Toolkit.getDefaultToolkit().getScreenSize();
        // getSize returns a copy, so clamping changes only the position math; for example, on a
        // 1920x1080 screen the 300x120 dialog is placed at (810, 480).
        Dimension iDlgSize = this.getSize();

        if (iDlgSize.height > screenSize.height) {
            iDlgSize.height = screenSize.height;
        }
        if (iDlgSize.width > screenSize.width) {
            iDlgSize.width = screenSize.width;
        }
        this.setLocation(
            (screenSize.width - iDlgSize.width) / 2,
            (screenSize.height - iDlgSize.height) / 2);
    }

    public static final void main(String[] args) {
        // Manual check: loads the default config, shows the dialog, prints the flag and exits with
        // 255 regardless.
        StaticPolicy.getInstance().parse("conf/ToolClient12.wdg");
        LoginDialog dlg = new LoginDialog();
        dlg.setVisible(true);

        System.out.println(dlg.loginOk());
        System.exit(255);
    }
}
