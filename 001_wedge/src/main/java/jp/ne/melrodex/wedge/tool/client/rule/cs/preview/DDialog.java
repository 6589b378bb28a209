/*
 * Builds a resizable preview window with no status bar from a frame record plus menu and toolbar
 * record sets. initialize must run first. It builds a menu bar and a toolbar from the records into
 * a north panel, and places a DCanvas inside a scrolling wrapper in the center. getCenterPanel and
 * setScrollSize act on the panels created there. dispose ends with terminate, which drops those
 * references and the menu lookup table. While the designer reports that it is editing, window
 * events, close requests included, are swallowed.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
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

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
 * プレビュー画面（ステータスバーなし）
 */
public class DDialog extends JFrame
{
	private DesignerMain designerMain = null;
	private JPanel mainPanel = null;
	private JPanel northPanel = null;
	private JPanel centerPanel = null;
	private JPanel southPanel = null;
	private JPanel dummycenterPanel2 = null;
	private WedgeDataRecord frameRecord = null;
	/**
	 * Maps each menu record's ID to the JMenu built for it, so later records can find their parent
	 * through MENU_D_ID.
	 */
	private Hashtable menus = null;
	private JMenuBar menuBar = null;
	private JToolBar toolbar = null;
	/**
	 * Values of a record's TYPE field: submenu, leaf item, separator.
	 */
	protected static String TYPE_MENU = "1";
	protected static String TYPE_ITEM = "2";
	protected static String TYPE_SEPARATER = "3";
	public static String TEXT_TOP = "1";
	public static String TEXT_BOTTOM = "2";
	public static String TEXT_RIGHT = "3";
	public static String TEXT_LEFT = "4";

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() throws Throwable {
		try
		{	
			// Releases the same references as dispose when the window is collected without having
			// been disposed.
			this.terminate();
		} 
		finally 
		{	
			super.finalize();
		}

	}
	
	/**
	 * 終了処理
	 */
	public void terminate() 
	{	
		// Guarded because menus stays null when there were no menu records or initialize never
		// ran.
		if ( menus != null  )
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
	}
	
	/**
	 * コンストラクタ
	 */
	public DDialog(String title, DesignerMain designerMain)
	{
		super(title);
		this.designerMain = designerMain;

  		//画面を閉じるときに破棄する
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);	
	}

	/**
	 * 初期化
	 */
	public void initialize(WedgeDataRecord frameData, 
								 WedgeRecord menuRecords,
	                             WedgeRecord toolRecords)
	{
		frameRecord = frameData;
		this.setResizable(true);
		this.setEnabled(true);

		// Holds the menu bar (NORTH) and the toolbar (CENTER); it must exist before createMenus
		// and createToolBars add into it.
		northPanel = new JPanel(new BorderLayout());
		
		//メニューバー生成
		createMenus(menuRecords, Desktop.config);
		
		//toolバー生成
		createToolBars(toolRecords, Desktop.config);	
		
		//mainframeにあるPanelを生成
		mainPanel = new JPanel(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		// The canvas sits three levels deep: the scroll pane's viewport shows dummycenterPanel2,
		// which holds the canvas in its center, so scrolling follows dummycenterPanel2's preferred
		// size rather than the canvas.
		JPanel centerPanel1 = new JPanel(new BorderLayout());
		JScrollPane centerPanel1ScrollPane = new JScrollPane();
		
		dummycenterPanel2 = new JPanel(new BorderLayout());
		
		//ドロップして配置されるキャンバスを作成
		centerPanel = new DCanvas();
		// With no layout manager, placed components keep the bounds they are given.
		centerPanel.setLayout(null);
		((DCanvas)centerPanel).setFrame(this);
		
		//キャンバスをPanelにいれる
		centerPanel1.add(centerPanel1ScrollPane, BorderLayout.CENTER);
		centerPanel1ScrollPane.getViewport().add(dummycenterPanel2, null);
		dummycenterPanel2.add(centerPanel, BorderLayout.CENTER);

		mainPanel.add(centerPanel1, BorderLayout.CENTER);
		// Added last, once the menu bar and toolbar are already inside northPanel.
		getContentPane().add(northPanel, BorderLayout.NORTH);
	}

		

	/**
	 * メニューを作成
	 */
	private void createMenus(WedgeRecord menuRecords, ToolClientConf config)
	{
		JMenu menu = null;
		JMenuItem menuItem = null;
		String menuType = null;
		String menuText = null;
		WedgeDataRecord menuRec = null;
		JMenu parent = null;
		
		try 
		{
			// With no records, menuBar and menus stay null and nothing is added to the north
			// panel.
			int size = menuRecords.getSize();
			if ( size == 0 )
			{
				return;
			}

			menuBar = new JMenuBar();
			northPanel.add(menuBar, BorderLayout.NORTH);
			//メニューバーに登録したメニューと選択したメニューの親メニューを対応づける
			menus = new Hashtable();
			// firstObject starts the record cursor and nextObject advances it, so records are
			// handled in stored order and a parent menu must come before any record whose
			// MENU_D_ID names it.
			for ( int i = 0; i < size; i++ )
			{
				if ( i == 0 ) 
				{
					menuRec = menuRecords.firstObject();						
				}
				else 
				{
					menuRec = menuRecords.nextObject();
				}

				menuType = menuRec.getObject( "TYPE" ).getValue();
				if ( menuType.equals("1") )
				{
					menuText = menuRec.getObject( "TEXT" ).getValue();
					menu = new JMenu(menuText);
					menu.setFont(DesignerMain.defaultFont);
					//IDをキーにする
					menus.put(menuRec.getObject( "ID" ).getValue(), menu);

					DLibrary.setMenuProperty(menu,
				                         menuRec);	
					// A menu whose MENU_D_ID matches no earlier ID goes on the menu bar; otherwise
					// it nests as a submenu. Example: A (no parent) then B (MENU_D_ID A) gives bar
					// entry A with submenu B; reversed, both land on the bar.
					parent = (JMenu)menus.get(menuRec.getObject( "MENU_D_ID" ).getValue());
					if ( parent == null )
					{
						menuBar.add(menu);
					}
					else 
					{
						parent.add(menu);	
					}		
				}
				else if ( menuType.equals("2") )
				{
					menuText = menuRec.getObject( "TEXT" ).getValue();
					menuItem = new JMenuItem(menuText);menuItem.setFont(DesignerMain.defaultFont);
					//IDをキーにする
					menus.put(menuRec.getObject( "ID" ).getValue(), menu);

					DLibrary.setMenuProperty(menuItem,
			                                 menuRec);	
					parent = (JMenu)menus.get(menuRec.getObject( "MENU_D_ID" ).getValue());
					// Unlike menus, an item whose parent has not been built is not added anywhere;
					// there is no fallback to the menu bar.
					if ( parent != null )
					{
						parent.add(menuItem);
					}				
				}
				else if ( menuType.equals("3") )
				{
					parent = (JMenu)menus.get(menuRec.getObject( "MENU_D_ID" ).getValue());
					// Separators follow the same rule: no known parent, no separator.
					if ( parent != null )
					{
						parent.add(new JSeparator());	
					}
				}
				else
				{
					// Unknown types are printed to standard output and skipped; the remaining
					// records are still processed.
					System.out.println("unknown menuType:" + menuType);
				}
			}
		}
		finally
		{
			menu = null;
			menuType = null;
			menuText = null;
			menuRec = null;
			parent = null;
		}
	}


	/**
	  * ツールバーを作成
	  */
	private void createToolBars(WedgeRecord toolRecords, ToolClientConf config)
	{
		String toolType = null;
		JButton toolButton = null;
		
		String toolText = null;
		WedgeDataRecord toolRec = null;
		
		try 
		{
			// No records means no toolbar; toolbar stays null and northPanel holds only the menu
			// bar.
			int size = toolRecords.getSize();
			if ( size == 0 )
			{
				return;
			}
					
			toolbar = new JToolBar();
			toolbar.setFloatable(false);	// 固定
			toolbar.setRollover(true);
			toolbar.setVisible(true);
									
			// CENTER of northPanel places the toolbar below the menu bar, which takes NORTH.
			northPanel.add(toolbar, BorderLayout.CENTER);

			//ツールバーに登録
			for ( int i = 0; i < size; i++ )
			{
				if ( i == 0 ) 
				{
					toolRec = toolRecords.firstObject();						
				}
				else 
				{
					toolRec = toolRecords.nextObject();
				}

				toolType = toolRec.getObject( "TYPE" ).getValue();
				// Only item and separator records matter here; any other TYPE is skipped without a
				// message.
				if ( toolType.equals(TYPE_ITEM) )
				{
					toolText = toolRec.getObject( "TEXT" ).getValue();
					toolButton = new JButton(toolText);
					toolButton.setFont(DesignerMain.defaultFont);
					DLibrary.setMenuProperty(toolButton,
	                                         toolRec);	

					toolbar.add(toolButton);
				}
				else if ( toolType.equals(TYPE_SEPARATER) )
				{
					toolbar.addSeparator();
				}
			}
		}
		finally
		{
			toolButton = null;
			toolText = null;
			toolRec = null;
		}
	}
 


	/** 
	 * フレームレコードの取得
	 */
	public WedgeDataRecord getFrameRecord() 
	{
		// Null before initialize and after dispose.
		return frameRecord;
	}

	/** 
	 * 中心パネルの取得
	 */
	public JPanel getCenterPanel()
	{
		// Returns the DCanvas typed as JPanel; null before initialize and after dispose.
		return centerPanel;
	}
	
	/**
	 * スクロールサイズの再設定
	 */
	public void setScrollSize(int width, int height)
	{
		// Sets the scrollable extent: setScrollSize(800, 600) makes the viewport's view 800 by
		// 600, so a smaller window scrolls across that area. Needs initialize to have run and
		// dispose not yet.
		dummycenterPanel2.setPreferredSize(new Dimension(width, height));
	}
	
	/**
	 *  (non-Javadoc)
	 * @see java.awt.Frame#dispose()
	 */
	public void dispose()
	{
		// Resources are released first and terminate nulls the fields afterwards, so later calls
		// to getCenterPanel or getFrameRecord return null.
		this.removeAll();
		super.dispose();
		this.terminate();
	}
	
	/**
	 * (non-Javadoc)
	 * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		//編集中はウィンドウイベントを処理しない
		if ( !designerMain.isEditing() )
  		{
  			// Passing the event up is what runs the window listeners and the DISPOSE_ON_CLOSE
  			// handling; while editing, clicking close does nothing.
  			super.processWindowEvent(e);
  		}
	}
}
