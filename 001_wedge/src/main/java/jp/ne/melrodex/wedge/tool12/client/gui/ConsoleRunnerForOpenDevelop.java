/*
 * Builds the launcher frame: a fixed-size background picture with one button per console placed at
 * pixel positions over it, plus a menu bar of file, application, tool, repository and help menus.
 * Each console's action serves both its optional button and its application-menu entry. Tool and
 * repository actions go through the local applyConfig, which disables an action configured with
 * BUTTON_ENABLE false. Closing the window, from the title bar or from the Exit item, asks for
 * confirmation in processWindowEvent.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.action.GC;
import jp.ne.melrodex.wedge.tool12.client.command.action.ThisToolWindow;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.AllExportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.AllImportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.DmcExportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.DmcImportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.HregExportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.HregImportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.OmcExportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.OmcImportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.PmcExportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.PmcImportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.WOmcExportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.WOmcImportAction;
import jp.ne.melrodex.wedge.tool12.client.gui.base.BaseToolButton;
import jp.ne.melrodex.wedge.tool12.client.gui.base.menu.ToolMenu;
import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.StatusWindow;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.DmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.HamcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.HtmlRegisterProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.OmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.SamcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.SmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

/**
 * 起動用のフレーム
 */
public class ConsoleRunnerForOpenDevelop extends JFrame implements IConsoleRunner {
	public static Border RAISED_BORDER = new SoftBevelBorder(SoftBevelBorder.RAISED);
	public static Border LOWERED_BORDER = new SoftBevelBorder(SoftBevelBorder.LOWERED);

	/**
	 * デフォルトコンストラクタ
	 */
	public ConsoleRunnerForOpenDevelop() {
	}
	/**
	 * このインスタンスを返します。
	 */
	public ConsoleRunnerForOpenDevelop getInstance() {
		// Used by the anonymous Exit action, where this would refer to the action rather than the
		// frame.
		return this;
	}
	/**
	 * 初期化
	 */
	public void initialize(ArrayList<ConsoleImpl> consoles) {
		StatusWindow status = StatusWindow.getInstance();
		// Exiting on close only happens once processWindowEvent lets the closing event through
		// after confirmation.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Main フレームにはタイトルをつける。
		setTitle(StaticPolicy.getInstance().getDesktopTitle());
		getContentPane().setLayout(new BorderLayout());

		ImageIcon icon = StaticImage.getInstance().getImage("/jp/ne/melrodex/wedge/tool12/client/resource/images/pack1/console/od_desktop.jpg");
		// A null layout lets the buttons be placed by setBounds; the label sits at 0,0 with the
		// image's size, and the panel's preferred size equals the image so pack sizes the frame to
		// the picture.
		JPanel picturePanel = new JPanel(null);
		JLabel cardLabel = new JLabel();
		cardLabel.setIcon(icon);
		cardLabel.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
		Dimension dm = new Dimension(icon.getIconWidth(), icon.getIconHeight());
		picturePanel.setPreferredSize(dm);
		picturePanel.add(cardLabel, BorderLayout.CENTER);
		getContentPane().add(picturePanel);

		// 各コンソールのボタンとメニュー項目
		for (int i = 0, imax = consoles.size(); i < imax; i ++) {
			ConsoleImpl console = consoles.get(i);
			Action amp = console.createAction();
			if (console.isButtonView()) {
				JButton button = new BaseToolButton(amp);
				button.setMargin(new Insets(0,0,0,0));
				button.setFocusable(true);
				button.setOpaque(false);
				button.addMouseListener(new MyButtonMouseListener());
				// Bounds are picture pixel coordinates; for example, the Omc button covers x 50 to
				// 211 and y 53 to 154. A button for any other program manager class keeps zero
				// bounds under the null layout and so takes no visible area.
				if (console.getProgramManagerClass() == OmcProgramManager.class) {
					button.setBounds(50, 53, 161, 101);
				} else if (console.getProgramManagerClass() == DmcProgramManager.class) {
					button.setBounds(216, 37, 126, 81);
				} else if (console.getProgramManagerClass() == HamcProgramManager.class) {
					button.setBounds(348, 107, 102, 84);
				} else if (console.getProgramManagerClass() == SamcProgramManager.class) {
					button.setBounds(48, 222, 139, 114);
				} else if (console.getProgramManagerClass() == SmcProgramManager.class) {
					button.setBounds(201, 159, 130, 84);
				} else if (console.getProgramManagerClass() == HtmlRegisterProgramManager.class) {
					button.setBounds(362, 28, 105, 58);
				}
				picturePanel.add(button);
			}
			JMenuItem item = appMenu.add(amp);
			// The icon is removed so the application menu shows text only.
			item.setIcon(null);
			appMenu.add(item);
		}

		status.setStatus(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.008"));
		JMenuBar mb = new JMenuBar();

		// The mnemonics are F, A, T, L and R; the bar order is file, application, tool,
		// repository, help.
		fileMenu.setMnemonic(KeyEvent.VK_F);
		appMenu.setMnemonic(KeyEvent.VK_A);
		toolMenu.setMnemonic(KeyEvent.VK_T);
		helpMenu.setMnemonic(KeyEvent.VK_L);
		repositoryMenu.setMnemonic(KeyEvent.VK_R);
		mb.add(fileMenu);
		mb.add(appMenu);
		mb.add(toolMenu);
		mb.add(repositoryMenu);
		mb.add(helpMenu);

		// These actions pass through the local applyConfig, so a configured BUTTON_ENABLE of false
		// disables the menu item.
		toolMenu.add(applyConfig(new GC()));
		toolMenu.add(new MenuOfLookAndFeel(this));
		toolMenu.add(new ConsoleLogLevelSetting());

		repositoryMenu.add(applyConfig(new WOmcExportAction()));
		repositoryMenu.add(applyConfig(new WOmcImportAction()));
		repositoryMenu.add(applyConfig(new OmcExportAction()));
		repositoryMenu.add(applyConfig(new OmcImportAction()));
		repositoryMenu.add(applyConfig(new PmcExportAction()));
		repositoryMenu.add(applyConfig(new PmcImportAction()));
		repositoryMenu.add(applyConfig(new DmcExportAction()));
		repositoryMenu.add(applyConfig(new DmcImportAction()));
		repositoryMenu.add(applyConfig(new HregExportAction()));
		repositoryMenu.add(applyConfig(new HregImportAction()));
		repositoryMenu.add(new JSeparator());
		repositoryMenu.add(applyConfig(new AllExportAction()));
		repositoryMenu.add(applyConfig(new AllImportAction()));

		this.setJMenuBar(mb);

		// ファイルメニューにもExitを
		JMenuItem exit = fileMenu.add(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				WindowEvent wev = new WindowEvent(getInstance(), WindowEvent.WINDOW_CLOSING);
				processWindowEvent(wev);
			}
		});
		exit.setText(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.005"));
		exit.setMnemonic(KeyEvent.VK_X);
		helpMenu.add(new ThisToolWindow());
		// The size stays fixed because the buttons are placed absolutely over the picture.
		setResizable(false);
		pack();
	}

	/**
	 * Only hover is handled: it sets the frame's cursor, which the button shows while the pointer
	 * is over it; press and release do nothing.
	 */
	class MyButtonMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
		}
		public void mouseReleased(MouseEvent e) {
		}
		public void mouseEntered(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		public void mouseExited(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * The menus are created with the instance, and initialize() adds items to them, so calling
	 * initialize() twice would duplicate the entries.
	 */
	JMenu fileMenu = new ToolMenu(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.001"));

	JMenu appMenu = new ToolMenu(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.002"));
	
	JMenu toolMenu = new ToolMenu(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.003"));
	JMenu repositoryMenu = new ToolMenu(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.009"));
	JMenu helpMenu = new ToolMenu(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.004"));

	/**
	 * Identity comparison with Boolean.FALSE works because ActionBuilder stores that constant;
	 * BUTTON_VISIBLE is not acted on here.
	 */
	protected Action applyConfig(Action action) {
		ActionBuilder.applyConfig(action);
		if (action.getValue("BUTTON_ENABLE") == Boolean.FALSE) {
			action.setEnabled(false);
		}
		return action;
	}

	/**
	 * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
	 */
	protected void processWindowEvent(WindowEvent evt) {
		if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
			// Cancel or dismissing the dialog returns without passing the event on, so the frame
			// stays open; OK passes it to super, which exits the application.
			int ret = JOptionPane.showConfirmDialog(this, WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.006"), WedgeMessage.getToolClientMessage("TCT0009"), JOptionPane.OK_CANCEL_OPTION);
			if (ret != JOptionPane.OK_OPTION) {
				return;
			}
			super.processWindowEvent(evt);
		} else {
			super.processWindowEvent(evt);
		}
	}
	
}
