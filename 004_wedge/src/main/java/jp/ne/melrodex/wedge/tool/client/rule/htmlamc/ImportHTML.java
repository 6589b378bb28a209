/*
 * Lets the user pick a local HTML file and shows its text in a modal dialog, where a physical
 * name, logical name and user agent are entered and the source can be edited. The results are
 * written into one fresh row of the HTMLAMC_WORK/CS_HTML_WORK record. execute drives the flow: the
 * file chooser, then getFileData to read the text, then InputDialog to collect and check the
 * input, then the row fields. The action status tells the caller the outcome: 0 when the row is
 * filled, 2 when the chooser or dialog is cancelled, and 1 when an exception is caught.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class ImportHTML extends AbstractClientRule
{

    /**
     * Created on the first execute and reused afterwards, so the chooser keeps its current
     * directory between imports until terminate drops it.
     */
    private JFileChooser chooser = null;

    public void terminate()
    {
        chooser = null;
        super.terminate();
    }

    public void execute()
        throws Exception
    {
        // Status starts at 0, so a run that reaches the end of the try block reports success
        // without setting it again.
        action.setStatus(0);

        String file = null;
        String ua = null;
        String logicalName = null;
        String physicalName = null;
        String source = null;
        try
        {
            if(chooser == null)
                chooser = new JFileChooser();
            // A dismissed chooser, or one that leaves no selection, is reported as a cancel rather
            // than an error; the file an earlier import chose is not taken again.
            if(chooser.showOpenDialog(pm.mainPanel) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
            {
                action.setStatus(2);
                return;
            }
            String fileName = chooser.getSelectedFile().getPath();
            if(fileName == null || fileName.equals(""))
                return;
            // If the file cannot be read, getFileData has already shown an error and returns "",
            // so the dialog opens with an empty source that OK refuses until text is entered.
            source = getFileData(fileName);
            WedgeRecord WrecHtml = pm.data.getObject("HTMLAMC_WORK", "CS_HTML_WORK");
            // The work record is emptied before appending, so after a successful run it holds
            // exactly one row, the one filled below.
            WrecHtml.clear();
            WedgeDataRecord WdrecHtml = WrecHtml.append();
            InputDialog dialog = new InputDialog(this);
            dialog.source.setText(source);
            // The dialog is modal, so this call blocks until OK passes validation, Cancel is
            // pressed or the window is closed.
            dialog.show();
            if(dialog.isCancel)
            {
                action.setStatus(2);
                return;
            }
            physicalName = dialog.pname.getText();
            logicalName = dialog.lname.getText();
            // The stored user agent is the position in the combo box, not its name: picking the
            // third entry gives "2", and an empty list makes Swing return -1, stored as "-1".
            ua = String.valueOf(dialog.ua.getSelectedIndex());
            source = dialog.source.getText();
            // The ID is fixed at -1; the created-row rules in this package take a negative ID as
            // the newly created entry.
            WdrecHtml.getObject("ID").setValue("-1");
            WdrecHtml.getObject("LOGICAL_NAME").setValue(logicalName);
            WdrecHtml.getObject("PHYSICAL_NAME").setValue(physicalName);
            // SOURCE holds the form-encoded text, not the raw HTML; for example a space becomes
            // "+" and a newline "%0A".
            WdrecHtml.getObject("SOURCE").setValue(URLEncoder.encode(source));
            WdrecHtml.getObject("USER_AGENT").setValue(ua);
        }
        catch(Exception e)
        {
            // Any failure, whether from the data layer, the chooser or the dialog, is printed and
            // reported as status 1 instead of being thrown to the caller.
            e.printStackTrace();
            action.setStatus(1);
        }
        finally
        {
            file = null;
            ua = null;
            logicalName = null;
            physicalName = null;
            source = null;
        }
    }

    public void setObject(Object param[])
    {
    }

    public Object[] getObject()
    {
        return null;
    }

    /**
     * Reads the whole file line by line with FileReader's platform default charset and returns it
     * with each line ending in a single "\n", so "a\r\nb" comes back as "a\nb\n". On any exception
     * it shows message TCE0012 with the file name and returns "".
     */
    private String getFileData(String fileName)
    {
        String ret = "";
        StringBuffer buf = new StringBuffer();
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new FileReader(fileName));
            StringBuffer desc = new StringBuffer();
            String sourceLine = "";
            do
            {
                // readLine drops the line terminator and returns null at end of file, which is the
                // only way out of this loop.
                if((sourceLine = br.readLine()) == null)
                    break;
                desc.append((new StringBuffer(String.valueOf(sourceLine))).append("\n").toString());
            } while(true);
            br.close();
            br = null;
            ret = desc.toString();
            desc = null;
            sourceLine = null;
        }
        catch(Exception e)
        {
            Object tmp[] = new Object[1];
            tmp[0] = fileName;
            ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0012", tmp));
            ProgramManager.dialog.setOptionType(-1);
            ProgramManager.dialog.show("ERROR");
        }
        finally
        {
            fileName = null;
            buf = null;
            br = null;
        }
        return ret;
    }

    /**
     * Modal input dialog for the physical name, logical name, user agent and editable source.
     * isCancel becomes false only when OK succeeds.
     */
    public static class InputDialog extends JDialog
        implements ActionListener
    {

        /**
         * Filled from the PHYSICAL_NAME column of NAME/USER_AGENT in record order, so the index
         * that execute stores matches the row position there.
         */
        JComboBox ua;
        JTextField pname;
        JTextField lname;
        JLabel uaLabel;
        JLabel pnameLabel;
        JLabel lnameLabel;
        JTextArea source;
        JPanel panel;
        JPanel scrollPanel;
        JScrollPane scroll;
        JButton ok;
        JButton cancel;
        JPanel buttonPanel;
        boolean isCancel;
        private final ImportHTML owner;

        public void actionPerformed(ActionEvent e)
        {
            // Any command other than "ok" counts as a cancel; a window closed without a button
            // leaves isCancel at its starting true.
            if(!e.getActionCommand().equals("ok"))
            {
                isCancel = true;
            } else
            {
                // The checks run in order: physical name, logical name, source. The first empty
                // one shows its message and returns without dispose, so the dialog stays open for
                // correction. Only an exact empty string fails; a field of spaces passes.
                if(pname.getText().equals(""))
                {
                    owner.pm.dialog.setMessageType(0);
                    owner.pm.dialog.setOptionType(-1);
                    owner.pm.dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0061"));
                    owner.pm.dialog.show("");
                    return;
                }
                if(lname.getText().equals(""))
                {
                    owner.pm.dialog.setMessageType(0);
                    owner.pm.dialog.setOptionType(-1);
                    owner.pm.dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0062"));
                    owner.pm.dialog.show("");
                    return;
                }
                if(source.getText().equals(""))
                {
                    owner.pm.dialog.setMessageType(0);
                    owner.pm.dialog.setOptionType(-1);
                    owner.pm.dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0063"));
                    owner.pm.dialog.show("");
                    return;
                }
                isCancel = false;
            }
            // Reached for a cancel and for a fully valid OK; dispose ends the modal wait in
            // execute.
            dispose();
        }

        /**
         * On a modal dialog super.show() returns only after dispose, so the first pack sizes the
         * window before display and the second runs after it has closed.
         */
        public void show()
        {
            pack();
            super.show();
            pack();
        }

        public InputDialog(ImportHTML outer)
        {
            ua = null;
            pname = null;
            lname = null;
            uaLabel = null;
            pnameLabel = null;
            lnameLabel = null;
            source = null;
            panel = null;
            scrollPanel = null;
            scroll = null;
            ok = null;
            cancel = null;
            buttonPanel = null;
            isCancel = true;
            owner = outer;
            ua = new JComboBox();
            pname = new JTextField();
            lname = new JTextField();
            uaLabel = new JLabel(WedgeMessage.getToolClientMessage("TCL0001"));
            pnameLabel = new JLabel(WedgeMessage.getToolClientMessage("TCL0002"));
            lnameLabel = new JLabel(WedgeMessage.getToolClientMessage("TCL0003"));
            source = new JTextArea();
            // With a null layout, each component below gets an explicit size and location: labels
            // 100 wide at x 10, inputs 150 wide at x 110, rows at y 10, 40 and 70, inside a 270 by
            // 100 panel.
            panel = new JPanel(null);
            scrollPanel = new JPanel(new BorderLayout());
            scroll = new JScrollPane();
            ok = new JButton("OK");
            cancel = new JButton("Cancel");
            buttonPanel = new JPanel(new FlowLayout());
            panel.setPreferredSize(new Dimension(270, 100));
            scrollPanel.setPreferredSize(new Dimension(270, 200));
            ok.setActionCommand("ok");
            cancel.setActionCommand("cancel");
            ok.addActionListener(this);
            cancel.addActionListener(this);
            WedgeRecord recUa = outer.pm.data.getObject("NAME", "USER_AGENT");
            for(int i = 0; i < recUa.getSize(); i++)
                ua.addItem(recUa.getObject(i).getObject("PHYSICAL_NAME").getValue());

            recUa = null;
            scrollPanel.add(scroll, "Center");
            // The text area sits in the scroll pane's viewport, so a long source scrolls within
            // the 270 by 200 center area.
            scroll.getViewport().add(source);
            pnameLabel.setSize(100, 25);
            lnameLabel.setSize(100, 25);
            uaLabel.setSize(100, 25);
            pname.setSize(150, 25);
            lname.setSize(150, 25);
            ua.setSize(150, 25);
            panel.add(pnameLabel);
            pnameLabel.setLocation(10, 10);
            panel.add(lnameLabel);
            lnameLabel.setLocation(10, 40);
            panel.add(uaLabel);
            uaLabel.setLocation(10, 70);
            panel.add(pname);
            pname.setLocation(110, 10);
            panel.add(lname);
            lname.setLocation(110, 40);
            panel.add(ua);
            ua.setLocation(110, 70);
            buttonPanel.add(ok);
            buttonPanel.add(cancel);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(panel, "North");
            getContentPane().add(scrollPanel, "Center");
            getContentPane().add(buttonPanel, "South");
            setTitle(WedgeMessage.getToolClientMessage("TCT0015"));
            setModal(true);
        }
    }

}
