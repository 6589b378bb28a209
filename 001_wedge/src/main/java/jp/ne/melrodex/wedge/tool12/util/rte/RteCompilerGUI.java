/*
 * Builds the Swing window for choosing what to export and how, then hands the choices to an
 * RteRunnerGUI when the user runs it. The user picks zip or jar output and either manager mode,
 * which uses the type checkboxes, or parts mode, where picked elements become tasks in the shared
 * result vector that the ResultTable shows. The delete buttons and the parts picker change that
 * vector and then refresh the table. License checks decide which checkboxes stay visible. The
 * constructor must call setUpGui before setProductDefault, because the zip/jar radios and their
 * panel are only created in setUpGui.
 */
package jp.ne.melrodex.wedge.tool12.util.rte;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.tool12.client.gui.Desktop;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.element.html.HtmlH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.User;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.util.rte.gui.LoadAction;
import jp.ne.melrodex.wedge.tool12.util.rte.gui.ResultTable;
import jp.ne.melrodex.wedge.tool12.util.rte.gui.SaveAction;
import jp.ne.melrodex.wedge.tool12.util.rte.gui.SettingWindow;
import jp.ne.melrodex.wedge.tool12.util.rte.gui.dialog.PartsSelectedDialog;
import jp.ne.melrodex.wedge.tool12.util.rte.task.CamcExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.HamcExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.HregExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.IRteTask;
import jp.ne.melrodex.wedge.tool12.util.rte.task.PmcDesktopExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.PmcUserExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.SamcExportRte;
import jp.ne.melrodex.wedge.tool12.util.rte.task.SmcExportRte;

/**
 * The frame is visible as soon as the constructor returns, so callers just create it and keep no
 * reference.
 */
public class RteCompilerGUI extends JFrame {

    private JCheckBox chkVERSION = new JCheckBox("VERSION");
    private JCheckBox chkSAMC = new JCheckBox("SAMC");
    private JCheckBox chkCAMC = new JCheckBox("CAMC");
    private JCheckBox chkHAMC = new JCheckBox("HAMC");
    private JCheckBox chkHREG = new JCheckBox("HREG");
    private JCheckBox chkSMC = new JCheckBox("SMC");
    private JCheckBox chkPMC_USER = new JCheckBox("PMC_USER");
    private JCheckBox chkPMC_DESKTOP = new JCheckBox("PMC_DESKTOP");
    /**
     * This order sets both the left-to-right layout of the checkboxes and the order of the names
     * that execute passes to the runner.
     */
    private JCheckBox[] consoles = {chkVERSION, chkSAMC, chkCAMC, chkHAMC, chkHREG, chkSMC, chkPMC_USER, chkPMC_DESKTOP};
    /**
     * These three fields are null until setUpGui creates them, so nothing may read them before
     * that call.
     */
    private JPanel pnlZipJar;
    private JRadioButton rdoZip;
    private JRadioButton rdoJar;
    private JCheckBox isErrorStop = new JCheckBox(RTEPolicy.getText("ERROR_STOP"));
    private JRadioButton rdoManager = new JRadioButton(RTEPolicy.getText("UNIT_MANAGER"));
    private JRadioButton rdoParts = new JRadioButton(RTEPolicy.getText("UNIT_PARTS"));
    private JButton btnPartSel = new JButton(RTEPolicy.getText("SELECT_PARTS"));
    private ResultTable table;
    /**
     * One runner serves the whole window, and execute overwrites every setting on it before each
     * run.
     */
    private RteRunnerGUI runner = new RteRunnerGUI();
    /**
     * The same vector backs the ResultTable, so any change here shows up only after table.refresh
     * is called.
     */
    private Vector<IRteTask> result = new Vector<IRteTask>();

    /**
     * Exits with status 255 if startup fails or the license is not a develop license; any other
     * Throwable is only printed, and the JVM is not stopped.
     */
    public static final void main(String[] args) {
        try {
            if (Desktop.startUp(args, true, false)) {
                Log.getConsoleHandler().setLevel(Level.FINE);
                Log.getLogger().setLevel(Level.FINE);
                if (!WebtribeLicenseInfo.isDevelop()) {
                    JOptionPane.showMessageDialog(null, RTEPolicy.getText("ERE1002"));
                    System.exit(255);
                }
                new RteCompilerGUI();
            } else {
                System.exit(255);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: setProductDefault reads the visibility of widgets built by setUpGui, and
     * the frame is shown only after both have run.
     */
    protected RteCompilerGUI() {
        super();
        this.setUpGui();
        this.setProductDefault();
        this.setVisible(true);
    }

    /**
     * Returns the live array, so a caller can read or change the same checkboxes the window shows.
     */
    public JCheckBox[] getConsoleChecks() {
        return consoles;
    }

    public JCheckBox getErrorStop() {
        return isErrorStop;
    }

    public JRadioButton getUnitManager() {
        return rdoManager;
    }

    public JRadioButton getUnitParts() {
        return rdoParts;
    }

    public JRadioButton getExportZip() {
        return rdoZip;
    }

    public JRadioButton getExportJar() {
        return rdoJar;
    }

    /**
     * If the user cancels the directory chooser, the method returns before any runner setting
     * changes; otherwise it pushes every option to the runner and starts the tasks.
     */
    private void execute() {
        JFileChooser chooser = StaticPolicy.getInstance().getChooser();
        // The chooser is shared, so earlier filters are cleared and directory-only mode is set
        // each time.
        StaticPolicy.getInstance().removeFileChooserFilters();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        String path = RTEPolicy.getInstance().getExportDirPath();
        // The saved export path is used only as the starting folder, and a null or empty path
        // leaves the chooser where it was.
        if (path != null && path.length() != 0) {
            File file = new File(path);
            chooser.setCurrentDirectory(file);
        }
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        path = chooser.getSelectedFile().getAbsolutePath();
        runner.setExportDirectoryPath(path);
        // The export type falls back to null only when neither radio is selected, and
        // setOutputMethod normally selects one of them.
        if (rdoZip.isSelected()) {
            runner.setExportType("zip");
        } else if (rdoJar.isSelected()) {
            runner.setExportType("jar");
        } else {
            runner.setExportType(null);
        }
        // The unit is sent as a code: 1 for manager, 2 for parts and -1 if neither is selected.
        if (rdoManager.isSelected()) {
            runner.setExportUnit(1);
        } else if (rdoParts.isSelected()) {
            runner.setExportUnit(2);
        } else {
            runner.setExportUnit(-1);
        }
        // Collects the labels of the checked boxes, which are always the real checkbox labels. For
        // example, in zip mode with only SMC and CAMC checked, the array passed on is {"CAMC",
        // "SMC"}, following the order of the consoles array. Hidden boxes are never included,
        // because setCheckBoxEnable clears them.
        ArrayList list = new ArrayList();
        for (int i = 0; i < consoles.length; i++) {
            if (consoles[i].isSelected()) {
                list.add(consoles[i].getText());
            }
        }
        // This local array shadows the field of the same name from here to the end of the method.
        String[] consoles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            consoles[i] = (String)list.get(i);
        }
        runner.setConsoles(consoles);
        runner.setErrorStop(isErrorStop.isSelected());
        runner.setCamcJarFileName(RTEPolicy.getInstance().getCamcJarFileName());
        runner.setPmcDesktopJarFileName(RTEPolicy.getInstance().getPmcDesktopJarFileName());
        // Passes the result vector that holds the part tasks, together with every setting above.
        runner.setTasks(result);
        runner.executeTask(table, this);
    }

    /**
     * For a VisualFrame license only CAMC and PMC_DESKTOP stay visible and jar mode is chosen. For
     * an OpenDeveloper license CAMC, PMC_DESKTOP, PMC_USER and the zip/jar panel are hidden and
     * zip mode is chosen. Any other license keeps every control and uses zip mode.
     */
    private void setProductDefault() {
        if (WebtribeLicenseInfo.isVisualFrame()) {
            chkSAMC.setVisible(false);
            chkHAMC.setVisible(false);
            chkHREG.setVisible(false);
            chkSMC.setVisible(false);
            chkPMC_USER.setVisible(false);
            chkVERSION.setVisible(false);
            // setOutputMethod must run after the visibility changes, because setCheckBoxEnable
            // clears any box that is already hidden.
            setOutputMethod(true);
        } else if (WebtribeLicenseInfo.isOpenDeveloper()) {
            chkCAMC.setVisible(false);
            chkPMC_DESKTOP.setVisible(false);
            chkPMC_USER.setVisible(false);
            pnlZipJar.setVisible(false);
            setOutputMethod(false);
        } else {
            setOutputMethod(false);
        }
    }

    /**
     * Jar mode enables and checks only CAMC and PMC_DESKTOP, while zip mode enables and checks
     * every visible box. Either way, the user's earlier ticks are reset. Selecting the radio in
     * code does not fire its ActionListener, so this call does not run itself again.
     */
    private void setOutputMethod(boolean isJar) {
        if (isJar) {
            setCheckBoxEnable(chkSAMC, false);
            setCheckBoxEnable(chkHAMC, false);
            setCheckBoxEnable(chkCAMC, true);
            setCheckBoxEnable(chkHREG, false);
            setCheckBoxEnable(chkSMC, false);
            setCheckBoxEnable(chkPMC_DESKTOP, true);
            setCheckBoxEnable(chkPMC_USER, false);
            setCheckBoxEnable(chkVERSION, false);
            rdoJar.setSelected(true);
        } else {
            setCheckBoxEnable(chkSAMC, true);
            setCheckBoxEnable(chkHAMC, true);
            setCheckBoxEnable(chkCAMC, true);
            setCheckBoxEnable(chkHREG, true);
            setCheckBoxEnable(chkSMC, true);
            setCheckBoxEnable(chkPMC_DESKTOP, true);
            setCheckBoxEnable(chkPMC_USER, true);
            setCheckBoxEnable(chkVERSION, true);
            rdoZip.setSelected(true);
        }
    }

    /**
     * Only a visible box follows isEnable for both its enabled and checked state; a hidden box is
     * always disabled and unchecked. For example, under OpenDeveloper, setCheckBoxEnable(chkCAMC,
     * true) takes the second branch and leaves CAMC unchecked.
     */
    private void setCheckBoxEnable(JCheckBox cb, boolean isEnable) {
        if (cb.isVisible()) {
            cb.setEnabled(isEnable);
            cb.setSelected(isEnable);
        } else {
            cb.setEnabled(false);
            cb.setSelected(false);
        }
    }
    /**
     * Creates the zip/jar radios and their panel, the result table and the menu, and wires every
     * listener.
     */
    private void setUpGui() {
        getContentPane().setLayout(new BorderLayout());
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        setSize(800, 600);

        setLocationRelativeTo(null);

        setTitle(RTEPolicy.getText("TITLE", new Object[]{WebtribeLicenseInfo.getProductName()}));

        // version name
        Package p = this.getClass().getPackage();
        // The version is added to the title only when the package manifest supplies an
        // implementation version.
        if (p != null) {
            if (p.getImplementationVersion() != null) {
                this.setTitle(this.getTitle() + " " + p.getImplementationVersion());
            }
        }

        // Empty struts on all four sides act as outer margins around the central panel p2.
        getContentPane().add(Box.createVerticalStrut(5), BorderLayout.NORTH);
        getContentPane().add(Box.createVerticalStrut(10), BorderLayout.SOUTH);
        getContentPane().add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        getContentPane().add(Box.createHorizontalStrut(10), BorderLayout.EAST);

        JPanel p2 = new JPanel(new BorderLayout());
        getContentPane().add(p2, BorderLayout.CENTER);

        JLabel jLabel2 = new JLabel();
        jLabel2.setBorder(BorderFactory.createEtchedBorder());
        // The banner reuses the TITLE text but passes an empty product name.
        jLabel2.setText(RTEPolicy.getText("TITLE", new Object[]{""}));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setBackground(Color.darkGray);
        jLabel2.setForeground(Color.WHITE);
        jLabel2.setFont(new Font("Dialog", 0, 16));
        jLabel2.setOpaque(true);
        JPanel pNorth = new JPanel(new BorderLayout());
        p2.add(pNorth, BorderLayout.NORTH);
        pNorth.add(jLabel2, BorderLayout.NORTH);
        JPanel pNorth1 = new JPanel(new BorderLayout());
        pNorth.add(pNorth1, BorderLayout.CENTER);
        ButtonGroup bg = new ButtonGroup();
        rdoZip = new JRadioButton(RTEPolicy.getText("TYPE_ZIP"));
        rdoJar = new JRadioButton(RTEPolicy.getText("TYPE_JAR"));
        // Clicking a radio calls setOutputMethod again, which resets all checkbox ticks to that
        // mode's defaults.
        rdoZip.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setOutputMethod(false);
            }
        });
        rdoJar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setOutputMethod(true);
            }
        });
        bg.add(rdoZip);
        bg.add(rdoJar);
        pnlZipJar = new JPanel(new FlowLayout());
        pnlZipJar.setBorder(new TitledBorder(new EtchedBorder(), RTEPolicy.getText("EXPORT_TYPE")));
        pnlZipJar.add(rdoZip);
        pnlZipJar.add(rdoJar);
        pNorth1.add(pnlZipJar, BorderLayout.WEST);
        JPanel pNorth2 = new JPanel(new BorderLayout());
        pNorth1.add(pNorth2, BorderLayout.SOUTH);
        JPanel pWest = new JPanel();
        pWest.setLayout(new BoxLayout(pWest, BoxLayout.X_AXIS));
        JButton jButton4 = new JButton();
        jButton4.setText(RTEPolicy.getText("DELETE_ROW"));
        jButton4.setToolTipText(RTEPolicy.getText("DELETE_ROW_TIP"));
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Selected table rows are used as indexes into result, since the table is built on
                // that same vector.
                int[] rows = table.getSelectedRows();
                // remove from the end so earlier indices stay valid
                for (int i = rows.length - 1; i >= 0; i--) {
                    result.remove(rows[i]);
                }
                table.refresh(0);
            }
        });
        pWest.add(jButton4);
        JButton jButton5 = new JButton();
        jButton5.setText(RTEPolicy.getText("DELETE_ALL_ROW"));
        jButton5.setToolTipText(RTEPolicy.getText("DELETE_ALL_ROW_TIP"));
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Empties the task list and redraws the table.
                result.clear();
                table.refresh(0);
            }
        });
        pWest.add(jButton5);
        pNorth2.add(pWest, BorderLayout.WEST);
        pNorth2.add(isErrorStop, BorderLayout.EAST);
        ButtonGroup b = new ButtonGroup();
        b.add(rdoManager);
        b.add(rdoParts);
        JPanel pUnit = new JPanel(new FlowLayout());
        pUnit.add(rdoManager);
        pUnit.add(rdoParts);
        pUnit.add(btnPartSel);
        // The button starts disabled because manager mode is the default unit.
        btnPartSel.setEnabled(false);
        btnPartSel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The selection is read right after setVisible returns, and a null result adds
                // nothing.
                PartsSelectedDialog dialog = new PartsSelectedDialog(getInstance());
                dialog.pack();
                dialog.setVisible(true);
                ListElement selected = dialog.getSelectedElements();
                if (selected != null) {
                    int size = selected.size();
                    for (int i = 0; i < size; i++) {
                        IElement element = selected.get(i);
                        // Maps each element's class to a task built from its physical name, and
                        // the first matching check wins. An element of any other class only shows
                        // the ERE0015 message and adds no task. Each element is terminated
                        // whatever its class, and then the whole list.
                        if (element instanceof Frame) {
                            result.add(new CamcExportRte(element.getPhysicalName().getValue()));
                        } else if (element instanceof Smc) {
                            result.add(new SmcExportRte(element.getPhysicalName().getValue()));
                        } else if (element instanceof ServerSub) {
                            result.add(new SamcExportRte(element.getPhysicalName().getValue()));
                        } else if (element instanceof Hamc) {
                            result.add(new HamcExportRte(element.getPhysicalName().getValue()));
                        } else if (element instanceof HtmlH) {
                            result.add(new HregExportRte(element.getPhysicalName().getValue()));
                        } else if (element instanceof DesktopH) {
                            result.add(new PmcDesktopExportRte(element.getPhysicalName().getValue()));
                        } else if (element instanceof User) {
                            result.add(new PmcUserExportRte(element.getPhysicalName().getValue()));
                        } else {
                            JOptionPane.showMessageDialog(null, RTEPolicy.getText("ERE0015", new Object[]{element}));
                        }
                        element.terminate();
                    }
                    table.refresh(0);
                    selected.terminate();
                    selected = null;
                }
            }
        });
        // Two stacked rows: the unit radios with the parts button, then the type checkboxes.
        JPanel exportUnit = new JPanel(new GridLayout(2,1));
        exportUnit.setBorder(new TitledBorder(new EtchedBorder(), RTEPolicy.getText("EXPORT_UNIT")));
        pNorth1.add(exportUnit, BorderLayout.CENTER);
        exportUnit.add(pUnit);
        final JPanel pNorthButton = new JPanel();
        pNorthButton.setLayout(new BoxLayout(pNorthButton, BoxLayout.X_AXIS));
        for (int i = 0; i < consoles.length; i++) {
            pNorthButton.add(consoles[i]);
        }
        exportUnit.add(pNorthButton);
        // Manager mode shows the checkboxes and disables part picking, and parts mode does the
        // reverse. execute still reads the checkbox ticks in both modes.
        rdoManager.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pNorthButton.setVisible(true);
                btnPartSel.setEnabled(false);
            }
        });
        rdoParts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnPartSel.setEnabled(true);
                pNorthButton.setVisible(false);
            }
        });
        // Setting this in code does not fire the listener, but the starting state already matches
        // because the button was disabled above and the checkbox panel is visible by default.
        rdoManager.setSelected(true);
        JPanel p3 = new JPanel(new BorderLayout());
        p2.add(p3, BorderLayout.CENTER);
        JScrollPane jScrollPane1 = new JScrollPane();
        // The table wraps the result vector itself, so the delete, clear and parts actions only
        // need to call refresh.
        table = new ResultTable(result);
        jScrollPane1.getViewport().add(table);
        p3.add(jScrollPane1, BorderLayout.CENTER);
        JPanel pSouth = new JPanel();
        p2.add(pSouth, BorderLayout.SOUTH);
        JButton jButton = new JButton(RTEPolicy.getText("RUN_EXEC"));
        jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                execute();
            }
        });
        pSouth.add(jButton);
        // Hides and disposes the frame, which matches the DISPOSE_ON_CLOSE set for the window
        // close button.
        JButton btnClose = new JButton(RTEPolicy.getText("EXIT"));
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        pSouth.add(btnClose);
        JMenuBar menuBar = new JMenuBar();
        JMenu jMenu1 = new JMenu(RTEPolicy.getText("FILE"));
        menuBar.add(jMenu1);
        // The save and load actions get the table and this frame.
        jMenu1.add(new SaveAction(table, this));
        jMenu1.add(new LoadAction(table, this));
        jMenu1.add(new JSeparator());
        jMenu1.add(new SettingWindow(this.getInstance()));
        jMenu1.add(new JSeparator());
        JMenuItem jMenuItem2 = new JMenuItem(RTEPolicy.getText("EXIT"));
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getInstance is used because inside the listener "this" refers to the listener,
                // not the frame.
                getInstance().dispose();
            }
        });
        jMenu1.add(jMenuItem2);
        setJMenuBar(menuBar);
    }
    public boolean isJarSelected() {
    	return rdoJar.isSelected();
    }
    /**
     * Lets the anonymous listeners reach the enclosing frame without using the RteCompilerGUI.this
     * syntax.
     */
    protected JFrame getInstance() {
        return this;
    }
}
