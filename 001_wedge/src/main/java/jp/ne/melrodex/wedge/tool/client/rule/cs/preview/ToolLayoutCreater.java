/*
 * Places components already built from CS_COMPONENT records according to CS_LAYOUT records. For
 * each record, after setProperty fills its fields, createComponent looks up the component and its
 * parent by id in the tables given to the constructor. It sets the component's bounds and adds it
 * to the canvas, a tab pane, a split pane or another container. It tracks the furthest right and
 * bottom edges across calls so the caller can size the scroll area, and links DComponent instances
 * to the data record for the layout id.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Container;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.HashVector;

public class ToolLayoutCreater extends ToolAbstractCreater {

	String frameId = null;
	String id = null;
	String line = null;
	String componentId = null;
	String xPos = null;
	String yPos = null;
	String width = null;
	String height = null;
	String anchor = null;
	String parentComponentId = null;
	String levelNo = null;
	/**
	 * Largest x + width and y + height seen over all createComponent calls; terminate does not
	 * reset them.
	 */
	int max_x = 0;
	int max_y = 0;
	JPanel centerPanel = null;
	Hashtable components = null;
	Hashtable labels = null;
	HashVector splitpanes = null;

	Vector wedgeDataRecordListenerList = null;

	private WedgeRecord layoutRecord = null;
	private WedgeDataRecord drec = null;

	public void setLayoutRecord(WedgeRecord rec) {
		layoutRecord = rec;
	}

	private void addWedgeDataRecordListener(JComponent c, String id) {
		WedgeDataRecordController wedgeDataRecordListener;
		
		wedgeDataRecordListener = new WedgeDataRecordController(c);

		drec = findWedgeDataRecord(layoutRecord, id);

		if (drec != null) {
			drec.addListener(wedgeDataRecordListener);
		}
	}

	public ToolLayoutCreater(JPanel centerPanel, Hashtable components, Hashtable labels, HashVector splitpanes) {
		this.centerPanel = centerPanel;
		this.components = components;
		this.labels = labels;
		this.splitpanes = splitpanes;

		wedgeDataRecordListenerList = new Vector();

	}

	public ElementList getElementList(Element rootElement) throws Throwable {

		return rootElement.match("./record[@name=\"CS_LAYOUT\"]");
	}

	public void createComponent() throws Throwable {

		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		try {
			// Parsing stops at the first bad value and the rest stay 0; with xPos "10" and yPos
			// "a", x is 10 and y, w and h are all 0.
			x = Integer.parseInt(xPos);
			y = Integer.parseInt(yPos);
			w = Integer.parseInt(width);
			h = Integer.parseInt(height);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Example: x 10 and w 100 raise max_x to at least 110.
		if (max_x < x + w) {
			max_x = x + w;
		}
		if (max_y < y + h) {
			max_y = y + h;
		}

		JComponent component = (JComponent) components.get(componentId);
		String title = (String) labels.get(componentId);

		// A layout row whose component was never built is skipped, but its extent has already been
		// counted.
		if (component == null) {
			System.out.println("component is null id=[" + id + "]");
			return;
		}

		// When no component is stored under parentComponentId, the component is placed directly on
		// the canvas at its bounds.
		Container parent = (Container) components.get(parentComponentId);

		if (parent == null) {
			component.setBounds(x, y, w, h);
			centerPanel.add(component);
		} else {
			component.setBounds(x, y, w, h);
			// A tab parent uses the component's label text as the tab title.
			if (parent instanceof JTabbedPane) {

				((JTabbedPane) parent).addTab(title, component);

			} else if (parent instanceof ToolSplitPane) {
				// A split-pane parent is fetched from splitpanes and filled through
				// ToolSplitPane.add, so the first child goes to the right and later ones to the
				// left.
				String loc = "left";
		
				((ToolSplitPane) splitpanes.get(parentComponentId)).add(component);

				component.setOpaque(true);

			} else {
				parent.add(component);

			}
		}
		
		// Only DComponent instances get a data record; the lookup must come before
		// setLayoutRecord, which receives null when none is found. The cast needs the canvas to be
		// a DCanvas.
		if (component instanceof DComponent) {
			addWedgeDataRecordListener(component, id);
			((DComponent) component).setContainer((DCanvas) centerPanel);
			if (drec == null) {
				System.out.println(parentComponentId + " DataRecord が見つかりません！ " + "id=" + id);
			}
			((DComponent) component).setLayoutRecord(drec);
		}

		setTooltip(component, line, x, y, w, h);
	}

	/**
	 * Appends " (x,y,w,h)" to line plus the existing tooltip; with line "3" and tooltip ".name"
	 * the result is "3.name (10,20,100,30)". For a scroll pane it takes the first child as the
	 * viewport and that viewport's first child as the view, and updates the view's tooltip the
	 * same way.
	 */
	public static void setTooltip(JComponent component, String line, int x, int y, int w, int h) {
		StringBuffer sb = new StringBuffer();
		sb.append(" (").append(x).append(",").append(y).append(",").append(w).append(",").append(h).append(")");
		component.setToolTipText(line + component.getToolTipText() + sb.toString());

		if (component instanceof JScrollPane) {
			JViewport vp = (JViewport) component.getComponents()[0];
			JComponent jc = (JComponent) vp.getComponents()[0];
			jc.setToolTipText(line + jc.getToolTipText() + sb.toString());
		}
	}

	public void setProperty(int logical_tag, String value) throws Throwable {

		switch (logical_tag) {
		case 0:
			frameId = value;
			break;
		case 1:
			id = value;
			break;
		case 4:
			line = value;
			break;
		case 5:
			componentId = value;
			break;
		case 9:
			xPos = value;
			break;
		case 10:
			yPos = value;
			break;
		case 11:
			width = value;
			break;
		case 12:
			height = value;
			break;
		case 13:
			anchor = value;
			break;
		case 14:
			parentComponentId = value;
			break;
		case 17:
			levelNo = value;
			break;
		default:
			break;
		}
	}

	/**
	 * Rightmost edge of all placed layouts, used for sizing the scroll area.
	 */
	public int getInterPanelWidth() {
		return max_x;
	}

	public int getInterPanelHeight() {
		return max_y;
	}

	/**
	 * Drops the references to the shared tables without clearing them, unlike
	 * ToolComponentCreater.terminate; max_x and max_y are kept.
	 */
	public void terminate() {

		frameId = null;
		id = null;
		line = null;
		componentId = null;
		xPos = null;
		yPos = null;
		width = null;
		height = null;
		anchor = null;
		parentComponentId = null;
		levelNo = null;
		centerPanel = null;
		components = null;
		labels = null;

		if (wedgeDataRecordListenerList != null) {
			wedgeDataRecordListenerList.clear();
			wedgeDataRecordListenerList = null;
		}

		layoutRecord = null;

	}
	
	/**
	 * Releases references when the object is finalized, and still calls the superclass finalizer
	 * if terminate throws.
	 */
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}


}
