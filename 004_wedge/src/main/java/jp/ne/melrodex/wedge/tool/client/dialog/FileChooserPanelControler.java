/*
 * Turns FileChooserPanel events into rows of the dialog's data and closes the dialog. initialize
 * must run first, because every handler reads pm. When PaternType is not SINGLE, each file picked
 * is appended to detail_record2 and the bottom table is refreshed. When it is SINGLE, only the
 * approve button stores the file.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class FileChooserPanelControler  implements  FileChooserPanelListener {

    DialogMainPanel view = null;
    DialogManager pm = null;
    
    public FileChooserPanelControler() {
        super();
    }

    /**
     * Takes the view registered under "main" in the manager's component map.
     */
    public void initialize(DialogManager pm) {
        this.pm = pm;
        view = (DialogMainPanel)pm.component.get("main");                    
  }

    /**
     * For /tmp/a.png the new row gets LOGICAL_NAME "a.png" and PHYSICAL_NAME "/tmp/a.png".
     */
    public void FileChooserSelected(java.io.File fl) {

      if( !((ControlDialog)pm).PaternType.equals("SINGLE") ) {
         WedgeDataRecord rec = pm.data.getObject("dialog_data", "detail_record2").append();
         rec.getObject("LOGICAL_NAME").setValue(fl.getName());
         rec.getObject("PHYSICAL_NAME").setValue(fl.getAbsolutePath());
          
          ((ControlDialog)pm).setBottomTableData();
          
      }
      
    }

    /**
     * In SINGLE mode the approve button stores the one file; in every mode it closes the dialog
     * as confirmed.
     */
    public void FileChooserSelectedButton(java.io.File fl) {
      if( ((ControlDialog)pm).PaternType.equals("SINGLE") ) {
         WedgeDataRecord rec = pm.data.getObject("dialog_data", "detail_record2").append();
         rec.getObject("LOGICAL_NAME").setValue(fl.getName());
         rec.getObject("PHYSICAL_NAME").setValue(fl.getAbsolutePath());
      }
       ((ControlDialog)pm).closeDialog(true);

    }

    /**
     * Closes the dialog with false, so nothing is confirmed.
     */
    public void FileChooserCanceled() {
      ((ControlDialog)pm).closeDialog(false);
     
    }
    
}
