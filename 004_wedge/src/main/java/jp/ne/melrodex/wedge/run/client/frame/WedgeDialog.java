/*
 * Base Swing dialog for screens driven by a Manager. initialize nests a scroll pane inside a
 * BorderLayout main panel so that a null-layout centre panel can scroll, and it takes the close
 * operation from the manager. Window events drive the lifecycle: opening runs onLoad and the
 * manager's onOpened, and closing can ask the manager to unload, which may cancel the close. The
 * manager's opening and closing flags guard both against re-entry. Status bar settings are only
 * stored, since the dialog builds no status bar.
 */
package jp.ne.melrodex.wedge.run.client.frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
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
 * WEDGE Dialogの親クラス
 */
public class WedgeDialog extends JDialog
		implements FrameInterface {

	/** メインパネル */
	protected JPanel mainPanel = null;
	/** 北側パネル */
	protected JPanel northPanel = null;
	/** 中央パネル */
	protected JPanel centerPanel = null;
	/** 南側パネル */
	protected JPanel southPanel = null;
	/** ツールバー */
	private JToolBar toolBar = null;
	/** 中間パネル(センタースクロール用) */
	protected JPanel dummycenterPanel2 = null;

	/** フレーム幅 */
	protected int frameWidth = 800;
	/** フレーム高さ */
	protected int frameHeight = 600;

	/** フレームタイトル */
	public String frameTitle = null;
	/** ステータスメッセージの場所 */
	public String statusPosition = String.valueOf(2);
	/** ReadOnly設定色のセットタイミング */
	public String omitTiming = String.valueOf(0);
	/** ステータスバー文字色 */
	public Color statusBarForeColor = null;
	/** ステータスバー背景色 */
	public Color statusBarBackColor = null;
	/** ReadOnly設定色 */
	public Color omitBackColor = null;

	/** デスクトップへの参照 */
	protected FrameRunnerInterface deskTop = null;
	/** Manager への参照 */
	protected Manager manager = null;
	/** ステータスメッセージ */
	protected JLabel message = null;
	/** フレームタイプ */
	protected String frameType = null;

	/** northPanel add 済み か否か */
	private boolean isNorthPanelAdd = false;

	/** Applet用のサイズ調節を行うか否か */
	private boolean isResizeForApplet = true;

	/**
	 * コンストラクタ
	 * @param manager	Managerクラス
	 */
	public WedgeDialog(Manager manager, Frame owner) {
		super(owner);
		this.manager = manager;
		// The desktop is read from the manager's managers holder, so manager must not be null
		// here.
		this.deskTop = manager.managers.mainDesktop;
		initialize();
	}

	/**
	 * コンストラクタ
	 * @param manager	Managerクラス
	 */
	public WedgeDialog(Manager manager, Dialog owner) {
		super(owner);
		this.manager = manager;
		this.deskTop = manager.managers.mainDesktop;
		initialize();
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

		// mainPanel's centre holds dummycenterPanel around the scroll pane, whose view is
		// dummycenterPanel2 containing the centre panel, so the centre panel scrolls once
		// dummycenterPanel2's preferred size exceeds the view.
		mainPanel.add(dummycenterPanel, BorderLayout.CENTER);

		//閉じるボタンのオペレーション
		setDefaultCloseOperation(manager.getFrameCloseOperation());

		//Debug情報
		if (manager.getConfig().getDetailDebugInfo()) {
			Timer time = new Timer(500, new FreeMemoryTimer());
			time.start();
		}
	}

	/**
	 * 終了時の処理
	 */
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
	 * メニューバーのセット
	 * @param menu
	 */
	public void setMenuBar(JMenuBar menu) {
		// The menu goes to northPanel's top slot, which only appears once addNorthPanel has
		// attached northPanel to the content pane.
		northPanel.add(menu, BorderLayout.NORTH);
	}

	/**
	 * ツールバーのセット
	 * @param tool
	 */
	public void setToolBar(JToolBar tool) {
		northPanel.add(tool, BorderLayout.SOUTH);
		this.toolBar = tool;
	}

	/**
	 * ツールバーを取得します。
	 */
	public JToolBar getToolBar() {
		return this.toolBar;
	}

	/**
	 * 中間パネルのサイズのみセット
	 * @param width パネルの幅
	 * @param height パネルの縦
	 */
	public void setInterPanelSize(int width, int height) {
		// Only the scrolled panel's preferred size changes, so scroll bars appear once it is
		// larger than the viewport, for example 1200 by 900 in a smaller view.
		dummycenterPanel2.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * ステータスメッセージのセット（何もしない）
	 * @param str
	 */
	public void setStatusMessage(String str) {
	}

	/**
	 * ステータスメッセージのセット（何もしない）
	 * @param str
	 */
	public void setStatusMessageByThread(String str) {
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
		// At first the centre slot holds mainPanel, so the first call removes mainPanel with its
		// scroll pane, and later calls remove the panel set before; the cast relies on the content
		// pane keeping JDialog's default BorderLayout.
		if (old != null) getContentPane().remove(old);
		this.centerPanel = centerPanel;
		getContentPane().add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * フレーム状態のセット（何もしない）
	 * @param state
	 */
	public void setState(int state) {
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
	 * ステータスバー背景色
	 * @param color
	 */
	public void setStatusBarBackColor(Color color) {
		this.statusBarBackColor = color;
	}

	/**
	 * ステータスバー文字色
	 * @param color
	 */
	public void setStatusBarForeColor(Color color) {
		this.statusBarForeColor = color;
	}

	/**
	 * ステータスメッセージの出力位置
	 * @param position
	 */
	public void setStatusBarPosition(String position) {
		this.statusPosition = position;
	}

	/**
	 * フレームイメージのセット（何もしない）
	 * @param image
	 */
	public void setFrameImage(String image) {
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
		this.manager.setFirstFocus(this);
	}

	/**
	 * フレーム終了時の処理
	 * @return (boolean) キャンセルされた場合 false
	 */
	public boolean onUnLoad() {
		// Only 4 cancels; every other result from unLoad lets the close go on.
		int ret = this.manager.unLoad();
		//4 はアンロードのキャンセル
		if (ret == 4) {
			return false;
		}
		return true;
	}

	/**
	 * Real window events enter here: a closing event is swallowed while DO_NOTHING_ON_CLOSE is
	 * set, so neither listeners nor unload run, and every other event takes the unloading path.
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
			// The opening flag blocks re-entry while the open steps run; it is cleared again at
			// the end of this method.
			if (!manager.isOpening()) {
				manager.isOpening(true);
				
				// Split pane location and applet sizing are applied before onLoad sets focus, and
				// the manager's onOpened runs last.
				manager.setSplitPaneLocation();
		
				if (isResizeForApplet) {
					//Appletのときにサイズ調整
					manager.setFrameSizeForApplet(this);
				}
				onLoad();
				manager.onOpened();
			}
			repaint();
		} else if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			try {
				if (!manager.isClosing()) {
					manager.isClosing(true);
					// With unloadExecute false the short circuit skips onUnLoad, so the close
					// cannot be cancelled here.
					if (!unloadExecute || onUnLoad()) {
						manager.terminateCount++;
						// Switching to DISPOSE_ON_CLOSE lets the superclass call below dispose the
						// window, which is also how a synthesized close works while real closes
						// are ignored.
						if (getDefaultCloseOperation() == WindowConstants.DO_NOTHING_ON_CLOSE) {
							setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						}
					} else {
						// Cancelled: the flag is cleared and the method returns before the
						// superclass sees the event, so the dialog stays open.
						manager.isClosing(false);
						return;
					}
				}		
			} catch (Throwable e1) {
			} finally {
				// Being in finally, this also runs on the cancelled return, when a close is
				// already in progress, and after a swallowed exception.
				Manager.clearObjectWhenFrameClosed(manager);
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

	/**
	 * Closes from code: the event goes straight to the two-argument handler, bypassing the
	 * DO_NOTHING_ON_CLOSE check in the one-argument entry.
	 */
	public void processWindowEvent_Closing(boolean unloadExecute) {
		processWindowEvent(
			new WindowEvent(this, WindowEvent.WINDOW_CLOSING), unloadExecute);
	}
	
	/**
	 * northPanel を一度だけ追加する
	 */
	public void addNorthPanel() {
		if (isNorthPanelAdd == false) {
			getContentPane().add(northPanel, BorderLayout.NORTH);
			isNorthPanelAdd = true;
		}
	}
	
	public void isResizeForApplet(boolean flag) {
		this.isResizeForApplet = flag;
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
		// by 600 dialog gives sX 0.585 and sY 1.08, so s is 0.585.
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

	/**
	 * Each tick replaces the title with the physical names of the manager's next-after and current
	 * components; any exception, such as one from a null manager after terminate, is swallowed and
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
						+ ", Current="+ComponentConstant.getComponentPhysicalName(manager.getCurrentComponent()));
			} catch (Throwable e1) {
			}
		}
	}
}
