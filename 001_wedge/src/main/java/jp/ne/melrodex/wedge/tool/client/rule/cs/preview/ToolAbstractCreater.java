/*
 * Base for builders that turn elements of a DOM tree into components. execute asks the subclass
 * for the element list. For each element, it passes every child's "value" property to setProperty
 * along with the child's position, then calls createComponent, so subclasses collect values per
 * element and build on createComponent. The class also holds shared border instances, an ID lookup
 * over a record set and a color parser.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.util.Iterator;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;

public abstract class ToolAbstractCreater {

	public static final Border BORDER_ETCHED_RAISED  = new EtchedBorder(EtchedBorder.RAISED);
	public static final Border BORDER_ETCHED_LOWERED  = new EtchedBorder(EtchedBorder.LOWERED);
	public static final Border BORDER_LINED  = new LineBorder(Color.gray);
	public static final Border BORDER_BEVEL_RAISED  = new BevelBorder(BevelBorder.RAISED);
	public static final Border BORDER_BEVEL_LOWERED  = new BevelBorder(BevelBorder.LOWERED);

	public static final Border BORDER_BEVEL_SOFT_RAISED  = new SoftBevelBorder(BevelBorder.RAISED);
	public static final Border BORDER_BEVEL_SOFT_LOWERED  = new SoftBevelBorder(BevelBorder.LOWERED);
	
	protected WedgeDataRecord findWedgeDataRecord(WedgeRecord record, String id) {
		WedgeDataRecord ret = null;
		// Walks the record set with firstObject and then nextObject, and returns the first entry
		// whose ID equals id; an empty set or no match gives null.
		for (int i = 0, isize = record.getSize(); i < isize; i++) {
			ret = (i == 0) ? record.firstObject() : record.nextObject();
			if (ret.getObject("ID").getValue().equals(id)) {
				break;
			} else {
				ret = null;
			}
		}
		return ret;
	}

	public void execute(Element rootelement) {
		try{
		ElementList list = getElementList(rootelement);
		if(list == null)
				{System.out.println("Element List is NULL!");return;}
		Iterator iter = getElementList(rootelement).iterator();
		Element element = null;
		
		// Example: an element with children [a, b] yields setProperty(0, a), setProperty(1, b),
		// then createComponent(). Any Throwable is caught below and printed, which also stops the
		// remaining elements.
		while (iter.hasNext()) {
			element = (Element)iter.next();
			Element[] proparray = element.getChilds();
			for(int j = 0;j<proparray.length;j++)
				{setProperty(j, proparray[j].getProperty("value"));}
			createComponent();
		}
	}catch(Throwable e){e.printStackTrace();}
	}
	public abstract ElementList getElementList(Element rootelement) throws Throwable;
	
	public abstract void setProperty(int index, String value) throws Throwable;

	public abstract void createComponent() throws Throwable;
	
	public abstract void terminate();

    public static Color getColor(String color_str){
		Color c = null;
		if(color_str == null)
				return null;
		// Names match case-insensitively, so "Red" gives Color.red. Null, and unrecognized strings
		// of any length other than six, return null.
		color_str = color_str.toLowerCase();
		if(color_str.equals("white"))
			c = Color.white;
		else if(color_str.equals("lightgray"))
			c = Color.lightGray;
		else if(color_str.equals("gray"))
			c = Color.gray;
		else if(color_str.equals("darkgray"))
			c = Color.darkGray;
		else if(color_str.equals("black"))
			c = Color.black;
		else if(color_str.equals("red"))
			c = Color.red;
		else if(color_str.equals("pink"))
			c = Color.pink;
		else if(color_str.equals("orange"))
			c = Color.orange;
		else if(color_str.equals("yellow"))
			c = Color.yellow;
		else if(color_str.equals("green"))
			c = Color.green;
		else if(color_str.equals("magenta"))
			c = Color.magenta;
		else if(color_str.equals("cyan"))
			c = Color.cyan;
		else if(color_str.equals("blue"))
			c = Color.blue;
		else if(color_str.equals("default"))
			c = new Color(0xcc, 0xcc, 0xcc);
		else if(color_str.length() == 6)
			try{
				// Any six-character string is read as hex pairs: "ff8000" gives (255,128,0).
				// "#ff8000" has seven characters and falls through to null; six characters that
				// are not hex print a message and return null.
				String rgb = color_str;
				int r = Integer.parseInt(rgb.substring(0, 2), 16);
				int g = Integer.parseInt(rgb.substring(2, 4), 16);
				int b = Integer.parseInt(rgb.substring(4, 6), 16);

				c = new Color(r,g,b);
			}catch(Exception e){
            	System.out.println("Invalid Color value="+color_str+" Please Entry ColorName or Number.");
        		return null;
        	}
       return c;
    }
}
