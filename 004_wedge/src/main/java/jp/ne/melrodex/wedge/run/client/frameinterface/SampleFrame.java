/*
 * A sample screen built on the frame base class. When it opens, it fills a combo box from the
 * LNAME item. Search stores the chosen entry's LCODE as LCODE_key, validates it, runs the
 * QUERY_MCLASS transaction and shows MCODE/MNAME as table rows. Close and Exit run the CloseFrame
 * and SystemExit business rules, and a window close asks for confirmation through onUnLoad.
 */
package jp.ne.melrodex.wedge.run.client.frameinterface;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class SampleFrame extends AbstractFrameInterface {
	private JLabel labelManager = null;
	private JComboBox comboManager = null;
	private JPanel panelManager = null;
	private JPanel panelHeader = null;

	private JTable tableList = null;
	private DefaultTableModel tmList = null;
	private JScrollPane scrollList = null;
	private JPanel panelList = null;

	private Vector tableColumns = null;
	private Vector tableDatas = null;

	private JButton buttonSearch = null;
	private JButton buttonClose = null;
	private JButton buttonExit = null;
	private MyButtonActionListener buttonListener = null;

	private JPanel panelFooter = null;

/**
 * A failure while building or laying out components is only printed, so the frame can end up
 * partly built.
 */
public SampleFrame() {
	super();
	try {
		createInstancies();
		doLayouts();
	}catch (Throwable ivjExc) {
		ivjExc.printStackTrace();
	}
}

/**
 * Keeps the current height and changes only the width.
 */
public void setFrameWidth(int code) {
	this.setSize(code, getHeight());

}

public void setFrameHeight(int code) {
	this.setSize(getWidth(), code);

}

public void setFrameTitle(String code) {
	this.setTitle(code);

}

/**
 * The path is resolved through the Manager, so this needs setManager to have been called. Any
 * exception is printed and the icon is left unchanged.
 */
public void setFrameImage(String code) {

	try {
		ImageIcon iconData;
		iconData = getIconImage(code);
		if (iconData != null) {
			this.setIconImage(iconData.getImage());
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
	
	
}

public void onLoad() {
	setLClassCombo();

}

/**
 * Returning false makes the base window handler ignore the close request, so the screen stays open
 * unless the user answers yes.
 */
public boolean onUnLoad() {
	boolean isRet = false;

	if (showComfirmDialog("画面を終了します。\nよろしいですか？") == DIALOG_YES) {
		isRet = true;
	}

	return isRet;
}


private void createInstancies() throws Throwable {

	labelManager = new JLabel("LClass");
	comboManager = new JComboBox();
	panelManager = new JPanel(new BorderLayout());

	panelHeader = new JPanel(new FlowLayout());

	tableList = new JTable();
	scrollList = new JScrollPane();
	panelList = new JPanel(new BorderLayout());

	tableColumns = new Vector();
	tableColumns.add("コード");
	tableColumns.add("名称");

	tableDatas = new Vector();

	buttonSearch = new JButton("Search");
	buttonClose = new JButton("Close");
	buttonExit = new JButton("Exit");

	panelFooter = new JPanel(new FlowLayout());

	buttonListener = new MyButtonActionListener();

	buttonSearch.setActionCommand("Search");
	buttonSearch.addActionListener(buttonListener);

	buttonClose.setActionCommand("Close");
	buttonClose.addActionListener(buttonListener);

	buttonExit.setActionCommand("Exit");
	buttonExit.addActionListener(buttonListener);

}

/**
 * pack() at the end resizes the frame to its preferred size, so the 1024x768 set just before it
 * does not last.
 */
private void doLayouts() throws Throwable {

	panelManager.add(labelManager, BorderLayout.WEST);
	panelManager.add(comboManager, BorderLayout.CENTER);
	panelHeader.add(panelManager);

	scrollList.getViewport().add(tableList);
	panelList.add(scrollList);

	panelFooter.add(buttonSearch);
	panelFooter.add(buttonClose);
	panelFooter.add(buttonExit);

	this.getContentPane().setLayout(new BorderLayout());
	this.getContentPane().add(panelHeader, BorderLayout.NORTH);
	this.getContentPane().add(panelList, BorderLayout.CENTER);
	this.getContentPane().add(panelFooter, BorderLayout.SOUTH);

	// A JTable created with no arguments has a DefaultTableModel, so this cast holds. The model is
	// given the tableDatas vector to use as its data.
	tmList = (DefaultTableModel) tableList.getModel();
	tmList.setDataVector(tableDatas, tableColumns);

	this.setSize(1024, 768);
	this.setTitle("SampleFrame");

	this.pack();
}

private void setTableModel(String[] columnName) {

	tmList = new DefaultTableModel(10, 5);
	tableList.setModel(tmList);
}

public void terminate() {
	super.terminate();

	// ローカルでもう使わないケースは解放
	labelManager = null;
	comboManager = null;
	panelManager = null;
	panelHeader = null;
	tableList = null;
	scrollList = null;
	panelList = null;
	buttonSearch = null;
	buttonClose = null;
	panelFooter = null;

}
public void finalize() throws Throwable {

	try {
		terminate();
	}finally {
		super.finalize();
	}
}
/**
 * 大分類コンボボックスに LNAME のデータをセットする
 */
private void setLClassCombo() {

	// getData gives null when no item is named LNAME, and in that case the combo stays empty.
	AbstractList list = getData("LNAME");

	if (list == null) {
		return;
	}

	ListIterator iterator = list.listIterator();
	while (iterator.hasNext()) {
		comboManager.addItem(iterator.next());
	}

	// Starts with no selection, so Search skips copying a code until the user picks an entry.
	comboManager.setSelectedIndex( -1);
}


class MyButtonActionListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {

		try {

			// The wait cursor is cleared in the finally block even when a handler throws.
			SampleFrame.this.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

			if (e.getActionCommand().equals("Search")) {

				int index = comboManager.getSelectedIndex();

				// With no selection, LCODE_key keeps whatever value it held before, and checkData
				// decides whether the search can go ahead.
				if (index >= 0) {

					// 処理を簡単にするため index の位置の値を
					// 文字列に変換し セットしちゃう
					Vector getData = getData("LCODE");
					// The combo index is reused as the index into LCODE, which relies on LNAME and
					// LCODE listing the same entries in the same order.
					String code = getData.get(index).toString();
					setData(code, "LCODE_key");
				}

				if (checkData("LCODE_key")) { //OK

					// The transaction's return value is not checked, and the table is refreshed
					// either way.
					executeTransaction("QUERY_MCLASS");

					tableDatas.clear();

					// MCODE is added first and MNAME second, so after transposition each row is
					// (code, name), matching the two column headers.
					tableDatas.addElement(getData("MCODE"));
					tableDatas.addElement(getData("MNAME"));

					// 列ごとの Vector を行ごとに入れ替える
					tableDatas = setTransVector(tableDatas);

					tmList.setDataVector(tableDatas, tableColumns);
				}else {
					// Shows the failing item's own error message with a prompt to select the
					// major-class combo.
					showErrorDialog(getCheckDataErrorMeessage() +
							"\n大分類コンボボックスを選択してください。");
				}


			}else if (e.getActionCommand().equals("Close")) {
				// Close runs the CloseFrame rule directly rather than going through the
				// confirmation in onUnLoad.
				executeBusinessRule("CloseFrame");
			}else if (e.getActionCommand().equals("Exit")) {
				if (showComfirmDialog("システムを全て終了します。\nよろしいですか？") == DIALOG_YES) {
					executeBusinessRule("SystemExit");
				}
			}

		}catch (Throwable t) {
			t.printStackTrace();
		}finally {
			SampleFrame.this.setCursor(null);
		}

	}


}

}
