/*
 * Draws each node of the structure tree. The default renderer first sets the label from the node,
 * and then the node's container element decides the icon and any text added to it. Root elements
 * get an icon chosen by status. Enabled execute timings show the icon of their target plus
 * user-error and parameter details. I/O elements show the icon of the item they refer to, and
 * lists show their child-class icon and size. Nodes flagged as errors are drawn in red.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.ExecuteTiming;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IOElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ProcessBlock;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ItemRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.NameMaster;

public class MyTreeRenderer extends DefaultTreeCellRenderer {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass returns this same renderer, already set up with the node's text, default
        // icon and selection colours, and the code below only adjusts it. Where no branch calls
        // setIcon, the default icon stays.
        JLabel result = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof MyTreeNode) {
            IElement ce = ((MyTreeNode) value).getContainerElement();
            // Only the first matching type in this chain applies, so an element of several of
            // these types gets just the earliest branch.
            if (ce instanceof IRootElement) {
                IRootElement rootElement = (IRootElement) ce;
                // Only statuses 2 and 3 change the icon; any other status keeps the default.
                if (rootElement.getStatus() == 2) {
                    setIcon(StaticImage.getInstance().getRepositoryReadImage());
                } else if (rootElement.getStatus() == 3) {
                    setIcon(StaticImage.getInstance().getUpdateImage());
                }
            } else if (ce instanceof ExecuteTiming) {
                Object value1 = ((ExecuteTiming) ce).getAttribute("ENABLE").getValue();
                // A missing ENABLE value or "0" leaves the label as the superclass drew it; any
                // other value counts as enabled.
                if (value1 != null && !value1.equals("0")) {
                    ReferenceAttribute executable = (ReferenceAttribute) ((ExecuteTiming) ce).getAttribute("EXECUTABLE");
                    if (executable != null && executable.getValue() != null) {
                        ImageIcon icon = StaticImage.getElementIcon(executable.getValue().getClass());
                        String text = result.getText();
                        SimpleAttribute user = (SimpleAttribute) ce.getAttribute("USER_ERROR");
                        // For example, text "Check" with USER_ERROR "1" and PARAM "abc" becomes
                        // "Check user-error=<name looked up for 1 under CLIENT_USER_ERROR>
                        // parameter=abc". Null or empty values add nothing.
                        if (user != null && user.getValue() != null && user.getValue().length() > 0) {
                            text += " user-error=" + NameMaster.getInstance().getNameByValue("CLIENT_USER_ERROR", user.getValue());
                        }
                        SimpleAttribute pm = (SimpleAttribute) ce.getAttribute("PARAM");
                        if (pm != null && pm.getValue() != null && pm.getValue().length() > 0) {
                            text += " parameter=" + pm.getValue();
                        }
                        result.setText(text);
                        if (icon != null) {
                            setIcon(icon);
                        }
                    }
                }
            } else if (ce instanceof IOElement) {
                // The icon follows the class of the element that the ITEM reference points to, not
                // the class of the I/O element itself.
                IElement element = ((ItemRef) ce.getAttribute(IOElement.ITEM)).getValue();
                if (element != null) {
                    ImageIcon icon = StaticImage.getElementIcon(element.getClass());
                    if (icon != null) {
                        setIcon(icon);
                    }
                }
            } else if (ce instanceof ProcessBlock) {
                // Shows the number of entries in the block's CHILD_AFTERS list, e.g. "Block(3)".
                result.setText(result.getText() + "(" + ((ListElement) ((ProcessBlock) ce).getChildAt("CHILD_AFTERS")).size() + ")");
            } else if (ce instanceof ListElement) {
                ImageIcon icon = StaticImage.getElementIcon(((ListElement) ce).getChildClass());
                if (icon != null) {
                    setIcon(icon);
                }
                // A list with five entries shows as "Name(5)".
                result.setText(result.getText() + "(" + ((ListElement) ce).size() + ")");
            }
            // This overrides the foreground the superclass picked, including the selected-text
            // colour, so error nodes stay red even when selected.
            if (((MyTreeNode) value).isError()) {
                result.setForeground(Color.red);
            } else {
                result.setForeground(Color.black);
            }
        }
        return result;
    }
}
