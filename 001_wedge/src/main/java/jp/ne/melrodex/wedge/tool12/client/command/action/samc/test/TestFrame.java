/*
 * A Swing dialog for editing the input and output values of a test run by testBase, executing that
 * run and showing the message it returns. The constructor binds two TestInputModel instances to
 * testBase's input and output record lists, and jbInit then builds the panels, menus and listeners
 * over them. Execute empties the outputs when the mode is not 1, calls testBase.executeTest and
 * passes the returned text to editResult. load and save read and write a text file split into
 * sections by "[...]" header lines, changing the XM_Data records held by testBase in place and
 * then firing table-change events. In mode 1, row counts typed into the two size fields go through
 * makeTableRow to TestServerRule.setTable, which rebuilds the record lists.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.util.dbdimport.ExampleFileFilter;

/**
 * Owned by the parent frame passed to the constructor. Closing from the title bar is routed
 * through processWindowEvent to the same exit handler as the File menu, so both ways of closing
 * behave alike.
 */
public class TestFrame extends JDialog {

    private static final long serialVersionUID = 796136705009859703L;
    private JPanel contentPane;
    private JMenuBar menuBar = new JMenuBar();
    private JMenu menuFile = new JMenu();				// ファイル メニュー
    private JMenuItem menuFileOpen = new JMenuItem();	//   開く
    private JMenuItem menuFileSaveAs = new JMenuItem();	//   名前を付けて保存
    private JMenuItem menuFileXmlExport = new JMenuItem();	//   XMLエクスポート
    private JMenuItem menuFileExit = new JMenuItem();	//   終了
    private JMenu menuEdit = new JMenu();				// 編集メニュー
    private JMenuItem menuPreData = new JMenuItem();	//   事前データ
    private JSplitPane outerSplitPane = new JSplitPane();
    private JSplitPane innerSplitPane = new JSplitPane();
    private JScrollPane inputScrollPane = new JScrollPane();
    private JScrollPane outputScrollPane = new JScrollPane();
    private JScrollPane messageScrollPane = new JScrollPane();
    /**
     * Table models for the two grids. The constructor flag is true only for the output model, and
     * the constructor loads both with testBase's records before any table is shown.
     */
    private TestInputModel inputModel = new TestInputModel(false);
    private TestInputModel outputModel = new TestInputModel(true);
    private JTable outputTable=new JTable(outputModel);
    private JTextArea messageTextArea = new JTextArea();
    private JFileChooser fileChooser = new JFileChooser();
    /**
     * Start directory for the open dialog, taken as the parent of the absolute working path. For
     * example, a working directory of /a/b gives "/a/b/.", whose parent is /a/b.
     */
    private File curDir = new File(".").getAbsoluteFile().getParentFile();
    /**
     * Target of every load, save and execute. It is set once in the constructor and set to null by
     * terminate, which is why the focus handlers and the pre-data handler check it for null first.
     */
    private AbstractTestBase testBase = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JCheckBox traceMode = new JCheckBox();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JButton executeButton = new JButton();
    JButton clearButton = new JButton();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel8 = new JPanel();
    /**
     * Editable combo box holding a list of class names. Losing focus moves the typed name to the
     * top of the list, and listIn and listOut read and write the list as a file.
     */
    JComboBox cmbClassName = new JComboBox<String>();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel lblTitle11 = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    JLabel lblTitle2 = new JLabel();
    JPanel jPanel6 = new JPanel();
    JLabel lblTitle1 = new JLabel();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    JPanel jPaneInput = new JPanel();
    JPanel jPaneOutput = new JPanel();
    JPanel jPaneMessage = new JPanel();
    JTable inputTable=new JTable(inputModel);
    BorderLayout borderLayout8 = new BorderLayout();
    BorderLayout borderLayout9 = new BorderLayout();
    BorderLayout borderLayout10 = new BorderLayout();
    JLabel jLabel5 = new JLabel();
    JPanel parameterPanel = new JPanel();
    JLabel jLabel3 = new JLabel();
    BorderLayout borderLayout11 = new BorderLayout();
    JTextField textParam = new JTextField();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    JPanel jpanelIninfo = new JPanel();
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout12 = new BorderLayout();
    JPanel jPanelInDummy = new JPanel();
    JPanel jPanelInNum = new JPanel();
    JLabel jLabel4 = new JLabel();
    JTextField textInNum = new JTextField();
    BorderLayout borderLayout13 = new BorderLayout();
    JPanel jpanelOutinfo = new JPanel();
    JLabel jLabel2 = new JLabel();
    JPanel jPanelOutNum = new JPanel();
    JPanel jPanelOutDummy = new JPanel();
    JLabel jLabel6 = new JLabel();
    JTextField textOutNum = new JTextField();
    BorderLayout borderLayout14 = new BorderLayout();
    BorderLayout borderLayout15 = new BorderLayout();

    /**Construct the frame*/
    public TestFrame(AbstractTestBase base, JFrame parent) {
        // The models get their mode and data before jbInit runs, because jbInit sets widths and
        // editors on columns 0 to 2 of both tables, and those columns must already exist.
        super(parent);
        testBase = base;
        inputModel.setMode(testBase.mode);
        outputModel.setMode(testBase.mode);
        inputModel.setTestData(testBase.getInTestData(), testBase.maxCol);
        outputModel.setTestData(testBase.getOutTestData(), testBase.maxCol);
        // The output model is also given the input records, and the output renderer in jbInit
        // likewise receives both lists.
        outputModel.setProperityTestData(testBase.getInTestData());
        // Enabling window events makes processWindowEvent run even though no WindowListener is
        // registered, and the exit handling depends on that.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        fileChooser.setCurrentDirectory(new File(".").getAbsoluteFile().getParentFile());

        // An exception from jbInit is only printed, so the constructor still returns and the
        // dialog may be only partly built.
        try {
            //GUIの定義
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**Component initialization*/
    private void jbInit() throws Exception  {
        // The content pane is kept as a field because the file choosers use it as their parent
        // component.
        contentPane = (JPanel)this.getContentPane();
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        titledBorder3 = new TitledBorder("");
        // Starting size of 625 by 600 pixels. The split dividers set further down, at 300 and 150
        // pixels, are measured inside this area.
        this.setSize(new Dimension(625, 600));
        
        //ファイル
        menuFile.setText(WedgeMessage.getDebugToolMessage("DEL0002"));
        menuFile.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        menuFileExit.setText(WedgeMessage.getDebugToolMessage("DEL0003"));
        menuFileExit.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        menuFileOpen.setText(WedgeMessage.getDebugToolMessage("DEL0019"));
        menuFileOpen.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        menuFileSaveAs.setText(WedgeMessage.getDebugToolMessage("DEL0020"));
        menuFileSaveAs.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));

        messageTextArea.setEditable(false);
        traceMode.setText(WedgeMessage.getDebugToolMessage("DEL0013"));
        jPanel1.setLayout(borderLayout2);
        executeButton.setText(WedgeMessage.getDebugToolMessage("DEL0021"));
        executeButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        executeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                executeButton_actionPerformed(e);
            }
        });
        clearButton.setText(WedgeMessage.getDebugToolMessage("DEL0022"));
        clearButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearButton_actionPerformed(e);
            }
        });
        jPanel4.setLayout(borderLayout3);
        cmbClassName.setBorder(titledBorder2);
        cmbClassName.setEditable(true);
        // The listener is attached to the editor component, not to the combo itself, because
        // typing happens in that field and its loss of focus is what records the typed name.
        cmbClassName.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                cmbClassName_focusLost(e);
            }
        });
        cmbClassName.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        lblTitle11.setBorder(titledBorder3);
        lblTitle11.setText("jLabel4");
        lblTitle11.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        jPanel7.setLayout(borderLayout4);
        lblTitle2.setToolTipText("");
        lblTitle2.setText("lblTitle2 ：");
        lblTitle2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        jPanel6.setLayout(borderLayout5);
        lblTitle1.setToolTipText("");
        lblTitle1.setText("lblTitle1 ：");
        lblTitle1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        jPanel9.setLayout(borderLayout6);
        jPanel11.setLayout(borderLayout7);
        inputScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        
        inputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // String cells of the input table are drawn by a renderer that is given the input records
        // and the isSruleMode flag.
        inputTable.setDefaultRenderer(String.class,
                new TestTableRenderer(testBase.getInTestData(), testBase.isSruleMode()));

        jPaneInput.setLayout(borderLayout8);
        jPaneOutput.setLayout(borderLayout9);
        jPaneMessage.setLayout(borderLayout10);
        jLabel5.setBackground(Color.white);
        jLabel5.setText(WedgeMessage.getDebugToolMessage("DEL0023"));
        jLabel5.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        jLabel5.setForeground(Color.black);
        jLabel5.setOpaque(true);
        jLabel3.setText(WedgeMessage.getDebugToolMessage("DEL0024"));
        jLabel3.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        jLabel3.setForeground(Color.black);
        textParam.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        parameterPanel.setLayout(borderLayout11);
        jLabel1.setText(WedgeMessage.getDebugToolMessage("DEL0025"));
        jLabel1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        jLabel1.setForeground(Color.black);
        jpanelIninfo.setLayout(borderLayout12);
        jLabel4.setText(WedgeMessage.getDebugToolMessage("DEL0026"));
        textInNum.setMinimumSize(new Dimension(40, 21));
        textInNum.setPreferredSize(new Dimension(40, 21));
        textInNum.setToolTipText("");
        // Leaving the input-count field resizes the input rows through makeTableRow, which acts
        // only in mode 1.
        textInNum.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                textInNum_focusLost(e);
            }
        });
        jPanelInNum.setLayout(borderLayout13);
        jLabel2.setText(WedgeMessage.getDebugToolMessage("DEL0027"));
        jLabel2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        jLabel2.setForeground(Color.black);
        jLabel6.setText(WedgeMessage.getDebugToolMessage("DEL0028"));
        textOutNum.setMinimumSize(new Dimension(40, 21));
        textOutNum.setPreferredSize(new Dimension(40, 21));
        textOutNum.setToolTipText("");
        textOutNum.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                textOutNum_focusLost(e);
            }
        });
        jpanelOutinfo.setLayout(borderLayout14);
        jPanelOutNum.setLayout(borderLayout15);
        
        //ファイル
        menuFile.add(menuFileOpen);
        menuFile.add(menuFileSaveAs);
        menuFile.addSeparator();
        menuFile.add(menuFileExit);
        menuBar.add(menuFile);

        this.setJMenuBar(menuBar);
        // In a vertical split the LEFT constraint means the top pane and RIGHT the bottom one. The
        // outer split therefore places the input and output grids above the message area, and the
        // inner split places input above output.
        outerSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        outerSplitPane.add(innerSplitPane, JSplitPane.LEFT);
        outerSplitPane.add(messageScrollPane, JSplitPane.RIGHT);
        outerSplitPane.setDividerLocation(300);
        innerSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        innerSplitPane.add(jPaneInput, JSplitPane.LEFT);
        jPaneInput.add(inputScrollPane, BorderLayout.CENTER);
        jPaneInput.add(jpanelIninfo, BorderLayout.NORTH);
        jpanelIninfo.add(jLabel1, BorderLayout.NORTH);
        jpanelIninfo.add(jPanelInDummy, BorderLayout.CENTER);
        jpanelIninfo.add(jPanelInNum, BorderLayout.WEST);
        jPanelInNum.add(jLabel4, BorderLayout.WEST);
        jPanelInNum.add(textInNum, BorderLayout.CENTER);
        inputScrollPane.getViewport().add(inputTable, null);
        innerSplitPane.add(jPaneOutput, JSplitPane.RIGHT);
        jPaneOutput.add(outputScrollPane, BorderLayout.CENTER);
        jPaneOutput.add(jpanelOutinfo, BorderLayout.NORTH);
        jpanelOutinfo.add(jPanelOutDummy, BorderLayout.CENTER);
        jpanelOutinfo.add(jPanelOutNum, BorderLayout.WEST);
        jPanelOutNum.add(textOutNum, BorderLayout.CENTER);
        jPanelOutNum.add(jLabel6, BorderLayout.WEST);
        jpanelOutinfo.add(jLabel2,  BorderLayout.NORTH);
        innerSplitPane.setDividerLocation(150);
        outputScrollPane.getViewport().add(outputTable, new BorderLayout());
        jPaneMessage.add(messageTextArea, BorderLayout.CENTER);
        jPaneMessage.add(jLabel5, BorderLayout.NORTH);
        messageScrollPane.getViewport().add(jPaneMessage, new BorderLayout());

        contentPane.setLayout(borderLayout1);
        contentPane.add(outerSplitPane, BorderLayout.CENTER);
        contentPane.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jPanel2, BorderLayout.WEST);
        jPanel1.add(traceMode, BorderLayout.CENTER);
        jPanel1.add(jPanel3, BorderLayout.EAST);
        jPanel3.add(executeButton, null);
        jPanel3.add(clearButton, null);
        jPanel1.add(jPanel4, BorderLayout.NORTH);
        jPanel4.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(jPanel7, BorderLayout.NORTH);
        jPanel7.add(lblTitle11, BorderLayout.CENTER);
        jPanel7.add(lblTitle1, BorderLayout.WEST);
        jPanel9.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(lblTitle2, BorderLayout.WEST);
        jPanel6.add(cmbClassName, BorderLayout.CENTER);
        jPanel4.add(jPanel8, BorderLayout.WEST);
        jPanel4.add(jPanel10, BorderLayout.EAST);
        // The parameter field sits at the bottom of the top strip. Its text is saved under
        // "[parameter]" and restored by load.
        jPanel1.add(parameterPanel, BorderLayout.SOUTH);
        parameterPanel.add(jLabel3, BorderLayout.NORTH);
        parameterPanel.add(textParam, BorderLayout.CENTER);
        parameterPanel.add(jPanel13, BorderLayout.EAST);
        parameterPanel.add(jPanel14, BorderLayout.WEST);

        outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        outputTable.setDefaultRenderer(String.class,
                new TestTableRenderer(testBase.getOutTestData(), testBase.getInTestData(), testBase.isSruleMode()));

        // 列幅を変更する
        // 入力テーブルのヘッダー
        TableColumnModel cm1 = inputTable.getColumnModel();
        // The first two columns of each table start at 120 pixels wide. Auto-resize is off, so
        // each column keeps its width and the table scrolls sideways instead.
        cm1.getColumn(0).setPreferredWidth(120);
        cm1.getColumn(1).setPreferredWidth(120);
        // 入力の第３列をコンボボックスへ変更
        String[] comboList = new String[2];
        comboList[0] = "TEXT";
        comboList[1] = "COLTEXT";
        JComboBox comboBox = new JComboBox(comboList);
        DefaultCellEditor editor = new DefaultCellEditor(comboBox);
        editor.setClickCountToStart(1);
        cm1.getColumn(2).setCellEditor(editor);

        // 出力テーブルのヘッダー
        TableColumnModel cm2 = outputTable.getColumnModel();
        cm2.getColumn(0).setPreferredWidth(120);
        cm2.getColumn(1).setPreferredWidth(120);
        // 出力の第３列をコンボボックスへ変更
        JComboBox comboBox2 = new JComboBox(comboList);
        DefaultCellEditor editor2 = new DefaultCellEditor(comboBox2);
        editor2.setClickCountToStart(1);
        cm2.getColumn(2).setCellEditor(editor2);

        // The open, save-as and exit items are wired here. Save-as passes false for xmlFlg, and
        // the XML export item, which passes true, is added only if addXmlExportMenu is called.
        menuFileOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuFileOpen_actionPerformed(e);
            }
        });
        menuFileSaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuFileSaveAs_actionPerformed(e, false);
            }
        });
        menuFileExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuFileExit_actionPerformed(e);
            }
        });
    }
    /**Overridden to run the exit handler when the window is closing*/
    protected void processWindowEvent(WindowEvent e) {
        // The superclass runs first, so JDialog's default close handling still applies. The exit
        // handler then runs on every close request made from the title bar.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            menuFileExit_actionPerformed(null);
        }
    }

    /**
     * The file filter follows the mode: 2 selects "stran", 1 selects "srule" and any other value
     * selects "dlcp".
     */
    private void menuFileOpen_actionPerformed(ActionEvent e) {
        ExampleFileFilter fn = new ExampleFileFilter();
        if (testBase.mode == 2) {
            fn.addExtension("stran");
        } else if (testBase.mode == 1) {
            fn.addExtension("srule");
        } else {
            fn.addExtension("dlcp");
        }

        // If curDir does not exist, setCurrentDirectory falls back to a directory the chooser
        // picks. Reading the directory back keeps curDir equal to the one the chooser actually
        // uses.
        fileChooser.setCurrentDirectory(curDir);
        curDir = fileChooser.getCurrentDirectory();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle(WedgeMessage.getDebugToolMessage("DEL0029"));
        fileChooser.setFileFilter(fn);
        // Cancelling or closing the chooser leaves the current data untouched.
        if (fileChooser.showOpenDialog(contentPane) != JFileChooser.APPROVE_OPTION)
            return;

        load(fileChooser.getSelectedFile());
    }
    /**テストデータファイルを読み込む。*/
    public void load(File file) {
        // Every value is cleared first, so rows and sections missing from the file end up empty
        // rather than keeping old values. The clear handler ignores its event, so passing null is
        // fine.
        clearButton_actionPerformed(null);

        try {
            // fileName holds the most recent section header line, not a file name, and offset
            // counts the data lines read since that header.
            String fileName = "";
            int offset = 0;
            String str;

            // The wait cursor is put back by the outer finally, even when a NumberFormatException
            // from a size line leaves this method, since only IOException is caught below.
            getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try {
                BufferedReader in = new BufferedReader(new FileReader(file));

                while ((str = in.readLine()) != null) {
                    // Any line starting with "[" starts a new section and resets offset to 0. The
                    // header line itself is not counted.
                    if (str.startsWith("[")) {
                        fileName = str;
                        offset = 0;
                        continue;
                    }
                    else if (fileName.equals("[physical name]")) {
                        // 読み飛ばす
                    } else if (fileName.equals("[parameter]")) {
                        // Each line in this section replaces the field's text, so when the section
                        // has several lines only the last one remains.
                        textParam.setText(str);
                    } else if (fileName.equals("[message]")) {
                        // Saved message lines are skipped, and the message area stays empty after
                        // the clear above until the next run.
                        ;
                        // 読み飛ばす
                    } else if (fileName.equals("[input]")) {
                        // The nth line after "[input]" replaces the values of the nth input
                        // record. Lines beyond the number of records are ignored, and empty fields
                        // are kept, so "a\t\tb" gives the three values "a", "" and "b".
                        if (offset < testBase.getInTestData().size()) {
                            String[] tmpArray = split(str, "\t");
                            XM_Data wk = (XM_Data) testBase.getInTestData().get(offset);
                            if (wk != null) {
                                wk.listClear();
                                for (int ix = 0; ix < tmpArray.length; ix++) {
                                    wk.addString(tmpArray[ix]);
                                }
                            }
                        }
                    } else if (fileName.equals("[output]")) {
                        if (offset < testBase.getOutTestData().size()) {
                            String[] tmpArray = split(str, "\t");
                            XM_Data wk = (XM_Data) testBase.getOutTestData().get(offset);
                            if (wk != null) {
                                wk.listClear();
                                for (int ix = 0; ix < tmpArray.length; ix++) {
                                    wk.addString(tmpArray[ix]);
                                }
                            }
                        }
                    } else if (testBase.mode != 1) {
                        continue;
                    } else if (fileName.equals("[class name]")) {
                        // The class name is placed in the combo's editor text only. The item list
                        // is unchanged until the editor loses focus.
                        cmbClassName.getEditor().setItem(str);
                    } else if (fileName.equals("[input size]")) {
                        // save writes this section before "[input property]", so the records exist
                        // before their names and types are read. A positive size is copied to the
                        // count field and the rows are rebuilt through makeTableRow, then the list
                        // is given that size with setSize.
                        int inLength = Integer.parseInt(str);
                        if (inLength > 0) {
                            textInNum.setText(str);
                            makeTableRow(inputModel, testBase.getInTestData(), textInNum.getText());
                        }
                        testBase.getInTestData().setSize(inLength);
                    } else if (fileName.equals("[input property]")) {
                        String[] tmpArray = split(str, "\t");
                        // Each property line needs at least three tab-separated fields: physical
                        // name, logical name and an integer item type, as written by save. Lines
                        // with fewer fields are ignored.
                        XM_Data wk = (XM_Data) testBase.getInTestData().get(offset);
                        if (wk != null && tmpArray.length >= 3) {
                            wk.setPhysicalName(tmpArray[0]);
                            wk.setLogicalName(tmpArray[1]);
                            wk.setItemType(Integer.parseInt(tmpArray[2]));
                        }
                    } else if (fileName.equals("[output size]")) {
                        // Unlike the input size, the output size is applied even when it is zero.
                        int outLength = Integer.parseInt(str);
                        textOutNum.setText(str);
                        makeTableRow(outputModel, testBase.getOutTestData(), textOutNum.getText());
                        testBase.getOutTestData().setSize(outLength);
                    } else if (fileName.equals("[output property]")) {
                        String[] tmpArray = split(str, "\t");
                        XM_Data wk = (XM_Data) testBase.getOutTestData().get(offset);
                        if (wk != null && tmpArray.length >= 3) {
                            wk.setPhysicalName(tmpArray[0]);
                            wk.setLogicalName(tmpArray[1]);
                            wk.setItemType(Integer.parseInt(tmpArray[2]));
                        }
                    }
                    // offset counts one per data line of a handled section, and that count is how
                    // lines are matched to records by index.
                    offset++;
                }
                in.close();
                // After reading, both tables are told their data changed, and the models are bound
                // again to the current lists, which makeTableRow may have replaced.
                inputModel.fireTableDataChanged();
                outputModel.fireTableDataChanged();
                inputModel.setTestData(
                		testBase.getInTestData(), testBase.maxCol);
                outputModel.setTestData(
                		testBase.getOutTestData(), testBase.maxCol);
            } catch (IOException j) {
                // A read error is reported in a dialog whose text is the DEE0012 message plus the
                // exception text. Data already changed before the error stays changed.
                JOptionPane.showMessageDialog(
                		getContentPane(),
                		WedgeMessage.getDebugToolMessage("DEE0012") + "\n" + j.toString());
                j.printStackTrace();
            }
        } finally {
            // 通常カーソルへ復帰
            getContentPane().setCursor(Cursor.getDefaultCursor());
        }
    }

    // アウトプットファイルへ保存コマンド
    private void menuFileSaveAs_actionPerformed(ActionEvent E, boolean xmlFlg) {
        ExampleFileFilter fn = new ExampleFileFilter();

        String ext = null;
        if (testBase.mode == 2) {
            if (xmlFlg) {
                ext = "xml";
            } else {
                ext = "stran";
            }
        } else if (testBase.mode == 1) {
            if (xmlFlg) {
                ext = "xml";
            } else {
                ext = "srule";
            }
        } else {
            ext = "dlcp";
        }

        fn.addExtension(ext);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle(WedgeMessage.getDebugToolMessage("DEL0030"));
        fileChooser.setFileFilter(fn);

        // The chooser starts on physicalName plus the extension, for example "ABC.srule" for "ABC"
        // in mode 1.
        if (testBase.physicalName != null && testBase.physicalName.length() != 0) {
            fileChooser.setSelectedFile(new File(testBase.physicalName + "." + ext));
        }
        if (fileChooser.showSaveDialog(contentPane) != JFileChooser.APPROVE_OPTION)
            return; /* キャンセルボタンクリック時の処理 */
        String fileNameStr = fileChooser.getSelectedFile().getAbsolutePath();
        // The extension is appended when the path does not already end with it, ignoring case.
        // "out" becomes "out.srule", "out.SRULE" stays as it is, and "out.txt" becomes
        // "out.txt.srule".
        if (!fileNameStr.toLowerCase().endsWith("." + ext)) {
            fileNameStr = fileNameStr + "." + ext;
        }
        File selectFile = new File(fileNameStr);

        // 修正状態を保持
        if (inputTable.getCellEditor() != null) {
            inputTable.getCellEditor().stopCellEditing();
        }
        if (outputTable.getCellEditor() != null) {
            outputTable.getCellEditor().stopCellEditing();
        }

        try {
            getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (xmlFlg) {
                testBase.testXmlPrint(selectFile);
            } else {
                save(selectFile);
            }
        } finally {
            // 通常カーソルへ復帰
            getContentPane().setCursor(Cursor.getDefaultCursor());
        }
    }

    // テストデータを保存する
    @SuppressWarnings("resource")
    public void save(File file) {
        PrintStream out = null;

        try {
            // FileOutputStream creates the file or truncates an existing one before anything is
            // written.
            out = new PrintStream(new FileOutputStream(file));

            // 物理名の設定・プリントファイルの生成
            out.println("[physical name]");
            out.println(testBase.physicalName);

            // パラメータの設定
            out.println("[parameter]");
            out.println(textParam.getText());

            // クラス名の設定
            if (testBase.isSruleMode()) {
                out.println("[class name]");
                out.println((String) cmbClassName.getEditor().getItem());
            }

            // message
            out.println("[message]");
            out.println(messageTextArea.getText());

            // 入力要素(プロパティ)の出力
            if (testBase.isSruleMode()) {
                out.println("[input size]");
                out.println(Integer.toString(testBase.getInTestData().size()));

                out.println("[input property]");
                for (Iterator<XM_Data> i = testBase.getInTestData().iterator(); i.hasNext();) {
                    XM_Data wk = i.next();
                    // One line per record in the form physical name, tab, logical name, tab, item
                    // type, which is the three-field layout load expects.
                    out.print(wk.getPhysicalName() + "\t");
                    out.print(wk.getLogicalName() + "\t");
                    out.println(wk.getItemType());
                }
            }
            // 入力要素(データ)の出力
            out.println("[input]");
            // Each record's values are joined by single tabs with no trailing tab. A record with
            // no values gives an empty line, which load splits into one empty string.
            for (Iterator<XM_Data> i = testBase.getInTestData().iterator(); i.hasNext();) {
                XM_Data wk = i.next();
                int max = wk.getSize();
                for (int idx = 0; idx < max; idx++) {
                    if (idx > 0) {
                        out.print("\t");
                    }
                    out.print(wk.getString(idx));
                }
                out.println();
            }

            // 出力要素(プロパティ)の出力
            if (testBase.isSruleMode()) {
                out.println("[output size]");
                out.println(Integer.toString(testBase.getOutTestData().size()));

                out.println("[output property]");
                for (Iterator<XM_Data> i = testBase.getOutTestData().iterator(); i.hasNext();) {
                    XM_Data wk = i.next();
                    out.print(wk.getPhysicalName() + "\t");
                    out.print(wk.getLogicalName() + "\t");
                    out.println(wk.getItemType());
                }
            }

            // 出力要素(データ)の出力
            out.println("[output]");
            for (Iterator<XM_Data> i = testBase.getOutTestData().iterator(); i.hasNext();) {
                XM_Data wk = i.next();
                int max = wk.getSize();
                for (int idx = 0; idx < max; idx++) {
                    if (idx > 0) {
                        out.print("\t");
                    }
                    out.print(wk.getString(idx));
                }
                out.println();
            }

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(getContentPane(),
                    WedgeMessage.getDebugToolMessage("DEE0012") + "\n" + e.toString());
            return;

        } finally {
            if (out != null) {
                try {
                	out.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                out = null;
            }
        }
    }

    // 終了処理
    private void menuFileExit_actionPerformed(ActionEvent e) {
        // terminate runs only when isSruleMode is false. After that its fields are null, so the
        // dialog must not be shown or used again in that case.
        if (testBase.isSruleMode() == false) {
            terminate();
        }
        setVisible(false);
    }

    /**
     * Commits active edits in both tables. Other classes can call it before they read the records,
     * so that values still being typed are included.
     */
    public void stopCellEditing() {
        if (inputTable.isEditing() && inputTable.getCellEditor() != null) {
            inputTable.getCellEditor().stopCellEditing();
        }

        if (outputTable.isEditing() && outputTable.getCellEditor() != null) {
            outputTable.getCellEditor().stopCellEditing();
        }
    }

    private void executeButton_actionPerformed(ActionEvent e) {
        // Runs only when the event comes from the execute button, so a call with another source
        // does nothing.
        if (e.getSource() != executeButton) {
            return;
        }
        // セルの編集状態を保持
        stopCellEditing();

        // ルール処理以外の場合、出力項目の値を初期化
        if (testBase.mode == 1) {
        	// ルール処理の場合にはクリアしない
            if (outputTable.getCellEditor() != null) {
                outputTable.getCellEditor().stopCellEditing();
            }
        } else {
            if (testBase.getOutTestData() != null) {
                for (int ix = 0; ix < testBase.getOutTestData().size(); ix++) {
                    ((XM_Data) testBase.getOutTestData().get(ix)).listClear();
                }
            }
        }

        // The trace check box becomes the string "ON" when selected and an empty string otherwise,
        // and is passed to executeTest.
        String logOpt = "";
        if (traceMode.isSelected()) {
            logOpt = "ON";
        }
        editResult(testBase.executeTest(logOpt));
    }

    // テスト結果を編集（出力値、メッセージ）
    public void editResult(String message) {

        outputTable.validate();
        outputModel.setTestData(
        		testBase.getOutTestData(), testBase.maxCol);
        messageTextArea.setText(message);
        this.outputModel.fireTableDataChanged();
    }

    /**
     * Empties every input and output record along with the message area. When isSruleMode is true,
     * names are reset by position with the physical name copied from the logical one, so the third
     * output becomes "OUT-3".
     */
    private void clearButton_actionPerformed(ActionEvent e) {
        // セルの編集状態を保持
        stopCellEditing();

        // データのクリア
        if (testBase.getInTestData() != null) {
            for (int ix = 0; ix < testBase.getInTestData().size(); ix++) {
                XM_Data wk = (XM_Data) testBase.getInTestData().get(ix);
                wk.listClear();
                if (testBase.isSruleMode()) {
                    wk.setLogicalName("IN-" + (ix + 1));
                    wk.setPhysicalName(wk.getLogicalName());
                }
            }
            this.inputModel.fireTableDataChanged();
        }
        if (testBase.getOutTestData() != null) {
            for (int ix = 0; ix < testBase.getOutTestData().size(); ix++) {
                XM_Data wk = (XM_Data) testBase.getOutTestData().get(ix);
                wk.listClear();
                if (testBase.isSruleMode()) {
                    wk.setLogicalName("OUT-" + (ix + 1));
                    wk.setPhysicalName(wk.getLogicalName());
                }
            }
            this.outputModel.fireTableDataChanged();
        }
        messageTextArea.setText("");
    }

    //文字列分割
    private String[] split(String original, String sepalator) {
        Vector<String> node = new Vector<>();

        int ix = 0;
        while (true) {
            int bgn = ix;
            ix = original.indexOf(sepalator, bgn);
            if (ix < 0) {
                node.addElement(original.substring(bgn, original.length()));
                break;
            }
            node.addElement(original.substring(bgn, ix));
            ix += sepalator.length();
        }
        return node.toArray(new String[0]);
    }

    /**
     * ダイアログ終了処理
     */
    @SuppressWarnings("unused")
    public void terminate() {
        if (testBase != null && testBase.isSruleMode()) {
            return;
        }
        menuBar = null;
        menuFile = null;
        menuFileExit = null;
        outerSplitPane = null;
        innerSplitPane = null;
        inputScrollPane = null;
        outputScrollPane = null;
        messageScrollPane = null;
        inputModel = null;
        outputModel = null;
        inputTable = null;
        outputTable = null;
        messageTextArea = null;
        fileChooser = null;
        testBase = null;
        borderLayout1 = null;
        jPanel1 = null;
        executeButton = null;
        clearButton = null;
    }

    /**
     * An editor that refuses to stop is cancelled, dropping its value, so makeTableRow never runs
     * with an edit still open. The pre-data handler also calls this method directly with a null
     * event.
     */
    void textInNum_focusLost(FocusEvent e) {
        if (this.testBase != null) {
            // セル編集中の場合
            if (inputTable.isEditing()) {
                if (!inputTable.getCellEditor().stopCellEditing()) {
                    inputTable.getCellEditor().cancelCellEditing();
                }
            }
            makeTableRow(inputModel, testBase.getInTestData(), textInNum.getText());
        }
    }

    void textOutNum_focusLost(FocusEvent e) {
        if (this.testBase != null) {
            // セル編集中の場合
            if (outputTable.isEditing()) {
                if (!outputTable.getCellEditor().stopCellEditing()) {
                    outputTable.getCellEditor().cancelCellEditing();
                }
            }
            makeTableRow(outputModel, testBase.getOutTestData(), textOutNum.getText());
        }
    }

    /**
     * Rebuilds a grid's records from a typed row count, but only in mode 1; in other modes the
     * text is ignored. TestServerRule.setTable receives the current records, the text and maxCol,
     * and the model is then bound to the list it returns.
     */
    private void makeTableRow(TestInputModel model,
            XM_DataRecord data,
            String baseStr) {
        // ＳＲＵＬＥテストデータ編集
        if (testBase.mode == 1) {

            XM_DataRecord newData = ((TestServerRule) testBase).setTable(
                    data, baseStr, testBase.maxCol);
            model.setTestData(newData, testBase.maxCol);
        }
    }

    public TestInputModel getInputModel() {
        return this.inputModel;
    }

    public TestInputModel getOutputModel() {
        return this.outputModel;
    }

    /**
     * Moves the typed name to the front of the list. The search runs from the end and removes only
     * the first match it finds, then inserts the name at index 0 and selects it. For example, [A,
     * B, C] with B typed becomes [B, A, C], and with D typed becomes [D, A, B, C].
     */
    void cmbClassName_focusLost(FocusEvent e) {
        String name = (String) this.cmbClassName.getEditor().getItem();
        // 登録済みデータを削除
        for (int ix = this.cmbClassName.getItemCount() - 1; ix >= 0; ix--) {
            if (this.cmbClassName.getItemAt(ix) != null
                    && ((String) this.cmbClassName.getItemAt(ix)).equals(name)) {
                this.cmbClassName.removeItemAt(ix);
                break;
            }
        }
        // 先頭に追加
        this.cmbClassName.insertItemAt(name, 0);
        this.cmbClassName.setSelectedIndex(0);
    }

    // リストをファイルに保存
    @SuppressWarnings("resource")
    public void listOut(String fileName) {
        FileOutputStream fileOut = null;

        try {
            fileOut = new FileOutputStream(fileName);
            for (int ix = 0; ix < cmbClassName.getItemCount(); ix++) {
                String item = (String) cmbClassName.getItemAt(ix);
                if (item != null && item.length() > 0) {
                    fileOut.write(item.getBytes());
                    fileOut.write("\n".getBytes());
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            try {
                fileOut.close();
            } catch (Throwable er) {
                er.printStackTrace();
            }
            fileOut = null;
        }
    }

    // ファイルからリストに設定
    public void listIn(String fileName) {
        BufferedReader in = null;
        String line = "";

        try {
            cmbClassName.removeAllItems();
            in = new BufferedReader(new FileReader(fileName));
            while ((line = in.readLine()) != null) {
                if (line.length() > 0) {
                    cmbClassName.addItem(line);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            try {
                in.close();
            } catch (Throwable er) {
                er.printStackTrace();
            }
            in = null;
        }
    }
    /**
     * Xmlエクスポートメニュー追加処理
     */
    public void addXmlExportMenu() {
        menuFileXmlExport.setText(WedgeMessage.getDebugToolMessage("DEL0036"));
        menuFileXmlExport.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        menuFile.add(menuFileXmlExport);
        menuFileXmlExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuFileSaveAs_actionPerformed(e, true);
            }
        });
    }
    /**
     * 事前データ処理メニュー追加処理
     */
    public void addPredataMenu() {
        menuEdit.setText(WedgeMessage.getDebugToolMessage("DEL0037"));
        menuEdit.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        menuPreData.setText(WedgeMessage.getDebugToolMessage("DEL0038"));
        menuPreData.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));

        menuEdit.add(menuPreData);
        menuBar.add(menuEdit);

        menuPreData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuPreData_actionPerformed(e);
            }
        });
        menuPreData.setEnabled(false);
    }
    /**
     * 事前データ処理メニュークリック時の処理
     */
    protected void menuPreData_actionPerformed(ActionEvent e) {
        if (this.testBase != null
                && this.testBase instanceof TestServerRule) {
            TestDataObject data
                    = ((TestServerRule) this.testBase).getPreData();
            if (data != null) {
                textInNum.setText(Integer.toString(data.getInDatas().size()));
                textInNum_focusLost(null);
                textOutNum.setText(Integer.toString(data.getOutDatas().size()));
                textOutNum_focusLost(null);

                data.returnData(this.testBase.getInTestData(), this.testBase.getOutTestData());
                this.inputModel.fireTableDataChanged();
                this.outputModel.fireTableDataChanged();
            }
            setMenuPreDataEnabled(false);
        }
    }
    /**
     * 事前データメニュー＿設定
     * @param b true:有効 false:無効
     */
    public void setMenuPreDataEnabled(boolean b) {
        menuPreData.setEnabled(b);
    }
}
