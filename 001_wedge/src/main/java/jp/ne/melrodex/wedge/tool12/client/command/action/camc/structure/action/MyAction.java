/*
 * Base for the structure tree's create actions. It holds the tree and frame the actions work on,
 * shows a shared dialog for the logical name, physical name and comment, and remembers what was
 * entered for each node. Subclasses decide through canDo(MyTreeNode) whether they apply to a node,
 * and read the three text fields after showInputDialog returns OK. actionPerformed forwards to
 * action and logs any exception instead of passing it on. The tree and frame must be set before an
 * action runs, since the dialog and the subclasses use them.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.action;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.LineBorder;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.MyFrame;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.MyTreeNode;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

public abstract class MyAction extends AbstractFrameAction {

    /**
     * Parent component for the dialog; subclasses also read the current selection from it.
     */
    private JTree tree = null;
    private MyFrame mainFrame = null;

    
    /**
     * コンストラクタ
     */
    public MyAction() {
    }

    /**
     * MyFrameを取得します。
     *
     * @return MyFrame
     */
    public MyFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * MyFrameを設定します。
     *
     * @param mainFrame
     *            MyFrame
     */
    public void setMainFrame(MyFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    /**
     * JTreeを取得します。
     *
     * @return JTree
     */
    public JTree getTree() {
        return tree;
    }

    /**
     * JTreeを設定します。
     *
     * @param tree JTree
     */
    public void setTree(JTree tree) {
        this.tree = tree;
    }

    /**
     * @see jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction#canDo()
     */
    @Override
    public boolean canDo() {
        // Always true; the per-node check is done by canDo(MyTreeNode).
        return true;
    }

    /**
     * @param node MyNode
     * @return can do
     */
    public abstract boolean canDo(MyTreeNode node);

    /**
     * @see javax.swing.AbstractAction#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Any exception, including one thrown while commands run, is logged at SEVERE and not
            // rethrown, so no error dialog is shown from here.
            action(e);
        } catch (Exception ex) {
            Log.log(Level.SEVERE, ex);
        }
    }

    /**
     * 入力ダイアログを表示します。
     *
     * @param title title
     * @param node MyNode
     * @return result
     */
    protected int showInputDialog(String title, MyTreeNode node) {
        // A new panel is built each time, but it reuses the same three field instances. The fields
        // therefore keep their last text unless the node has remembered values.
        inputPanel = makeInputPanel(node);
        int result = JOptionPane.showConfirmDialog(tree, inputPanel, WedgeMessage.getToolClientMessage("TCT0131"),
                JOptionPane.OK_CANCEL_OPTION);
        // Values are remembered only on OK; cancelling leaves both the maps and the fields'
        // current text as they are.
        if (result == JOptionPane.OK_OPTION) {
            lastLnames.put(node, lnameField.getText());
            lastPnames.put(node, pnameField.getText());
            lastComments.put(node, commentField.getText());
        }
        return result;
    }

    /*
     * 入力フィールド群
     */
    protected JTextField lnameField = new JTextField();
    protected JTextField pnameField = new JTextField();
    protected JTextField commentField = new JTextField();
    protected JPanel inputPanel = null;

    /**
     * Keyed by the node the dialog was opened for. Entries are only added or replaced here, never
     * removed, and the three maps are always written together.
     */
    protected Map<MyTreeNode, String> lastLnames = new LinkedHashMap<MyTreeNode, String>();
    protected Map<MyTreeNode, String> lastPnames = new LinkedHashMap<MyTreeNode, String>();
    protected Map<MyTreeNode, String> lastComments = new LinkedHashMap<MyTreeNode, String>();

    /**
     * 入力項目パネルを作成します。
     *
     * @param parentNode MyTreeNode
     * @return JPanel
     */
    private JPanel makeInputPanel(final MyTreeNode parentNode) {
        GridBagConstraints grid = new GridBagConstraints();
        GridBagLayout manager = new GridBagLayout();
        JPanel panel = null;

        try {
            panel = new JPanel(manager);
            // Only the logical-name map is checked, which relies on showInputDialog filling all
            // three maps together.
            if (lastLnames.get(parentNode) != null) {
                lnameField.setText(lastLnames.get(parentNode));
                pnameField.setText(lastPnames.get(parentNode));
                commentField.setText(lastComments.get(parentNode));
            }
            panel.setBorder(new LineBorder(Color.lightGray));
            grid.insets = new Insets(2, 2, 2, 2);
            grid.fill = GridBagConstraints.HORIZONTAL;

            int row = 0;

            addRowToInputPanel(panel, WedgeMessage.getToolClientMessage("TCL0002"), lnameField, row++, grid);
            addRowToInputPanel(panel, WedgeMessage.getToolClientMessage("TCL0001"), pnameField, row++, grid);
            addRowToInputPanel(panel, WedgeMessage.getToolClientMessage("TCL0009"), commentField, row++, grid);

            IElement pme = parentNode.getMainElement();
            // The copy button appears only when the main element or the container element has a
            // physical name.
            if ((pme != null && pme.getPhysicalName() != null)
                    || (parentNode.getContainerElement() != null && parentNode.getContainerElement().getPhysicalName() != null)) {
                JButton button = new JButton();
                addRowToInputPanel(panel, null, button, row++, grid);
                button.setMnemonic('C');
                button.setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Prefers the main element, and falls back to the container when the main
                        // element lacks a physical name.
                        IElement element = parentNode.getMainElement();
                        if (element == null || element.getPhysicalName() == null) {
                            element = parentNode.getContainerElement();
                        }
                        // This checks only the logical name; the element chosen above has a physical
                        // name, since the button is shown only when one of them does.
                        if (element == null || element.getLogicalName() == null) {
                            return;
                        }
                        String ln = element.getLogicalName().getValue();
                        String pn = element.getPhysicalName().getValue();
                        lnameField.setText(ln);
                        pnameField.setText(pn);
                    }
                });
                // Set after setAction, because setAction reconfigures the button from an action
                // that has no name.
                button.setText("Copy parent name.");
            }
            grid.gridx = 2;
            grid.gridy = row++;
            // A 300-pixel strut in the field column gives the text fields a minimum width.
            panel.add(Box.createHorizontalStrut(300), grid);

            panel.doLayout();
        } finally {
            grid = null;
            manager = null;
        }
        return panel;
    }

    /**
     * @param panel
     * @param bundleLabel
     * @param component
     * @param row
     * @param grid
     */
    private void addRowToInputPanel(JPanel panel, String bundleLabel, JComponent component, int row,
            GridBagConstraints grid) {
        // The shared constraints are changed and reused for every row. GridBagLayout copies them
        // on add, so earlier rows are not affected.
        grid.gridy = row;
        // A null label leaves column 1 empty, as for the copy button.
        if (bundleLabel != null) {
            JLabel label = new JLabel(bundleLabel);
            grid.gridx = 1;
            grid.weightx = 0;
            panel.add(label, grid);
        }
        if (component != null) {
            grid.gridx = 2;
            // Column 2 takes all extra width, while labels keep their natural size.
            grid.weightx = 1.0;
            panel.add(component, grid);
        }
    }
}
