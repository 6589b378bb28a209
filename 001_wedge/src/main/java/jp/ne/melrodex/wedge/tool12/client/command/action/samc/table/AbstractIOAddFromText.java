/*
 * Appends rows to the table's list from logical names, one per line. The names come from clipboard
 * text that the user confirms and may edit, or otherwise from a chosen file. Each name is matched
 * against the root element's data list named by the subclass, and each line becomes one row at the
 * end of the table. All rows are queued in one command recorded with the action's undo manager.
 * The subclass supplies the list name and the attribute names and values written into each new
 * row.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.table;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractTableAction;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertUpdateCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.clipboad.ToolClipboardManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

public abstract class AbstractIOAddFromText extends AbstractTableAction<DetailTable>{
    protected abstract String getDataListName();
    /**
     * Shared by all instances and created on first use, so the same chooser is reused across
     * calls.
     */
    protected static JFileChooser chooser = null;
    protected abstract String[] getUpdateAttributeNames();
    protected abstract IAttribute[] getUpdateAttributes(IElement elm);
    /**
     * Always enabled, whatever the table selection.
     */
    public boolean canDo(){
        return true;
    }
    public void action(ActionEvent e) throws Exception {
        if(chooser == null){
            chooser = new JFileChooser();
        }
        ToolClipboardManager cb = ToolClipboardManager.getInstance();
        Object srcComponent = e.getSource();
        // The clipboard is read for the event source; only non-empty string content is offered for
        // confirmation.
        Transferable inSth = cb.getTransferable(srcComponent);
        if(inSth!=null){
        	if (inSth.isDataFlavorSupported(DataFlavor.stringFlavor)) {
        		String textData = (String)inSth.getTransferData(DataFlavor.stringFlavor);
                if(textData!=null&&textData.length()>0){
		            JPanel panel = new JPanel(new BorderLayout());
		            panel.add(new JLabel(getResourceMessage("camc.table.IoAddFromText.004")), BorderLayout.NORTH);
		            JScrollPane centerPanel = new JScrollPane();
		            JTextArea textArea = new JTextArea(textData);
		            centerPanel.getViewport().add(textArea);
		            panel.add(centerPanel, BorderLayout.CENTER);
	                int opt = JOptionPane.showConfirmDialog(getConsoleFrame(), panel, getResourceMessage("TCT0009"), JOptionPane.YES_NO_OPTION);
	                // The text area's current content is parsed, so edits made in the dialog
	                // count. Declining, or having no usable clipboard text, falls through to the
	                // file chooser.
	                if(opt==JOptionPane.YES_OPTION){
	                    BufferedReader reader = new BufferedReader(new StringReader(textArea.getText()));
		                parseCsv(reader);
	                    return;
	                }
                }
            }
        }
        
    	if(chooser.showOpenDialog(super.getConsoleFrame())==JFileChooser.APPROVE_OPTION){
            File selectedFile = chooser.getSelectedFile();
            BufferedReader reader = new BufferedReader(new FileReader(selectedFile));
            parseCsv(reader);
        }
    }

    /**
     * Each whole line, including an empty one, is taken as one logical name; the line is not split
     * into fields.
     */
    protected void parseCsv(BufferedReader reader)throws IOException{
        String readLine = null;
     	int line = 0;
     	List logicalNames = new LinkedList();
        while((readLine=reader.readLine())!=null){
            logicalNames.add(readLine);
            line++;
        }
        
        ListElement targetList = getTable().getElement();
        CommandsImpl cmd = new CommandsImpl((String)getValue(Action.NAME), getProgramManager(), getUndoManager());
        // Rows are appended from the list's current size, one position per line, so a 3-line text
        // on a 5-row list inserts at positions 5, 6 and 7.
        int pos = targetList.size();
        ListIterator it = logicalNames.listIterator();
        while(it.hasNext()){
            IElement refElm = findItem((String)it.next());
            // A name with no match gives null, which is passed unchanged to getUpdateAttributes.
            cmd.addCommand(new InsertUpdateCommand(pos++, targetList, getUpdateAttributeNames(), getUpdateAttributes(refElm)));
        }
        cmd.execute();
    }

    /**
     * Returns the first element of the data list whose logical name equals the given text exactly,
     * or null.
     */
    protected IElement findItem(String logicalName){
        if(logicalName==null){
            return null;
        }
        ListElement dataD = (ListElement)super.getRootElement().getChildAt(getDataListName());
        ListIterator it = dataD.listIterator();
        IElement elm = null;
        while(it.hasNext()){
            elm = (IElement)it.next();  
            if(logicalName.equals(elm.getLogicalName().getValue())){
                break;
            }
            // Reset after each miss so that a full scan without a match returns null rather than
            // the last element.
            elm = null;
        }
        return elm;
    }
}
