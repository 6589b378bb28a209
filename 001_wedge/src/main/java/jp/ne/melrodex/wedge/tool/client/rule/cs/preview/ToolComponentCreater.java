/*
 * Turns each CS_COMPONENT record into a Swing component chosen by its className, once setProperty
 * has filled the fields for that record. Each built component gets the shared default font and a
 * tooltip made of a dot plus its physical name. It is stored by id in the components table, its
 * text goes in the labels table, and split panes are also stored in the splits table. Each
 * createComponent also looks up the data record for the id under the record given to
 * setComponentRecord, attaches a listener to that record and hands it to DComponent instances. The
 * tables are handed out by reference and emptied by terminate.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.HashVector;

public class ToolComponentCreater extends ToolAbstractCreater {
	String id = null;

	String logicalName = null;

	String physicalName = null;

	String className = null;

	String classPName = null;

	String text = null;

	String tooltipText = null;

	String line = null;

	/**
	 * Maps record id to the built component; for list, table and text area entries the value is
	 * the DScrollPane wrapper, not the inner view.
	 */
	Hashtable components = null;

	Hashtable labels = null;

	/**
	 * Holds only split panes, keyed by id, so they can be found again when they act as parents.
	 */
	HashVector splits = null;

	/**
	 * One font object shared by every instance and applied to each built component.
	 */
	static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

	Vector wedgeDataRecordListenerList = null;

	private WedgeRecord componentRecord = null;

	/**
	 * Result of the most recent data-record lookup; each createComponent overwrites it before
	 * reading it.
	 */
	private WedgeDataRecord drec = null;

	/**
	 * Must be set before createComponent, because each data-record lookup searches this record.
	 */
	public void setComponentRecord(WedgeRecord rec) {
		componentRecord = rec;
	}

	/**
	 * Wraps the component in a listener and registers it only when findWedgeDataRecord returns a
	 * record for this id; the lookup result is left in drec either way.
	 */
	private void addWedgeDataRecordListener(JComponent c, String id) {
		WedgeDataRecordController listener;
		listener = new WedgeDataRecordController(c);

		drec = findWedgeDataRecord(componentRecord, id);

		if (drec != null) {
			drec.addListener(listener);
		}
	}

	public ToolComponentCreater() {
		components = new Hashtable();
		labels = new Hashtable();
		splits = new HashVector();
	}

	public Hashtable getComponents() {
		return components;
	}

	public Hashtable getLabels() {
		return labels;
	}

	public HashVector getSplits() {
		return splits;
	}


	public ElementList getElementList(Element rootElement) throws Throwable {

		return rootElement.match("./record[@name=\"CS_COMPONENT\"]");
	}

	public void createComponent() throws Throwable {

		JComponent component = null;

		if (className.equals("COMPONENT_TAB")) {
			component = new DTabbedPane();
		}

		else if (className.equals("COMPONENT_PANEL")) {
			DPanel p = new DPanel();
			p.setLayout(null);

			// Border is tested first, so a classPName such as TitlePanelBorder gets the etched
			// border, not the titled one.
			if (classPName.indexOf("Border") != -1) {
				p.setDefaultBorder(BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)));
			}
			else if (classPName.indexOf("TitlePanel") != -1) {
				BevelBorder b1 = new BevelBorder(BevelBorder.LOWERED);			
				Border border = new TitledBorder(b1, text);
				p.setDefaultBorder(border);
			}
			component = p;
		}

		else if (className.equals("COMPONENT_BUTTON")) {
			component = new DButton();
		}

		else if (className.equals("COMPONENT_BUTTONGROUP")) {
			// Any classPName containing Radio gives a radio button; every other button group entry
			// becomes a toggle button.
			if (classPName.indexOf("Radio") != -1) {
				DRadioButton p = new DRadioButton();
				p.setText(text);
				component = p;
			}
			else {
				DToggleButton p = new DToggleButton();
				p.setText(text);
				component = p;
			}
		}

		else if (className.equals("COMPONENT_CHECKBOX")) {
			DCheckBox p = new DCheckBox();
			p.setText(text);
			component = p;
		}

		else if (className.equals("COMPONENT_COMBOBOX")) {
			component = new DComboBox();
		}

		else if (className.equals("COMPONENT_LABEL")) {
			component = new DLabel();
		}

		else if (className.equals("COMPONENT_LISTBOX")) {
			JList p = new JList();
			DScrollPane c = new DScrollPane();
			// The inner list gets its own tooltip here because the shared tooltip step below only
			// reaches the scroll pane wrapper.
			c.getViewport().add(p);
			component = c;
			p.setToolTipText("." + physicalName);
		}

		else if (className.equals("COMPONENT_SPLIT")) {
			ToolSplitPane sp = new ToolSplitPane();

			// Without _v in classPName the pane keeps JSplitPane's default horizontal split.
			if (classPName.indexOf("_v") != -1) {
				sp.setOrientation(JSplitPane.VERTICAL_SPLIT);
			}

			component = sp;

			splits.put(id, component);

		}

		else if (className.equals("COMPONENT_TABLE")) {
			JTable p = new JTable();
			DScrollPane c = new DScrollPane();
			c.getViewport().add(p);
			component = c;
			p.setToolTipText("." + physicalName);
		}

		else if (className.equals("COMPONENT_TEXTAREA")) {
			JTextArea p = new JTextArea();
			DScrollPane c = new DScrollPane();
			c.getViewport().add(p);
			component = c;
			p.setToolTipText("." + physicalName);

		}

		else if (className.equals("COMPONENT_TEXTFIELD")) {
			component = new DTextField();
		}

		// An unmatched className leaves component null, so nothing is added to the tables.
		if (component != null) {
			component.setFont(defaultFont);
			component.setToolTipText("." + physicalName);

			components.put(id, component);
			labels.put(id, text);
		}

		// Must run before the DComponent step, which reads the drec this call leaves behind; a
		// missing record is reported on the console and null is passed on.
		addWedgeDataRecordListener(component, id);
		if (component instanceof DComponent) {

			if (drec == null) {
				System.out.println(physicalName + " DataRecord が見つかりません！ " + "id=" + id);
			}
			((DComponent) component).setComponentRecord(drec);
		}

		DLibrary.saveProperty(component);

		return;


	}



	/**
	 * Stores one record value in the field chosen by its tag number; unlisted tags such as 4 or 6
	 * are ignored. The needed tags must be set before createComponent.
	 */
	public void setProperty(int logical_tag, String value) throws Throwable {

		switch (logical_tag) {
			case 1:
				id = value;
				break;
			case 2:
				logicalName = value;
				break;
			case 3:
				physicalName = value;
				break;
			case 5:
				line = value;
				break;
			case 7:
				classPName = value;
				break;
			case 8:
				className = value;
				break;
			case 9:
				text = value;
				break;
			case 10:
				tooltipText = value;
				break;
			default:
				break;
		}
	}

	/**
	 * Clears the shared tables before dropping them, so a caller still holding what getComponents,
	 * getLabels or getSplits returned sees them emptied; the layout and property passes must
	 * finish first, and createComponent cannot be used afterwards.
	 */
	public void terminate() {

		id = null;
		logicalName = null;
		physicalName = null;
		className = null;
		classPName = null;
		text = null;
		tooltipText = null;
		line = null;

		if (components != null) {
			components.clear();
			components = null;
		}

		if (labels != null) {
			labels.clear();
			labels = null;
		}

		if (splits != null) {
			splits.clear();
			splits = null;
		}

		if (wedgeDataRecordListenerList != null) {
			wedgeDataRecordListenerList.clear();
			wedgeDataRecordListenerList = null;
		}

		componentRecord = null;
		return;
	}


}
