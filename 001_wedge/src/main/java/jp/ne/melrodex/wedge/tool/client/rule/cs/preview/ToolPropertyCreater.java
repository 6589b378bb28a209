/*
 * Applies one CS_PROPERTY record to a component already stored in the components table, passing
 * the numeric property code and its value to DLibrary.setProperty.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;

public class ToolPropertyCreater extends ToolAbstractCreater {

	String id = null;
	String componentId = null;
	String property = null;
	String value = null;

	Hashtable components = null;

	public ToolPropertyCreater(Hashtable components) {
		this.components = components;
	}

	public ElementList getElementList(Element rootElement) throws Throwable {
		return rootElement.match("./record[@name=\"CS_PROPERTY\"]");
	}

	public void createComponent() throws Throwable {

		// Records that lack a property or a value, or that name an unknown componentId, are
		// skipped silently.
		if (property == null || value == null) {
			return;
		}

		JComponent component = (JComponent) components.get(componentId);
		if (component == null) {
			return;
		}

		// Properties go to the view inside a scroll pane, not to the wrapper, matching how list,
		// table and text area components are stored.
		if(component instanceof JScrollPane){
			JScrollPane sp = (JScrollPane) component;
			JViewport vp = (JViewport) sp.getComponents()[0];		
			component = (JComponent) vp.getComponents()[0];
		}
			
		// A non-numeric property is passed on as -1.
		int p = -1;
		try {
			p = Integer.parseInt(property);
		} catch (Exception e) {
		}

		DLibrary.setProperty(component,p,value);

		return;

	}

	public void setProperty(int logical_tag, String value) throws Throwable {

		switch (logical_tag) {
		case 1:
			id = value;
			break;
		case 3:
			componentId = value;
			break;
		case 6:
			property = value;
			break;
		case 8:
			this.value = value;
			break;
		default:
			break;
		}
	}

	public void terminate() {

		id = null;
		componentId = null;
		property = null;
		value = null;
	}

	/**
	 * Matches case-insensitively, so "Right" gives JLabel.RIGHT; any unknown value is reported on
	 * the console and falls back to LEFT.
	 */
	private int getPosition(String value) {

		if (value.toLowerCase().equals("left")) {
			return JLabel.LEFT;
		} else if (value.toLowerCase().equals("right")) {
			return JLabel.RIGHT;
		} else if (value.toLowerCase().equals("center")) {
			return JLabel.CENTER;
		} else if (value.toLowerCase().equals("leading")) {
			return JLabel.LEADING;
		} else if (value.toLowerCase().equals("trailing")) {
			return JLabel.TRAILING;
		}
		System.out.println("Invalid TextPosition By ComponentProperty value=" + value);
		return JLabel.LEFT;
	}

}
