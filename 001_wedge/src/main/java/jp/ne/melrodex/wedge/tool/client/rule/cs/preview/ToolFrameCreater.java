/*
 * Turns a CS_FRAME record into the preview window. After setProperty fills the fields,
 * createComponent picks a ToolFrame, a ToolDialog or no window by frameType and sizes it from the
 * width and height values. getFrame, getCenterPanel and setScrollSize then act on that window, so
 * they only return or change anything after createComponent. The owner window passed at
 * construction is kept in a field.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JPanel;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;

public class ToolFrameCreater extends ToolAbstractCreater {
	
	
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
	
	
	Window window = null;
	Window owner = null;
	
	public ToolFrameCreater(Window owner) {
		super();
		this.owner = owner;
	} 

	public ElementList getElementList(Element rootElement) throws Throwable {
		return rootElement.match("./record[@name=\"CS_FRAME\"]");
	}

	public Window getFrame() {
		return window;
	}

	/**
	 * Dispatches on the window's concrete class; before createComponent, or for frame type "4",
	 * window is null and null is returned.
	 */
	public JPanel getCenterPanel() {
		if (window instanceof ToolFrame) {
			return ((ToolFrame)window).getCenterPanel();
		}
		else if (window instanceof ToolDialog) {
			return ((ToolDialog)window).getCenterPanel();
		}
		return null;
	}

	/**
	 * Does nothing when window is null or of another class.
	 */
	public void setScrollSize(int width, int height) {
		if (window instanceof ToolFrame) {
			((ToolFrame)window).setScrollSize(width, height);
		}
		else if (window instanceof ToolDialog) {
			((ToolDialog)window).setScrollSize(width, height);
		}
	}

	/**
	 * frameType is compared as a string: "1" gives a ToolFrame, "2" or "3" a ToolDialog, "4" only
	 * a console message, and any other value nothing, leaving window unchanged.
	 */
	public void createComponent() throws Throwable {

		if (frameType.equals(String.valueOf(1))) {

			ToolFrame frame = new ToolFrame(title);
			frame.initialize(statusBarPosition);

			// width and height must be integer strings; a value such as "640px" makes
			// Integer.parseInt throw NumberFormatException out of this method.
			frame.setBounds(0, 0, Integer.parseInt(width), Integer.parseInt(height));

			window =(Window)frame;

			// Colours are applied only when getColor returns non-null, so unset values keep the
			// panel's defaults.
			Color background = getColor(statusBarBackColor);
			if (background != null) {
				frame.getStatusBarPanel().setBackground(background);
			}
			Color foreground = getColor(statusBarForeColor);
			if (foreground != null) {
				frame.getStatusBarPanel().setForeground(foreground);
			}

		}
		else if (frameType.equals(String.valueOf(3)) || 
				 frameType.equals(String.valueOf(2))) {

			ToolDialog dialog = new ToolDialog(title);
			dialog.initialize();
			
			dialog.setBounds(0, 0, Integer.parseInt(width), Integer.parseInt(height));
			window = dialog;
		}
		else if (frameType.equals(String.valueOf(4))) {

			System.out.println("ユーザーフレームは表示できません");

		}
	}

	/**
	 * Copies one value into the field chosen by its tag; tags such as 3, 5 or 7 are ignored.
	 */
	public void setProperty(int logical_tag, String value) throws Throwable {
		switch (logical_tag) {
			case 0:
				this.id = value;
				break;
			case 1:
				this.logicalName = value;
				break;
			case 2:
				this.physicalName = value;
				break;
			case 4:
				this.frameType = value;
				break;
			case 6:
				this.menuHId = value;
				break;
			case 9:
				this.toolbarHId = value;
				break;
			case 12:
				this.title = value;
				break;
			case 13:
				this.width = value;
				break;
			case 14:
				this.height = value;
				break;
			case 15:
				this.compiled = value;
				break;
			case 16:
				this.omitBackColor = value;
				break;
			case 17:
				this.omitBackColorTiming = value;
				break;
			case 19:
				this.statusBarPosition = value;
				break;
			case 21:
				this.statusBarForeColor = value;
				break;
			case 22:
				this.statusBarBackColor = value;
				break;
			case 23:
				this.imagePath = value;
				break;
			case 24:
				this.saveContents = value;
				break;
			default:
				break;
		}
	} 

	/**
	 * Resets only the record values; window and owner are kept, so getFrame still works after
	 * this.
	 */
	public void terminate() {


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

	} 

}
