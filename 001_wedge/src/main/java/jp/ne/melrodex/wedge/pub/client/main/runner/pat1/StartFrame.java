/*
 * Launcher window where a frame name is chosen, its input and output records are built from the
 * frame definition, edited in tabs together with common memory and optional data, and the frame is
 * then shown through its client manager. initialize builds the controls and tabs and applies
 * startup parameters. UpdateAction recreates the manager and refills inRec and outRec from its
 * record templates. FrameShowAction finds or creates the manager and passes the same records to
 * showFrame. The tab panels, the manager and showFrame all share the two record objects.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.pub.client.hook.debug.DefaultDebugger;
import jp.ne.melrodex.wedge.run.client.event.ClientMainInterface;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;
import jp.ne.melrodex.wedge.run.client.main.AbstractFrameRunner;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

public class StartFrame extends AbstractFrameRunner {

	private JComboBox cmbFrameName;
	private JCheckBox isDebug;
	private JCheckBox isSamcDetailMode;
	/**
	 * Starts from the trace log dialog's modal state when that dialog is a Dialog, and
	 * setAccessLogModal writes it back to the dialog.
	 */
	private boolean isAccessLogModal;
	/**
	 * Defaults to true, so a hidden frame is cleared on show even when its close operation is
	 * HIDE_ON_CLOSE.
	 */
	private boolean isHideOnCloseReLoad = true;
	/**
	 * Created once and later only cleared and refilled in place, so the references held by the
	 * panels and the manager stay the same objects.
	 */
	private HashVector inRec;
	private HashVector outRec;
	private FrameInTabPanel iPanel;
	private FrameOutTabPanel oPanel;
	private CommonMemoryTabPanel mPanel;
	private OptionalDataTabPanel odPanel;
	private ShowFramePanel sPanel;
	
	/**
	 * An execution hooker that FrameShowAction adds to or removes from the manager according to
	 * the debug checkbox.
	 */
	private DefaultDebugger debugger = new DefaultDebugger();
	
	/**
	 * The manager last set up by FrameShowAction or UpdateAction.
	 */
	private ClientManagerInterface manager;
	
	private JButton btnShow = null;

	/**
	 * コンストラクタ
	 */
	public StartFrame() {
		super();
		inRec = new HashVector();
		outRec = new HashVector();
		this.setTitle(AbstractTabPanel.getMessage("TITLE", null));
	}
	
	/**
	 *  初期化処理
	 */
	public void initialize(ClientMainInterface main) throws Exception {
		// 画面の設定処理
		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		getContentPane().add(Box.createHorizontalStrut(10), BorderLayout.EAST);
		getContentPane().add(Box.createVerticalStrut(10), BorderLayout.SOUTH);

		if (ClientToolKit.getTraceLogDialog() instanceof Dialog) {
			this.isAccessLogModal = ((Dialog)ClientToolKit.getTraceLogDialog()).isModal();
		}
		JMenuBar menu = new JMenuBar();
		this.setJMenuBar(menu);
		menu.add(CreateMenuLibrary.createFileMenu(this));
		menu.add(CreateMenuLibrary.createLFMenu(this.getFrame()));
		menu.add(CreateMenuLibrary.createOptionMenu(this));
		
		// A null layout with absolute bounds, and a height of 80 leaves room for the name row and
		// two checkbox rows.
		JPanel ctrlPanel = new JPanel(null);
		this.getContentPane().add(ctrlPanel, BorderLayout.NORTH);
		ctrlPanel.setPreferredSize(new Dimension(100, 80));
		
		JLabel nameLabel = new JLabel(AbstractTabPanel.getMessage("FRAME_NAME", null));
		nameLabel.setBounds(9, 5, 69, 25);
		ctrlPanel.add(nameLabel);

		cmbFrameName= new JComboBox();
		cmbFrameName.setBounds(80, 5, 420, 25);
		// Editable, so a frame name that is not in the list can be typed.
		cmbFrameName.setEditable(true);
		cmbFrameName.setName("cmbFrameName");
		cmbFrameName.setToolTipText(AbstractTabPanel.getMessage("FRAMECOMBO_TIP", null));
		ctrlPanel.add(cmbFrameName);

		btnShow = new JButton(new FrameShowAction());
		btnShow.setBounds(430, 35, 70, 25);
		btnShow.setText(AbstractTabPanel.getMessage("FRAME_SHOW", null));
		btnShow.setName("btnShow");
		btnShow.setToolTipText(AbstractTabPanel.getMessage("FRAME_SHOW_TIP", null));
		ctrlPanel.add(btnShow);

		JButton btn;
		btn = new JButton(new UpdateAction());
		btn.setBounds(398, 35, 30, 25);
		btn.setToolTipText(AbstractTabPanel.getMessage("FRAME_REFRESH_TIP", null));
		try {
			BufferedImage image = ImageIO.read(
				this.getClass().getResource("/jp/ne/melrodex/wedge/pub/client/main/runner/pat1/refresh.gif")
			);
			btn.setIcon(new ImageIcon(image));
		} catch (IOException e) {
		}
		ctrlPanel.add(btn);
		
		isDebug = new JCheckBox();
		isDebug.setText(AbstractTabPanel.getMessage("IS_EXEC_DEBUG", null));
		isDebug.setBounds(10, 30, 200, 23);
		isDebug.setName("isDebug");
		ctrlPanel.add(isDebug);
		
		// This checkbox exists only when isWebtribe is true; otherwise it stays null, and
		// getServerMode checks for that.
		if (ClientToolKit.isWebtribe()) {
			isSamcDetailMode = new JCheckBox();
			isSamcDetailMode.setText(AbstractTabPanel.getMessage("IS_SAMC_DEBUG", null));
			isSamcDetailMode.setBounds(10, 50, 200, 23);
			ctrlPanel.add(isSamcDetailMode);	
		}
		
		JTabbedPane tabs = new JTabbedPane();
		this.getContentPane().add(tabs, BorderLayout.CENTER);
		tabs.setBounds(11, 80, 413, 329);

		iPanel = new FrameInTabPanel(this);
		tabs.add(AbstractTabPanel.getMessage("MAIN_FRAME_IN", null), iPanel);
		// The panels receive the same inRec and outRec objects that UpdateAction later refills.
		iPanel.setIOData(inRec);
		oPanel = new FrameOutTabPanel(this);
		tabs.add(AbstractTabPanel.getMessage("MAIN_FRAME_OUT", null), oPanel);
		oPanel.setIOData(outRec);
		mPanel = new CommonMemoryTabPanel(this);
		tabs.add(AbstractTabPanel.getMessage("MAIN_COMM_MEMORY", null), mPanel);
		odPanel = new OptionalDataTabPanel(this);
		tabs.add("OptionalData", odPanel);
		sPanel = new ShowFramePanel(this);
		tabs.add(AbstractTabPanel.getMessage("MAIN_SHOW_FRAME", null), sPanel);
		this.setBounds(0, 0, 530, 470);
		
		this.setLocationRelativeTo(null);
		System.out.println("[Information]CurrentDirectory:" + new File("").getAbsolutePath());
		
		// 初期内容設定
		String frame = main.getParameter("startframe");
		if (frame != null) {
			cmbFrameName.setSelectedItem(frame);
		}
		String filename = main.getParameter("indata");
		// A data file is loaded only when the parameter is given and the file exists; otherwise
		// the tab keeps its empty state.
		if (filename != null) {
			File f = new File(filename);
			if (f != null && f.exists()) {
				iPanel.setFileData(f);
			}
		}
		filename = main.getParameter("memory");
		if (filename != null) {
			File f = new File(filename);
			if (f != null && f.exists()) {
				mPanel.setFileData(f);
			}
		}
		
		// 高速切り替えフレーム指定
		String framelist = main.getParameter("framelist");
		// A comma-separated list, for example "A,B", becomes two combo entries. Because this runs
		// after startframe, the new DefaultComboBoxModel replaces that selection with its first
		// entry.
		if (framelist != null) {
			String[] f = framelist.split(",");
			Vector v = new Vector();
			for (int i = 0; i < f.length; i++) {
				v.add(f[i]);
			}
			this.cmbFrameName.setModel(new DefaultComboBoxModel(v));		
		}

		filename = main.getParameter("optdata");
		if (filename != null) {
			File f = new File(filename);
			if (f != null && f.exists()) {
				odPanel.setFileData(f);
			}
		}
		
	}

	/**
	 * These loaders hand the bytes or file on to the matching tab panel.
	 */
	public void loadInData(byte[] data) {
		iPanel.dataRefresh(data);
	}

	public void loadInData(File file) throws IOException {
		iPanel.setFileData(file);
	}

	public void loadCommonMemoryData(byte[] data) {
		mPanel.dataRefresh(data);
	}

	public void loadCommonMemoryData(File file) throws IOException {
		mPanel.setFileData(file);
	}

	public void loadOptionalData(byte[] data) {
		odPanel.dataRefresh(data);
	}
	
	public void loadOptionalData(File file) throws IOException {
		odPanel.setFileData(file);
	}

	/**
	 * Nothing is done on create, and show ignores its argument and only makes the window visible.
	 */
	public void create(String arg0) throws Exception {
	}
	
	public void show(int arg0) {
		this.setVisible(true);
	}

	/**
	 * Drops references to the controls, records, panels, debugger and manager; actions that use
	 * them would then fail, so this is meant to be called last.
	 */
	public void terminate() {
		cmbFrameName = null;
		isDebug = null;
		isSamcDetailMode = null;
		inRec = null;
		outRec = null;
		iPanel = null;
		oPanel = null;
		mPanel = null;
		sPanel = null;
		debugger = null;              
		manager = null;
	}
	
	public StartFrame getFrame() {
		return this;
	}
	
	/**
	 * Refreshes the input and output tab lists after their records were rebuilt.
	 */
	public void dataRefresh() {
		//入力と出力の一覧を更新
		iPanel.actionUpdate();
		oPanel.actionUpdate();
	}

	/***************************************************************************
	 * インナークラス
	 **************************************************************************/
	
	// フレーム実行処理
	class FrameShowAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			
			// Called on the three panels before the records are read, so the panels are done with
			// table editing when the records are handed on.
			StartFrame.this.iPanel.tableEditStopped();
			StartFrame.this.oPanel.tableEditStopped();
			StartFrame.this.mPanel.tableEditStopped();

			// フレームの生存確認
			String frame = StartFrame.this.cmbFrameName.getSelectedItem().toString();
			// Reuses the manager registered for this name, or adds a new one when none exists.
			StartFrame.this.manager = StartFrame.this.getClientManager(frame);
			
			if (StartFrame.this.manager == null) {
				StartFrame.this.manager = StartFrame.this.addClientManager(frame);
			} else {
			// フレームが非表示ならば、再生成する
				if (StartFrame.this.manager.getFrame() != null && !StartFrame.this.manager.getFrame().isVisible()) {
					// A hidden frame is cleared, so it is rebuilt, unless reload-on-hide is off
					// and the frame hides on close; in that case the existing hidden frame is
					// kept.
					if (StartFrame.this.isHideOnCloseReLoad() || StartFrame.this.manager.getFrameCloseOperation() != WindowConstants.HIDE_ON_CLOSE) {
						StartFrame.this.clearClientManager(StartFrame.this.manager);
					}
				}
			}
			// A new FrameImportExport is attached on each show, tied to this manager and to the
			// shared outRec.
			StartFrame.this.manager.setFrameImportExport(
				new FrameImportExport(StartFrame.this.manager, StartFrame.this.outRec, StartFrame.this.getFrame())
			);
			if (StartFrame.this.isDebug.isSelected()) {
				// Removing before adding keeps the debugger registered once, even when show is
				// pressed several times.
				StartFrame.this.manager.removeExecutionHooker(StartFrame.this.debugger);
				StartFrame.this.manager.addExecutionHooker(StartFrame.this.debugger);
			} else {
				StartFrame.this.manager.removeExecutionHooker(StartFrame.this.debugger);
			}
			
			String frameName = StartFrame.this.cmbFrameName.getSelectedItem().toString();
			// The frame name is passed twice, together with the shared records.
			StartFrame.this.showFrame(frameName, frameName, StartFrame.this.inRec, StartFrame.this.outRec, null);

		}
	}
	
	public String getSelectedFrameName() {
		return this.cmbFrameName.getSelectedItem().toString();
	}
	
	// 入出力情報更新処理
	class UpdateAction extends AbstractAction {
		/**
		 * Loads the selected frame's definition, creates its manager, and rebuilds both records
		 * from the manager's templates; any exception goes to writeThrowableError, and the records
		 * may then be only partly rebuilt.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				// フレーム定義の読込み
				String frame = StartFrame.this.getSelectedFrameName();
				BufferedReader reader = StartFrame.this.loadRepository(frame);
				
				StartFrame.this.manager = StartFrame.this.createFrame(frame, reader);

				// Cleared in place rather than replaced, which keeps the object shared with the
				// panel and the manager.
				StartFrame.this.inRec.clear();
				HashVector inList = StartFrame.this.manager.getFrameInRecord();
				if (inList != null) {
					int max = inList.size();
					for (int i = 0; i < max; i++) {
						ItemInterface template = (ItemInterface)inList.get(i);
						// Each entry copies only the logical and physical names of its template.
						ItemInterface table = ClientToolKit.createItem(
								null, template.getLogicalName(), template.getPhysicalName(), null, 11
						);
						// テキスト項目には空文字を追加する
						if (template.isText()) {
							// Text items get one empty string, so each one starts with a single
							// value.
							table.addString("");
						}
						StartFrame.this.inRec.add(table);
					}
				}
				StartFrame.this.iPanel.setIOData(StartFrame.this.inRec);
				// The same object is given to the manager as its parent input record.
				StartFrame.this.manager.setParentInRecord(StartFrame.this.inRec);

				StartFrame.this.outRec.clear();
				HashVector outList = StartFrame.this.manager.getFrameOutRecord();
				if (outList != null) {
					int max = outList.size();
					for (int i = 0; i < max; i++) {
						ItemInterface template = (ItemInterface)outList.get(i);
						ItemInterface table = ClientToolKit.createItem(
								null, template.getLogicalName(), template.getPhysicalName(), null, 11
						);
						// テキスト項目には空文字を追加する
						if (template.isText()) {
							table.addString("");
						}
						StartFrame.this.outRec.add(table);
					}
				}
				StartFrame.this.oPanel.setIOData(StartFrame.this.outRec);
				// Output records are handled in the same way as the input records above.
				StartFrame.this.manager.setParentOutRecord(StartFrame.this.outRec);
			
				// 入力と出力の画面の一覧を更新
				StartFrame.this.dataRefresh();
			} catch (Exception ex) {
				ClientToolKit.writeThrowableError(ex);
			}
		}
	}

	/***************************************************************************
	 * アクセサ系のメソッド
	 **************************************************************************/
	
	public String getServerMode() {
		// Returns "ON" only when the checkbox exists, which requires isWebtribe, and is selected.
		if (this.isSamcDetailMode != null && this.isSamcDetailMode.isSelected()) {
			return "ON";
		} else {
			return "OFF";
		}
	}

	public boolean isAccessLogModal() {
		return isAccessLogModal;
	}

	public void setAccessLogModal(boolean isAccessLogModal) {
		this.isAccessLogModal = isAccessLogModal;
		// Also applies the new modal state to the trace log dialog right away.
		ClientToolKit.getTraceLogDialog().setModal(isAccessLogModal);
	}

	public boolean isHideOnCloseReLoad() {
		return isHideOnCloseReLoad;
	}

	public void setHideOnCloseReLoad(boolean isHideOnCloseReLoad) {
		this.isHideOnCloseReLoad = isHideOnCloseReLoad;
	}

	/**
	 * Both getters return the live shared records, not copies.
	 */
	public List getFrameInputRecord() {
		return this.inRec;
	}

	public List getFrameOutputRecord() {
		return this.outRec;
	}

}
