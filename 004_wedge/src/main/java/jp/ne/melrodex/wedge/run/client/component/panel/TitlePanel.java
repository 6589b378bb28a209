/*
 * A DefaultPanel whose border is always rebuilt as a TitledBorder. The title comes from getLabel
 * and uses the panel's font, foreground and alignment. Every setter that affects the title creates
 * a new TitledBorder around the stored inner border.
 */
package jp.ne.melrodex.wedge.run.client.component.panel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

public class TitlePanel extends DefaultPanel {

	/**
	 * Holds a TitledBorder justification value. It starts at 0 and is changed only by
	 * setHorizontalAlignment.
	 */
	int align = 0;

	private Border border = ComponentInterface.BORDER_BEVEL_LOWERED;
	public TitlePanel() {
		super();
	}
	public void setBorder(Border border) {
		this.border= border;
		// The label is read at this moment, so a later setLabel shows up only after one of these
		// setters runs again.
		super.setBorder(new TitledBorder(this.border,this.getLabel(),align,TitledBorder.TOP,this.getFont(),this.getForeground()));
	}

	public void setFont(Font f) {
		super.setFont(f);

		// If this runs from the superclass constructor, border is still null, because field
		// initializers run after it. In that case only the font is stored.
		if (border == null) {

		} else {
			super.setBorder(new TitledBorder(this.border,this.getLabel(),align,TitledBorder.TOP,f,this.getForeground()));
		}
	}
	public void setForeground(Color fg) {
		super.setForeground(fg);

		if (border == null) {

		} else {
			super.setBorder(new TitledBorder(this.border,this.getLabel(),align,TitledBorder.TOP,this.getFont(),fg));
		}

	}
	public void setHorizontalAlignment(int alignment) {
		super.setHorizontalAlignment(alignment);
		// Only CENTER, RIGHT, LEADING and TRAILING change align. Example: SwingConstants.LEFT
		// keeps the previous value. The rebuild below still runs for any alignment.
		if(alignment == SwingConstants.CENTER)
			this.align = TitledBorder.CENTER;
		else if(alignment == SwingConstants.RIGHT)
			this.align = TitledBorder.RIGHT;
		else if(alignment == SwingConstants.LEADING)
			this.align = TitledBorder.LEADING;
		else if(alignment == SwingConstants.TRAILING)
			this.align = TitledBorder.TRAILING;
			if (border == null) {

			} else {
				super.setBorder(new TitledBorder(this.border,this.getLabel(),this.align,TitledBorder.TOP,this.getFont(),this.getForeground()));
			}
	}

}
