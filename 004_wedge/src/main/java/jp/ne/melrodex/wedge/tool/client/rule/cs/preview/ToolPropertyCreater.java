/*
 * Applies one CS_PROPERTY record to a Swing component that was already built and stored in the
 * shared components table under its id. getElementList picks the records, setProperty fills the
 * id, component id, property code and value fields by column index, and createComponent turns the
 * numeric code into a font, colour, border, flag, alignment or divider setting on that component.
 * These fields must be set through setProperty before createComponent runs, and terminate clears
 * them so the next record starts empty.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

public class ToolPropertyCreater extends ToolAbstractCreater {

	String id = null;
	String componentId = null;
	String property = null;
	String value = null;

	/**
	 * Table of built components keyed by component id; this class only reads from it.
	 */
	Hashtable components = null;
	//=======================================================================
	public ToolPropertyCreater(Hashtable components){
		this.components = components;
	}

	//=======================================================================
	public ElementList getElementList(Element parent) throws Throwable{
		// Matches the child elements of parent that are records named CS_PROPERTY.
		return parent.match("./record[@name=\"CS_PROPERTY\"]");
	}

	//=======================================================================
	public void createComponent()throws Throwable{
		// Both the code and the value must be present. componentId must also be non-null, because
		// Hashtable rejects a null key.
		if ( (property == null) || (value == null) ) return;
		JComponent c = (JComponent)components.get( componentId );
		if ( c == null ) return;
		// A scroll pane is unwrapped to the first child of its viewport, so the settings reach the
		// inner view, such as a table or text area, and not the wrapper.
		if ( c instanceof JScrollPane ){
			c = (JComponent)((JViewport)c.getComponents()[0]).getComponents()[0];
		}

		int propertyId = -1;

		// A code that is not a number leaves propertyId at -1, which matches no branch, so the
		// record is ignored.
		try{
			propertyId = Integer.parseInt( property );
		}catch( Exception e ){}

		if ( propertyId == 1 ){
			// Code 1 sets only the size, in a plain Dialog font. A size that is not a number
			// throws NumberFormatException out of the method.
			c.setFont( new Font("Dialog", Font.PLAIN, Integer.parseInt( value ) ) );
		}
		else if ( propertyId == 0 ){
			// Code 0 expects "name,style,size". For example, "Serif,Bold,14" gives new
			// Font("Serif", BOLD, 14). A style other than bold or italic stays PLAIN, and any
			// count of parts other than three leaves the font unchanged.
			String[] values = WedgeLibrary.strToken( value, ',' );
			int mode = Font.PLAIN;
			if ( values.length != 3 ) return;
			if ( values[1].toLowerCase().equals("bold") ){
				mode = Font.BOLD;
			}
			else if ( values[1].toLowerCase().equals("italic") ){
				mode = Font.ITALIC;
			}
			c.setFont( new Font( values[0], mode, Integer.parseInt( values[2] ) ) );
		}
		else if ( propertyId == 10 ){
			// A null from getColor means the colour text was not recognised, so the current colour
			// is kept.
			Color color = getColor(value);
			if ( color != null ) c.setForeground( color );
		}
		else if ( propertyId == 20 ){
			Color color = getColor(value);
			if ( color != null ) c.setBackground( color );
		}
		else if ( propertyId == 2 ){
			// ignored
		}
		else if ( propertyId == 30 ){
			// Change Border
			if ( value.toLowerCase().equals("etchedraised") ){
				c.setBorder( BORDER_ETCHED_RAISED );
			}
			else if ( value.toLowerCase().equals("etchedlowered") ){
				c.setBorder( BORDER_ETCHED_LOWERED );
			}
			else if ( value.toLowerCase().equals("bevellowered") ){
				c.setBorder( BORDER_BEVEL_LOWERED );
			}
			else if ( value.toLowerCase().equals("bevelraised") ){
				c.setBorder( BORDER_BEVEL_RAISED );
			}
			else if ( value.toLowerCase().equals("softbevellowered") ){
				c.setBorder( BORDER_BEVEL_SOFT_LOWERED );
			}
			else if ( value.toLowerCase().equals("softbevelraised") ){
				c.setBorder( BORDER_BEVEL_SOFT_RAISED );
			}
			else if ( value.toLowerCase().equals("lined") ){
				c.setBorder( BORDER_LINED );
			}
			else{
				// An unknown border name is only logged, and the existing border stays.
				System.out.println("No Border !! by ComponentProperty value=" + value );
			}
		}
		else if ( propertyId == 40 ){
			// Flag codes compare "true" and "false" without regard to case. Any other text changes
			// nothing.
			if ( value.toLowerCase().equals("true") ){
				c.setEnabled( true );
			}
			else if ( value.toLowerCase().equals("false") ){
				c.setEnabled( false );
			}
		}
		else if ( propertyId == 41 ){
			// Editability applies only to text components. Other component types skip the value.
			if ( c instanceof JTextComponent ){
				if ( value.toLowerCase().equals("true") ){
					((JTextComponent)c).setEditable( true );
				}
				else if ( value.toLowerCase().equals("false") ){
					((JTextComponent)c).setEditable( false );
				}
			}
		}
		else if ( propertyId == 50 ){
			if ( value.toLowerCase().equals("true") ){
				c.setVisible( true );
			}
			else if ( value.toLowerCase().equals("false") ){
				c.setVisible( false );
			}
		}
		else if ( propertyId == 60 ){
			if ( value.toLowerCase().equals("true") ){
				c.setOpaque( true );
			}
			else if ( value.toLowerCase().equals("false") ){
				c.setOpaque( false );
			}
		}
		else if ( propertyId == 3 ){
			// Alignment applies only to labels and text fields. Text that getPosition does not
			// recognise becomes LEFT.
			if ( c instanceof JLabel ){
				((JLabel)c).setHorizontalAlignment( getPosition( value ) );
			}
			else if ( c instanceof JTextField ){
				((JTextField)c).setHorizontalAlignment( getPosition( value ) );
			}
		}
		else if ( propertyId == 11 ){
			// Code 11 sets the selected-text colour and code 21 the selection background, and both
			// apply only to text components.
			Color color = getColor(value);
			if ( (color != null) && (c instanceof JTextComponent) ){
				((JTextComponent)c).setSelectedTextColor( color );
			}
		}
		else if ( propertyId == 21 ){
			Color color = getColor(value);
			if ( (color != null) && (c instanceof JTextComponent) ){
				((JTextComponent)c).setSelectionColor( color );
			}
		}
		else if ( propertyId == 70 ){
			// The value is parsed as an int key code. Text that is not a number throws
			// NumberFormatException.
			if ( c instanceof AbstractButton ){
				((AbstractButton)c).setMnemonic( Integer.parseInt( value ) );
			}
		}
		else if ( propertyId == 80 ){
			// ignored
		}
		else if ( propertyId == 81 ){
			// Header resizing and reordering can only be switched off here. "true" leaves the
			// table's current setting.
			if ( (c instanceof JTable) && value.toLowerCase().equals("false") ){
				((JTable)c).getTableHeader().setResizingAllowed( false );
			}
		}
		else if ( propertyId == 82 ){
			if ( (c instanceof JTable) && value.toLowerCase().equals("false") ){
				((JTable)c).getTableHeader().setReorderingAllowed( false );
			}
		}
		else if ( (propertyId == 83) || (propertyId == 84) || (propertyId == 85) ){
			// column properties are not applied here
		}
		else if ( propertyId == 90 ){
			if ( c instanceof ToolSplitPane ){
				try{
					// Parse failures are swallowed, so a bad fraction leaves the divider where it
					// is.
					double initialPosition = Double.parseDouble( value );
					((ToolSplitPane)c).setDividerLocationInitial( initialPosition );
				}catch( Throwable e ){}
			}
		}
		else if ( propertyId == 91 ){
			if ( c instanceof JSplitPane ){
				try{
					int dividerSize = Integer.parseInt( value );
					((JSplitPane)c).setDividerSize( dividerSize );
				}catch( Throwable e ){}
			}
		}
	}


	//=======================================================================
	public void setProperty(int index, String value) throws Throwable{
		// Only columns 1, 3, 6 and 8 are stored. Any other index is ignored.
		switch( index ){
		case 1:
			// ELEMENTID
			id = value;
			break;
		case 3:
			// COM_ID
			componentId = value;
			break;
		case 6:
			// PROPERTY
			property = value;
			break;
		case 8:
			// VALUE
			this.value = value;
			break;
		}
	}

	//=======================================================================
	public void terminate(){
		// Clearing stops the next record from inheriting a component id or value from this one.
		id = null;
		componentId = null;
		property = null;
		value = null;
	}

	//=======================================================================
	private int getPosition( String val ){
		// Defaults to LEFT. For example, "Center" gives CENTER, while "middle" gives LEFT and is
		// logged.
		int ret = JLabel.LEFT;
		if ( val.toLowerCase().equals("left") ){
			ret = JLabel.LEFT;
		}
		else if ( val.toLowerCase().equals("right") ){
			ret = JLabel.RIGHT;
		}
		else if ( val.toLowerCase().equals("center") ){
			ret = JLabel.CENTER;
		}
		else if ( val.toLowerCase().equals("leading") ){
			ret = JLabel.LEADING;
		}
		else if ( val.toLowerCase().equals("trailing") ){
			ret = JLabel.TRAILING;
		}
		else{
			System.out.println("Invalid TextPosition By ComponentProperty value=" + val );
		}
		return ret;
	}

}
