/*
 * Builds the main application window. A horizontal split holds the tree tabs on the left and the
 * card area on the right, with a status bar below and a menu bar built from the program
 * definitions. The constructor only lays out the components. initialize wires the menu from the
 * ProgramManager, and show sizes and places the window from the desktop configuration, then
 * attaches the tab and up-folder listeners. Tab changes, up-folder clicks and menu clicks are
 * forwarded to every registered MainPanelListener. Closing the window runs the exit menu entry.
 */
package jp.ne.melrodex.wedge.tool.client.panel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.base.BaseInterface;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenuItem;
import jp.ne.melrodex.wedge.tool.client.base.BaseSplitPane;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreePanel;
import jp.ne.melrodex.wedge.tool.client.component.StatusBar;
import jp.ne.melrodex.wedge.tool.client.component.menu.MainMenu;
import jp.ne.melrodex.wedge.tool.client.listener.MainMenuListener;
import jp.ne.melrodex.wedge.tool.client.listener.MainPanelListener;

/**
 * タイトル: MainPanel
 * 説明:このクラスは、以下の２つのPanelを有します。<br>
 *	MainLeftPanel<br>
 *	MainRightPanel<br>
 *	さらに、メニューバーおよびステータスバーを有します。<br>
 */
public class MainPanel extends JFrame implements BaseInterface {

	//左側・右側を分かつためのコンポーネント
	public BaseSplitPane split = new BaseSplitPane();
	//フレーム下部に表示するステータス行
	public StatusBar statusBar = new StatusBar();
	//左パネル
	public MainLeftPanel left = new MainLeftPanel();
	//右パネル
	public MainRightPanel right = new MainRightPanel();
	//メニューバー
	public MainMenu menu = new MainMenu();

	/**
	 * The tab listener reads this as the previous panel when the selected tab changes. It is set
	 * only from outside, through setLastSelectedTreePanel.
	 */
	public BaseTreePanel lastSelectedTreePanel = null;
	
	public void setLastSelectedTreePanel(BaseTreePanel tp){
		lastSelectedTreePanel = tp;
	}
	
	//共通メニューの定義情報格納用
	private Element defaultDefinition = null;
	private Element definition = null;

	private static final String className = "MainPanel";

	private String methodName = "";
	//コンソールの管理を行うProgramManager
	public ProgramManager pm = null;

	/**
	 * Registered listeners receive each forwarded event in the order they were added.
	 */
	Vector listeners = new Vector();
	int listenerCount = 0;

	public void finalize() throws java.lang.Throwable{
		try{
			terminate();
		}finally{
			super.finalize();
		}
	}
	//フレームを終了させる
	public void terminate(){
		// Each part is ended and dropped behind a null check, so a second call, such as the one
		// from finalize, skips parts that are already cleared.
		if(split != null){split.terminate();}
		split = null;
		if(statusBar != null){statusBar.terminate();}
		statusBar = null;
		if(left != null){left.terminate();}
		left = null;
		if(right != null){right.terminate();}
		right = null;
		if(menu != null)menu.terminate();
		menu = null;
		pm = null;
	}
	public MainPanel() {
		// The cast relies on the default Swing content pane being a JPanel.
		Container pan = (JPanel)this.getContentPane();
		split.setOrientation(split.HORIZONTAL_SPLIT);
		split.setLeftComponent(left);
		split.setRightComponent(right);
		pan.setLayout(new BorderLayout());
		pan.add(split, BorderLayout.CENTER);
		pan.add(statusBar, BorderLayout.SOUTH);

	}

	public void createMenu() {
	}
	/**
	 * メインパネルの描画を行います。
	 */
	public void show() {
		setSize(
			new Dimension(Desktop.config.getConsoleWidth(), Desktop.config.getConsoleHeight()));
		setLocation(Desktop.config.getConsoleX(), Desktop.config.getConsoleY());
		// The divider starts 250 pixels from the left edge, which fixes the initial width of the
		// tree side.
		split.setDividerLocation(250);
		//upFolderButtonにリスナーを設定
		
		right.getUpFolderButton().addActionListener(this.new UpFolderButtonControler());
		//タブに対するイベントを捕まえるためのチェンジリスナーを設定
		left.getTab().addChangeListener(this.new TabbedPaneControler());
		// The up-folder and tab listeners are attached on each call to show, before the frame is
		// displayed.
		super.show();
	}
	/**
	 * Windowが閉じられる時は終了メニューを実行する。
	 */
	protected void processWindowEvent(WindowEvent e){
		// A closing request runs the fileExit menu entry, the same path as choosing exit from the
		// menu. The event is not passed to the superclass, so the frame's default close operation
		// does not run. Other window events keep their default handling.
		if(e.getID() == WindowEvent.WINDOW_CLOSING){
			menu.executeMenu("fileExit");
		}else{
			super.processWindowEvent(e);
		}
		return;
	}
	//ProgramManagerを終了させる
	public void fireTerminate(){
		pm.terminate();
	}
	public void setDefaultDefinition(Element e) {
		defaultDefinition = e;
	}

	public void setDefinition(Element e) {
		definition = e;
	}

	public Element getDefinition() {
		return definition;
	}

	public void initialize(ProgramManager pm) {
		this.pm = pm;
		
		new Parser();
		//共通メニュー用
		menu.setDefaultDefinition(pm.defaultProgramDefinition);
		//個別メニュー用
		menu.setDefinition(pm.programDefinition);
        // The common and program-specific definitions must be set on the menu before its
        // initialize, which builds from them.
        menu.initialize(pm);
		//メニューバーをセット
        setJMenuBar(menu);
		//リスナーの設定
		menu.addListener(this.new MainMenuControler());
		//リサイズ可能に設定
		this.setResizable(true);
	}

	/**
	 * 以下の表題のイベントのリスナークラス
	 *	tab・・・・TabbedPaneControler<br>
	 *	button・・・UpFolderButtonControler
	 */
	class TabbedPaneControler implements ChangeListener{
		public void stateChanged(ChangeEvent e) {
			// When any listener is registered, the selected tab is sent as the new panel and
			// lastSelectedTreePanel as the previous one.
			if(listeners.isEmpty() ) return;
			BaseTreePanel btp = null;
			
			btp = lastSelectedTreePanel;
			BaseTreePanel tp = (BaseTreePanel)left.getTab().getSelectedComponent();

			for (int i = 0; i < listeners.size(); i++) {
				((MainPanelListener) listeners.get(i)).TreeTabChanged(tp,btp );
			}
		}
	}

	class UpFolderButtonControler implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			if(listeners.isEmpty() ) return;

			for (int i = 0; i < listeners.size(); i++) {
				((MainPanelListener) listeners.get(i)).upFolderButtonClicked();
			}
		}
	}

	class MainMenuControler implements MainMenuListener{
		public void menuClicked(BaseMenuItem item, int menuType) {
			if(listeners.isEmpty() ) return;
			for (int i = 0; i < listeners.size(); i++) {
				((MainPanelListener) listeners.get(i)).menuClicked(item, menuType);
			}
		}
	}
	
	public void addListener(MainPanelListener l) {
		listeners.add(l);
		// Each listener receives this window through setView as it is added, so it can call back
		// into the view.
		l.setView(this);
	}

	//タイトル：MainLeftPanelをreturn
	public MainLeftPanel getMainLeftPanel() {
		return left;
	}

	//タイトル：MainRightPanelをreturn
	public MainRightPanel getMainRightPanel() {
		return right;
	}

	//タイトル：StatusBarをreturn
	public StatusBar getStatusBar() {
		return statusBar;
	}

	//プログラムを終了させる
	public void systemExit() {
		// Ends the JVM with status -1.
		System.exit(-1);
	}
}
