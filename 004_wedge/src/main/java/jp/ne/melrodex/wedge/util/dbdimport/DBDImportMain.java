/*
 * A fixed-size Swing window for editing database definitions: tables with their columns and
 * primary keys, plus type definitions (DomainDef), each of which holds member columns. The two
 * fields tables and domains hold the whole session. Open, New, Import and Generate replace them
 * and then re-point the combo and grid models, and every handler reads them at call time. Open and
 * Save use one tab-separated text format with four sections. Selection listeners enable the ？, ＞
 * and ＜ buttons, which move columns between type definitions.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Combo indexes are used directly as indexes into tables and domains, so any code that reorders
 * either set must call setTables or setDomains again to keep them aligned.
 */
public class DBDImportMain extends JFrame {
	// 変数
	private JPanel contentPane;
	private JMenuBar menuBar = new JMenuBar();
	private JMenu menuFile = new JMenu();
	private JMenuItem menuFileNew = new JMenuItem();
	private JMenuItem menuFileOpen = new JMenuItem();
	private JMenuItem menuFileSave = new JMenuItem();
	private JMenuItem menuFileSaveAs = new JMenuItem();
	private JMenuItem menuFileExit = new JMenuItem();
	private JMenu menuTool = new JMenu();
	private JMenuItem menuToolImport = new JMenuItem();
	private JMenuItem menuToolExport = new JMenuItem();
	private JMenuItem menuToolCheck = new JMenuItem();
	private JMenuItem menuToolGenerate = new JMenuItem();
	private JLabel label1 = new JLabel();
	private JLabel label2 = new JLabel();
	private JButton appendButton = new JButton();
	private JScrollPane columnScrollPane = new JScrollPane();
	private JScrollPane memberScrollPane = new JScrollPane();
	private JButton queryButton = new JButton();
	private JButton removeButton = new JButton();
	private JButton editButton = new JButton();
	/**
	 * Left grid: shows the columns of whichever TableDef tableCombo last selected.
	 */
	private ColumnTableModel columnTableModel = new ColumnTableModel();
	/**
	 * Right grid: shows the member columns of the type definition selected in domainCombo.
	 */
	private MemberTableModel memberTableModel = new MemberTableModel();
	private JTable columnTable = new JTable(columnTableModel);
	private JTable memberTable = new JTable(memberTableModel);
	private TableComboModel tableComboModel = new TableComboModel();
	private DomainComboModel domainComboModel = new DomainComboModel();
	private JComboBox tableCombo = new JComboBox(tableComboModel);
	private JComboBox domainCombo = new JComboBox(domainComboModel);
	/**
	 * One chooser is shared by Open, Save As and Export, so each use first resets its directory,
	 * mode, title and filter.
	 */
	private JFileChooser fileChooser = new JFileChooser();
	private TableDefs tables = new TableDefs();
	private DomainDefs domains = new DomainDefs();
	private JOptionPane optionPane = new JOptionPane();
	/**
	 * The file that Save overwrites; it is set by Open and Save As, and Save stays disabled until
	 * one of them has run.
	 */
	private File currentFile = null;
	/**
	 * Created on the first import and then reused, so the dialog keeps the values entered last
	 * time.
	 */
	private LoginDialog loginDialog = null;

	public DBDImportMain() {
		// Enables window events so processWindowEvent below receives the closing event.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try {
			// If building the window fails, the stack trace is printed and the frame keeps
			// whatever was built up to that point.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 画面の初期化
	private void jbInit() throws Exception {
		contentPane = (JPanel) this.getContentPane();
		// With a null layout, every component is placed by the absolute bounds below, which is why
		// the frame has a fixed size and is not resizable.
		contentPane.setLayout(null);
		this.setFont(new java.awt.Font("Dialog", 0, 12));
		this.setResizable(false);
		this.setTitle("データベース定義編集");
		this.setSize(new Dimension(970, 620));

		// メニューバーの初期化
		menuFile.setText("ファイル");
		menuFileNew.setText("新規作成");
		menuFileOpen.setText("開く...");
		menuFileSave.setText("上書き保存");
		menuFileSaveAs.setText("名前を付けて保存...");
		menuFileExit.setText("終了");
		menuTool.setText("ツール");
		menuToolImport.setText("インポート");
		menuToolExport.setText("エクスポート");
		menuToolCheck.setText("検査");
		menuToolGenerate.setText("生成");
		menuFile.add(menuFileNew);
		menuFile.add(menuFileOpen);
		menuFile.add(menuFileSave);
		menuFile.add(menuFileSaveAs);
		menuFile.addSeparator();
		menuFile.add(menuFileExit);
		menuBar.add(menuFile);
		menuTool.add(menuToolImport);
		menuTool.add(menuToolExport);
		menuTool.add(menuToolCheck);
		menuTool.add(menuToolGenerate);
		menuBar.add(menuTool);
		this.setJMenuBar(menuBar);
		// Save starts disabled because there is no current file until Open or Save As sets one.
		menuFileSave.setEnabled(false);

		// コンポーネントの配置
		queryButton.setBounds(new Rectangle(470, 270, 50, 20));
		appendButton.setBounds(new Rectangle(470, 290, 50, 20));
		removeButton.setBounds(new Rectangle(470, 310, 50, 20));
		editButton.setBounds(new Rectangle(890, 30, 60, 19));
		queryButton.setText("？");
		appendButton.setText("＞");
		removeButton.setText("＜");
		editButton.setText("編集");
		contentPane.add(queryButton, null);
		contentPane.add(appendButton, null);
		contentPane.add(removeButton, null);
		contentPane.add(editButton, null);
		// The three move buttons start disabled; the selection listeners enable them.
		queryButton.setEnabled(false);
		appendButton.setEnabled(false);
		removeButton.setEnabled(false);
		label1.setText("表定義");
		label2.setText("タイプ定義");
		label1.setBounds(new Rectangle(10, 10, 80, 20));
		label2.setBounds(new Rectangle(530, 10, 80, 20));
		contentPane.add(label1);
		contentPane.add(label2);
		tableCombo.setBounds(new Rectangle(10, 30, 450, 20));
		domainCombo.setBounds(new Rectangle(530, 30, 360, 20));
		domainCombo.setFont(new java.awt.Font("Monospaced", 0, 13));
		contentPane.add(tableCombo, null);
		contentPane.add(domainCombo, null);
		columnScrollPane.setBounds(new Rectangle(10, 50, 450, 500));
		memberScrollPane.setBounds(new Rectangle(530, 50, 420, 500));
		columnTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		memberTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		contentPane.add(columnScrollPane, null);
		contentPane.add(memberScrollPane, null);
		memberScrollPane.getViewport().add(memberTable, null);
		columnScrollPane.getViewport().add(columnTable, null);
		columnTable.setCellSelectionEnabled(false);
		columnTable.setRowSelectionAllowed(true);
		columnTable.setColumnSelectionAllowed(false);
		columnTable.setRequestFocusEnabled(false);
		memberTable.setRequestFocusEnabled(false);

		// TableColumnの幅を個別に設定
		TableColumnModel model;
		model = columnTable.getColumnModel();
		// Indexes 0 to 4 require ColumnTableModel to expose at least five columns; the member
		// model below needs at least two.
		model.getColumn(0).setPreferredWidth(200);
		model.getColumn(1).setPreferredWidth(80);
		model.getColumn(2).setPreferredWidth(50);
		model.getColumn(3).setPreferredWidth(50);
		model.getColumn(4).setPreferredWidth(50);

		model = memberTable.getColumnModel();
		model.getColumn(0).setPreferredWidth(200);
		model.getColumn(1).setPreferredWidth(200);

		// Cell描画の生成
		ColumnCellRenderer renderer = new ColumnCellRenderer();
		RightCellRenderer right = new RightCellRenderer();
		// Column 0 gets ColumnCellRenderer, and columns 2 and 3 get RightCellRenderer.
		columnTable.getColumnModel().getColumn(0).setCellRenderer(renderer);
		columnTable.getColumnModel().getColumn(2).setCellRenderer(right);
		columnTable.getColumnModel().getColumn(3).setCellRenderer(right);

		// イベントハンドラの設定
		menuFileNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFileNew_actionPerformed(e);
			}
		});

		menuFileOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFileOpen_actionPerformed(e);
			}
		});

		menuFileSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFileSave_actionPerformed(e);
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

		menuToolImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuToolImport_actionPerformed(e);
			}
		});

		menuToolExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuToolExport_actionPerformed(e);
			}
		});

		menuToolCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuToolCheck_actionPerformed(e);
			}
		});

		menuToolGenerate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuToolGenerate_actionPerformed(e);
			}
		});

		queryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				queryButton_actionPerformed(e);
			}
		});

		appendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				appendButton_actionPerformed(e);
			}
		});

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeButton_actionPerformed(e);
			}
		});

		tableCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tableCombo_actionPerformed(e);
			}
		});

		domainCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				domainCombo_actionPerformed(e);
			}
		});

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButton_actionPerformed(e);
			}
		});

		// These listeners also fire on the clearSelection calls made by the combo handlers, so
		// button states are recomputed after every table or domain switch.
		columnTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					columnTable_selectionChanged(e);
				}
			});

		memberTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					memberTable_selectionChanged(e);
				}
			});

	}

	//----------------------------------------------------------------------
	// イベントハンドラ

	// 新規作成
	private void menuFileNew_actionPerformed(ActionEvent e) {
		// Anything other than OK leaves the data unchanged.
		if (JOptionPane.showConfirmDialog(this.getContentPane(),
			"すべての内容は破棄されます。実行しますか？", "警告",
			JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}

		// Empty sets replace both shared fields and every view is pointed at them. currentFile is
		// not cleared, but disabling Save keeps it from being overwritten until a file is opened
		// or saved again.
		tables = new TableDefs();
		domains = new DomainDefs();
		tableComboModel.setTables(tables);
		domainComboModel.setDomains(domains);
		columnTableModel.setTable(null);
		memberTableModel.setDomain(null);
		appendButton.setEnabled(false);
		removeButton.setEnabled(false);
		menuFileSave.setEnabled(false);
	}

	// 開く
	private void menuFileOpen_actionPerformed(ActionEvent e) {
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("dbd");
		// The chooser always starts in the working directory, not the last folder used.
		fileChooser.setCurrentDirectory(new File("."));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle("ファイルを開く");
		fileChooser.setFileFilter(filter);

		if (fileChooser.showOpenDialog(contentPane) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		File file = fileChooser.getSelectedFile();

		try {
			// The finally clause below restores the cursor on every exit, including the early
			// return after a read error.
			this.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));

			BufferedReader input = null;
			String line;
			String[] buffer;
			// Phases follow writeFile's sections: 1 is column rows, 2 is primary keys, 3 is type
			// definitions, 4 and above are type assignments.
			int phase = 1;
			TableDef table = null;
			ColumnDef column = null;
			DomainDef domain = null;

			try {
				input = new BufferedReader(new FileReader(file));
				// The rows are read into a fresh set, which replaces the previous definitions
				// only after the whole file has been read.
				TableDefs tables = new TableDefs();
				DomainDefs domains = new DomainDefs();

				// ファイルの読み込み（空行ごとに次の区分へ進む）
				while ((line = input.readLine()) != null) {
					// writeFile ends every section with exactly one blank line, so an empty
					// section appears as two blank lines in a row. For example, with no keys the
					// two blanks move phase from 1 to 2 to 3, and the type rows still land in case
					// 3.
					if (line.equals("")) {
						phase++;
						continue;
					}

					// split keeps empty fields, so a row whose old name or nullable field is blank
					// still yields every field position.
					buffer = split(line, "\t");

					switch (phase) {
						case 1 : //表定義
							// A new TableDef starts only when the name differs from the previous
							// row's, so all rows of one table must be adjacent; a name that
							// appears again after another table creates a second TableDef with
							// that name.
							if ((table == null)
								|| !table.getName().equals(buffer[0])) {
								table = new TableDef(buffer[0]);
								tables.addTable(table);
							}
							column = new ColumnDef(buffer[1]);
							column.setOldName(buffer[2]);
							column.setType(buffer[3]);
							// Row "EMP\tID\t\tNUMBER\t10\t0\t" gives column ID of table EMP with
							// an empty old name, type NUMBER, length 10, digits 0, not nullable.
							column.setLength(Integer.parseInt(buffer[4]));
							column.setDigits(Integer.parseInt(buffer[5]));

							// Any value other than exactly "NULL", including the empty field
							// writeFile emits, reads as not nullable.
							if (buffer[6].equals("NULL")) {
								column.setNullable(true);
							} else {
								column.setNullable(false);
							}
							table.addColumn(column);
							break;

						case 2 : // キー定義
							// Key rows hold a table name from the first section and a column name
							// passed to addPrimaryKey.
							table = tables.findTable(buffer[0]);
							table.addPrimaryKey(buffer[1]);
							break;

						case 3 : // タイプ定義
							domain = new DomainDef(buffer[0]);
							domain.setType(buffer[1]);
							domain.setWedgeType(buffer[2]);
							domain.setLength(Integer.parseInt(buffer[3]));
							domain.setDigits(Integer.parseInt(buffer[4]));

							if (buffer[5].equals("NULL")) {
								domain.setNullable(true);
							} else {
								domain.setNullable(false);
							}
							domains.addDomain(domain);
							break;

						default : // タイプ関連付け
							// Assignment rows hold three fields: type definition name, table name,
							// column name.
							domain = null;
							column = null;

							// 指定されたDomainを検索
							domains.first();
							// A linear scan by name; if nothing matches, next() ends with null and
							// domain stays null.
							while ((domain = domains.next()) != null) {
								if (domain.getName().equals(buffer[0])) {
									break;
								}
							}

							// 指定されたColumnを検索
							tables.first();
							while ((table = tables.next()) != null) {
								// The first table with that name wins, and its column is looked up
								// by name through findColumn.
								if (table.getName().equals(buffer[1])) {
									column =
										table.getColumn(
											table.findColumn(buffer[2]));
									break;
								}
							}

							// Rows whose type definition or table is not found are skipped without
							// a message.
							if ((domain != null) && (column != null)) {
								domain.addColumn(column);
							}
							break;
					}
				}
				input.close();
				this.tables = tables;
				this.domains = domains;
				currentFile = file;
				menuFileSave.setEnabled(true);
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(this.getContentPane(),
					"ファイル入力エラーが発生しました。\n" + ex.toString());
				return;
			}

			// tables here is the field again, because the local set went out of scope with the
			// inner try. After an IOException the method has already returned, so the views stay
			// on the old data.
			tableComboModel.setTables(tables);

			if (tableCombo.getItemCount() > 0) {
				// Selecting index 0 fires tableCombo's action handler, which loads that table into
				// the column grid.
				tableCombo.setSelectedIndex(0);
			}
			// Sorting before setDomains keeps the combo order equal to the index order of domains,
			// which the handlers rely on.
			domains.sortDomain();
			domainComboModel.setDomains(domains);

			if (domainCombo.getItemCount() > 0) {
				domainCombo.setSelectedIndex(0);
			}
		} finally {
			this.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	// 上書き保存
	private void menuFileSave_actionPerformed(ActionEvent e) {
		try {
			this.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// Writes to the last opened or saved file; this only runs once Open or Save As has
			// enabled Save.
			writeFile(currentFile);
		} finally {
			this.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	// 名前を付けて保存
	private void menuFileSaveAs_actionPerformed(ActionEvent e) {
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("dbd");
		fileChooser.setCurrentDirectory(new File("."));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle("ファイルを開く");
		fileChooser.setFileFilter(filter);

		if (fileChooser.showSaveDialog(contentPane) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		String path = fileChooser.getSelectedFile().getAbsolutePath();
		// The check ignores case: "defs" becomes "defs.dbd", while "DEFS.DBD" is kept as it is.
		if (!path.toLowerCase().endsWith(".dbd")) {
			path += ".dbd";
		}

		File file = new File(path);

		try {
			this.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			writeFile(file);
			// writeFile reports its own errors and returns normally, so these two lines run
			// whether or not the write succeeded.
			currentFile = file;
			menuFileSave.setEnabled(true);
		} finally {
			this.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	// 終了
	private void menuFileExit_actionPerformed(ActionEvent e) {
		// Ends the whole JVM at once, with no prompt about unsaved changes.
		System.exit(0);
	}

	// インポート
	private void menuToolImport_actionPerformed(ActionEvent e) {
		if (loginDialog == null) {
			loginDialog = new LoginDialog(this, "インポート", true);
		}

		Point point = this.getLocation();
		loginDialog.setLocation(point.x + 30, point.y + 30);
		// The dialog is modal, so show() blocks until it closes and the status read next belongs
		// to that run.
		loginDialog.show();

		// A negative status ends the import with nothing changed.
		if (loginDialog.getStatus() < 0) {
			return;
		}

		try {
			this.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// 各種パラメーターの取得
			String driver = loginDialog.getDriver();
			String url = loginDialog.getUrl();
			int process = loginDialog.getProcess();
			String name = loginDialog.getUserName();
			String password = loginDialog.getPassword();
			TableDefs imports = null;

			try {
				// The process value chosen in the dialog picks one of the two importers.
				if (process == LoginDialog.ORACLE_SYSTEM_TABLE) {
					imports = OracleImport.execute(driver, url, name, password);
				} else if (process == LoginDialog.JAVA_DRIVER_META_DATA) {
					imports = MetaDataImport.execute(driver, url, name, password);
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this.getContentPane(),
					"インポートでエラーが発生しました。\n"
						+ "ユーザーの権限を確認してください。\n" + ex.toString());
				return;
			}

			// An import that finds no tables leaves the current definitions untouched.
			if (imports.getTableCount() == 0) {
				return;
			}

			// インポートするテーブルの選択
			String[] tableNames = new String[imports.getTableCount()];

			for (int i = 0; i < tableNames.length; i++) {
				tableNames[i] = imports.getTable(i).getName();
			}
			SelectDialog selectDialog =
				new SelectDialog(this, "インポート:テーブル選択", true, tableNames);
			selectDialog.setLocation(point.x + 30, point.y + 30);
			selectDialog.show();
			int[] selects = selectDialog.getSelectedIndices();

			// An empty selection cancels; only the tables picked here are kept.
			if (selects.length == 0) {
				return;
			}
			// Import replaces both sets, so existing tables are dropped and type definitions start
			// empty; columns must then be assigned or generated again.
			tables = new TableDefs();
			domains = new DomainDefs();

			for (int i = 0; i < selects.length; i++) {
				tables.addTable(imports.getTable(selects[i]));
			}
			tableComboModel.setTables(tables);

			if (tableCombo.getItemCount() > 0) {
				tableCombo.setSelectedIndex(0);
			}
			domainComboModel.setDomains(domains);
		} finally {
			this.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	// エクスポート
	private void menuToolExport_actionPerformed(ActionEvent e) {
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("xml");
		fileChooser.setCurrentDirectory(new File("."));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle("エクスポート");
		fileChooser.setFileFilter(filter);

		if (fileChooser.showSaveDialog(contentPane) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		String path = fileChooser.getSelectedFile().getAbsolutePath();
		// Appends ".xml" unless the name already ends with it in any case.
		if (!path.toLowerCase().endsWith(".xml")) {
			path += ".xml";
		}
		File file = new File(path);

		try {
			// Exports the current in-memory sets, not the saved file; any failure only shows a
			// message.
			ExportXML.execute(tables, domains, file);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this.getContentPane(),
				"エクスポートでエラーが発生しました。\n" + ex.toString());
		}
	}

	// 検査
	private void menuToolCheck_actionPerformed(ActionEvent e) {
		// Each entry is a three-string row: table name, column name, message.
		Vector list = new Vector();
		TableDef table;
		TableDef table2;
		ColumnDef column;
		ColumnDef column2;
		int index;

		try {
			this.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// タイプが割り当たっていないカラムの検索
			tables.first();

			// First check: every column with no type definition gets one entry.
			while ((table = tables.next()) != null) {
				for (int i = 0; i < table.getColumnCount(); i++) {
					column = table.getColumn(i);

					if (column.getDomain() == null) {
						list.addElement(new String[] {
							table.getName(), column.getName(), "タイプ定義割り当て漏れ"});
					}
				}
			}

			// 同一カラム名でタイプが違う場合
			for (int i = 0; i < tables.getTableCount(); i++) {
				table = tables.getTable(i);

				for (int j = 0; j < table.getColumnCount(); j++) {
					column = table.getColumn(j);

					// Each column is compared only with tables after its own, so a clashing pair
					// is reported once, against the earlier table. The break limits a column to
					// one such entry: if EMP.ID and DEPT.ID differ and EMP comes first, there is
					// one row EMP, ID, naming DEPT.
					for (int k = i + 1; k < tables.getTableCount(); k++) {
						table2 = tables.getTable(k);
						index = table2.findColumn(column.getName());

						if ((index >= 0)) {
							column2 = table2.getColumn(index);

							if (!column.isSameType(column2)) {
								list.addElement(new String[] {
									table.getName(),
									column.getName(),
									"異なるタイプが存在 " + table2.getName()});
								break;
							}
						}
					}
				}
			}
		} finally {
			this.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		// With no findings a plain message is shown; otherwise the rows go to a modeless dialog
		// (the false argument), so the main window stays usable.
		if (list.size() == 0) {
			JOptionPane.showMessageDialog(this.getContentPane(),
				"エラーはありません。");
		} else {
			String[][] param = (String[][]) list.toArray(new String[0][0]);
			MessageDialog messageDialog =
				new MessageDialog(this, "検査結果", false, param);
			Point point = this.getLocation();
			messageDialog.setLocation(point.x + 30, point.y + 30);
			messageDialog.show();
		}
	}

	// 生成
	private void menuToolGenerate_actionPerformed(ActionEvent e) {
		if (JOptionPane.showConfirmDialog(this.getContentPane(),
			"現在のタイプ定義は破棄されます。実行しますか？", "警告",
			JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}

		try {
			this.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// All existing type definitions are discarded, and the loop below clears every
			// column's link to them before new ones are built.
			domains = new DomainDefs();

			// 割当済みのタイプの解消
			TableDef table;
			ColumnDef column;
			DomainDef domain;

			tables.first();

			while ((table = tables.next()) != null) {
				for (int i = 0; i < table.getColumnCount(); i++) {
					column = table.getColumn(i);
					column.setDomain(null);
				}
			}

			// タイプの生成
			tables.first();

			while ((table = tables.next()) != null) {
				for (int i = 0; i < table.getColumnCount(); i++) {
					column = table.getColumn(i);
					domain = null;

					domains.first();

					// Reuses the first type definition whose isSameType accepts the column, so
					// columns of matching type share one definition.
					while ((domain = domains.next()) != null) {
						if (domain.isSameType(column)) {
							break;
						}
					}

					// A new definition is named after the first column that needed it, so its name
					// depends on table and column order.
					if (domain == null) {
						// 同じタイプを発見できなかった場合の処理
						domain = new DomainDef(column.getName());

						String type = column.getType();
						domain.setType(type);

						// Wedge type by SQL type: CHAR gives FIXTEXT, VARCHAR or VARCHAR2 gives
						// IGC, NUMBER gives CURRENCY, DATE gives DATE8, and any other type gives
						// OTHER.
						if (type.equals("CHAR")) {
							domain.setWedgeType("FIXTEXT");
						} else if (
							type.equals("VARCHAR") || type.equals("VARCHAR2")) {
							domain.setWedgeType("IGC");
						} else if (type.equals("NUMBER")) {
							domain.setWedgeType("CURRENCY");
						} else if (type.equals("DATE")) {
							domain.setWedgeType("DATE8");
						} else {
							domain.setWedgeType("OTHER");
						}
						// Length, digits and nullability are copied from that first column.
						domain.setLength(column.getLength());
						domain.setDigits(column.getDigits());
						domain.setNullable(column.getNullable());
						domains.addDomain(domain);
					}
					domain.addColumn(column);
				}
			}
			domains.sortDomain();
			domainComboModel.setDomains(domains);

			if (domainCombo.getItemCount() > 0) {
				domainCombo.setSelectedIndex(0);
			}
		} finally {
			this.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	// ウィンドウが閉じられる
	protected void processWindowEvent(WindowEvent e) {
		// The superclass runs first so normal window handling happens; closing then exits through
		// the same path as the menu.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			this.menuFileExit_actionPerformed(null);
		}
	}

	// テーブルを変更
	private void tableCombo_actionPerformed(ActionEvent e) {
		// Ignores events from any other source.
		if (e.getSource() != tableCombo) {
			return;
		}
		// An empty combo would give index -1, so nothing is loaded.
		if (tableCombo.getItemCount() == 0) {
			return;
		}

		// The combo index is used directly as the tables index, which relies on the combo listing
		// tables in TableDefs order.
		columnTableModel.setTable(
			tables.getTable(tableCombo.getSelectedIndex()));
		columnTable.clearSelection();
		// Clearing the selection also fires the column selection listener, which leaves ？ and ＞
		// disabled.
		appendButton.setEnabled(false);
	}

	// ドメインを変更
	private void domainCombo_actionPerformed(ActionEvent e) {
		if (e.getSource() != domainCombo) {
			return;
		}

		// The combo index is used directly as the domains index, kept in step by the
		// sort-then-setDomains pairs elsewhere.
		memberTableModel.setDomain(
			domains.getDomain(domainCombo.getSelectedIndex()));
		memberTable.clearSelection();
		removeButton.setEnabled(false);
	}

	// カラムの選択状態が変更された
	private void columnTable_selectionChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are ignored; only the final selection is evaluated.
		if (e.getValueIsAdjusting()) {
			return;
		}

		DomainDef domain;
		ColumnDef column;
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();

		// 状態の初期化
		queryButton.setEnabled(false);
		appendButton.setEnabled(false);

		// 選択が無い場合
		if (lsm.isSelectionEmpty()) {
			return;
		}

		// 選択範囲の取得
		int firstIndex = lsm.getMinSelectionIndex();
		int lastIndex = lsm.getMaxSelectionIndex();
		int domainIndex = domainCombo.getSelectedIndex();

		// ドメインの選択が無い場合
		if (domainIndex < 0) {
			return;
		}

		// ？の状態設定
		if (firstIndex == lastIndex) {
			// ？ is enabled only for a single row that already has a type definition.
			if (columnTableModel.getColumn(firstIndex).getDomain() != null) {
				queryButton.setEnabled(true);
			}
		}

		// ＞の状態設定
		domain = domains.getDomain(domainIndex);

		// ＞ is enabled only if every row in the span matches the chosen definition's type and is
		// not already its member. If rows 2 to 4 are selected and row 3 is already in the chosen
		// definition, ＞ stays disabled.
		for (int i = firstIndex; i <= lastIndex; i++) {
			column = columnTableModel.getColumn(i);

			// 既に同じドメインに所属している場合
			if (column.getDomain() == domain) {
				return;
			}

			// ドメインとタイプが違う場合
			if (!domain.isSameType(column)) {
				return;
			}
		}
		appendButton.setEnabled(true);
	}

	// メンバーの選択状態が変更された
	private void memberTable_selectionChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}

		ListSelectionModel lsm = (ListSelectionModel) e.getSource();

		removeButton.setEnabled(false);

		if (lsm.isSelectionEmpty()) {
			return;
		}
		// Any non-empty selection in the member grid allows removal.
		removeButton.setEnabled(true);
	}

	// ？ボタンが押された
	private void queryButton_actionPerformed(ActionEvent e) {
		if (e.getSource() != queryButton) {
			return;
		}

		DomainDef domain;

		// This only runs while ？ is enabled, which needs exactly one selected row, so selected[0]
		// is that row.
		int[] selected = columnTable.getSelectedRows();

		ColumnDef column = columnTableModel.getColumn(selected[0]);

		for (int i = 0; i < domains.getDomainCount(); i++) {
			domain = domains.getDomain(i);

			// Type definitions are matched by identity, not by name.
			if (domain == column.getDomain()) {
				// setSelectedIndex fires domainCombo's handler, which loads this definition into
				// the member grid before the row is selected below.
				domainCombo.setSelectedIndex(i);
				for (int j = 0; j < domain.getColumnCount(); j++) {
					if (domain.getColumn(j) == column) {
						memberTable.setRowSelectionInterval(j, j);
						break;
					}
				}
				queryButton.setEnabled(false);
				return;
			}
		}
	}

	// ＞ボタンが押された
	private void appendButton_actionPerformed(ActionEvent e) {
		if (e.getSource() != appendButton) {
			return;
		}

		DomainDef oldDomain;
		ColumnDef column;

		int domainIndex = domainCombo.getSelectedIndex();
		// ＞ is enabled only when a definition is selected and every selected row passed the
		// checks, so domainIndex is valid here.
		DomainDef domain = domains.getDomain(domainIndex);
		int[] selects = columnTable.getSelectedRows();

		for (int i = 0; i < selects.length; i++) {
			column = columnTableModel.getColumn(selects[i]);
			oldDomain = column.getDomain();

			// A column is taken out of its old definition before it is added, so it belongs to at
			// most one definition.
			if (oldDomain != null) {
				oldDomain.removeColumn(column);
			}
			domain.addColumn(column);
		}
		appendButton.setEnabled(false);
		// Only the member grid is refreshed.
		memberTableModel.refresh();
	}

	// ＜ボタンが押された
	private void removeButton_actionPerformed(ActionEvent e) {
		if (e.getSource() != removeButton) {
			return;
		}
		int[] selects = memberTable.getSelectedRows();

		// Rows are handled from the highest index down, so each removal can only shift rows that
		// are already done.
		for (int i = selects.length - 1; i >= 0; i--) {
			ColumnDef column = memberTableModel.getColumn(selects[i]);
			// Every row in the member grid belongs to the shown definition, so getDomain() is
			// never null here.
			column.getDomain().removeColumn(column);
		}
		memberTableModel.refresh();
	}

	// 編集ボタンが押された
	private void editButton_actionPerformed(ActionEvent e) {
		if (e.getSource() != editButton) {
			return;
		}

		// The dialog is modal and works on the shared domains set; afterwards the set is re-sorted
		// and re-set so the combo matches any changes.
		EditDialog editDialog =
			new EditDialog(this, "タイプ定義編集", true, domains);
		Point point = this.getLocation();
		editDialog.setLocation(point.x + 30, point.y + 30);
		editDialog.show();
		domains.sortDomain();
		domainComboModel.setDomains(domains);
	}

	// 文字列を区切る
	private String[] split(String msg, String delm) {
		Vector vect = new Vector();
		int start = 0;
		int index;

		while (true) {
			index = msg.indexOf(delm, start);

			if (index < 0) {
				vect.addElement(msg.substring(start, msg.length()));
				break;
			}

			vect.addElement(msg.substring(start, index));
			// Each piece ends just before a delimiter and empty pieces are kept: "a\t\tb" gives
			// "a", "", "b", and "a\t" gives "a", "".
			start = index + delm.length();
		}
		return (String[]) vect.toArray(new String[0]);
	}

	// 現在の内容をファイルに書き出す
	private void writeFile(File file) {
		String result = null;
		PrintStream output;

		try {
			// Creates the file, or truncates it if it exists, before anything is written.
			output = new PrintStream(new FileOutputStream(file));

			TableDef table;
			ColumnDef column;

			// 表定義の書き出し
			tables.first();

			// Table section: one row per column with seven tab-separated fields, in table order
			// and then column order, which is the layout Open's case 1 parses.
			while ((table = tables.next()) != null) {
				for (int i = 0; i < table.getColumnCount(); i++) {
					column = table.getColumn(i);

					output.print(table.getName());
					output.print("\t");
					output.print(column.getName());
					output.print("\t");
					result = column.getOldName();

					// A null old name is written as an empty field.
					if (result != null) {
						output.print(result);
					}
					output.print("\t");
					output.print(column.getType());
					output.print("\t");
					output.print(column.getLength());
					output.print("\t");
					output.print(column.getDigits());
					output.print("\t");
					// Nullable columns get "NULL"; otherwise the last field stays empty, which
					// Open reads as not nullable.
					if (column.getNullable()) {
						output.print("NULL");
					}
					output.println();
				}
			}
			// Each section, even an empty one, is closed by one blank line, giving Open's phase
			// counter exactly one step per section.
			output.println();

			// キー定義の書き出し
			tables.first();

			while ((table = tables.next()) != null) {
				for (int i = 0; i < table.getPrimaryKeyCount(); i++) {
					column = table.getPrimaryKey(i);

					output.print(table.getName());
					output.print("\t");
					output.println(column.getName());
				}
			}
			output.println();

			// タイプ定義の書き出し
			DomainDef domain;
			domains.first();

			while ((domain = domains.next()) != null) {
				output.print(domain.getName());
				output.print("\t");
				output.print(domain.getType());
				output.print("\t");
				result = domain.getWedgeType();
				// A null wedge type is written as an empty field.
				if (result != null) {
					output.print(result);
				}
				output.print("\t");
				output.print(domain.getLength());
				output.print("\t");
				output.print(domain.getDigits());
				output.print("\t");
				if (domain.getNullable()) {
					output.print("NULL");
				}
				output.println();
			}
			output.println();

			// タイプ割り当て
			domains.first();

			// Assignment rows are written from each definition's members, so columns with no
			// definition do not appear in this section; the table name comes from the column
			// itself.
			while ((domain = domains.next()) != null) {

				for (int i = 0; i < domain.getColumnCount(); i++) {
					column = domain.getColumn(i);

					output.print(domain.getName());
					output.print("\t");
					output.print(column.getTable().getName());
					output.print("\t");
					output.println(column.getName());
				}
			}
			output.close();
		} catch (Exception ex) {
			// Any failure only shows a message, and the caller gets no sign that the write failed.
			JOptionPane.showMessageDialog(this.getContentPane(),
				"ファイル出力エラーが発生しました。\n" + ex.toString());
			return;
		}
	}
}
