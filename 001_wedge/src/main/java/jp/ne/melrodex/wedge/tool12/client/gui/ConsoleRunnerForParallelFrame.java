/*
 * Builds the main console window as a fixed-size desktop picture with clickable hot spots.
 * initialize turns each console in the list into an action, places a transparent button over the
 * background image for consoles shown as buttons, and lists every console in the application menu.
 * It then assembles the file, application, tool, repository and help menus, passing most actions
 * through applyConfig so that configuration can disable them. Closing the window, from the frame
 * control or the file menu's exit item, goes through processWindowEvent, which asks for
 * confirmation before the exit-on-close handling runs.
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
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.OmcExportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.OmcImportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.WOmcExportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.WOmcImportAction;
import jp.ne.melrodex.wedge.tool12.client.gui.base.BaseToolButton;
import jp.ne.melrodex.wedge.tool12.client.gui.base.menu.ToolMenu;
import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.StatusWindow;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.DmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.OmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.SmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.util.rte.RteCompilerMain;

/**
 * コンソールランナ
 */
public class ConsoleRunnerForParallelFrame extends JFrame implements IConsoleRunner {

	/**
	 * Shared raised and lowered soft bevel borders held in public static fields, so every user
	 * refers to the same two border objects.
	 */
	public static Border RAISED_BORDER = new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED);
	public static Border LOWERED_BORDER = new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED);

	/** ﾒﾆｭｰ「ﾌｧｲﾙ」 */
	JMenu fileMenu = new ToolMenu(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.001"));
	/** ﾒﾆｭｰ「アプリケーション」 */
	JMenu appMenu = new ToolMenu(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.002"));
	/** ﾒﾆｭｰ「ﾂｰﾙ」 */
	JMenu toolMenu = new ToolMenu(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.003"));
	/** ﾒﾆｭｰ「ﾘﾎﾟｼﾞﾄﾘ」 */
	JMenu repositoryMenu =
		new ToolMenu(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.009"));
	/** ﾒﾆｭｰ「ﾍﾙﾌﾟ」 */
	JMenu helpMenu = new ToolMenu(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.004"));

	/**
	 * 自身のインスタンスを返します。
	 *
	 */
	public ConsoleRunnerForParallelFrame getInstance() {
		// Returns the frame itself; the anonymous exit action calls this because inside that
		// action "this" means the action, not the frame.
		return this;
	}

	/**
	 * コンソール画面を初期化します。
	 *
	*/
	public void initialize(ArrayList<ConsoleImpl> consoleList) {
		// Fetched before building so the status message can be posted once the console loop has
		// finished.
		StatusWindow statusWindow = StatusWindow.getInstance();

		// フレームの閉じるﾎﾞﾀﾝ
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// ﾀｲﾄﾙ
		this.setTitle(StaticPolicy.getInstance().getDesktopTitle());
		getContentPane().setLayout(new BorderLayout());
		// The background picture fixes the window size: the label covers the image's full width
		// and height, and the panel's preferred size matches it, so pack later sizes the frame to
		// the image.
		ImageIcon bkImage = StaticImage.getInstance().getImage("/jp/ne/melrodex/wedge/tool12/client/resource/images/pack1/console/pf_desktop.jpg");
		// Null layout means each child is positioned only by its setBounds call; the BorderLayout
		// constraint passed with the label has no effect under it.
		JPanel desktopPanelBase = new JPanel(null);
		JLabel bkImageLabel = new JLabel();
		bkImageLabel.setIcon(bkImage);
		bkImageLabel.setBounds(0, 0, bkImage.getIconWidth(), bkImage.getIconHeight());
		desktopPanelBase.setPreferredSize(new Dimension(bkImage.getIconWidth(), bkImage.getIconHeight()));
		desktopPanelBase.add(bkImageLabel, BorderLayout.CENTER);
		getContentPane().add(desktopPanelBase);
		int cnt = consoleList.size();
		for ( int i = 0 ; i < cnt ; i ++ ) {
			ConsoleImpl console = consoleList.get(i);
			// Each console yields one action that is shared by its desktop button and its
			// application menu item, so enabling or disabling the action affects both.
			Action act = console.createAction();
			if ( console.isButtonView() ) {
				JButton button = new BaseToolButton(act);
				// Zero margin and non-opaque, so the button adds no padding or background fill of
				// its own over the image.
				button.setMargin(new Insets(0, 0, 0, 0));
				button.setFocusable(true);
				button.setOpaque(false);
				// Hover feedback only: the listener swaps the frame's cursor to a hand on entry
				// and back on exit.
				button.addMouseListener(new MyButtonMouseListener());
				// Buttons sit at absolute pixel rectangles over the background, with size written
				// as right minus left and bottom minus top; for example, the first is at x 333, y
				// 103 with width 484 - 333 = 151 and height 155 - 103 = 52. A button whose manager
				// class matches none of the three keeps its zero-sized default bounds and so takes
				// up no visible area.
				if ( console.getProgramManagerClass() == OmcProgramManager.class ) {
					button.setBounds(333, 103, 484 - 333, 155 - 103);
				}
				else if ( console.getProgramManagerClass() == DmcProgramManager.class ) {
					button.setBounds(197, 175, 326 - 197, 227 - 175);
				}
				else if ( console.getProgramManagerClass() == SmcProgramManager.class ) {
					button.setBounds(34, 253, 189 - 34, 307 - 253);
				}

				desktopPanelBase.add(button);
			}
			//アプリケーションメニューには全アプリを展開する
			JMenuItem item = appMenu.add(act);
			item.setIcon(null);
			appMenu.add(item);
		}

		// Posted only after all console actions and buttons are in place.
		statusWindow.setStatus(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.008"));

		// <1>ﾒﾆｭｰﾊﾞ-の作成
		JMenuBar menuBar = new JMenuBar();

		// 各ﾒﾆｭｰのﾆｰﾓﾆｯｸ設定
		fileMenu.setMnemonic(KeyEvent.VK_F);
		appMenu.setMnemonic(KeyEvent.VK_A);
		toolMenu.setMnemonic(KeyEvent.VK_T);
		helpMenu.setMnemonic(KeyEvent.VK_L);
		repositoryMenu.setMnemonic(KeyEvent.VK_R);

		menuBar.add(fileMenu);
		menuBar.add(appMenu);
		menuBar.add(toolMenu);
		menuBar.add(repositoryMenu);
		menuBar.add(helpMenu);
		//ﾒﾆｭｰ「ﾂｰﾙ」
		//GC
		toolMenu.add(this.applyConfig(new GC()));
		//ﾛｸﾞﾚﾍﾞﾙの変更
		toolMenu.add(new ConsoleLogLevelSetting());

		//ﾒﾆｭｰ「ﾘﾎﾟｼﾞﾄﾘ」
		//WOMC書き込み
		repositoryMenu.add(this.applyConfig(new WOmcExportAction()));
		//WOMC読み込み
		repositoryMenu.add(this.applyConfig(new WOmcImportAction()));
		//OMC書き込み
		repositoryMenu.add(this.applyConfig(new OmcExportAction()));
		//OMC読み込み
		repositoryMenu.add(this.applyConfig(new OmcImportAction()));
		//DMC書き込み
		repositoryMenu.add(this.applyConfig(new DmcExportAction()));
		//DMC読み込み
		repositoryMenu.add(this.applyConfig(new DmcImportAction()));

		//区切り線
		repositoryMenu.add(new JSeparator());
		//全データ書き込み
		repositoryMenu.add(this.applyConfig(new AllExportAction()));
		//全データ読み込み
		repositoryMenu.add(this.applyConfig(new AllImportAction()));
		// RTEｺﾝﾊﾟｲﾗ
		JMenuItem item = repositoryMenu.add(this.applyConfig(new RteCompilerMain()));
		// The item's enabled state is set from canDo after applyConfig has already run on the
		// action, so canDo decides the state of this item when the menu is built.
		item.setEnabled(((RteCompilerMain)item.getAction()).canDo());

		this.setJMenuBar(menuBar);

		//ﾒﾆｭｰ「ﾌｧｲﾙ」
		//終了ﾒﾆｭｰの設定
		JMenuItem endMenu = fileMenu.add(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Raises a synthetic WINDOW_CLOSING event and routes it through
				// processWindowEvent, so the exit item gets the same confirmation as the window's
				// close control.
				WindowEvent evt = new WindowEvent(getInstance(), WindowEvent.WINDOW_CLOSING);
				getInstance().processWindowEvent(evt);
			}
		});
		endMenu.setText(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.005"));
		endMenu.setMnemonic(KeyEvent.VK_X);
		//ﾒﾆｭｰ「ﾍﾙﾌﾟ」
		//このﾂｰﾙについてｳｨﾝﾄﾞｳの表示
		helpMenu.add(
			new ThisToolWindow());

		//リサイズのON/OFF
		setResizable(false);
		// Resizing is turned off before pack, so the frame keeps the image-based size computed
		// from the panel's preferred size.
		pack();
	}

	/**
	 * Sets the frame's cursor, not the button's, to a hand while the pointer is over a console
	 * button; press and release are deliberately empty.
	 */
	class MyButtonMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent evt) {
		}
		public void mouseReleased(MouseEvent evt) {
		}
		public void mouseEntered(MouseEvent evt) {
			ConsoleRunnerForParallelFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		public void mouseExited(MouseEvent evt) {
			ConsoleRunnerForParallelFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * アクションに設定を適用します。<br>
	 * 設定ファイルの設定内容を反映させます。
	 * @param action アクション
	 * @return アクション
	 */
	protected Action applyConfig(Action action) {
		// ActionBuilder applies the configured settings first; after that, a BUTTON_ENABLE value
		// that is the Boolean.FALSE object disables the action. The check compares references, so
		// a missing key (null) or any other value leaves the enabled state unchanged. The same
		// action is returned so the call can sit inside a menu add.
		ActionBuilder.applyConfig(action);
		if (action.getValue("BUTTON_ENABLE") == Boolean.FALSE) {
			action.setEnabled(false);
		}
		return action;
	}

	/**
	 * アプリケーション終了の確認をします。
	 * WindowClosingならば、終了の確認をします。
	 * 	その他のイベントはそのまま処理します。
	 */
	protected void processWindowEvent(WindowEvent e) {
		// Only WINDOW_CLOSING asks for confirmation; any other window event goes straight to the
		// superclass.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			int result =
				JOptionPane.showConfirmDialog(
					this,
					WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.006"),
					WedgeMessage.getToolClientMessage("TCT0009"),
					JOptionPane.OK_CANCEL_OPTION);
			// Any answer other than OK, including dismissing the dialog, returns without calling
			// super, so the event is swallowed and EXIT_ON_CLOSE never runs.
			if (result != JOptionPane.OK_OPTION) {
				return;
			}
		}
		super.processWindowEvent(e);
	}
}
