/*
 * Builds the screen's window from a CS_FRAME record and hands it to the manager through setFrame.
 * The window class follows the frame type number unless a static window factory has been set, in
 * which case the factory builds every window. Dialog types are parented to the nearest Frame or
 * Dialog above owner. Once a window exists, it is sized from width and height and given status bar
 * colours, and several record values are copied onto the manager.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.WindowFactoryInterface;
import jp.ne.melrodex.wedge.run.client.frame.DialogModal;
import jp.ne.melrodex.wedge.run.client.frame.DialogModalQuitOnClose;
import jp.ne.melrodex.wedge.run.client.frame.DialogQuitOnClose;
import jp.ne.melrodex.wedge.run.client.frame.FrameQuitOnClose;
import jp.ne.melrodex.wedge.run.client.frame.WedgeDialog;
import jp.ne.melrodex.wedge.run.client.frame.WedgeFrame;
import jp.ne.melrodex.wedge.run.client.frameinterface.AbstractFrameInterface;

/**
 * フレームウィンドウを生成するクラスです。
 */
public final class FrameCreater extends AbstractCreater
{

	/** 画面(ウィンドウ)を生成するファクトリ(null なら画面種別から生成する) */
	static private WindowFactoryInterface factory = null;

	/**
	 * クラス名からウインドウファクトリを生成してセットする。
	 */
	public static void setWindowFactory(String factoryClass) throws Exception {
		// Instantiates the named class by reflection, and any exception goes to the caller.
		// Because the factory is static, it applies to every FrameCreater made afterwards.
		factory = (WindowFactoryInterface) Class.forName(factoryClass).newInstance();
	}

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
  
	public ElementList getElementList(Element element)
	{
		return (element.match("./record[@name=\"CS_FRAME\"]"));
	}
  
	public void createComponent()
	{
		// フレーム区分
		// (1:フレーム)
		// (2:モーダル・ダイアログ)
		// (3:ノンモーダル・ダイアログ)
		// (4:ドメインクラス)
		// (5:フレーム, QuitOnClose)
		// (6:モーダル・ダイアログ, QuitOnClose)
		// (7:ノンモーダル・ダイアログ, QuitOnClose)
		manager.saveContents = saveContents;
    
		// A null owner resolves to JOptionPane's shared root frame.
		Window w = getWindowForComponent(owner);
		// frameType must be non-null; a value outside 1 to 7 leaves wedgeFrame null and the
		// manager ends up with no frame.
		// 設定 setting/show/windowfactory@class のファクトリがあれば画面はそれが作る
		if (factory != null)
		{
			// The program name is passed twice. A non-numeric frameType throws here, is reported
			// by execute, and setFrame is never reached.
			wedgeFrame = factory.createWindow(getProgramName(), getProgramName(), Integer.parseInt(frameType), w, manager, statusBarPosition);
		}
		else if (frameType.equals(String.valueOf(1)))
		{
			wedgeFrame = new WedgeFrame(manager,statusBarPosition);
		}
		else if (frameType.equals(String.valueOf(5)))
		{
			wedgeFrame = new FrameQuitOnClose(manager,statusBarPosition);
		}
		else if (frameType.equals(String.valueOf(3)))
		{
			// getWindowForComponent returns only a Frame or Dialog, so the Dialog cast in the else
			// branch holds.
			if ( w instanceof Frame )
				wedgeFrame = new WedgeDialog(manager,(java.awt.Frame)w);
			else
				wedgeFrame = new WedgeDialog(manager,(java.awt.Dialog)w);
		}
		else if (frameType.equals(String.valueOf(2)))
		{
			if ( w instanceof Frame )
				wedgeFrame = new DialogModal(manager,(java.awt.Frame)w);
			else
				wedgeFrame = new DialogModal(manager,(java.awt.Dialog)w);
		}
		else if (frameType.equals(String.valueOf(7)))
		{
			if ( w instanceof Frame )
				wedgeFrame = new DialogQuitOnClose(manager,(java.awt.Frame)w);
			else
				wedgeFrame = new DialogQuitOnClose(manager,(java.awt.Dialog)w);
		}
		else if (frameType.equals(String.valueOf(6)))
		{
			if ( w instanceof Frame )
				wedgeFrame = new DialogModalQuitOnClose(manager,(java.awt.Frame)w);
			else
				wedgeFrame = new DialogModalQuitOnClose(manager,(java.awt.Dialog)w);
		}
		else if (frameType.equals(String.valueOf(4)))
		{
			Object o = null;
			try
			{
				// The program name is loaded as a class that must be both an
				// AbstractFrameInterface and a FrameInterface; failures are reported with type 5
				// and leave no window.
				o = Class.forName(getProgramName()).newInstance();
				((AbstractFrameInterface)o).setManager(manager);
				wedgeFrame = (FrameInterface)o;
			}
			catch ( ClassNotFoundException e )
			{
				manager.setFatalError("CLE0001",5,getProgramName(),e);
			}
			catch (Throwable t)
			{
				manager.setFatalError("CLE0000",5,getProgramName(),t);
			}
		}
    
		if ( wedgeFrame != null )
		{
			wedgeFrame.setFrameImage(imagePath);
			// Width and height must be integer strings: "800" and "600" give an 800 by 600 window
			// at 0,0, and any other text throws before setFrame.
			wedgeFrame.setFrameWidth(Integer.parseInt(width));
			wedgeFrame.setFrameHeight(Integer.parseInt(height));
      
			wedgeFrame.setBounds(0,0,Integer.parseInt(width),Integer.parseInt(height));
			wedgeFrame.setStatusBarBackColor(((ComponentConstant.getColor(statusBarBackColor))));
			wedgeFrame.setStatusBarForeColor(((ComponentConstant.getColor(statusBarForeColor))));
			// These manager settings, frameType among them, are written only when a window exists.
			manager.conpiled = compiled;
			manager.omitBackColor = ComponentConstant.getColor(omitBackColor);
			manager.frametitle = title;
			manager.frameType = frameType;
			// "2" and "1" map to 2 and 1; any other value leaves the manager's current timing
			// unchanged.
			if ( String.valueOf(2).equals(omitBackColorTiming) )
			{
				manager.omitBackColorTiming = 2;
			}
			else if ( String.valueOf(1).equals(omitBackColorTiming) )
			{
				manager.omitBackColorTiming = 1;
			}
		}
    
		// Called even with null, which Creater checks through getFrame to skip the creators that
		// need a frame.
		manager.setFrame(wedgeFrame);
		return;
	}
  
	public void setProperty(int i, String s)
	{
		switch (i)
		{
			case 0:
				id = s;
				break;
			case 1:
				logicalName = s;
				break;
			case 2:
				physicalName = s;
				break;
			case 3:
				frameType = s;
				break;
			case 4:
				menuHId = s;
				break;
			case 5:
				toolbarHId = s;
				break;
			case 6:
				title = s;
				break;
			case 7:
				width = s;
				break;
			case 8:
				height = s;
				break;
			case 9:
				compiled = s;
				break;
			case 10:
				omitBackColor = s;
				break;
			case 11:
				omitBackColorTiming = s;
				break;
			case 12:
				statusBarPosition = s;
				break;
			case 13:
				statusBarForeColor = s;
				break;
			case 14:
				statusBarBackColor = s;
				break;
			case 15:
				imagePath = s;
				break;
			case 16:
				saveContents = s;
				break;
		}
	}
  
	public int getComponentType()
	{
		return (5);
	}
  
	public void terminate()
	{
		id = null;
		logicalName = null;
		physicalName = null;
		frameType = null;
		menuHId = null;
		toolbarHId = null;
		title = null;
		width = null;
		height = null;
		compiled = null;
		omitBackColor = null;
		omitBackColorTiming = null;
		statusBarPosition = null;
		statusBarForeColor = null;
		statusBarBackColor = null;
		imagePath = null;
		saveContents = null;
		// Only this creator's reference is dropped; the manager keeps the window.
		wedgeFrame = null;
		
		super.terminate();
	}
  
	/**
	 * Set by createComponent, then passed to the manager.
	 */
	FrameInterface wedgeFrame = null;
  
	// 親をたどって最も近いFrameまたはDialogを返します。見つからない場合はルート・フレームを返します
	static Window getWindowForComponent(Component parentComponent) {
		// Climbs parents recursively: a button inside a JFrame's content pane returns that JFrame,
		// and a component with no Frame or Dialog above it ends at the root frame.
		if (parentComponent == null)
			return JOptionPane.getRootFrame();
		if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
			return (Window)parentComponent;
		else
			return getWindowForComponent(parentComponent.getParent());
	}
	
}
