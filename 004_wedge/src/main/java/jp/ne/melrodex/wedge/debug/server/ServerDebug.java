/*
 * Builds a Swing window for trying server-side work in three ways: listing a package's
 * transactions and running one, running a transaction frame read from a text file, and listing a
 * package's data rules and running one. The constructor lays out the widgets, loads a
 * ToolClientConf and builds an EngineServerTransactionExecuter from it. Each search handler asks
 * that executer for a list and copies names from the rows it exposes into a combo box. Each run
 * handler wraps one TestServerTransaction or TestServerRule between executeBefore and terminate.
 * Closing the window ends the JVM.
 */
package jp.ne.melrodex.wedge.debug.server;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;
import jp.ne.melrodex.wedge.tool.client.test.EngineServerTransactionExecuter;
import jp.ne.melrodex.wedge.tool.client.test.TestServerRule;
import jp.ne.melrodex.wedge.tool.client.test.TestServerTransaction;

/**
 * Wedgeがインストールされている場合に利用できるデバッグツールです。
 * このツールを利用するとサーバートランザクション、データルールのテストを行う事が出来ます。
 */

public class ServerDebug extends JFrame {
	JPanel contentPane;

	private JMenuBar menuBar = new JMenuBar();

	private JMenu menuFile = new JMenu();

	private JMenuItem menuFileExit = new JMenuItem();

	/**
	 * Rule rows from the last rule search; buttonRuleExec picks a row by the combo's selected
	 * index, so the combo order must match this record's row order. Stays null until a search
	 * succeeds.
	 */
	private WedgeRecord ruleWedgeRecord = null;

	JToolBar toolBar = new JToolBar();

	JLabel statusBar = new JLabel();

	/**
	 * Set from outside after construction; in this class it is read only when the text-file button
	 * is pressed, so it must be set before then.
	 */
	public DEBUG_Function DEBUG_Function;

	// サーバー基盤
	public EngineServerTransactionExecuter exe = null;

	/**
	 * Loaded in the constructor and handed both to the executer and to each TestServerTransaction.
	 */
	public ToolClientConf conf = null;

	// ↓--Designer管理用
	// o Variables - Start

	TitledBorder titledBorder1;

	JPanel jPanel1 = new JPanel();

	JButton buttonTranExec = new JButton();

	JTextField txtServerSub = new JTextField();

	JComboBox comboTran = new JComboBox();

	JLabel jLabel2 = new JLabel();

	JButton buttonTranSearch = new JButton();

	JLabel jLabel1 = new JLabel();

	JPanel jPanel3 = new JPanel();

	JButton buttonRuleExec = new JButton();

	JComboBox comboRule = new JComboBox();

	JLabel jLabel3 = new JLabel();

	JButton buttonSearchRule = new JButton();

	JPanel jPanel2 = new JPanel();

	JLabel jLabel4 = new JLabel();

	JTextField textFile = new JTextField();

	JButton buttonExecTranText = new JButton();

	JCheckBox jChec_Trace = new JCheckBox();

	JLabel jLabel5 = new JLabel();

	JLabel jLabel6 = new JLabel();

	JLabel jLabel7 = new JLabel();
	JTextField txtPackage = new JTextField();
	JLabel jLabel8 = new JLabel();

	// o Variables - End
	// ↑--Designer管理用

	/**
	 * 初期化処理です。
	 */
	public ServerDebug() {
		// Lets processWindowEvent receive window events even though no WindowListener is
		// registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// If jbInit or the config load throws, the trace is printed and the window still opens;
		// exe then stays null, and handlers that use it depend on it.
		try {
			// Designer管理用
			jbInit();

			// 現在の状態を設定
			conf = new ToolClientConf(); // 設定の読込み
			((AbstractWedgeConf) conf).load();
			exe = new EngineServerTransactionExecuter(conf); //サービス実行基盤

		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	/**
	 * Places every widget with fixed pixel bounds, takes all visible text from WedgeMessage
	 * debug-tool keys, and wires each button and the exit menu item to its handler.
	 */
	private void jbInit() throws Exception {
		// Designer管理用
		contentPane = (JPanel) this.getContentPane();
		titledBorder1 = new TitledBorder("");

		// Designer管理用
		contentPane.setLayout(null);
		this.setSize(new Dimension(533, 696));
		this.setTitle(WedgeMessage.getDebugToolMessage("DEL0001"));
		menuFile.setText(WedgeMessage.getDebugToolMessage("DEL0002"));
		menuFile.setFont(new java.awt.Font("Dialog", 0, 12));
		menuFileExit.setText(WedgeMessage.getDebugToolMessage("DEL0003"));
		menuFileExit.setFont(new java.awt.Font("Dialog", 0, 12));
		// Editable so a rule name can be typed instead of picked; a typed name that matches no
		// item gives selected index -1, which buttonRuleExec handles as its own case.
		comboRule.setEditable(true);
		txtPackage.setBounds(new Rectangle(103, 43, 331, 21));
		jLabel8.setBounds(new Rectangle(19, 45, 78, 17));
		jLabel8.setText(WedgeMessage.getDebugToolMessage("DEL0004"));
		jLabel8.setToolTipText("");
		buttonTranSearch.setMnemonic('0');
		txtServerSub.setToolTipText("");
		menuFile.add(menuFileExit);
		menuBar.add(menuFile);
		this.setJMenuBar(menuBar);
		menuFileExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileExit_actionPerformed(e);
			}
		});
		statusBar.setText(" ");
		statusBar.setBounds(new Rectangle(0, 4, 3, 17));
		jPanel1.setBorder(BorderFactory.createRaisedBevelBorder());
		jPanel1.setToolTipText("");
		jPanel1.setBounds(new Rectangle(47, 23, 457, 188));
		jPanel1.setLayout(null);
		buttonTranExec
				.setText(WedgeMessage.getDebugToolMessage("DEL0005"));
		buttonTranExec.setBounds(new Rectangle(292, 148, 137, 27));
		buttonTranExec
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						buttonTranExec_actionPerformed(e);
					}
				});
		jLabel2.setToolTipText("");
		jLabel2.setText(WedgeMessage.getDebugToolMessage("DEL0006"));
		jLabel2.setBounds(new Rectangle(24, 97, 96, 17));
		buttonTranSearch.setText(WedgeMessage.getDebugToolMessage("DEL0007"));
		buttonTranSearch.setBounds(new Rectangle(276, 78, 155, 27));
		buttonTranSearch
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						buttonTranSearch_actionPerformed(e);
					}
				});
		jLabel1.setToolTipText("");
		jLabel1.setText(WedgeMessage.getDebugToolMessage("DEL0008"));
		jLabel1.setBounds(new Rectangle(19, 51, 78, 17));
		comboTran.setBounds(new Rectangle(100, 117, 328, 21));
		txtServerSub.setBounds(new Rectangle(101, 48, 331, 21));
		toolBar.setBounds(new Rectangle(0, 0, 4, 4));
		jPanel3.setLayout(null);
		jPanel3.setBounds(new Rectangle(50, 388, 457, 194));
		jPanel3.setToolTipText("");
		// Disabling the panel does not disable the components added to it, so the rule widgets
		// still respond.
		jPanel3.setEnabled(false);
		jPanel3.setBorder(BorderFactory.createRaisedBevelBorder());
		buttonRuleExec.setToolTipText("");
		buttonRuleExec.setText(WedgeMessage.getDebugToolMessage("DEL0009"));
		buttonRuleExec.setBounds(new Rectangle(294, 149, 137, 27));
		buttonRuleExec
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						buttonRuleExec_actionPerformed(e);
					}
				});
		comboRule.setBounds(new Rectangle(21, 118, 416, 21));
		jLabel3.setToolTipText("");
		jLabel3.setText(WedgeMessage.getDebugToolMessage("DEL0010"));
		jLabel3.setBounds(new Rectangle(18, 89, 130, 17));
		buttonSearchRule.setToolTipText("");
		buttonSearchRule.setActionCommand(WedgeMessage.getDebugToolMessage("DEL0011"));
		buttonSearchRule.setText(WedgeMessage.getDebugToolMessage("DEL0011"));
		buttonSearchRule.setBounds(new Rectangle(248, 73, 188, 27));
		buttonSearchRule
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						buttonSearchRule_actionPerformed(e);
					}
				});
		jPanel2.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel2.setBounds(new Rectangle(48, 233, 456, 135));
		jPanel2.setLayout(null);
		jLabel4.setText(WedgeMessage.getDebugToolMessage("DEL0017"));
		jLabel4.setBounds(new Rectangle(11, 42, 117, 17));
		textFile.setBounds(new Rectangle(14, 65, 423, 21));
		buttonExecTranText.setText(WedgeMessage.getDebugToolMessage("DEL0012"));
		buttonExecTranText.setBounds(new Rectangle(293, 101, 141, 27));
		buttonExecTranText
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						buttonExecTranText_actionPerformed(e);
					}
				});
		jChec_Trace.setText(WedgeMessage.getDebugToolMessage("DEL0013"));
		jChec_Trace.setBounds(new Rectangle(185, 104, 90, 25));
		jLabel5.setToolTipText("");
		jLabel5.setText(WedgeMessage.getDebugToolMessage("DEL0014"));
		jLabel5.setBounds(new Rectangle(17, 17, 320, 17));
		jLabel6.setBounds(new Rectangle(9, 16, 320, 17));
		jLabel6.setText(WedgeMessage.getDebugToolMessage("DEL0015"));
		jLabel6.setToolTipText("");
		jLabel7.setToolTipText("");
		jLabel7.setText(WedgeMessage.getDebugToolMessage("DEL0016"));
		jLabel7.setBounds(new Rectangle(11, 17, 320, 17));
		contentPane.add(statusBar, null);
		contentPane.add(toolBar, null);
		contentPane.add(jPanel1, null);
		jPanel1.add(buttonTranExec, null);
		jPanel1.add(comboTran, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(jLabel1, null);
		jPanel1.add(txtServerSub, null);
		jPanel1.add(jLabel5, null);
		jPanel1.add(buttonTranSearch, null);
		contentPane.add(jPanel2, null);
		jPanel2.add(buttonExecTranText, null);
		jPanel2.add(jChec_Trace, null);
		jPanel2.add(textFile, null);
		jPanel2.add(jLabel4, null);
		jPanel2.add(jLabel6, null);
		contentPane.add(jPanel3, null);
		jPanel3.add(jLabel7, null);
		jPanel3.add(jLabel3, null);
		jPanel3.add(comboRule, null);
		jPanel3.add(buttonRuleExec, null);
		jPanel3.add(txtPackage, null);
		jPanel3.add(jLabel8, null);
		jPanel3.add(buttonSearchRule, null);
	}

	/**
	 * Overridden so we can exit when window is closed.
	 */
	protected void processWindowEvent(WindowEvent e) {
		// The superclass call runs first so any registered window listeners still get the event;
		// closing then takes the same exit path as the menu item.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			fileExit_actionPerformed(null);
		}
	}

	/**
	 * Designer対応-File | 終了です。
	 */
	public void fileExit_actionPerformed(ActionEvent e) {
		// Ends the whole JVM with status 0, not only this frame.
		System.exit(0);
	}

	/**
	 * Transaction実行を行います。
	 */
	void buttonTranExec_actionPerformed(ActionEvent e) {

		WedgeRecord record = null;
		WedgeDataRecord Record = null;

		// Nothing runs when the list is empty or nothing is selected.
		if (this.comboTran.getItemCount() == 0) {
			return;
		}
		if (this.comboTran.getSelectedItem()== null) return;

		//WM_SERVERDEBUGのCS_SERVERSUBテーブルを検索行う
		record = this.exe.m_TranInfoDataManager.getObject("WEDGE_XM_SERVERDEBUG",
				"CS_SERVERSUB");

		//WM_SERVERDEBUGデータが存在しない場合
		if (record.firstObject() == null) {
			// Returns without any message when the CS_SERVERSUB table has no first row.
			return;
		}
		// A new tester per click, tied back to this frame through owner; the finally block calls
		// terminate whether frameEdit returns or throws.
		TestServerTransaction test = new TestServerTransaction(this.conf);
		test.owner = this;
		//サービス実行基盤の開始処理実行
		test.executeBefore();
		try {
			// Passes the package text as it reads now, which may differ from the text used for the
			// last search, together with the chosen transaction name.
			test.frameEdit(this.txtServerSub.getText(),(String)this.comboTran.getSelectedItem());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			//サービス実行基盤の終了処理実行
			test.terminate();
			test = null;
			Record = null;
			record = null;
		}

	}

	/**
	 * 指定されたパッケージに存在するサービス実行名を抜き出します。
	 */
	void buttonTranSearch_actionPerformed(ActionEvent e) {
		WedgeRecord record = null;
		WedgeDataRecord Record = null;
		try {
			// Empty package text returns before the combo is cleared, so the previous list stays.
			if (this.txtServerSub.getText()== null || this.txtServerSub.getText().equals("") ) return;

			// Cleared before the lookup, so a failed lookup leaves the combo empty.
			this.comboTran.removeAllItems();

			String wret = "1";
			// Any result other than "1" is treated as failure and shows the DEE0001 error dialog.
			wret = exe.getXM_Transaction(this.txtServerSub.getText());
			if (!wret.equals("1")) {
				JOptionPane.showMessageDialog(this,
						WedgeMessage.getDebugToolMessage("DEE0001"),
						WedgeMessage.getDebugToolMessage("DEI0001"),
						JOptionPane.ERROR_MESSAGE);
				return ;
			}

			//WM_SERVERDEBUGのCS_STRANデータテーブルを検索行う
			record = this.exe.m_TranInfoDataManager.getObject(
					"WEDGE_XM_SERVERDEBUG", "CS_STRAN");

			//WM_SERVERDEBUGのCS_STRANデータが存在しない場合
			Record = record.firstObject();
			if (Record == null) {
				JOptionPane.showMessageDialog(this,
						WedgeMessage.getDebugToolMessage("DEE0001"),
						WedgeMessage.getDebugToolMessage("DEI0001"),
						JOptionPane.ERROR_MESSAGE);
				return ;
			}

			// Adds the current row's PHYSICAL_NAME on each pass; when atEnd reports true the
			// current row is added once more and the loop stops, so with rows A, B and C the combo
			// gets A, B, C if atEnd turns true while C is current.
			while (true) {
				//WedgeRecordの終端か判断行う
				if (record.atEnd()) {
					this.comboTran.addItem(Record.getObject("PHYSICAL_NAME").getValue());
						break;
				}
				//TABLEの入れ替え
				this.comboTran.addItem(Record.getObject("PHYSICAL_NAME").getValue());
				Record = record.nextObject();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			Record = null;
			record = null;
		}

	}

	/**
	 * Runs one data rule by building a four-slot array of logical name, name, memo and physical
	 * name and passing it to a TestServerRule between executeBefore and terminate.
	 */
	void buttonRuleExec_actionPerformed(ActionEvent e) {

		// Returns when nothing is selected or the selected or typed text is empty.
		if (this.comboRule.getSelectedItem() == null || this.comboRule.getSelectedItem().equals("") ) return;

		WedgeDataRecord Record = null;
		String[] ruleData = new String[4];

		//ルールのテスト画面を表示行う
		TestServerRule test = new TestServerRule();
		test.owner = this;
		//選択されたデータルールを取得行う
		int idx = comboRule.getSelectedIndex();
		// Index -1 means the name came from the combo's editor, so only slot 1 holds a value and
		// the other three are empty strings.
		if (idx < 0) {
			ruleData[0] = "";
			//ツール側から入力された場合
			ruleData[1] = (String)comboRule.getSelectedItem();//名称
			ruleData[2] = "";
			ruleData[3] = "";
		} else {
			// Reads the row with the same position as the combo entry, so picking the third entry
			// (idx 2) reads row 2; this holds because buttonSearchRule adds one entry per row in
			// row order.
			Record = ruleWedgeRecord.getObject(idx);
			ruleData[0] = Record.getObject("LOGICAL_NAME").getValue();//論理名
			ruleData[1] = (String)comboRule.getSelectedItem();//名称
			ruleData[2] = Record.getObject("MEMO").getValue();//説明
			ruleData[3] = Record.getObject("PHYSICAL_NAME").getValue();//物理名
		}
		// Here executeBefore sits inside the try, so terminate also runs if executeBefore throws.
		try {
			//サービス実行基盤の開始処理実行
			test.executeBefore();
			test.frameEdit(ruleData);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			//サービス実行基盤の終了処理実行
			test.terminate();
			test = null;
			Record = null;
		}

	}

	/**
	 * 指定されたパッケージ内に存在するデータルール名を抜き出します。
	 */
	void buttonSearchRule_actionPerformed(ActionEvent e) {
		WedgeRecord record = null;
		WedgeDataRecord Record = null;
		try {
			// Cleared first, so any failure below leaves the rule combo empty.
			this.comboRule.removeAllItems();

			String wret = "1";
			// Asks the executer for the rules in the package typed into txtPackage; the first
			// argument is a fixed value passed unchanged.
			wret = exe.getXM_SRule("279",this.txtPackage.getText());

			if (!wret.equals("1")) {
				JOptionPane.showMessageDialog(this,
						WedgeMessage.getDebugToolMessage("DEE0001"),
						WedgeMessage.getDebugToolMessage("DEI0001"),
						JOptionPane.ERROR_MESSAGE);
				return ;
			}
			//WM_SERVERDEBUGのCS_SRULEデータテーブルを検索行う
			ruleWedgeRecord = this.exe.m_RuleInfoDataManager.getObject(
					"WEDGE_XM_SRULEDEBUG", "CS_SRULE");

			//WM_SERVERDEBUGのCS_SRULEデータが存在しない場合
			Record = ruleWedgeRecord.firstObject();
			// An empty result is thrown to the catch below so it shows the same error dialog as a
			// failed lookup.
			if (Record == null) {
				throw new Exception("");
			}

			// Same walk as the transaction search, taking CLASS_NAME from each row; the current
			// row is added before the loop stops at atEnd.
			while (true) {
				//WedgeRecordの終端か判断行う
				if (ruleWedgeRecord.atEnd()) {
						this.comboRule.addItem(Record.getObject("CLASS_NAME").getValue());
						break;
				}
				//TABLEの入れ替え
				this.comboRule.addItem(Record.getObject("CLASS_NAME").getValue());
				Record = ruleWedgeRecord.nextObject();
			}

		} catch (Exception ex) {
			// Unlike the transaction search, any exception here shows the DEE0001 dialog instead
			// of only printing a trace.
			JOptionPane.showMessageDialog(this,
					WedgeMessage.getDebugToolMessage("DEE0001"),
					WedgeMessage.getDebugToolMessage("DEI0001"),
					JOptionPane.ERROR_MESSAGE);
		} finally {
			record = null;
		}

	}

	/**
	 * Reads a transaction frame from the file named in textFile and runs it through a new
	 * TestServerTransaction.
	 */
	void buttonExecTranText_actionPerformed(ActionEvent e) {
		// Empty file name returns at once, before any file is read.
		if (this.textFile.getText() == null || this.textFile.getText().equals("")) return;

		// 指定されたテキストファイルの内容を読み込む
		String tFrame = DEBUG_Function.readFile(this.textFile.getText());
		// Empty content shows the DEE0002 dialog and no tester is created.
		if (tFrame.equals("")) {
			// 指定されたテキストファイルの内容が空
			JOptionPane.showMessageDialog(this,
					WedgeMessage.getDebugToolMessage("DEE0002"),
					WedgeMessage.getDebugToolMessage("DEI0001"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		//テキストトランザクションを実行します
		TestServerTransaction test = new TestServerTransaction(this.conf);
		test.owner = this;
		//サービス実行基盤の開始処理実行
		test.executeBefore();
		try {
			// The whole file content goes to the tester as one string; the finally block calls
			// terminate whether this returns or throws.
			test.executeTestForInText(tFrame);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			//サービス実行基盤の終了処理実行
			test.terminate();
			test = null;
		}

	}



}
