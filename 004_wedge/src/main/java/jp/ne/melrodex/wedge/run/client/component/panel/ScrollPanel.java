/*
 * A DefaultPanel placed inside its own JScrollPane. Callers add the result of getComponent, the
 * scroll pane, to the layout. Each add grows the panel's preferred size so the scroll pane can
 * reach every child.
 */
package jp.ne.melrodex.wedge.run.client.component.panel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ScrollPanel extends DefaultPanel {

	JScrollPane scroll = null;
	int width = 0;
	int height = 0;

	public ScrollPanel() {
		super();
		scroll = new JScrollPane();
		// The panel becomes the viewport's view as soon as it is constructed.
		scroll.getViewport().add(this);
	}

	public final JComponent getComponent() {
		return scroll;
	}

	/**
	 * A child's bounds must be set before add, because they are read here.
	 */
	public void add(Component comp,Object constraints){
		super.add(comp, constraints);

		// Example: a child at x=30 with width 120 gives max_x 150, so width becomes 150 if it was
		// smaller. The size never shrinks, even after children are removed.
		int max_x = comp.getX()+comp.getWidth();
		int max_y= comp.getY()+comp.getHeight();

		if(width < max_x)
			width = max_x;
		if(height < max_y)
			height = max_y;
		this.setPreferredSize(new Dimension(width, height));
	}

}
