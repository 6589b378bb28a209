/*
 * Shows the domain definitions held in a DomainDefs in an editable seven-column table and lets the
 * user add, delete, sort by column and close. jbInit builds a fixed-position layout and installs a
 * renderer and editor for each column, taking the SQL type choices from DBDImport.pro. It then
 * wires the buttons, the row selection and the header clicks, and only at the end hands the
 * domains to the table model. Each action changes the shared DomainDefs first and then calls
 * tableModel.refresh so the table shows the new state. Delete is enabled only while every selected
 * row has null or "0" in column 6.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class EditDialog extends JDialog {

	private JPanel panel1 = new JPanel();
	private JScrollPane domainPanel = new JScrollPane();
	private DomainTableModel tableModel = new DomainTableModel();
	/** ドメインテーブル */
	private JTable domainTable = new JTable(tableModel);
	private DomainDefs domains;
	private JOptionPane optionPane = new JOptionPane();
	private JButton addButton = new JButton();
	private JButton removeButton = new JButton();
	private JButton okButton = new JButton();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * The exact strings offered by the column 2 combo-box editor, in this order.
	 */
	public static final String[] wedgeTypeItems = {
		"CODE",
		"TEXT",
		"FIXTEXT",
		"IGC",
		"NUMBER",
		"QTY",
		"CURRENCY",
		"STS",
		"PERCENT",
		"DATE8",
		"DATE6",
		"DATE4",
		"DATE2",
		"TIME",
		"IMAGE",
		"IMAGEPATH",
		"OTHER"
	};

	/**
	 * Builds the components and packs the dialog; an exception from jbInit is only printed, so the
	 * dialog can still appear partly built.
	 */
	public EditDialog(Frame frame, String title, boolean modal, DomainDefs domains) {
		super(frame, title, modal);
		this.domains = domains;
		try {
			jbInit();
			pack();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * No owner, empty title, non-modal and no DomainDefs.
	 */
	public EditDialog() {
		this(null, "", false, null);
	}

	void jbInit() throws Exception {
		getContentPane().setLayout(gridBagLayout1);
		panel1.setLayout(null);
		this.setResizable(false);
		addButton.setText("追加");
		removeButton.setText("削除");
		okButton.setText("閉じる");
		domainPanel.setBounds(new Rectangle(10, 10, 600, 450));
		addButton.setBounds(new Rectangle(330, 470, 80, 20));
		removeButton.setBounds(new Rectangle(420, 470, 80, 20));
		okButton.setBounds(new Rectangle(510, 470, 80, 20));
		// The panel positions its children by absolute bounds, so the internal padding of 630 by
		// 500 is what gives it room in the grid bag and in pack().
		getContentPane().add(panel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 630, 500));
		panel1.add(domainPanel, null);
		panel1.add(addButton, null);
		panel1.add(removeButton, null);
		panel1.add(okButton, null);

		// Starts disabled because nothing is selected yet; domainTable_selectionChanged decides
		// when it turns on.
		removeButton.setEnabled(false);

		// ドメインテーブル設定
		domainPanel.getViewport().add(domainTable, null);
		domainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// 自動リサイズモード OFF
		domainTable.setCellSelectionEnabled(true);
		domainTable.setRowSelectionAllowed(true);
		domainTable.setColumnSelectionAllowed(false);

		// Column indexes used below: 0 name, 1 SQL type, 2 type from wedgeTypeItems, 3 and 4
		// numeric, 5 yes/no, 6 the value checked before deleting.
		TableColumnModel cols = domainTable.getColumnModel();
		/* カラムの幅指定 */
			cols.getColumn(0).setPreferredWidth(200);
			cols.getColumn(1).setPreferredWidth(80);
			cols.getColumn(2).setPreferredWidth(100);
			cols.getColumn(3).setPreferredWidth(50);
			cols.getColumn(4).setPreferredWidth(50);
			cols.getColumn(5).setPreferredWidth(50);
			cols.getColumn(6).setPreferredWidth(50);

		/* 特定のカラムの表示形式（右詰め・Yes/No表示） */
		RightCellRenderer rcr = new RightCellRenderer();
		YesNoCellRenderer ynd = new YesNoCellRenderer();

			domainTable.getColumnModel().getColumn(3).setCellRenderer(rcr);
			domainTable.getColumnModel().getColumn(4).setCellRenderer(rcr);
			domainTable.getColumnModel().getColumn(5).setCellRenderer(ynd);
			domainTable.getColumnModel().getColumn(6).setCellRenderer(rcr);

			/* セット可能項目の制御 */
			JTextField t0 = new JTextField();
			
			// Names typed into column 0 go through this document model, so its input rules apply
			// to every edit of that column.
			t0.setDocument(new UpperCaseUsDocument());
			domainTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(t0));		//入力域:テキストボックス(ダブルクリック)

			Properties prop = new Properties();
			Vector sqlTextVector = new Vector();
			// A missing or unreadable DBDImport.pro leaves the SQL type list empty; the rest of
			// the setup, including listeners and the model's domains, still runs.
			try {
				prop.load(new FileInputStream(new File("DBDImport.pro")));
			} catch(IOException ex) {
				ex.printStackTrace();
			}
			// Reads SQL_TYPE_00 up to SQL_TYPE_99 and stops at the first missing key, so a gap
			// ends the list: with 00, 01 and 03 defined, only the first two become choices.
			// Numbers below 10 get a leading zero to make two digits.
			for(int i = 0; i < 100; i++) {
				String key = "SQL_TYPE_";
				if (i < 10) key += "0";
				String sqlText = prop.getProperty(key + i);
				if (sqlText == null) break;
				sqlTextVector.addElement(sqlText);
			}
			// If the properties file could not be read, this combo box starts with no choices.
			DefaultCellEditor de1 = new DefaultCellEditor(new JComboBox((String[])sqlTextVector.toArray(new String[]{})));
			DefaultCellEditor de2 = new DefaultCellEditor( new JComboBox(wedgeTypeItems) );
			// Combo-box and check-box editors start on one click by default; two clicks keeps a
			// single click free for selecting cells.
			de1.setClickCountToStart(2);
			de2.setClickCountToStart(2);
			domainTable.getColumnModel().getColumn(1).setCellEditor(de1);
			domainTable.getColumnModel().getColumn(2).setCellEditor(de2);		//入力域：コンボボックス(ダブルクリック)

			JTextField t = new JTextField();
			t.setDocument(new NumericDocument());
			// Columns 3 and 4 share one numeric-only text field, each wrapped in its own editor.
			domainTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(t));
			domainTable.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(t));
			DefaultCellEditor de4 = new DefaultCellEditor(new JCheckBox());
			de4.setClickCountToStart(2);
			domainTable.getColumnModel().getColumn(5).setCellEditor(de4);			//入力域：チェックボックス(ダブルクリック)

			addButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					addButton_actionPerformed(e);
				}
			});

			removeButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					removeButton_actionPerformed(e);
				}
			});

			okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					okButton_actionPerformed(e);
				}
			});

// テーブルの行選択リスナ
			domainTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent e){
						domainTable_selectionChanged(e);
					}
				}
			);

			domainTable.getTableHeader().addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					domainTable_mouseReleased(e);
				}
			});

			// Done last, after every editor and listener is installed.
			tableModel.setDomains(domains);
		}

	private void domainTable_selectionChanged(ListSelectionEvent e) {
		// Ignores the events fired while a selection is still being dragged; only the settled
		// selection is checked.
		if (e.getValueIsAdjusting()) return;
		removeButton.setEnabled(false);
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if (lsm.isSelectionEmpty()) return;
		int[] rows = domainTable.getSelectedRows();
		for(int i = 0; i < rows.length; i++) {
			// Any selected row with a non-null value other than "0" in column 6 leaves Delete
			// disabled; the value is cast to String, so column 6 must hold strings.
			String used = (String)tableModel.getValueAt(rows[i], 6);
			if (used != null && !used.equals("0")) return;
		}
		removeButton.setEnabled(true);
	}

	void domainTable_mouseReleased(MouseEvent e) {
		// Each click resets every header to its plain column name, then marks only the clicked
		// one: a header ending in △ becomes ▽ and sorts descending; any other header, including
		// one ending in ▽, becomes △ and sorts ascending.
		int col = domainTable.getTableHeader().columnAtPoint(e.getPoint());
		String text = (String)domainTable.getColumnModel().getColumn(col).getHeaderValue();
		for(int i = 0; i < domainTable.getColumnCount(); i++) {
			String old = domainTable.getColumnName(i);
			domainTable.getColumnModel().getColumn(i).setHeaderValue(old);
		}
		String name = domainTable.getColumnName(col);
		int order = 0;
		if (text.endsWith("△")) {
			order = DomainDefs.DESCENDING_ORDER;
			domainTable.getColumnModel().getColumn(col).setHeaderValue(name + "▽");
		} else {
			order = DomainDefs.ASCENDING_ORDER;
			domainTable.getColumnModel().getColumn(col).setHeaderValue(name + "△");
		}
		for(int i = 0; i < domainTable.getColumnCount(); i++) {
			// The column index passed to sortDomain is found by matching the plain name against
			// DomainTableModel.columnName, not by the position of the clicked column.
			if (DomainTableModel.columnName[i].equals(name)) {
				domains.sortDomain(i, order);
				tableModel.refresh();
				return;
			}
		}		
	}

	private void addButton_actionPerformed(ActionEvent e) {
		if (e.getSource() != addButton) return;
		// New rows start with the name NOTITLE and the type VARCHAR, and are added straight to the
		// shared DomainDefs.
		DomainDef newDomain = new DomainDef("NOTITLE");
		newDomain.setType("VARCHAR");
		domains.addDomain(newDomain);
		tableModel.refresh();
	}

	private void removeButton_actionPerformed(ActionEvent e) {
		if (e.getSource() != removeButton) return;
		// Only OK deletes; Cancel or closing the confirm box (CLOSED_OPTION) stops the delete.
		if (JOptionPane.showConfirmDialog(getContentPane(), "選択された行を削除しても良いですか", "確認", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
		int[] rows = domainTable.getSelectedRows();
		// Deletes from the highest selected index down; getSelectedRows is in ascending order, so
		// removing later rows first keeps the earlier indexes valid.
		for(int i = rows.length - 1; i >= 0; i--) {
			domains.removeDomain(rows[i]);
			removeButton.setEnabled(false);
		}
		tableModel.refresh();
	}

	private void okButton_actionPerformed(ActionEvent e) {
		// Only hides the dialog; add and delete have already changed the DomainDefs directly.
		this.hide();
	}
}
