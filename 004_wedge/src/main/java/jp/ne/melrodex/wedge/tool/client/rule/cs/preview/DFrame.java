/*
 * Builds a preview window from configuration records: initialize lays out a north area with a menu
 * bar and toolbar, a scrollable canvas in the centre and an optional status bar. Menus must be
 * created before their items, because items find their parent menu in the shared menus table that
 * createMenus fills. The canvas is a DCanvas inside a plain wrapper panel, and that wrapper is the
 * scroll pane's view, so setScrollSize sizes the scrollable area. dispose runs terminate, which
 * drops the panels, table and frame record, so the getters return null afterwards.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
 * プレビュー用フレーム
 */
public class DFrame extends JFrame {

	//各パネル
	private JPanel mainPanel = null;
	private JPanel northPanel = null;
	private JPanel centerPanel = null;
	private JPanel southPanel = null;
	/**
	 * Plain wrapper that is the scroll pane's view; its preferred size, set by setScrollSize,
	 * decides the scrollable extent, while the canvas in its CENTER stretches to fill it.
	 */
	private JPanel dummycenterPanel2 = null;
	/**
	 * Status message panel returned by getStatusBarPanel; it sits inside southPanel, and
	 * southPanel is what gets placed in the frame.
	 */
	private JPanel message = null;
	
	//フレームRecord
	private WedgeDataRecord frameRecord = null;
	
	//メニュー
	private Hashtable menus = null;
	
	//Menubar
	private JMenuBar menuBar = null;
	
	//Toolbar
	private JToolBar toolbar = null;

	//メニュー区分
	protected static String TYPE_MENU = "1";
	/**
	 * Row TYPE values for menu and toolbar records: "1" top-level menu, "2" item or button, "3"
	 * separator; the menu builders compare against the same literals.
	 */
	protected static String TYPE_ITEM = "2";
	protected static String TYPE_SEPARATER = "3";
	
	//ステータスバー位置区分
	public static String TEXT_TOP = "1";
	/**
	 * STATUSBAR_POSITION values; initialize places the status bar only for "1" and "2", so right
	 * and left positions leave it out of the frame.
	 */
	public static String TEXT_BOTTOM = "2";
	public static String TEXT_RIGHT = "3";
	public static String TEXT_LEFT = "4";	

	
	/**
	 * ガベージコレクション時の終了処理
	 */
	public void finalize() throws Throwable {
		try { terminate(); } finally { super.finalize(); }
	}
	/**
	 * 終了処理<br>
	 */
	public void terminate() {
		// Nulls every reference; it runs from both dispose and finalize, and a repeated call does
		// nothing more because menus is null-checked and the rest are plain assignments.
		if (menus != null)
		  {
			menus.clear();
			menus = null;
		  }
		frameRecord = null;
		mainPanel = null;
		northPanel = null;
		centerPanel = null;
		southPanel = null;
		dummycenterPanel2 = null;
		message = null;
	}
	
	/**
	 * コンストラクタ
	 * @param title タイトル
	 */
	public DFrame(String title) {
		super(title);
		// With DISPOSE_ON_CLOSE, closing the window calls the overridden dispose, which also runs
		// terminate.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * フレームの初期化
	 * @param sfr フレーム設定
	 * @param menuRecord メニュー設定Record
	 * @param toolbarRecord ツールバーRecord
	 * 
	 */
	public void initialize(WedgeDataRecord sfr, WedgeRecord menuRecord, WedgeRecord toolbarRecord) {

		//ステータスバー区分
		String stapos = sfr.getObject("STATUSBAR_POSITION").getValue();
		frameRecord = sfr;
		
		this.setResizable(true);
		this.setEnabled(true);
		
		//メニュー追加
		northPanel = new JPanel(new BorderLayout());
		//メニュー生成
		createMenus(menuRecord, Desktop.config);
		// Order matters: createMenus fills the menus table that createMenuItems reads parents
		// from, and both need northPanel to exist first because the menu bar goes into its NORTH
		// slot.
		createMenuItems(menuRecord, Desktop.config);
		//ツールバー生成
		createToolBars(toolbarRecord, Desktop.config);
		
		//mainpanel
		mainPanel = new JPanel(new BorderLayout());
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
												
		//Canvas
		Container canvasPanel = new JPanel(new BorderLayout());
		JScrollPane scp = new JScrollPane();
		dummycenterPanel2 = new JPanel(new BorderLayout());
		centerPanel = new DCanvas();
		// A null layout makes the canvas keep the absolute bounds its children set, as DLabel does
		// with setBounds.
		centerPanel.setLayout(null);
		((DCanvas)centerPanel).setFrame(this);
		
		canvasPanel.add(scp, BorderLayout.CENTER);
		scp.getViewport().add(dummycenterPanel2, null);
		dummycenterPanel2.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(canvasPanel, BorderLayout.CENTER);

		this.setRootPaneCheckingEnabled(false);

		//statusbar
		southPanel = new JPanel(new BorderLayout());
		// Example: "1" nests the status bar in the SOUTH of northPanel, below the menu bar and
		// toolbar; "2" puts it at the bottom of the frame; any other value builds it but never
		// adds it.
		if (stapos.equals(String.valueOf(1))) {
			//引数が１の場合（上段）
			northPanel.add(southPanel, BorderLayout.SOUTH);
			this.getContentPane().add(northPanel, BorderLayout.NORTH);
		}else if (stapos.equals(String.valueOf(2))) {
			//引数が２の場合（下段）
			this.getContentPane().add(southPanel, BorderLayout.SOUTH);
			this.getContentPane().add(northPanel, BorderLayout.NORTH);
		}	else	{			    
			this.getContentPane().add(northPanel, BorderLayout.NORTH);
		}
		
		//ステータスメッセージ
		message = new JPanel();
		message.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		// Only the height of 20 matters, since BorderLayout stretches a NORTH or SOUTH child to
		// the full width.
		southPanel.setPreferredSize(new Dimension(0, 20));
		southPanel.add(message, BorderLayout.CENTER);
	}

	/**
	 * メニュー生成
	 */
	private void createMenus(WedgeRecord menuRecords, ToolClientConf cconf) {

		JMenu jm = null;
		String jmname = null;
		
		// With zero rows nothing is created and menuBar and menus stay null, so createMenuItems
		// returns at once.
		try
		{
			//Menu設定を０行目から読む
			int length = menuRecords.getSize();
			//なかったら抜ける
			if (length == 0)	return;
		
			//メニューバー生成
			menuBar = new JMenuBar();
			northPanel.add(menuBar, BorderLayout.NORTH);
			//メインメニュー格納用
			menus = new Hashtable();
			for (int i = 0; i < length; i++) 
			{
				WedgeDataRecord wRecord = null;
				// The records are walked with a cursor: firstObject for the first row, then
				// nextObject, reading getSize rows in order.
				if (i == 0)
				 {
					wRecord = menuRecords.firstObject();
				 }
				else
				{
					wRecord = menuRecords.nextObject();
				}

				// Only TYPE "1" rows become top-level menus here; they join the bar in record
				// order and are stored in menus under their ID for createMenuItems.
				if (wRecord.getObject("TYPE").getValue().equals("1"))
				  {
					//メインメニュー文字格納
					jmname = wRecord.getObject("TEXT").getValue();
			
					jm = new JMenu(jmname);
					jm.setFont(DLibrary.defaultFont);
					//ハッシュテーブルに入れる
					menus.put(wRecord.getObject("ID").getValue(), jm);
			
					menuBar.add(jm);
					DLibrary.setMenuProperty(jm, wRecord);
				  }
			}
		}
		finally
		{
		}
	}
	/**
	 * アイテム生成
	 */
	private void createMenuItems(WedgeRecord menuItemRecords, ToolClientConf cconf) {

		JMenu jm = null;
		
		try
		{
			if (menus == null)
			  {
				return;
			  }
			int length = menuItemRecords.getSize(); 
			for (int i = 0; i < length; i++) 
			{
				WedgeDataRecord wRecord = null;
				if (i == 0)
				 {
					wRecord = menuItemRecords.firstObject();
				 }
				else
				{
					wRecord = menuItemRecords.nextObject();
				}

				// Top-level rows were already handled by createMenus; the rest find their parent
				// through MENU_D_ID, which may also be an item ID stored below.
				if (wRecord.getObject("TYPE").getValue().equals("1"))
				 continue;
				
				//ハッシュから親メニューを取得
				jm = (JMenu)menus.get(wRecord.getObject("MENU_D_ID").getValue());
						
				if (wRecord.getObject("TYPE").getValue().equals("2"))
				  {
					//アイテム文字格納
					String itemText = wRecord.getObject("TEXT").getValue();
					JMenuItem item = new JMenuItem(itemText);
					item.setFont(DLibrary.defaultFont);
					// Stores the parent menu under the item's ID; a menu already in the bar is not
					// added again, which would move it to the end.
					menus.put(wRecord.getObject("ID").getValue(), jm);
					if (jm.getParent() != menuBar)
						menuBar.add(jm);
					DLibrary.setMenuProperty(item, wRecord);
					jm.add(item);
				  }
				else if (wRecord.getObject("TYPE").getValue().equals("3"))
				  {
					// The separator goes in at the menu's current end, so record order decides
					// where it falls.
					jm.add(new JSeparator());
				  }
			}
		}
		finally
		{
		}
	}	

	/**
	 * ツールバー生成
	 */
	private void createToolBars(WedgeRecord toolRecords, ToolClientConf cconf) {

		try
		{
			//ツールボタン設定を読む
			int length = toolRecords.getSize();
			//なかったら抜ける
			if (length == 0)	return;

			// Only reached with at least one row; the non-floating toolbar fills the CENTER of
			// northPanel, under the menu bar.
			toolbar = new JToolBar();
			toolbar.setFloatable(false);
			toolbar.setVisible(true);
			northPanel.add(toolbar, BorderLayout.CENTER);
			for (int i = 0; i < length; i++) 
			{
				WedgeDataRecord wRecord = null;
				if (i == 0)
				 {
					wRecord = toolRecords.firstObject();
				 }
				else
				{
					wRecord = toolRecords.nextObject();
				}
				String type = wRecord.getObject("TYPE").getValue();
				// Rows whose TYPE is neither "2" nor "3" add nothing to the toolbar.
				if (type.equals(TYPE_ITEM)) 
				{
					//TEXT
					String text = wRecord.getObject("TEXT").getValue();
					JButton button = new JButton(text);
					button.setFont(DLibrary.defaultFont);
					DLibrary.setMenuProperty(button, wRecord);
					toolbar.add(button);
				}
				else if (type.equals(TYPE_SEPARATER))
				{
					toolbar.addSeparator();
				}
			}
		}
		finally
		{
		}
	}
	/**
	 * フレームRecordのゲッタ。（フレームRecordはこのオブジェクト固有。）
	 * @return  WedgeDataRecord フレームRecord
	 */
	public WedgeDataRecord getFrameRecord() {
		return frameRecord;
	}
	/**
	 * センターパネルのゲッタ。
	 * @return  JPanel センターパネル
	 */
	public JPanel getCenterPanel() {
		return centerPanel;
	}
	/**
	 * ステータスバーのゲッタ。
	 * @return  JPanel ステータスバー格納JPanel
	 */
	public JPanel getStatusBarPanel() {
		return message;
	}
	/**
	 * スクロール領域サイズ設定
	 * @param width
	 * 幅
	 * @param height
	 * 高さ
	 */
	public void setScrollSize(int width, int height) {
		// Example: setScrollSize(800, 600) makes the scroll pane show scroll bars whenever its
		// viewport is smaller than 800 by 600.
		dummycenterPanel2.setPreferredSize(new Dimension(width, height));
	}
	/**
	 * ウィンドウがクローズされるとき。
	 */
	public void dispose()
	 {
		// removeAll comes before super.dispose, and terminate runs last; after that
		// getCenterPanel, getStatusBarPanel and getFrameRecord return null.
		this.removeAll();
		super.dispose();
		terminate();
 	 }
}
