/*
 * Builds and runs the client's main window: a frame with a menu bar, a vertical stack of tool bar
 * rows in the center and a status bar at the bottom. Callers fill the menus and tool bars through
 * addMenu, addMenuItem, addToolBar and addToolBottun. Every button or item they add sends its
 * action command to the one DesktopControler built at the end of initialize. The status bar holds
 * an error button that opens a shared LogDialog, and a message panel, both driven by
 * setErrorStatus, setNoErrorStatus and setMessage. Closing the window asks for confirmation before
 * the Managers are terminated.
 */
package jp.ne.melrodex.wedge.run.client.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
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
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.client.event.ClientMainInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.client.frame.WedgeMessagePanel;

public final class Desktop extends JFrame implements FrameRunnerInterface {

    /// ///////////
    // メンバ変数
    // /////////////////////////////////////////////////////////////////////////

    //各種MANAGER
    protected Managers             managers   = null;

    //パネル
    protected JPanel m_DesktopPane        = null;
    /**
     * Content pane of the frame, captured in initialize; m_DesktopPane fills its center.
     */
    protected Container m_ContainerPane      = null;

    //メニューバー
    protected JMenuBar m_MenuBar          = null;   // メニューバー
    protected JToolBar m_ToolBar 		    = null;      //ツールバー

    //ステータスバー
    protected JButton errorButton = null;
    /**
     * Message area in the center of the status bar; setErrorStatus, setNoErrorStatus and
     * setMessage write to it.
     */
    protected WedgeMessagePanel message = null;
    
    //リスナー
    protected DesktopControler controler;
    
    //コンポーネント
    protected JPanel statusBar = null;
    /**
     * Panel with a vertical BoxLayout in the center of m_DesktopPane; each addToolBar call appends
     * one row to it.
     */
    protected JPanel toolBar = null;

    //ステータスバー
    protected String title = null;

    //トレースモード
    protected JToggleButton serverButton = null;
    /**
     * Only one of serverButton and modeLabel is ever created, and only in trace mode; otherwise
     * both stay null, and getServerMode treats a null serverButton as OFF.
     */
    protected JLabel modeLabel = null;

    /// //////////////
    // コンストラクタ
    // /////////////////////////////////////////////////////////////////////////
    public Desktop(Managers managers) {
        super("");
        //マネージャーを格納
        this.managers = managers;
        //コンポーネントの作成
        initialize();
    }
    /**
     * Order matters at the end: controler is built last, after managers is set, and must exist
     * before any addToolBottun or addMenuItem call because both register it as a listener.
     */
    private void initialize() {

        //フレーム
        m_ContainerPane = this.getContentPane();

        //ContainerPaneの作成
        m_DesktopPane = new JPanel(new BorderLayout());
        // BorderLayout keeps one component per region, so in this panel the status bar takes SOUTH
        // and the tool bar stack takes CENTER.
        m_ContainerPane.add(m_DesktopPane, BorderLayout.CENTER);

        //ステータスバー
        statusBar = new JPanel(new BorderLayout());
        
        //エラーボタン
        errorButton = new JButton();
        errorButton.setPreferredSize(new Dimension(40,20));
        // Each click opens the shared log dialog and then resets the error display; see
        // ButtonControler.
        errorButton.addActionListener(new ButtonControler(this.managers));
        errorButton.setFocusPainted(false);

        statusBar.add(errorButton, BorderLayout.WEST);
        
        //メッセージ領域
        message = new WedgeMessagePanel(this.managers);
        statusBar.add(message, BorderLayout.CENTER);

        // Trace mode adds a right-hand indicator: a server debug toggle when isWebtribe or
        // isXUpper holds, otherwise a TestMode label when isVisualFrame holds, otherwise nothing.
        if (this.managers.trace) {
            if (WedgeMain.isWebtribe() || WedgeMain.isXUpper()) {
                //サーバーモード 
                serverButton = new JToggleButton("S_Debug");
                serverButton.setFont(this.managers.getDefaultFont());
                statusBar.add(serverButton, BorderLayout.EAST);
            } else {
                if (WedgeMain.isVisualFrame()) {
                    modeLabel = new JLabel("TestMode");
                    modeLabel.setFont(this.managers.getDefaultFont());
                    statusBar.add(modeLabel, BorderLayout.EAST);
                        modeLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
                }
            }
        }

        m_DesktopPane.add(statusBar, BorderLayout.SOUTH);

        //メニューバー
        m_MenuBar = new JMenuBar();
        this.setJMenuBar(m_MenuBar);

        //ツールバーの生成
        toolBar = new JPanel();
        toolBar.setLayout(new BoxLayout(toolBar,BoxLayout.Y_AXIS));
        m_DesktopPane.add(toolBar, BorderLayout.CENTER);

        //リスナーの作成        
        controler = new DesktopControler(this, this.managers);
    }
    
    /**
     * Drops every reference the desktop holds without disposing the frame; afterwards the methods
     * that read managers, controler, errorButton or message can no longer be used.
     */
    public void terminate() {
	     this.managers = null; 
	     this.m_DesktopPane = null; 
	     this.m_ContainerPane = null;
	     this.m_MenuBar = null; 
	     this.m_ToolBar = null; 
	     this.errorButton = null; 
	     this.message = null;
	     this.controler = null;
	    //コンポーネント
	     this.statusBar = null; 
	     this.toolBar = null; 
	    //ステータスバー
	     this.title = null; 
	    //トレースモード
	     this.serverButton = null; 
	     this.modeLabel = null; 
    }

    /// /////////
    // イベント
    // /////////////////////////////////////////////////////////////////////////
    protected void processWindowEvent(WindowEvent e) {
        // ウィンドウが閉じられる時(Close)のみ処理する
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {

            //確認ダイアログ
            int result = StandardDialog.showComfirmDialog(this, WedgeMessage.getRunClientMessage("SYSTEM_CLOSE"));

            // Any answer other than YES returns before super.processWindowEvent, so the close
            // event is consumed and the window stays open.
            if (result != StandardDialog.YES) {
                return;
            }
            //システムの終了
            managers.terminate(true);
        }

        // Events other than closing, and a confirmed close after managers.terminate(true), reach
        // the default frame handling.
        super.processWindowEvent(e);
    }

    /// /////////////////////////////
    // クラス作成 get メソッド
    // /////////////////////////////////////////////////////////////////////////
    
    /** デスクトップは WedgeMain がデスクトップ情報(readMenuFile)から組み立てる */
    public void initialize(ClientMainInterface main) {
    }

    public void create(String desktopName) {
    }

    /**
     * setState takes a Frame state such as Frame.NORMAL or Frame.ICONIFIED, and it is applied
     * before the frame is made visible.
     */
    public void show(int state) {
        setState(state);
        show();
    }

    public Component getComponent() {
        return this;
    }

    public JMenuBar getMenu() {
        return m_MenuBar;
    }

    public JToolBar getToolBar() {
        return m_ToolBar;
    }

   public void setManagers(Managers managers) {
       this.managers = managers;
   }

    public DesktopControler getControler() {
    		return this.controler;
    }

     public Managers getManagers() {
         return this.managers;
     }

     /**
      * Clears the desktop message, repaints the frame first if it is a Window, then shows and
      * validates it. Anything thrown, errors included, is recorded on mgr as fatal error SHE0000
      * with 5 and its stack trace printed, so the caller never sees it.
      */
     public void addFrame(FrameInterface frame, Manager mgr) {
         try {
            managers.setDesktopMessage("");
  			if (frame instanceof Window) {
  				((Window)frame).repaint();
  			}
			// Prints a trace line only when the manager's config enables detail debug info.
			if (mgr.getConfig().getDetailDebugInfo()) {
				System.out.println("  FRAME SHOW! " + mgr.frametitle);
			} 
  			frame.show();
  			frame.validate();
         } catch (Throwable e) {
             mgr.setFatalError(
                 "SHE0000",
                 5,
                 e);
             e.printStackTrace();
         }

     }

    /**
     * Each call adds a new row: a fresh JToolBar inside a BorderLayout wrapper, appended below
     * earlier rows in the vertical toolBar panel. The returned JToolBar is the target
     * addToolBottun expects.
     */
    public JToolBar addToolBar() {
    		//ラッピングjPanel
    		JPanel panel = new JPanel();
    		panel.setLayout(new BorderLayout());
    		
    		JToolBar toolBar1 = new JToolBar();
    		panel.add(toolBar1);
    		
			toolBar.add(panel);
    		
    		return toolBar1;

    }

    public void addToolBottun(
        JToolBar toolBar,
        String strMenu,
        String command,
        String strIcon,
        String strAlt,
        String textPosition) {

        JButton button;
        button = new JButton(strMenu);
        button.setFont(managers.getDefaultFont());
        // TEXT_BOTTOM is only the starting layout; the textPosition argument applied below sets
        // the final one.
        ComponentConstant.setTextPosition(button, ComponentConstant.TEXT_BOTTOM);
        ComponentConstant.setIcon(button, strIcon, managers.wedgemain.getImagePath());

        button.setActionCommand(command);
        // Action events reach FrameExecuter through controler, and gaining focus clears the input
        // method character subsets.
        button.addActionListener(controler);
        button.addFocusListener(controler);

        // strAlt must be non-null; an empty string leaves the button without a tooltip.
        if (strAlt.length() > 0) {
            button.setToolTipText(strAlt);
        }

        ComponentConstant.setTextPosition(button, textPosition);

        // With a null toolBar a new row is made but not returned, so every button added with null
        // lands on a row of its own.
        if (toolBar == null) {
        		toolBar = addToolBar();
        } 
        toolBar.add(button);

    }


    /**
     * A null parent puts the new menu on the menu bar as a top-level entry; otherwise it is nested
     * as a submenu. Returning it lets callers hang items or deeper menus below it.
     */
    public JMenu addMenu(JMenu jmenu, String strTitle) {

        JMenu topmenuitem = new JMenu(strTitle);
        topmenuitem.setFont(managers.getDefaultFont());
        if (jmenu == null) {
            getMenu().add(topmenuitem);
        } else {
            jmenu.add(topmenuitem);
        }
        
        return topmenuitem;
    }

    public void addMenuItem(
        JMenu jmenu,
        String strTitle,
        String command,
        String strIcon,
        String strAlt,
        String textPosition) {

        // Unlike addMenu there is no menu bar fallback, so jmenu must be non-null; items get only
        // the action listener, not the focus listener that tool buttons get.
        JMenuItem menuitem = new JMenuItem(strTitle);
        menuitem.setFont(managers.getDefaultFont());

        ComponentConstant.setIcon(menuitem, strIcon, managers.wedgemain.getImagePath());
        menuitem.setActionCommand(command);
        menuitem.addActionListener(controler);

        if (strAlt.length() > 0) {
            menuitem.setToolTipText(strAlt);
        }

        ComponentConstant.setTextPosition(menuitem, textPosition);

        jmenu.add(menuitem);
    }

    /**
     * Turns the error button into a raised blue '!' marker and shows the text; clicking the button
     * then opens the log dialog.
     */
    public void setErrorStatus(String string) {
        errorButton.setForeground(Color.white);
        errorButton.setBackground(Color.blue);
        errorButton.setEnabled(true);
        errorButton.setText("!");
        errorButton.setBorder(new BevelBorder(BevelBorder.RAISED));
        this.message.setText(string);
    }

    /**
     * Resets colour and text only; the enabled state and raised border set by setErrorStatus stay
     * as they are.
     */
    public void setNoErrorStatus() {
        errorButton.setForeground(Color.black);
        errorButton.setBackground(Color.lightGray);
        errorButton.setText("");
        this.message.setText("");
    }

    public void setMessage(String string) {
    	
		message.setTextByThread(string);
		
		// The validate and repaint are queued on the event dispatch thread, so they run after
		// events already waiting there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		    	message.validate();
        		message.repaint();
			}
		});
    }
    /**
     * One LogDialog per desktop, created on the first error button click and reused afterwards.
     */
    LogDialog dialog = null;
    class ButtonControler implements ActionListener {

        /**
         * Keeps the Managers given at construction, so a later setManagers call on the desktop
         * does not change the dialog this builds.
         */
        private Managers managers;
        ButtonControler(Managers managers) {
        		this.managers = managers;
        }
        public void actionPerformed(ActionEvent e) {
        		if (dialog == null) {
            		dialog = new LogDialog(managers);
        		}
        		// Showing reloads the dialog text from the error buffer; the status bar then
        		// returns to its no-error look.
        		dialog.show();
        		setNoErrorStatus();
        }

    }

    /**
     * Returns ON only when the server debug toggle exists and is selected; without trace mode, or
     * when neither isWebtribe nor isXUpper holds, it is always OFF.
     */
    public String getServerMode() {
		if (serverButton == null) {
		    return "OFF";
		}
		if (serverButton.isSelected()) {
		    return "ON";
		} else {
		    return "OFF";
		}
    }

}
