/*
 * Places the component from each CS_LAYOUT record into the frame. createComponent parses the
 * bounds and looks up the component and its parent in manager.components. It adds the component
 * either to the frame's center panel or to the parent container, with tab and split-pane parents
 * handled specially. Top-level placements grow max_x and max_y, which terminate copies into the
 * manager's inter-panel width and height.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Container;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

 public final class LayoutSetting extends AbstractCreater {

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

	int max_x = 0;

	int max_y = 0;

	public ElementList getElementList(Element root) {
		return root.match("./record[@name=\"CS_LAYOUT\"]");
	}

	public void createComponent() throws Throwable {

		Container contentPanel = manager.getFrame().getCenterPanel();

		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;

		// The four values parse in order, and the first failure stops the rest, which stay 0; e.g.
		// xPos "10" and yPos "" give bounds (10, 0, 0, 0).
		try {
			x = new Integer(this.xPos).intValue();
			y = new Integer(this.yPos).intValue();
			w = new Integer(this.width).intValue();
			h = new Integer(this.height).intValue();
		} catch (Exception ex) {
		}

		ComponentInterface tmpCom =
			(ComponentInterface) manager.components.get(componentId);
		if (tmpCom == null) {

			System.out.println("componentId["+componentId+"] component is null");
			return;
		}

		Container tComponent =
			(Container) manager.components.get(parentComponentId);

		// Without a parent, the component goes on the center panel and its right and bottom edges
		// extend the tracked extents; e.g. x 10 with width 100 makes max_x at least 110.
		if (tComponent == null) {

			tmpCom.getComponent().setBounds(x, y, w, h);
			contentPanel.add(tmpCom.getComponent(), null);
			if (max_x < x + w) {
				max_x = (x + w);
			}
			if (max_y < y + h) {
				max_y = (y + h);
			}
		} else {
			tmpCom.getComponent().setBounds(x, y, w, h);
			// A tab parent uses the component's label as the tab title.
			if (tComponent instanceof JTabbedPane) {

				tmpCom.getComponent().setOpaque(true);
				tComponent.add(tmpCom.getComponent(), tmpCom.getLabel());

			} else if (tComponent instanceof JSplitPane) {

				// The first child seen for a split pane goes LEFT and records the pane in
				// manager.splitPanes; any later child goes RIGHT.
				String position = JSplitPane.LEFT;
				if (manager.splitPanes.get(parentComponentId) != null) {
					position = JSplitPane.RIGHT;
				} else {
					manager.splitPanes.add(parentComponentId, tComponent);
				}

				tmpCom.getComponent().setOpaque(true);
				tComponent.add(tmpCom.getComponent(), position);

			} else {
				tComponent.add(tmpCom.getComponent(), null);
			}
		}
	}

	public void setProperty(int type, String data) {

		switch (type) {

			case 0 :
				this.frameId = data;
				break;
			case 1 :
				this.id = data;
				break;
			case 2 :
				this.line = data;
				break;
			case 3 :
				this.componentId = data;
				break;
			case 4 :
				this.xPos = data;
				break;
			case 5 :
				this.yPos = data;
				break;
			case 6 :
				this.width = data;
				break;
			case 7 :
				this.height = data;
				break;
			case 8 :
				this.anchor = data;
				break;
			case 9 :
				this.parentComponentId = data;
				break;
			case 10 :
				this.levelNo = data;
				break;
			default :
				break;
		}

	}

	public void terminate() {

		// The extents are published before the fields are cleared, so this must run after the last
		// record has been placed.
		manager.interPanelWidth = this.max_x;
		manager.interPanelHeight = this.max_y;
		this.frameId = null;
		this.id = null;
		this.line = null;
		this.componentId = null;
		this.xPos = null;
		this.yPos = null;
		this.width = null;
		this.height = null;
		this.anchor = null;
		this.parentComponentId = null;
		this.levelNo = null;
		super.terminate();
	}

	public int getComponentType() {
		return 8;
	}
}
