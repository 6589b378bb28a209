/*
 * Shows the current license state in a modal dialog. The dialog has a logo and link label at the
 * top, one or two license info panels, a scrolling license text, and an OK button that hides it.
 * The constructor builds the fixed component tree, but the license-dependent info lines are filled
 * only by setProductMode, so that method must run before the dialog is shown. setProductMode reads
 * WebtribeLicenseInfo to choose among the develop, runtime and unlicensed displays, taking details
 * from DevelopLicenseInfo or RuntimeLicenseInfo and message strings from WedgeMessage.
 */
package jp.ne.melrodex.wedge.license.net;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.DevelopLicenseInfo;
import jp.ne.melrodex.wedge.license.RuntimeLicenseInfo;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * このクラスはライセンス情報をダイアログに表示するためのクラス。
 * 
 */
public class LicenseDialog extends JDialog
{
	// イメージファイルのパス
	private final String IMAGE_MEDIALOGO = "jp/ne/melrodex/wedge/resource/images/license/medialogo.jpg";
	
	// グラフィック関係
	ImageIcon	image1;
	
	/**
	 * These fields are the components wired together in jbInit. Most panels exist only as layout
	 * containers, and their numbered names say nothing about position.
	 */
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
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea jTextArea1 = new JTextArea();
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
	/**
	 * font36 is used only for the large red unlicensed heading; font12 is used for the info labels
	 * and the maintenance note.
	 */
	Font font36 = new Font("Dialog",Font.BOLD,36);
	Font font12 = new Font("Dialog",Font.PLAIN,12);
	// ライセンスコメント用文字
	Font font9 = new Font("Dialog",Font.PLAIN,10);
	JPanel jPanel18 = new JPanel();
	JPanel jPanel17 = new JPanel();
	JLabel lblLicenseTitleDev = new JLabel();
	JPanel jPanel15 = new JPanel();
	JLabel lblLicenseDev = new JLabel();
	JLabel lblproprietorDev = new JLabel();
	GridLayout gridLayout1 = new GridLayout();
	/**
	 * Holds the develop license lines, and is reused for the unlicensed display when neither
	 * license type is active.
	 */
	JPanel pnlDevelopInfo = new JPanel();
	JLabel lblDevelopInfo = new JLabel();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	BorderLayout borderLayout7 = new BorderLayout();
	JPanel jPanel19 = new JPanel();
	JLabel lblLicenseTitleRun = new JLabel();
	JPanel jPanel110 = new JPanel();
	BorderLayout borderLayout8 = new BorderLayout();
	JLabel lblLicenseRun = new JLabel();
	BorderLayout borderLayout9 = new BorderLayout();
	JLabel lblproprietorRun = new JLabel();
	/**
	 * Holds the runtime license lines plus the maintenance note label.
	 */
	JPanel pnlRuntimeInfo = new JPanel();
	JLabel lblRuntimeInfo = new JLabel();
	JLabel lblComment = new JLabel();
	BorderLayout borderLayout10 = new BorderLayout();

	/**
	 * コンストラクタ。
	 * 画面部品を初期化する。
	 * 
	 */
	public LicenseDialog()
	{
		try
		{
			// Exceptions from jbInit are only printed, so the constructor never throws them.
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Component初期化
	 * @exception Exception
	 */
	private void jbInit() throws Exception
	{
		// Because the dialog is modal, a setVisible(true) call blocks its caller until the OK
		// button hides the dialog.
		this.setModal(true);
		this.setSize(400, 400);
		
		ClassLoader cl = this.getClass().getClassLoader();
		try
		{
			// getResource returns null when the image is absent, and ImageIcon then throws. The
			// catch only prints, leaving image1 null.
			image1 = new ImageIcon(cl.getResource(IMAGE_MEDIALOGO));
		}
		catch(Throwable th)
		{
			System.out.print("no image = "+IMAGE_MEDIALOGO);
		}
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		titledBorder3 = new TitledBorder("");
		buttonOK.setText("OK");
		buttonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				buttonOK_actionPerformed(e);
			}
		});
		
		jPanel2.setLayout(borderLayout1);
		jPanel8.setLayout(borderLayout2);
		jTextArea1.setBorder(BorderFactory.createEtchedBorder());
		jTextArea1.setEditable(false);
		jPanel6.setLayout(borderLayout3);
		jPanel4.setLayout(borderLayout4);
		lblMKIURL.setForeground(Color.blue);
		lblMKIURL.setToolTipText("");
		lblMKIURL.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				lblMKIURL_mouseClicked(e);
			}
		});
		// Uses whatever image1 holds at this point; a null icon leaves the logo label blank.
		lblMKILOGO.setIcon(image1);
		jPanel16.setBackground(Color.white);
		jPanel16.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel17.setLayout(gridLayout1);
		lblLicenseTitleDev.setToolTipText("");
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
		// Reuses titledBorder2, the same empty-titled border object that the develop panel uses.
		pnlRuntimeInfo.setBorder(titledBorder2);
		pnlRuntimeInfo.setToolTipText("");
		
		lblRuntimeInfo.setToolTipText("");
		image1.setDescription("vfs://host:0/file:///C%|/Wedge/ver100/build/jp/ne/melrodex/wedge/resource/license/net/medialogo.jpg");

		
		// The content pane's BorderLayout places the OK row at the bottom, the info panels and
		// text area in the centre, and the logo block at the top. The empty panels added at WEST
		// and EAST only pad the sides.
		this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(buttonOK, null);
		this.getContentPane().add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jPanel8, BorderLayout.CENTER);
		jPanel8.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTextArea1, null);
		// The info panels sit above the text area: develop info in the centre of jPanel18 and
		// runtime info at its south.
		jPanel2.add(jPanel18, BorderLayout.NORTH);
		jPanel18.add(pnlDevelopInfo, BorderLayout.CENTER);
		pnlDevelopInfo.add(jPanel17, BorderLayout.NORTH);
		jPanel17.add(lblDevelopInfo, null);
		pnlDevelopInfo.add(jPanel15, BorderLayout.CENTER);
		jPanel15.add(lblLicenseTitleDev, BorderLayout.NORTH);
		jPanel15.add(lblLicenseDev, BorderLayout.SOUTH);
		jPanel15.add(lblproprietorDev, BorderLayout.CENTER);
		jPanel18.add(pnlRuntimeInfo, BorderLayout.SOUTH);
		pnlRuntimeInfo.add(jPanel19, BorderLayout.NORTH);
		jPanel19.add(lblRuntimeInfo, BorderLayout.NORTH);
		jPanel19.add(lblComment, BorderLayout.CENTER);
		pnlRuntimeInfo.add(jPanel110, BorderLayout.CENTER);
		jPanel110.add(lblLicenseTitleRun, BorderLayout.NORTH);
		jPanel110.add(lblLicenseRun, BorderLayout.SOUTH);
		jPanel110.add(lblproprietorRun, BorderLayout.CENTER);
		this.getContentPane().add(jPanel3, BorderLayout.WEST);
		this.getContentPane().add(jPanel4, BorderLayout.NORTH);
		jPanel4.add(jPanel11, BorderLayout.SOUTH);
		jPanel4.add(jPanel6, BorderLayout.CENTER);
		jPanel6.add(jPanel12, BorderLayout.EAST);
		jPanel6.add(jPanel13, BorderLayout.WEST);
		jPanel6.add(jPanel14, BorderLayout.SOUTH);
		jPanel14.add(lblMKIURL, null);
		jPanel6.add(jPanel16, BorderLayout.CENTER);
		jPanel16.add(lblMKILOGO, null);
		jPanel4.add(jPanel7, BorderLayout.NORTH);
		this.getContentPane().add(jPanel10, BorderLayout.EAST);
		
		// This is the base title. setProductMode may append a suffix for maintenance or unlicensed
		// mode, so calling it more than once on one dialog appends the suffix again.
		this.setTitle(WedgeMessage.getLicenseMessage("LSI0001"));	// タイトルをセット
		lblMKIURL.setText(WedgeMessage.getLicenseMessage("LSI0009"));
	}

	/**
	 * 稼働モードをセットし、ライセンス情報の表示内容を設定するメソッド。
	 *<p>
	 * productTitleが"maintenance"の場合はメンテナンス表示とする。
	 * @param productTitle 稼働モード
	 */
	public void setProductMode(String productTitle)
	{
		// Develop and runtime are tested independently, so both panels can show at once. A panel
		// whose type is inactive is hidden in its else branch.
		if (WebtribeLicenseInfo.isDevelop()) //そのライセンス状態がDevelopの場合
		{
			Object[] oParams = new Object[]{
					WedgeMessage.getLicenseMessage("LSI0006"),		// type
					WedgeMessage.getLicenseMessage("LSI0007"),		// productName
					WedgeMessage.getLicenseMessage("LSI0004"),		// 開発
					DevelopLicenseInfo.getRunVersion(),			// version
					DevelopLicenseInfo.getProprietor(),			// proprietor
					DevelopLicenseInfo.getLicenseIP(),			// licenseIP
					DevelopLicenseInfo.getMaxUser(),			// maxUser
					WedgeMessage.getLicenseMessage("LSI0008")
			};
			String str1 = MessageFormat.format("{0} :  {1}  {2}  Ver.{3}",oParams);
			String str2 = MessageFormat.format("　　　{4}",oParams);
			String str3 = MessageFormat.format("　　　IP: {5}   {6}:{7}",oParams);
			lblproprietorDev.setText(str2);
			lblLicenseDev.setText(str3);
			lblDevelopInfo.setText(str1);
			lblLicenseTitleDev.setFont(font12);
			lblproprietorDev.setFont(font12);
			lblLicenseDev.setFont(font12);
			lblDevelopInfo.setFont(font12);
			lblLicenseTitleDev.setForeground(Color.black);
			lblproprietorDev.setForeground(Color.black);
			lblLicenseDev.setForeground(Color.black);
			lblDevelopInfo.setForeground(Color.black);
		}
		else
			pnlDevelopInfo.setVisible(false);
		if (WebtribeLicenseInfo.isRuntime()) //そのライセンス状態がRuntimeの場合
		{
			String strLicen = null;
			// productTitle is dereferenced here, so it must be non-null whenever the runtime
			// license is active. Any value other than "maintenance" selects the normal
			// running-environment text.
			if(productTitle.equals("maintenance")) //製品の実行状態がMaintenanceの場合
			{
				strLicen = WedgeMessage.getLicenseMessage("LSI0012");					// メンテナンス環境
				lblLicenseTitleDev.setText(strLicen);
				// In maintenance mode the window title gets the maintenance name appended in
				// full-width parentheses, and the blue note label is shown.
				this.setTitle(getTitle() + "（"+strLicen+"）");
				lblComment.setVisible(true);
				lblComment.setText(WedgeMessage.getLicenseMessage("LSI0013"));
				lblComment.setFont(font12);
				lblComment.setForeground(Color.blue);
				
			}
			else
			{
				strLicen = WedgeMessage.getLicenseMessage("LSI0005");					// 稼働環境
				// The note is both hidden and cleared, so an earlier maintenance call does not
				// leave it on screen.
				lblComment.setVisible(false);
				lblComment.setText("");
					
			}
				
			Object[] oParams = new Object[]{
					WedgeMessage.getLicenseMessage("LSI0006"),		// type
					WedgeMessage.getLicenseMessage("LSI0007"),		// productName
					strLicen,														//　環境
					RuntimeLicenseInfo.getRunVersion(),			// version
					RuntimeLicenseInfo.getProprietor(),			// proprietor
					RuntimeLicenseInfo.getLicenseIP()			// licenseIP
			};
			// Same layout as the develop lines but with only six arguments, so the IP line carries
			// no user count.
			String str1 = MessageFormat.format("{0} :  {1}  {2}  Ver.{3}",oParams);
			String str2 = MessageFormat.format("　　　{4}",oParams);
			String str3 = MessageFormat.format("　　　IP: {5}",oParams);
			lblproprietorRun.setText(str2);
			lblLicenseRun.setText(str3);
			lblRuntimeInfo.setText(str1);
			lblLicenseTitleRun.setFont(font12);
			lblproprietorRun.setFont(font12);
			lblLicenseRun.setFont(font12);
			lblRuntimeInfo.setFont(font12);
			lblLicenseTitleRun.setForeground(Color.black);
			lblproprietorRun.setForeground(Color.black);
			lblLicenseRun.setForeground(Color.black);
			lblRuntimeInfo.setForeground(Color.black);

		}
		else
			pnlRuntimeInfo.setVisible(false);
		
		// Neither license is active. The develop panel is made visible again, since the first
		// branch hid it, and is reused as a large red notice.
		if ((!WebtribeLicenseInfo.isDevelop()) && (!WebtribeLicenseInfo.isRuntime()))
		{
			pnlDevelopInfo.setVisible(true);
			String strLicen = WedgeMessage.getLicenseMessage("LSI0003");
			// Version, proprietor and IP are taken from RuntimeLicenseInfo here; of the three
			// formatted lines, only str1 is displayed.
			Object[] oParams = new Object[]{
					WedgeMessage.getLicenseMessage("LSI0006"),		// type
					WedgeMessage.getLicenseMessage("LSI0007"),		// productName
					strLicen,
					RuntimeLicenseInfo.getRunVersion(),			// version
					RuntimeLicenseInfo.getProprietor(),			// proprietor
					RuntimeLicenseInfo.getLicenseIP()			// licenseIP
			};
			String str1 = MessageFormat.format("{0} :  {1}  {2}  Ver.{3}",oParams);
			String str2 = MessageFormat.format("　　　{4}",oParams);
			String str3 = MessageFormat.format("　　　IP: {5}",oParams);
			lblDevelopInfo.setText(str1);
			lblDevelopInfo.setFont(font12);
			lblDevelopInfo.setForeground(Color.black);

			lblLicenseTitleDev.setText(strLicen);
			lblLicenseTitleDev.setHorizontalAlignment(SwingConstants.CENTER);
			lblLicenseTitleDev.setFont(font36);
			lblLicenseTitleDev.setForeground(Color.red);

			// In this mode, only the heading and the first info line remain visible.
			lblproprietorDev.setVisible(false);
			lblLicenseDev.setVisible(false);
			lblproprietorDev.setEnabled(false);
			lblLicenseDev.setEnabled(false);
			this.setTitle(getTitle()+ "（"+strLicen+"）");
		}
		
		// Line wrap at word boundaries keeps the long license text within the visible width;
		// setColumns sets the preferred width in columns.
		jTextArea1.setLineWrap(true);	// 行を折り返す。
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setColumns(80);
		
		// ライセンス　コメントの表示　商品名で表す
		String strProduct = WedgeMessage.getLicenseMessage("LSI0007");
		// The license text is two messages, LSI0000 and LSI0000A, each filled with the product
		// name from LSI0007 and joined without a separator.
		String strCommentTemp = WedgeMessage.getLicenseMessage("LSI0000",new String[]{strProduct}) +
				WedgeMessage.getLicenseMessage("LSI0000A",new String[]{strProduct});
		
		jTextArea1.setText(strCommentTemp);
		jTextArea1.setFont(font9);
		jTextArea1.setForeground(Color.black);
	}

	/**
	 * OKボタンのコールバック
	 *<br>- 非表示にするだけ
	 * @param e
	 */
	void buttonOK_actionPerformed(ActionEvent e)
	{
		// Hides the dialog instead of disposing it, so the same dialog can be shown again; hiding
		// also releases a caller blocked by the modal show.
		this.setVisible(false);
	}

	/**
	 * URLラベルをクリックした場合
	 * 
	 * @param e
	 */
	void lblMKIURL_mouseClicked(MouseEvent e)
	{
	}
}
