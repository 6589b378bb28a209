/*
 * The main Swing frame for one screen run by a Manager. It is built like WedgeDialog, with a
 * scroll pane around a ScrollablePanel and a north panel for the menu and toolbar. It adds a
 * status bar whose place is fixed in initialize by the position string given to the constructor.
 * Window closing goes through the same gate (manager busy check, close operation, IME
 * composition), then manager.onClosing, and only then Swing's own handling. dispose notifies and
 * drops the manager and queues a recursive removal of the children. ScrollEndAction is a nested
 * action that WedgeDialog also uses for its scroll-to-end key binding.
 */
package jp.ne.melrodex.wedge.run.client.frame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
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
 * WedgeAppletのメインフレームクラス
 * <br>
 * 
 * <p>Project/ Package WedgeApplet/ jp.ne.melrodex.wedge.run.client.frame
 */
public class WedgeFrame extends JFrame
    implements FrameInterface, ComponentListener {
    //セクション0		コンポーネントフィールド
    private JPanel northPanel; //--ツール/メニューパネル

    private JPanel centerPanel; //--中央パネル
    private JPanel southPanel; //--ステートパネル
    private JScrollPane scrollPane; //--スクロールパネル
    /*
     * ウインドウの初期サイズを設定します。
     *
     */
    protected int frameWidth = 800;
    protected int frameHeight = 600;
    // ステータスバーの位置 ("0":非表示, "1":北パネル内, その他:下部)
    private String statusPosition = String.valueOf(2);
    /**
     * The message panel exists only when the status bar is not hidden; every status setter checks
     * it for null.
     */
    private WedgeMessagePanel message = null;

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
     */
    private DefaultPrintableDelegate print = null;
    /**
     コンストラクタです。
     */
    public WedgeFrame(Manager manager, String statusPosition) {
        super();
        this.manager = manager;
        this.statusPosition = statusPosition;
        // statusPosition must be assigned before initialize, since the status-bar layout is
        // decided there from its value.
        initialize();
    }

    /**
       各種画面初期化処理
    */
    public void initialize() {
        setResizable(true);
        setEnabled(true);
        getContentPane().setLayout(new BorderLayout());
    
        northPanel = new JPanel(new BorderLayout());
        scrollPane = new JScrollPane();
        centerPanel = new ScrollablePanel(null);
        scrollPane.getViewport().add(centerPanel);
        scrollPane.getViewport().setBackground(centerPanel.getBackground());
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        // Root-pane checking is turned off after the content pane is filled. From then on, add or
        // setLayout called on the frame itself acts on the frame and not the content pane; this
        // class always goes through getContentPane().
        setRootPaneCheckingEnabled(false);

        // Examples of the position string: "0" creates no south or message panel. "1" places the
        // status panel at the bottom of the north panel and adds the north panel at once, even
        // with no menu or toolbar. Any other value, such as "2", places it at the content pane's
        // SOUTH.
        if (!statusPosition.equals(String.valueOf(0))) {
            southPanel = new JPanel(new BorderLayout());
            if (statusPosition.equals(String.valueOf(1))) {
                northPanel.add(southPanel, BorderLayout.SOUTH);
                addNorthPanel();
            } else {
                getContentPane().add(southPanel, BorderLayout.SOUTH);
            }

            message = new WedgeMessagePanel();
            // A preferred height of 20 fixes the bar's height. The width of 0 does not matter,
            // because BorderLayout stretches NORTH and SOUTH children across the full width.
            southPanel.setPreferredSize(new Dimension(0, 20));
            southPanel.add(message, BorderLayout.CENTER);
        }

        //ウインドウのクローズ
        setDefaultCloseOperation(manager.getFrameCloseOperation());
        if (Managers.IS_DETAIL_DEBUG) {
            FreeMemoryTimer pt = new FreeMemoryTimer();
            Timer rt = new Timer(500, pt);
            rt.start();
        }

        addComponentListener(this);
        ActionMap map = scrollPane.getActionMap();
        map.remove("scrollEnd");
        // The stock "scrollEnd" binding is swapped for ScrollEndAction below.
        map.put("scrollEnd", new ScrollEndAction("ScrollEnd"));
    }
  /**
   * This action moves a scroll pane's view to its far end. It is installed under the "scrollEnd"
   * key by both this frame and WedgeDialog.
   */
  protected static class ScrollEndAction extends AbstractAction
  {
    protected ScrollEndAction(String identifier)
    {
      super(identifier);
    }

    public void actionPerformed(ActionEvent e)
    {
      // The event source is cast to JScrollPane, so the action assumes it is fired from a scroll
      // pane's own action map.
      JScrollPane scrollPane = (JScrollPane) e.getSource();
      JViewport viewport = scrollPane.getViewport();
      if (viewport != null)
      {
        Component view = viewport.getView();
        if (view != null)
        {
          Rectangle visRect = viewport.getViewRect();
          Rectangle vBnds = view.getBounds();
          // Example: a 1000x800 view in a 600x500 viewport gives maxx 400 and maxy 300. A view
          // smaller than the viewport gives negative values, which are clamped to 0 below.
          int maxx = vBnds.width - visRect.width;
          int maxy = vBnds.height - visRect.height;
          if (maxx < 0)
          {
            maxx = 0;
          }
          if (maxy < 0)
          {
            maxy = 0;
          }
          // In right-to-left orientation the end of a row is at the left, so x stays 0 and only
          // the bottom is scrolled to.
          if(scrollPane.getComponentOrientation().isLeftToRight())
          {
            viewport.setViewPosition(new Point(maxx, maxy));
          }else{
            viewport.setViewPosition(new Point(0, maxy));
          }
        }
      }
    }

  }

  /*
   * DEBUG用のタイマーです。
   *
   */
  class FreeMemoryTimer
      implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      try
      {
        // In detail-debug mode the title is rebuilt every 500 ms. It shows the manager's
        // next-after, current and expected-next components, plus the focus owner's name and the
        // focus cycle root, using "[null]" when either is missing.
        StringBuffer title = new StringBuffer();
        title.append("NextAfter=");
        title.append(ComponentConstant.getComponentPhysicalName(manager.
            getNextAfterComponent()));
        title.append(", Current=");
        title.append(ComponentConstant.getComponentPhysicalName(manager.
            getCurrentComponent()));
        title.append(", ExpectNext=");
        title.append(ComponentConstant.getComponentPhysicalName(manager.
            getExpectNextComponent()));
        title.append(", Focus=");
        if(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null){
          title.append(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner().getName());
        }else{
          title.append("[null]");
        }
        title.append(", CycleRoot=");
        if(KeyboardFocusManager.getCurrentKeyboardFocusManager().getCurrentFocusCycleRoot() != null){
          title.append(KeyboardFocusManager.getCurrentKeyboardFocusManager().
              getCurrentFocusCycleRoot());
        }else{
          title.append("[null]");
        }

        WedgeFrame.this.setTitle(title.toString());
      }
      catch (Throwable e) {
      }
    }

  };

  /**
   後処理を行います。
   */
  public void terminate() {
    // Disposal happens here only under HIDE_ON_CLOSE. The fields are then cleared, and the message
    // panel is terminated before its reference is dropped.
    if (getDefaultCloseOperation() == JFrame.HIDE_ON_CLOSE) {
      dispose();
    }
    northPanel = null; //--ツール/メニューパネル
    centerPanel = null; //--中央パネル
    southPanel = null; //--ステートパネル
    scrollPane = null; //--スクロールパネル

    statusPosition = null;
    manager = null;
    id = null;
    physicalName = null;
    logicalName = null;
    if (message != null) {
      message.terminate();
      message = null;
    }

  }
  /**
   * スクロールパネルを除去します。
   *
   */
  public void removeScrollPane() {
    // スクロールを使用しないタイプでは最低限centerPanelが必要
    getContentPane().remove(scrollPane);
    // The new or existing centerPanel takes the CENTER slot that the scroll pane left empty.
    getContentPane().add(centerPanel, BorderLayout.CENTER);

  }

  /**
   * このフレームのID属性を設定します。
   *
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * このフレームの物理名を設定します。
   *
   */
  public void setPhysicalName(String physicalName) {
    this.physicalName = physicalName;
  }

  /**
   * このフレームの論理名を設定します。
   *
   */
  public void setLogicalName(String logicalName) {
    this.logicalName = logicalName;
  }
 
/**
 * このフレームのID属性を返却します。
 *
 */
public String getId() {
    return id;
}

/**
 * このフレームの物理名を返却します。
 *
 */
public String getPhysicalName() {
    return physicalName;
}

/**
 * このフレームの論理名を返却します。
 *
 */
public String getLogicalName() {
    return logicalName;
}
  /**
   * メニューバーを設定します。
   *
   */
  public void setMenuBar(JMenuBar argMenu)
  {
    addNorthPanel();
    northPanel.add(argMenu, BorderLayout.NORTH);
    this.menu = argMenu;

  }
  /**
   * ツールバーを設定します。
   * 
   */
  public void setToolBar(JToolBar toolBar)
  {
    addNorthPanel();
    northPanel.add(toolBar, BorderLayout.CENTER);
    this.toolBar = toolBar;
  }
  /**
   * 中央パネルのサイズを設定し、レイアウトを再検証します。
   *
   */
  public void setInterPanelSize(int xsize, int ysize) {
    centerPanel.setPreferredSize(new Dimension(xsize, ysize));

    // Unlike the dialog, the frame revalidates at once, so the scroll range follows the new size
    // without waiting for another layout pass.
    this.validate();
  }

  /**
   * 　フレームサイズ(width)を設定します。
   *
   */
  public void setFrameWidth(int width) {
    this.frameWidth = width;
  }

  /**
   * 　フレームサイズ(height)を設定します。
   *
   */
  public void setFrameHeight(int height) {
    this.frameHeight = height;
  }

  /**
   * 　フレームサイズ(width)を返却します。
   *
   */
  public int getFrameWidth() {
    return this.frameWidth;
  }

  /**
   * 　フレームサイズ(height)を返却します。
   *
   */
  public int getFrameHeight() {
    return this.frameHeight;
  }

  /**
    中央パネルを返却します。
   */
  public JPanel getCenterPanel() {
    return centerPanel;
  }
  /**
    stateパネルを返却します。
   */
  public JPanel getSouthPanel() {
    return southPanel;
  }
  /*
    ステータスメッセージパネルを返却します。
   */
  public JPanel getStatusPanel() {
    // This returns the same WedgeMessagePanel as getMessagePanel, typed as JPanel; it is null when
    // the position is "0".
    return message;
  }

  /**
    北パネルを返却します。
   	*/
    public JPanel getNorthPanel() {
    	return northPanel;
    }
    
    /**
     * メニューバーを取得します。
     *
     */
    public JMenuBar getMenu()	{
    	return this.menu;
    }

    /**
     * ツールバーを取得します。
     *
     */
    public JToolBar getToolBar()	{
    	return this.toolBar;
    }

  public ClientManagerInterface getManager() {
    return manager;
  }

  /**
   * メニューバー、ツールバーの追加時にコンテントペインに
   * 北パネルを追加します。既に追加されている場合には何もしません。
   */
  public void addNorthPanel() {
    if (!isNorthPanelAdd) {
      getContentPane().add(northPanel, BorderLayout.NORTH);
      isNorthPanelAdd = true;
    }
  }

  /**
    アプリケーションのタイトル設定。
   */
  public void setFrameTitle(String title) {
    setTitle(title);
  }

  /**
   　アイコンを変更します。
   */
  public void setFrameImage(String imgFileName) {
    // A null icon leaves the current icon unchanged. Any exception while loading it is printed,
    // and the frame keeps its old icon.
    try {
      ImageIcon img = manager.getImageIcon(imgFileName);
      if (img != null) {
        setIconImage(img.getImage());
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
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
   * このフレームを制御するマネージャを設定します。
   *
   */
  public void setManager(Manager manager) {
    this.manager = manager;
  }

  public void dispose() {
    if (manager != null) {
      manager.onDispose();
      // The manager is cleared after onDispose, so a second dispose does not notify it again.
      // toString and componentShown then take their no-manager branches.
      manager = null;
    }
    SwingUtilities.invokeLater(
        new Runnable() {
      public void run() {
        // The recursive removal runs later on the event thread, after super.dispose below has
        // returned.
        completeRemoveChild(WedgeFrame.this);
      }
    });
    if (RunClientConf.isRunGC()) {
      Runtime.getRuntime().runFinalization();
      Runtime.getRuntime().gc();
    }

    super.dispose();
  }

  private void completeRemoveChild(java.awt.Container container) {
    // The walk is depth-first: nested containers are emptied before each parent calls removeAll.
    java.awt.Component[] components = container.getComponents();
    if (components != null) {
      for (int i = 0; i < components.length; i++) {
        if (components[i] instanceof java.awt.Container) {
          completeRemoveChild( (java.awt.Container) components[i]);
        }
      }

    }
    container.removeAll();

  }

  /**
   * このフレームが画面サイズを変更する際に、Appletサイズに従うか否かを設定します。
   *
   *@param isResizeForApplet 画面サイズを変更する際に、Appletサイズに従う場合にtrue
   */
  public void isResizeForApplet(boolean isResizeForApplet) {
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
  public String toString() {
    if (manager == null) {
      return "Frame";
    }
    else {
      return "Frame" + "(" + manager.getFrametitle() + ")" + " ";
    }
  }

  public void setCenterPanel(JPanel centerPanel) {
    this.centerPanel = centerPanel;
    // removeScrollPane puts the given panel directly in the content pane's CENTER in place of the
    // scroll pane.
    removeScrollPane();
  }

  public void setStatusBarPosition(String statusPosition) {

    // Only the stored value changes; the status-bar layout built in initialize stays as it is.
    this.statusPosition = statusPosition;
  }
  public String getStatusBarPosition() {
    return this.statusPosition;
  }
  public void setStatusBarBackColor(java.awt.Color clr) {
    if (message != null) {
      // The colour applies to the message panel itself, not to the surrounding south panel.
      message.setBackground(clr);
    }
  }

  public void setStatusBarForeColor(java.awt.Color clr) {
    if (message != null) {
      message.setForeground(clr);
    }
  }

  public void setStatusMessage(String status) {
    if (message != null) {
      // With the status bar hidden ("0"), status messages are dropped without error.
      message.setText(status);
    }
  }

  public void setStatusMessageByThread(String status) {
    if (message != null) {
      // This uses the message panel's setTextImmediately instead of setText.
      message.setTextImmediately(status);
    }
  }

  public WedgeMessagePanel getMessagePanel() {
    return message;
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
  public int print(Graphics graphics,
                   PageFormat pageFormat,
                   int pageIndex) throws PrinterException {
    // The delegate is chosen in order: this frame's own, then the shared one in UIManager defaults
    // under "DefaultPrintableDelegate". If neither exists, a new one is created and registered
    // there for later calls.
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
    // onOpened runs only while a manager exists and the frame is actually on screen. A frame
    // without a manager is not disposed here, unlike WedgeDialog.
    if (isShowing() && manager != null) {
      manager.onOpened();
    }
  }
  public void componentHidden(java.awt.event.ComponentEvent e) {}
  protected void processWindowEvent(WindowEvent event){

    /*
     * ウィンドウクローズの場合
     */
  if (event.getID() == WindowEvent.WINDOW_CLOSING) {

    //その他【終了時チェックの場合】
    if (manager.isExecuting(System.currentTimeMillis()) &&
        manager.isPreEntryCheck()) {
      // The close is refused when the manager reports execution at the current time together with
      // a pre-entry check.
      return;
    }
    else if (getDefaultCloseOperation() == DO_NOTHING_ON_CLOSE) {
      // Under DO_NOTHING_ON_CLOSE a user close stops here without asking onClosing.
      // processWindowEvent_Closing calls the two-argument overload and so skips this gate.
      return;
    }

    //IME変換中の場合には、終了させない
    else ifIMEStart : {
      Component focusComp = KeyboardFocusManager.
          getCurrentKeyboardFocusManager().getFocusOwner();
      if (focusComp != null) {
        InputContext target = focusComp.getInputContext();
        if (target == null) {
          // A focus owner with no input context cannot be composing, so the block is left and the
          // close goes on.
          break ifIMEStart;
        }
        else if ( ComponentConstant.isCaretIsIME(focusComp)) {
          // While the caret is in IME state the close is ignored, so unconfirmed input is not
          // lost.
          return;
        }
      }
  }
  // The flag is set only for a title-bar close that passed every check above.
  isClosingByFrameCloseButton = true;
}
  // Every event, closing or not, continues through the two-argument overload with isFire set to
  // true.
  processWindowEvent(event, true);
  }
  /**
   * ウィンドウイベントを処理します。
   * クローズの場合にはマネージャに終了可否を問い合わせます。
   *
   *　@param event  通常、WindowEvent.WINDOW_CLOSINGなどが渡されます。
   *　@param isFire イベントを発生させるかどうかのフラグです。
   */
  public void processWindowEvent(WindowEvent event, boolean isFire) {
    /*
     * ウィンドウクローズの場合
     */
    if(event.getID() ==WindowEvent.WINDOW_CLOSING){
        if(!manager.onClosing(isFire)){
          // When onClosing answers false, the event is not passed to super and the frame stays
          // open.
          return;
        }
        if (getDefaultCloseOperation() == DO_NOTHING_ON_CLOSE) {
        // This is reached under DO_NOTHING_ON_CLOSE only from processWindowEvent_Closing.
        // Switching to DISPOSE_ON_CLOSE lets super.processWindowEvent dispose the frame.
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
  public void processWindowEvent_Closing(boolean isFire) {
    // The flag is cleared so that a close made from code is not reported as a title-bar close.
    isClosingByFrameCloseButton = false;
    processWindowEvent(
        new WindowEvent(this, WindowEvent.WINDOW_CLOSING),
        isFire);
  }

}
