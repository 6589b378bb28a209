/*
 * Tree action that creates a process block from the shared input dialog and links it from the
 * selected node. The block goes to the end of the frame's PROCESSBLOCK list. A second entry, whose
 * ITEM refers to the block, is appended to a target list chosen by node type, or by the rule under
 * an execute timing. Both inserts run together in one command set.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.MyTreeNode;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertCommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertUpdateCommand;
import jp.ne.melrodex.wedge.tool12.common.element.ClientRule;
import jp.ne.melrodex.wedge.tool12.common.element.ExecuteTiming;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IOElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.LogicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.Memo;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;

public class CreateProcessBlock extends MyAction {

    public CreateProcessBlock() {
        // The displayed name comes from a resource key and is also used as the name of the command
        // set.
        putValue(Action.NAME, this.getResourceMessage("camc.structure.StructureTree.008"));
    }

    /**
     * @see jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.action.MyAction#canDo(MyTreeNode)
     */
    @Override
    public boolean canDo(MyTreeNode node) {
        if (node == null) {
            return false;
        }
        int type = node.getType();
        // Only these type codes enable the action; a null node never does.
        return type == 1 || type == 6 || type == 3
                || type == 11 || type == 13;
    }

    public void action(ActionEvent e) throws Exception {
        MyTreeNode node = (MyTreeNode) getTree().getSelectionPath().getLastPathComponent();
        int result = showInputDialog(WedgeMessage.getToolClientMessage("TCT0131"), node);
        if (result == JOptionPane.OK_OPTION) {
            CommandsImpl commands = new CommandsImpl((String) getValue(Action.NAME),
                    getProgramManager(), getProgramManager().getMainFrame().getUndoViewManager());

            LogicalName ln = AttributeBuilder.getInstance().createLogicalName(lnameField.getText());
            PhysicalName pn = AttributeBuilder.getInstance().createPhysicalName(pnameField.getText());
            Memo memo = AttributeBuilder.getInstance().createMemo(commentField.getText());
            ListElement parentList = (ListElement) getMainFrame().getFrame().getChildAt("PROCESSBLOCK");

            // Appends at index parentList.size(), the current end of the list, which is read
            // before anything runs.
            InsertUpdateCommand insertC = new InsertUpdateCommand(parentList.size(), parentList, new String[] {
                "LOGICAL_NAME", "PHYSICAL_NAME", "MEMO" }, new IAttribute[] { ln, pn, memo });
            commands.addCommand(insertC);
            // Starts as the block list itself. It stays so when an execute-timing node's main
            // element is not a ClientRule, and then the reference entry is also appended to
            // PROCESSBLOCK.
            ListElement list = parentList;
            if (node.getType() == 0) {
                list = getMainFrame().getListElement();
            } else if (node.getContainerElement() instanceof ExecuteTiming) {
                IElement mce = node.getMainElement();
                if (mce instanceof ClientRule) {
                    // Type 1 gives the rule's CHILD_IN list, and any other type gives its
                    // CHILD_OUT list.
                    list = getIOListElement(node.getType(), (ClientRule) mce);
                }
            } else {
                JOptionPane.showMessageDialog(getTree(), "実装中！");
                return;
            }
            // The new entry's ITEM is filled from insertC, so it links to the block that insertC
            // adds.
            commands.addCommand(new InsertUpdateCommand(list.size(), list, new String[] {}, new IAttribute[] {},
                    new String[] { IOElement.ITEM }, new InsertCommand[] { insertC }));

            commands.execute();
        }
    }

    /**
     * @param type
     * @param mce
     * @return ListElement
     */
    protected ListElement getIOListElement(int type, ClientRule mce) {
        // Any type other than 1, e.g. 3 or 6, maps to CHILD_OUT.
        return (ListElement) mce.getChildAt((type == 1) ? "CHILD_IN" : "CHILD_OUT");
    }
}
