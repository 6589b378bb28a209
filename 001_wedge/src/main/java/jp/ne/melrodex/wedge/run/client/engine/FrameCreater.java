/*
 * Builds the application's frame window from 18 string properties that are set by index. A loader
 * calls setProperty for indexes 0 to 17. createComponent then resolves the owner and asks the
 * shared factory (or DefaultWindowFactory) for the window. It applies size, status bar colours,
 * names and position, and records the compiled flag, title, type and frame on the manager. The
 * factory is static, so it is shared by every instance; setWindowFactory replaces it with an
 * instance or a class name. terminate clears the fields before the base class clears the manager
 * and owner.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.pub.client.frame.DefaultWindowFactory;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.WindowFactoryInterface;

/**
 * フレーム用の作成を行う。
 */
final public class FrameCreater extends AbstractCreater{

	/**
	 * Shared by all FrameCreater instances; while null, createComponent falls back to a fresh
	 * DefaultWindowFactory on each call.
	 */
	static private WindowFactoryInterface factory = null;
	
	String id = null;

	String logicalName = null;
	
	String physicalName = null;
	
	String frameType = null;

	String menuHId = null;
	
	String toolbarHId = null;
	
	String title = null;

	String width = null;

	String height = null;

	String compiled = null;

	String omitBackColor = null;

	String omitBackColorTiming = null;

	String statusBarPosition = null;

	String statusBarForeColor = null;

	String statusBarBackColor = null;

	String imagePath = null;

	String saveContents = null;

	String revision = null;

	/**
	 * Holds the window built by the last createComponent; terminate clears it.
	 */
	FrameInterface wedgeFrame = null;

	/**
	 * コンストラクタ
	 *
	 */
	public FrameCreater(
	){
	}
	
	/**
	 * ウインドウファクトリをセットする。
	 * @param factory ウインドウファクトリ
	 */
	public static void setWindowFactory(WindowFactoryInterface factory) {
		FrameCreater.factory = factory;
		ClientToolKit.getLogger().log(Level.INFO, "[Information]:WidnowFactory="+factory);
	}

	/**
	 * クラス名からウインドウファクトリを生成してセットする。
	 * @param factoryClass
	 */
	public static void setWindowFactory(String factoryClass) {
		try {
			// The named class must have a public no-argument constructor and implement
			// WindowFactoryInterface. Otherwise the exception is caught and the current factory is
			// left unchanged.
			setWindowFactory(
				(WindowFactoryInterface) Class.forName(factoryClass).newInstance());
		} catch (Exception e) {
			// The stack trace is captured as text so it can be passed, together with the class
			// name, as message arguments for the CLW0011 log entry.
			StringWriter sw = new StringWriter();
			try {
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				pw.close();
			} catch (Exception wexp) {
			}
			Object[] msgArgs = { factoryClass, sw.toString()};
			Managers.getLog().writeError(Level.INFO, "CLW0011", msgArgs, 3, e);
		}
	}

	/**
	 * 拡張ファクトリ用のフレームを生成する。
	 * 	 
	 * @return Object 作成したコンポーネント
	 */
	public Object createComponent(
	){

		//クローズ操作の設定
		getManager().setFrameCloseOperation(saveContents);
		
		//親を取得して設定
		java.awt.Window owner = getWindowForComponent(getOwner());
				
		// A missing or empty frame type stops here with null and no window, although the close
		// operation above has already been set on the manager.
		if((this.frameType==null)||(this.frameType.length()==0)){
			return null;
		}
		
		//ウインドウの作成
		WindowFactoryInterface factory = FrameCreater.factory;
		if(factory==null){
			factory = new DefaultWindowFactory();
		}

		// The frame type must be a decimal string, for example "4", or parseInt throws before any
		// window exists.
		wedgeFrame = factory.createWindow(
				this.logicalName,
				this.physicalName,
				Integer.parseInt(this.frameType),
				owner,
				getManager(),
				this.statusBarPosition);
		
		// When the factory gives no window, the manager's frame is set to null and no further
		// properties are applied.
		if(wedgeFrame == null){
			getManager().setFrame(wedgeFrame);
			return null;
		}

		//イメージ
		wedgeFrame.setFrameImage(this.imagePath);

		//サイズ系
		wedgeFrame.setFrameWidth(Integer.parseInt(this.width));
		// Width and height must parse as integers, or a NumberFormatException escapes after the
		// window has been created.
		wedgeFrame.setFrameHeight(Integer.parseInt(this.height));
		//タイプ4の場合はサイズ変更を行わない
		if(!this.frameType.equals(String.valueOf(4))){
			// For any type except "4", the window is placed at 0,0 with the given size; width
			// "640" and height "480" give bounds 0,0,640,480. Type 4 keeps whatever size the
			// factory chose.
			wedgeFrame.setBounds(0, 0,
					Integer.parseInt(this.width),
					Integer.parseInt(this.height));
		}

		//ステータスバー
		wedgeFrame.setStatusBarBackColor(
				ComponentConstant.getColor(this.statusBarBackColor));
		// Colour strings are turned into colours by ComponentConstant.getColor before they are
		// applied.
		wedgeFrame.setStatusBarForeColor(
				ComponentConstant.getColor(this.statusBarForeColor));

		//リビジョン
		wedgeFrame.setRevision(this.revision);

		//名前
		wedgeFrame.setName(this.physicalName);

		//ID、論理名、物理名セットする。
		wedgeFrame.setId(this.id);
		wedgeFrame.setLogicalName(this.logicalName);
		wedgeFrame.setPhysicalName(this.physicalName);

		//タイプ4以外は親のセンターに表示
		if(!this.frameType.equals(String.valueOf(4))){
			// Centring uses the owner passed to setOwner, not the resolved window from
			// getWindowForComponent.
			wedgeFrame.setLocationRelativeTo(getOwner());
		}
		
		//項目をセット
		getManager().setCompiled(this.compiled);
		// The title and type are kept on the manager, not set on the window here.
		getManager().setFrametitle(this.title);
		getManager().setFrameType(this.frameType);
		//フレームをセット
		getManager().setFrame(wedgeFrame);
	
		// The frame is returned only after it has been registered on the manager.
		return wedgeFrame;
	}

	/**
	 * インポートは行わない
	 * @return Object
	 * 
	 */
	public Object importComponent(){
		// Overrides the base behaviour, which delegates to createComponent, so a direct import
		// never builds a frame.
		return null;
	}

	/**
	 * プロバティをセットする
	 * @param index インデックス
	 * @param value プロバティ値
	 */
	public void setProperty(int index, String value) {
		// Indexes 0 to 17 match getPropertyCount; any other index is silently ignored.
		switch (index) {
			case 0 : //id
				this.id = value;
				break;
			case 1 : //logical-name
				this.logicalName = value;
				break;
			case 2 : //p-name
				this.physicalName = value;
				break;
			case 3 : //frame-type
				this.frameType = value;
				break;
			case 4 : //menu-hid
				this.menuHId= value;
				break;
			case 5 : //toolbar-hid
				this.toolbarHId= value;
				break;
			case 6 : //title
				this.title = value;
				break;
			case 7 : //width
				this.width = value;
				break;
			case 8 : //height
				this.height = value;
				break;
			case 9 :
				this.compiled = value;
				break;
			case 10 : //omit-background-color
				this.omitBackColor = value;
				break;
			case 11 :
				this.omitBackColorTiming = value;
				break;
			case 12 : //status-bar-position
				this.statusBarPosition = value;
				break;
			case 13 : //status-bar-f-color
				this.statusBarForeColor = value;
				break;
			case 14 : //status-bar-b-color
				this.statusBarBackColor = value;
				break;
			case 15 : //image
				this.imagePath = value;
				break;
			case 16 : //save-content
				this.saveContents = value;
				break;
			case 17 : //revision
				this.revision = value;
				break;
			default :
				break;
		}
	}

	/**
	 *プロバティ数を返す 
	 * @return int 
	 */
	public int getPropertyCount() {
		// Matches the 18 cases, 0 to 17, handled by setProperty.
		return 18;
	}
	
	/**
	 * コンポーネントタイプを返す。
	 * @return int
	 */
	public int getComponentType() {
		return 5;
	}

	/**
	 *この creater の破棄
	 * 
	 */
	public void terminate(){
		this.id = null;
		this.logicalName = null;
		this.physicalName = null;
		this.frameType = null;
		this.menuHId = null;
		this.toolbarHId = null;
		this.title = null;
		this.width = null;
		this.height = null;
		this.compiled = null;
		this.omitBackColor = null;
		this.omitBackColorTiming = null;
		this.statusBarPosition = null;
		this.statusBarForeColor = null;
		this.statusBarBackColor = null;
		this.imagePath = null;
		this.saveContents = null;
		this.revision = null;
		this.wedgeFrame = null;
		
		// The base terminate clears the manager and owner and, when a debug writer exists, writes
		// an end timestamp element.
		super.terminate();
	}

	/**
	 * 親コンポーネントを返す。
	 * 親が指定されていない場合は、RootFrameを親とする。
	 * @param parent 親コンポーネント
	 */
	static java.awt.Window getWindowForComponent(java.awt.Component parent) {
		
		// With no parent, or after climbing past the top of the hierarchy, the shared root frame
		// from JOptionPane is used.
		if (parent == null){
			
			//コンポーネントがnullの場合は、RootFrameを挿入する。
			return JOptionPane.getRootFrame();
		}
		// Other components, including window types that are neither Frame nor Dialog, climb
		// through getParent. For example, a panel inside a JDialog resolves to that JDialog.
		if (parent instanceof java.awt.Frame
			|| parent instanceof java.awt.Dialog) {
			//Window用である。
			return (java.awt.Window) parent;
		}
		//親を上位へ移行しながら、親コンポーネントを決定する。
		return getWindowForComponent(parent.getParent());
	}
}
