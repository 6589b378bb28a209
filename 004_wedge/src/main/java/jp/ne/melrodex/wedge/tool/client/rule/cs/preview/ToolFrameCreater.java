/*
 * Turns each CS_FRAME record into the preview's top-level window. setProperty stores the record's
 * columns by position, and createComponent picks a window class from frameType and sizes it from
 * width and height. Type "1" builds a ToolFrame whose status bar is coloured by name or hex, types
 * "2" and "3" build a ToolDialog, and type "4" only prints a message. A later record overwrites
 * window, so getFrame returns the last window built. getCenterPanel and setScrollSize forward to
 * whichever window class was built.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JPanel;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;

public class ToolFrameCreater extends ToolAbstractCreater {
	
	String id              = null;	//ID
	String logicalName     = null;	//論理名
	String physicalName    = null;	//物理名
	String frameType       = null;	//FrameType
	String menuHId	   = null;	//メニューHID
	String toolbarHId      = null;	//ツールバーHID
	String title         = null;	//フレームタイトル
	String width            = null;	//幅
	String height        = null;	//高さ
	String compiled      = null;	//コンパイル済みFLAG
	String omitBackColor   = null;	//省略可能色FLAG
	String omitBackColorTiming    = null;
	String statusBarPosition        = null;	//ステータスバー位置
	String statusBarForeColor    = null;	//ステータスバー前景色
	String statusBarBackColor    = null;	//ステータスバー背景色
	String imagePath    		   = null;	//イメージパス
	String saveContents		   = null;
	
	
	Window window = null;
	Window owner	  = null;
	/**
	 * Constructor
	 *
	 */
	public ToolFrameCreater(Window owner) {
		super();
		this.owner = owner;
	}

	public ElementList getElementList(Element MKodeXML) throws Throwable {
		return MKodeXML.match("./record[@name=\"CS_FRAME\"]");
	}

	
	/**
	 * Get Frame
	 * @return
	 */
	public Window getFrame() {
		return window;
	}


	/**
	 * Get Center Panel
	 * @return
	 */
	public JPanel getCenterPanel() {
		// Returns null when no window has been built, for example when only type "4" records were
		// processed.
		if(window instanceof ToolFrame) {
			return ((ToolFrame)window).getCenterPanel();
		}
		else if(window instanceof ToolDialog) {
			return ((ToolDialog)window).getCenterPanel();
		}
		return null;
	}
	
	
	public void setScrollSize(int width, int height){
		if( window instanceof ToolFrame ){
			((ToolFrame)window).setScrollSize(width, height);
		}else if( window instanceof ToolDialog ){
			((ToolDialog)window).setScrollSize(width, height);
		}
	}
	
	public void createComponent() throws Throwable {
		
		//フレームタイプが通常(NEWフレーム処理)
		if(frameType.equals(String.valueOf(1))){
			ToolFrame f = new ToolFrame(title);
			f.initialize(statusBarPosition);
			// width and height are parsed as decimal integers; for example, "640" and "480" give a
			// 640 by 480 window at the screen origin. A non-numeric value throws
			// NumberFormatException, which execute catches and prints.
			f.setBounds(0,0, Integer.parseInt(width), Integer.parseInt(height));
			window = f;
			//ステータスバーの背景色と前景色を反映する
			Color backcolor = getColor(statusBarBackColor);
			if(backcolor != null) f.getStatusBarPanel().setBackground(backcolor);
			Color forecolor = getColor(statusBarForeColor);
			if(forecolor != null) f.getStatusBarPanel().setForeground(forecolor);
		}
		//フレームタイプが2または3
		else if(frameType.equals(String.valueOf(3)) || frameType.equals(String.valueOf(2)) ){
			ToolDialog d = new ToolDialog(title);
			d.initialize();
			d.setBounds(0,0, Integer.parseInt(width), Integer.parseInt(height));
			window = d;
		}
		//フレームタイプがユーザーフレーム
		else if(frameType.equals(String.valueOf(4))){
			// No window is assigned here, so window keeps any earlier value.
			System.out.println("ユーザーフレームは表示できません");

		}
	}
	
	
	
	public void setProperty(int index, String value) throws Throwable {
		// Unlike component records, id comes from position 0 here. Positions 3, 5, 7, 8, 10, 11,
		// 18, 20 and any above 24 are ignored.
		switch(index){
			case 0:
				id = value; break;					//ID     
			case 1:
				logicalName = value; break;			//論理名 
			case 2:
				physicalName = value; break;		//物理名 
			case 4:
				frameType=value;break;				//FrameType
			case 6:
				menuHId= value; break;				//メニューHID
			case 9:
				toolbarHId= value; break;			//ツールバーHID 
			case 12:
				title= value; break;				//フレームタイトル 
			case 13:
				width= value; break;				//幅     
			case 14:
				height= value; break;				//高さ     
			case 15:
				compiled= value; break;				//コンパイル済みFLAG
			case 16:
				omitBackColor= value; break;		//省略可能色FLAG 
			case 17:
				omitBackColorTiming= value; break;
			case 19:
				statusBarPosition= value; break;		//ステータスバー位置
			case 21:
				statusBarForeColor = value; break;	//ステータスバー前景色
			case 22:
				statusBarBackColor = value; break;	//ステータスバー背景色
			case 23:
				imagePath= value; break;			//イメージパス    
			case 24:
				saveContents= value; break;			//セーブコンテンツ     
		}
	}


	public void terminate() {
		// Only the column fields are cleared; window and owner stay set, so getFrame still returns
		// the last window built.
		id              = null;	//ID
		logicalName     = null;	//論理名
		physicalName    = null;	//物理名
		frameType       = null;	//FrameType
		menuHId	   = null;	//メニューHID
		toolbarHId      = null;	//ツールバーHID
		title         = null;	//フレームタイトル
		width            = null;	//幅
		height        = null;	//高さ
		compiled      = null;	//コンパイル済みFLAG
		omitBackColor   = null;	//省略可能色FLAG
		omitBackColorTiming    = null;
		statusBarPosition        = null;	//ステータスバー位置
		statusBarForeColor    = null;	//ステータスバー前景色
		statusBarBackColor    = null;	//ステータスバー背景色
		imagePath    		   = null;	//イメージパス
		saveContents		   = null;

	}

}
