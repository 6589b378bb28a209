/*
 * Embeds a JFileChooser in a panel whose approve button reads 選択 when the owning ControlDialog's
 * PaternType is SINGLE and 閉じる otherwise. setFileChooserFilter splits the manager's
 * comma-separated SelectingType into extensions and installs one filter over them, described by
 * the manager's FileType. Changes of the selected file to a non-directory file, and the approve
 * and cancel buttons, are passed on to registered FileChooserPanelListener objects. The filter
 * reads the panel's extensions and description each time it runs, so later changes to them take
 * effect at once.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import jp.ne.melrodex.wedge.tool.client.base.BasePanel;

public class FileChooserPanel extends BasePanel {

	/**
	 * This field is a plain JFileChooser, not the package's FileChooser class; inside this class
	 * the name FileChooser in expressions refers to the field.
	 */
	private 	JFileChooser FileChooser = new JFileChooser();
        /**
         * Last selected file, read again by the property listener on each selection event.
         */
        File fl;
        Vector listeners = new Vector();
	int	listenerCount = 0;
        
        /**
         * setFileChooserFilter only appends here, so a second call adds the same extensions again.
         */
        Vector	extensions	= new Vector();
        String	description;
        DialogManager pm;

	/**
	 * pm must be a ControlDialog with a non-null PaternType, or the cast or the equals call
	 * throws.
	 */
	public FileChooserPanel(DialogManager pm) {

          this.pm = pm;
          // A custom dialog type has no preset approve label, so the text is set just below.
          FileChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
          
          if( ((ControlDialog)pm).PaternType.equals("SINGLE") ) {
            FileChooser.setApproveButtonText("選択");
                    
          }else {
            FileChooser.setApproveButtonText("閉じる");
          
          }
          
          this.setLayout(new BorderLayout());
          this.setBorder(null);
          this.add(FileChooser, java.awt.BorderLayout.CENTER);

          FileChooser.addPropertyChangeListener(new FileChooserPropertyChangeControler());
          FileChooser.addActionListener( new FileChooserActionControler());
	}

     /**
      * Example: SelectingType ".jpg, ,.png" has commas at 4 and 6; the loop adds ".jpg", skips the
      * blank middle piece, and stops at 7 because no comma follows. The tail step then adds
      * ".png".
      */
     public void setFileChooserFilter() {
//       切り出し開始位置
       int	startPos = 0;
//       セパレータ','位置
       int	commaPos = 0;
//       文字列終了フラグ
       boolean	valueFinish = false;
       String	tmpStr;
        
       description = pm.FileType;
       
       // Once no comma remains, continue exits the loop without moving startPos, so startPos still
       // marks the start of the last piece.
       while (!valueFinish) {
      	commaPos = pm.SelectingType.indexOf(",", startPos);
			if (commaPos < 0) {
		  		valueFinish = true;
          continue;
        } else {
          tmpStr = pm.SelectingType.substring(startPos, commaPos).trim();
          if (!tmpStr.equals("")) {
              extensions.add(tmpStr);
          }
        }
        startPos = commaPos + 1;
      }
      
      // Takes the text after the last comma, or the whole string when it has no comma.
      tmpStr = pm.SelectingType.substring(startPos, pm.SelectingType.length()).trim();
      if (!tmpStr.equals("")) {
        extensions.add(tmpStr);
      }

      // With no extension parsed, the chooser keeps whatever filter it already had.
      if (extensions.size() > 0)
        FileChooser.setFileFilter(new ImageFileFilter(this));
    
  }

     
   static class ImageFileFilter extends FileFilter {

       private final FileChooserPanel owner;

       ImageFileFilter(FileChooserPanel parent) {
           super();

          this.owner = parent;
          
        }
      //Accept all directories and all files with one of the listed extensions.
        public boolean accept(File f) {
        // Directories always pass. A file passes if its lowercased name ends with any stored
        // extension, compared exactly as trimmed from SelectingType.
        if (f.isDirectory()) {
            return true;
        }

        String extension = f.getName().toLowerCase();
        for (int i=0; i < owner.extensions.size(); i++) {
            if (extension.endsWith((String)owner.extensions.get(i))) {
                return true;
            }
        }

        return false;
    }

      //The description of this filter
      public String getDescription() {
        return owner.description;
      }
    }

	class FileChooserPropertyChangeControler implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent e) {

			// A change of the selected file to a non-directory file is passed on; break stops
			// after the first listener, so only listener 0 is ever notified.
			if( !listeners.isEmpty() && JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName()) ) {
	  			for( int i=0; i < listeners.size(); i++ ) {
                                    fl = FileChooser.getSelectedFile();
                                    if( fl != null ) {
                                        if( !fl.isDirectory() ) {
                                            ((FileChooserPanelListener)listeners.get(i)).FileChooserSelected(fl);
                                            break;
                                        }
                                    }
			  		
	  			}
			}
		}
	}

	/**
	 * Every listener gets a cancel for "CancelSelection" and the selected file, which may be null,
	 * for "ApproveSelection". Any other command is ignored.
	 */
	class FileChooserActionControler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if( !listeners.isEmpty() ) {
	  			for( int i=0; i < listeners.size(); i++ ) {
                                    e.getActionCommand();
                                    
                                  if( e.getActionCommand() == "CancelSelection") {
                                       ((FileChooserPanelListener)listeners.get(i)).FileChooserCanceled();
                                      
                                  }else if(  e.getActionCommand() == "ApproveSelection") {
                                       ((FileChooserPanelListener)listeners.get(i)).FileChooserSelectedButton(FileChooser.getSelectedFile());
                                      
                                  }
			  		
	  			}
			}
		}
	}

	/**
	 * Listeners are called in the order they were added. Nothing checks for duplicates, so a
	 * listener added twice is called twice on button actions.
	 */
	public void addListener( FileChooserPanelListener listener ) {
		listeners.add( listener );
		listenerCount++;
	}

	/**
	 * Returns the embedded chooser itself, so changes made by callers show in this panel.
	 */
	public JFileChooser getFileChooser() {
		return FileChooser;
	}


}
