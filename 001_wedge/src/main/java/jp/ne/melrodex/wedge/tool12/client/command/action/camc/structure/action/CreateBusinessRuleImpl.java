/*
 * Tree action that creates a business rule from the names and memo typed into the shared input
 * dialog and links it under the selected node. The new rule is appended to the frame's RULES list.
 * Its base class is found by id, or built from the subclass's id and names if none is found. A
 * second entry, pointing at the rule through EXECUTABLE, is appended to a target list. Both
 * inserts go into one command set, which runs only after the dialog is confirmed.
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
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IOElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ProcessBlock;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ClientBaseRuleRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.LogicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.Memo;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.external.BusinessRule;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;

public abstract class CreateBusinessRuleImpl extends MyAction {

    public CreateBusinessRuleImpl() {
    }

    /**
     * @see jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.action.MyAction#canDo(MyTreeNode)
     */
    @Override
    public boolean canDo(MyTreeNode node) {
        if (node == null) {
            return false;
        }
        // The accepted type codes are fixed here; any other code, or a null node, disables the
        // action.
        int type = node.getType();
        return type == 0 || type == 7 || type == 4
                || type == 5 || type == 12
                || type == 14 || type == 9
                || type == 2;
    }

    public void action(ActionEvent e) throws Exception {
        // Assumes a path is selected. The last component is the node the rule is attached under,
        // and it also keys the remembered dialog values.
        MyTreeNode node = (MyTreeNode) getTree().getSelectionPath().getLastPathComponent();
        int result = showInputDialog(WedgeMessage.getToolClientMessage("TCT0131"), node);
        if (result == JOptionPane.OK_OPTION) {
            // The command set is named after this action and given the undo view manager. Nothing
            // changes until execute is called at the end.
            CommandsImpl commands = new CommandsImpl((String) getValue(Action.NAME),
                    getProgramManager(), getProgramManager().getMainFrame().getUndoViewManager());

            LogicalName ln = AttributeBuilder.getInstance().createLogicalName(lnameField.getText());
            PhysicalName pn = AttributeBuilder.getInstance().createPhysicalName(pnameField.getText());
            Memo memo = AttributeBuilder.getInstance().createMemo(commentField.getText());
            ListElement parentList = (ListElement) getMainFrame().getFrame().getChildAt("RULES");
            ClientBaseRuleRef baseRule = (ClientBaseRuleRef) AttributeBuilder.getInstance().createAttribute(
                    ClientBaseRuleRef.class, this.getBaseClass());

            // Index parentList.size() appends the rule after the current last entry, e.g. position
            // 4 in a list of four. The size is read now, before any command runs.
            InsertUpdateCommand insertC = new InsertUpdateCommand(parentList.size(), parentList, new String[] {
                "LOGICAL_NAME", "PHYSICAL_NAME", "MEMO", "BASECLASS" }, new IAttribute[] { ln, pn, memo, baseRule });
            commands.addCommand(insertC);

            ListElement list;
            // Type 0 targets the frame's own list. Under an I/O container, the rule goes into the
            // main element's CHILD_AFTERS list.
            if (node.getType() == 0) {
                list = getMainFrame().getListElement();
            } else if (node.getContainerElement() instanceof IOElement) {
                if (node.getMainElement() instanceof ProcessBlock) {
                    list = (ListElement) ((ProcessBlock) node.getMainElement()).getChildAt("CHILD_AFTERS");
                } else {
                    list = (ListElement) node.getMainElement().getChildAt("CHILD_AFTERS");
                }
            } else {
                JOptionPane.showMessageDialog(getTree(), "実装中！");
                return;
            }
            // This entry has no attributes of its own, and its EXECUTABLE slot is filled from
            // insertC. It must therefore be added after insertC and run in the same set.
            commands
                    .addCommand(new InsertUpdateCommand(list.size(), list, new String[] {}, new IAttribute[] {},
                            new String[] { "EXECUTABLE" }, new InsertCommand[] { insertC }));

            commands.execute();
        }
    }

    /**
     * @return BusinessRule
     */
    protected BusinessRule getBaseClass() {
        // The base rule is looked up by id first, and a new one is built only when none is found.
        // That new rule is not stored in Omc here, so a later call builds another.
        String id = getBaseClassId();
        BusinessRule rule = (BusinessRule) Omc.getInstance().get(id);
        if (rule == null) {
            rule = (BusinessRule) ElementBuilder.getInstance().createElement(BusinessRule.class);
            rule.getId().setValue(id);
            rule.getLogicalName().setValue(getBaseClassLname());
            rule.getPhysicalName().setValue(getBaseClassPname());
        }
        return rule;
    }

    /**
     * @return id
     */
    protected abstract String getBaseClassId();

    /**
     * @return logical name
     */
    protected abstract String getBaseClassLname();

    /**
     * @return physical name
     */
    protected abstract String getBaseClassPname();
}
