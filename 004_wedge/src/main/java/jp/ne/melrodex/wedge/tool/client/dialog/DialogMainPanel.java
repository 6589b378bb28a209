/*
 * Builds a modal Swing dialog that shows a tree-and-table selection, a table list, a search view
 * or a file chooser, chosen by the string fields of the DialogManager it is given. The constructor
 * only builds the File menu and wires listeners. resetDialogMainPanel must run before the dialog
 * is shown, because it rebuilds the content pane for the current DialogType and PaternType and
 * applies the remembered bounds. Menu items, the up-folder button, window closing and window
 * activation are passed to every registered DialogMainPanelListener, with an int code for menus: 7
 * close, 11 find, 100 reset. Position and size live in static fields, so all instances share them.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.filechooser.FileFilter;

import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenu;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenuBar;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenuItem;
import jp.ne.melrodex.wedge.tool.client.base.BaseSplitPane;
import jp.ne.melrodex.wedge.tool.client.component.StatusBar;
import jp.ne.melrodex.wedge.tool.client.panel.MainLeftPanel;
import jp.ne.melrodex.wedge.tool.client.panel.MainRightPanel;

public class DialogMainPanel extends JDialog  {

	 public BaseSplitPane split = new BaseSplitPane();
	 public StatusBar statusBar = new StatusBar();

	 public MainLeftPanel left = new MainLeftPanel();
	 public DialogMainRightPanel right = new DialogMainRightPanel();

	 private BaseMenuBar menuBar = new BaseMenuBar();        
	 private BaseMenu menuFile = new BaseMenu();        
	 private BaseMenuItem menuDialogFind = new BaseMenuItem();
	 private BaseMenuItem menuDialogReset = new BaseMenuItem();
	 private BaseMenuItem menuExit = new BaseMenuItem();      
	 
	 private DialogManager pm;
	 private JPanel contentPane;
	    
	 /**
	  * Makes DialogCard.splitInit run once per reset; splitInit sets it and setInitialSplitPain
	  * clears it.
	  */
	 private boolean	SplitInit 	= false;

	/**
	 * Holds DialogMainPanelListener objects; each handler below walks it in insertion order and
	 * casts every element.
	 */
	Vector listeners = new Vector();
	
	  int listenerCount = 0;
	 
	 String TitleComment = "";

	 //Record ウィンドウサイズを記録する為の Static な変数
	 private static int defaultWidth  = 0;
	 private static int defaultHeight = 0;
	 private static int defaultX  = 0;
	 private static int defaultY = 0;
	 
	/**
	 * A lastWidth of -1 means no dialog has been constructed yet, which makes the constructor read
	 * the configured bounds.
	 */
	private static int lastWidth = -1;
	private static int lastHeight = -1;
	private static int lastX = -1;
	private static int lastY = -1;
	
	/**
	 * Copies the current bounds into the shared static fields, so the next reset of any instance
	 * reopens at that place and size.
	 */
	public void saveSize() {
		 lastX = this.getX();
		 lastY = this.getY();
		 lastWidth = this.getWidth();
		 lastHeight = this.getHeight();

	}
	
	public DialogMainPanel(DialogManager pm) {
		super();
		this.pm = pm;

		// Only the first construction reads the configuration; once lastWidth holds a real width
		// it is never -1 again, so later dialogs reuse saved bounds. The default fields stay in
		// use by the single-file mode below.
		if(lastWidth==-1) {
			defaultWidth  = Desktop.config.getDialogWidth();
			defaultHeight = Desktop.config.getDialogHeight();
			defaultX  = Desktop.config.getDialogX();
			defaultY = Desktop.config.getDialogY();

			//コンストラクタ時のみデフォルトの設定
			lastWidth = defaultWidth;
			lastHeight = defaultHeight;
			lastX = defaultX;
			lastY = defaultY;
		}

		//contentPaneコンポーネントの取得
		 contentPane = (JPanel) this.getContentPane();

		//contentPaneレイアウトの設定
		 contentPane.setLayout(new BorderLayout());
		//メニューの設定 
		 menuFile.setText("ファイル");

		 menuDialogFind.setActionCommand("menuFind");
		 menuDialogFind.setText("検索...");
		 
		 menuDialogReset.setActionCommand("menuReset");
		 menuDialogReset.setText("初期表示");
		 
		 menuExit.setActionCommand("menuFile");
		 menuExit.setText("閉じる");

		 menuFile.add(menuDialogFind);
		 menuFile.addSeparator();
		 menuFile.add(menuDialogReset);
		 menuFile.addSeparator();
		 menuFile.add(menuExit);
		 
		 menuBar.add(menuFile);
	        
		this.setJMenuBar(menuBar);
		//listener setting
		 right.getUpFolderButton().addActionListener(new UpFolderButtonControler());

		 menuDialogFind.addActionListener(new FindMenuControler());
		 menuDialogReset.addActionListener(new ResetMenuControler());
		 
		 menuExit.addActionListener(new ExitMenuControler());
				
		//他のFrame等でActivateされた⇒SplitPaneのPositionを設定する。
		this.addWindowListener(new WindowActivated(this));

	    }
	    
	 /**
	  * Delegates to the DialogCard registered as dialog_card at most once until the flag is
	  * cleared; the controller calls it on window activation outside FIND mode.
	  */
	 public void splitInit() {
		    if (!SplitInit) {
		    ((DialogCard)this.getMainRightPanel().getCard("dialog_card")).splitInit();
		        SplitInit = true;
		    }		 
	 }
	 /**
	  * Order matters: panels added by an earlier reset are removed and the content pane cleared
	  * before the mode branch adds components again, otherwise they would be stacked twice.
	  */
	 public void resetDialogMainPanel(){
				
		this.setInitialSplitPain();

		DialogCard card = (DialogCard)this.getMainRightPanel().getCard("dialog_card");
		DialogMainRightPanel right = this.right;
		if(pm.SelectingType.equals("DB")){
			this.TitleComment=" for DB" ;
		}else if(pm.SelectingType.equals("THIS")){
			this.TitleComment=" for THIS" ;
		}else{
			this.TitleComment="" ;
		}
			// Outside FIND, SINGLE hides the bottom card and the top table toolbar; any other
			// PaternType shows the bottom card and repositions its divider.
			if(!pm.DialogType.equals("FIND")){
				if(pm.PaternType.equals("SINGLE")){
					card.setButtomCardToVisible(false);
					card.getTable(0).getToolbar().setVisible(false);
				}else{
					card.setButtomCardToVisible(true);
					card.setDividerLocation(0, 0.5);
				}				
			}

			//前回追加した検索条件パネル・ファイル選択パネルを削除する。
			//エラーが出ても無視する

			SearchConditionHeadPanel headPanel = (SearchConditionHeadPanel)pm.component.get("find_head");
			FileChooserPanel filePanel = (FileChooserPanel)pm.component.get("Select_File");

			// Both checks read index i, so a removal shifts the next component into i before the
			// second check; any exception from these lookups, such as an index past the end, is
			// caught and the scan goes on.
			for (int i=0; i < right.getComponentCount(); i++) {

				try{
					if(right.getComponent(i)== headPanel)
					right.remove(i);
					if(right.getComponent(i)== filePanel )
					right.remove(i);
				}catch(Exception e){

				}
			}
			right.getUpFolderButton().setVisible(false);
			contentPane.removeAll();


			// SELECT puts the tree and the right panel into a horizontal split with the divider at
			// 150 pixels; every other mode shows only the right panel.
			if(pm.DialogType.equals("SELECT")){
				//モードが、select の場合には、Splitpainに
				split.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
				split.setLeftComponent(left);
				split.setRightComponent(right);
				split.setDividerLocation(150);

				contentPane.add(split, BorderLayout.CENTER);
				right.getUpFolderButton().setVisible(false);
				setTitle(pm.DialogTitle + "-選択" + TitleComment);
			}else{
				contentPane.add(right, BorderLayout.CENTER);
				if(pm.DialogType.equals("LIST")){
					setTitle(pm.DialogTitle + "-選択一覧" + TitleComment);
				}else if(pm.DialogType.equals("FIND")){
					setTitle(pm.DialogTitle + "-検索" + TitleComment);
					Dimension d = new Dimension();
					d = this.getSize();
					d.height = 150;

					this.setBounds(lastX,lastY,lastWidth,lastHeight);
	
					// Tabs are rebuilt from the ControlDialog's ListConditionCard list, each
					// titled by the card's getConditionCard value, after removing old tabs so
					// reopening does not duplicate them.
					headPanel.getTabCard().removeAll();
					for( int i =0 ; i< ((ControlDialog)pm).ListConditionCard.size(); i++){
						SearchConditionCard Scard = (SearchConditionCard)((ControlDialog)pm).ListConditionCard.get(i);
						headPanel.getTabCard().addTab(Scard.getConditionCard(),Scard);						
					}
					right.add(headPanel, BorderLayout.NORTH);
				}else if(pm.DialogType.equals("FILE")){
					setTitle(pm.DialogTitle + "-選択" + TitleComment);
					filePanel.getFileChooser().setSelectedFile(null);		
					
					//削除処理をしないと項目が増えてしまう。
					FileFilter[] filters = filePanel.getFileChooser().getChoosableFileFilters();
					if(filters!=null){
						for(int i =0 ; i<filters.length;i++){
						filePanel.getFileChooser().removeChoosableFileFilter(filters[i]);
						}
					}

					filePanel.setFileChooserFilter();


					// Single file selection returns early, so the menu check, the status bar and
					// the remembered size below are skipped; only the position comes from lastX
					// and lastY.
					if(pm.PaternType.equals("SINGLE")){
						card.CardOfUnVisible();
						right.add(filePanel, BorderLayout.CENTER);
						this.setBounds(lastX,lastY,defaultWidth,defaultHeight);
						this.menuFile.setVisible(false);
						this.setModal(true);						
						this.validate();
						return;
								
					}else{
						right.add(filePanel, BorderLayout.NORTH);
						card.setBottomCardOnlyOfVisible();
					}
				}
			}

			// The File menu is shown only outside FIND and only when at least one search condition
			// card exists.
			if(!pm.DialogType.equals("FIND") && ((ControlDialog)pm).ListConditionCard.size()>0){
				this.menuFile.setVisible(true);
			}else{
				this.menuFile.setVisible(false);
			}
			
			contentPane.add(statusBar,BorderLayout.SOUTH);

				this.setBounds(lastX,lastY,lastWidth,lastHeight);		
				
			this.setModal(true);							

			this.validate();
	}
	
	    
	 /**
	  * After normal window processing, a close request reaches every listener as code 7, the same
	  * code the Close menu sends; DialogMainPanelControler maps it to systemExit.
	  */
	 protected void processWindowEvent(WindowEvent e) {
	    super.processWindowEvent(e);
	    if (e.getID() == WindowEvent.WINDOW_CLOSING){
	    	
			if  (!listeners.isEmpty()) {
				for(int i = 0; i < listeners.size(); i++) {
					 ((DialogMainPanelListener)listeners.elementAt(i)).menuClicked(null,
											    7);		
				}
				return;
			}
		    }
	    }
	    
	    
	    class FindMenuControler implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			if  (!listeners.isEmpty()) {
				for(int i = 0; i < listeners.size(); i++) {
					 ((DialogMainPanelListener)listeners.elementAt(i)).menuClicked(null,
											    11);		
				}
				return;
			}
		}
	    }
	    
	    class ResetMenuControler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if  (!listeners.isEmpty()) {
				for(int i = 0; i < listeners.size(); i++) {
					 ((DialogMainPanelListener)listeners.elementAt(i)).menuClicked(null,
											    100);		
				}
				return;
			}
		}
	    }
	    
	    class ExitMenuControler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if  (!listeners.isEmpty()) {
				for(int i = 0; i < listeners.size(); i++) {
					 ((DialogMainPanelListener)listeners.elementAt(i)).menuClicked(null,
											    7);		
				}
				return;
			}
		}
	    }
	    
	    class UpFolderButtonControler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if  (!listeners.isEmpty()) {
				for(int i = 0; i < listeners.size(); i++) {
					 ((DialogMainPanelListener)listeners.elementAt(i)).upFolderButtonClicked();
				}
				return;
			}
		}
	    }
	    
	    /**
	     * Being a static nested class, it keeps the dialog in owner and forwards each activation
	     * to every listener.
	     */
	    static class WindowActivated extends WindowAdapter implements WindowListener {
		private final DialogMainPanel owner;
		WindowActivated(DialogMainPanel mpe) {
			owner = mpe;
		}

		public void windowActivated(WindowEvent e) {
			 if  (!owner.listeners.isEmpty()) {
				for(int i = 0; i < owner.listeners.size(); i++) {
					 ((DialogMainPanelListener)owner.listeners.elementAt(i)).windowActivated();
				}
				return;
			}

		}
	    }

	 /**
	  * Registering also hands the listener this dialog through setView; events fired before
	  * registration reach no listener.
	  */
	 public void addListener(DialogMainPanelListener listener) {
		listeners.add(listener);
		listener.setView(this);
	}
	 public MainLeftPanel getMainLeftPanel() {
		return left;
	}

	 public void setInitialSplitPain() {
		    this.SplitInit = false;
	}
	public MainRightPanel getMainRightPanel() {
		return right;
	}
	/**
	 * Clears the ControlDialog's ReturnIterator, then hides the dialog without disposing it.
	 */
	public void systemExit() {
		((ControlDialog)pm).ReturnIterator = null;
		this.setVisible(false);
	}

	public SearchConditionHeadPanel getSearchConditionHeadPanel(){

		return (SearchConditionHeadPanel)pm.component.get("find_head");

	}
	public SearchConditionCard getActiveSearchConditionCard(){

		return (SearchConditionCard)this.getSearchConditionHeadPanel().getTabCard().getSelectedComponent();

	}
	
	
	/**
	 * StatusBarのメッセージを設定する
	 *
	 */
	 public void setStatusMessage(String message) {
		// Writes into the status bar slot named MESSAGEPANEL; the tree controller passes an empty
		// string to clear it.
		statusBar.setText("MESSAGEPANEL", message);
	}
}
