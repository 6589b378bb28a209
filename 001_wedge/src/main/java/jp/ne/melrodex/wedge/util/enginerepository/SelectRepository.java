/*
 * Shows a window in which a user chooses engine repository items and exports them through an
 * XmlCreater task, tracking each item's status in a table. initialize loads the configured CAMC
 * and PMC_DESKTOP entries into the task, builds the components in jbInit, sets the starting
 * selections in checkFirst and then draws the table. The HashVector result is both handed to
 * task.initialize and used as the table model's row data, and refreshTable rebuilds the model from
 * it. Pressing execute asks for a target directory, fills the task with whole categories or with
 * the individually chosen keys, and calls export. A Swing Timer then polls the task every 500 ms
 * to drive a ProgressMonitor and redraw the table until the task is done or cancelled.
 */
package jp.ne.melrodex.wedge.util.enginerepository;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.tool.client.ImageManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.dialog.ControlDialog;
import jp.ne.melrodex.wedge.tool.client.dialog.Dialog;
import jp.ne.melrodex.wedge.tool.util.client.repository.XmlCreater;

public class SelectRepository extends Desktop
{
	
	// 共通設定
	private EngineRepositoryConf config = null;
	
	// 選択ダイアログ
	private ControlDialog controlDialog = null;
	/**
	 * Never assigned in this class; getControlDialog passes its current value to the ControlDialog
	 * it creates.
	 */
	private WedgeDataManager dataManager = null;
	
	// ファイルチューサ
	private JFileChooser fileChooser = null;
	/**
	 * Absolute path of the directory picked in the most recent execute run; it is passed to
	 * task.export.
	 */
	private String 	fnamePath = null;
	/**
	 * Both branches in btnExec set DIRECTORIES_ONLY, so the chooser only ever offers directories.
	 */
	private int 	selectFileType = JFileChooser.DIRECTORIES_ONLY;
	/**
	 * Category names passed as the second argument to task.addAllTask in btnExec. The upper-case
	 * ones also serve as checkbox labels, and COMMON is exported when the VERSION box is ticked.
	 */
	private String 		fileOfCamc = "camc";
	private String 		fileOfDesktop = "pmc_desktop";
	private String		fileOfSamc = "SAMC";
	private String		fileOfHamc = "HAMC";
	private String		fileOfHreg = "HREG";
	private String		fileOfSmc = "SMC";
	private String		fileOfUser = "PMC_USER";
	private String		fileOfCommon = "COMMON";
	
	// テーブルに表示する内容を保持
	private HashVector result = new HashVector();
	
	// 処理部・バックアップクラス
	private XmlCreater task;
	
	// Progress Monitor
	private ProgressMonitor moniter;
	/**
	 * Created per execute run and started only after task.export returns. TimerListener stops it
	 * once the task finishes or the monitor is cancelled.
	 */
	private Timer timer;
	
	/**
	 * Set from WebtribeLicenseInfo in jbInit. checkFirst uses it to pick the selection dialog file
	 * and to decide which checkbox panels stay visible.
	 */
	private boolean swVisualFrame = false;
	/**
	 * Stays null until checkFirst assigns one of the two WDG names; btnSel passes it to
	 * ControlDialog.ExecuteDialog.
	 */
	private String dialogWdgName = null;
	private final String DIALOG_WEBTRIBE = "ENGINE_REPOSITORY_EXPORT_STRAN.WDG";
	private final String DIALOG_VISUALFRAME= "ENGINE_REPOSITORY_EXPORT_STRAN_VFRAME.WDG";

	//ログインチェックメソッド
	protected void CheckDevelopLicense() {
		//チェックしない
	}

	/**
	 * Creates the dialog on first use and returns the same instance on every later call.
	 */
	public ControlDialog getControlDialog() {
		if (controlDialog == null) {
			controlDialog = new ControlDialog(this, dataManager);
		}
		return controlDialog;
	}

	/**
	 * When login fails, shows error ERE0001, hides this window and returns false so the caller can
	 * stop.
	 */
	public boolean loginCheck(){
		//ユーザーログイン
		if (!login()) {
			JOptionPane.showMessageDialog(null, WedgeMessage.getEngineRepositoryMessage("ERE0001"), "login", JOptionPane.ERROR_MESSAGE);
			this.setVisible(false);
			return false;
		}
		return true;
	}

	// テーブル用変数
	DefaultTableModel model;
	
	/**
	 * 	コンストラクタ.
	 *
	 */
	public SelectRepository() {
		super();
	}
	
	/**
	 *  初期設定処理
	 *
	 */
	public void initialize(EngineRepositoryConf config) {
		
	  	
	  	// Any exception is only printed, so a failure partway through leaves the window partly
	  	// built.
	  	try {
		  	//　使用機能のイメージをロード
		  	imageManager = new ImageManager();
		  	
		  	//　ファイルチューサ
		  	fileChooser = new JFileChooser();
		  	// Falls back to the working directory when EngineRepositoryExportMain supplies no
		  	// start directory.
		  	if(EngineRepositoryExportMain.CURRENT_DIR != null){
		  		fileChooser.setCurrentDirectory(new File(EngineRepositoryExportMain.CURRENT_DIR));
		  	}else{
		  		fileChooser.setCurrentDirectory(new File("."));
		  	}
		  	
		  	//　共通設定
		  	this.config = config;
		  	
		  	//　処理クラス
		  	
		  	task = new XmlCreater(config);
		  	// Gives the task the same result object that refreshTable later wraps in the table
		  	// model.
		  	task.initialize(this.result);
		  	
		  	// 初期化
			jbInit();
			// Icons are set after jbInit because imageManager is created earlier in this method,
			// not during field setup.
			btnAllDel.setIcon(imageManager.getImageIcon("images/tool/24.gif"));
			btnDel.setIcon(imageManager.getImageIcon("images/tool/39.gif"));
			
			// Each key of the configured table maps to a Vector of strings, and each string
			// becomes one CAMC task with the key as the third argument. For example, a key K
			// mapping to ["a","b"] adds ("CAMC","a",K) and ("CAMC","b",K).
			Hashtable method = config.getCamcFileNameList();
			Enumeration enumKey = method.keys();
			while( enumKey.hasMoreElements() )
			{
				String name = (String)enumKey.nextElement();
				Vector ut =  (Vector)method.get(name);
				int size = ut.size();
				for(int i=0; i < size; i++) {
					task.addTask("CAMC", (String)ut.get(i), name);
				}
			}

			// Same expansion as above, but the tasks are added under the kind PMC_DESKTOP.
			Hashtable method2 = config.getDesktopFileNameList();
			Enumeration enumKey2 = method2.keys();
			while( enumKey2.hasMoreElements() )
			{
				String name = (String)enumKey2.nextElement();
				Vector ut =  (Vector)method2.get(name);
				int size = ut.size();
				for(int i=0; i < size; i++) {
					task.addTask("PMC_DESKTOP", (String)ut.get(i), name);
				}
			}
			
			// Must follow jbInit, because it reads swVisualFrame and changes checkboxes that
			// jbInit created.
			checkFirst();
			refreshTable();
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 終了処理.
	 *
	 */
	public void terminate() {
		// Only drops the task reference. Any timer tick after this would fail on the null task.
		task = null;
	}
		
	
 	
 	
 	
	// 以下イベント処理
	
	JPanel panelNorth = new JPanel();
	JPanel panelSouth = new JPanel();
	JPanel panelCenter = new JPanel();
	JLabel labelTitle = new JLabel();
	JButton btnExec = new JButton();
	JButton btnEnd = new JButton();
	JButton btnSel = new JButton();
	JPanel panelCenterNorth = new JPanel();
	JPanel panelCenterEast = new JPanel();
	JPanel panelCenterWest = new JPanel();
	JPanel panelCenterCenter = new JPanel();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel panelChk = new JPanel();
	JPanel jPanel12 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	GridLayout gridLayout1 = new GridLayout();
	GridLayout gridLayout3 = new GridLayout();
	JTable jTable1 = new JTable();
	JScrollPane jScrollPane1 = new JScrollPane();
	JToolBar jToolBar1 = new JToolBar();
	JButton btnDel = new JButton();
	JButton btnAllDel = new JButton();
	JPanel panelToolBar = new JPanel();
	JPanel panelSelect = new JPanel();
	JPanel jPanel16 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JPanel panelChk2 = new JPanel();
	JPanel panelChk1 = new JPanel();
	JCheckBox chkSAMC = new JCheckBox();
	JCheckBox chkHAMC = new JCheckBox();
	JCheckBox chkHREG = new JCheckBox();
	JCheckBox chkSMC = new JCheckBox();
	JCheckBox chkCAMC = new JCheckBox();
	JCheckBox chkUSER = new JCheckBox();
	JCheckBox chkDESKTOP = new JCheckBox();
	JCheckBox chkErrorStop = new JCheckBox();
	BorderLayout borderLayout7 = new BorderLayout();
	JCheckBox chkAll = new JCheckBox();
	BorderLayout borderLayout8 = new BorderLayout();
	GridLayout gridLayout2 = new GridLayout();
	JPanel panelRadio = new JPanel();
	BorderLayout borderLayout9 = new BorderLayout();
	JRadioButton rdoZip = new JRadioButton();
	JRadioButton rdoJar = new JRadioButton();
	/**
	 * Evaluated when the fields are initialised, so Desktop.config must already hold a font before
	 * this class is constructed.
	 */
	Font font24 = new Font(Desktop.config.getFont().getName(), Desktop.config.getFont().getStyle(), 24);
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JCheckBox chkVersion = new JCheckBox();
	
	/**
	 * Component initialization.
	 *
	 * @throws java.lang.Exception
	 */
	private void jbInit() throws Exception {
		this.getContentPane().add(panelNorth, BorderLayout.NORTH);
		this.getContentPane().add(panelCenter,  BorderLayout.CENTER);
		this.getContentPane().add(panelSouth, BorderLayout.SOUTH);
		this.setTitle(WedgeMessage.getEngineRepositoryMessage("ERT0001"));
		this.setSize(800, 600);
		
		labelTitle.setBorder(BorderFactory.createEtchedBorder());
		labelTitle.setText(WedgeMessage.getEngineRepositoryMessage("ERT0001"));
		labelTitle.setHorizontalAlignment(SwingConstants.CENTER);
		labelTitle.setBackground(Color.BLACK);
		labelTitle.setForeground(Color.WHITE);
		labelTitle.setOpaque(true);
		btnExec.setText(WedgeMessage.getEngineRepositoryMessage("ERT0002"));
		btnExec.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnExec_actionPerformed(e);
			}
		});
		btnEnd.setText(WedgeMessage.getEngineRepositoryMessage("ERT0003"));
		btnEnd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEnd_actionPerformed(e);
			}
		});
		btnSel.setActionCommand(WedgeMessage.getEngineRepositoryMessage("ERT0004"));
		btnSel.setText(WedgeMessage.getEngineRepositoryMessage("ERT0004"));
		btnSel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSel_actionPerformed(e);
			}
		});
		
		// Column order is user, kind, company, result, note. btnExec builds rows in this order,
		// btnDel reads columns 0 and 1, and refreshTable puts the status renderer on column 3.
		colNames.add(WedgeMessage.getEngineRepositoryMessage("ERT0006")); //実行ユーザー
		colNames.add(WedgeMessage.getEngineRepositoryMessage("ERT0007")); //種類
		colNames.add(WedgeMessage.getEngineRepositoryMessage("ERT0014")); //開発企業
		colNames.add(WedgeMessage.getEngineRepositoryMessage("ERT0008")); //処理結果
		colNames.add(WedgeMessage.getEngineRepositoryMessage("ERT0015")); //備考
		
		// The model is built directly over result, so the table shows whatever rows result holds
		// at this moment.
		model = new DefaultTableModel(result,
				colNames);
		jTable1.setModel(model);
		panelCenterCenter.setBackground(new Color(230, 255, 230));
		panelCenterCenter.setBorder(BorderFactory.createEtchedBorder());
		jToolBar1.setBackground(new Color(235, 255, 230));
		btnDel.setBorder(null);
		btnDel.setOpaque(false);
		btnDel.setToolTipText(WedgeMessage.getEngineRepositoryMessage("ERT0009"));
		btnDel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDel_actionPerformed(e);
			}
		});
		btnAllDel.setBackground(new Color(230, 255, 230));
		btnAllDel.setBorder(null);
		btnAllDel.setOpaque(false);
		btnAllDel.setToolTipText(WedgeMessage.getEngineRepositoryMessage("ERT0010"));
		btnAllDel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAllDel_actionPerformed(e);
			}
		});
		
		chkSAMC.setText(fileOfSamc);
		chkHAMC.setText(fileOfHamc);
		chkHREG.setText(fileOfHreg);
		chkSMC.setText(fileOfSmc);
		chkCAMC.setText("CAMC");
		chkUSER.setText(fileOfUser);
		chkDESKTOP.setText("PMC_DESKTOP");
		chkVersion.setText("VERSION");
		
		// Its selected state is passed to task.export as the third argument.
		chkErrorStop.setText("エラー発生時中断");
		chkAll.setText(WedgeMessage.getEngineRepositoryMessage("ERT0011"));
		chkAll.setActionCommand(WedgeMessage.getEngineRepositoryMessage("ERT0011"));
		chkAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkAll_actionPerformed(e);
			}
		});
		// zip starts selected. Once buttonGroup1 receives both buttons, selecting one clears the
		// other.
		rdoZip.setSelected(true);
		rdoZip.setText("zip");
		rdoZip.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rdoZip_actionPerformed(e);
			}
		});
		rdoJar.setText("jar");
		rdoJar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rdoJar_actionPerformed(e);
			}
		});
		panelRadio.setBorder(BorderFactory.createEtchedBorder());
		
		
		panelSouth.add(btnExec, null);
		panelSouth.add(btnEnd, null);
		panelNorth.setLayout(new BorderLayout());
		panelNorth.add(labelTitle, BorderLayout.CENTER);
		panelNorth.add(new JPanel(), BorderLayout.NORTH);
		panelNorth.add(new JPanel(), BorderLayout.EAST);
		panelNorth.add(new JPanel(), BorderLayout.WEST);
		panelNorth.add(new JPanel(), BorderLayout.SOUTH);
		
		panelCenter.setLayout(borderLayout1);
		panelCenter.add(panelCenterNorth, BorderLayout.NORTH);
		panelCenter.add(panelCenterEast, BorderLayout.EAST);
		panelCenter.add(panelCenterWest, BorderLayout.WEST);
		panelCenter.add(panelCenterCenter, BorderLayout.CENTER);
		panelCenterCenter.setLayout(borderLayout5);
		panelCenterCenter.add(jScrollPane1, BorderLayout.CENTER);
		panelCenterCenter.add(panelToolBar, BorderLayout.NORTH);
		panelCenterNorth.setLayout(borderLayout2);
		panelCenterNorth.add(jPanel4, BorderLayout.CENTER);
		jPanel4.setLayout(borderLayout3);
		jPanel4.add(jPanel8, BorderLayout.WEST);
		jPanel4.add(jPanel9,  BorderLayout.CENTER);
		jPanel4.add(jPanel12,  BorderLayout.EAST);
		jPanel9.setLayout(borderLayout4);
		jPanel9.add(panelChk, BorderLayout.CENTER);
		jPanel9.add(panelSelect, BorderLayout.NORTH);
		panelChk.setBorder(BorderFactory.createEtchedBorder());
		panelChk.setLayout(borderLayout7);
		panelChk.add(panelChk1, BorderLayout.NORTH);
		panelChk.add(panelChk2, BorderLayout.CENTER);
		panelSelect.setLayout(borderLayout6);
		panelSelect.add(jPanel16,  BorderLayout.NORTH);
		panelSelect.add(chkAll,  BorderLayout.CENTER);
		panelSelect.add(btnSel,  BorderLayout.WEST);
		panelSelect.add(chkErrorStop,  BorderLayout.EAST);
		jPanel16.setLayout(borderLayout9);
		jPanel16.add(panelRadio,  BorderLayout.WEST);
		panelRadio.add(rdoZip, null);
		panelRadio.add(rdoJar, null);
		jScrollPane1.getViewport().add(jTable1, null);
		panelToolBar.add(jToolBar1, null);
		jToolBar1.add(btnDel, null);
		jToolBar1.add(btnAllDel, null);
		jToolBar1.setFloatable(false);
		
		// A default GridLayout gives one row, so the toolbar fills panelToolBar.
		panelToolBar.setLayout(gridLayout1);

		panelToolBar.setBorder(BorderFactory.createLoweredBevelBorder());
		// Both checkbox panels share one default GridLayout, which lays out their boxes in a
		// single row.
		panelChk1.setLayout(gridLayout2);
		panelChk2.setLayout(gridLayout2);
		buttonGroup1.add(rdoJar);
		buttonGroup1.add(rdoZip);
		labelTitle.setFont(font24);
		
		swVisualFrame = WebtribeLicenseInfo.isVisualFrame();

		// Webtribe
		panelChk1.add(chkVersion, null);
		panelChk1.add(chkSAMC, null);
		panelChk1.add(chkHAMC, null);
		panelChk1.add(chkHREG, null);
		panelChk1.add(chkUSER, null);
		panelChk1.add(chkSMC, null);
		
		// VisualFrame
		panelChk2.add(chkCAMC, null);
		panelChk2.add(chkDESKTOP, null);
	}
	
	/**
	 * Field initialisers run before the constructor body, so this list already exists when jbInit
	 * fills it.
	 */
	HashVector colNames = new HashVector();
	void btnExec_actionPerformed(ActionEvent e) {			// 実行押下時
		
		try {
			
			// zip is true when the jar button is selected, and that value is what export receives
			// as its first argument. The two branches below differ only in the chooser title and
			// the monitor message.
			boolean zip = rdoJar.isSelected();
			boolean chkall = chkAll.isSelected();
			String msg = "";
			
			// とりあえず取り出し場所の人間決めをさせる
			if (zip) {
				selectFileType = JFileChooser.DIRECTORIES_ONLY;
				msg = WedgeMessage.getEngineRepositoryMessage("ERI0012");
				fileChooser.setDialogTitle(msg);
			} else {
				selectFileType = JFileChooser.DIRECTORIES_ONLY;
				msg = WedgeMessage.getEngineRepositoryMessage("ERI0013");
				fileChooser.setDialogTitle(msg);
			}
			
			fileChooser.setFileSelectionMode(selectFileType);
			// Cancelling the chooser returns before any task or table state has changed.
			int flag = fileChooser.showSaveDialog(this);
			if (flag != JFileChooser.APPROVE_OPTION) {
				return;		// cannceled
			}
			
			fnamePath = fileChooser.getSelectedFile().getAbsolutePath();
			
			// The maximum of 50 is only a starting value; each timer tick replaces it with
			// task.getMaxSize().
			moniter = new ProgressMonitor(this, msg, WedgeMessage.getEngineRepositoryMessage("ERI0007"), 0, 50);
			moniter.setProgress(0);
			moniter.setMillisToDecideToPopup(10);
			
			timer = new Timer(500, new TimerListener());
			
			// In all mode the current task list and rows are discarded, and one addAllTask call is
			// made for each ticked category. CAMC and PMC_DESKTOP pass a label that differs from
			// their file name.
			if (chkall) {
				task.clearTask();
				result.clear();
				
				if (chkVersion.isSelected()) {
					task.addAllTask(fileOfCommon, fileOfCommon);
				}
				
				if (chkSAMC.isSelected()) {
					task.addAllTask(fileOfSamc, fileOfSamc);
				}
				if (chkHAMC.isSelected()) {
					task.addAllTask(fileOfHamc, fileOfHamc);
				}
				if (chkHREG.isSelected()) {
					task.addAllTask(fileOfHreg, fileOfHreg);
				}
				
				if (chkUSER.isSelected()) {
					task.addAllTask(fileOfUser, fileOfUser);
				}

				if (chkSMC.isSelected()) {
					task.addAllTask(fileOfSmc, fileOfSmc);
				}
				
				if (chkCAMC.isSelected()) {
					task.addAllTask("CAMC", fileOfCamc);
				}
			
				if (chkDESKTOP.isSelected()) {
					task.addAllTask("PMC_DESKTOP", fileOfDesktop);
				}
				
			} else {
				
				// Individual mode rebuilds the rows from the task keys. Each key is a String[] of
				// {kind, user, company}, and its row is stored under kind+user. For example,
				// {"CAMC","u1","c"} gives key "CAMCu1" and the row [u1, CAMC, c, 未処理, ""].
				result.clear();
				
				Vector data = task.getTaskKey();
				int size = data.size();
				for (int i=0; i < size; i++) {
					Vector next = new Vector();

					String[] temp = (String[]) data.get(i);
					next.add(temp[1]);				//　追加ユーザー
					next.add(temp[0]);				//　種類
					next.add(temp[2]);				//　発行企業
					next.add("未処理");
					next.add("");
					result.add(temp[0] + temp[1], next);
				}
			}

			// 処理　開始
			btnExec.setEnabled(false);
			// Both buttons stay disabled while the export runs; TimerListener re-enables them when
			// it stops.
			btnEnd.setEnabled(false);
			task.export(zip, fnamePath, chkErrorStop.isSelected());
			timer.start();
			
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * On each tick, copies the task's size, position and message into the monitor and redraws the
	 * table, including on the final tick. On cancel or completion it closes the monitor, stops the
	 * task and the timer, beeps, and reports the outcome.
	 */
	class TimerListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			moniter.setMaximum(task.getMaxSize());
			moniter.setProgress(task.getNowSize());
			
			String msg = task.getMessage();
			if (msg != null) {
				moniter.setNote(msg);
			}
			
			if (moniter.isCanceled() || task.isDone()) {
				
				moniter.close();
				task.stop();
				Toolkit.getDefaultToolkit().beep();
				timer.stop();
				
				// Checked after task.stop(), so a task that reports done is treated as completed
				// even if the monitor was also cancelled.
				if (task.isDone()) {
					System.out.println("*** Task completed.");
					taskDone();
				} else {
					System.out.println("*** Task canceled.");
					taskCancel();
				}
				
			    btnExec.setEnabled(true);					
				btnEnd.setEnabled(true);						
			}
			refreshTable();
		}
	}
	
	/**
	 * テーブルの表示を更新する.
	 */
	private void refreshTable() {
		// A new model replaces the old one each time, so the row selection is lost. The column-3
		// renderer is set again because setModel rebuilds the table columns.
		model = new DefaultTableModel(result, colNames
			);
		jTable1.setModel(model);
		jTable1.getColumnModel().getColumn(3).setCellRenderer(new StatusCellRenderer(this));
	}
	
	/**
	 * 処理が正常に終了した場合のユーザー通知
	 *
	 */
	private void taskDone() {
		
		// A task with no items gives ERE0003, one that recorded errors gives ERI0005, and any
		// other result gives ERI0003.
		if (task.getMaxSize() == 0) {
			JOptionPane.showMessageDialog(this, WedgeMessage.getEngineRepositoryMessage("ERE0003"));
		} else if (task.isError()) {
			JOptionPane.showMessageDialog(this, WedgeMessage.getEngineRepositoryMessage("ERI0005"));
		} else {
			JOptionPane.showMessageDialog(this, WedgeMessage.getEngineRepositoryMessage("ERI0003"));
		}
		
		btnExec.setEnabled(true);
	}
	
	/**
	 * 処理が途中で止まったアッチしない場合のユーザー通知 
	 *
	 */
	private void taskCancel() {
		
		JOptionPane.showMessageDialog(this, WedgeMessage.getEngineRepositoryMessage("ERI0004"));
		btnExec.setEnabled(true);
	}
	
	void btnEnd_actionPerformed(ActionEvent e) {
		
		// Ends the whole JVM, not just this window.
		System.exit(0);
	}
	
	// セレクトボタン
	void btnSel_actionPerformed(ActionEvent e) {
		
		// ExecuteDialog's result goes straight to editSelectedList, which treats null as a
		// cancelled dialog.
		editSelectedList(getControlDialog().ExecuteDialog(dialogWdgName));
	}	
	
	/**.
	 * 	選択ボタンを押下時（値のチェック）とかする
	 *
	 */
	private void editSelectedList(WedgeObjectIterator itrData) {
		
		WedgeData data = null;
		String[] temp = new String[] {"", "", "", "未処理", ""};
		boolean swRecord = false;
		int i = 0;
		boolean swColumn = false;
		
		// The rest of the method assumes at least one record, since it reads firstObject without
		// checking.
		if (itrData == null) {
			return;		// キャンセルされた時
		}
		WedgeDataRecord rtn = (WedgeDataRecord)itrData.firstObject();
		// For each record, calls firstObject and nextObject without using their results, then
		// copies each following value into temp from index 0 until the record ends. temp is reused
		// for every record and has five slots.
		while(swRecord == false) {
			//　レコードスキャン
			rtn.firstObject();
			rtn.nextObject();			// パターン
			data = rtn.nextObject(); 	// プロジェクト
			while(swColumn == false) {
				//　カラムスキャン
				temp[i++] = data.getValue();
				if (rtn.atEnd()) {
					swColumn = true;
				} else {
					data = rtn.nextObject();
				}
			}
			// As its comment says, temp[1] is the kind, temp[0] the added user and temp[2] the
			// company; temp[3] and temp[4] are not used here.
			task.addTask(temp[1], temp[0], temp[2]);		// 種類、追加ユーザー、発行企業の順		
			
			swColumn = false;
			i = 0;
			if (itrData.atEnd()) {
				swRecord = true;
			} else {
				rtn = (WedgeDataRecord) itrData.nextObject();
			}
		}
		refreshTable();
		
	}
	
	/**
	 * データーの１項目を削除　する
	 */
	void btnDel_actionPerformed(ActionEvent e) {
		
		// １項目の選択された項目の削除
		int index = -1;
		// getSelectedRow returns -1 when nothing is selected, and then nothing is removed.
		index = jTable1.getSelectedRow();
		if (index > -1) {
			
			// Passes the kind from column 1 and the user from column 0, the same pair that
			// identifies a task key.
			task.removeKey((String) jTable1.getValueAt(index, 1), (String) jTable1.getValueAt(index, 0));
			model.removeRow(index);
		}
	}
	
	void btnAllDel_actionPerformed(ActionEvent e) {
		
		allClearForDialog();
	}	
	
	/**
	 * Asks for confirmation and clears everything only when the dialog returns "YES".
	 */
	private void allClearForDialog() {
		
		WedgeDataManager dataManager = null;

		try {
			// データの削除方けん
			
			Dialog dialog = new Dialog();
			dialog.setTitle(WedgeMessage.getEngineRepositoryMessage("ERT0001"));
			dialog.setMessage(WedgeMessage.getEngineRepositoryMessage("ERQ0001"));
			dialog.setOptionType(JOptionPane.YES_NO_OPTION);
			dialog.setMessageType(JOptionPane.QUESTION_MESSAGE);
			if (dialog.show("NO_YES").equals("YES")) {
				
				int i = model.getRowCount();
				// Rows are removed from last to first so that removing one row doesn't shift the
				// indexes still to be removed.
				for(int j = i-1; j >= 0; j-- ) {
					model.removeRow(j);
				}
				task.clearTask();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			dataManager = null;
		}
	}
	
	/**
	 * Ticking all turns on the VisualFrame boxes, and the Webtribe boxes only without a
	 * VisualFrame license while zip is selected; manual selection is then disabled. Either way,
	 * the table and the task list are emptied.
	 */
	void chkAll_actionPerformed(ActionEvent e) {
		
		if (chkAll.isSelected()) {
			
			setVisualFrameEnable(true);
			if (swVisualFrame == false && rdoZip.isSelected()) {
				// WebTribe部分
				setWebtribeEnable(true);
			}
			btnSel.setEnabled(false);
			
			clearTable();
			
		} else {
			
			setWebtribeEnable(false);
			setVisualFrameEnable(false);
			btnSel.setEnabled(true);
			
			clearTable();
		}
	}
	/**
	 * Enabling also ticks the box and disabling also unticks it, so a disabled box never counts in
	 * btnExec.
	 */
	private void setCheckEnable(JCheckBox chk, boolean flg) {
		
		chk.setEnabled(flg);
		chk.setSelected(flg);
	}
	
	private void setWebtribeEnable(boolean flg) {
		
		setCheckEnable(chkVersion, flg);
		setCheckEnable(chkSAMC, flg);
		setCheckEnable(chkSMC, flg);
		setCheckEnable(chkHAMC, flg);
		setCheckEnable(chkHREG, flg);
		setCheckEnable(chkUSER, flg);
	}
	
	private void setVisualFrameEnable(boolean flg) {
		
		setCheckEnable(chkCAMC, flg);
		setCheckEnable(chkDESKTOP, flg);
	}

	/**
	 * Under jar the Webtribe boxes are always off; the VisualFrame boxes are on only in all mode.
	 */
	void rdoJar_actionPerformed(ActionEvent e) {
		if (rdoJar.isSelected()) {
			if (chkAll.isSelected()) {
				setWebtribeEnable(false);
				setVisualFrameEnable(true);
			} else {
				setWebtribeEnable(false);
				setVisualFrameEnable(false);
			}
		}
	}
	
	/**
	 * Under zip both groups follow the all checkbox.
	 */
	void rdoZip_actionPerformed(ActionEvent e) {
		if (rdoZip.isSelected()) {
			if (chkAll.isSelected()) {
				setWebtribeEnable(true);
				setVisualFrameEnable(true);
			} else {
				setWebtribeEnable(false);
				setVisualFrameEnable(false);
			}
		}
	}
	
	/**
	 * Webとvisualframeのパラメータ差を吸収する。
	 *
	 */
	private void checkFirst() {
		
		// VisualFrame mode hides the Webtribe boxes, forces jar and locks zip. With no rows it
		// starts in all mode; with rows it starts in manual mode.
		if (swVisualFrame == true) {
			
			dialogWdgName = DIALOG_VISUALFRAME;
			panelChk.remove(panelChk1);
			rdoJar.setSelected(true);
			rdoZip.setEnabled(false);
			
			if (result.size() == 0) {
				chkAll.setSelected(true);
				btnSel.setEnabled(false);
				setVisualFrameEnable(true);
			} else {
				chkAll.setSelected(false);
				btnSel.setEnabled(true);
				setVisualFrameEnable(false);
			}
			
		} else {
			
			dialogWdgName = DIALOG_WEBTRIBE;
			
			// doClick toggles chkAll from unselected to selected and runs chkAll_actionPerformed.
			// That call ticks the Webtribe boxes because zip is the default, and it also calls
			// clearTable, which clears the task list.
			if (result.size() == 0) {
				chkAll.doClick();
				chkVersion.setSelected(true);
				chkSAMC.setSelected(true);
				chkHAMC.setSelected(true);
				chkHREG.setSelected(true);
				chkSMC.setSelected(true);
				chkUSER.setSelected(true);
			} else {
				// With existing rows in Webtribe mode, it switches to jar and manual selection,
				// which leaves every checkbox off.
				rdoJar.setSelected(true);
				chkAll.setSelected(false);
				btnSel.setEnabled(true);
				setVisualFrameEnable(false);

			}
		}
	}
	
	/**
	 * テーブルに表示されている内容を抹消し、
	 * バックアップにも内容を消去する。
	 *
	 */
	private void clearTable() {
		
		// Removes rows from the end first so the remaining indexes stay valid, then empties the
		// task list as well.
		int i = model.getRowCount();
		for(int j = i-1; j >= 0; j-- ) {
			model.removeRow(j);
		}
		task.clearTask();
	}
	
	
	/**
	 * テーブルにエラーの場合、セルの色をかえるクラス.
	 * 赤：エラー発生
	 *
	 */
	static class StatusCellRenderer extends DefaultTableCellRenderer {
		
		/**
		 * Holds the message texts ERI0010 (shown red) and ERI0015 (shown blue) that are compared
		 * with each cell value.
		 */
		String error;
		String warning;
		private final SelectRepository owner;
		
		public StatusCellRenderer(SelectRepository owner) {
			this.owner = owner;
			error = ""; 
			warning = "";
			error   = WedgeMessage.getEngineRepositoryMessage("ERI0010");
			warning = WedgeMessage.getEngineRepositoryMessage("ERI0015");
		}
		
		/* 
		 * (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(
			JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row, 
			int column) {
			
			// The superclass returns the same component for every cell, so the foreground is set
			// in every branch. Otherwise the red or blue colour would carry over to later cells.
			Component comp = super.getTableCellRendererComponent( 
				table, value, isSelected, hasFocus, row, column);
			
			if (error.equals(value)) {
				comp.setForeground(Color.red);
			} else if (warning.equals(value)) {			
				comp.setForeground(Color.blue);
			} else {
				comp.setForeground(Color.black);
			}
			return comp;
		}
	}

}
