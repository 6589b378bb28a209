/*
 * Runs the tool client's main window: main loads configuration, builds a Desktop, runs login and
 * then initialize, and shows the frame only when each step succeeds. Login first asks the license
 * server to force out any session whose ID was left in the login-ID file, then posts credentials
 * to the login URL until they are accepted or the user cancels. The accepted response carries the
 * session ID and the menu definition that initialize turns into a menu bar and toolbar, whose
 * actions name classes loaded on demand. Closing the window posts a logout and deletes the
 * login-ID file before the process exits. State is shared through static fields (config, loginId,
 * messageDlg, imageManager) that earlier steps must set before later ones read them.
 */
package jp.ne.melrodex.wedge.tool.client.application;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.net.toolclient.RequestLicenseForToolClient;
import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ImageManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.ProgressDialog;
import jp.ne.melrodex.wedge.tool.client.base.BaseButton;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenu;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenuBar;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenuItem;
import jp.ne.melrodex.wedge.tool.client.base.BaseToolbar;
import jp.ne.melrodex.wedge.tool.client.dialog.ControlDialog;
import jp.ne.melrodex.wedge.tool.client.dialog.Dialog;
import jp.ne.melrodex.wedge.tool.client.dialog.FileChooser;

/**
 * Desktopウィンドウ
 *
 */
public class Desktop extends JFrame implements SwingConstants, ActionListener {

	/**
	 * Command-line option key whose value, when non-empty, becomes the configuration file path in
	 * main.
	 */
	private static final String CONFIG_OPTION = "conf";

	/**
	 * Shared message dialog; error paths set the static Dialog.MSG_ERROR before calling
	 * show("ERROR"), while license and logout prompts set title, message and option types before
	 * show("JOptionPane"), whose returned string logout compares with "YES".
	 */
	public static Dialog messageDlg = null;
	/**
	 * Menu definition tree parsed from the body of an accepted login response in auth; it stays
	 * null until a login succeeds, and initialize reads it without a null check, so initialize
	 * must only run after login returned true.
	 */
	private Element menuDef = null;
	/**
	 * Created and pointed at its file by main before the constructor runs, since getConfig loads
	 * it immediately.
	 */
	public static ToolClientConf config = null;
	/**
	 * Set by getConfig or initialize when setup fails; main checks it after each and exits.
	 */
	private boolean initializeError = false;
	private WedgeDataManager dataManager = null;
	/**
	 * Credentials accepted by auth; initialize copies them into the control data record.
	 */
	public String apUser = null;
	public String apPassword = null;
	private ControlDialog controlDialog = null;

	/**
	 * Created in initialize and used by createMenu and actionPerformed for icons and splash
	 * images, so those only work after initialize has reached it.
	 */
	public static ImageManager imageManager = null;
	public static FileChooser fileChooser = null;	

	/**
	 * 初期化処理が正常終了したのかを返します。
	 * 
	 * @return	初期化エラーの時は true を返します。
	 */
	public boolean isInitializeError() {
		return initializeError;
	}
	
	/**
	 * 共通設定ダイアログを返します。
	 * 
	 * @return	共通設定ダイアログ。
	 */
	public ControlDialog getControlDialog() {
		// Created on first request with the current dataManager, which initialize sets; a request
		// made before initialize passes null.
		if (controlDialog == null) {
			controlDialog = new ControlDialog(this, dataManager);
		}
		return controlDialog;
	}

	/**
	 * コンストラクタです。
	 */
	public Desktop() {
		// logFile is assigned before getConfig because getConfig's error branch logs through it
		// and shows messageDlg.
		messageDlg = new Dialog();
		messageDlg.setModal(true);
		messageDlg.setOwner(this);
		fileChooser = new FileChooser();
		logFile = new WedgeLog2();
		getConfig();
	}

	private BaseToolbar toolBar = null;
	private BaseMenuBar menuBar = null;
	private BaseMenu currentMenu = null;

	/**
	 * 画面を初期化します。
	 */
	public void initialize() {
		ProgressDialog dlg = null;
		Image img = null;
		try {
			// The error log is always named after the session ID that auth stored; the other four
			// logs are only set up when the execute mode is present and not "run", which also
			// clears runMode. For example loginId "A12" gives "A12.err.log" and, in a non-run
			// mode, also "A12.trace.log".
			logFile.setErrorLogFileName(config.getLogPath() + "/" + loginId + ".err.log");
			if (config.getExecuteMode() != null && !config.getExecuteMode().equals("run")) {
				runMode = false;
				logFile.setLogFileName(config.getLogPath() + "/" + loginId + ".log");
				logFile.setInformationLogFileName(config.getLogPath() + "/" + loginId + ".inf.log");
				logFile.setWarningLogFileName(config.getLogPath() + "/" + loginId + ".warn.log");
				logFile.setTraceFileName(config.getLogPath() + "/" + loginId + ".trace.log");
				logFile.setAccessFileName(config.getLogPath() + "/" + loginId + ".access.log");
			}
			logFile.informationLog("user=" + apUser);
			imageManager = new ImageManager();
			imageManager.initialize();
			// The splash is shown in a progress dialog while the rest of the window is built; the
			// finally block disposes it and flushes the image on every exit, including the early
			// return below.
			if (!menuDef.getProperty("splash").equals("")) {
				img = imageManager.getImageFromFile(menuDef.getProperty("splash"));
				dlg = new ProgressDialog(this);
				dlg.setBackImage(img);
				dlg.show();
			}
			getContentPane().setLayout(new BorderLayout());
			setTitle(menuDef.getProperty("label"));
			if (!menuDef.getProperty("icon").equals("")) {
				Image icon = imageManager.getImageFromFile(menuDef.getProperty("icon"));
				if (icon != null) {
					setIconImage(icon);
					icon.flush();
					icon = null;
				}
			}
			try {
				// A failure to build the data manager is reported with message TCE0013 and marks
				// initialization as failed, so main exits without showing the frame.
				dataManager = new WedgeDataManager(config);
				dataManager.getControlDataRecord().getObject("appuser").setValue(apUser);
				dataManager.getControlDataRecord().getObject("apppassword").setValue(apPassword);
			} catch (Exception e) {
				initializeError = true;
				Dialog.MSG_ERROR = WedgeMessage.getToolClientMessage("TCE0013"); 
				messageDlg.show("ERROR");
				logFile.errorLog(getClass().getName(), e);
				return;
			}
			// Each top-level child of the definition goes to createMenu, which recurses into menu
			// elements; the menu bar and toolbar are only attached if some element created them.
			Element[] es = menuDef.getChilds();
			for (Element element : es) {
				createMenu(element);
			}
			if (menuBar != null) {
				setJMenuBar(menuBar);
			}
			if (toolBar != null) {
				getContentPane().add(toolBar, BorderLayout.NORTH);
			}
			// The title taken from the definition's label above is replaced here by a fixed title.
			setTitle("Repository Tool");
			pack();
		} finally {
			if (dlg != null) {
				dlg.dispose();
				dlg = null;
			}
			if (img != null) {
				img.flush();
				img = null;
			}			
		}
	}

	/**
	 * メニュー定義よりメニューを作ります。
	 * 
	 * @param target	親メニュー定義。
	 */
	public void createMenu(Element target) {
		// Element names are matched ignoring case; names other than menu, toolbar and menuitem are
		// skipped without visiting their children.
		String name = target.getName();
		if (name.equalsIgnoreCase("menu")) {
			if (menuBar == null) {
				menuBar = new BaseMenuBar();
			}
			// Each menu element adds a new top-level menu and becomes currentMenu, so the menuitem
			// elements that follow are added to it; a menuitem met before any menu finds
			// currentMenu still null.
			BaseMenu menu = new BaseMenu();
			menu.setText(target.getProperty("label"));
			// Only the first character of the "nemonic" property is used; an empty property leaves
			// no mnemonic.
			if (target.getProperty("nemonic").length() > 0) {
				menu.setMnemonic(target.getProperty("nemonic").charAt(0));
			}
			menuBar.add(menu);
			currentMenu = menu;
			menu = null;
			Element[] es = target.getChilds();
			for (Element element : es) {
				createMenu(element);
			}
		} else if (name.equalsIgnoreCase("toolbar")) {
			if (toolBar == null) {
				toolBar = new BaseToolbar();
				toolBar.setOrientation(BaseToolbar.HORIZONTAL);
				toolBar.setBackground(ColorManager.COLOR_TOOLBAR_BACK);
			}
			// Toolbar elements each add one button to a single shared toolbar; the "class"
			// property becomes the action command that actionPerformed loads, and the element is
			// kept on the button for its splash, windowicon and title properties.
			DesktopButton button = new DesktopButton(this);
			button.setActionCommand(target.getProperty("class"));
			button.setVerticalTextPosition(BaseButton.BOTTOM);
			button.setHorizontalTextPosition(BaseButton.CENTER);
			button.setText(target.getProperty("label"));
			button.setIcon(imageManager.getImageIcon(target.getProperty("icon")));
			button.setDef(target);
			if (target.getProperty("nemonic").length() > 0) {
				button.setMnemonic(target.getProperty("nemonic").charAt(0));
			}
			button.addActionListener(this);
			toolBar.add(button);
			button = null;
		} else if (name.equalsIgnoreCase("menuitem")) {
			// Menu items carry the same class action command and definition element as toolbar
			// buttons, so both reach the same launch path in actionPerformed.
			DesktopMenuItem menuItem = new DesktopMenuItem(this);
			menuItem.setActionCommand(target.getProperty("class"));
			menuItem.setText(target.getProperty("label"));
			menuItem.addActionListener(this);
			menuItem.setDef(target);
			if (target.getProperty("nemonic").length() > 0) {
				menuItem.setMnemonic(target.getProperty("nemonic").charAt(0));
			}
			currentMenu.add(menuItem);
			menuItem = null;
		}
	}

	/* （非 Javadoc）
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Commands starting with "@" are built-in; "@exit" is routed through processWindowEvent as
		// a closing event so logout runs just as when the window is closed, and any other "@"
		// command does nothing.
		if (e.getActionCommand().startsWith("@")) {
			if (e.getActionCommand().equalsIgnoreCase("@exit")) {
				processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			}
		} else {
			try {
				// The class is loaded without running its static initializers and must be a
				// ProgramManager or a JFrame; anything else is raised as an InstantiationException
				// and only logged. newInstance needs an accessible no-argument constructor.
				Class<?> programClass = Class.forName(e.getActionCommand(), false, Desktop.class.getClassLoader());
				if (!ProgramManager.class.isAssignableFrom(programClass) && !JFrame.class.isAssignableFrom(programClass)) {
					throw new InstantiationException(e.getActionCommand());
				}
				Object o = programClass.newInstance();
				Element elm = null;
				// The definition element comes from whichever custom button or menu item fired the
				// event.
				if (e.getSource() instanceof DesktopMenuItem) {
					elm = ((DesktopMenuItem) e.getSource()).getDef();
				} else if (e.getSource() instanceof DesktopButton) {
					elm = ((DesktopButton) e.getSource()).getDef();
				}
				// ProgramManager instances receive this desktop, optional splash and window icon
				// images read through imageManager, and the definition's title before runProgram
				// starts them; plain JFrames are only shown.
				if (o instanceof ProgramManager) {
					((ProgramManager) o).desktop = this;
					if (elm.getProperty("splash") != null && elm.getProperty("splash").length() > 0) {
						((ProgramManager) o).setSplashImage(imageManager.getImageFromFile(elm.getProperty("splash")));
					}
					if (elm.getProperty("windowicon") != null && elm.getProperty("windowicon").length() > 0) {
						((ProgramManager) o).setWindowIcon(imageManager.getImageFromFile(elm.getProperty("windowicon")));
					}
					((ProgramManager) o).setWindowTitle(elm.getProperty("title"));
					((ProgramManager) o).runProgram();
				} else if (o instanceof JFrame) {
					((JFrame) o).show();
				}
				elm = null;
				o = null;
			} catch (InstantiationException exception) {
				// Loading and creation errors are logged and the desktop keeps running.
				logFile.errorLog(getClass().getName(), exception);
			} catch (ClassNotFoundException exception) {
				logFile.errorLog(getClass().getName(), exception);			
			} catch (IllegalAccessException exception) {
				logFile.errorLog(getClass().getName(), exception);
			} finally {
			}
		}
	}

	/* （非 Javadoc）
	 * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
	 */
	protected void processWindowEvent(WindowEvent e) {
		// Only closing events are handled, and the close only goes ahead when logout returns true,
		// so declining a logout prompt keeps the window open. Events with other IDs are not passed
		// to the superclass.
		if ( e.getID() == WindowEvent.WINDOW_CLOSING ) {
			try {
				if ( logout() ) {
					super.processWindowEvent(e);
					// terminate releases the image manager before System.exit ends the process.
					terminate();
					System.exit(0);
				}
			} catch (Throwable exception) {
				logFile.errorLog(getClass().getName(), exception);
				// On an error during logout, the close is still passed to the superclass and the
				// process exits.
				super.processWindowEvent(e);
				System.exit(0);
			}
		}
	}
	
	/**
	 * Toolbar button that keeps its menu definition element so actionPerformed can read
	 * per-program properties.
	 */
	static class DesktopButton extends BaseButton {
		private Element def;
		
		public void setDef(Element def) {
			this.def = def;
		}
		
		public Element getDef() {
			return def;
		}

		public DesktopButton(Desktop parent) {
			super();
			def = null;
		}
	}
	
	/**
	 * Menu item counterpart of DesktopButton, keeping its definition element for actionPerformed.
	 */
	static class DesktopMenuItem extends BaseMenuItem {
		private Element def;
		
		public void setDef(Element def) {
			this.def = def;
		}
		
		public Element getDef() {
			return def;
		}

		public DesktopMenuItem(Desktop parent) {
			super();
			def = null;
		}
	}
	
	public void terminate() {
		imageManager.terminate();
	}
	
	private String loginIdFileName = null;
	
	/**
	 * Loads the configuration set up by main, turns off all six Debug categories and caches the
	 * login-ID file path used by the file helpers below; a load failure shows CFE0001 and marks
	 * initialization as failed.
	 */
	private void getConfig() {
		try {
			config.load();
			Debug.ruleEnabled = false;
			Debug.cardEnabled = false;
			Debug.managerEnabled = false;
			Debug.actionEnabled = false;
			Debug.treeEnabled = false;
			Debug.tableEnabled = false;
			loginIdFileName = config.getLoginIdFileName();
		} catch (Exception e) {
			Dialog.MSG_ERROR = WedgeMessage.getErrorMessage("CFE0001"); 
			messageDlg.show("ERROR");
			initializeError = true;
			logFile.errorLog(getClass().getName(), e);
		}
	}
	
	/**
	 * Modal login dialog; show blocks until OK or Cancel disposes it, after which the caller reads
	 * the entered values.
	 */
	class LoginFrame extends JDialog {
		private JLabel labelUserName = null;
		private JLabel labelPassword = null;
		private JTextField textUserName = null;
		private JPasswordField textPassword = null;
		private JPanel panelUser = null;
		private JPanel panelPassword = null;
		private JPanel panelAccount = null;
		private JPanel panelButton = null;
		private JButton buttonOK = null;
		private JButton buttonCancel = null;
		private ButtonHandler handler = null;
		/**
		 * Starts true so that closing the dialog any way other than OK counts as cancelled.
		 */
		private boolean canceled = true;

		public boolean isCanceled() {	return canceled;	}
		public String getUsername() { return textUserName.getText();	}
		public String getPassword() { return new String(textPassword.getPassword());	}

		public LoginFrame() {
			super();
			labelUserName = new JLabel("Username: ");
			labelPassword = new JLabel("Password: ");
			textUserName = new JTextField();
			textPassword = new JPasswordField();
			panelUser = new JPanel(new BorderLayout());
			panelPassword = new JPanel(new BorderLayout());
			panelUser.add(labelUserName, BorderLayout.WEST);
			panelUser.add(textUserName, BorderLayout.CENTER);
			panelPassword.add(labelPassword, BorderLayout.WEST);
			panelPassword.add(textPassword, BorderLayout.CENTER);
			panelAccount = new JPanel(new GridLayout(2, 1));
			panelAccount.add(panelUser, 0);
			panelAccount.add(panelPassword, 1);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(panelAccount, BorderLayout.CENTER);
			buttonOK = new JButton("OK");
			buttonOK.setDefaultCapable(true);
			buttonCancel = new JButton("Cancel");
			panelButton = new JPanel();
			panelButton.add(buttonOK);
			panelButton.add(buttonCancel);
			getContentPane().add(panelButton, BorderLayout.SOUTH);
			handler = new ButtonHandler();
			buttonOK.addActionListener(handler);
			buttonCancel.addActionListener(handler);
			setTitle("Login");
			setSize(300, 120);
			// The size is clamped to the screen and the dialog centred; on a 1920 by 1080 screen
			// the 300 by 120 dialog is placed at (810, 480).
			Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize(); 
			Dimension fSize = getSize();
			if (fSize.height > sSize.height) fSize.height = sSize.height;
			if (fSize.width > sSize.width) fSize.width = sSize.width;
			setLocation((sSize.width - fSize.width) / 2, (sSize.height - fSize.height) / 2);
			sSize = null;
			fSize = null;
			setModal(true);
		}

		class ButtonHandler implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// Both buttons dispose the dialog; only OK clears canceled first.
				if (e.getSource() == buttonOK) {
					canceled = false;
				}
				dispose();
			}
		}
		
		/**
		 * Drops the component references, after which getUsername and getPassword can no longer
		 * read the fields, so callers read them before calling this.
		 */
		public void terminate() {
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
	}

	/**
	 * ログイン認証をします。
	 */
	public boolean login() {
		messageDlg = new Dialog();
		// This local holds the ID read from the login-ID file, a session left from an earlier run;
		// the static loginId of the new session is set later by auth.
		String loginId = null;
		try {
			// A missing file yields null and skips the forced logout; a read error shows LIC0007
			// with the file path and also skips it.
			loginId = checkLoginIdFile();
		} catch(Throwable t) {
			String [] args = new String [] {loginIdFileName};
			messageDlg.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
			messageDlg.setMessage(WedgeMessage.getToolClientMessage("LIC0007",args));
			messageDlg.setMessageType(JOptionPane.ERROR_MESSAGE);
			messageDlg.setOptionType(JOptionPane.DEFAULT_OPTION);
			messageDlg.show("JOptionPane");
			loginId = null;
		}
		if (loginId != null) {
			RequestLicenseForToolClient reqLicense =  null;
			try {
				// The license server is asked to end the leftover session under the name
				// "ToolClient"; a refused request shows LIC0001, and a result other than
				// "Successful" or any exception shows LIC0010, but each case goes on to the
				// credential prompt.
				reqLicense = new RequestLicenseForToolClient(config, new WedgeLog2());
				reqLicense.startUp();
				if (!reqLicense.fourceLogout(loginId, "ToolClient")) {
					messageDlg.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
					messageDlg.setMessage(WedgeMessage.getToolClientMessage("LIC0001"));
					messageDlg.setMessageType(JOptionPane.ERROR_MESSAGE);
					messageDlg.setOptionType(JOptionPane.DEFAULT_OPTION);
					messageDlg.show("JOptionPane");
				} else {
					String result = reqLicense.getFourceLogoutResult();
					String message = reqLicense.getFourceLogoutMessage();
					if (result == null || !result.equals("Successful")) {
						messageDlg.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
						messageDlg.setMessage(WedgeMessage.getToolClientMessage("LIC0010"));
						messageDlg.setMessageType(JOptionPane.ERROR_MESSAGE);
						messageDlg.setOptionType(JOptionPane.DEFAULT_OPTION);
						messageDlg.show("JOptionPane");
					}
				}
				reqLicense = null;
			} catch(Throwable t) {
				reqLicense = null;
				logFile.errorLog(getClass().getName(), t);
				messageDlg.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
				messageDlg.setMessage(WedgeMessage.getToolClientMessage("LIC0010"));
				messageDlg.setMessageType(JOptionPane.ERROR_MESSAGE);
				messageDlg.setOptionType(JOptionPane.DEFAULT_OPTION);
				messageDlg.show("JOptionPane");
			}finally{
				reqLicense = null;				
			}	
		}
		// The prompt repeats until auth accepts; cancelling returns false at once, and an
		// exception from auth, including a menu parse failure, is logged, shown as ACE0004 and
		// followed by another prompt.
		boolean result = false;
		do {
			LoginFrame frame = new LoginFrame();
			frame.show();
			if (frame.isCanceled()) {
				return result;
			}
			try {
				try {
					// auth shows its own dialog when the server refuses the login, so a false
					// result here only updates the shared dialog's message.
					result = auth(frame.getUsername(), frame.getPassword());
					if (result) {
						apUser = frame.getUsername();
						apPassword = frame.getPassword();
					} else {
						if (menuDef == null) {
							messageDlg.setMessage(WedgeMessage.getErrorMessage("ACE0004"));
						}
					}
				} catch (Exception e) {
					logFile.errorLog(getClass().getName(), e);
					messageDlg.setMessage(WedgeMessage.getErrorMessage("ACE0004"));
					messageDlg.show();
				}
			} finally {
				frame.terminate();
				frame = null;
			}
		} while(!result);
		if (result) {
			try {
				// Storing the new session ID lets a later start force it out if this run ends
				// without logout; if the write fails, LIC0008 is shown and login returns false, so
				// main exits.
				writeLoginIdFile();
			} catch(Throwable t) {
				String [] args = new String [] {loginIdFileName};
				messageDlg.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
				messageDlg.setMessage(WedgeMessage.getToolClientMessage("LIC0008",args));
				messageDlg.setMessageType(JOptionPane.ERROR_MESSAGE);
				messageDlg.setOptionType(JOptionPane.DEFAULT_OPTION);
				messageDlg.show("JOptionPane");
				logFile.errorLog(getClass().getName() + "." + WedgeMessage.getToolClientMessage("LIC0008",args),t);
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Posts a Logout command with the session ID to the login URL and returns whether the window
	 * may close.
	 */
	public boolean logout() 
		throws 
			MalformedURLException,
			ProtocolException,
			IOException,
			NoSuchAlgorithmException
    {
		boolean result = false;
		HttpURLConnection con = null;
		try {
			messageDlg.setOptionType(JOptionPane.YES_NO_OPTION);
			messageDlg.setMessageType(JOptionPane.QUESTION_MESSAGE);
			messageDlg.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
			// The request carries no body; command and ID travel as headers, and the zero
			// Content-Length header is added only when configuration asks for it, as in auth.
			con = (HttpURLConnection) new URL(config.getLoginUrl()).openConnection();
			con.setUseCaches(false);
			con.setDoInput(true); 
			con.setDoOutput(true); 
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-type", "text/plain");
			if(config.getAddContentLenghForAuth()) {
				con.setRequestProperty("Content-Length", "0");
			}
			con.setRequestProperty("Command", "Logout");
			con.setRequestProperty("LoginID", loginId);
			// getContentLength sends the request and reads the response headers, so the header
			// checks below see the server's answer.
			con.getContentLength();
			// No Logout header means no usable reply; TCE0014 is shown with the URL and closing
			// goes ahead only on YES.
			if(con.getHeaderField("Logout") == null) {
				messageDlg.setMessage(WedgeMessage.getToolClientMessage("TCE0014") + "\n" + config.getLoginUrl());
				String ans = messageDlg.show("JOptionPane");
				if (ans.equals("YES")) {
					result = true;
				}
			} else {
				// A non-OK logout shows LIC0013 for "NotLogin", otherwise the server's
				// LogoutMessage or else LIC0014, and again closing goes ahead only on YES.
				if (!con.getHeaderField("Logout").equals("OK")) {
					String loginResult = con.getHeaderField("LogoutResult");
					String loginMessage = con.getHeaderField("LogoutMessage");
					if ("NotLogin".equals(loginResult)) {
						messageDlg.setMessage(WedgeMessage.getToolClientMessage("LIC0013"));
					}else{
						if (loginMessage != null) {
							messageDlg.setMessage(loginMessage);
						} else {
							messageDlg.setMessage(WedgeMessage.getToolClientMessage("LIC0014"));
						}
					}
					String ans = messageDlg.show("JOptionPane");
					if (ans.equals("YES")) {
						result = true;
					}
				} else {
					// On OK the login-ID file is deleted so the next start does not try to force
					// out this session; a delete failure shows LIC0009.
					result = true;
					try {
						removeLoginIdFile();
					} catch(Throwable t) {
						String [] args = new String [] {loginIdFileName};
						messageDlg.setMessage(WedgeMessage.getToolClientMessage("LIC0009",args));
						String ans = messageDlg.show("JOptionPane");
						if (ans.equals("YES")) {
							result = true;
						}
					}
				}
			}
		} finally {
			// The connection is disconnected on every path, including exceptions that
			// processWindowEvent catches.
			if (con != null) {
				con.disconnect();
				con = null;
			}
		}
		return result;		
	}

	/**
	 * Returns null when the login-ID file is absent, otherwise its content decoded with the
	 * platform default charset as the leftover session ID.
	 */
	private String checkLoginIdFile() throws Throwable {
		byte [] buffer = null;
		FileInputStream in = null;
		try {
			File inFile = new File(loginIdFileName);
			if (!inFile.exists()) {
				return null;
			}
			buffer = new byte [new Long(inFile.length()).shortValue()];
			in = new FileInputStream(inFile);
			in.read(buffer,0,new Long(inFile.length()).shortValue());
			in.close();
			in = null;
		} catch(Throwable t) {
			// Read errors are logged here rather than rethrown.
			logFile.errorLog(getClass().getName(),t);
		} finally {
			in = null;
		}
		return new String(buffer);
	}

	/**
	 * Overwrites the login-ID file with the static loginId that auth stored, encoded with the
	 * platform default charset.
	 */
	private void writeLoginIdFile() throws Throwable {
		FileOutputStream out = null;
		try {
			File outFile = new File(loginIdFileName);
			out = new FileOutputStream(outFile);
			out.write(loginId.getBytes());
			out.flush();
			out.close();
			outFile = null;
			out = null;
		} finally {
			out = null;
		}
	}

	private void removeLoginIdFile() throws Throwable {
		try {
			File inFile = new File(loginIdFileName);
			inFile.delete();
			inFile = null;
		} finally {
		}
	}
	
	/**
	 * Posts the credentials to the login URL; on acceptance it fills loginId and menuDef and
	 * returns true, on any refusal it shows an error dialog and returns false.
	 */
	private boolean auth(String userName, String password) throws
		MalformedURLException,
			ProtocolException,
				IOException,
					NoSuchAlgorithmException
	{
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(config.getLoginUrl()).openConnection();
			con.setUseCaches(false);
			con.setDoInput(true); 
			con.setDoOutput(true); 
			// The user name and the value from WedgeLibrary.getPassword are URL-encoded because
			// they travel as header values, next to the tool servlet alias sent as ProjectID.
			String requestName = URLEncoder.encode(userName);
			String requestPassword = URLEncoder.encode(WedgeLibrary.getPassword(password));
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-type", "text/plain");
			if(config.getAddContentLenghForAuth()) {
				con.setRequestProperty("Content-Length", "0");
			}
			con.setRequestProperty("Command", "Login");
			con.setRequestProperty("UserID", requestName);
			con.setRequestProperty("Password", requestPassword);
			con.setRequestProperty("ProjectID", config.getToolServletAlias());
			// Sends the request and loads the response headers, as in logout.
			con.getContentLength();
			Dialog messageDialog = new Dialog();
			messageDialog.setModal(true);
			messageDialog.setOwner(this);
			messageDialog.setOptionType(JOptionPane.DEFAULT_OPTION);
			messageDialog.setMessageType(JOptionPane.ERROR_MESSAGE);
			messageDialog.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
			if(con.getHeaderField("Login") == null) {
				messageDialog.setMessage(WedgeMessage.getToolClientMessage("TCE0014") + "\n" + config.getLoginUrl());
				messageDialog.show("");
				return false;
			} else {
				// Refusals map to messages: a missing LoginResult gives LIC0001, "OverLimitUsers"
				// LIC0002, "DuplicateUsers" LIC0003, "InvalidParameter" the server's non-empty
				// LoginMessage or else LIC0001, and any other result TCE0015.
				if (!con.getHeaderField("Login").equals("OK")) {
					String loginResult = con.getHeaderField("LoginResult");
					String loginMessage = con.getHeaderField("LoginMessage");
					if (loginResult == null) {
						messageDialog.setMessage(WedgeMessage.getToolClientMessage("LIC0001"));
					} else {
						if (loginResult.equals("OverLimitUsers")) {
							messageDialog.setMessage(WedgeMessage.getToolClientMessage("LIC0002"));
						} else if ( loginResult.equals("DuplicateUsers")) {
							messageDialog.setMessage(WedgeMessage.getToolClientMessage("LIC0003"));
						} else if ( loginResult.equals("InvalidParameter")) {
							if(loginMessage != null && !loginMessage.equals("")) {
								messageDialog.setMessage(loginMessage);
							} else {
								messageDialog.setMessage(WedgeMessage.getToolClientMessage("LIC0001"));
							}
						} else {
							messageDialog.setMessage(WedgeMessage.getToolClientMessage("TCE0015"));
						}
					}
					messageDialog.show("JOptionPane");
					return false;
				} else {
					// ライセンスチェック
					CheckDevelopLicense();
					
					// The LoginID header becomes the static loginId used for log names, logout and
					// the login-ID file.
					loginId = con.getHeaderField("LoginID");
					byte [] strBuffer = new byte [con.getContentLength()];
					DataInputStream in = new DataInputStream(con.getInputStream());
					int offset = 0;
					// One read may return fewer bytes than asked, so reading continues until
					// Content-Length bytes arrive; for a 1000-byte body, reads of 600 and 400 fill
					// the buffer and the next read, asked for zero bytes, returns 0 and ends the
					// loop.
					int len = in.read(strBuffer, 0, con.getContentLength());
					while(len > 0) {
						offset += len;
						len = in.read(strBuffer, offset, con.getContentLength() - offset);
					}
					in.close();
					in = null;
					Parser parser = new Parser();
					try {
						// The body is decoded as UTF-8 and parsed into the menu definition; a
						// parse failure becomes an unchecked exception that login catches and
						// reports.
						menuDef = parser.parse(new String(strBuffer, "UTF8"));
					} catch(Exception tex){
						throw new RuntimeException("");
					} finally {
						parser = null;
					}
					strBuffer = null;
				}
			}
			return true;
		} finally {
			if (con != null) {
				con.disconnect();
				con = null;
			}
		}
	}

	/**
	 * 評価版の警告メッセージを表示します。
	 */
	protected void CheckDevelopLicense() {
		// Starts a license request and shows the evaluation notice through it; any failure is only
		// logged, so it never stops a login.
		RequestLicenseForToolClient reqLicense =  null;
		try {
			reqLicense = new RequestLicenseForToolClient(config, new WedgeLog2());
			reqLicense.startUp();
			reqLicense.showEvaluationDialog();
			reqLicense = null;
		}catch(Throwable t) {
			logFile.errorLog(getClass().getName(),t);
		}finally{
			reqLicense = null;				
		}
	}
	
	public boolean isRunMode() {
		return runMode;
	}
	
	
	/**
	 * Created in the constructor; its file names are assigned in initialize.
	 */
	protected WedgeLog2 logFile = null;
	
	public WedgeLog2 getLogFile() {
		return logFile;
	}

	public static void main(String[] arguments) {
		Desktop desktop = null;
		try {
			// Reads the "conf" option from the arguments; without a value the configuration file
			// name is left as ToolClientConf sets it.
			ArgList argList = new ArgList();
			argList.getArgs(arguments);
			config = new ToolClientConf();
			String configFileName = argList.getProperty(CONFIG_OPTION);
			if (configFileName != null && configFileName.length() > 0) {
				config.setConfigFileName(configFileName);
			}
			argList.terminate();
			argList = null;
			desktop = new Desktop();
			// Configuration failure, a refused or cancelled login and initialization failure each
			// end the process with status 0 before the frame is shown.
			if (desktop.isInitializeError()) {
				System.exit(0);
			}
			if (desktop.login()) {
				desktop.initialize();
				if (desktop.isInitializeError()) {
					System.exit(0);
				}
				desktop.show();
			} else {
				System.exit(0);
			}
		} catch(Throwable t) {
			// Any uncaught error prints a fixed line and the stack trace, and a desktop already
			// built is disposed and its images released.
			System.out.println("!!--Unknow error--!!");
			t.printStackTrace();
			if (desktop != null) {
				desktop.dispose();
				desktop.terminate();
				desktop = null;
			}
		} finally {
			desktop = null;
		}		
	}

	/**
	 * Session ID set by auth; static so getLoginId can expose it without a Desktop reference.
	 */
	private static String loginId = null;
	protected boolean runMode = true;

	public static String getLoginId() {
		return loginId;
	}
}
