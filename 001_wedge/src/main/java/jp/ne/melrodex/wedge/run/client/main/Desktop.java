package jp.ne.melrodex.wedge.run.client.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.TraceLogDialogInterface;
import jp.ne.melrodex.wedge.run.client.frame.WedgeMessagePanel;

/**
 * Main application frame: a status bar with an error button and message panel, a menu bar, and
 * stacked tool bars whose buttons forward their action command to DesktopControler.
 */
public final class Desktop extends JFrame {

	//Manager クラス
	protected Managers managers = null;

	//Desktopのベース
	protected JPanel m_DesktopPane = null;

	//Desktopのベースのコンテナ
	protected Container m_ContainerPane = null;

	//メニュー Bar
	protected JMenuBar m_MenuBar = null;

	//ツールバー
	protected JToolBar m_ToolBar = null;

	//エラーボタン
	protected JButton errorButton = null;

	//標準パネル
	protected WedgeMessagePanel message = null;

	//Desktopコントロールブリッジ
	protected DesktopControler controler = null;

	//ステータスバー
	protected JPanel statusBar = null;

	//ツールバー
	protected JPanel toolBar = null;

	//タイトル
	protected String title = null;

	//サーバMOD
	protected JToggleButton serverButton = null;

	//Modelabel
	protected JLabel modeLabel = null;

	//ベースMenu
	protected Hashtable menus = null;

	//ToolBar
	protected Hashtable toolbars = null;

	//ダイアログ
	TraceLogDialogInterface dialog = null;

	/**
	 * コンストラクタ
	 */
	public Desktop(Managers managers) {
		super("");
		//Manager クラス
		this.managers = managers;
		// initialize() reads the managers field, so the assignment above must come first.
		initialize();
	}

	private void initialize() {
		//ContainerPaneの取得
		m_ContainerPane = getContentPane();

		//BorderLayout
		m_DesktopPane = new JPanel(new BorderLayout());
		// The desktop pane is the single CENTER child of the content pane; every other area goes
		// inside it.
		m_ContainerPane.add(m_DesktopPane, BorderLayout.CENTER);

		//ステータスバーパネルの作成
		statusBar = new JPanel(new BorderLayout());
		errorButton = new JButton();
		errorButton.setPreferredSize(new Dimension(40, 20));
		// ButtonControler opens the log dialog and then resets the error display.
		errorButton.addActionListener(new ButtonControler(managers));
		errorButton.setFocusPainted(false);

		//エラーボタン領域
		statusBar.add(errorButton, BorderLayout.WEST);

		//メッセージ画面
		message = new WedgeMessagePanel(managers);
		statusBar.add(message, BorderLayout.CENTER);

		//画面モード表示
		if (managers.trace == true) {
			//WEBTribeとUpernatural
			if (WedgeMain.isWebtribe() || WedgeMain.isXUpper()) {

				//ボタンの作成
				serverButton = new JToggleButton("S_Debug");

				//ステータスバーへ配置
				statusBar.add(serverButton, BorderLayout.EAST);
			} else if (WedgeMain.isVisualFrame()) {

				//Modeラベル
				modeLabel = new JLabel("TestMode");

				//ステータスバーへ配置
				statusBar.add(modeLabel, BorderLayout.EAST);
				// Only the VisualFrame label gets a lowered bevel; the S_Debug toggle keeps its
				// default look.
				modeLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
			}
		}

		//ステータスバーを配置
		m_DesktopPane.add(statusBar, BorderLayout.SOUTH);

		//メニューバーの作成
		m_MenuBar = new JMenuBar();
		// getMenu() returns this bar, so addMenu with a null parent adds top-level menus here.
		setJMenuBar(m_MenuBar);

		//ステータスバーセンターにBorderLayout
		toolBar = new JPanel();
		toolBar.setLayout(new javax.swing.BoxLayout(toolBar, javax.swing.BoxLayout.Y_AXIS));
		// Tool bars stack vertically in this panel, which fills whatever space the status bar
		// leaves.
		m_DesktopPane.add(toolBar, BorderLayout.CENTER);

		//Controlによる修飾
		controler = new DesktopControler(this, managers);

		//Hashtableメニュー
		menus = new Hashtable();

		//Hashtable メインToolBar
		toolbars = new Hashtable();

		//Windows閉じる場合の処理
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		//ダイアログ
		dialog = new LogDialog();
	}

	//************************************************************************************************
	//**************************　終了処理
	//************************************************************************************************
	/**
	 * 終了処理
	 */
	public void terminate() {
		//Manager クラス
		managers = null;

		//Desktopのベース
		m_DesktopPane = null;

		//Desktopのベースのコンテナ
		m_ContainerPane = null;

		//メニュー Bar
		m_MenuBar = null;

		//ツールバー
		m_ToolBar = null;

		//エラーボタン
		errorButton = null;

		//標準パネル
		message = null;

		//Desktopコントロールブリッジ
		controler = null;

		//ステータスバー
		statusBar = null;

		//ツールバー
		toolBar = null;

		//タイトル
		title = null;

		//サーバMOD
		serverButton = null;

		//Modelabel
		modeLabel = null;
	}

	/**
	 * Windowイベントのキャッチ
	 *
	 * @param e WindowEvent
	 */
	protected void processWindowEvent(WindowEvent e) {
		//クローズイベントのキャッチ
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {

			//クローズ確認
			int confirm = DefaultStandardDialog.getDialog().showConfirmDialog(this, WedgeMessage.getRunClientMessage("SYSTEM_CLOSE"));

			//クローズ処理
			if (confirm != 0) {
				// Any answer other than 0 cancels the close; the event is not passed to super, so
				// DISPOSE_ON_CLOSE never runs.
				return;
			}

			/***********************************************************/
			/*********************  End Work *************************/
			/***********************************************************/
			managers.terminate(managers.getConfig().isDesktopExit());
		}
		// Non-closing events, and a confirmed close after managers.terminate, reach the normal
		// JFrame handling and its dispose.
		super.processWindowEvent(e);
	}

	/**
	 * フレームの追加
	 *
	 * @param frame フレーム
	 */
	public void addFrame(final FrameInterface frame, Manager manager) {
		//例外処理
		try {
			//モーダスかを判定
			boolean isModal = false;
			// Only a modal JDialog is shown directly; every other frame is shown later on the
			// event queue.
			if (frame instanceof JDialog && ((JDialog)frame).isModal() == true) {
				isModal = true;
			}

			//デスクトップメッセージの初期化
			managers.setDesktopMessage("");

			//モーダルの場合
			if (isModal == true) {

				//フレームの表示
				frame.show();

			} else {

				//イベントキューで後から表示する
				SwingUtilities.invokeLater(new Runnable() {
					// Deferred so the caller returns before the frame appears; exceptions thrown
					// here are not caught by the try block.
					public void run() {
						//フレームの表示
						frame.show();
					}
				});
			}
		} catch (Throwable th) {
			//システムエラー
			manager.setFatalError("SHE0000", 5, th);
			// Any failure while preparing the frame, including Errors, is reported to the manager
			// as a fatal "SHE0000" with level 5.
			th.printStackTrace();
		}
	}

	/**
	 * ツールバーの追加
	 *
	 * @param key キー
	 */
	public JToolBar addToolBar(String key) {
		// --------------------
		//JPanel() ToolBarのリサイズのため....
		JPanel panel = new JPanel();
		// Each JToolBar sits in its own BorderLayout panel so it can resize inside the vertical
		// box.
		panel.setLayout(new BorderLayout());

		// --------------------
		//ToolBar が追加される
		JToolBar bar = new JToolBar();
		panel.add(bar);
		toolBar.add(panel);

		// --------------------
		//ITool Bar
		toolbars.put(key, bar);
		// A repeated key replaces the earlier map entry, but the earlier bar stays on screen.
		return bar;
	}

	/**
	 * ToolBottanの追加
	 *
	 * @param bar ツールバー
	 * @param path 名前
	 * @param name コマンド
	 * @param icon アイコン
	 * @param desc 説明
	 * @param pos テキスト表示位置
	 */
	public void addToolBottun(JToolBar bar, String path, String name, String icon, String desc, String pos) {
		// The button text comes from path and the action command from name; controler dispatches
		// on the command.
		JButton item = new JButton(path);
		// Text goes to the bottom first, then setTextPosition(pos) below may change it.
		ComponentConstant.setTextPosition(item, ComponentConstant.TEXT_BOTTOM);

		//アイコンの設定
		ComponentConstant.setIcon(item, icon, WedgeMain.getImagePath());

		//アクションの設定
		item.setActionCommand(name);

		//Actionリスナーの登録
		item.addActionListener(controler);
		item.addFocusListener(controler);

		//ツールチップヘルプ
		if (desc.length() > 0) {
			// desc must not be null; an empty desc leaves no tooltip.
			item.setToolTipText(desc);
		}

		//テキスト表示位置の設定
		ComponentConstant.setTextPosition(item, pos);

		//アイテムの追加
		if (bar == null) {
			// With a null bar the button is built and gets listeners but is never shown.
			return;
		}
		bar.add(item);
	}

	/**
	 * Menuの追加
	 *
	 * @param menu メニュー
	 * @param path 名前
	 * @param key キー
	 */
	public JMenu addMenu(JMenu menu, String path, String key) {
		JMenu item = new JMenu(path);
		if (menu == null) {
			// A null parent makes this a top-level menu on the menu bar.
			getMenu().add(item);
		} else {
			menu.add(item);
		}
		//Hashtable メニュー
		menus.put(key, item);
		// The menu is registered under key so getMenu(key) can find it later; a repeated key
		// replaces the map entry.
		return item;
	}

	/**
	 * Menuの取得
	 *
	 * @param key 名前
	 * @return JMenu メニュー
	 */
	public JMenu getMenu(String key) {
		//BaseMenuの取得
		return (JMenu)menus.get(key);
	}

	/**
	 * ToolBarの取得
	 *
	 * @param key 名前
	 * @return JToolBar ToolBar
	 */
	public JToolBar getToolbar(String key) {
		// Returns null for an unknown key.
		return (JToolBar)toolbars.get(key);
	}

	/**
	 * メニューの追加
	 *
	 * @param menu メニュー
	 * @param path 名前
	 * @param name コマンド
	 * @param icon アイコン
	 * @param desc 説明
	 * @param pos テキスト表示位置
	 */
	public void addMenuItem(JMenu menu, String path, String name, String icon, String desc, String pos) {
		//アイテムの作成
		JMenuItem item = new JMenuItem(path);

		//アイコンの設定
		ComponentConstant.setIcon(item, icon, WedgeMain.getImagePath());

		//アクションの設定
		item.setActionCommand(name);

		//Actionリスナーの登録
		item.addActionListener(controler);

		//ツールチップヘルプ
		if (desc.length() > 0) {
			// desc must not be null; an empty desc leaves no tooltip.
			item.setToolTipText(desc);
		}

		//テキスト表示位置の設定
		ComponentConstant.setTextPosition(item, pos);

		//アイテムの追加
		menu.add(item);
	}


	//************************************************************************************************
	//**************************　エラーメッセージ
	//************************************************************************************************
	/**
	 * エラーステータスの設定
	 *
	 * @param msg 設定メッセージ
	 */
	public void setErrorStatus(String msg) {
		//背景色の設定
		errorButton.setForeground(Color.white);
		// Error look: white "!" on blue, enabled, so the user can click it to open the log.
		errorButton.setBackground(Color.blue);
		errorButton.setEnabled(true);
		errorButton.setText("!");
		errorButton.setBorder(new BevelBorder(BevelBorder.RAISED));

		//メッセージの設定
		message.setText(msg);
	}

	/**
	 * 通常ステータスの設定
	 */
	public void setNoErrorStatus() {
		//背景色の設定
		errorButton.setForeground(Color.black);
		// The button keeps its enabled state and border here; only the colors and text are reset.
		errorButton.setBackground(Color.lightGray);
		errorButton.setText("");

		//メッセージの設定
		message.setText("");
	}

	/**
	 * メッセージの設定
	 *
	 * @param msg 設定メッセージ
	 */
	public void setMessage(String msg) {
		//メッセージの設定
		message.setTextImmediately(msg);
		// The text is set at once; the frame is repainted later on the event queue.
		SwingUtilities.invokeLater(new java.lang.Runnable() {
			public void run() {
				repaint();
			}
		});
	}

	//************************************************************************************************
	//**************************　ButtonControler
	//************************************************************************************************
	/**
	 * Buttonコントロール
	 *
	 */
	class ButtonControler implements ActionListener {

		//Manager
		private Managers managers = null;

		/**
		 * コンストラクタ
		 *
		 */
		ButtonControler(Managers managers) {
			this.managers = managers;
		}

		/*
		 * (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			//ダイアログの作成
			if (dialog == null) {
				// The dialog is created lazily only when it is null; initialize() already sets a
				// LogDialog.
				dialog = managers.createLogDialog();
			}
			//ログダイアログの表示
			dialog.show(Managers.log.getLogMessage());
			// Opening the log counts as acknowledging the error, so the error display is cleared.
			setNoErrorStatus();
		}
	}

	//************************************************************************************************
	//**************************　Etc
	//************************************************************************************************
	/**
	 * ダイアログの設定
	 *
	 * @param dialog
	 */
	public void setTraceLogDialogClass(TraceLogDialogInterface dialog) {
		this.dialog = dialog;
	}

	/**
	 * サーバデバックモード
	 *
	 * @return String サーバモード(ON/OFF)
	 */
	public String getServerMode() {
		//null check
		if (serverButton == null) {
			// Without the S_Debug toggle, which exists only in trace mode on WebTribe or XUpper,
			// the mode is always OFF.
			return "OFF";
		}

		//サーバモードの設定
		if (serverButton.isSelected() == true) {
			return "ON";
		} else {
			return "OFF";
		}
	}

	//************************************************************************************************
	//**************************　ゲッター
	//************************************************************************************************
	/**
	 * メニューバーの取得
	 *
	 * @return JMenuBar メニューバー
	 */
	public JMenuBar getMenu() {
		return m_MenuBar;
	}

	/**
	 * ＴｏｏｌＢａｒの取得
	 *
	 * @return JToolBar ToolBar
	 */
	public JToolBar getToolBar() {
		// m_ToolBar is never assigned in this class, so this returns null unless it is set
		// elsewhere; named tool bars come from getToolbar(key).
		return m_ToolBar;
	}

	//************************************************************************************************
	//**************************　セッター
	//************************************************************************************************
	/**
	 * Managerの設定
	 *
	 * @param managers Managers
	 */
	public void setManagers(Managers managers) {
		this.managers = managers;
	}

	//************************************************************************************************
	//**************************　ゲッター
	//************************************************************************************************
	/**
	 * Controlの取得
	 *
	 * @return DesktopControl コントローラ変数
	 */
	public DesktopControler getControler() {
		return controler;
	}

	/**
	 * Managersの取得
	 *
	 * @return Managers マネージャー変数
	 */
	public Managers getManagers() {
		return managers;
	}
}
