/*
 * Shows an image in the label of the first output item, loaded from the rule parameter used as a
 * prefix plus a file name from the first input item. When that item's component is a DefaultTable,
 * the selected row's value is used, else the first value; an empty name clears the icon. If the
 * image fails to load, a name from the optional second input item is tried.
 */
package jp.ne.melrodex.wedge.rule.client.http;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class ShowImageByUrl extends AbstractBusinessRule {
	Item fileName	= null;
	Item fileName2	= null;
	
	Item labelItem	= null;

	public int execute() {

		ImageIcon image		= null;

		String sFileName	= "";
		String sFileName2	= null;

        if (fileName.getComponent() instanceof DefaultTable) {

            int rIndex	= ((DefaultTable)fileName.getComponent()).getSelectedRow();
            
            // Row 0 is excluded along with -1 for no selection, but selecting row 0 still falls
            // through to getValue(0) below and gives the same name.
            if (rIndex > 0) {
            	sFileName	= fileName.getValue(rIndex);
                
            }
            
        }

		if (sFileName.length() == 0) {
			if (fileName.getSize() > 0) {

				sFileName	= fileName.getValue(0);
			} else {
				sFileName	= "";
			}
		}
		
		if (sFileName == null || sFileName.length() == 0) {

			((JLabel)labelItem.getComponent()).setIcon(null);

		} else {

            image	=
            	this.getImageIcon(
            		this.getRuleParameter() + sFileName);


			if (fileName2 != null && fileName2.getSize() > 0) {
				sFileName2	= fileName2.getValue(0);
			}

			// fall back to the second file name when the first image cannot be loaded
			if (image == null || image.getIconHeight() < 0) {

				if (sFileName2 != null) {
						
					image	=
			            this.getImageIcon(
			            	this.getRuleParameter() + sFileName2);
				}

			}
			
			// A null image leaves the label's current icon unchanged.
			if (image != null) {

				((JLabel)labelItem.getComponent()).setIcon(image);
			}
			
		}
		return 1;
	}

	public int getIOParameter() {
        fileName    = (Item)this.getInRecord(0);

        if (fileName == null) {
            return 2;
        }
        
        // The second input is optional, so fileName2 may be null and is checked before use.
        fileName2	= (Item)this.getInRecord(1);
        
        labelItem			= (Item)this.getOutRecord(0);

        if (labelItem == null) {
        	return 2;
        }
		return 1;
	}
	
	public void exit() {
		fileName		= null;
        labelItem		= null;
	}
}
