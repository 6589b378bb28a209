/*
 * Builds a dialog for running a rule test. Input test data is typed into a table,
 * `testBase.executeTest` runs it, and the results appear in an output table and a message area.
 * The same data can be loaded from or saved to a text file made of sections. Both table models
 * read the `inTestData` and `outTestData` objects held by `testBase`, and the open, clear and
 * execute actions change those objects in place and then fire table-change events. Closing the
 * dialog calls `Terminate`, which sets many fields to null, including `testBase`, so nothing
 * should touch the instance after it is closed.
 */
package jp.ne.melrodex.wedge.tool.client.test;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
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
import jp.ne.melrodex.wedge.tool.client.dialog.Dialog;
import jp.ne.melrodex.wedge.util.dbdimport.ExampleFileFilter;

/**
 *
 * ルール実行テストをするためのフレーム。
 *
 * Wedge Project
 *
 */

public class TestFrame extends JDialog {
	private JPanel contentPane;
	private JMenuBar menuBar = new JMenuBar();
	private JMenu menuFile = new JMenu();
	private JMenuItem menuFileOpen = new JMenuItem();
	private JMenuItem menuFileSaveAs = new JMenuItem();
	private JMenuItem menuFileExit = new JMenuItem();
	private JSplitPane outerSplitPane = new JSplitPane();
	private JSplitPane innerSplitPane = new JSplitPane();
	private JScrollPane inputScrollPane = new JScrollPane();
	private JScrollPane outputScrollPane = new JScrollPane();
	private JScrollPane messageScrollPane = new JScrollPane();
	/**
	 * The input and output models differ only in their constructor flag. The constructor points
	 * both at `testBase` data before `jbInit` creates the column models that depend on them.
	 */
	private TestInputModel inputModel = new TestInputModel(false);
	private TestInputModel outputModel = new TestInputModel(true);
	private JTable outputTable = new JTable(outputModel);
	private JTextArea messageTextArea = new JTextArea();
	private JOptionPane optionPane = new JOptionPane();
	private JFileChooser fileChooser = new JFileChooser();
	private Dialog dialog = new Dialog();

	/**
	 * Supplies the test data, the `mode` that picks the file extension and enables row resizing,
	 * and the physical name used as the default save name; `Terminate` sets it to null.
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
	JLabel lblTitle21 = new JLabel();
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
	JTable inputTable = new JTable(inputModel);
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

	public TestFrame(AbstractTestBase testBase, JFrame frame) {
		super(frame);
		// `testBase` must be non-null, because its data is read at once. `jbInit` then expects at
		// least three input columns and two output columns from the models, or `getColumn` throws.
		this.testBase = testBase;
		inputModel.setTestData(testBase.inTestData);
		outputModel.setTestData(testBase.outTestData);

		// ウィンドウイベントの受け取り設定
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		// Any exception from building the UI is only printed, so the dialog can still open with a
		// partly built layout.
		try {
			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception  {
		// Builds the menu, toolbar, parameter field and the two nested split panes, sets fonts,
		// and wires every listener. Labels come from `WedgeMessage` debug-tool keys.
		contentPane = (JPanel) this.getContentPane();
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		titledBorder3 = new TitledBorder("");
		this.setSize(new Dimension(625, 600));
		menuFile.setText(WedgeMessage.getDebugToolMessage("DEL0002"));
		menuFile.setFont(new java.awt.Font("Dialog", 0, 12));
		menuFileExit.setText(WedgeMessage.getDebugToolMessage("DEL0003"));
		menuFileExit.setFont(new java.awt.Font("Dialog", 0, 12));
		menuFileOpen.setText(WedgeMessage.getDebugToolMessage("DEL0019"));
		menuFileOpen.setFont(new java.awt.Font("Dialog", 0, 12));
		menuFileSaveAs.setText(WedgeMessage.getDebugToolMessage("DEL0020"));
		menuFileSaveAs.setFont(new java.awt.Font("Dialog", 0, 12));
		messageTextArea.setEditable(false);
		traceMode.setText(WedgeMessage.getDebugToolMessage("DEL0013"));
		jPanel1.setLayout(borderLayout2);
		executeButton.setText(WedgeMessage.getDebugToolMessage("DEL0021"));
		executeButton.setFont(new java.awt.Font("Dialog", 0, 12));
		// The buttons forward to private handlers; `executeButton_actionPerformed` also checks
		// that the event source really is this button.
		executeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				executeButton_actionPerformed(e);
			}
		});
		clearButton.setText(WedgeMessage.getDebugToolMessage("DEL0022"));
		clearButton.setFont(new java.awt.Font("Dialog", 0, 12));
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearButton_actionPerformed(e);
			}
		});
		jPanel4.setLayout(borderLayout3);
		lblTitle21.setBorder(titledBorder2);
		lblTitle21.setText("jLabel1");
		lblTitle21.setFont(new java.awt.Font("Dialog", 0, 12));
		lblTitle11.setBorder(titledBorder3);
		lblTitle11.setText("jLabel4");
		lblTitle11.setFont(new java.awt.Font("Dialog", 0, 12));
		jPanel7.setLayout(borderLayout4);
		lblTitle2.setToolTipText("");
		lblTitle2.setText("lblTitle2 \uFF1A");
		lblTitle2.setFont(new java.awt.Font("Dialog", 0, 12));
		jPanel6.setLayout(borderLayout5);
		lblTitle1.setToolTipText("");
		lblTitle1.setText("lblTitle1 \uFF1A");
		lblTitle1.setFont(new java.awt.Font("Dialog", 0, 12));
		jPanel9.setLayout(borderLayout6);
		jPanel11.setLayout(borderLayout7);
		inputScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		inputTable.setAutoResizeMode(0);
		jPaneInput.setLayout(borderLayout8);
		jPaneOutput.setLayout(borderLayout9);
		jPaneMessage.setLayout(borderLayout10);
		jLabel5.setBackground(Color.white);
		jLabel5.setText(WedgeMessage.getDebugToolMessage("DEL0023"));
		jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel5.setForeground(Color.black);
		jLabel5.setOpaque(true);
		jLabel3.setText(WedgeMessage.getDebugToolMessage("DEL0024"));
		jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel3.setForeground(Color.black);
		textParam.setFont(new java.awt.Font("Dialog", 0, 12));
		parameterPanel.setLayout(borderLayout11);
		jLabel1.setText(WedgeMessage.getDebugToolMessage("DEL0025"));
		jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel1.setForeground(Color.black);
		jpanelIninfo.setLayout(borderLayout12);
		jLabel4.setText(WedgeMessage.getDebugToolMessage("DEL0026"));
		textInNum.setMinimumSize(new Dimension(40, 21));
		textInNum.setPreferredSize(new Dimension(40, 21));
		textInNum.setToolTipText("");
		// Leaving either count field is meant to resize the matching data set;
		// `textInNum_focusLost` and `textOutNum_focusLost` below do that work.
		textInNum.addFocusListener(new TestFrameClosure3(this));
		jPanelInNum.setLayout(borderLayout13);
		jLabel2.setText(WedgeMessage.getDebugToolMessage("DEL0027"));
		jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel2.setForeground(Color.black);
		jLabel6.setText(WedgeMessage.getDebugToolMessage("DEL0028"));
		textOutNum.setMinimumSize(new Dimension(40, 21));
		textOutNum.setPreferredSize(new Dimension(40, 21));
		textOutNum.setToolTipText("");
		textOutNum.addFocusListener(new TestFrameClosure4(this));
		jpanelOutinfo.setLayout(borderLayout14);
		jPanelOutNum.setLayout(borderLayout15);
		menuFile.add(menuFileOpen);
		menuFile.add(menuFileSaveAs);
		menuFile.addSeparator();
		menuFile.add(menuFileExit);
		menuBar.add(menuFile);
		this.setJMenuBar(menuBar);
		// In a vertical split, LEFT is the top component and RIGHT the bottom. The outer split
		// therefore puts the tables above the message pane, with the divider 300 px from the top.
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
		jpanelOutinfo.add(jLabel2, BorderLayout.NORTH);
		// The inner split gives the input table area the top 150 px and the output table the rest.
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
		jPanel6.add(lblTitle21, BorderLayout.CENTER);
		jPanel4.add(jPanel8, BorderLayout.WEST);
		jPanel4.add(jPanel10, BorderLayout.EAST);
		jPanel1.add(parameterPanel, BorderLayout.SOUTH);
		parameterPanel.add(jLabel3, BorderLayout.NORTH);
		parameterPanel.add(textParam, BorderLayout.CENTER);
		parameterPanel.add(jPanel13, BorderLayout.EAST);
		parameterPanel.add(jPanel14, BorderLayout.WEST);

		// Mode 0 turns automatic column resizing off, so the preferred widths set below are kept
		// and wide tables scroll sideways.
		outputTable.setAutoResizeMode(0);

		// インプットテーブルの幅を設定
		TableColumnModel tableColumns = inputTable.getColumnModel();
		tableColumns.getColumn(0).setPreferredWidth(120);
		tableColumns.getColumn(1).setPreferredWidth(120);

		// 第三カラムはコンボボックス
		String[] types = {"TEXT", "COLTEXT"};
		JComboBox combo = new JComboBox(types);
		DefaultCellEditor editor = new DefaultCellEditor(combo);
		editor.setClickCountToStart(1);
		tableColumns.getColumn(2).setCellEditor(editor);

		// アウトプットテーブルの幅を設定
		TableColumnModel tableColumns2 = outputTable.getColumnModel();
		tableColumns2.getColumn(0).setPreferredWidth(120);
		tableColumns2.getColumn(1).setPreferredWidth(120);

		// リスナを設定
		menuFileOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFileOpen_actionPerformed(e);
			}
		});
		menuFileSaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFileSaveAs_actionPerformed(e);
			}
		});
		menuFileExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFileExit_actionPerformed(e);
			}
		});
	}

	// このダイアログ自身のイベントをウォッチ

	protected void processWindowEvent(WindowEvent ev) {
		// Default handling runs first. A closing request is then handled exactly like the Exit
		// menu, which is why the event argument there may be null.
		super.processWindowEvent(ev);
		if (ev.getID() == WindowEvent.WINDOW_CLOSING) {
			menuFileExit_actionPerformed(null);
		}
	}

	/**
	 * ファイルからテストデータを読み込む
	 */
	private void menuFileOpen_actionPerformed(ActionEvent e) {
		// These hold the row counts read from the size sections. Each data line resizes its data
		// set to this count before values are stored, and the count stays 0 if no size section
		// came before.
		int inputRow = 0;
		int outputRow = 0;

		// モードに応じた拡張子でファイルをフィルタリングする
		ExampleFileFilter filter = new ExampleFileFilter();
		// The mode picks the extension: mode 2 gives "stran", mode 1 gives "srule", and any other
		// value gives "dlcp". Save uses the same mapping.
		if(testBase.mode == 2){
			filter.addExtension("stran");
		} else if (testBase.mode == 1){
			filter.addExtension("srule");
		} else {
			filter.addExtension("dlcp");
		}

		// ファイル選択
		fileChooser.setCurrentDirectory(new File("."));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(WedgeMessage.getDebugToolMessage("DEL0029"));
		fileChooser.setFileFilter(filter);
		if (fileChooser.showOpenDialog(contentPane) !=
			JFileChooser.APPROVE_OPTION)
			return;
		File file = fileChooser.getSelectedFile();

		// 現在のデータをクリア
		clearButton_actionPerformed(null);

		// ファイルを開く
		try {
			// The finally block below restores the normal cursor whether reading succeeds, fails
			// with I/O, or throws anything else.
			getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line;
				// `tableString` remembers the last section header, and `rowCount` resets at each
				// header. Within a section it is therefore the 0-based index of the data line.
				String tableString = "";
				int rowCount = 0;

				// Lines starting with "[" are headers and every other line belongs to the current
				// section. Lines before the first header, or under an unknown header, are skipped.
				// For example, "[input size]" then "3" sets `inputRow` to 3, and "[input]" then
				// "a\tb\tTEXT" stores row 0, columns 0 to 2.
				while ((line = br.readLine()) != null) {
					// パースする
					if (line.startsWith("[")) {
						// セクション名
						tableString = line;
						rowCount = 0;
						continue;
					}
					if (tableString.equals("[physical name]")) {
						// 物理名は読み込まない

					} else if (tableString.equals("[parameter]")) {
						// Each line sets the whole field, so if the section has several lines only
						// the last one remains.
						textParam.setText(line);

					} else if (tableString.equals("[message]")) {
						// The message area gets each line back with a newline, rebuilding the
						// multi-line text that save writes with a single `println`.
						messageTextArea.append(line + "\n");

					} else if (tableString.equals("[input size]")) {
						// A size line that is not a number throws `NumberFormatException`, which
						// the `IOException` handler below does not catch; only the cursor reset in
						// finally still runs.
						inputRow = Integer.parseInt(line);
						// Only a positive count updates the field and resizes the rows; 0 or a
						// negative number leaves the field as it was.
						if(inputRow > 0){
							textInNum.setText(line);
							makeTableRow(inputModel, testBase.inTestData, textInNum.getText());
						}

					} else if (tableString.equals("[input]")) {
						// インプットテーブルに、入力
						String s[] = split(line, "\t");
						if(testBase.inTestData != null){
							testBase.inTestData.setSize(inputRow);
						}
						for (int j = 0; j < s.length; j++) {
							testBase.inTestData.setTestDataValue(rowCount, j, s[j]);
						}

					} else if (tableString.equals("[output size]")) {
						// Unlike the input size, this count is applied to the field and to
						// `makeTableRow` even when it is zero.
						outputRow = Integer.parseInt(line);
						textOutNum.setText(line);
						makeTableRow(outputModel, testBase.outTestData, textOutNum.getText());

					} else if (tableString.equals("[output]")) {
						// アウトプットテーブルに、入力
						String s[] = split(line, "\t");
						if(testBase.outTestData != null){
							testBase.outTestData.setSize(outputRow);
						}
						for (int j = 0; j < s.length; j++) {
							testBase.outTestData.setTestDataValue(rowCount, j, s[j]);
						}
					}
					// This increments after every non-header line in any section, but the reset at
					// each header keeps it a per-section index.
					rowCount++;
				}
				br.close();

				// テーブルを更新
				inputModel.fireTableDataChanged();
				outputModel.fireTableDataChanged();

				inputModel.setTestData(testBase.inTestData);
				outputModel.setTestData(testBase.outTestData);

			} catch (IOException Ex) {
				// Only read failures reach this dialog, and the rows read before the failure stay
				// in the tables.
				JOptionPane.showMessageDialog(getContentPane(),
					WedgeMessage.getDebugToolMessage("DEE0012") + "\n" +
					Ex.toString());
			}
		} finally {
			getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * テストデータをファイルにセーブする
	 */
	private void menuFileSaveAs_actionPerformed(ActionEvent e) {
		// `ext` is reused below for the filter, the default file name and the suffix check.
		String ext = "";
		// モードに応じた拡張子でファイルをフィルタリングする
		ExampleFileFilter filter = new ExampleFileFilter();
		if(testBase.mode == 2){
			ext = "stran";
		} else if (testBase.mode == 1){
			ext = "srule";
		} else {
			ext = "dlcp";
		}
		filter.addExtension(ext);

		// 保存ファイル選択
		fileChooser.setCurrentDirectory(new File("."));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(WedgeMessage.getDebugToolMessage("DEL0030"));
		fileChooser.setFileFilter(filter);
		// The proposed file name is the physical name plus the extension, in the working
		// directory.
		fileChooser.setSelectedFile(new File(testBase.physicalName + "." + ext)); // デフォルト名

		if (fileChooser.showSaveDialog(contentPane) !=
			JFileChooser.APPROVE_OPTION)
			return;

		// ファイル名
		String pathName = fileChooser.getSelectedFile().getAbsolutePath();
		// The check ignores case: "Rule.SRULE" is kept as it is, while "rule" becomes
		// "rule.srule".
		if (!pathName.toLowerCase().endsWith("." + ext)) {
			pathName = pathName + "." + ext;
		}
		File file = new File(pathName);
		// Stopping the editor commits a half-typed cell, so the value on screen is the one
		// written.
		if(inputTable.getCellEditor() != null){
			inputTable.getCellEditor().stopCellEditing();
		}
		// セーブする
		try {
			getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			try {
				// `FileOutputStream` truncates an existing file, so saving over a file replaces it
				// without asking.
				PrintStream out = new PrintStream(new FileOutputStream(file));

				// 物理名を書く
				out.println("[physical name]");
				out.println(testBase.physicalName);

				// パラメータを書く
				out.println("[parameter]");
				out.println(textParam.getText());

				// メッセージを書く
				out.println("[message]");
				out.println(messageTextArea.getText());

				// インプットテーブルを書く
				out.println("[input size]");
				// Each size section is written before its rows, so open can set the size before
				// storing values by row and column.
				out.println(Integer.toString(testBase.inTestData.size()));
				out.println("[input]");
				for (int i = 0; i < testBase.inTestData.size(); i++) {
					// Only columns 0 through `lastValidColumn` are written, joined by tabs; for
					// example, a last column of 2 writes "v0\tv1\tv2".
					int lastCol = testBase.inTestData.getTestData(i).lastValidColumn();
					for (int j = 0; j <= lastCol; j++) {
						if (j > 0) {
							out.print("\t");
						}
						out.print(testBase.inTestData.getTestDataValue(i, j));
					}
					out.println();
				}

				// アウトプットテーブルを書く
				out.println("[output size]");
				out.println(Integer.toString(testBase.outTestData.size()));
				out.println("[output]");
				for (int i = 0; i < testBase.outTestData.size(); i++) {
					int lastCol = testBase.outTestData.getTestData(i).lastValidColumn();
					for (int j = 0; j <= lastCol; j++) {
						if (j > 0) {
							out.print("\t");
						}
						out.print(testBase.outTestData.getTestDataValue(i, j));
					}
					out.println();
				}
				out.close();

			} catch (Exception Ex) {
				JOptionPane.showMessageDialog(getContentPane(),
					WedgeMessage.getDebugToolMessage("DEE0012") + "\n" +
					Ex.toString());
			}
		} finally {
			getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void menuFileExit_actionPerformed(ActionEvent e) {
		// `Terminate` runs before the dialog is hidden, so afterwards `testBase`, the models and
		// the tables are all null for any handler that fires later.
		Terminate();
		this.setVisible(false);
	}

	private void executeButton_actionPerformed(ActionEvent e) {
		// 実行
		if (e.getSource() != executeButton) {
			return;
		}
		// 編集中のセルを確定
		if(inputTable.getCellEditor() != null){
			inputTable.getCellEditor().stopCellEditing();
		}

		// アウトプットデータをクリア
		if(testBase.outTestData != null){
			for(int i=0; i < testBase.outTestData.size(); i++){
				testBase.outTestData.getTestData(i).clear();
			}
		}
		// The trace check box sends "ON" when ticked and an empty string otherwise. The string
		// `executeTest` returns becomes the message text.
		String mode = "";
		if (traceMode.isSelected()) {
			mode = "ON";
		}

		// ルールテスト実行
		editResult(testBase.executeTest(mode));
	}

	/**
	 * 結果表示
	 */
	public void editResult(String msg) {

		// アウトプットテーブルを表示
		outputTable.validate();
		// Public, so it can also show a result produced elsewhere. It points the output model at
		// the current data, replaces the message text, and then fires one change event.
		outputModel.setTestData(testBase.outTestData);
		messageTextArea.setText(msg);
		// テーブルを更新
		outputModel.fireTableDataChanged();
	}

	/**
	 * クリアーボタン
	 */
	private void clearButton_actionPerformed(ActionEvent e) {
		// 全てのテーブルをクリア
		if(testBase.inTestData != null){
			// Each row's contents are cleared but the row count stays, so the tables keep their
			// length. A null data set is skipped, along with its change event.
			for(int i=0; i < testBase.inTestData.size(); i++){
				testBase.inTestData.getTestData(i).clear();
			}
			inputModel.fireTableDataChanged();
		}
		if(testBase.outTestData != null){
			for(int i=0; i < testBase.outTestData.size(); i++){
				testBase.outTestData.getTestData(i).clear();
			}
			outputModel.fireTableDataChanged();
		}
		messageTextArea.setText("");
	}

	private String[] split(String str, String dlm) {
		// Splits on the literal delimiter, not a regular expression, and keeps empty fields,
		// including trailing ones. For example, "a\t\tb\t" gives ["a", "", "b", ""], and an empty
		// string gives [""].
		Vector strings = new Vector();
		int start, i;
		start = 0;
		while (true) {
			i = str.indexOf(dlm, start);
			if (i < 0)
				break;
			strings.addElement(str.substring(start, i));
			// Skipping the delimiter's full length lets delimiters longer than one character work.
			start = i + dlm.length();
		}
		// The text after the last delimiter is always added, so n delimiters give n+1 fields.
		strings.addElement(str.substring(start, str.length()));
		return (String [])strings.toArray(new String[0]);
	}

	private void Terminate() {
		// Only these fields are set to null; the components stay in the window hierarchy, since
		// setting a field to null does not remove them.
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

		optionPane = null;
		fileChooser = null;
		dialog = null;

		testBase = null;
		borderLayout1 = null;
		jPanel1 = null;

		executeButton = null;
		clearButton = null;
	}

	/**
	 * Passes the typed count as raw text; any parsing or checking is left to `makeTableRow` and
	 * `setTable`.
	 */
	void textInNum_focusLost(FocusEvent e) {
		// インプットにデータを設定する。
		makeTableRow(inputModel, testBase.inTestData, textInNum.getText());
	}

	void textOutNum_focusLost(FocusEvent e) {
		// アウトプットにデータを設定する。
		makeTableRow(outputModel, testBase.outTestData, textOutNum.getText());
	}

	private void makeTableRow(TestInputModel model, TestDatas data, String newsize){

			// Only mode 1 acts: `testBase` is cast to `TestServerRule`, and the model gets
			// whatever `setTable` returns for the data and the new size. In other modes, changing
			// a count field has no effect.
			if (testBase.mode == 1){
				model.setTestData(((TestServerRule)testBase).setTable(
												data, newsize));
		}
	}
}
