/*
 * Builds a resizable preview window from a frame record plus menu and toolbar record sets, and
 * adds a status bar placed according to the frame record's STATUSBAR_POSITION. initialize must run
 * first. It fills a north panel with a menu bar and toolbar built from the records, wraps a
 * DCanvas in a scrolling panel in the center, then builds the status bar and its message panel.
 * getCenterPanel, getStatusBarPanel and setScrollSize depend on those panels. dispose ends with
 * terminate, which drops them. Window events, close requests included, are ignored while the
 * designer reports that it is editing.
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
import javax.swing.border.EtchedBorder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
 * プレビュー画面（ステータスバーあり）
 */
public class DFrame extends JFrame
{
	private DesignerMain designerMain = null;
	private JPanel mainPanel = null;
	private JPanel northPanel = null;
	private JPanel centerPanel = null;
	private JPanel southPanel = null;
	private JPanel dummycenterPanel2 = null;
	private JPanel message = null;
	private WedgeDataRecord frameRecord = null;
	/**
	 * Lookup from menu record ID to the JMenu built for it; children find their parent here
	 * through MENU_D_ID.
	 */
	private Hashtable menus = null;
	private JMenuBar menuBar = null;
	private JToolBar toolbar = null;
	/**
	 * Possible values of a record's TYPE field: submenu, item, separator.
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
			// Clears references if the frame is collected without dispose having run.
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
		// menus is null if no menu records were given or initialize never ran, hence the check.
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
		message = null;
	}
	
	/**
	 * コンストラクタ
	 */
	public DFrame(String title, DesignerMain designerMain)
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
		// Read before anything is built; it decides below where the status bar goes.
		String positionId = frameData.getObject("STATUSBAR_POSITION").getValue();
		frameRecord = frameData;
		
		this.setResizable(true);
		this.setEnabled(true);

		// Receives the menu bar in NORTH and the toolbar in CENTER, and possibly the status bar in
		// SOUTH, so it must exist before createMenus and createToolBars run.
		northPanel = new JPanel(new BorderLayout());
		
		//メニューバー生成
		createMenus(menuRecords, Desktop.config);
		
		//toolバー生成
		createToolBars(toolRecords, Desktop.config);	
		
		//mainframeにあるPanelを生成
		mainPanel = new JPanel(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		// Scrolling follows dummycenterPanel2, the viewport's view, which wraps the canvas;
		// setScrollSize resizes that wrapper, not the canvas.
		JPanel centerPanel1 = new JPanel(new BorderLayout());
		JScrollPane centerPanel1ScrollPane = new JScrollPane();
		
		dummycenterPanel2 = new JPanel(new BorderLayout());
		
		//ドロップして配置されるキャンバスを作成
		centerPanel = new DCanvas();
		// Without a layout manager, components on the canvas stay where their bounds put them.
		centerPanel.setLayout(null);
		((DCanvas)centerPanel).setFrame(this);
		
		//キャンバスをPanelにいれる
		centerPanel1.add(centerPanel1ScrollPane, BorderLayout.CENTER);
		centerPanel1ScrollPane.getViewport().add(dummycenterPanel2, null);
		dummycenterPanel2.add(centerPanel, BorderLayout.CENTER);

		mainPanel.add(centerPanel1, BorderLayout.CENTER);


		//ステータスバー生成
		setRootPaneCheckingEnabled(false);
		
		// statusbarのPanelを作成する。
		southPanel = new JPanel( new BorderLayout() );	
		// statusbarを上か下に設定
		if ( positionId.equals(String.valueOf(1)) )
		{
			northPanel.add( southPanel, BorderLayout.SOUTH );
			getContentPane().add(northPanel, BorderLayout.NORTH);
		}
		else if ( positionId.equals(String.valueOf(2)) )
		{
			
			getContentPane().add( southPanel, BorderLayout.SOUTH );
			getContentPane().add(northPanel, BorderLayout.NORTH);
		}
		else
		{
			getContentPane().add(northPanel, BorderLayout.NORTH);
		}


		
		// メッセージ表示パネルを生成し、ステータスバーに配置する
		message = new JPanel();
		message.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		// The 0 width has no effect in either placement because BorderLayout stretches NORTH and
		// SOUTH children across the full width; only the 20-pixel height counts.
		southPanel.setPreferredSize(new Dimension(0, 20));
		
		southPanel.add(message, BorderLayout.CENTER);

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
			// An empty record set leaves menuBar and menus null and adds no menu bar.
			int size = menuRecords.getSize();
			if ( size == 0 )
			{
				return;
			}

			menuBar = new JMenuBar();
			northPanel.add(menuBar, BorderLayout.NORTH);
			//メニューバーに登録したメニューと選択したメニューの親メニューを対応づける
			menus = new Hashtable();
			// The records are walked by cursor, firstObject then nextObject, so a parent menu must
			// come before any record that names it in MENU_D_ID.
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
					// No match for MENU_D_ID among earlier menus means a top-level entry on the
					// bar. Example: menu A (no parent), then menu B with MENU_D_ID A, gives bar
					// entry A holding submenu B.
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
					// An item whose parent is not yet known is dropped; items never fall back to
					// the menu bar.
					if ( parent != null )
					{
						parent.add(menuItem);
					}				
				}
				else if ( menuType.equals("3") )
				{
					parent = (JMenu)menus.get(menuRec.getObject( "MENU_D_ID" ).getValue());
					// A separator is also added only under an already built parent menu.
					if ( parent != null )
					{
						parent.add(new JSeparator());	
					}
				}
				else
				{
					// Unrecognised types are printed and skipped without stopping the loop.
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
			// With no records, no toolbar is created and toolbar remains null.
			int size = toolRecords.getSize();
			if ( size == 0 )
			{
				return;
			}
					
			toolbar = new JToolBar();
			toolbar.setFloatable(false);	// 固定
			toolbar.setRollover(true);
			toolbar.setVisible(true);
									
			// Sits in CENTER of northPanel, below the menu bar in NORTH.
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
				// Records of any type other than item or separator are ignored silently here.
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
		return frameRecord;
	}

	/** 
	 * 中心パネルの取得
	 */
	public JPanel getCenterPanel()
	{
		// The DCanvas, returned as JPanel; null before initialize and after dispose.
		return centerPanel;
	}
	
	/** 
	 * ステータスバーのメッセージパネルの取得
	 */
	public JPanel getStatusBarPanel()
	{
		// Exists even when STATUSBAR_POSITION kept the bar out of the window; null before
		// initialize and after dispose.
		return message;
	}
	
	/**
	 * スクロールサイズの再設定
	 */
	public void setScrollSize(int width, int height)
	{
		// The viewport's view is dummycenterPanel2, so setScrollSize(800, 600) lets a smaller
		// window scroll over 800 by 600 pixels; call only between initialize and dispose.
		dummycenterPanel2.setPreferredSize(new Dimension(width, height));
	}
	
	/**
	 *  (non-Javadoc)
	 * @see java.awt.Frame#dispose()
	 */
	public void dispose()
	{
		// The frame is disposed before terminate clears the fields, so afterwards the getters
		// return null.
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
  			// Only here do window listeners and DISPOSE_ON_CLOSE see the event; while editing, a
  			// close request is dropped.
  			super.processWindowEvent(e);
  		}
	}
}
