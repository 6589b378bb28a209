/*
 * Extends the default Metal theme with extra UIDefaults entries for button, check box, radio
 * button and combo box cells drawn inside tables: a light gray focus background, borders taken
 * from the standard component borders, and focus painting turned off for check box and radio
 * button cells.
 */
package jp.ne.melrodex.wedge.pub.client.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class V11RunClientTheme extends DefaultMetalTheme {

	public V11RunClientTheme (){
		super();
	}
	
    public void addCustomEntriesToTable(UIDefaults table) {
        // Each copied border is read from the table as it stands at this call, so a table cell and
        // the plain component share the same border object; UIDefaults.put removes the key if the
        // value read is null.
        super.addCustomEntriesToTable(table);
		table.put("Table.focusButtonCellBackground", new Color(230, 230, 230));
		table.put("Table.focusButtonCellBorder", table.get("Button.border"));
		table.put("Table.buttonCellBorder", table.get("Button.border"));
		table.put("Table.focusCheckBoxCellBackground", new Color(230, 230, 230));
		table.put("Table.focusCheckBoxCellBorder", table.get("CheckBox.border"));
		// The value is stored as the String "false", not a Boolean, so any reader of these keys
		// must compare or parse text.
		table.put("Table.focusCheckBoxCellFocusPainted", "false");
		table.put("Table.checkBoxCellBorder", table.get("CheckBox.border"));
		table.put("Table.focusRadioButtonCellBackground", new Color(230, 230, 230));
		table.put("Table.focusRadioButtonCellBorder", table.get("RadioButton.border"));
		table.put("Table.focusRadioButtonCellFocusPainted", "false");
		table.put("Table.checkRadioButtonCellBorder", table.get("RadioButton.border"));
		table.put("Table.focusComboBoxCellBackground", new Color(230, 230, 230));
		table.put("Table.focusComboBoxCellBorder", table.getBorder("Table.focusCellHighlightBorder"));
		table.put("Table.comboBoxCellBorder", BorderFactory.createEmptyBorder());
    }
}
