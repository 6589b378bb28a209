/*
 * Applies one setting, given as a numeric property code and a value string, to a UI object that
 * the manager already holds. `createComponent` looks up the target id among components, then
 * items, then tables, and falls back to the frame. It passes the code and value to
 * `setComponentProperty`, `setItemProperty` or `setFrameProperty`. Each of these reads the value
 * string according to the code and ignores codes and values it does not recognise. `setProperty`
 * must fill the four fields before `createComponent` runs, and `terminate` clears them.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.pub.client.frame.DefaultPrintableDelegate;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.split.DefaultSplitPane;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionHookInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.frame.WedgeDialog;
import jp.ne.melrodex.wedge.run.client.frame.WedgeFrame;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

final public class PropertyCreater extends AbstractCreater {

	/**
	 * Filled by setProperty indexes 0 to 3 in this order; property holds the numeric code as text,
	 * for example "10" for foreground colour.
	 */
	String id         = null;
	String componentId        = null;
	String property   = null;
	String value      = null;

	/**
	 * Returns null without touching anything when the code or value was never set; otherwise
	 * returns the object the setting was aimed at.
	 */
	public Object createComponent() {

		if (property == null || value == null ) return null;

		// A non-numeric property string leaves i at -1, which matches no branch, so the target is
		// still found and returned but nothing is changed.
		int i = -1;
		try {
			i = Integer.parseInt(property);
		} catch (NumberFormatException ne) {
		}

		Object component = null;

		// The lookup order decides the winner: an id present in both the component and item maps
		// gets the component treatment.
		component = getManager().getComponents().get(this.componentId);
		if ( component != null ) {
			setComponentProperty((ComponentInterface)component, i,value);
			return component;
		} 

		component = getManager().getItems().get(this.componentId);
		if ( component != null ) {
			setItemProperty((Item)component, i,value);
			return component;
		} 

		// A table found only in the tables map is returned as is, with no property applied.
		component = getManager().getTables().get(this.componentId);
		if ( component != null ) {
			return (DefaultTable)component;
		} 

		// not a component, item or table: the property applies to the frame
		setFrameProperty(getManager().getFrame(), i,value);

		// Any id not found in the three maps is treated as a frame setting, so frame codes can be
		// written with any unused component id.
		return getManager().getFrame();
	}

	/**
	 * A single else-if chain on the code, so at most one setting is applied per call; codes not
	 * listed fall through with no effect.
	 */
	private void setComponentProperty(ComponentInterface ci, int i, String s) {

		// Code 1 keeps the configured font name and style and changes only the size; a non-numeric
		// size throws NumberFormatException, which is not caught here.
		if ( i == 1 ) { // font size
			ci.setFont( new Font(RunClientConf.getInstance().getFontName(),
								 RunClientConf.getInstance().getFontStyle(),
								 Integer.parseInt(s)));
		}

		else if ( i == 0 ) { // font
// フォント名 , スタイル , サイズ 各要素のNullチェックなし
			String[] buff = WedgeLibrary.strToken(s, ',');
			// Code 0 expects "name,style,size", for example "Dialog,bold,12" gives Font("Dialog",
			// BOLD, 12); any style word other than bold or italic yields PLAIN.
			int style = Font.PLAIN;
			// A value with other than three tokens leaves the font unchanged.
			if ( buff.length == 3 ) {
				if ( buff[1].toLowerCase().equals("bold")) {
					style = Font.BOLD;
				} else if ( buff[1].toLowerCase().equals("italic")) {
					style = Font.ITALIC;
				}
				ci.setFont(
						new Font(buff[0],
									 style,
									 Integer.parseInt(buff[2])));
			}
		}

		else if ( i == 10 ) { // foreground color
			// A null from getColor means the string was not recognised, and the current colour is
			// kept.
			Color color = ComponentConstant.getColor(s);
			if ( color != null ) {
				ci.setForeground(color);
			}
		}

		else if ( i == 20 ) { // background color
			Color color = ComponentConstant.getColor(s);
			if ( color != null ) {
				ci.setBackground(color);
			}
		}

		else if ( i == 2 ) { // icon
			// Icons apply only to buttons and labels, with image files resolved against the
			// manager's configured image path.
			if ( ci instanceof AbstractButton ) {
				ComponentConstant.setIcon((AbstractButton)ci, s, getManager().getConfImagePath());
			} else if ( ci instanceof JLabel ) {
				ComponentConstant.setIcon((JLabel)ci, s, getManager().getConfImagePath());
			}
		}

		else if ( i == 30 ) { // border
			// Border names are compared in lower case, so "EtchedRaised" also matches; unknown
			// names leave the border as it was.
			if ( s.toLowerCase().equals("etchedraised")) {
				ci.setBorder(ComponentInterface.BORDER_ETCHED_RAISED);
			} else if ( s.toLowerCase().equals("etchedlowered")) {
				ci.setBorder(ComponentInterface.BORDER_ETCHED_LOWERED);
			} else if ( s.toLowerCase().equals("bevellowered")) {
				ci.setBorder(ComponentInterface.BORDER_BEVEL_LOWERED);
			} else if ( s.toLowerCase().equals("bevelraised")) {
				ci.setBorder(ComponentInterface.BORDER_BEVEL_RAISED);
			} else if ( s.toLowerCase().equals("softbevellowered")) {
				ci.setBorder(ComponentInterface.BORDER_BEVEL_SOFT_LOWERED);
			} else if ( s.toLowerCase().equals("softbevelraised")) {
				ci.setBorder(ComponentInterface.BORDER_BEVEL_SOFT_RAISED);
			} else if ( s.toLowerCase().equals("lined")) {
				ci.setBorder(ComponentInterface.BORDER_LINED);
			}
		}

		else if ( i == 40 ) { // enabled
			// Boolean settings accept only "true" or "false" in any case; any other string leaves
			// the state unchanged.
			if ( s.toLowerCase().equals("true")) {
				ci.setEnabled(true);
			} else if ( s.toLowerCase().equals("false")) {
				ci.setEnabled(false);
			}
		}

		else if ( i == 41 ) { // editable
			if ( s.toLowerCase().equals("true")) {
				ci.setEditable(true);
			} else if ( s.toLowerCase().equals("false")) {
				ci.setEditable(false);
			}
		}

		else if ( i == 50 ) { // visible
			if ( s.toLowerCase().equals("true")) {
				ci.setVisible(true);
			} else if ( s.toLowerCase().equals("false")) {
				ci.setVisible(false);
			}
		}

		else if ( i == 60 ) { // opaque
			if ( s.toLowerCase().equals("true")) {
				ci.setOpaque(true);
			} else if ( s.toLowerCase().equals("false")) {
				ci.setOpaque(false);
			}
		}

		else if ( i == 3 ) { // horizontal alignment
			// Alignment names map to the SwingConstants values; an unknown name is ignored.
			if ( s.toLowerCase().equals("left")) {
				ci.setHorizontalAlignment(SwingConstants.LEFT);
			} else if ( s.toLowerCase().equals("right")) {
				ci.setHorizontalAlignment(SwingConstants.RIGHT);
			} else if ( s.toLowerCase().equals("center")) {
				ci.setHorizontalAlignment(SwingConstants.CENTER);
			} else if ( s.toLowerCase().equals("leading")) {
				ci.setHorizontalAlignment(SwingConstants.LEADING);
			} else if ( s.toLowerCase().equals("trailing")) {
				ci.setHorizontalAlignment(SwingConstants.TRAILING);
			}
		}

		else if ( i == 11 ) { // selection foreground color
			Color color = ComponentConstant.getColor(s);
			if ( color != null ) {
				ci.setSelectionForeground(color);
			}
		}

		else if ( i == 21 ) { // selection background color
			Color color = ComponentConstant.getColor(s);
			if ( color != null ) {
				ci.setSelectionBackground(color);
			}
		}

		else if ( i == 70 ) { // mnemonic
			// The value is a numeric key code, for example "65"; a non-numeric value throws,
			// because the parse is not guarded.
			if ( ci instanceof AbstractButton ) {
				((AbstractButton)ci).setMnemonic(Integer.parseInt(s));
			}
		}

		else if ( i == 80 ) { // row header visibility
			// Codes 80 to 82 can only switch the feature off; a value of "true" does nothing.
			if ( ci instanceof DefaultTable && s.toLowerCase().equals("false")) {
					((DefaultTable)ci).isRowHeaderVisibled(false);
			}
		}

		else if ( i == 81 ) { // column resizing
			if ( ci instanceof JTable && s.toLowerCase().equals("false")) {
					((JTable)ci).getTableHeader().setResizingAllowed(false);
			}
		}

		else if ( i == 82 ) { // column reordering
			if ( ci instanceof JTable && s.toLowerCase().equals("false")) {
					((JTable)ci).getTableHeader().setReorderingAllowed(false);
			}
		}

		else if ( i == 83 ) { // edit on focus
			// Codes 83 to 86, 130, 131 and 132 can only switch the feature on; "false" does
			// nothing.
			if ( ci instanceof DefaultTable && s.toLowerCase().equals("true")) {
					((DefaultTable)ci).isFocusEditing(true);
			}
		}

		else if ( i == 84 ) { // move focus to next editable cell
			if ( ci instanceof DefaultTable && s.toLowerCase().equals("true")) {
					((DefaultTable)ci).isNextFocusForEditable(true);;
			}
		}

		else if ( i == 85 ) { // selection focus only
			if ( ci instanceof DefaultTable && s.toLowerCase().equals("true")) {
					((DefaultTable)ci).isSelectionFocusOnly(true);;
			}
		}

		else if ( i == 86 ) { // enter acts like double click
			if ( ci instanceof DefaultTable && s.toLowerCase().equals("true")) {
					((DefaultTable)ci).isEnterLikeDClick(true);;
			}
		}

		else if ( i == 130 ) { // row header resize
			if ( ci instanceof DefaultTable && s.toLowerCase().equals("true")) {
				((DefaultTable)ci).setRowHeaderResize(true);
			}
		}

		else if ( i == 90 ) { // divider position
			// A malformed number is swallowed, leaving the divider's initial location as it was.
			if ( ci instanceof DefaultSplitPane ) {
				try {
					double position = Double.parseDouble(s);
					((DefaultSplitPane)ci).setDividerLocationInitial(position);
				} catch ( NumberFormatException ne ) {
				}
			}
		}

		else if ( i == 91 ) { // divider size
			if ( ci instanceof DefaultSplitPane ) {
				try {
					int size = Integer.parseInt(s);
					((DefaultSplitPane)ci).setDividerSizeInitial(size);
				} catch ( NumberFormatException ne ) {
				}
			}
		}

		else if ( i == 100 ) { // real time check
			if ( s.toLowerCase().equals("true")) {
				ci.setRealTimeCheck(true);
			} else if ( s.toLowerCase().equals("false")) {
				ci.setRealTimeCheck(false);
			}
		}

		else if ( i == 96 ) { // list cell height
			// A non-numeric height is ignored and the list keeps its current cell height.
			if ( ci instanceof JList ) {
				try {
					int height = Integer.parseInt(s);
					((JList)ci).setFixedCellHeight(height); 
				} catch ( NumberFormatException ne ) {
				}
			}
		}

		else if ( i == 71 ) { // pressed icon
			if ( ci instanceof AbstractButton ) {
				ComponentConstant.setPressedIcon((AbstractButton)ci, s, getManager().getConfImagePath());
			}
		}

		else if ( i == 72 ) { // selected icon
			if ( ci instanceof AbstractButton ) {
				ComponentConstant.setSelectedIcon((AbstractButton)ci, s, getManager().getConfImagePath());
			}
		}

		else if ( i == 76 ) { // combo box editor background color
			// Combo editor colours go to the editor component rather than the combo box itself,
			// and are skipped when the editor has no component.
			if ( ci instanceof JComboBox ) {
				Component cc = ((JComboBox)ci).getEditor().getEditorComponent();
				if ( cc != null ) {
					Color color = ComponentConstant.getColor(s);
					if ( color != null ) cc.setBackground(color);
				}
			}
		}

		else if ( i == 75 ) { // combo box editor foreground color
			if ( ci instanceof JComboBox ) {
				Component cc = ((JComboBox)ci).getEditor().getEditorComponent();
				if ( cc != null ) {
					Color color = ComponentConstant.getColor(s);
					if ( color != null ) cc.setForeground(color);
				}
			}
		}

		else if ( i == 61 ) { // disabled text color
			if ( ci instanceof JTextComponent ) {
					Color color = ComponentConstant.getColor(s);
					if ( color != null )
						((JTextComponent)ci).setDisabledTextColor(color);
			}
		}

		else if ( i == 62 ) { // caret color
			if ( ci instanceof JTextComponent ) {
					Color color = ComponentConstant.getColor(s);
					if ( color != null )
						((JTextComponent)ci).setCaretColor(color);
			} else if ( ci instanceof JComboBox ) {
				// For a combo box, the caret colour applies only when its editor component is a
				// text component.
				Component cc = ((JComboBox)ci).getEditor().getEditorComponent();
				if ( cc instanceof JTextComponent ) {
						Color color = ComponentConstant.getColor(s);
						if ( color != null )
							((JTextComponent)cc).setCaretColor(color);
				}
			}
		}

		else if ( i == 87 ) { // grid color
			if ( ci instanceof JTable ) {
					Color color = ComponentConstant.getColor(s);
					if ( color != null )
						((JTable)ci).setGridColor(color);
			}
		}

		else if ( i == 89 ) { // click event type: "type[,button[,enableExecuting]]"
			// The value is "type[,button[,true]]"; for example "2,BUTTON3,true" gives click type
			// 2, button type 3 and enables executing the event. BUTTON_ALL maps to -1. A
			// non-numeric type aborts the whole setting, because it is parsed first.
			if ( ci instanceof DefaultTable ) {
				try {
					String[] buf = WedgeLibrary.strToken(s, ',');
					if (buf.length > 0)
						((DefaultTable)ci).isClickEventType(Integer.parseInt(buf[0].trim()));
					if (buf.length > 1) {
						if ( buf[1].equalsIgnoreCase("BUTTON1")) {
							((DefaultTable)ci).setClickButtonType(1);
						} else if ( buf[1].equalsIgnoreCase("BUTTON2")) {
							((DefaultTable)ci).setClickButtonType(2);
						} else if ( buf[1].equalsIgnoreCase("BUTTON3")) {
							((DefaultTable)ci).setClickButtonType(3);
						} else if ( buf[1].equalsIgnoreCase("BUTTON_ALL")) {
							((DefaultTable)ci).setClickButtonType(-1);
						}
					}
					if (buf.length > 2) {
						if ( buf[2].equalsIgnoreCase("true")) {
							((DefaultTable)ci).isEnableExecutingClickEvent(true);
						}
					}
				} catch ( NumberFormatException ne ) {
				}
			}
		}

		else if ( i == 97 ) { // selection mode
			// Accepts a ListSelectionModel constant name or its integer value; for example
			// "SINGLE_SELECTION" and "0" are equivalent. -1 marks an unrecognised value.
			int mode = -1;
			if ( s.equalsIgnoreCase("SINGLE_INTERVAL_SELECTION")) mode = ListSelectionModel.SINGLE_INTERVAL_SELECTION;
			else if ( s.equalsIgnoreCase("MULTIPLE_INTERVAL_SELECTION")) mode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION; 
			else if ( s.equalsIgnoreCase("SINGLE_SELECTION")) mode = ListSelectionModel.SINGLE_SELECTION; 
			else {
				try {
					mode = Integer.parseInt(s);
				} catch ( NumberFormatException er ) {
					// 未処理
				}
			}
			// Negative or unparsable modes are skipped; only tables and lists take a selection
			// mode.
			if (mode >= 0 ) {
				if ( ci instanceof JTable ) {
					((JTable)ci).setSelectionMode(mode);
				} else if ( ci instanceof JList ) {
					((JList)ci).setSelectionMode(mode);
				}
			}
		}

		else if ( i == 98 ) { // scrolling tab layout
			// Only switches to the scrolling tab layout; any other value keeps the current policy.
			if ( ci instanceof JTabbedPane && s.equalsIgnoreCase("true")) {
				((JTabbedPane)ci).setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT); 
			}
		}

		else if ( i == 131 ) { // move focus past zero-width columns
			if ( ci instanceof DefaultTable && s.equalsIgnoreCase("true")) {
				((DefaultTable)ci).setNextFocusForNoWidthColumn(true); 
			}
		}

		else if ( i == 132 ) { // enter acts like tab
			if ( ci instanceof DefaultTable && s.equalsIgnoreCase("true")) {
				((DefaultTable)ci).setTableEnterLikeTab(); 
			}
		}

	}

	/**
	 * Frame-level codes; all codes other than 124 and 129 act on the passed frame or dialog, not
	 * on a component.
	 */
	private void setFrameProperty(FrameInterface fi, int i, String s) {

		if ( i == 120 ) { // first order component
			// The value is a component id looked up in the same components map; an unknown id
			// passes null.
			fi.setFirstOrderComponent((Component)getManager().getComponents().get(s));
		}

		else if ( i == 121 ) { // default focus component
			fi.setDefaultFocusComponent((Component)getManager().getComponents().get(s));
		}

		else if ( i == 125 ) { // initial extended state
			// Accepts Frame state names or a raw integer; for example "MAXIMIZED_BOTH" and "6"
			// give the same state. Dialogs ignore this code.
			if ( fi instanceof Frame ) {
				if ( s.equalsIgnoreCase("NORMAL")) {
					((Frame)fi).setExtendedState(Frame.NORMAL);
				} else if ( s.equalsIgnoreCase("ICONIFIED")) {
					((Frame)fi).setExtendedState(Frame.ICONIFIED);
				} else if ( s.equalsIgnoreCase("MAXIMIZED_HORIZ")) {
					((Frame)fi).setExtendedState(Frame.MAXIMIZED_HORIZ);
				} else if ( s.equalsIgnoreCase("MAXIMIZED_VERT")) {
					((Frame)fi).setExtendedState(Frame.MAXIMIZED_VERT);
				} else if ( s.equalsIgnoreCase("MAXIMIZED_BOTH")) {
					((Frame)fi).setExtendedState(Frame.MAXIMIZED_BOTH); 
				} else {
					try {
						int state = Integer.parseInt(s);
						((Frame)fi).setExtendedState(state); 
					} catch ( NumberFormatException ne ) {
					}
				}
			}
		}

		else if ( i == 126 ) { // background color
			// The colour is set on the centre panel and its parent, so the area around the panel
			// matches.
			if ( fi.getCenterPanel() != null ) {
					Color color = ComponentConstant.getColor(s);
					if ( color != null ) {
						fi.getCenterPanel().setBackground(color);
						if (fi.getCenterPanel().getParent() != null) {
							fi.getCenterPanel().getParent().setBackground(color);
						}
					}
			}
			// When the frame is also an AWT Window, the window background is set too.
			if  ( fi instanceof java.awt.Window ) {
				Color color = ComponentConstant.getColor(s);
				if ( color != null ) ((java.awt.Window)fi).setBackground(color);
			}
		}

		else if ( i == 128 ) { // undecorated
			// AWT allows setUndecorated only while the window is not displayable, so this code has
			// to be applied before the window is shown.
			if ( fi instanceof Frame ) {
				if ( s.equalsIgnoreCase("true")) {
					((Frame)fi).setUndecorated(true);
				} else if ( s.equalsIgnoreCase("false")) {
					((Frame)fi).setUndecorated(false);
				}
			} else if ( fi instanceof java.awt.Dialog ) {
				if ( s.equalsIgnoreCase("true")) {
					((java.awt.Dialog)fi).setUndecorated(true);
				} else if ( s.equalsIgnoreCase("false")) {
					((java.awt.Dialog)fi).setUndecorated(false);
				}
			}
		}

		else if ( i == 124 ) { // execution hooker
	        // The hook is built from the value string; a null result is not registered.
	        ExecutionHookInterface eh = ExecuteHookCreater.createExecutionHooker(s);
	        if ( eh != null ) getManager().addExecutionHooker(eh);
		}

		else if ( i == 129 ) { // import frame
			// The value is passed straight to the manager as an import frame reference.
			getManager().addImportFrame(s);
		}

		else if ( i == 122 ) { // resizable
			if ( fi instanceof Frame ) {
				if ( s.equalsIgnoreCase("true")) {
					((Frame)fi).setResizable(true);
				} else if ( s.equalsIgnoreCase("false")) {
					((Frame)fi).setResizable(false);
				}
			} else if ( fi instanceof java.awt.Dialog ) {
				if ( s.equalsIgnoreCase("true")) {
					((java.awt.Dialog)fi).setResizable(true);
				} else if ( s.equalsIgnoreCase("false")) {
					((java.awt.Dialog)fi).setResizable(false);
				}
			}
		}

		else if ( i == 127 ) { // bounds: "x,y,width,height"
			// The value is "x,y,width,height", for example "10, 20, 640, 480", giving bounds
			// (10,20,640,480). Tokens are trimmed, so spaces are allowed.
			String[] buf = WedgeLibrary.strToken(s, ',');
			// Any token count other than four, or any non-numeric token, leaves the size and
			// bounds unchanged.
			if ( buf != null && buf.length == 4 ) {
				try {
					int x = Integer.parseInt(buf[0].trim());
					int y = Integer.parseInt(buf[1].trim());
					int width = Integer.parseInt(buf[2].trim());
					int height = Integer.parseInt(buf[3].trim());
					// The stored width and height are recorded before setBounds, so the frame
					// keeps both in its own fields as well as in the window bounds.
					fi.setFrameHeight(height);
					fi.setFrameWidth(width);
					fi.setBounds(x, y, width, height);
				} catch (NumberFormatException ne) {
				}
			}
		}

		else if ( i == 123 ) { // custom printable class
			// The value is a fully qualified class name created through its no-argument
			// constructor. It must be a DefaultPrintableDelegate, and only WedgeFrame and
			// WedgeDialog receive it.
			Object customObject = null;
			try {
				customObject = Class.forName(s).newInstance();
				if ( fi instanceof WedgeFrame ) {
					((WedgeFrame)fi).setPrintable((DefaultPrintableDelegate)customObject);
				} else if ( fi instanceof WedgeDialog ) {
					((WedgeDialog)fi).setPrintable((DefaultPrintableDelegate)customObject);
				}
			} catch ( ClassNotFoundException ce ) {
				// Failures are logged, not rethrown; a wrong type is logged under the same code as
				// a failed instantiation.
				Managers.getLog().writeError("CLE0001", 10, s, ce);
			} catch ( InstantiationException ce ) {
				Managers.getLog().writeError("CLE0002", 10, s, ce);
			}  catch ( IllegalAccessException ce ) {
				Managers.getLog().writeError("CLE0002", 10, s, ce);
			}  catch ( ClassCastException ce ) {
				Managers.getLog().writeError("CLE0002", 10, s, ce);
			}
		}
	}

	/**
	 * Item targets get no property applied: the body is empty, and createComponent just returns
	 * the item.
	 */
	private void setItemProperty(Item item, int i, String s) {
	}


	/**
	 * Indexes 0 to 3 match getPropertyCount; any other index is ignored.
	 */
	public void setProperty(int i, String s) {
		switch (i) {
		case (0) :
			this.id = s;
			break;
		case (1) :
			this.componentId = s;
			break;
		case (2) :
			this.property = s;
			break;
		case (3) :
			this.value = s;
			break;
		}
	}

	public int getPropertyCount() {
		return 4;
	}

	public int getComponentType() {
		return 10;
	}

	/**
	 * Clears the fields before the superclass cleanup, so a reused creator starts with no target,
	 * code or value.
	 */
	public void terminate() {
		this.id       = null;
		this.componentId      = null;
		this.property = null;
		this.value    = null;
		super.terminate();
	}
}
