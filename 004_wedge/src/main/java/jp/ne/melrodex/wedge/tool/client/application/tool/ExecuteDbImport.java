/*
 * Opens the DBDImportMain window centred on the screen, using a size clamped to the display for
 * the position.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

import java.awt.Dimension;
import java.awt.Toolkit;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.util.dbdimport.DBDImportMain;

public class ExecuteDbImport extends ProgramManager {

  private DBDImportMain dbImportMain = null;

  public void runProgram() {

    try {
        dbImportMain = new DBDImportMain();

        // An 800x600 frame on a 1024x768 display lands at (112,84); a 1200x900 frame clamps to
        // 1024x768 and lands at (0,0).
        Dimension displaySize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = dbImportMain.getSize();
        if (frameSize.height > displaySize.height) {
          frameSize.height = displaySize.height;
        }
        if (frameSize.width > displaySize.width) {
          frameSize.width = displaySize.width;
        }
        dbImportMain.setLocation( (displaySize.width - frameSize.width) / 2, (displaySize.height - frameSize.height) / 2);
        
        dbImportMain.setVisible(true);
      }
      catch(Exception e) {
      }
  }
}
