/*
 * Shows a modal dialog with product license details and a clickable URL label. The constructor
 * calls jbInit, which builds a fixed tree of nested panels once. Afterwards setProductMode fills
 * and hides parts of that tree, based on the develop and runtime flags of WebtribeLicenseInfo and
 * the evaluation flag of LicenseInfo. Because the dialog is modal, setProductMode has to run
 * before the dialog is made visible for its text to appear. The OK button hides the dialog.
 * Clicking the URL label opens a browser through the Java Web Start BasicService when that API
 * answers, and through the command shell otherwise.
 */
package jp.ne.melrodex.wedge.license.net;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * Most fields are containers and layouts that jbInit wires together once; only the labels and the
 * two info panels are changed again later, by setProductMode.
 */
public class EvaluationDialog extends JDialog {
	
	/**
	 * The path is resolved by the class loader against the classpath root, not relative to this
	 * package.
	 */
	private final String IMAGE_MEDIALOGO = "jp/ne/melrodex/wedge/resource/images/license/medialogo.jpg";
    /**
     * Stays null if the logo resource cannot be loaded in jbInit.
     */
    ImageIcon image1;
    JPanel jPanel0 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JButton buttonOK = new JButton();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();

    JPanel jPanel11 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    JLabel lblMKIURL = new JLabel();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    JPanel jPanel16 = new JPanel();
    JLabel lblMKILOGO = new JLabel();
    Font font36 = new Font("Dialog", Font.BOLD, 36);
    Font font12 = new Font("Dialog", Font.PLAIN, 12);
    Font font9 = new Font("Dialog", Font.PLAIN, 10);
    JPanel jPanel18 = new JPanel();
    /**
     * プロダクト情報のパネル
     */
    JPanel jPanel17 = new JPanel();
    JLabel lblLicenseTitleDev = new JLabel();
    JPanel jPanel15 = new JPanel();
    JLabel lblLicenseDev = new JLabel();
    JLabel lblproprietorDev = new JLabel();
    GridLayout gridLayout1 = new GridLayout();
    /**
     * 開発パネル
     */
    JPanel pnlDevelopInfo = new JPanel();
    JLabel lblDevelopInfo = new JLabel();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout7 = new BorderLayout();
	/**
	 * 実行時パネル
	 */
	JPanel jPanel19 = new JPanel();
	JLabel lblLicenseTitleRun = new JLabel();
	JPanel jPanel110 = new JPanel();
	BorderLayout borderLayout8 = new BorderLayout();
	JLabel lblLicenseRun = new JLabel();
	BorderLayout borderLayout9 = new BorderLayout();
	JLabel lblproprietorRun = new JLabel();
	/**
	 * 実行時パネル
	 */
	JPanel pnlRuntimeInfo = new JPanel();
	JLabel lblRuntimeInfo = new JLabel();
    /**
     * コメントラベル
     */
    JLabel lblComment = new JLabel();

	BorderLayout borderLayout10 = new BorderLayout();
	JPanel jPanel1_1 = new JPanel();
	JPanel jPanel1_2 = new JPanel();


    /**
     * Any exception from jbInit is only printed, so a caller can receive a dialog whose layout was
     * never completed.
     */
    public EvaluationDialog() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {

    	// With DO_NOTHING_ON_CLOSE the window close control has no effect, so within this class
    	// the OK button is the only way to hide the dialog.
    	this.setModal(true);
    	this.setSize(460,270);
    	this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        ClassLoader loader = this.getClass().getClassLoader();
        // A missing logo is caught as a Throwable and only reported on standard output, so it does
        // not stop the rest of the layout.
        try {
        	image1 = new ImageIcon(loader.getResource(IMAGE_MEDIALOGO));
        } catch(Throwable th) {
        	System.out.print("no image = "+IMAGE_MEDIALOGO);
        }
        
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        titledBorder3 = new TitledBorder("");
        buttonOK.setText("OK");
        buttonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonOK_actionPerformed(e);
            }
        });
        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel2.setLayout(borderLayout1);
        jPanel8.setLayout(borderLayout2);
        jPanel6.setLayout(borderLayout3);
        jPanel4.setLayout(borderLayout4);
        lblMKIURL.setForeground(Color.blue);
        lblMKIURL.setToolTipText("");
        // The blue foreground and this click listener make the label act as a link; the target is
        // built from the label's own text in lblMKIURL_mouseClicked.
        lblMKIURL.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lblMKIURL_mouseClicked(e);
            }
        });
		lblMKILOGO.setIcon(image1);
        jPanel16.setBackground(Color.white);
        jPanel16.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel17.setLayout(gridLayout1);
        lblLicenseTitleDev.setToolTipText("");
        // Both title labels start with the same message; setProductMode may replace the text
        // later, depending on the mode.
        lblLicenseTitleDev.setText(WedgeMessage.getLicenseMessage("LSI0002"));
        jPanel15.setLayout(borderLayout6);
        lblproprietorDev.setToolTipText("");
        pnlDevelopInfo.setLayout(borderLayout7);
        pnlDevelopInfo.setBorder(titledBorder2);
        pnlDevelopInfo.setToolTipText("");
        lblDevelopInfo.setToolTipText("");
        jPanel18.setLayout(borderLayout5);
        jPanel19.setLayout(borderLayout10);
        lblLicenseTitleRun.setToolTipText("");
        lblLicenseTitleRun.setText(WedgeMessage.getLicenseMessage("LSI0002"));
        jPanel110.setLayout(borderLayout9);
        lblproprietorRun.setToolTipText("");
        pnlRuntimeInfo.setLayout(borderLayout8);
        // The develop and runtime panels share the same titledBorder2 instance.
        pnlRuntimeInfo.setBorder(titledBorder2);
        pnlRuntimeInfo.setToolTipText("");
        lblRuntimeInfo.setToolTipText("");

		image1.setDescription("vfs://host:0/file:///C%|/Wedge/ver100/build/jp/ne/melrodex/wedge/resource/license/net/medialogo.jpg");

		// jPanel0 is the root: jPanel4 (logo and URL) is north, jPanel2 (license info) is center,
		// jPanel1 (OK button) is south, and jPanel3 and jPanel10 hold no children.
		jPanel1.add(jPanel1_1, BorderLayout.SOUTH);
		jPanel1.add(jPanel1_2, BorderLayout.NORTH);
		jPanel1_1.add(buttonOK, null);
		jPanel1_2.setLayout(new BorderLayout());
        jPanel2.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel18, java.awt.BorderLayout.NORTH);
		// Inside jPanel18 the develop panel takes the center and the runtime panel sits below it,
		// so hiding either one leaves the other in place.
		jPanel18.add(pnlDevelopInfo, BorderLayout.CENTER);
		pnlDevelopInfo.add(jPanel17, BorderLayout.NORTH);
		jPanel17.add(lblDevelopInfo, null);
		pnlDevelopInfo.add(jPanel15, BorderLayout.CENTER);
        jPanel15.add(lblLicenseTitleDev, java.awt.BorderLayout.NORTH);
        jPanel15.add(lblLicenseDev, java.awt.BorderLayout.SOUTH);
        jPanel15.add(lblproprietorDev, java.awt.BorderLayout.CENTER);
        jPanel18.add(pnlRuntimeInfo, BorderLayout.SOUTH);
		// The runtime panel mirrors the develop panel, except that jPanel19 also holds lblComment
		// under the product info label.
		pnlRuntimeInfo.add(jPanel19, BorderLayout.NORTH);
		jPanel19.add(lblRuntimeInfo, BorderLayout.NORTH);
        jPanel19.add(lblComment, BorderLayout.CENTER);
		pnlRuntimeInfo.add(jPanel110, BorderLayout.CENTER);
		jPanel110.add(lblLicenseTitleRun, java.awt.BorderLayout.NORTH);
		jPanel110.add(lblLicenseRun, java.awt.BorderLayout.SOUTH);
		jPanel110.add(lblproprietorRun, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel11, java.awt.BorderLayout.SOUTH);
        jPanel4.add(jPanel6, java.awt.BorderLayout.CENTER);
        jPanel6.add(jPanel12, java.awt.BorderLayout.EAST);
        jPanel6.add(jPanel13, java.awt.BorderLayout.WEST);
        jPanel6.add(jPanel14, java.awt.BorderLayout.SOUTH);
        jPanel14.add(lblMKIURL, null);

        jPanel6.add(jPanel16, java.awt.BorderLayout.CENTER);
        jPanel16.add(lblMKILOGO, null);
        jPanel4.add(jPanel7, java.awt.BorderLayout.NORTH);
        jPanel0.setLayout(new BorderLayout());
        jPanel0.add(jPanel1, java.awt.BorderLayout.SOUTH);
        jPanel0.add(jPanel2, java.awt.BorderLayout.CENTER);
        jPanel0.add(jPanel3, java.awt.BorderLayout.WEST);
        jPanel0.add(jPanel4, java.awt.BorderLayout.NORTH);
        jPanel0.add(jPanel10, java.awt.BorderLayout.EAST);
        getContentPane().add(jPanel0, java.awt.BorderLayout.CENTER);

        // The title and URL text are set only after the component tree is complete.
        this.setTitle(LicenseInfo.getLicenseTitle());
        lblMKIURL.setText(WedgeMessage.getLicenseMessage("LSI0009"));

        // Making OK the default button lets the Enter key close the dialog.
        this.getRootPane().setDefaultButton(buttonOK);

        // The size is first clamped to the screen and then centered. For example, on a 1920x1080
        // screen the 460x270 dialog is placed at (730, 405).
        Dimension uiSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = this.getSize();
        if(dlgSize.height > uiSize.height) {
			dlgSize.height = uiSize.height;
        }
        if(dlgSize.width > uiSize.width) {
			dlgSize.width = uiSize.width;
        }
        this.setLocation((uiSize.width - dlgSize.width)/2, (uiSize.height - dlgSize.height)/2);

    }

    /**
     * プロダクトモードの指定
     */
    public void setProductMode(String productMode) {



        // The develop and runtime checks are independent, so both panels, only one, or neither may
        // stay visible.
        if(WebtribeLicenseInfo.isDevelop()) {
            // 開発時の表示画面

            String licenseInfo = LicenseInfo.getDevelopProductInfo();
            String proprietor  = LicenseInfo.getDevelopProprietor();
            String licenseNo   = LicenseInfo.getDevelopLicenseInfo();

        	lblproprietorDev.setText(proprietor);
			lblLicenseDev.setText(licenseNo);
			lblDevelopInfo.setText(licenseInfo);

            lblLicenseTitleDev.setFont(font12);
            lblproprietorDev.setFont(font12);
            lblLicenseDev.setFont(font12);
            lblDevelopInfo.setFont(font12);

            lblLicenseTitleDev.setForeground(Color.black);
            lblproprietorDev.setForeground(Color.black);
            lblLicenseDev.setForeground(Color.black);
            lblDevelopInfo.setForeground(Color.black);

        } else {
            // 開発モードでないので表示しない
        	pnlDevelopInfo.setVisible(false);
        }
        // productMode must not be null here, because equals is called on it whenever the runtime
        // flag is set.
        if(WebtribeLicenseInfo.isRuntime()) {
            // 実行時の表示画面
			String licenseTitleRun = null;
            if(productMode.equals("maintenance")) {
                licenseTitleRun = WedgeMessage.getLicenseMessage("LSI0012");
				
				lblLicenseTitleDev.setText(licenseTitleRun);
				
                lblComment.setVisible(true);
                String comment  = LicenseInfo.getCommentInfo();
                lblComment.setText(comment);

                lblComment.setFont(font12);
                lblComment.setForeground(Color.blue);
            } else {
                // Clearing the text as well as hiding the label keeps a comment from an earlier
                // call from showing if setProductMode runs again.
                lblComment.setVisible(false);
                lblComment.setText("");
            }
            String licenseInfo = LicenseInfo.getRuntimeProductInfo();
            String proprietor  = LicenseInfo.getRuntimeProprietor();
            String licenseNo   = LicenseInfo.getRuntimeLicenseInfo();

        	lblproprietorRun.setText(proprietor);
			lblLicenseRun.setText(licenseNo);
			lblRuntimeInfo.setText(licenseInfo);

            lblLicenseTitleRun.setFont(font12);
            lblproprietorRun.setFont(font12);
            lblLicenseRun.setFont(font12);
            lblRuntimeInfo.setFont(font12);

            lblLicenseTitleRun.setForeground(Color.black);
            lblproprietorRun.setForeground(Color.black);
            lblLicenseRun.setForeground(Color.black);
            lblRuntimeInfo.setForeground(Color.black);

        } else {
            // 実行時モードでないので表示しない
        	pnlRuntimeInfo.setVisible(false);
        }
		// 評価モードなら、とりあえず
        if(LicenseInfo.isEvaluationEdition()) {
			// 実行時の情報を表示しなければいけないので、
			// そのレイアウトに合わせる
			pnlDevelopInfo.setVisible(true);
			// This block runs last, so its settings win over both branches above. It makes the
			// develop panel visible even if it was just hidden, fills it with runtime product
			// info, and turns its title into a large red centered heading.
			String lbl = WedgeMessage.getLicenseMessage("LSI0003");
            String licenseInfo = LicenseInfo.getRuntimeProductInfo();
			// 開発情報の方は使わない
			lblDevelopInfo.setText(licenseInfo);
			lblDevelopInfo.setFont(font12);
			lblDevelopInfo.setForeground(Color.black);
			lblLicenseTitleDev.setText(lbl);
			lblLicenseTitleDev.setHorizontalAlignment(SwingConstants.CENTER);
			lblLicenseTitleDev.setFont(font36);
			lblLicenseTitleDev.setForeground(Color.red);
			
			// The proprietor and license number lines are both hidden and disabled, so only the
			// heading and product info remain in the develop panel.
			lblproprietorDev.setVisible(false);
			lblLicenseDev.setVisible(false);
			lblproprietorDev.setEnabled(false);
			lblLicenseDev.setEnabled(false);
			
        }

    }
    /**
     * The dialog is only hidden, not disposed, so the same instance can be shown again.
     */
    void buttonOK_actionPerformed(ActionEvent e) {
        this.setVisible(false);
    }
    /**
     * The URL is built as a fixed scheme prefix, then the label's current text, then a trailing
     * slash, so the label has to hold only a host name with no scheme.
     */
    void lblMKIURL_mouseClicked(MouseEvent e) {

        String url = new StringBuffer()
				.append("http://")
				.append(lblMKIURL.getText())
				.append("/")
				.toString();

        
        // The Web Start path is used whenever the JNLP API reports services; otherwise the shell
        // path is used.
        if(checkJWS()) {
			new openBrowseJws(url);
		} else {
			try {
				// Passing an array keeps the URL as a single argument to the shell's start
				// command. An IOException from the launch is ignored, so a failed launch gives no
				// feedback.
				String[] command = {"cmd","/c","start",url};
				Runtime.getRuntime().exec(command);
			} catch (IOException e1) {
		}
		}

    }

	/**
	* Java Web Startの起動かどうかのチェック
	* @return boolean Java Web Startならtrue
	*/
	public boolean checkJWS() {
		// When the JNLP classes are absent, the first reference to ServiceManager throws
		// NoClassDefFoundError, which is treated as not running under Web Start.
		try {
			if (javax.jnlp.ServiceManager.getServiceNames() != null) {
				return true;
			}
			return false;
		} catch (NoClassDefFoundError e) {
		return false;
		}
	}

	/**
	* JWSでブラウザ起動
	* JNLP.jar を使ってJWS経由でURLを開く
	* @param url  URL
	*/
	private class openBrowseJws {
		/**
		 * All the work happens in the constructor, and the created instance is thrown away. A
		 * missing API, an unavailable BasicService or a malformed URL are each ignored, so nothing
		 * opens in those cases.
		 */
		public openBrowseJws(String url){
			try {
				javax.jnlp.BasicService basicService = null;
				basicService = (javax.jnlp.BasicService)javax.jnlp.ServiceManager.lookup("javax.jnlp.BasicService");
				basicService.showDocument(new java.net.URL(url));
			} catch (NoClassDefFoundError e){
			} catch (javax.jnlp.UnavailableServiceException e) {
			} catch (MalformedURLException e) {
			}
  		}
	}

}
