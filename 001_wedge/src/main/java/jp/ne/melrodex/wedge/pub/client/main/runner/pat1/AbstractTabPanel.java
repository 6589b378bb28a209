/*
 * Builds a tab panel with a file path field and open, save and reload buttons on top, and a table
 * with add, delete, up and down row buttons below; subclasses supply the table model and the
 * conversion between table content and bytes. Every button sends its action command to
 * actionPerformed, which first commits any cell edit in progress and then calls a file action or
 * one of the abstract row operations. Loading reads a whole file into a byte array and passes it
 * to dataRefresh. Saving writes the bytes from getSaveData to the path that chooseFilePath settles
 * on. Subclasses may add an update button and a formatter combo, and the combo must exist before
 * getFormatter is called.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.IObjectFormatter;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

public abstract class AbstractTabPanel extends JPanel implements
		ActionListener {

	/**
	 * Base name of the resource bundle that getMessage loads on first use for all tooltips, titles
	 * and dialog texts.
	 */
	static final String MESSAGE_PATH = "jp.ne.melrodex.wedge.pub.client.main.runner.pat1.resource.Pat1RunnerMessage";
	/**
	 * Classpath paths of the button icons, read with ImageIO; an IOException while reading leaves
	 * that button without an icon.
	 */
	static final String IMG_OPEN = "/jp/ne/melrodex/wedge/pub/client/main/runner/pat1/open.gif";
	static final String IMG_SAVE = "/jp/ne/melrodex/wedge/pub/client/main/runner/pat1/save.gif";
	static final String IMG_REFRESH = "/jp/ne/melrodex/wedge/pub/client/main/runner/pat1/refresh.gif";

	/**
	 * actionPerformed compares these to pick a handler; UPDATE is set only on the button made by
	 * addRefreshButton, and REFRESH on the reload button beside the file name.
	 */
	static final String COMMAND_OPEN = "OPEN";
	static final String COMMAND_SAVE = "SAVE";
	static final String COMMAND_REFRESH = "REFRESH";
	static final String COMMAND_UPDATE = "UPDATE";
	static final String COMMAND_ROW_ADD = "ROW_ADD";
	static final String COMMAND_ROW_DELETE = "ROW_DELETE";
	static final String COMMAND_ROW_UP = "ROW_UP";
	static final String COMMAND_ROW_DOWN = "ROW_DOWN";

	/**
	 * Shared by every panel and filled on the first getMessage call.
	 */
	private static ResourceBundle message = null;

	private StartFrame frame;
	private JTextField fileName;
	private JTable table;
	/**
	 * The same object that getTableModel(JTable) builds and installs on the table; the formatter
	 * combo pushes its selection into it.
	 */
	private AbstractTableModel tableModel;
	/**
	 * Null-layout strip above the table, so children are placed only by setBounds: row buttons at
	 * x 10, 41, 72 and 103, the update button at 150 and the formatter combo at 200.
	 */
	private JPanel pnlButton;
	private JComboBox formatterCombo;

	public AbstractTabPanel(StartFrame frame) {
		super(new BorderLayout());
		this.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
		this.add(Box.createHorizontalStrut(5), BorderLayout.EAST);
		this.add(Box.createVerticalStrut(5), BorderLayout.SOUTH);

		this.frame = frame;

		// ファイル名欄とボタンの登録
		JPanel pnlFileName = new JPanel(new BorderLayout());
		pnlFileName.setPreferredSize(new Dimension(300, 55));
		add(pnlFileName, BorderLayout.NORTH);
		pnlFileName.setBorder(new TitledBorder(
				getMessage("FILE_INOUT", null)));

		fileName = new JTextField();
		fileName.setBounds(8, 17, 320, 25);
		pnlFileName.add(fileName, BorderLayout.CENTER);

		// 開くボタン、再読込ボタンと保存ボタン
		JPanel pnlFileButton = new JPanel(null);
		pnlFileName.add(pnlFileButton, BorderLayout.EAST);
		pnlFileButton.setPreferredSize(new Dimension(80, 26));

		JButton openButton = new JButton();
		openButton.setBounds(0, 0, 25, 28);
		openButton.setActionCommand(COMMAND_OPEN);
		openButton.addActionListener(this);
		try {
			BufferedImage image = ImageIO.read(getClass().getResource(
					AbstractTabPanel.IMG_OPEN));
			openButton.setIcon(new ImageIcon(image));
		} catch (IOException e1) {
			;
		}
		openButton.setToolTipText(getMessage("FILE_OPEN_TIP",
				null));
		pnlFileButton.add(openButton);

		JButton refreshButton = new JButton();
		refreshButton.setBounds(52, 0, 25, 28);
		refreshButton.setActionCommand(COMMAND_REFRESH);
		refreshButton.addActionListener(this);
		try {
			BufferedImage image = ImageIO.read(getClass().getResource(
					AbstractTabPanel.IMG_REFRESH));
			refreshButton.setIcon(new ImageIcon(image));
		} catch (IOException e1) {
			;
		}
		refreshButton.setToolTipText(getMessage(
				"FILE_REFRESH_TIP", null));
		pnlFileButton.add(refreshButton);

		JButton saveButton = new JButton();
		saveButton.setBounds(26, 0, 25, 28);
		saveButton.setActionCommand(COMMAND_SAVE);
		saveButton.addActionListener(this);
		try {
			BufferedImage image = ImageIO.read(getClass().getResource(
					AbstractTabPanel.IMG_SAVE));
			saveButton.setIcon(new ImageIcon(image));
		} catch (IOException e1) {
			;
		}
		saveButton.setToolTipText(getMessage("FILE_SAVE_TIP",
				null));
		pnlFileButton.add(saveButton);

		// テーブルパネル
		JPanel pnlTable = new JPanel(new BorderLayout());
		add(pnlTable, BorderLayout.CENTER);

		// テーブルボタンパネル
		pnlButton = new JPanel(null);
		pnlButton.setPreferredSize(new Dimension(0, 30));
		pnlTable.add(pnlButton, BorderLayout.NORTH);

		// テーブルの初期化
		JScrollPane tableScroll = new JScrollPane();
		pnlTable.add(tableScroll, BorderLayout.CENTER);

		// The table must exist before getTableModel runs, because implementations install their
		// model on it; the call reaches the subclass override before the subclass constructor has
		// run its own body.
		table = new BaseTable();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableModel = getTableModel(getTable());
		tableScroll.getViewport().add(table);

		JButton button2 = new JButton("+");
		button2.setMargin(new Insets(0, 0, 0, 0));
		button2.setBounds(10, 2, 29, 25);
		button2.setActionCommand(COMMAND_ROW_ADD);
		button2.addActionListener(this);
		pnlButton.add(button2);

		JButton button3 = new JButton("-");
		button3.setMargin(new Insets(0, 0, 0, 0));
		button3.setBounds(41, 2, 29, 25);
		button3.setActionCommand(COMMAND_ROW_DELETE);
		button3.addActionListener(this);
		pnlButton.add(button3);

		JButton button4 = new JButton("↑");
		button4.setMargin(new Insets(0, 0, 0, 0));
		button4.setBounds(72, 2, 29, 25);
		button4.setActionCommand(COMMAND_ROW_UP);
		button4.addActionListener(this);
		pnlButton.add(button4);

		JButton button5 = new JButton("↓");
		button5.setMargin(new Insets(0, 0, 0, 0));
		button5.setBounds(103, 2, 29, 25);
		button5.setActionCommand(COMMAND_ROW_DOWN);
		button5.addActionListener(this);
		pnlButton.add(button5);
	}

	/**
	 * Call only after this constructor has finished, since it needs pnlButton and tableModel. The
	 * first formatter starts out selected and is pushed to the model at once; each later selection
	 * is pushed again, with a notice if rows are already shown.
	 */
	protected JComboBox addFormatterPolicyCombo(IObjectFormatter[] objects) {
		formatterCombo = new JComboBox(objects);
		formatterCombo.setBounds(200, 2, 280, 25);
		pnlButton.add(formatterCombo);
		tableModel.setFormatter(getFormatter());
		formatterCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				tableModel.setFormatter(getFormatter());
				if(tableModel.getRowCount() > 0){
					JOptionPane.showMessageDialog(getFrame(), AbstractTabPanel
							.getMessage("CHANGE_FORMATTER", null));
				}
			}
		});
		return formatterCombo;
	}

	/**
	 * Throws NullPointerException until addFormatterPolicyCombo has been called, because
	 * formatterCombo is null before then.
	 */
	protected IObjectFormatter getFormatter(){
		return (IObjectFormatter)formatterCombo.getSelectedItem();
	}

	/**
	 * No listener is added here; the caller must register one, and actionPerformed maps the UPDATE
	 * command to actionUpdate.
	 */
	protected JButton addRefreshButton() {
		JButton button1 = new JButton();
		button1.setBounds(150, 2, 30, 25);
		button1.setActionCommand(COMMAND_UPDATE);
		try {
			BufferedImage image = ImageIO.read(getClass().getResource(
					AbstractTabPanel.IMG_REFRESH));
			button1.setIcon(new ImageIcon(image));
		} catch (IOException e1) {
			;
		}
		pnlButton.add(button1);
		return button1;
	}

	/**
	 * Commits the value being typed into a cell, so that saving or moving rows works on the
	 * model's data and not on text still held in the editor.
	 */
	public void tableEditStopped(){
		if (getTable().isEditing()) {
			(getTable().getCellEditor()).stopCellEditing();
		}
	}

	/**
	 * The cast holds because only JButtons are registered with this panel; the formatter combo has
	 * its own listener. Exceptions from every handler are printed and swallowed, so a failed load
	 * or save stops at the failing step and the panel stays open.
	 */
	public void actionPerformed(ActionEvent e) {
		JButton button = (JButton) e.getSource();
		tableEditStopped();

		try {
			if (button.getActionCommand().equals(COMMAND_OPEN)) {
				actionOpen();
			} else if (button.getActionCommand().equals(COMMAND_SAVE)) {
				actionSave();
			} else if (button.getActionCommand().equals(COMMAND_UPDATE)) {
				actionUpdate();
			} else if (button.getActionCommand().equals(COMMAND_ROW_ADD)) {
				addRow();
			} else if (button.getActionCommand().equals(COMMAND_ROW_DELETE)) {
				// getSelectedRow gives -1 when no row is selected, so the row methods must accept
				// that value.
				removeRow(getTable().getSelectedRow());
			} else if (button.getActionCommand().equals(COMMAND_ROW_UP)) {
				upRow(getTable().getSelectedRow());
			} else if (button.getActionCommand().equals(COMMAND_ROW_DOWN)) {
				downRow(getTable().getSelectedRow());
			} else if (button.getActionCommand().equals(COMMAND_REFRESH)) {
				actionRefresh();
			}

		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	public abstract void addRow();

	public abstract void removeRow(int row);

	public abstract void upRow(int row);

	public abstract void downRow(int row);

	public String getFrameNameText() {
		return frame.getSelectedFrameName();
	}

	public StartFrame getFrame() {
		return this.frame;
	}

	public JTable getTable() {
		return table;
	}

	public JTextField getFileName() {
		return fileName;
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	/**
	 * The chooser starts at the path in the field; every result except cancel loads the chosen
	 * file.
	 */
	protected void actionOpen() throws FileNotFoundException, IOException{
		JFileChooser chooser = new JFileChooser(getFileName().getText());
		if (chooser.showOpenDialog(getFrame()) != JFileChooser.CANCEL_OPTION) {{
			setFileData(chooser.getSelectedFile());
		}
		}
	}

	/**
	 * Reloads the file named in the field, or shows FILE_NOT_EXIST with that text if the path is
	 * missing or is a directory.
	 */
	protected void actionRefresh() throws FileNotFoundException, IOException{
		File file = new File (getFileName().getText());
		if(file.exists() && file.isFile()){
			setFileData(file);
		}
		else{
			JOptionPane.showMessageDialog(getFrame(), getMessage("FILE_NOT_EXIST",
					new Object[] { getFileName().getText() }));
		}
	}

	public void setFileData(File file) throws FileNotFoundException, IOException {
		// The field gets the absolute path before the read, so it shows the new path even if
		// reading then fails.
		getFileName().setText(file.getAbsolutePath());

		// ファイルをBYTEバッファとして取得
		FileChannel inChannel = new FileInputStream(file)
				.getChannel();
		// The buffer is sized to the whole file, and it is filled by a single read call.
		ByteBuffer buffer = ByteBuffer.allocate((int) inChannel.size());
		inChannel.read(buffer);
		// After the read moves the position to the end, clear() sets it back to 0, so get(data)
		// copies from the start instead of throwing BufferUnderflowException.
		buffer.clear();

		// ファイルの中身を取得
		byte[] data = new byte[buffer.capacity()];
		buffer.get(data);

		// The subclass parses the bytes before the channel is closed.
		dataRefresh(data);

		// ファイルを閉じる
		inChannel.close();
	}

	protected void actionSave() throws FileNotFoundException, IOException{
		// 保存ファイルの設定
		String filePath = this.chooseFilePath(getFileName().getText());
		// A null path means the user cancelled, so nothing is written; otherwise FileOutputStream
		// replaces any existing content of the file.
		if (filePath == null) {
			return;
		}
		getFileName().setText(filePath);

		// ファイルに情報を保存
		byte[] saveData = getSaveData();
		FileChannel outChannel = new FileOutputStream(filePath)
				.getChannel();
		outChannel.write(ByteBuffer.wrap(saveData));

		// ファイルを閉じる
		outChannel.close();

		JOptionPane.showMessageDialog(getFrame(), getMessage("SAVE_DONE",
				new Object[] { filePath }));
	}

	/**
	 * Picks the save target, with null meaning cancelled. An empty name opens a chooser with the
	 * SELECT button text. An existing file asks whether to overwrite it; on "no" the method
	 * recurses with the parent directory, which is not a file, so a chooser opens there. Any other
	 * path opens a chooser at that path. Example: "/tmp/a.txt" exists and the user answers No, so
	 * chooseFilePath("/tmp") opens a chooser in /tmp.
	 */
	protected String chooseFilePath(String fileName){
		if(fileName.length() == 0){
			JFileChooser saveChooser = new JFileChooser(fileName);
			if (saveChooser.showDialog(getFrame(),
					getMessage("SELECT", null)) != JFileChooser.CANCEL_OPTION) {
				return saveChooser.getSelectedFile().getAbsolutePath();
			}
			return null;
		}
		else{
			File saveFile = new File(fileName);
			if(saveFile == null){
				return chooseFilePath("");
			}
			else if(saveFile.isFile()){
				// 既にファイルが存在した場合
				if (saveFile.exists()) {
					int result = JOptionPane.showConfirmDialog(getFrame(),
							getMessage("IS_UPDATE",
									new Object[] { fileName }), getMessage(
									"COMFIRM", null), JOptionPane.YES_NO_OPTION);
					if (result == JOptionPane.YES_OPTION) {
						return fileName;
					}
					return chooseFilePath(saveFile.getParent());
				}
				else{
					return fileName;
				}
			}
			else{
				JFileChooser saveChooser = new JFileChooser(fileName);
				if (saveChooser.showOpenDialog(getFrame()) != JFileChooser.CANCEL_OPTION) {
					return saveChooser.getSelectedFile().getAbsolutePath();
				}
				return null;
			}
		}
	}

	/**
	 * Looks up the client manager for the frame name selected in StartFrame, and registers a new
	 * one through ClientToolKit when the lookup returns null.
	 */
	public ClientManagerInterface getManager(){
		String frameName = getFrameNameText();
		ClientManagerInterface manager = ClientToolKit.getClientManager(frameName);
		if(manager == null){
			return ClientToolKit.addClientManager(frameName);
		}
		return manager;
	}

	/**
	 * Called once from this class's constructor; implementations build the model, install it on
	 * the given table and return it to become tableModel.
	 */
	public abstract AbstractTableModel getTableModel(JTable table);
	protected abstract void actionUpdate();
	/**
	 * Receives the full content of the loaded file.
	 */
	protected abstract void dataRefresh(byte[] bytes);
	/**
	 * These bytes are written to the chosen file as they are.
	 */
	protected abstract byte[] getSaveData();

	/**
	 * Formats the bundle text with MessageFormat, filling its numbered placeholders from
	 * arguments, which is null when there are none. Any failure, such as a missing bundle or key,
	 * prints the stack trace and returns the code itself, so the UI shows the key name.
	 */
	public static String getMessage(String code, Object[] arguments) {
		try {
			if (message == null)
				message = ResourceBundle
						.getBundle(MESSAGE_PATH);
			String result = message.getString(code);
			if (result == null) {
				return MessageFormat.format("", arguments);
			}
			return MessageFormat.format(result, arguments);
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			return code;
		}
	}
}
