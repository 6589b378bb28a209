/*
 * A JFrame base that connects the window's lifecycle to a Manager and exposes lookups over that
 * manager's data. A close request asks manager.onClosing, which can cancel it, an open event runs
 * onOpened, and dispose runs onDispose, terminates the manager and clears the stored names. Items
 * and rules are found by a linear search of the manager's lists by physical name, while the record
 * getters return null on any exception. setManager must be called before the lookup, debug and
 * icon methods, which dereference the manager without a null check.
 */
package jp.ne.melrodex.wedge.run.client.frameinterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.library.DialogLibrary;

public abstract class AbstractFrameInterface extends JFrame implements FrameInterface,ExecutionConstant {

	/**
	 * ダイアログのYESを示す
	 */
	public static final int DIALOG_YES=0;

	/**
	 * ダイアログのNOを示す
	 */
	public static final int DIALOG_NO=1;

	/**
	 * ダイアログのCANCELを示す
	 */
	public static final int DIALOG_CANCEL=2;

	protected Manager manager=null;
	private Component firstFocusComponent=null;

	/**
	 * A close request is ignored here, before the manager is consulted, when the frame is set to
	 * do nothing on close. Otherwise it is flagged as a user close and handed on with
	 * isTransaction true.
	 */
	protected void processWindowEvent(WindowEvent p_WE) {
		if (p_WE.getID() == WindowEvent.WINDOW_CLOSING) {
			// 閉じるボタンが設定されていなかったら閉じる操作を受け付けない
			if (this.getDefaultCloseOperation()==JFrame.DO_NOTHING_ON_CLOSE) {
				return ;
			} else {
				isClosingByFrameCloseButton=true;
			}
		}
		processWindowEvent(p_WE,true);
	}

	public void processWindowEvent(WindowEvent p_WE,boolean isTransaction) {

		if (p_WE.getID() == WindowEvent.WINDOW_CLOSING) {
			// A false result returns before super.processWindowEvent, so the frame stays open; any
			// Throwable is swallowed and the close proceeds.
			try {
				// 後処理を参照
				if (runClosing(isTransaction)==false) {
					return ;
				}
				// Reached only through processWindowEvent_Closing, since the user path returns
				// earlier in this mode; switching to dispose lets the super call below close the
				// frame.
				if (this.getDefaultCloseOperation()==JFrame.DO_NOTHING_ON_CLOSE) {
					this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				}
			} catch (Throwable t) {
			}
		} else if (p_WE.getID() == WindowEvent.WINDOW_OPENED) {
			// The manager's open handler runs only while the frame is on screen.
			if (isShowing()) {
				// オープンイベントの実行を参照する
				runOpened();
			}
		}

		// For a close, the superclass applies the default close operation; DISPOSE_ON_CLOSE leads
		// into dispose() below.
		super.processWindowEvent(p_WE);

	}

	/**
	 * 閉じる時の処理(クライアント終了時)
	 */
	public void processWindowEvent_Closing(boolean isTransaction) {
		// Programmatic closes clear the flag so isClosingByFrameCloseButton reports false.
		isClosingByFrameCloseButton = false;
		processWindowEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING),isTransaction);
	}

	/**
	 * フレーム破棄時の処理
	 */
	public void dispose() {
		// runDispose must come first because terminate() sets manager to null.
		runDispose();
		terminate();
		super.dispose();
	}

	/**
	 * コントローラーのメモリ解放
	 */
	public void terminate() {
		// 	フォーカス対象を消去
		firstFocusComponent = null;
		manager = null;
		id=null;
		physicalName=null;
		logicalName=null;
	}

	/**
	 * オープン時の実行
	 */
	protected void runOpened() {
		if (manager != null) {
			manager.onOpened();
		}
	}

	/**
	 * クローズ時の実行
	 */
	protected boolean runClosing(boolean isTransaction) {
		// Without a manager, closing is always allowed.
		if (manager != null) {
			if (manager.onClosing(isTransaction) == false) return false;
		}
		return true;
	}

	/**
	 * 終了時の実行
	 */
	protected void runDispose() {
		if (manager != null) {
			manager.onDispose();
		}
		// The manager is terminated only after onDispose has run, and the field is cleared so a
		// second dispose does not call it again.
		if (manager != null) {
			manager.terminate();
			manager=null;
		}
	}

	/**
	 * システムデータアクセスメソッド(createSystemRec)メソッドで生成された
	 * レコードを取得します。
	 */
	public final HashVector getFrameInRecord() {
		// A missing manager raises an exception that is caught here, so these getters return null
		// instead of throwing.
		try {
			return manager.getFrameInRecord();
		} catch (Throwable t) {
			// エラーが発生した場合
			return null;
		}
	}

	/**
	 * システムデータアクセスメソッド(createSystemRec)メソッドで生成された
	 * レコードを取得します。
	 */
	public final HashVector getFrameOutRecord() {
		try {
			return manager.getFrameOutRecord();
		} catch (Throwable t) {
			// エラーが発生した場合
			return null;
		}
	}

	/**
	 * システムデータアクセスメソッド(createSystemRec)メソッドで生成された
	 * レコードを取得します。
	 */
	public final HashVector getParentFrameInRecord() {
		try {
			return manager.getParentInRecord();
		} catch (Throwable t) {
			// エラーが発生した場合
			return null;
		}
	}

	/**
	 * システムデータアクセスメソッド(createSystemRec)メソッドで生成された
	 * レコードを取得します。
	 */
	public final HashVector getParentFrameOutRecord() {
		try {
			return manager.getParentOutRecord();
		} catch (Throwable t) {
			// エラーが発生した場合
			return null;
		}
	}

	/**
	 * 物理名で指定したビジネスルールを実行します。
	 * ルールが見つからない場合は 1 を返します。
	 */
	public final int executeBusinessRule(String p_ruleId) {
		// Returns the rule's own result when found, and the sentinel 1 when no rule has that
		// physical name.
		BusinessRule rule = getRuleByPName(p_ruleId);
		if (rule != null) {
			return rule.executeMainRule();
		} else {
			return 1;
		}
	}

	/**
	 * 物理名からアイテムを返します。
	 */
	public final Item getItem(String p_name) {
		// The first item whose physical name matches wins if names repeat; unlike the record
		// getters, exceptions here are not caught.
		ListIterator li=manager.getItems().listIterator();
		while(li.hasNext()) {
			Item item = (Item) li.next();
			if (item.getPhysicalName().equals(p_name)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 物理名からビジネスルールを返します。
	 */
	public final BusinessRule getRuleByPName(String p_name) {
		ListIterator li=manager.getBusinessRules().listIterator();
		while(li.hasNext()) {
			BusinessRule rule = (BusinessRule) li.next();
			if (rule.getPhysicalName().equals(p_name)) {
				return rule;
			}
		}
		return null;
	}

	/**
	 * アイテムリスト画面を表示します。
	 */
	public final void showItemList() {
		DialogLibrary.showItemDialog(manager);
	}

	/**
	 * 制御レコードリスト画面を表示します。
	 */
	public final void showControlRecordList() {
		DialogLibrary.showControlDialog(manager);
	}

	/**
	 * デバッグ情報の表示を設定します。
	 */
	public final void setShowDebugInfo(boolean p_show) {
		// Writes the manager's field directly; the no-argument overload of the same name reads it
		// back.
		manager.isShowDebugInfo = p_show;
	}

	/**
	 * デバッグ情報の表示設定を取得します。
	 */
	public final boolean setShowDebugInfo() {
		return manager.isShowDebugInfo;
	}

	public final void setManager(Manager manager) {
		this.manager=manager;
	}

	public void setFirstOrderComponent(Component c) {
		firstFocusComponent = c;
	}

	public Component getFirstOrderComponent() {
		return firstFocusComponent;
	}

	/**
	 * フレームのID
	 */
	private String id=null;

	public void setId(String id) {
		this.id = id;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}

	/**
	 *  設定されたテーブルのレコードリストをロジカルレコードに変換します。
	 *  @param _dataList   テーブルのレコードリスト
	 *  @return ロジカルレコードリスト
	 */
	public final static Vector setTransVector(Vector _dataList) {

		Vector _result = new Vector();
		// Transposes rows into columns: the result has one vector per index of the first inner
		// vector, e.g. [[a,b,c],[d,e,f]] becomes [[a,d],[b,e],[c,f]]. An empty list, or an inner
		// vector shorter than the first, throws an index exception.
		int _recSize = ((Vector)_dataList.get(0)).size();
		for(int i=0;i<_recSize;i++) {
			_result.addElement(getTransVector(_dataList,i));
		}
		return _result;
	}
	/**
	 * _size is used as a column index; the result collects that position from every inner vector,
	 * in list order.
	 */
	private final static Vector getTransVector(Vector _d,int _size) {
		Vector _result = new Vector();
		ListIterator li=_d.listIterator();
		while(li.hasNext()) {
			_result.addElement((((Vector)li.next()).get(_size)));
		}
		return _result;
	}


	/**
	 * 物理名プロパティ
	 */
	private String physicalName=null;

	/**
	 * 論理名プロパティ
	 */
	private String logicalName=null;


    /**
     * 指定した名前のアイコン画像を返します。
     * @return アイコン画像
     */
	public final ImageIcon getIconImage(String _name) {
		return manager.getImageIcon(_name);
	}

	/**
	 * メッセージを表示します。
	 */
	public void showErrorDialog(String _message) {
	 	DefaultStandardDialog.getDialog().showErrorDialog(this,_message);
	}

	/**
	 * 確認メッセージ
	 */
	public int showComfirmDialog(String _message) {
		return DefaultStandardDialog.getDialog().showConfirmDialog(this,_message);
	}

	/**
	 * メッセージを表示します。
	 */
	public void showInfomationDialog(String _message) {
		DefaultStandardDialog.getDialog().showInformationDialog(this,_message);
	}

	/**
	 * メッセージを表示します。
	 */
	public void showWarningDialog(String _message) {
		DefaultStandardDialog.getDialog().showWarningDialog(this,_message);
	}

	//// 以降 Applet用フレーム 用のインターフェース ////

	public final void setMenuBar(JMenuBar _menuBar) {
	}
	/**
	 * The applet-frame operations from here on have no effect in this frame; the getters return
	 * null, an empty string, or the JFrame's own size.
	 */
	public final void setToolBar(JToolBar _toolBar) {
	}
	public final void setInterPanelSize(int p1, int p2) {
	}
	public final void setStatusMessage(String p_message) {
	}
	public final void setStatusMessageByThread(String p_message) {
	}
	public void setFrameWidth(int p_width) {
	}
	public void setFrameHeight(int p_height) {
	}
	public void setFrameTitle(String p_title) {
	}
	public void setFrameImage(String p_image) {
	}
	public final int getFrameWidth() {
		return getWidth();
	}
	public final int getFrameHeight() {
		return getHeight();
	}
	public final JPanel getCenterPanel() {
		return null;
	}
	public final void setStatusBarBackColor(Color p_color) {
	}
	public final void setStatusBarForeColor(Color p_color) {
	}
	public final void setStatusBarPosition(String p_position) {
	}
	public void initialize() {
	}

    public void addNorthPanel() {
    }
    
    public void removeScrollPane() {
    }
    
    public void isResizeForApplet(boolean p_isResizable) {
    }
    
    /**
     * リビジョンを返します。
     * @return String revision 実行画面のリビジョン
     */
	public String getRevision() {
		return "";
	}

	public void setRevision(String revision) {
	}

	public JMenuBar getMenu() {
		return null;
	}
	
	public JToolBar getToolBar() {
		return null;
	}
	
	public void setCenterPanel(JPanel panel) {
	}

	/**
	 * Set only by processWindowEvent(WindowEvent) on a user close, and reset by
	 * processWindowEvent_Closing.
	 */
	private boolean isClosingByFrameCloseButton=false;

	/**
	 * ユーザーのフレーム閉じる操作によるものかどうかを返します。
	 * @return ユーザーのフレーム閉じる操作によるとき true
	 */
	public boolean isClosingByFrameCloseButton() {
		return isClosingByFrameCloseButton;
	}

	/**
	 *  このメソッドで描画を行って下さい。
	 *  @param g グラフィック領域
	 *  @param f 用紙形式
	 *  @param pageIndex ページ番号
	 */
	public int print(Graphics g,PageFormat f ,int pageIndex) {
		// Only page index 0 is printed; any later index reports NO_SUCH_PAGE so printing stops
		// after one page.
		int res = NO_SUCH_PAGE;
		if (pageIndex >= 1) {
			return res;
		}

		// The smaller ratio is used for both axes to keep the aspect ratio, e.g. an 800x600 frame
		// on a 468x648 area gives magX 0.585 and magY 1.08, so rate 0.585.
		double magX = f.getImageableWidth() / (double)getWidth();
		double magY = f.getImageableHeight() / (double)getHeight();
		double rate = (magX < magY) ? magX : magY;

		int tx = (int)f.getImageableX();
		int ty = (int)f.getImageableY();
		// Translating before scaling keeps the margin offset in page units rather than scaled
		// units.
		g.translate(tx,ty);

		((Graphics2D)g).scale(rate,rate);

		paint(g);
		res = PAGE_EXISTS;

		return res;
	}

	public String getId() {
		return this.id;
	}

	public String getPhysicalName() {
		return this.physicalName;
	}

	public String getLogicalName() {
		return this.logicalName;
	}

}
