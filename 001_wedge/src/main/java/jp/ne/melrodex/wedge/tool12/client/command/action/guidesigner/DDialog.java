/*
 * A JFrame used as a designer dialog that hands its contents to a FrameDelegate and drops its
 * references when it ends. The constructor creates the delegate, but initialize must be called
 * next so the delegate can build the window from the DesignerMain frame. getCenterPanel,
 * getStatusBarPanel and setScrollSize forward to the delegate and fail once terminate has set it
 * to null. dispose and finalize both end in terminate. Window events are dropped while
 * DesignerMain reports editing.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.guidesigner;

import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JPanel;

import jp.ne.melrodex.wedge.tool12.common.element.Frame;

/**
 * ダイアログ<br>
 * @see java.awt.Component 
 * @see java.io.Serializable 
 * @see javax.swing.RootPaneContainer 
 * @see javax.swing.WindowConstants 
 * @see javax.accessibility.Accessible 
 */
public class DDialog extends JFrame {

	/**
	 * Read by initialize and processWindowEvent, so the constructor argument must not be null.
	 */
	private DesignerMain designerMain = null;
	
	/** 参照のRootCard(AMC) */
	private jp.ne.melrodex.wedge.tool12.common.element.Frame frameRecord = null;

	/** メニュー */
	private Hashtable menus = null;

	/** メニュータイプ */
	protected static String TYPE_MENU = "1";

	/** アイテムタイプ */
	protected static String TYPE_ITEM = "2";

	/** セパレータタイプ */
	protected static String TYPE_SEPARATER = "3";

	/** テキスト位置 */
	public static String TEXT_TOP = "1";

	/** テキスト位置 */
	public static String TEXT_BOTTOM = "2";

	/** テキスト位置 */
	public static String TEXT_RIGHT = "3";

	/** テキスト位置 */
	public static String TEXT_LEFT = "4";

	/** フレーム実装 */
	private FrameDelegate frameDelegate = null;

	/**
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() throws Throwable {
		try {
			// The finally block makes super.finalize run even if terminate throws.
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * 破棄
	 */
	public void terminate() {
		removeAll();
		// A second call finds menus null and only repeats the null assignments.
		if (menus != null) {
			menus.clear();
			menus = null;
		}
		frameRecord = null;
		frameDelegate = null;
	}

	/**
	 * @param title
	 */
	public DDialog(String title, DesignerMain designerMain) {
		super(title);
		this.designerMain = designerMain;
		// With DISPOSE_ON_CLOSE, closing the window calls the dispose override below and so
		// reaches terminate.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		frameDelegate = new FrameDelegate();
	}

	/**
	 * 初期化
	 */
	public void initialize() {
		// This must follow the constructor, because it needs the delegate and designerMain's
		// frame.
		frameDelegate.initialize(this, designerMain.getFrame());
	}

	/**
	 * RootCard(AMC)を返す
	 */
	public jp.ne.melrodex.wedge.tool12.common.element.Frame getFrameRecord() {
		return this.frameRecord;
	}

	/**
	 * 中央パネルを返す
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.guidesigner.FrameDelegate#getCenterPanel()
	 */
	public JPanel getCenterPanel() {
		return frameDelegate.getCenterPanel();
	}

	/**
	 * ステータスバーパネルを返す
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.guidesigner.FrameDelegate#getMessage()
	 */
	public JPanel getStatusBarPanel() {
		return frameDelegate.getMessage();
	}

	/**
	 * スクロールサイズ
	 * @param x
	 * @param y
	 */
	public void setScrollSize(int x, int y) {
	    frameDelegate.setScrollSize(x, y);
	}

	/**
	 * @see java.awt.Window#dispose()
	 */
	public void dispose() {
		super.removeAll();
		try{
			// An IllegalStateException from the Swing dispose is ignored, so terminate still runs.
			super.dispose();
		}catch(IllegalStateException e){
			
		}
		terminate();
	}

	/**
	 * 編集中でなければウィンドウイベントを処理する
	 * @param e
	 */
	protected void processWindowEvent(WindowEvent e) {
		// While editing, every window event is dropped, including the close request, so the window
		// cannot be closed then.
		if(!designerMain.isEditing()){
			super.processWindowEvent(e);
		}
	}

}
