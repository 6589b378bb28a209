/*
 * Base Swing frame for screens driven by a Manager, built like the dialog base but with a status
 * bar. initialize reads statusPosition, set by the constructor, to place a WedgeMessagePanel:
 * hidden for "0", under the menu and tool bar for "1", and at the bottom otherwise. Window events
 * drive opening and closing through the manager, whose opening and closing flags guard against
 * re-entry. Closing can run the manager's unload, which may cancel the close.
 */
package jp.ne.melrodex.wedge.run.client.frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;

/**
 * WEDGE Frameの親クラス
 */
public class WedgeFrame extends JFrame
		implements FrameInterface {

	protected JPanel mainPanel = null;
	protected JPanel northPanel = null;
	protected JPanel centerPanel = null;
	protected JPanel southPanel = null;
	protected JPanel dummycenterPanel2 = null;

	protected int frameWidth = 800;
	protected int frameHeight = 600;
	public String frameTitle = "";

	/**
	 * Read once by initialize: "0" hides the status bar, "1" puts it under the menu and tool bar,
	 * and anything else puts it at the bottom; the constructor overwrites this default.
	 */
	public String statusPosition = String.valueOf(2);
	public String omitTiming = String.valueOf(0);
	public Color statusBarForeColor = null;
	public Color statusBarBackColor = null;
	public Color omitBackColor = null;

	protected FrameRunnerInterface deskTop = null;
	protected Manager manager = null;
	protected WedgeMessagePanel message = null;
	protected String frameType = null;

	/** northPanel add 済み か否か */
	private boolean isNorthPanelAdd = false;
	/** Applet用のサイズ調節を行うか否か */
	private boolean isResizeForApplet = true;

	private JMenuBar menu = null;
	private JToolBar toolBar = null;


	/**
	 * コンストラクタ
	 * @param manager	Managerクラス
	 */
	public WedgeFrame(Manager manager, String statusPosision) {
		super();
		this.manager = manager;
		// manager must not be null: the desktop is read from it here, and initialize reads its
		// close operation and debug config.
		this.deskTop = manager.managers.mainDesktop;
		// Assigned before initialize, which calls equals on it, so the argument must not be null.
		this.statusPosition = statusPosision;
		initialize();
	}
	
	public void terminate() {
		mainPanel = null;
		northPanel = null;
		centerPanel = null;
		southPanel = null;
		dummycenterPanel2 = null;

		//フレームタイトル
		frameTitle = null;

		//ステータスメッセージの場所
		statusPosition = null;

		//ReadOnly設定色のセットタイミング
		omitTiming = null;

		//ステータスバー文字色
		statusBarForeColor = null;

		//ステータスバー背景色
		statusBarBackColor = null;

		//ReadOnly設定色
		omitBackColor = null;

		deskTop = null;
		manager = null;
		message = null;
		frameType = null;
	}

	/**
	 * 画面の初期化
	 */
	public void initialize() {

		setResizable(true);
		setEnabled(true);

		northPanel = new JPanel(new BorderLayout());
		
		mainPanel = new JPanel(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		//中間ScrollPane
		JPanel dummycenterPanel = new JPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane();
		dummycenterPanel2 = new JPanel(new BorderLayout());
		centerPanel = new JPanel(null);
		dummycenterPanel.add(scrollPane, BorderLayout.CENTER);
		scrollPane.getViewport().add(dummycenterPanel2, null);
		dummycenterPanel2.add(centerPanel, BorderLayout.CENTER);

		mainPanel.add(dummycenterPanel, BorderLayout.CENTER);
		// With root pane checking off, add and setLayout on the frame itself are no longer
		// forwarded to the content pane; the code here adds through getContentPane() explicitly.
		setRootPaneCheckingEnabled(false);

		//設定されたステータスメッセージ場所に従う（0:非表示、1:北側）
		if (!statusPosition.equals(String.valueOf(0))) {
			//South
			southPanel = new JPanel(new BorderLayout());
			// For "1" the status panel fills northPanel's bottom slot and northPanel is attached
			// at once; for other values it goes to the content pane's bottom slot.
			if(statusPosition.equals(String.valueOf(1))) {
				northPanel.add(southPanel, BorderLayout.SOUTH);
				addNorthPanel();
			} else {
				getContentPane().add(southPanel, BorderLayout.SOUTH);
			}

			//ステータスメッセージ
			message = new WedgeMessagePanel(manager.managers);

			southPanel.setPreferredSize(new Dimension(0, 20));
			southPanel.add(message, BorderLayout.CENTER);
		}

		//閉じるボタンのオペレーション
		setDefaultCloseOperation(manager.getFrameCloseOperation());
		
		//Debug情報
		if (manager.getConfig().getDetailDebugInfo()) {
			Timer time = new Timer(500, new FreeMemoryTimer());
			time.start();
		}
	}
	
	/**
	 * Each tick sets the title to the physical names of the manager's next-after and current
	 * components; exceptions, such as one from a null manager after terminate, are swallowed and
	 * the timer keeps firing.
	 */
	class FreeMemoryTimer implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				long total = Runtime.getRuntime().totalMemory();
				long free = Runtime.getRuntime().freeMemory();
				long used = total - free;
				setTitle(
					"NextAfter="+ComponentConstant.getComponentPhysicalName(
						(JComponent) manager.getNextAfterComponent())
						+ ", Current="+ComponentConstant.getComponentPhysicalName((manager.getCurrentComponent())));
			} catch (Throwable e1) {
			}
		}
	}

	/**
	 * メニューバーのセット
	 * @param menu
	 */
	public void setMenuBar(JMenuBar menu) {
		northPanel.add(menu, BorderLayout.NORTH);
		this.menu = menu;
	}

	/**
	 * ツールバーのセット
	 * @param tool
	 */
	public void setToolBar(JToolBar tool) {
		// The tool bar takes northPanel's centre slot, between the menu on top and the status
		// panel that position "1" puts at the bottom.
		northPanel.add(tool, BorderLayout.CENTER);
		this.toolBar = tool;
	}

	/**
	 * 中間パネルのサイズセット
	 * @param width パネルの幅
	 * @param height パネルの縦
	 */
	public void setInterPanelSize(int width, int height) {
		dummycenterPanel2.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * ステータスメッセージのセット
	 * @param message
	 */
	public void setStatusMessage(String message) {
		if (this.message != null) {
			this.message.setText(message);
		}
	}

	/**
	 * ステータスメッセージのセット
	 * @param message
	 */
	public void setStatusMessageByThread(String message) {
		if (this.message != null) {
			this.message.setTextByThread(message);
		}
	}

	/**
	 * フレーム幅のセット
	 * @param width
	 */
	public void setFrameWidth(int width) {
		this.frameWidth = width;
	}

	/**
	 * フレーム高さのセット
	 * @param height
	 */
	public void setFrameHeight(int height) {
		this.frameHeight = height;
	}

	/**
	 * フレーム幅の取得
	 * @return 戻り値：フレーム幅
	 */
	public int getFrameWidth() {
		return this.frameWidth;
	}

	/**
	 * フレーム高さの取得
	 * @return 戻り値：フレーム高さ
	 */
	public int getFrameHeight() {
		return this.frameHeight;
	}

	/**
	 * CenterPanel の取得
	 * @return 戻り値
	 */
	public java.awt.Component getFirstOrderComponent() {
		return manager == null ? null : manager.firstOrderComponent;
	}

	public JPanel getCenterPanel() {
		return centerPanel;
	}

	/**
	 * 中央パネルを設定します。
	 *
	 *@param centerPanel 中央パネルとするコンポーネント
	 */
	public void setCenterPanel(JPanel centerPanel) {
		// The panel takes the place of the centre one, which would otherwise stay and be drawn over it.
		java.awt.Component old = ((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
		// The centre slot first holds mainPanel, so the first call removes it with its scroll
		// pane, and later calls remove the panel set before; the cast relies on the content pane
		// keeping JFrame's default BorderLayout.
		if (old != null) getContentPane().remove(old);
		this.centerPanel = centerPanel;
		getContentPane().add(centerPanel, BorderLayout.CENTER);
	}
	
	/**
	 * StatusMessagePanel の取得
	 * @return StatusMessagePanel 戻り値
	 */
	public JPanel getStatusPanel() {
		// Returns the message panel itself, not southPanel, and returns null when the status bar
		// is hidden.
		return message;
	}

	public WedgeMessagePanel getMessagePanel() {
		return message;
	}

	/**
	 * SouthPanel の取得
	 * @return SouthPanel 戻り値
	 */
	public JPanel getSouthPanel() {
		return southPanel;
	}

	/**
	 * NorthPanel の取得
	 * @return NorthPanel 戻り値
	 */
	public JPanel getNorthPanel() {
		return northPanel;
	}
	
	/**
	 * menu の取得
	 * @return menuBar 戻り値
	 */
	public JMenuBar getMenu() {
		return menu;
	}

	/**
	 * ToolBar の取得
	 * @return ToolBar 戻り値
	 */
	public JToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * northPanel を一度だけ追加する
	 */
	public void addNorthPanel() {
		// The flag keeps northPanel from being added twice, since initialize may already have
		// added it for status position "1".
		if (isNorthPanelAdd == false) {
			getContentPane().add(northPanel, BorderLayout.NORTH);
			isNorthPanelAdd = true;
		}
	}

	/**
	 * ReadOnly時の色指定
	 * @param color
	 */
	public void setOmitBackColor(Color color) {
		this.omitBackColor = color;
	}

	/**
	 * ReadOnly設定色のセットタイミング
	 * @param timing
	 */
	public void setOmitColorSetTiming(String timing) {
		this.omitTiming = timing;
	}

	/**
	 * ステータスメッセージの出力位置
	 * @param position
	 */
	public void setStatusBarPosition(String position) {
		// Only stores the value: the status bar was placed by initialize and does not move.
		this.statusPosition = position;
	}

	/**
	 * ステータスバー背景色
	 * @param color
	 */
	public void setStatusBarBackColor(Color color) {
		// A null colour, or a hidden status bar, leaves both the field and the panel unchanged.
		if (color != null) {
			if (this.message != null) {
				this.statusBarBackColor = color;
				this.message.setBackground(this.statusBarBackColor );
			}
		}
	}

	/**
	 * ステータスバー文字色
	 * @param color
	 */
	public void setStatusBarForeColor(Color color) {
		if (color != null) {
			if (this.message != null) {
				this.statusBarForeColor = color;
				this.message.setForeground(this.statusBarForeColor);
			}
		}
	}

	/**
	 * フレームイメージのセット
	 * @param image
	 */
	public void setFrameImage(String image) {
		try {
			ImageIcon icon = manager.getImageIcon(image);
			if (icon != null) {
				this.setIconImage(icon.getImage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * フレームタイトルのセット
	 * @param title
	 */
	public void setFrameTitle(String title) {
		this.setTitle(title);
	}

	/**
	 * フレームロード時の処理
	 */
	public void onLoad() {
		//初回フォーカスセット
		manager.setFirstFocus(this);
	}

	/**
	 * フレーム終了時の処理
	 * @return (boolean) キャンセルされた場合 false
	 */
	public boolean onUnLoad() {
		int ret = this.manager.unLoad();
		//4 はアンロードのキャンセル
		if (ret == 4) {
			return false;
		}
		return true;
	}

	/**
	 * Real events enter here: a closing event is dropped while DO_NOTHING_ON_CLOSE is set, and
	 * every other event takes the unloading path.
	 */
	public void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (this.getDefaultCloseOperation() == WindowConstants.DO_NOTHING_ON_CLOSE) {
				return;
			}
		}
		processWindowEvent(e, true);
	}
	
	public void processWindowEvent(WindowEvent e, boolean unloadExecute) {
		if (e.getID() == WindowEvent.WINDOW_OPENED) {
			// The opening flag blocks a nested opened event from repeating these steps; split pane
			// location and applet sizing come before onLoad sets focus, and onOpened runs last.
			if (!manager.isOpening()) {
				manager.isOpening(true);
				manager.setSplitPaneLocation();
				if (isResizeForApplet) {
					//Appletのときにサイズ調整
					manager.setFrameSizeForApplet(this);
				}
				onLoad();
				manager.onOpened();
			}
			this.repaint();
		} else if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			try {
				if (!manager.isClosing()) {
					manager.isClosing(true);
					// When unloadExecute is false the short circuit skips onUnLoad, so the close
					// cannot be cancelled.
					if (!unloadExecute || onUnLoad()) {
						manager.terminateCount++;
						// Switching to DISPOSE_ON_CLOSE lets the superclass call below dispose the
						// window, including for a synthesized close made while real closes are
						// ignored.
						if (getDefaultCloseOperation() == WindowConstants.DO_NOTHING_ON_CLOSE) {
							setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						}
					} else {
						// Cancelled: the flag is cleared and the method returns before the
						// superclass sees the event, so the frame stays open.
						manager.isClosing(false);
						return;
					}
					// Reached only when the close goes ahead without an exception, not on a
					// cancelled or nested close.
					Manager.clearObjectWhenFrameClosed(manager);
				}		
			}catch (Throwable e1) {
			}
		}

		// manager is null after terminate; otherwise both flags are reset after every event, so
		// the guards only cover the handling above.
		if (manager != null) {
			manager.isOpening(false);
			manager.isClosing(false);
		}
		super.processWindowEvent(e);
	}

	public void isResizeForApplet(boolean flag) {
		this.isResizeForApplet = flag;
	}

	/**
	 * Closes from code, going straight to the two-argument handler and so bypassing the
	 * DO_NOTHING_ON_CLOSE check.
	 */
	public void processWindowEvent_Closing(boolean unloadExecute) {
		processWindowEvent(
			new WindowEvent(this, WindowEvent.WINDOW_CLOSING), unloadExecute);
	}

	public int print(
		Graphics graphics,
		PageFormat pageFormat,
		int pageIndex) {
		if (pageIndex >= 1) {
			return Printable.NO_SUCH_PAGE;
		}

		Graphics2D g2d = (Graphics2D) graphics;
		double sX = pageFormat.getImageableWidth() / getWidth();
		double sY = pageFormat.getImageableHeight() / getHeight();

		double s;

		// The smaller ratio fits both axes and keeps the aspect: imageable 468 by 648 for an 800
		// by 600 frame gives 0.585 and 1.08, so s is 0.585.
		if (sX < sY) {
			s = sX;
		} else {
			s = sY;
		}

		g2d.translate(
			(int) pageFormat.getImageableX(),
			(int) pageFormat.getImageableY());
		g2d.scale(s, s);
		paint(graphics);

		return Printable.PAGE_EXISTS;
	}
	
	public void dispose() {
		removeAll();
		super.dispose();
	}

	/**
	 * Manager への参照を返す
	 * @return	Manager の参照
	 */
	public void setManager(Manager manager) {
		this.manager = manager;
	}

	public Manager getManager() {
		return manager;
	}
}
