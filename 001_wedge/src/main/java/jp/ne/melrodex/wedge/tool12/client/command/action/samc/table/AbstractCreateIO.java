/*
 * Replaces the IO rows of each selected table element with rows the user maps in a modal dialog,
 * with one input and one output table per related external element. action fills the two selection
 * fields, and the IOMappingDialog constructor reads them to build mapping lists through the
 * subclass hooks. OK in the dialog validates every list before it closes. After OK, action queues
 * deletes of every existing CHILD_IN and CHILD_OUT child, then queues new IO rows and any new data
 * rows through createSamcDmcIo and createElementIO, and executes them all as one command.
 * MyDetailTable and MyCellRenderer decide which mapping cells can be edited and grey out the
 * others.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractTableAction;
import jp.ne.melrodex.wedge.tool12.client.command.impl.DeleteCommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertCommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertUpdateCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.AbstractReferenceAttributeEditor;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.renderer.DetailTableRenderer;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyCollecter;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElementForDialog;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.ServerIOElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerIOMapping;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.DataDRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.external.DataD;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalIO;
import jp.ne.melrodex.wedge.tool12.common.external.Dmc;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

public abstract class AbstractCreateIO extends AbstractTableAction<DetailTable>{
    /**
     * Enabled only when the base action allows it and at least one row is selected; the subclass
     * then judges the selected elements through _canDo.
     */
    public boolean canDo(){
        if(super.canDo()) {
        	if(getTable().getSelectedRowCount()<=0) {
        		return false;
        	}
        	return _canDo(getTable().getSelectedElements());
        }
    	return false;
    }	
    /**
     * Selected table elements and their matching external elements, paired by index; the
     * IOMappingDialog constructor reads both, and action sets both back to null when it ends.
     */
    protected IElement[] seletedElements = null; 
    protected List selectedExternalList = null;
    /**
     * Lets a caller preset the selection before action; action reads the table only when either
     * field is still null, so both setters must be called for a preset to be used.
     */
    public final void setSelectedElements(IElement[] seletedElements){
        this.seletedElements = seletedElements;
    }
    public final void setSelectedExternalList(List selectedExternalList){
        this.selectedExternalList = selectedExternalList;
    }
    /**
     * Subclass hooks; the list from getSelectedExternalElementList must follow the order of the
     * selected elements, because the dialog pairs entry i of each.
     */
    protected abstract boolean _canDo(IElement[] seletedElements);
    protected abstract List getSelectedExternalElementList(IElement[] selected);
    /**
     * Adds to ioMappingList the ServerIOMapping rows for the external IO at position logicalPos of
     * external ioPos; logicalNameList is the selected element's current CHILD_IN or CHILD_OUT
     * list.
     */
    protected abstract void createIOMapping(int ioPos, int logicalPos, ExternalIO ext, ListElement ioMappingList, List logicalNameList);
    protected abstract List getExternalIn(IExternalElement element);
    protected abstract List getExternalOut(IExternalElement element);
    /**
     * The data list that new data rows are appended to, and the editor and reference class used
     * for rows that point at existing data.
     */
    protected abstract ListElement getDataListElement();
    protected abstract AbstractReferenceAttributeEditor createDataRefEditor(IRootElement element);
    protected abstract Class getDataRefClass();
    protected abstract String getExternalTitle(IExternalElement element);
    /**
     * Runs the dialog and, only when it was closed with OK, rebuilds the IO of the selected
     * elements in one command recorded with the card's undo manager.
     */
    public void action(ActionEvent e) throws Exception {
        if(selectedExternalList==null || seletedElements == null){
            seletedElements = getTable().getSelectedElements();
            selectedExternalList = getSelectedExternalElementList(seletedElements);
        }
        IOMappingDialog dlg = new IOMappingDialog(getProgramManager().getMainFrame());
        dlg.setVisible(true);
        // The dialog uses this constant as its OK flag; cancel, Escape or closing the window leave
        // DISPOSE_ON_CLOSE in place, so no command is built.
        if(dlg.getCloseOperation()==JDialog.DO_NOTHING_ON_CLOSE){
            CommandsImpl cmd = new CommandsImpl((String)this.getValue("Name"), this.getProgramManager(), this.getCard().getUndoManager());
            // Stops at the shorter of the selection and the dialog's external count.
            for(int loop=0;loop<seletedElements.length && loop<dlg.externalCount;loop++){
                // Every existing input and output child is queued for deletion before
                // createSamcDmcIo queues the replacement rows for the same element.
                ListElement samcIn = (ListElement)seletedElements[loop].getChildAt("CHILD_IN");
                ListIterator itIn = samcIn.listIterator();
                while(itIn.hasNext()){
                    cmd.addCommand(new DeleteCommand(samcIn, (IElement)itIn.next()));
                }
                ListElement samcOut = (ListElement)seletedElements[loop].getChildAt("CHILD_OUT");
                ListIterator itOut = samcOut.listIterator();
                while(itOut.hasNext()){
                    cmd.addCommand(new DeleteCommand(samcOut, (IElement)itOut.next()));
                }
                dlg.createSamcDmcIo(seletedElements[loop], loop, cmd);
            }
            // The deletes and inserts queued above run together here as one command.
            cmd.execute();
        }
        // Cleared so the next action reads the table selection again, unless the setters are
        // called first.
        selectedExternalList = null;
        seletedElements = null;
    }
    /**
     * Modal dialog holding an input table and an output table of ServerIOMapping rows for each
     * external element; its arrays are indexed by the external's position in selectedExternalList,
     * which is also the index of the paired selected element.
     */
    public class IOMappingDialog extends JDialog{
        private DetailTable inTables[] = null;
        private DetailTable outTables[] = null;
        private ListElementForDialog inLists[] = null;
        private ListElementForDialog outLists[] = null;
        private String externalNames[] = null;;
        private int externalCount = 0;
        // DO_NOTHING_ON_CLOSE after OK, DISPOSE_ON_CLOSE after cancel
        private int closeOperation = JDialog.DISPOSE_ON_CLOSE;
        public int getCloseOperation(){
            return closeOperation;
        }
        
        /**
         * Queues the inserts for one selected element from the lists at index externalpos. dataPos
         * starts at the data list's size and is carried from the input rows into the output rows,
         * so new data rows are appended in order. For example, with 10 data rows, two new-data
         * input rows and one new-data output row get data positions 10, 11 and 12, while their IO
         * rows go to input positions 0 and 1 and output position 0.
         */
        public void createSamcDmcIo(IElement samcElm, int externalpos, CommandsImpl cmd){
        		ListElement dataListElement = AbstractCreateIO.this.getDataListElement();
            int dataPos = dataListElement.size();
            ListIterator it  = inLists[externalpos].listIterator();
            ListElement serverIn = (ListElement)samcElm.getChildAt("CHILD_IN");
            int serverInPos = 0;
            while(it.hasNext()){
                ServerIOMapping elm = (ServerIOMapping)it.next();
                dataPos = createElementIO(serverIn, dataListElement, cmd, serverInPos++, dataPos, elm);
            }
            
            it  = outLists[externalpos].listIterator();
            ListElement serverOut = (ListElement)samcElm.getChildAt("CHILD_OUT");
            int serverOutPos = 0;
            while(it.hasNext()){
                ServerIOMapping elm = (ServerIOMapping)it.next();
                dataPos = createElementIO(serverOut, dataListElement, cmd, serverOutPos++, dataPos, elm);
            }
        }
        
		/**
		 * Reads the outer selectedExternalList and seletedElements, so both must be set before
		 * construction; seletedElements is indexed up to externalCount - 1 and needs at least that
		 * many entries.
		 */
		public IOMappingDialog(Frame frame) {
			super(frame);
            getContentPane().setLayout(new BorderLayout());
            setModal(true);
            setTitle((String)AbstractCreateIO.this.getValue("Name"));
            setSize(550,400);
            
            externalCount = selectedExternalList.size();
            inTables = new DetailTable[externalCount];
            outTables = new DetailTable[externalCount];
            inLists = new ListElementForDialog[externalCount];
            outLists = new ListElementForDialog[externalCount];
            externalNames = new String[externalCount];
            for(int loop=0;loop<externalCount;loop++){
                IExternalElement dmc = (IExternalElement)selectedExternalList.get(loop);
                externalNames[loop] = getExternalTitle(dmc);
                // Each in and out list starts empty and receives rows from createIOMapping in the
                // order of the external's IO list, with pos counting from 0 separately for input
                // and output.
                ListElement samcInList = ((ListElement)seletedElements[loop].getChildAt("CHILD_IN"));
                List in = getExternalIn(dmc);
                List out = getExternalOut(dmc);
                int pos = 0;
                
                inLists[loop] = new ListElementForDialog();
                inLists[loop].setChildClass(ServerIOMapping.class);
                
                ListIterator it = in.listIterator();
                while(it.hasNext()){
                    ExternalIO external = (ExternalIO)it.next();
                    createIOMapping(loop, pos, external, inLists[loop], samcInList);
                    pos++;
                }
                outLists[loop] = new ListElementForDialog();
                outLists[loop].setChildClass(ServerIOMapping.class);
                
                pos = 0;
                it = out.listIterator();
                // From here the variable holds the element's CHILD_OUT list, which is used for the
                // output rows.
                samcInList = (ListElement)seletedElements[loop].getChildAt("CHILD_OUT");
                while(it.hasNext()){
                    ExternalIO external = (ExternalIO)it.next();
                    createIOMapping(loop, pos, external, outLists[loop], samcInList);
                    pos++;
                }
            }
            try{
                createTables();                
            }catch(InstantiationException e1){
                new ToolException("",e1);
            }catch(IllegalAccessException e2){
                new ToolException("",e2);
            }
            
            JTabbedPane tab = null;
            // A single external puts its split pane straight into the centre; more than one gets
            // one tab per external, titled by getExternalTitle.
            if(externalCount==1){
                tab = null;
            }else{
                tab = new JTabbedPane();
                getContentPane().add(tab, "Center");
            }
            for(int loop=0;loop<externalCount;loop++){
                JPanel thisPanel = new JPanel();
                final JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                JScrollPane tp1 = new JScrollPane();
                tp1.getViewport().add(inTables[loop]);
                split.setLeftComponent(tp1);
                JScrollPane tp2 = new JScrollPane();
                tp2.getViewport().add(outTables[loop]);
                split.setRightComponent(tp2);
                thisPanel.add(split);

                // setDividerLocation(double) takes effect only once the split pane has a size, so
                // the half split is deferred until after the current event has finished.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        split.setDividerLocation(0.5);
                    }
                });
                if(tab==null){
                    getContentPane().add(split, "Center");
                }else{
                    tab.add(split, externalNames[loop]);
                }
            }
            JButton okButton = new JButton("OK");
            okButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Ends any cell edit in progress so the typed value reaches its mapping row
                    // before listOk checks it.
                    if(inTables!=null){
                        int size = inTables.length;
                        for(int loop=0;loop<size;loop++){
                            inTables[loop].editingStopped(null);
                        }
                    }
                    if(outTables!=null){
                        int size = outTables.length;
                        for(int loop=0;loop<size;loop++){
                            outTables[loop].editingStopped(null);
                        }
                    }
                    // Stops at the first invalid list and leaves the dialog open; listOk has
                    // already shown the error.
                    for(int loop=0;loop<externalCount;loop++){
                        if(!listOk(inLists[loop].listIterator())){
                            return;
                        }
                        if(!listOk(outLists[loop].listIterator())){
                            return;
                        }
                    }
                    // DO_NOTHING_ON_CLOSE marks OK for action, and dispose ends the modal
                    // setVisible call.
                    closeOperation = JDialog.DO_NOTHING_ON_CLOSE;
                    dispose();
                }
            });
            getRootPane().setDefaultButton(okButton);
            
            JButton cancelButton = new JButton("CANCEL");
            cancelButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    closeOperation = JDialog.DISPOSE_ON_CLOSE;
                    dispose();
                }
            });
            // Escape anywhere in the dialog presses the cancel button
            InputMap map = 
                SwingUtilities.getUIInputMap(cancelButton, 
                                             JComponent.WHEN_IN_FOCUSED_WINDOW);
            // When the button has no window-level UI input map yet, one is created and installed
            // so the Escape bindings below have a map to go into.
            if (map == null) {
                map = new ComponentInputMapUIResource(cancelButton);
                SwingUtilities.replaceUIInputMap(cancelButton, 
                                                 JComponent.WHEN_IN_FOCUSED_WINDOW, 
                                                 map);
            }
            if (map != null) {                                  
                // Both press and release are bound, because the button's pressed action only arms
                // it and the released action fires the click.
                map.put(KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0, false), "pressed");
                map.put(KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0, true), "released");
            }
            JPanel southPanel = new JPanel();
            southPanel.add(okButton);
            southPanel.add(cancelButton);
            getContentPane().add(southPanel, "South");
        }
        
        /**
         * Checks every row of one mapping list and returns false at the first incomplete row after
         * showing an error. Rows of type 1 need a non-empty physical name, logical name and item
         * type; any other type needs an ITEMREF value. For example, a type 0 row with no ITEMREF
         * fails even when its names are filled.
         */
        private final boolean listOk(ListIterator itL){
            boolean result = true;
            while(itL.hasNext()){
                ServerIOMapping elm = (ServerIOMapping)itL.next();
                if(((SimpleAttribute)elm.getAttribute("IOMAPPING_TYPE")).getValue().equals("1")){
                    String physicalName = ((SimpleAttribute)elm.getAttribute("PHYSICAL_NAME")).getValue();
                    String logicalName = ((SimpleAttribute)elm.getAttribute("LOGICAL_NAME")).getValue();
                    String itemType = ((SimpleAttribute)elm.getAttribute("ITEMTYPE")).getValue();
                    if(physicalName==null||
                       physicalName.length()==0||
                       logicalName==null||
                       logicalName.length()==0||
                       itemType==null||
                       itemType.length()==0){
                        JOptionPane.showMessageDialog(this, 
                                                      getResourceMessage("samc.table.CreateDcIo.004"), 
                                                      getResourceMessage("TCT0011"), 
                                                      JOptionPane.ERROR_MESSAGE);
                        result = false;
                        break;
                    }
                }else{
                    if(((ReferenceAttribute)elm.getAttribute("ITEMREF")).getValue()==null){
                        JOptionPane.showMessageDialog(this, 
                                getResourceMessage("samc.table.CreateDcIo.005"), 
                                getResourceMessage("TCT0011"), 
                                JOptionPane.ERROR_MESSAGE);
                        result = false;
                        break;
                    }
                }
            }
            return result;
        }
        
        /**
         * Builds an input and an output MyDetailTable for each external, each bound to its dialog
         * list with the dialog view policy for ServerIOMapping, so edits in a table change the
         * list that action later reads.
         */
        public void createTables()throws InstantiationException, IllegalAccessException{
            for(int loop=0;loop<externalCount;loop++){
                inTables[loop] = new MyDetailTable();
                inTables[loop].setViewPolicy((ViewPolicyListElement)ViewPolicyCollecter.getViewPolicy("DIALOG.LIST.common.element.ServerIOMapping"));
                inTables[loop].setElement(inLists[loop]);
                inTables[loop].setProgramManager(AbstractCreateIO.this.getProgramManager());
                
                outTables[loop] = new MyDetailTable();
                outTables[loop].setViewPolicy((ViewPolicyListElement)ViewPolicyCollecter.getViewPolicy("DIALOG.LIST.common.element.ServerIOMapping"));
                outTables[loop].setElement(outLists[loop]);
                outTables[loop].setProgramManager(AbstractCreateIO.this.getProgramManager());
            }
        }
        /**
         * Disposes every table that was built and drops the references held in all the dialog's
         * arrays.
         */
        public void terminate(){
            if(inTables!=null){
                for(int loop=0;loop<externalCount;loop++){
                    if(inTables[loop]!=null){
                        inTables[loop].dispose();
                    }
                    inTables[loop] = null;
                }
                inTables = null;
            }
            if(outTables!=null){
                for(int loop=0;loop<externalCount;loop++){
                    if(outTables[loop]!=null){
                        outTables[loop].dispose();
                    }
                    outTables[loop] = null;
                }
                outTables = null;
            }
            if(inLists!=null){
                for(int loop=0;loop<externalCount;loop++){
                    inLists[loop] = null;
                }
                inLists = null;
            }
            if(outLists!=null){
                for(int loop=0;loop<externalCount;loop++){
                    outLists[loop] = null;
                }
                outLists = null;
            }
            if(externalNames!=null){
                for(int loop=0;loop<externalCount;loop++){
                    externalNames[loop] = null;
                }
                externalNames = null;
            }
        }
    }
    
    /**
     * Mapping table whose editable cells depend on each row's IOMAPPING_TYPE; column 0 keeps the
     * inherited renderer, and every other column is drawn by one shared MyCellRenderer.
     */
    public class MyDetailTable extends DetailTable{
        private MyCellRenderer renderer = null;
        public MyDetailTable(){
            super();
            renderer = new MyCellRenderer();
        }
        
        /**
         * Column 0 is never editable, column 1 always is, and columns 6 and up never are; columns
         * 2 to 4 are editable only when the row's type is not 0, and column 5 only when it is 0.
         * For example, a type 0 row allows edits in columns 1 and 5, and a type 1 row in columns 1
         * to 4.
         */
        public boolean isCellEditable(int rowIndex, int vColIndex) {
            if (vColIndex==0) {
                return false;
            }else if(vColIndex==1){
                return true;
            }else if(vColIndex>=6){
                return false;
            }
            boolean isExec = false;
            IElement elm = getElement().get(rowIndex);
            {
                SimpleAttribute command = (SimpleAttribute)elm.getAttribute("IOMAPPING_TYPE");
                isExec = !command.getValue().equals("0");
            }
            if(vColIndex<=4){
                return isExec;
            }
            return !isExec;
        }
        
        /**
         * Column 5 gets a new reference editor on each call, built by the subclass from the card's
         * root element and bound to this table.
         */
        public TableCellEditor getCellEditor(int row, int col) {
            if(col==5){
                AbstractReferenceAttributeEditor editor = createDataRefEditor(AbstractCreateIO.this.getCard().getRootElement());
                editor.setProgramManager(getProgramManager());
                editor.setTable(this);
                return editor;
            }
            return super.getCellEditor(row,col);
        }

        public TableCellRenderer getCellRenderer(int row, int col) {
            if(col==0){
                return super.getCellRenderer(row, col);
            }
            return renderer;
        }
    }
    
    /**
     * Colours each cell by whether the table reports it as editable. Non-editable cells are light
     * grey whether selected or not; editable cells use the selection background when selected and
     * white otherwise.
     */
    public class MyCellRenderer extends DetailTableRenderer{
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
            // Asks the table, so the colouring follows MyDetailTable's editability rules for the
            // same cell.
            boolean isExec = table.isCellEditable(row, column);
            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                if(isExec){
                    super.setBackground(table.getSelectionBackground());
                }else{
                    super.setBackground(Color.lightGray);
                }
            } else {
                super.setForeground((unselectedForeground != null) ? unselectedForeground
                        : table.getForeground());
                if(isExec){
                    super.setBackground(Color.white);
                }else{
                    super.setBackground(Color.lightGray);
                }
            }
            return this;
        }
    }

    /**
     * Queues the commands for one mapping row and returns the next data position. A type 1 row
     * inserts a new data row into dataDList at dataPos, then an IO row at samcInPos whose data
     * field is tied to that data insert. Any other row only inserts an IO row that refers to the
     * existing ITEMREF element, and dataPos is returned unchanged.
     */
    protected final int createElementIO(ListElement samcInList, ListElement dataDList, CommandsImpl cmd, int samcInPos, int dataPos, ServerIOMapping mappingElement){
        boolean isExec = false;
        {
            SimpleAttribute command = (SimpleAttribute)mappingElement.getAttribute("IOMAPPING_TYPE");
            isExec = command.getValue().equals("1");
        }
        IElement dataD = ((ReferenceAttribute)mappingElement.getAttribute("ITEMREF")).getValue();
        if(isExec) {
            
            IAttribute logicalName = mappingElement.getAttribute("LOGICAL_NAME").clone();
            IAttribute physicalName = mappingElement.getAttribute("PHYSICAL_NAME").clone();
            IAttribute itemTypeAttribute = mappingElement.getAttribute("ITEMTYPE").clone();
	        SimpleAttribute dataDIdAttr = (SimpleAttribute)mappingElement.getAttribute("DATA_D_ID");
	        String dataDId = dataDIdAttr.getValue();
	        
			// The DataD is looked up in the shared Dmc registry by DATA_D_ID. When it is missing
			// and the id is non-empty, a DataD with the row's names and that id is built and added
			// to the registry right away, outside cmd. With an empty id, refDataD stays null and
			// the reference is created from null.
			DataD refDataD = (DataD)Dmc.getInstance().get(dataDId);
	        if(refDataD==null&&dataDId!=null&&dataDId.length()>0){
	            refDataD = (DataD)ElementBuilder.getInstance().createElement(DataD.class);
	            refDataD.addAttributeAndTerminateOld(
	                    "LOGICAL_NAME", 
	                    AttributeBuilder.getInstance().createLogicalName(
	                            ((SimpleAttribute)mappingElement.getAttribute("LOGICAL_NAME")).getValue()));
	            refDataD.addAttributeAndTerminateOld(
	                    "PHYSICAL_NAME", 
	                    AttributeBuilder.getInstance().createPhysicalName(
	                            ((SimpleAttribute)mappingElement.getAttribute("PHYSICAL_NAME")).getValue()));
	            refDataD.getId().setValue(((SimpleAttribute)mappingElement.getAttribute("DATA_D_ID")).getValue());
	            Dmc.getInstance().add(refDataD);
	        }
			DataDRef ref = (DataDRef)AttributeBuilder.getInstance().createAttribute(DataDRef.class, refDataD);
			// a call's IO row carries the called data's DATA_TYPE, which the new data takes (a batch's data need one)
			IAttribute dataType = mappingElement.getAttribute("DATA_TYPE");
			// Arrays.copyOf with 4 drops both the DATA_TYPE name and its value, so a row without
			// that attribute sets only the first four fields of the new data row.
			int keys = dataType == null ? 4 : 5;
            InsertUpdateCommand dataDInput = 
                new InsertUpdateCommand(
                        dataPos++,
                        dataDList,
                        Arrays.copyOf(new String[] {
                                "LOGICAL_NAME",
                                "PHYSICAL_NAME",
                                ServerData.ITEMTYPE,
                                ServerData.DATA_D,
                                "DATA_TYPE"
                        }, keys),
                        Arrays.copyOf(new IAttribute[]{
                                logicalName,
                                physicalName,
                                itemTypeAttribute,
                                ref,
                                dataType == null ? null : dataType.clone()
                        }, keys));
            cmd.addCommand(dataDInput);
            // The IO row sets no attributes directly; its getDataFieldNameOfIOElement field is
            // tied to dataDInput, the data insert queued just before it.
            cmd.addCommand(
                    new InsertUpdateCommand(
                            samcInPos,
                            samcInList,
                            new String[] {},
                            new IAttribute[]{},
                            new String[] {getDataFieldNameOfIOElement()},
                            new InsertCommand[]{dataDInput}));
        }else{
            // For existing data, the subclass reference class wraps the ITEMREF element, which
            // listOk has already required to be non-null.
            ReferenceAttribute att  = (ReferenceAttribute)AttributeBuilder.getInstance().createAttribute(getDataRefClass(), dataD);
            cmd.addCommand(new InsertUpdateCommand(samcInPos, samcInList, new String[] {getDataFieldNameOfIOElement()}, new IAttribute[]{att}));
        }
        return dataPos;
    }
    
    /**
     * Name of the IO element field that holds the data reference; subclasses may override it to
     * target another field.
     */
    public String getDataFieldNameOfIOElement(){
        return ServerIOElement.SERVERDATA;
    }
}
