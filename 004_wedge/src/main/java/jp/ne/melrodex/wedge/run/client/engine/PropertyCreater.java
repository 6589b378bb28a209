/*
 * Applies one visual or behavioural setting per CS_PROPERTY record to a component already
 * registered under componentId. property holds a numeric code and value holds its text.
 * createComponent parses the code and dispatches on it to fonts, colours, icons, borders, boolean
 * flags, alignment, mnemonics, table options or split-pane divider settings. Records lacking a
 * property, a value or a registered component are skipped.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Color;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.split.DefaultSplitPane;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

public final class PropertyCreater extends AbstractCreater {

	String id = null;

	String componentId = null;

	String property = null;

	String value = null;

	public ElementList getElementList(Element root) {
		return root.match("./record[@name=\"CS_PROPERTY\"]");
	}

	public void createComponent() throws Throwable {

		if (property == null || value == null) {
			return;
		}
		ComponentInterface component =
			(ComponentInterface) manager.components.get(this.componentId);
		if (component == null) {
			return;
		}
		// -1 matches no branch, so a non-numeric code changes nothing.
		int proInt = -1;
		try {
			proInt = Integer.parseInt(property);
		} catch (Exception ex) {
		}

		// property codes are numeric identifiers from the screen definition
		if (1 == proInt) {
			// Code 1 changes only the size and keeps the configured font name and style; a
			// non-integer value throws out of createComponent.
			component.setFont(
				new Font(
					manager.managers.config.getFontName(),
					manager.managers.config.getFontStyle(),
					Integer.parseInt(value)));
		} else if (0 == proInt) {
			// Code 0 expects exactly "name,style,size"; e.g. "Dialog,bold,12" gives a 12-point
			// bold Dialog font. Any other token count is ignored, and an unknown style means
			// plain.
			String[] font = WedgeLibrary.strToken(value, ',');
			int style = Font.PLAIN;
			if (font.length == 3) {
				if (font[1].toLowerCase().equals("bold")) {
					style = Font.BOLD;
				} else if (font[1].toLowerCase().equals("italic")) {
					style = Font.ITALIC;
				}
				component.setFont(
					new Font(font[0], style, Integer.parseInt(font[2])));
			}

		} else if (10 == proInt) {

			// Codes 10 and 20 set the foreground and background, and 11 and 21 the selection
			// colours; a null colour from getColor is skipped.
			Color color = ComponentConstant.getColor(value);
			if (color != null) {
				component.setForeground(color);
			}
		} else if (20 == proInt) {

			Color color = ComponentConstant.getColor(value);
			if (color != null) {
				component.setBackground(color);
			}
		} else if (2 == proInt) {
			// Icons are loaded against the configured image path and apply only to buttons and
			// labels.
			if (component instanceof AbstractButton) {
				ComponentConstant.setIcon(
					(AbstractButton) component,
					value,
					manager.getConfImagePath());
			} else if (component instanceof JLabel) {
				ComponentConstant.setIcon(
					(JLabel) component,
					value,
					manager.getConfImagePath());
			}

		} else if (30 == proInt) {

			// Border names match ignoring case, and an unknown name leaves the border unchanged.
			if (value.toLowerCase().equals("etchedraised")) {
				component.setBorder(ComponentInterface.BORDER_ETCHED_RAISED);
			} else if (value.toLowerCase().equals("etchedlowered")) {
				component.setBorder(ComponentInterface.BORDER_ETCHED_LOWERED);
			} else if (value.toLowerCase().equals("bevellowered")) {
				component.setBorder(ComponentInterface.BORDER_BEVEL_LOWERED);
			} else if (value.toLowerCase().equals("bevelraised")) {
				component.setBorder(ComponentInterface.BORDER_BEVEL_RAISED);
			} else if (value.toLowerCase().equals("softbevellowered")) {
				component.setBorder(
					ComponentInterface.BORDER_BEVEL_SOFT_LOWERED);
			} else if (value.toLowerCase().equals("softbevelraised")) {
				component.setBorder(ComponentInterface.BORDER_BEVEL_SOFT_RAISED);
			} else if (value.toLowerCase().equals("lined")) {
				component.setBorder(ComponentInterface.BORDER_LINED);
			}

		} else if (40 == proInt) {

			// Codes 40, 41, 50 and 60 accept only "true" or "false" in any case; other text leaves
			// the state alone.
			if (value.toLowerCase().equals("true")) {
				component.setEnabled(true);
			} else if (value.toLowerCase().equals("false")) {
				component.setEnabled(false);
			}
		} else if (41 == proInt) {

			if (value.toLowerCase().equals("true")) {
				component.setEditable(true);
			} else if (value.toLowerCase().equals("false")) {
				component.setEditable(false);
			}

		} else if (50 == proInt) {

			if (value.toLowerCase().equals("true")) {
				component.setVisible(true);
			} else if (value.toLowerCase().equals("false")) {
				component.setVisible(false);
			}
		} else if (60 == proInt) {

			if (value.toLowerCase().equals("true")) {
				component.setOpaque(true);
			} else if (value.toLowerCase().equals("false")) {
				component.setOpaque(false);
			}
		} else if (3 == proInt) {

			// Alignment accepts left, right, center, leading or trailing in any case; other text
			// is ignored.
			if (value.toLowerCase().equals("left")) {
				component.setHorizontalAlignment(SwingConstants.LEFT);
			} else if (value.toLowerCase().equals("right")) {
				component.setHorizontalAlignment(SwingConstants.RIGHT);
			} else if (value.toLowerCase().equals("center")) {
				component.setHorizontalAlignment(SwingConstants.CENTER);
			} else if (value.toLowerCase().equals("leading")) {
				component.setHorizontalAlignment(SwingConstants.LEADING);
			} else if (value.toLowerCase().equals("trailing")) {
				component.setHorizontalAlignment(SwingConstants.TRAILING);
			}
		} else if (11 == proInt) {

			Color color = ComponentConstant.getColor(value);
			if (color != null) {
				component.setSelectionForeground(color);
			}

		} else if (21 == proInt) {

			Color color = ComponentConstant.getColor(value);
			if (color != null) {
				component.setSelectionBackground(color);
			}
		} else if (70 == proInt) {

			// The value is used as a numeric key code, so it must be an integer or parsing throws.
			if (component instanceof AbstractButton) {
				((AbstractButton) component).setMnemonic(
					Integer.parseInt(value));
			}
		} else if (80 == proInt) {

			// Table codes 80 to 82 only switch a feature off on "false", and 83 to 85 only switch
			// one on on "true"; the opposite value does nothing.
			if (component instanceof DefaultTable) {
				if (value.toLowerCase().equals("false")) {
					((DefaultTable) component).isRowHeaderVisible(false);
				}
			}
		} else if (81 == proInt) {
			if (component instanceof JTable) {
				if (value.toLowerCase().equals("false")) {
					((JTable) component)
						.getTableHeader()
						.setResizingAllowed(false);
				}
			}

		} else if (82 == proInt) {

			if (component instanceof JTable) {
				if (value.toLowerCase().equals("false")) {
					((JTable) component)
						.getTableHeader()
						.setReorderingAllowed(false);
				}
			}
		} else if (83 == proInt) {

			if (component instanceof DefaultTable) {
				if (value.toLowerCase().equals("true")) {
					((DefaultTable) component).isFocusEditing(true);
				}
			}
		} else if (84 == proInt) {

			if (component instanceof DefaultTable) {
				if (value.toLowerCase().equals("true")) {
					((DefaultTable) component).isNextFocusForEditable(true);
				}
			}
		} else if (85 == proInt) {

			if (component instanceof DefaultTable) {
				if (value.toLowerCase().equals("true")) {
					((DefaultTable) component).isSelectionFocusOnly(true);
				}
			}
		} else if (90 == proInt) {

			if (component instanceof DefaultSplitPane) {
				try {
					// Parse failures for the divider location here and the divider size below are
					// swallowed, leaving the pane unchanged.
					double divider = Double.parseDouble(value);
					((DefaultSplitPane) component).setDividerLocationInitial(
						divider);
				} catch (Throwable ex) {
				}
			}
		}else if (91 == proInt) {

			if (component instanceof DefaultSplitPane) {
				try {
					int divider = Integer.parseInt(value);
					((DefaultSplitPane) component).setDividerSizeInitial(
						divider);
				} catch (Throwable ex) {
				}
			}
		}

	}

	/**
	 * type indexes the record's four columns; any other value is ignored.
	 */
	public void setProperty(int type, String data) {

		switch (type) {
			case 0 :
				this.id = data;
				break;
			case 1 :
				this.componentId = data;
				break;
			case 2 :
				this.property = data;
				break;
			case 3 :
				this.value = data;
				break;
			default :
				break;
		}

	}

	public int getComponentType() {
		return 10;
	}

}
