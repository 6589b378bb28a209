/*
 * A resizable Swing dialog that shows one screen run by a Manager. initialize puts a
 * ScrollablePanel inside a scroll pane in the content pane. A separate north panel joins the
 * content pane only when a menu bar or toolbar is first set. A window close has to pass a gate: a
 * manager busy check, the close operation, and whether an IME composition is in progress.
 * manager.onClosing is then asked before Swing handles the event. dispose notifies the manager and
 * queues a recursive removal of every child container; the status-bar methods do nothing in a
 * dialog.
 */
package jp.ne.melrodex.wedge.run.client.frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;
import java.awt.print.PageFormat;

import javax.swing.ActionMap;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import jp.ne.melrodex.wedge.pub.client.frame.DefaultPrintableDelegate;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

/**
 * WedgeAppletのダイアログクラス
 *<br>
 *<p>
 *Project/ Package   WedgeApplet/ jp.ne.melrodex.wedge.run.client.frame
 */
public class WedgeDialog extends JDialog implements FrameInterface,ComponentListener
{
    //セクション0		コンポーネントフィールド
	private JPanel northPanel     ;//--ツール/メニューパネル
		
	private JPanel centerPanel    ;//--中央パネル
	private JScrollPane  scrollPane ;//--スクロールパネル
/*
 * ウインドウの初期サイズを設定します。
 *
 */
   protected int frameWidth  = 800;
   protected int frameHeight = 600;
   /*
    * このフレームを制御するマネージャへの参照です。
    */
   private Manager manager;
   /*
    * 　メニューやツールバーをフレームに登録しているかどうかです。
    * 　未登録の場合にはメニューやツールバーを登録する際にnorthPanelにaddされます。
    */
   private boolean isNorthPanelAdd = false;
   /*
    * リビジョン（バージョン管理用）
    */
   private String revision = "";
   /*
    * 　フレームがActiveになった際のデフォルトのフォーカスを持つフォーカス位置です。
    */
   private Component defaultFocusComponent = null;
   /*
    * 　フレームを表示した直後にフォーカスがあるコンポーネントです。
    */
   private Component firstFocusComponent = null;
   /*
    * このフレームがフレームの閉じるボタンにより閉じられたかのフラグです。
    */
   private boolean isClosingByFrameCloseButton = false;
 //
   //セクション12		その他のフィールド
   /*
    * このフレームのid属性です。
    */
   private String id = null;
   /*
    * このフレームの物理名です。
   */
   private String physicalName = null;
  /*
   * このフレームの論理名です。 表示文字列です。
   */
 private String logicalName = null;
 
/**
 * JMenuBarオブジェクトです。
 *
 */
private JMenuBar menu = null;
/**
 * JToolBarオブジェクトです。
 *
 */
private JToolBar toolBar = null;
/**
 * 　印刷委譲先フィールドです。
 *
 */
private DefaultPrintableDelegate print = null;
/**
 コンストラクタです。
 */
public WedgeDialog(Manager manager,Frame frame)
{
  // The manager must be assigned before initialize, because initialize reads
  // manager.getFrameCloseOperation(); a null manager makes that call throw.
  super(frame);
  this.manager = manager;
  initialize();
}
/**
 コンストラクタです。
 */
public WedgeDialog(Manager manager,Dialog dialog)
{
  super(dialog);
  this.manager = manager;
  initialize();
}

/**
   各種画面初期化処理
*/
public void initialize()
{
  setResizable(true);
  setEnabled(true);
  northPanel = new JPanel(new BorderLayout());
  scrollPane = new JScrollPane();
  getContentPane().add(scrollPane, BorderLayout.CENTER);
  centerPanel = new ScrollablePanel(null);
  // The viewport takes the centre panel's background, so any area not covered by a smaller panel
  // shows the same colour.
  scrollPane.getViewport().setBackground(centerPanel.getBackground());
  scrollPane.getViewport().add(centerPanel, null);

  //ウインドウのクローズ
  setDefaultCloseOperation(manager.getFrameCloseOperation());
  // In detail-debug mode a Swing timer fires every 500 ms and writes the manager's next-after and
  // current component names into the dialog title.
  if (Managers.IS_DETAIL_DEBUG) {
    FreeMemoryTimer pt = new FreeMemoryTimer();
    Timer rt = new Timer(500, pt);
    rt.start();
  }
  // The dialog listens to itself so that componentShown can call manager.onOpened when it appears.
  addComponentListener(this);
  ActionMap map = scrollPane.getActionMap();
  // The stock "scrollEnd" binding is replaced by WedgeFrame.ScrollEndAction, which moves the view
  // to its bottom-right corner (bottom-left in right-to-left orientation).
  map.remove("scrollEnd");
  map.put("scrollEnd", new WedgeFrame.ScrollEndAction("ScrollEnd"));
}
/**
  後処理を行います。
*/
public void terminate()
{
  // Disposal happens here only under HIDE_ON_CLOSE, where closing leaves the window alive. The
  // fields are then cleared, so any later call that touches the panels or the manager throws
  // NullPointerException.
  if (getDefaultCloseOperation() == HIDE_ON_CLOSE) {
    dispose();
  }
  northPanel = null ;//--ツール/メニューパネル
  centerPanel= null ;//--中央パネル
  scrollPane = null ;//--スクロールパネル
  manager = null;
  id = null;
  physicalName = null;
  logicalName = null;

}
/**
 * スクロールパネルを除去します。
 *
 */
public void removeScrollPane()
{
	// スクロールを使用しないタイプでは最低限centerPanelが必要
	getContentPane().remove(scrollPane);
	// The content pane's CENTER is a BorderLayout slot, so adding centerPanel here takes the place
	// of the removed scroll pane. setCenterPanel swaps the field first, so the new panel ends up
	// here.
	getContentPane().add(centerPanel,BorderLayout.CENTER);

}
/**
   中央パネルのサイズを設定します。
*/
public void setInterPanelSize(int xsize,int ysize)
{
  // This only records the preferred size; nothing here revalidates the layout.
  centerPanel.setPreferredSize(new Dimension(xsize,ysize));
}
/**
 *　フレームサイズ(width)を設定します。
 *
 */
 public void setFrameWidth(int width)
 {
   this.frameWidth = width;
 }
/**
 *　フレームサイズ(height)を設定します。
 *
 */
 public void setFrameHeight(int height)
 {
   this.frameHeight = height;
 }
/**
 *　フレームサイズ(width)を返却します。
 *
 */
 public int getFrameWidth()
 {
   return this.frameWidth;
 }
/**
 *　フレームサイズ(height)を返却します。
 *
 */
 public int getFrameHeight()
 {
   return this.frameHeight;
 }
  /**
    北パネルを返却します。
  */
  public JPanel getNorthPanel()
  {
    return northPanel;
  }
  /**
    中央パネルを返却します。
  */
  public JPanel getCenterPanel()
  {
    return centerPanel;
  }
  
  /**
   　実装しません。
   */
  public void setState(int n)
  {
  }

  public ClientManagerInterface getManager()
  {
    return manager;
  }
  /**
   * 　このフレームを制御するマネージャへの参照を設定します。
   */
  public void setManager(Manager manager)
  {
    this.manager = manager;
  }
  /**
   　実装しません。
   */
  public void setFrameImage(String imgFileName)
  {
  }
  /**
    アプリケーションのタイトル設定。
  */
  public void setFrameTitle(String title)
  {
    setTitle(title);
  }
  /**
   * 　このフレームのID属性を設定します。
   *
   */
  public void setId(String id)
  {
    this.id = id;
  }
  /**
   * 　このフレームの物理名を設定します。
   *
   */
  public void setPhysicalName(String physicalName)
  {
    this.physicalName = physicalName;
  }
  /**
   * 　このフレームの論理名を設定します。
   *
   */
  public void setLogicalName(String logicalName)
  {
    this.logicalName = logicalName;
  }
  /**
   * 　このフレームのID属性を返却します。
   *
   */
  public String getId()
  {
    return id;
  }
  /**
   * 　このフレームの物理名を返却します。
   *
   */
  public String getPhysicalName()
  {
    return physicalName;
  }
  /**
   * 　このフレームの論理名を返却します。
   *
   */
  public String getLogicalName()
  {
    return logicalName;
  }

  /**
   * メニューバーを設定します。
   *
   */
  public void setMenuBar(javax.swing.JMenuBar argMenu)
  {
    // The north panel is added to the content pane first. The menu goes to the north panel's NORTH
    // and the toolbar to its CENTER, so the menu sits above the toolbar whichever setter is called
    // first.
    addNorthPanel();
    northPanel.add(argMenu,BorderLayout.NORTH);
    this.menu = argMenu;

  }

  /**
   * ツールバーを設定します。
   * 
   */
  public void setToolBar(javax.swing.JToolBar toolBar)
  {
    addNorthPanel();
    northPanel.add(toolBar,BorderLayout.CENTER);
    this.toolBar = toolBar;
  }
  /**
   * メニューバーを取得します。
   *
   */
  public JMenuBar getMenu()
  {
    return this.menu;
  }

  /**
   * ツールバーを取得します。
   *
   */
  public JToolBar getToolBar()
  {
    return this.toolBar;
  }

  /**
   * このフレームがフレームの閉じるボタンにより閉じられたかを判定します。
   *
   *@return フレームの閉じるボタンにより閉じられた場合にtrue
   */
  public boolean isClosingByFrameCloseButton() {
    return isClosingByFrameCloseButton;
  }

  /**
   * メニューバー、ツールバーの追加時にコンテントペインに
   * 北パネルを追加します。既に追加されている場合には何もしません。
   */
  public void addNorthPanel()
  {
    // The flag stops a second add of northPanel when both a menu and a toolbar are set.
    if(!isNorthPanelAdd){
      getContentPane().add(northPanel,BorderLayout.NORTH);
      isNorthPanelAdd = true;
    }
  }
  /**
   * マネージャに通知し、子コンポーネントを後から除去して破棄します。
   */
public void dispose()
{

  // The manager is told before any children are removed and before the window is released.
  if(manager != null){
      manager.onDispose();
  }
  // The child removal is queued on the event thread, so it runs after super.dispose below and
  // after the current event has finished.
  SwingUtilities.invokeLater(
		  new Runnable(){
			public void run()
			{
                            completeRemoveChild(WedgeDialog.this);
			}
		});

  // Finalization and garbage collection are forced only when RunClientConf.isRunGC() says so.
  if(RunClientConf.isRunGC()){
      Runtime.getRuntime().runFinalization();
      Runtime.getRuntime().gc();
  }

  super.dispose();
}
    private  void completeRemoveChild(java.awt.Container container)
    {
      // The walk is depth-first: each child container is emptied before its parent's removeAll.
      // For example, the dialog, then the root pane, then the layered pane, then the content pane
      // are cleared from the inside out.
      java.awt.Component[] components = container.getComponents();
      if(components != null ){
          for(int i = 0;i < components.length ;i++){
             if(components[i] instanceof java.awt.Container){
                 completeRemoveChild((java.awt.Container)components[i]);
             }
          }

      }
      container.removeAll();

    }

/*
 * DEBUG用のタイマーです。
 *
 */
class FreeMemoryTimer implements ActionListener
{
	public void actionPerformed(ActionEvent evt) {
		try {
                    // Every Throwable is swallowed, so a failure while building the debug title
                    // never escapes into the timer's action handling.
                    WedgeDialog.this.setTitle("NextAfter="+ComponentConstant.getComponentPhysicalName(manager.getNextAfterComponent())+", Current="+ComponentConstant.getComponentPhysicalName(manager.getCurrentComponent()));

                      
	} catch (Throwable e) {
	}
	}

};
  /**
   * このフレームが画面サイズを変更する際に、Appletサイズに従うか否かを設定します。
   *
   *@param isResizeForApplet 画面サイズを変更する際に、Appletサイズに従う場合にtrue
   */
  public void isResizeForApplet(boolean isResizeForApplet) {
    // The setting is passed straight to the manager; the dialog itself keeps no copy.
    manager.isResizeForApplet(isResizeForApplet);
  }
    /**
     * リビジョンを返します。
     *
     *@return リビジョン
     */
    public String getRevision() {
      return revision;
    }
    /**
     * リビジョンを設定します。
     *
     *@param revision リビジョン
     */
    public void setRevision(String revision) {
      this.revision = revision;
    }

  /**
   文字列表現を返却します。
   */
  public String toString()
  {
    if (manager != null) {
      // Once terminate has cleared the manager, this falls back to the bare "Dialog".
      return "Dialog" + "(" + manager.getFrametitle() + ")" + " ";
    } else {
      return "Dialog";
    }
  }
  /**
   * 中央パネルを設定します。
   *
   *@param centerPanel 中央パネルとするコンポーネント
   */
  public void setCenterPanel(JPanel centerPanel) {
    // After the field is swapped, removeScrollPane removes the scroll pane and places the given
    // panel directly in the content pane's CENTER.
    this.centerPanel = centerPanel;
    removeScrollPane();
  }
  /**
   * ダイアログでは何もしません
   */

  public void  setStatusBarBackColor(Color color)
  {
  }

/**
 * ダイアログでは何もしません
 */

public void  setStatusBarForeColor(Color color)
{

}
/**
 * ダイアログでは何もしません
 */
public void setStatusBarPosition(String status)
{

}

/**
 * Dialogs have no status bar, so both status-message setters are left empty.
 */
public void  setStatusMessage(String status)
{
}

public void  setStatusMessageByThread(String status)
{
}

  /**
   * 　フレームを表示した直後にフォーカスがあるコンポーネントを設定します。
   *
   */
  public void setFirstOrderComponent(Component firstComponent) {
    this.firstFocusComponent = firstComponent;
  }
  /**
   * 　フレームを表示した直後にフォーカスがあるコンポーネントを取得します。
   *
   */
  public Component getFirstOrderComponent() {
    return firstFocusComponent;
  }
  /**
   * 　フレームがActiveになった際のデフォルトのフォーカスを持つコンポーネントを返却します。
   *
   */
  public Component getDefaultFocusComponent() {
    return defaultFocusComponent;
  }
  /**
   * 　フレームがActiveになった際のデフォルトのフォーカスを持つコンポーネントを設定します。
   *
   */
  public void setDefaultFocusComponent(Component focusGainedComponent) {
    this.defaultFocusComponent = focusGainedComponent;
  }
  /**
   * 印刷委譲を設定します。 カスタム印刷を用いる場合にのみ設定します。
   *
   */
  public void setPrintable(DefaultPrintableDelegate delegate) {
    this.print = delegate;
  }

  /**
   * 印刷委譲が設定されている場合には、その印刷委譲を返却します。
   */
  public DefaultPrintableDelegate getPrintable() {
    return this.print;
  }

  /**
   * 印刷処理をします。
   *
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    // The delegate is chosen in order: the one set on this dialog, then a shared one stored in
    // UIManager defaults under "DefaultPrintableDelegate". If neither exists, a new one is created
    // and stored there, so later print calls on any window reuse it.
    DefaultPrintableDelegate target = null;
    if(this.print != null){
        target = this.print;
    //その他を検索し適用します。
    }else{
      Object component = UIManager.getDefaults().get("DefaultPrintableDelegate");
      if(component !=null){
        target = (DefaultPrintableDelegate)component;
      }else{
          target = new DefaultPrintableDelegate();
          UIManager.getDefaults().put("DefaultPrintableDelegate",target);
      }
    }
    return target.print(graphics,pageFormat,pageIndex,this);
  }
  public void componentResized(java.awt.event.ComponentEvent e) {}
  public void componentMoved(java.awt.event.ComponentEvent e) {}
  /**
   * フレームが表示された場合を処理します。
   *
   */
  public void componentShown(java.awt.event.ComponentEvent e) {
    // A dialog shown with no manager, for example after terminate, is disposed at once. Otherwise
    // onOpened runs only while the dialog is actually on screen.
    if (manager == null) {
      dispose();
    } else if(isShowing()){
      manager.onOpened();
    }
  }
  public void componentHidden(java.awt.event.ComponentEvent e) {}

  public void processWindowEvent(WindowEvent event){
      /*
       * ウィンドウクローズの場合
       */
      if(event.getID() == WindowEvent.WINDOW_CLOSING ){

        //その他【終了時チェックの場合】
        if(manager.isExecuting(System.currentTimeMillis()) && manager.isPreEntryCheck()){
          // The close is refused outright when the manager reports execution at the current time
          // and a pre-entry check is set.
          return;
        } else if (getDefaultCloseOperation() == DO_NOTHING_ON_CLOSE) {
          // Under DO_NOTHING_ON_CLOSE a user close is dropped before onClosing is asked.
          // processWindowEvent_Closing avoids this gate because it calls the two-argument overload
          // directly.
          return;
        }

        //IME変換中の場合には、終了させない
ifIMEStart:
        {
    			// The labelled block lets a focus owner with no input context break out and go
    			// straight on to the flag below.
    			Component focusComp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    			if (focusComp != null) {
    				InputContext target = focusComp.getInputContext();
    				if(target == null){
    				  break ifIMEStart;
    				} else if ( ComponentConstant.isCaretIsIME(focusComp)){
    					// While the focused component's caret is in IME state, the close is
    					// ignored so that conversion is not cut short.
    					return;
    				}
    			}
        }
        // The flag is set only for a user close that got through every check above;
        // processWindowEvent_Closing clears it for closes made from code.
        isClosingByFrameCloseButton = true;
      }
    processWindowEvent(event,true);
  }


  /**
   * ウィンドウイベントを処理します。
   * クローズの場合にはマネージャに終了可否を問い合わせます。
   *
   *　@param event  通常、WindowEvent.WINDOW_CLOSINGなどが渡されます。
   *　@param isFire イベントを発生させるかどうかのフラグです。
   */
  public void processWindowEvent(WindowEvent event,boolean isFire){
      /*
       * ウィンドウクローズの場合
       */
      if(event.getID() == WindowEvent.WINDOW_CLOSING ){
          // A false answer from onClosing vetoes the close: the event never reaches super, so the
          // dialog stays open.
          if(!manager.onClosing(isFire)){
            return;
          }
          if (getDefaultCloseOperation() == DO_NOTHING_ON_CLOSE) {
            // This switch matters only on the processWindowEvent_Closing path, because the
            // one-argument override has already returned under DO_NOTHING_ON_CLOSE. Changing to
            // DISPOSE_ON_CLOSE makes super.processWindowEvent dispose the dialog.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
          }
        }
        super.processWindowEvent(event);
  }
  /**
   *　このフレームをクローズ指示します。
   *
   *　@param isFire イベントを発生させるかどうかのフラグです。
   */
   public void processWindowEvent_Closing(boolean isFire)
   {
     // The flag is cleared first so that listeners can tell a close made from code from one made
     // with the title-bar button.
     isClosingByFrameCloseButton=false;
     processWindowEvent(
       new WindowEvent(this,WindowEvent.WINDOW_CLOSING),
       isFire);
   }

}
