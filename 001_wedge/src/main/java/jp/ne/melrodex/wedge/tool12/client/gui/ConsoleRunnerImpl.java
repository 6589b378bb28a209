/*
 * Builds the main console window as a horizontal row of labeled buttons. initialize turns each
 * console in the list into an action, adds a button showing the console's menu name under its icon
 * for consoles shown as buttons, and lists every console in the application menu. It then
 * assembles the file, application, tool, repository and help menus; some items are added only
 * under the product-debug policy or a license condition, and most actions pass through applyConfig
 * so configuration can disable them. Closing the window, from the frame control or the exit item,
 * goes through processWindowEvent, which asks for confirmation before the exit-on-close handling
 * runs.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.tool12.client.command.action.ChangeViewMode;
import jp.ne.melrodex.wedge.tool12.client.command.action.ExternalDebug;
import jp.ne.melrodex.wedge.tool12.client.command.action.GC;
import jp.ne.melrodex.wedge.tool12.client.command.action.ProductDebugWindow;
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
import jp.ne.melrodex.wedge.tool12.client.command.action.xupper.XUpperImportAction;
import jp.ne.melrodex.wedge.tool12.client.gui.base.BaseToolButton;
import jp.ne.melrodex.wedge.tool12.client.gui.base.menu.ToolMenu;
import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.util.rte.RteCompilerMain;

/**
 * コンソールランナ
 */
public class ConsoleRunnerImpl extends JFrame implements IConsoleRunner {

	/** ｺﾝｿｰﾙ */
	JPanel consolePanel = null;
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
	public ConsoleRunnerImpl getInstance() {
		// Returns the frame itself; the anonymous exit action needs it because inside that action
		// "this" means the action, not the frame.
		return this;
	}

	/**
	 * コンソール画面を初期化します。
	 *
	*/
	public void initialize(ArrayList<ConsoleImpl> consoleList) {
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); // フレームの閉じるﾎﾞﾀﾝ
		getContentPane().setLayout(new BorderLayout());
		consolePanel = new JPanel();
		// Buttons line up left to right in list order, and the panel fills the frame's center, so
		// pack sizes the frame from the row of buttons.
		consolePanel.setLayout(new BoxLayout(consolePanel, BoxLayout.X_AXIS));
		//***************************************
		//ｺﾝｿｰﾙﾊﾟﾈﾙをﾌﾚｰﾑに追加します。
		//***************************************
		this.getContentPane().add(consolePanel, BorderLayout.CENTER);

		// ﾀｲﾄﾙ
		this.setTitle(StaticPolicy.getInstance().getDesktopTitle());

		int cnt = consoleList.size();
		for ( int i = 0 ; i < cnt ; i ++ ) {
			ConsoleImpl console = consoleList.get(i);
			// One action per console is shared by its button and its application menu item, so
			// enabling or disabling it affects both.
			Action act = console.createAction();
			if ( console.isButtonView() ) {
				JButton button = new BaseToolButton(act);
				// Five pixels of horizontal margin plus a painted border keep neighbouring buttons
				// visibly apart.
				button.setMargin(new Insets(0, 5, 0, 5));
				button.setBorderPainted(true);
				button.setFocusable(true);
				// ﾎﾞﾀﾝにﾒﾆｭｰ名を表示
				button.setText(console.getMenuName());
				// ﾃｷｽﾄはｱｲｺﾝの下中央に表示
				button.setVerticalTextPosition(SwingConstants.BOTTOM);
				button.setHorizontalTextPosition(SwingConstants.CENTER);
				consolePanel.add(button);
			}
			//アプリケーションメニューには全アプリを展開する
			JMenuItem item = appMenu.add(act);
			item.setIcon(null);
			appMenu.add(item);
		}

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
		//LookAndFeel変換
		toolMenu.add(new MenuOfLookAndFeel(this));
		//ﾛｸﾞﾚﾍﾞﾙの変更
		toolMenu.add(new ConsoleLogLevelSetting());
		//表示ﾓｰﾄﾞの切替
		toolMenu.add(this.applyConfig(new ChangeViewMode()));

		// The two debug actions appear only when the product-debug policy is on, and they skip
		// applyConfig, so configuration cannot disable them.
		if (StaticPolicy.isProductDebug()) {
			toolMenu.add(new ExternalDebug());
			toolMenu.add(new ProductDebugWindow());
		}

		//ﾒﾆｭｰ「ﾘﾎﾟｼﾞﾄﾘ」
		//WOMC書き込み
		repositoryMenu.add(this.applyConfig(new WOmcExportAction()));
		//WOMC読み込み
		repositoryMenu.add(this.applyConfig(new WOmcImportAction()));
		//OMC書き込み
		repositoryMenu.add(this.applyConfig(new OmcExportAction()));
		//OMC読み込み
		repositoryMenu.add(this.applyConfig(new OmcImportAction()));
		//PMC書き込み
		repositoryMenu.add(this.applyConfig(new PmcExportAction()));
		//PMC読み込み
		repositoryMenu.add(this.applyConfig(new PmcImportAction()));
		//DMC書き込み
		repositoryMenu.add(this.applyConfig(new DmcExportAction()));
		//DMC読み込み
		repositoryMenu.add(this.applyConfig(new DmcImportAction()));

		// HREG export and import are offered only when the license is not of the visual-frame
		// kind; when they appear, they sit after the DMC pair and before the separator.
		if (!WebtribeLicenseInfo.isVisualFrame() ) {
			//HREG書き込み
			repositoryMenu.add(this.applyConfig(new HregExportAction()));
			//HREG読み込み
			repositoryMenu.add(this.applyConfig(new HregImportAction()));
		}

		//区切り線
		repositoryMenu.add(new JSeparator());
		//全データ書き込み
		repositoryMenu.add(this.applyConfig(new AllExportAction()));
		//全データ読み込み
		repositoryMenu.add(this.applyConfig(new AllImportAction()));

		//区切り線
		repositoryMenu.add(new JSeparator());
		// RTEｺﾝﾊﾟｲﾗ
		JMenuItem item = repositoryMenu.add(this.applyConfig(new RteCompilerMain()));
		// The enabled state is set from canDo after applyConfig has run on the action, so canDo
		// decides this item's state when the menu is built.
		item.setEnabled(((RteCompilerMain)item.getAction()).canDo());

		this.setJMenuBar(menuBar);

		//ﾒﾆｭｰ「ﾌｧｲﾙ」
		//終了ﾒﾆｭｰの設定
		JMenuItem endMenu = fileMenu.add(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// A synthetic WINDOW_CLOSING event is routed through processWindowEvent, so the
				// exit item gets the same confirmation as the window's close control.
				WindowEvent evt =
					new WindowEvent(getInstance(), WindowEvent.WINDOW_CLOSING);
				getInstance().processWindowEvent(evt);
			}
		});
		endMenu.setText(WedgeMessage.getToolClientMessage("gui.ConsoleRunnerImpl.005"));
		endMenu.setMnemonic(KeyEvent.VK_X);

		// Added after the RTE compiler item, so the XUpper import lands at the very end of the
		// repository menu.
		XUpperImportAction importAction = new XUpperImportAction();
		repositoryMenu.add(this.applyConfig(importAction));

		//ﾒﾆｭｰ「ﾍﾙﾌﾟ」
		//このﾂｰﾙについてｳｨﾝﾄﾞｳの表示
		helpMenu.add(
			new ThisToolWindow());

		// There is no setResizable call here, so the frame keeps Swing's default resizable setting
		// after pack.
		pack();
	}

	/**
	 * アクションに設定を適用します。<br>
	 * 設定ファイルの設定内容を反映させます。
	 * @param action アクション
	 * @return アクション
	 */
	protected Action applyConfig(Action action) {
		// Settings from ActionBuilder are applied first; a BUTTON_ENABLE value that is the
		// Boolean.FALSE object then disables the action. Because the check compares references, a
		// missing key (null) or any other value leaves the enabled state as it was.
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
			// Any answer other than OK, including dismissing the dialog, returns before super is
			// called, so the close is swallowed and EXIT_ON_CLOSE never runs.
			if (result != JOptionPane.OK_OPTION) {
				return;
			}
		}
		super.processWindowEvent(e);
	}
}
