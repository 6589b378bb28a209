/*
 * Shows a modal product-information dialog whose Swing panel tree is built once by jbInit in the
 * constructor and filled later by setProductMode. setProductMode reads license state from
 * WebtribeLicenseInfo and display strings from LicenseInfo. It hides the develop or runtime
 * section when that license is absent, and it reuses the develop section as an evaluation banner
 * when neither license exists. Callers should call setProductMode before showing the dialog,
 * because until then the info labels and the text area are empty. Closing the window does nothing,
 * so the OK handler decides between hiding the dialog and ending the JVM, depending on the
 * confirmation check box.
 */
package jp.ne.melrodex.wedge.license.net;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.product.ProductEntry;

/*******************************************************************************
 * 【クラス説明】
 *  <pre> 製品情報ダイアログ </pre>
 *
 ******************************************************************************/
public class LicenseDialog extends JDialog {

    /**
     * Class-loader-relative resource path, resolved through getResource in jbInit rather than as a
     * file path.
     */
    private final String IMAGE_MEDIALOGO = "jp/ne/melrodex/wedge/resource/images/license/medialogo.jpg";

    /**
     * Set in jbInit; stays null when the resource lookup or icon creation throws.
     */
    ImageIcon mediaLogo;

    /**
     * Top container placed in the content pane: buttons to the south, info and text to the centre,
     * logo block to the north, and empty spacer panels west and east.
     */
    JPanel panelRoot = new JPanel();

    // ボタンエリア
    JPanel panelButtons = new JPanel();
    /**
     * Holds the info panel above the scrolling license text.
     */
    JPanel panelCenter = new JPanel();
    /**
     * Empty spacer; it only adds default panel margin on the left.
     */
    JPanel panelWest = new JPanel();
    /**
     * Wired to buttonOK_actionPerformed and registered as the root pane's default button, so Enter
     * triggers it too.
     */
    JButton buttonOK = new JButton();
    /**
     * Stacks a spacer, the logo/URL block and a second spacer from top to bottom.
     */
    JPanel panelNorth = new JPanel();
    JPanel pnlSpare = new JPanel();
    JPanel panelLogoArea = new JPanel();
    JPanel panelNorthSpacer = new JPanel();
    /**
     * Hosts the scroll pane in its centre so the text area fills the remaining height.
     */
    JPanel panelScrollHolder = new JPanel();    // テキストエリア部分

    BorderLayout layoutCenter = new BorderLayout();
    /**
     * Empty spacer on the right, matching panelWest.
     */
    JPanel panelEast = new JPanel();
    BorderLayout layoutScroll = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Read-only text area that receives the license outline in setProductMode.
     */
    JTextArea jTextArea1 = new JTextArea();

    BorderLayout layoutLogoArea = new BorderLayout();
    JPanel panelSouthSpacer = new JPanel();
    BorderLayout layoutNorth = new BorderLayout();
    JPanel panelLogoEast = new JPanel();
    JPanel panelLogoWest = new JPanel();
    JPanel panelURL = new JPanel();
    /**
     * Shown in blue under the logo; its click handler is lblMKIURL_mouseClicked.
     */
    JLabel lblMKIURL = new JLabel();
    TitledBorder borderSpare1;
    /**
     * A single border instance is attached to both pnlDevelopInfo and pnlRuntimeInfo.
     */
    TitledBorder borderInfo;
    TitledBorder borderSpare2;

    /**
     * White panel with a lowered bevel that frames the logo label.
     */
    JPanel panelLogo = new JPanel();        // メディアロゴ
    JLabel lblMKILOGO = new JLabel();

    //フォント設定
    Font fontTitle = new Font("Dialog",Font.BOLD,36);
    /**
     * Body font for every info label that setProductMode fills.
     */
    Font fontBody = new Font("Dialog",Font.PLAIN,12);
    /**
     * Smaller font for the license outline text area.
     */
    Font fontSmall = new Font("Dialog",Font.PLAIN,10);

    //エディション情報
    JPanel panelInfo = new JPanel();        // 製品情報

    /**
     * Header row of the develop section; it holds lblDevelopInfo, the product line.
     */
    JPanel panelDevHeader = new JPanel();   // 開発情報-TITLE
    JLabel lblLicenseTitleDev = new JLabel();
    /**
     * Develop body: a title at the top, the proprietor in the middle and the IP/term line at the
     * bottom.
     */
    JPanel panelDevBody = new JPanel();     // 開発情報
    JLabel lblLicenseDev = new JLabel();
    JLabel lblproprietorDev = new JLabel();

    /**
     * A GridLayout with default arguments, giving one row for the single header label.
     */
    GridLayout layoutDevHeader = new GridLayout();
    JPanel pnlDevelopInfo = new JPanel();
    JLabel lblDevelopInfo = new JLabel();
    BorderLayout layoutInfo = new BorderLayout();
    BorderLayout layoutDevBody = new BorderLayout();
    BorderLayout layoutDevelop = new BorderLayout();

    /**
     * Header of the runtime section; it holds the product line and, in maintenance mode, the
     * comment label.
     */
    JPanel panelRunHeader = new JPanel();   // 実行環境情報-TITLE
    JLabel lblLicenseTitleRun = new JLabel();
    /**
     * Runtime body, with the same north/center/south arrangement as the develop body.
     */
    JPanel panelRunBody = new JPanel();     // 実行環境情報
    BorderLayout layoutRuntime = new BorderLayout();
    JLabel lblLicenseRun = new JLabel();
    BorderLayout layoutRunBody = new BorderLayout();
    JLabel lblproprietorRun = new JLabel();
    JPanel pnlRuntimeInfo = new JPanel();
    JLabel lblRuntimeInfo = new JLabel();
    /**
     * Only made visible when setProductMode gets "maintenance" under a runtime license.
     */
    JLabel lblComment = new JLabel();
    BorderLayout layoutRunHeader = new BorderLayout();
    /**
     * Centred flow panel that holds the OK button at the bottom of the button area.
     */
    JPanel panelOkButtons = new JPanel();
    JPanel panelConfirm = new JPanel();
    /**
     * When ticked, OK just hides the dialog; when unticked, OK asks first and may end the
     * application.
     */
    JCheckBox chkConfirm = new JCheckBox();

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> コンストラクタ </pre>
     ***************************************************************************/
    public LicenseDialog() {
        // Any exception from building the UI is printed and swallowed, so the constructor always
        // returns, possibly with a partly built dialog.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> GUI部品初期化 </pre>
     ***************************************************************************/
    private void jbInit() throws Exception{

        // Modal, so setVisible(true) blocks the caller until the OK handler hides the dialog.
        this.setModal(true);
        // This fixed size is also what the centring code at the end of jbInit reads back through
        // getSize.
        this.setSize(460, 460);
        // The window close button is ignored, leaving the OK handler as the close path here.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // アイコン画像を事前読込
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            // getResource returns null when the image is missing; ImageIcon then throws, and the
            // Throwable catch leaves mediaLogo null instead of failing the dialog.
            this.mediaLogo = new ImageIcon(classLoader.getResource(IMAGE_MEDIALOGO));
        } catch (Throwable e) {
            // Printed without a line break, so it runs into the next console output.
            System.out.print("no image = " + IMAGE_MEDIALOGO);
        }

        borderSpare1 = new TitledBorder("");
        borderInfo = new TitledBorder("");
        borderSpare2 = new TitledBorder("");

        buttonOK.setText("OK");
        buttonOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                buttonOK_actionPerformed(e);
            }
        });

        panelButtons.setLayout(new BorderLayout());
        panelCenter.setLayout(layoutCenter);
        panelScrollHolder.setLayout(layoutScroll);
        jTextArea1.setBorder(BorderFactory.createEtchedBorder());
        // Read-only, so the license text can be scrolled and selected but not changed.
        jTextArea1.setEditable(false);
        panelLogoArea.setLayout(layoutLogoArea);
        panelNorth.setLayout(layoutNorth);
        lblMKIURL.setForeground(Color.blue);
        lblMKIURL.setToolTipText("");
        // Clicks on the URL label are forwarded to lblMKIURL_mouseClicked.
        lblMKIURL.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
                lblMKIURL_mouseClicked(e);
            }
        });
        // A null icon just leaves the logo label without an image.
        lblMKILOGO.setIcon(mediaLogo);
        panelLogo.setBackground(Color.white);
        panelLogo.setBorder(BorderFactory.createLoweredBevelBorder());
        panelDevHeader.setLayout(layoutDevHeader);
        lblLicenseTitleDev.setToolTipText("");
        // Both section titles start from the same message key; setProductMode may later replace
        // the develop title for maintenance or evaluation.
        lblLicenseTitleDev.setText(WedgeMessage.getLicenseMessage("LSI0002"));
        panelDevBody.setLayout(layoutDevBody);
        lblproprietorDev.setToolTipText("");
        pnlDevelopInfo.setLayout(layoutDevelop);
        pnlDevelopInfo.setBorder(borderInfo);
        pnlDevelopInfo.setToolTipText("");
        lblDevelopInfo.setToolTipText("");
        panelInfo.setLayout(layoutInfo);
        panelRunHeader.setLayout(layoutRunHeader);
        lblLicenseTitleRun.setToolTipText("");
        lblLicenseTitleRun.setText(WedgeMessage.getLicenseMessage("LSI0002"));
        panelRunBody.setLayout(layoutRunBody);
        lblproprietorRun.setToolTipText("");
        pnlRuntimeInfo.setLayout(layoutRuntime);
        // Shares borderInfo with pnlDevelopInfo, so both sections get an identical titled border.
        pnlRuntimeInfo.setBorder(borderInfo);
        pnlRuntimeInfo.setToolTipText("");
        lblRuntimeInfo.setToolTipText("");
        mediaLogo.setDescription("vfs://host:0/file:///C%|/Wedge/ver100/build/jp/ne/melrodex/wedge/resource/license/net/medialogo.jpg");

        // Button area: the confirmation check box on top and the centred OK button below.
        panelButtons.add(panelOkButtons, BorderLayout.SOUTH);

        panelButtons.add(panelConfirm, BorderLayout.NORTH);
        panelOkButtons.add(buttonOK, null);

        panelConfirm.setLayout(new BorderLayout());
        chkConfirm.setText(WedgeMessage.getLicenseMessage("LSI0014"));
        panelConfirm.add(chkConfirm, BorderLayout.WEST);

        // Centre area: the scrolling text fills the remaining height under the info panel.
        panelCenter.add(panelScrollHolder, BorderLayout.CENTER);
        panelScrollHolder.add(jScrollPane1, BorderLayout.CENTER);
        // Adding to the viewport makes the text area the scrolled view.
        jScrollPane1.getViewport().add(jTextArea1, null);
        panelCenter.add(panelInfo, BorderLayout.NORTH);
        // Develop info goes in the centre of panelInfo and runtime info to the south, so the
        // develop block appears first.
        panelInfo.add(pnlDevelopInfo, BorderLayout.CENTER);
        pnlDevelopInfo.add(panelDevHeader, BorderLayout.NORTH);
        panelDevHeader.add(lblDevelopInfo, null);
        pnlDevelopInfo.add(panelDevBody, BorderLayout.CENTER);
        panelDevBody.add(lblLicenseTitleDev, BorderLayout.NORTH);
        panelDevBody.add(lblLicenseDev, BorderLayout.SOUTH);
        panelDevBody.add(lblproprietorDev, BorderLayout.CENTER);
        panelInfo.add(pnlRuntimeInfo, BorderLayout.SOUTH);
        pnlRuntimeInfo.add(panelRunHeader, BorderLayout.NORTH);
        panelRunHeader.add(lblRuntimeInfo, BorderLayout.NORTH);
        panelRunHeader.add(lblComment, BorderLayout.CENTER);
        pnlRuntimeInfo.add(panelRunBody, BorderLayout.CENTER);
        panelRunBody.add(lblLicenseTitleRun, BorderLayout.NORTH);
        panelRunBody.add(lblLicenseRun, BorderLayout.SOUTH);
        panelRunBody.add(lblproprietorRun, BorderLayout.CENTER);
        // North area from top to bottom: spacer, logo with URL, spacer.
        panelNorth.add(panelSouthSpacer, BorderLayout.SOUTH);
        panelNorth.add(panelLogoArea, BorderLayout.CENTER);
        panelLogoArea.add(panelLogoEast, BorderLayout.EAST);
        panelLogoArea.add(panelLogoWest, BorderLayout.WEST);
        panelLogoArea.add(panelURL, BorderLayout.SOUTH);
        panelURL.add(lblMKIURL, null);
        panelLogoArea.add(panelLogo, BorderLayout.CENTER);
        panelLogo.add(lblMKILOGO, null);
        panelNorth.add(panelNorthSpacer, BorderLayout.NORTH);
        panelRoot.setLayout(new BorderLayout());
        panelRoot.add(panelButtons, BorderLayout.SOUTH);
        panelRoot.add(panelCenter, BorderLayout.CENTER);
        panelRoot.add(panelWest, BorderLayout.WEST);
        panelRoot.add(panelNorth, BorderLayout.NORTH);
        panelRoot.add(panelEast, BorderLayout.EAST);
        // The whole tree is attached to the content pane only after it is fully assembled.
        getContentPane().add(panelRoot, BorderLayout.CENTER);

        // The base title is set here because setProductMode appends edition suffixes to
        // getTitle().
        setTitle(WedgeMessage.getLicenseMessage("LSI0001")); // タイトル
        lblMKIURL.setText(WedgeMessage.getLicenseMessage("LSI0009"));

        // OKボタンにて終了
        this.getRootPane().setDefaultButton(buttonOK);

        // 初期画面位置セット
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // getSize returns the 460x460 set above. Each side is clamped to the screen so the origin
        // is never negative; on a 1920x1080 screen the dialog lands at (730, 310), and on a screen
        // 400 high the height becomes 400 and y becomes 0.
        Dimension frameSize = getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frameSize.width)/2,
                         (screenSize.height - frameSize.height)/2);
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> ライセンス表示 </pre>
     ***************************************************************************/
    public void setProductMode(String productMode){

        //開発ツール情報
        if (WebtribeLicenseInfo.isDevelop()) {
            // Develop license present: fetch the product line, the proprietor and the IP/term line
            // from LicenseInfo and show them in black body font.
            String dInfo   = LicenseInfo.getDevelopProductInfo();
            String dUseInfo = LicenseInfo.getDevelopProprietor();
            String dUseTerm = LicenseInfo.getDevelopLicenseInfo();

            // 開発製品購入者情報
            // 開発製品有効期限情報
            lblproprietorDev.setText(dUseInfo);
            lblLicenseDev.setText(dUseTerm);
            lblDevelopInfo.setText(dInfo);
            // 開発ライセンスフォント設定
            lblLicenseTitleDev.setFont(fontBody);
            lblproprietorDev.setFont(fontBody);
            lblLicenseDev.setFont(fontBody);
            lblDevelopInfo.setFont(fontBody);
            // 開発ライセンスカラー
            lblLicenseTitleDev.setForeground(Color.black);
            lblproprietorDev.setForeground(Color.black);
            lblLicenseDev.setForeground(Color.black);
            lblDevelopInfo.setForeground(Color.black);
        } else {
            // No develop license: hide the section so the runtime section moves up inside
            // panelInfo.
            pnlDevelopInfo.setVisible(false);
        }

        //実行環境情報
        if (WebtribeLicenseInfo.isRuntime()) {
            //コメント
            String dCommentTxt = "";
            // productMode must be non-null whenever a runtime license exists; the match with
            // "maintenance" is exact and case-sensitive.
            if (productMode.equals("maintenance")) {
                dCommentTxt = WedgeMessage.getLicenseMessage("LSI0012");
                lblLicenseTitleDev.setText(dCommentTxt);
                // The suffix is wrapped in full-width parentheses and appended to the current
                // title.
                this.setTitle(getTitle() + "（" + dCommentTxt + "）");
                lblComment.setVisible(true);
                lblComment.setText(WedgeMessage.getLicenseMessage("LSI0013"));
                lblComment.setFont(fontBody);
                lblComment.setForeground(Color.blue);
            } else {
                dCommentTxt = WedgeMessage.getLicenseMessage("LSI0005");
                // In any other mode the comment label is hidden and cleared.
                lblComment.setVisible(false);
                lblComment.setText("");
            }

            // Runtime strings come from LicenseInfo; the product line includes the edition label
            // that getRuntimeProductMode computes.
            String dInfo   = LicenseInfo.getRuntimeProductInfo();
            String dUseInfo = LicenseInfo.getRuntimeProprietor();
            String dUseTerm = LicenseInfo.getRuntimeLicenseInfo();

            // 実行環境製品購入者情報
            // 実行環境製品有効期限情報
            lblproprietorRun.setText(dUseInfo);
            lblLicenseRun.setText(dUseTerm);
            // 実行環境プロダクト情報
            lblRuntimeInfo.setText(dInfo);
            // 実行環境ライセンスフォント設定
            lblLicenseTitleRun.setFont(fontBody);
            lblproprietorRun.setFont(fontBody);
            lblLicenseRun.setFont(fontBody);
            lblRuntimeInfo.setFont(fontBody);
            // 実行環境ライセンスカラー
            lblLicenseTitleRun.setForeground(Color.black);
            lblproprietorRun.setForeground(Color.black);
            lblLicenseRun.setForeground(Color.black);
            lblRuntimeInfo.setForeground(Color.black);
        } else {
            // No runtime license: hide the runtime section.
            pnlRuntimeInfo.setVisible(false);
        }

        // Evaluation case, when neither license exists. The develop section is made visible again
        // after being hidden above, and it is reused as a banner: the runtime product line as its
        // header and a large centred blue evaluation title.
        if (!WebtribeLicenseInfo.isDevelop() && !WebtribeLicenseInfo.isRuntime()) {
            pnlDevelopInfo.setVisible(true);
            String titleEvaluate = WedgeMessage.getLicenseMessage("LSI0015");
            String dInfo   = LicenseInfo.getRuntimeProductInfo();

            // 評価期間
            lblDevelopInfo.setText(dInfo);
            lblDevelopInfo.setFont(fontBody);
            lblDevelopInfo.setForeground(Color.black);
            lblLicenseTitleDev.setText(titleEvaluate);
            lblLicenseTitleDev.setHorizontalAlignment(JLabel.CENTER);
            lblLicenseTitleDev.setFont(fontTitle);
            lblLicenseTitleDev.setForeground(Color.blue);

            // The proprietor and term labels are hidden and disabled, so only the header and the
            // banner title remain.
            lblproprietorDev.setVisible(false);
            lblLicenseDev.setVisible(false);
            lblproprietorDev.setEnabled(false);
            lblLicenseDev.setEnabled(false);
            this.setTitle(getTitle() + "（" + titleEvaluate + "）");
        }

        // Wraps at word boundaries; 80 columns sets the preferred width that the scroll pane works
        // with.
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setColumns(80);

        // The outline text is the same for every license state.
        jTextArea1.setText(LicenseInfo.getLicenseOutlineInfo());

        jTextArea1.setFont(fontSmall);
        jTextArea1.setForeground(Color.black);

        //一番上表示
        jTextArea1.setCaretPosition(0);
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> OKボタン</pre>
     ***************************************************************************/
    void buttonOK_actionPerformed(ActionEvent e) {
        // ダイアログを表示

        if (!chkConfirm.isSelected()) {
            // Unticked box: ask yes/no. Only an explicit No returns and keeps the dialog open;
            // closing the prompt returns CLOSED_OPTION, which falls through to the exit path like
            // Yes.
            if(JOptionPane.showConfirmDialog(
                this,
                WedgeMessage.getLicenseMessage("LSI0016"),
                WedgeMessage.getLicenseMessage("LSI0015"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
                return;
            }

            // Stores false through ProductEntry and then ends the JVM with status 0, so the hide
            // below never runs on this path.
            ProductEntry.putPreferences(false);
            System.exit(0);
        }
        // Ticked box: hiding ends the modal wait of the caller that showed the dialog.
        this.setVisible(false);
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre>URLリンク </pre>
     *
     * @param e MouseEvent
     ***************************************************************************/
    void lblMKIURL_mouseClicked(MouseEvent e) {
    }
}
