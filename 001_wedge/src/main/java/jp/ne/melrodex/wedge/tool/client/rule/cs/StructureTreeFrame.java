/*
 * Shows the client rules stored in the data manager as a structure tree in a dialog, and lets the
 * user add nested structure nodes or rename nodes by writing rows into the CS tables. execute
 * builds MyFrame, and its setDataManager creates a MyTreeModel whose constructor walks CS_CRULE,
 * CS_CRULE_IN_RECORD, CS_CRULE_OUT_RECORD, CS_EXECUTE_TIMING, CS_ITEM and CS_CTRAN to build
 * MyTreeNode objects. In that tree, try-catch, if-else, execute, setcase and switch rules
 * alternate with their item blocks, while plain rules and transactions become leaves. Selecting a
 * node sets the dialog title and enables only the New menu items allowed under that node type.
 * Choosing one calls MyTreeNode.addNewChild, which appends the records and link rows so that a
 * later rebuild finds the node in the same place.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.element.AbstractElement;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.IconManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * Client rule entry point: execute opens the structure dialog, getObject reports the action status
 * as a Boolean, and setObject accepts no parameters.
 */
public class StructureTreeFrame extends AbstractClientRule {

	/**
	 * Holds the dialog only while execute runs; the finally block in execute clears it again, so
	 * every call creates a new dialog and reads the data into a new model.
	 */
	private static MyFrame myFrame = null;
	
	/** executeメソッド */
	public void execute() throws Exception {
		MyFrame f = null;
		try {			
			if (myFrame == null) {
				// setDataManager must run before show, because show selects row 0 and valueChanged
				// casts every path element to MyTreeNode, which the nodes of the default JTree
				// model are not.
				myFrame = new MyFrame(this,pm.mainPanel);
				myFrame.setDataManager(pm.data);
			}
			// JDialog(Frame) creates a modeless dialog, so show returns at once and the dialog
			// stays open after execute has dropped its static reference.
			myFrame.show();
		}
		finally {
			// Clearing the static here means the null check above is true on each call.
			myFrame = null;
		}
	}

	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#getObject()
	 */
	public Object[] getObject() {
		// Returns a one-element array holding TRUE when the action status is STATUS_NOERROR and
		// FALSE for any other status; what the user did in the dialog plays no part.
		Object[] p = new Object[1];
		if (action.getStatus() == Action.STATUS_NOERROR){
			p[0] = Boolean.TRUE;
		}else {
			p[0] = Boolean.FALSE;
		}
		return p;
	}

	/* (non-Javadoc)
	 * @see jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule#setObject(java.lang.Object[])
	 */
	public void setObject(Object[] parameter) {
	}

	/**
	 * Dialog holding the tree, a jump button and the New, Add and Edit menus. It is the listener
	 * for its own button, its menu items and its tree selection, so actionPerformed tells sources
	 * apart by object identity.
	 */
	static class MyFrame extends JDialog implements ActionListener, TreeSelectionListener {
		private WedgeDataManager dataManager = null;	//データマネージャ
		private JTree tree = null;
		private MyTreeModel treeModel = null;		//TreeModel
		private JButton refreshButton = null;		//リフレッシュボタン
		private JButton jumpButton = null;			//ジャンプボタン
		private JButton backButton = null;			//戻るボタン
		/**
		 * Shared form shown inside the OK/Cancel confirm dialog, both for creating and for
		 * renaming; its three fields are refilled before each showing.
		 */
		private JPanel inputPanel = null;			//入力用パネル
		private JTextField lnameField = new JTextField();
		private JTextField pnameField = new JTextField();
		private JTextField commentField = new JTextField();
		private JMenuBar menuBar = new JMenuBar();
		/**
		 * Menu titles come from the tool message catalogue by code, with the mnemonic letter
		 * appended in parentheses.
		 */
		private JMenu menuNew = new JMenu(WedgeMessage.getToolClientMessage("TCH0002")+"(N)");
		private JMenu menuAdd = new JMenu(WedgeMessage.getToolClientMessage("TCH0003")+"(A)");
		private JMenu menuEdit = new JMenu(WedgeMessage.getToolClientMessage("TCH0074")+"(E)");
		/**
		 * Each New item creates one node type; valueChanged enables only the items allowed under
		 * the selected node.
		 */
		private JMenuItem menuNewTryCatch 			= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0075"));
		private JMenuItem menuNewTryCatchPb 		= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0076"));
		private JMenuItem menuNewTryCatchEr 		= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0077"));
		private JMenuItem menuNewIfElse 			= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0078"));
		private JMenuItem menuNewIfElseCase 		= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0079"));
		private JMenuItem menuNewIfElseProcess 		= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0080"));
		private JMenuItem menuNewExecute	 		= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0081"));
		private JMenuItem menuNewExecuteProcess		= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0082"));
		private JMenuItem menuNewSetCase	 		= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0088"));
		private JMenuItem menuNewSetCaseProcess		= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0089"));
		private JMenuItem menuNewSwitch		 		= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0090"));
		private JMenuItem menuNewSwitchProcess		= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0091"));
		private JMenuItem menuEditName				= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0083"));
		private JMenuItem menuEditRemove			= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0084"));
		private JMenuItem menuEditDelete			= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0085"));
		private JMenuItem menuEditCopy				= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0086"));
		private JMenuItem menuAddPaste				= new JMenuItem(WedgeMessage.getToolClientMessage("TCH0087"));
		/**
		 * Root of the model currently shown; replaced every time a model is built.
		 */
		private MyTreeNode rootNode = null;
		/**
		 * Stack of TreePaths; one is pushed on each change of the lead selection.
		 */
		private Stack history = null;
		/**
		 * Needed to create MyTreeNode instances, an inner class of StructureTreeFrame, and to
		 * reach the outer rule's pm.
		 */
		private final StructureTreeFrame outer;
		
		public MyFrame(StructureTreeFrame outer, JFrame parent) {
			super(parent);
			this.outer = outer;
			// This root is replaced by setDataManager; until that call the JTree keeps its default
			// model.
			rootNode = outer.new MyTreeNode(MyTreeNode.NODE_TYPE_ROOT);
			
			//JDialogのパネルを取得
			this.getContentPane().setLayout(new BorderLayout());
			JScrollPane s = new JScrollPane();
			tree = new JTree(); 
			s.getViewport().add(tree); 
			this.getContentPane().add(s,BorderLayout.CENTER); 
		
			JPanel buttonPanel = new JPanel(new FlowLayout());
			this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
			jumpButton = new JButton("jump");
			jumpButton.setMnemonic('j');
			jumpButton.addActionListener(this);
			buttonPanel.add(jumpButton);
			GridBagConstraints constraints = null;
			
			makeMenu();
			makeInputPanel();
			// Registered after the menus are built, because valueChanged enables and disables
			// their items.
			tree.getSelectionModel().addTreeSelectionListener(this);
			
			//サイズ変更
			this.setSize(350, 500);
			
			//クローズボタン
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			
			//履歴スタック生成
			history = new Stack();
			
		}

		/**
		 * Discards the old root and builds a fresh MyTreeModel, whose constructor reads the whole
		 * structure from the manager in one pass; changes made to the manager elsewhere show only
		 * after another rebuild.
		 */
		public void setDataManager(WedgeDataManager manager) {
			this.dataManager = manager;
			rootNode = outer.new MyTreeNode(MyTreeNode.NODE_TYPE_ROOT); 
			treeModel = new MyTreeModel(outer,manager,rootNode);
			tree.setModel(treeModel);
		}
		
		/**
		 * Wires every New item to this dialog and gives it an action command; the command prefix
		 * (new, add, edit) picks the branch in actionPerformed.
		 */
		private void makeMenu() {
			menuNewTryCatch.addActionListener(this);
			menuNewTryCatchPb.addActionListener(this);
			menuNewTryCatchEr.addActionListener(this);
			menuNewIfElse.addActionListener(this);
			menuNewIfElseCase.addActionListener(this);
			menuNewIfElseProcess.addActionListener(this);
			menuNewExecute.addActionListener(this);
			menuNewExecuteProcess.addActionListener(this);
			menuNewSetCase.addActionListener(this);
			menuNewSetCaseProcess.addActionListener(this);
			menuNewSwitch.addActionListener(this);
			menuNewSwitchProcess.addActionListener(this);

			// The new prefix routes these items to the creation branch; the exact node type is
			// then chosen by comparing the source object, not by the command text.
			menuNewTryCatch.setActionCommand("newTryCatch");
			menuNewTryCatchPb.setActionCommand("newTryCatchPb");
			menuNewTryCatchEr.setActionCommand("newTryCatchEr");
			menuNewIfElse.setActionCommand("newIfElse");
			menuNewIfElseCase.setActionCommand("newIfElseCase");
			menuNewIfElseProcess.setActionCommand("newIfElseProcess");
			menuNewExecute.setActionCommand("newExecute");
			menuNewExecuteProcess.setActionCommand("newExecuteProcess");
			menuNewSetCase.setActionCommand("newSetCase");
			menuNewSetCaseProcess.setActionCommand("newSetCaseProcess");
			menuNewSwitch.setActionCommand("newSwitch");
			menuNewSwitchProcess.setActionCommand("newSwitchProcess");

			menuNew.setMnemonic('N');
			menuNew.add(menuNewTryCatch);
			menuNew.add(menuNewTryCatchPb);
			menuNew.add(menuNewTryCatchEr);
			menuNew.add(menuNewIfElse);
			menuNew.add(menuNewIfElseCase);
			menuNew.add(menuNewIfElseProcess);
			menuNew.add(menuNewExecute);
			menuNew.add(menuNewExecuteProcess);
			menuNew.add(menuNewSetCase);
			menuNew.add(menuNewSetCaseProcess);
			menuNew.add(menuNewSwitch);
			menuNew.add(menuNewSwitchProcess);

			menuAddPaste.addActionListener(this);
			menuAddPaste.setActionCommand("addPaste");
			menuAdd.setMnemonic('A');
			
			menuEditName.addActionListener(this);
			menuEditRemove.addActionListener(this);
			menuEditDelete.addActionListener(this);
			// Commands starting with edit reach the edit branch; only menuEditName opens the
			// rename form there.
			menuEditName.setActionCommand("editName");
			menuEditRemove.setActionCommand("editRemove");
			menuEditDelete.setActionCommand("editDelete");
			menuEdit.setMnemonic('E');
			menuEdit.add(menuEditName);
			menuBar.add(menuNew);
			menuBar.add(menuAdd);
			menuBar.add(menuEdit);
			this.setJMenuBar(menuBar);
		}
		/**
		 * 入力パネルを作成するメソッドです。
		 * 
		 */
		private void makeInputPanel() {

			// One GridBagConstraints object is reused for all six components;
			// GridBagLayout.setConstraints keeps its own copy for each component, so later changes
			// do not move components already placed.
			GridBagConstraints constraints = new GridBagConstraints();	
			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints c = null;
			Insets insets = new Insets(2,2,2,2);
			try {
				inputPanel = new JPanel(layout);

				constraints.insets = insets;
				constraints.fill = GridBagConstraints.HORIZONTAL;

				// Labels sit in column 1, rows 1 to 3; they are placed while weightx and weighty
				// are still 0, so they keep their natural width.
				constraints.gridx = 1;
				constraints.gridy = 1;
				JLabel logicalNameTitle = new JLabel(WedgeMessage.getToolClientMessage("TCL0002"));
				layout.setConstraints(logicalNameTitle,constraints);
				inputPanel.add(logicalNameTitle);

				constraints.gridx = 1;
				constraints.gridy = 2;
				JLabel physicalNameTitle = new JLabel(WedgeMessage.getToolClientMessage("TCL0001"));
				layout.setConstraints(physicalNameTitle,constraints);
				inputPanel.add(physicalNameTitle);

				constraints.gridx = 1;
				constraints.gridy = 3;
				JLabel menoTitle = new JLabel(WedgeMessage.getToolClientMessage("TCL0009"));
				layout.setConstraints(menoTitle,constraints);
				inputPanel.add(menoTitle);

				// Fields sit in column 2 beside their labels; the weight of 1 lets them take the
				// extra width of the panel.
				constraints.gridx = 2;
				constraints.gridy = 1;
				constraints.weightx = 1;
				constraints.weighty = 1;
				layout.setConstraints(lnameField,constraints);
				inputPanel.add(lnameField);
				
				constraints.gridx = 2;
				constraints.gridy = 2;
				constraints.weightx = 1;
				constraints.weighty = 1;
				layout.setConstraints(pnameField,constraints);
				inputPanel.add(pnameField);

				constraints.gridx = 2;
				constraints.gridy = 3;
				constraints.weightx = 1;
				constraints.weighty = 1;
				layout.setConstraints(commentField,constraints);
				inputPanel.add(commentField);
							
				// Fixed preferred size so the confirm dialog that embeds the panel is large enough
				// for the three rows.
				inputPanel.setPreferredSize(new Dimension(400,80));
				
				insets = null;
				layout = null;
				constraints = null;
				c = null;
			}
			finally {
			}
			return;
		}	
		
		
		/**
		 * Drops references to the model, the history and most menu items; treeModel.terminate in
		 * turn tears down the whole node tree. finalize calls this.
		 */
		public void terminate() {
			dataManager = null;	//データマネージャ
			tree = null;
			refreshButton = null;
			jumpButton = null;
			backButton = null;
			if (history != null) {
				history.clear();
				history = null;
			}
			if (treeModel != null) {
				treeModel.terminate();
				treeModel = null;
			}
			menuNewTryCatch = null;
			menuNewTryCatchPb = null;
			menuNewTryCatchEr = null;
			menuNewIfElse = null;
			menuNewIfElseCase = null;
			menuNewIfElseProcess = null;
			menuNewExecute = null;
			menuNewExecuteProcess = null;
			menuNew = null;
			menuBar = null;
			inputPanel = null;
			lnameField = null;
			pnameField = null;
		}

		/**
		 * finalize()メソッドです。
		 * @throws Throwable
		 */
		public void finalize() throws Throwable {
			try {
				terminate();
			}
			finally {
				super.finalize();
			}
		}
		
		/**
		 * ツリーの先頭行を選択してから表示する
		 */
		public void show() {
			// Selecting row 0, the root, before showing fires valueChanged, which sets the title
			// and enables the New items allowed for the root.
			tree.setSelectionRow(0);
			super.show();
		}
		/**
		 * Dispatches on the event source: the jump button by identity, menu items first by the
		 * prefix of their action command and then by identity. Menu actions run only while a node
		 * is selected.
		 */
		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();
			MyTreeNode currentNode = null;
			TreePath selectionPath = null;
			MyTreeNode node = null;
			try {
				//リフレッシュボタン
				if (obj == refreshButton) {
					treeModel.terminate();
					treeModel = null;
					rootNode = outer.new MyTreeNode(MyTreeNode.NODE_TYPE_ROOT); 
					treeModel = new MyTreeModel(outer,dataManager,rootNode);
					tree.setModel(treeModel);
					
					//キャッシュのクリア
					history.clear();
					return;
				}
				//ジャンプボタン
				if (obj == jumpButton) {
					// The jump target is found by card name: for a rule node the component
					// registered as card_CRULE_MANAGER is activated, its first table reloaded, and
					// the node's record selected and scrolled into view.
					MyTreeNode n = (MyTreeNode)tree.getSelectionPath().getLastPathComponent();
					// The root has no record and getCardName returns null for it, so it is
					// skipped.
					if (n != tree.getModel().getRoot()) {
						BaseCard c = (BaseCard)outer.pm.component.get("card_" + n.getCardName());
						c.activate();
						c.getFirstTable().refreshData(null);
						c.getFirstTable().setSelectedRow(n.getDataRecord());
						c.getFirstTable().setAutoScroll();
					}
					return;
				}
				//戻るボタン
				if (obj == backButton && history.size() != 0) {
					tree.setSelectionPath((TreePath)history.pop());
					return;
				}
				//その他のメニューボタン
				if (obj instanceof JMenuItem && tree.getSelectionCount() > 0) {
					selectionPath = tree.getSelectionPath();
					// The selected node becomes the parent of any child created below.
					currentNode = (MyTreeNode)selectionPath.getLastPathComponent();
					// New: prefill the shared form with default names, show it, and on OK create
					// the child under the selected node.
					if (((JMenuItem)obj).getActionCommand().startsWith("new")) {
						// The current node's names and comment are the starting values, and most
						// branches below put a default prefix in front of them.
						String ln = currentNode.getLogicalName();
						String pn = currentNode.getPhysicalName();
						String cm = currentNode.getComment();

						int type = -1;
							//try-catch
						if (obj == menuNewTryCatch) {
							// Try-catch replaces the current names with its defaults. Every other
							// type keeps them behind a prefix: with a selected node named Calc,
							// choosing if-else prefills the if-else default followed by Calc.
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWTRYCATCH_L");
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWTRYCATCH_P");
							type = MyTreeNode.NODE_TYPE_TRYCATCH;
						}
						else
						//if
						if (obj == menuNewIfElse) {
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWIFELSE_L")+  ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWIFELSE_P") + pn;
							type = MyTreeNode.NODE_TYPE_IFELSE;
						}
						else
						//if-else
						if (obj == menuNewIfElseProcess) {
							// The process blocks of if-else, execute, try-catch, setcase and
							// switch share one default prefix; only the node type differs.
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWPROCESSBLOCK_L") + ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWPROCESSBLOCK_P") + pn;
							type = MyTreeNode.NODE_TYPE_IFELSE_PROC;
						}
						else
							if (obj == menuNewIfElseCase) {
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWCASEBLOCK_L") + ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWCASEBLOCK_P") + pn;
							type = MyTreeNode.NODE_TYPE_IFELSE_CASE;
						}
						else
						//execute
						if (obj == menuNewExecute) {
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWEXECUTE_L") + ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWEXECUTE_P") + pn;
							type = MyTreeNode.NODE_TYPE_EXECUTE;
						}
						else
						//executeprocess
						if (obj == menuNewExecuteProcess) {
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWPROCESSBLOCK_L") + ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWPROCESSBLOCK_P") + pn;
							type = MyTreeNode.NODE_TYPE_EXECUTE_PB;
						}
						else
							//try-catch-position-business
						if (obj == menuNewTryCatchPb) {
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWPROCESSBLOCK_L") + ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWPROCESSBLOCK_P") + pn;
							type = MyTreeNode.NODE_TYPE_TRYCATCH_PB;
						}
						else
						//try-catch-position-error
						if (obj == menuNewTryCatchEr) {
							// Error blocks use their own default prefix.
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWERRBLOCK_L") + ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWERRBLOCK_P") + pn;
							type = MyTreeNode.NODE_TYPE_TRYCATCH_ER;
						}
						else
						//setcase
						if (obj == menuNewSetCase) {
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWSETCASE_L") + ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWSETCASE_P") + pn;
							type = MyTreeNode.NODE_TYPE_SETCASE;
						}
						else
						//setcaseprocess
						if (obj == menuNewSetCaseProcess) {
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWPROCESSBLOCK_L") + ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWPROCESSBLOCK_P") + pn;
							type = MyTreeNode.NODE_TYPE_SETCASE_PROC;
						}
						else
						//switch-case
						if (obj == menuNewSwitch) {
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWSWITCH_L") + ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWSWITCH_P") + pn;
							type = MyTreeNode.NODE_TYPE_SWITCH;
						}
						else
						//switch-caseprocess
						if (obj == menuNewSwitchProcess) {
							ln = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWPROCESSBLOCK_L") + ln;
							pn = WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_NEWPROCESSBLOCK_P") + pn;
							type = MyTreeNode.NODE_TYPE_SWITCH_PROC;
						}
				
						lnameField.setText(ln);
						pnameField.setText(pn);
						commentField.setText(cm);
		
						// The same inputPanel object is embedded on each call, which is why its
						// fields were set just above.
						int ret = JOptionPane.showConfirmDialog(this, inputPanel, WedgeMessage.getToolClientMessage("TCT0131"), JOptionPane.OK_CANCEL_OPTION);
						if (ret == JOptionPane.OK_OPTION) {
							ln = lnameField.getText();
							pn = pnameField.getText();
							cm = commentField.getText();
							
							// addNewChild appends the rule or item record and its link row to the
							// manager, then attaches the new node to currentNode.
							node = currentNode.addNewChild(dataManager,ln,pn,type);
							// The node built inside addNewChild does not read MEMO, so the comment
							// is set here on the node and, when the record returns a MEMO object,
							// on the record as well.
							node.setComment(cm);
							if (node.getDataRecord().getObject("MEMO") != null) {
								node.getDataRecord().getObject("MEMO").setValue(cm);
							}
							((MyTreeModel)tree.getModel()).reload(currentNode);
							// reload fires a structure change for currentNode's subtree; selecting
							// and expanding the path again then shows the new child.
							tree.setSelectionPath(selectionPath);
							tree.expandPath(selectionPath);
						}

						ln = null;
						pn = null;
						cm = null;
							
					}
					else
					if (((JMenuItem)obj).getActionCommand().startsWith("edit")) {
						//ルートノードは編集しない
						if (currentNode.getType() == MyTreeNode.NODE_TYPE_ROOT) {
							// The root has no data record, so every edit command stops here for
							// it.
							return;
						}
						if (obj == menuEditName) {
							String ln = currentNode.getLogicalName();
							String pn = currentNode.getPhysicalName();
							String cm = currentNode.getComment();
								
							lnameField.setText(ln);
							pnameField.setText(pn);
							commentField.setText(cm);
												
							int ret = JOptionPane.showConfirmDialog(this, inputPanel, WedgeMessage.getToolClientMessage("TCT0131"), JOptionPane.OK_CANCEL_OPTION);
							if (ret == JOptionPane.OK_OPTION) {
								ln = lnameField.getText();
								pn = pnameField.getText();
								cm = commentField.getText();
								// Rename changes both the node, which the tree shows, and the
								// record's LOGICAL_NAME and PHYSICAL_NAME, which later rebuilds
								// read; MEMO is written only when the record returns that object.
								currentNode.setLogicalName(ln);
								currentNode.setPhysicalName(pn);
								currentNode.setComment(cm);
								//データレコードの更新
								currentNode.getDataRecord().getObject("LOGICAL_NAME").setValue(ln);
								currentNode.getDataRecord().getObject("PHYSICAL_NAME").setValue(pn);
								if (currentNode.getDataRecord().getObject("MEMO") != null) {
									currentNode.getDataRecord().getObject("MEMO").setValue(cm);
								}
							}
							ln = null;
							pn = null;
							cm = null;
						}
						else {
							// Any other edit command only shows a yes/no message box, and nothing
							// is changed.
							JOptionPane.showConfirmDialog(this, WedgeMessage.getToolClientMessage("TCI0035"), WedgeMessage.getToolClientMessage("TCT0009"), JOptionPane.YES_NO_OPTION);
						}
					}
					else
					if (((JMenuItem)obj).getActionCommand().startsWith("add")) {
						// Add commands likewise only show the message box.
						JOptionPane.showConfirmDialog(this, WedgeMessage.getToolClientMessage("TCI0035"), WedgeMessage.getToolClientMessage("TCT0009"), JOptionPane.YES_NO_OPTION);
					}
					selectionPath = null;
					currentNode = null;
				}
			}
			finally {
				obj = null;
				currentNode = null;
				node = null;
			}
		}
		/**
		 * ツリーで選択されたアイテムを履歴にプッシュし、タイトルとメニューを更新
		 */
		
		public void valueChanged(TreeSelectionEvent tse) {
			// Pushes each new lead path onto history, builds the title from that path, and enables
			// the menu items allowed for the selected node type; when the selection is cleared,
			// every New and Edit item is disabled.
			TreePath newPath = null;
			TreePath oldPath = null;
			MyTreeNode node = null;
			try {
				//ツリーの移動ごとにメニューのリセット
				oldPath = tse.getOldLeadSelectionPath();
				newPath = tse.getNewLeadSelectionPath();
				if (newPath != null) {
					node = (MyTreeNode)newPath.getLastPathComponent();
					//ツリーの移動ごとに履歴に記録
					history.push(newPath);
					
					// Ancestors contribute their prefix and a slash, and the last node its
					// toString. For root, a try-catch, then an error block with index 2 named E,
					// the title is a slash, a slash, then the error prefix, 1, a colon and E,
					// since root and try-catch prefixes are empty.
					Object[] o = newPath.getPath();
					StringBuffer buffer = new StringBuffer();
					MyTreeNode n = null;
					for (int i = 0; i < o.length; i++) {
						n = (MyTreeNode)o[i];
						if (i != (o.length - 1)) {
							buffer.append(n.getPrefix()).append("/");
						}
						else 
						{						
							buffer.append(n.toString());
						}
						n = null;
						o[i] = null;
					}
					this.setTitle(buffer.toString());
					buffer = null;
					o = null;
					// The items are first all switched off, then the switch re-enables only those
					// valid for this node type.
					int type = node.getType();
					//新規メニューの切替
					menuItemNewOff();
					// Encodes which children each type may have. The root allows only a try-catch,
					// a try-catch allows its process and error blocks, and an if-else allows case
					// and process blocks. Execute, setcase and switch each allow their own process
					// block.
					switch ( type ) {
						case MyTreeNode.NODE_TYPE_ROOT:
							//try
							menuNewTryCatch.setEnabled(true);
							break;
						case MyTreeNode.NODE_TYPE_TRYCATCH:	//try
							menuNewTryCatchPb.setEnabled(true);
							menuNewTryCatchEr.setEnabled(true);
							break;
						// Rules and transactions are leaves, so no New item stays enabled.
						case MyTreeNode.NODE_TYPE_EXECUTABLE_RULE:	//ビジネスロジック
						case MyTreeNode.NODE_TYPE_EXECUTABLE_TRAN:	//トランザクション
							break;
						// Every block type may hold any of the five structures.
						case MyTreeNode.NODE_TYPE_TRYCATCH_PB:
						case MyTreeNode.NODE_TYPE_TRYCATCH_ER:
						case MyTreeNode.NODE_TYPE_IFELSE_CASE:
						case MyTreeNode.NODE_TYPE_IFELSE_PROC:
						case MyTreeNode.NODE_TYPE_EXECUTE_PB:
						case MyTreeNode.NODE_TYPE_SETCASE_PROC:
						case MyTreeNode.NODE_TYPE_SWITCH_PROC:
							//try
							menuNewTryCatch.setEnabled(true);
							//if
							menuNewIfElse.setEnabled(true);
							//execute
							menuNewExecute.setEnabled(true);
							//setCase
							menuNewSetCase.setEnabled(true);
							//switch
							menuNewSwitch.setEnabled(true);
							break;
						case MyTreeNode.NODE_TYPE_IFELSE:
							menuNewIfElseCase.setEnabled(true);
							menuNewIfElseProcess.setEnabled(true);
							break;
						case MyTreeNode.NODE_TYPE_EXECUTE:
							menuNewExecuteProcess.setEnabled(true);
							break;
						case MyTreeNode.NODE_TYPE_SETCASE:
							menuNewSetCaseProcess.setEnabled(true);
							break;
						case MyTreeNode.NODE_TYPE_SWITCH:
							menuNewSwitchProcess.setEnabled(true);
							break;
						default:
							break;
					}
					//編集メニューの切替
					menuItemEditOff();
					// Edit items are enabled for every node except the root.
					if (node.getType() != MyTreeNode.NODE_TYPE_ROOT) {
						menuItemEditOn();
					}
					else {
					}
				}
				else {
					menuItemNewOff();
					menuItemEditOff();
				}
			}
			finally {
				node = null;
				oldPath = null;
				newPath = null;
			}
		}

		/**
		 * 「新規作成」メニューをすべて非活性化し、新規追加の可不可を制御
		 */
		private void menuItemNewOff() {
			//try-catch
			menuNewTryCatch.setEnabled(false);
			menuNewTryCatchPb.setEnabled(false);
			menuNewTryCatchEr.setEnabled(false);
			//if-else
			menuNewIfElse.setEnabled(false);
			menuNewIfElseCase.setEnabled(false);
			menuNewIfElseProcess.setEnabled(false);
			//execute
			menuNewExecute.setEnabled(false);
			menuNewExecuteProcess.setEnabled(false);
			//switch
			menuNewSwitch.setEnabled(false);
			menuNewSwitchProcess.setEnabled(false);
			//def-set
			menuNewSetCase.setEnabled(false);
			menuNewSetCaseProcess.setEnabled(false);
		}		
		/**
		 * 「編集」メニューをすべて非活性化し、編集の可不可を制御
		 */
		private void menuItemEditOff() {
			menuEditName.setEnabled(false);
			menuEditCopy.setEnabled(false);
			menuEditRemove.setEnabled(false);
			menuEditDelete.setEnabled(false);
		}
		/**
		 * 「編集」メニューをすべて活性化
		 */
		private void menuItemEditOn() {
			menuEditName.setEnabled(true);
			menuEditCopy.setEnabled(true);
			menuEditRemove.setEnabled(true);
			menuEditDelete.setEnabled(true);
		}
	}
	
	/**
	 * Tree model whose whole content is built once in the constructor from the manager's CS
	 * tables; the JTree queries it through methods that delegate to MyTreeNode.
	 */
	static class MyTreeModel extends DefaultTreeModel {
		private WedgeDataManager dataManager = null;
		private MyTreeNode rootNode = null;
		private DefaultTreeModel model = null;
		private final StructureTreeFrame outer;
		
		public MyTreeModel(StructureTreeFrame outer, WedgeDataManager manager, MyTreeNode node) {
			super(node);
			this.outer = outer;
			this.rootNode = node;
			dataManager = manager;
			// Builds the whole tree here, starting from the top-level try-catch rules; dataManager
			// has to be assigned first, as it is just above.
			createTryCatch(rootNode);
		}
		
		/**
		 * Recursively terminates every node below the root; afterwards getRoot returns null, so
		 * the model can no longer be shown.
		 */
		public void terminate() {
			if (rootNode != null) {
				rootNode.terminate();
				rootNode = null;
			}
			dataManager = null;
		}
		
		public void finalize() throws Throwable {
			try {
				terminate();
			}
			finally {
				super.finalize();
			}
		}
		
		/**
		 * Each query delegates to the node, so the tree's structure is exactly the nodes' children
		 * vectors in their stored order.
		 */
		public Object getChild(Object parent,int index) {
			return ((MyTreeNode)parent).getChildAt(index);
		}
		public int getChildCount(Object parent) {
			return ((MyTreeNode)parent).getChildCount();
		}
		public int getIndexOfChild(Object parent, Object child) {
			return ((MyTreeNode)parent).getIndex((MyTreeNode)child);
		}
		public Object getRoot() {
			return rootNode;
		}
		/**
		 * Delegates to MyTreeNode.isLeaf, under which only rule and transaction nodes are leaves,
		 * so structure nodes and blocks without children still count as non-leaves.
		 */
		public boolean isLeaf(Object node) {
			return ((MyTreeNode)node).isLeaf();
		}

		/*
		 * 各Treeのアイテムを連係して作成するメソッド
		 * ##################################################################
		 */
		/**
		 * Try-Catch : メインメソッド
		 * Try-CatchをTreeの最上位から作成
		 * @param parent
		 */
		private void createTryCatch(MyTreeNode parent) {
			WedgeRecord tryCatchRecord = null;
			Vector v = null;
			try {
				//CS_CRULEからTryCatchのみをフィルターして作成
				v = filterWedgeRecord(dataManager.getObject("CS","CS_CRULE"),"BASECLASS_ID","4003");
				ListIterator iterator = v.listIterator();
				while (iterator.hasNext()) {
					WedgeDataRecord rule = (WedgeDataRecord)iterator.next();
					// A try-catch run from inside another structure's block is skipped here,
					// because createProcessBlock adds it under that block; each remaining
					// try-catch becomes a direct child of the root.
					if (!isNestedRule(rule.getObject("ID").getValue())) {
						createTryCatch(parent,rule,MyTreeNode.NODE_TYPE_TRYCATCH);
					}
				}
			}
			finally {
				if (v != null) {
					v.clear();
					v = null;
				}
				tryCatchRecord = null;
			}
		}
		/**
		 * Returns true when an execute-timing row links the rule to a process block, i.e. to an
		 * item that is an input or output of a structure rule; a rule run by a screen item stays
		 * at the top.
		 */
		private boolean isNestedRule(String ruleId) {
			// Checks every execute-timing row of the rule; the rule counts as nested as soon as
			// one row names a non-empty ITEM_ID that some structure rule lists as an input or
			// output.
			ListIterator iterator = filterWedgeRecord(dataManager.getObject("CS","CS_EXECUTE_TIMING"),"CRULE_ID",ruleId).listIterator();
			while (iterator.hasNext()) {
				String itemId = ((WedgeDataRecord)iterator.next()).getObject("ITEM_ID").getValue();
				if (itemId != null && itemId.length() > 0
						&& (isProcessBlock("CS_CRULE_IN_RECORD",itemId) || isProcessBlock("CS_CRULE_OUT_RECORD",itemId))) {
					return true;
				}
			}
			return false;
		}
		private boolean isProcessBlock(String linkName, String itemId) {
			// For each link row of the given table that names the item, looks up the linked rule
			// in CS_CRULE and tests its BASECLASS_ID.
			ListIterator iterator = filterWedgeRecord(dataManager.getObject("CS",linkName),"ITEM_ID",itemId).listIterator();
			while (iterator.hasNext()) {
				WedgeDataRecord rule = findWedgeDataRecord(dataManager.getObject("CS","CS_CRULE"),"ID",((WedgeDataRecord)iterator.next()).getObject("CRULE_ID").getValue());
				// the BASECLASS_ID codes createProcessBlock reads as structures
				if (rule != null && "|4003|4004|4016|949|4061|4062|".indexOf("|" + rule.getObject("BASECLASS_ID").getValue() + "|") >= 0) {
					return true;
				}
			}
			return false;
		}
		/**
		 * プロセスブロックの作成
		 * CS_ITEMとCS_EXECUTE_TIMINGで作成するメソッドです。
		 * 対象はtry-catch、if-else、executeAfter、setcase、switchです。
		 * 
		 */
		private void createProcessBlock(MyTreeNode parent,Vector link,int parentType) {
			// For each link row, adds a block node of parentType built from the linked CS_ITEM
			// record, then adds a node for each rule or transaction that the item's execute-timing
			// rows run. Structure rules call back into this method through their create method, so
			// the tree nests as deep as the data does.
			WedgeDataRecord itemRecord = null;
			WedgeDataRecord executeTiming = null;
			MyTreeNode currentNode= null;
			Vector rules = null;
			int type = -1;
			int index = 0;
			String itemId = null;
			String executeCRuleId = null;
			String executeCTranId = null;
			String tranCode = null;
			try {
				
				ListIterator iterator = link.listIterator();
				while (iterator.hasNext()) {
					// index counts every link row, including a skipped one, and getPrefix reads
					// it: with three error rows the first is skipped and the others keep 2 and 3,
					// shown as 1 and 2. type is reset below because the inner loop overwrites it.
					index++;
					//入出力またはエラーのアイテムレコードを生成し、ツリーに追加
					itemRecord = (WedgeDataRecord)iterator.next();
					//MyTreeの種別を設定
					type = parentType;
					//エラーブロックの先頭レコードは表示しない
					if (type == MyTreeNode.NODE_TYPE_TRYCATCH_ER && index == 1) {
						// The first output row of a try-catch is never shown as an error block.
						continue;
					}
					itemId = itemRecord.getObject("ITEM_ID").getValue();
					// The link row holds only the item id, so the node is built from the matching
					// CS_ITEM record.
					currentNode = createMyTreeNode(type,findWedgeDataRecord(dataManager.getObject("CS","CS_ITEM"),"ID",itemId));
					currentNode.setIndex(index);
					parent.addChild(currentNode);
					//ビジネスロジックの作成
					rules = filterWedgeRecord(dataManager.getObject("CS","CS_EXECUTE_TIMING"),"ITEM_ID",currentNode.getId());
					ListIterator iterator2 = rules.listIterator();
					while (iterator2.hasNext()) {
						executeTiming = (WedgeDataRecord)iterator2.next();
						executeCRuleId = executeTiming.getObject("CRULE_ID").getValue();
						// A row with a non-empty CRULE_ID runs a rule; any other row is read as a
						// transaction and looked up in CS_CTRAN by CTRAN_ID. executeTiming is
						// reused to hold the looked-up record.
						if (executeCRuleId != null && executeCRuleId.length() > 0)	{//ビジネスロジック
							type = MyTreeNode.NODE_TYPE_EXECUTABLE_RULE;
							executeTiming = findWedgeDataRecord(dataManager.getObject("CS","CS_CRULE"),"ID",executeCRuleId);
						}
						else {													//トランザクション
							executeCTranId = executeTiming.getObject("CTRAN_ID").getValue();
							type = MyTreeNode.NODE_TYPE_EXECUTABLE_TRAN;
							executeTiming = findWedgeDataRecord(dataManager.getObject("CS","CS_CTRAN"),"ID",executeCTranId);
						}
						if (type == MyTreeNode.NODE_TYPE_EXECUTABLE_RULE) {
							// A rule's BASECLASS_ID picks its node type: 4004 if-else, 4016 or 949
							// execute, 4061 setcase, 4062 switch, 4003 try-catch; any other code
							// leaves it a plain rule leaf.
							tranCode = executeTiming.getObject("BASECLASS_ID").getValue();
							if (tranCode.equals("4004")) {	//MyTreeNode.NODE_TYPE_IFELSE
								type = MyTreeNode.NODE_TYPE_IFELSE;
							}
							else
								if (tranCode.equals("4016") || tranCode.equals("949")) {	//MyTreeNode.NODE_TYPE_EXECUTE
									type = MyTreeNode.NODE_TYPE_EXECUTE;
								}
							else
								if (tranCode.equals("4061")) {	//setcase
									type = MyTreeNode.NODE_TYPE_SETCASE;
								}
							else
								if (tranCode.equals("4062")) {	//switch
									type = MyTreeNode.NODE_TYPE_SWITCH;
								}
							else
								if (tranCode.equals("4003")) {	//try
									type = MyTreeNode.NODE_TYPE_TRYCATCH;
								}
						}
						// Plain rules and transactions become leaves; each structure type builds
						// its node and blocks through its own create method.
						switch (type) {
							case MyTreeNode.NODE_TYPE_EXECUTABLE_RULE:
							case MyTreeNode.NODE_TYPE_EXECUTABLE_TRAN:
								createExecutable(currentNode,executeTiming,type); 
								break;
							case MyTreeNode.NODE_TYPE_IFELSE: 
								createIfElse(currentNode,executeTiming,type); 
								break;
							case MyTreeNode.NODE_TYPE_TRYCATCH: 
								createTryCatch(currentNode,executeTiming,type); 
								break;
							case MyTreeNode.NODE_TYPE_EXECUTE: 
								createExecuteAfter(currentNode,executeTiming,type); 
								break;
							case MyTreeNode.NODE_TYPE_SWITCH: 
								createSwitch(currentNode,executeTiming,type); 
								break;
							case MyTreeNode.NODE_TYPE_SETCASE: 
								createSetCase(currentNode,executeTiming,type); 
								break;
							default:
								break;
						}
					}
				}
			}
			finally {
				currentNode = null;
				itemRecord = null;
				executeTiming = null;
				if (rules != null) {
					rules.clear();
					rules = null;
				}
				itemId = null;
				executeCRuleId = null;
				executeCTranId = null;
				tranCode = null;
			}		
		}
		/**
		 * Try-Catchの作成
		 * @param parent
		 * @param rule
		 * @param type
		 */
		private void createTryCatch(MyTreeNode parent,WedgeDataRecord rule,int type) {
			// Adds the try-catch node, then its input rows as process blocks and its output rows
			// as error blocks, in that order, so process blocks come first among its children.
			WedgeRecord itemRecord = null;
			WedgeDataRecord executeTakeoverRecord = null;
			MyTreeNode currentNode = null;
			Vector links = null;
			try {
				currentNode = createMyTreeNode(type,rule);
				parent.addChild(currentNode);
				//入力の作成
				links = filterWedgeRecord(dataManager.getObject("CS","CS_CRULE_IN_RECORD"),"CRULE_ID",currentNode.getId());
				createProcessBlock(currentNode,links,MyTreeNode.NODE_TYPE_TRYCATCH_PB);
				//エラーの作成
				links = null;
				links = filterWedgeRecord(dataManager.getObject("CS","CS_CRULE_OUT_RECORD"),"CRULE_ID",currentNode.getId());
				createProcessBlock(currentNode,links,MyTreeNode.NODE_TYPE_TRYCATCH_ER);
			}
			finally {
				currentNode = null;
				itemRecord = null;
				executeTakeoverRecord = null;
				if (links != null) {
					links.clear();
					links = null;
				}
			}
		}
		
		/**
		 * executeAfterTakeOver
		 */
		private void createExecuteAfter(MyTreeNode parent,WedgeDataRecord rule,int type) {
			// Execute nodes read only their output rows, each shown as an execute process block.
			WedgeRecord itemRecord = null;
			WedgeDataRecord executeTakeoverRecord = null;
			MyTreeNode currentNode = null;
			Vector links = null;
			try {
				currentNode = createMyTreeNode(type,rule);
				parent.addChild(currentNode);
				//プロセスブロックの作成
				links = filterWedgeRecord(dataManager.getObject("CS","CS_CRULE_OUT_RECORD"),"CRULE_ID",currentNode.getId());
				createProcessBlock(currentNode,links,MyTreeNode.NODE_TYPE_EXECUTE_PB);
			}
			finally {
				currentNode = null;
				itemRecord = null;
				executeTakeoverRecord = null;
				if (links != null) {
					links.clear();
					links = null;
				}
			}
		}
		
		
		/**
		 * setcase
		 */
		private void createSetCase(MyTreeNode parent,WedgeDataRecord rule,int type) {
			// Setcase nodes read only their output rows, as setcase process blocks.
			WedgeRecord itemRecord = null;
			WedgeDataRecord executeTakeoverRecord = null;
			MyTreeNode currentNode = null;
			Vector links = null;
			try {
				currentNode = createMyTreeNode(type,rule);
				parent.addChild(currentNode);
				//プロセスブロックの作成
				links = filterWedgeRecord(dataManager.getObject("CS","CS_CRULE_OUT_RECORD"),"CRULE_ID",currentNode.getId());
				createProcessBlock(currentNode,links,MyTreeNode.NODE_TYPE_SETCASE_PROC);
			}
			finally {
				currentNode = null;
				itemRecord = null;
				executeTakeoverRecord = null;
				if (links != null) {
					links.clear();
					links = null;
				}
			}
		}
		
		/**
		 * switch
		 */
		private void createSwitch(MyTreeNode parent,WedgeDataRecord rule,int type) {
			// Switch nodes read only their output rows, as switch process blocks.
			WedgeRecord itemRecord = null;
			WedgeDataRecord executeTakeoverRecord = null;
			MyTreeNode currentNode = null;
			Vector links = null;
			try {
				currentNode = createMyTreeNode(type,rule);
				parent.addChild(currentNode);
				//プロセスブロックの作成
				links = filterWedgeRecord(dataManager.getObject("CS","CS_CRULE_OUT_RECORD"),"CRULE_ID",currentNode.getId());
				createProcessBlock(currentNode,links,MyTreeNode.NODE_TYPE_SWITCH_PROC);
			}
			finally {
				currentNode = null;
				itemRecord = null;
				executeTakeoverRecord = null;
				if (links != null) {
					links.clear();
					links = null;
				}
			}
		}
		
		/**
		 * If-else reads input rows as case blocks, then output rows as process blocks, so case
		 * blocks come first and are numbered from 1 by getPrefix.
		 */
		private void createIfElse(MyTreeNode parent,WedgeDataRecord rule,int type) {
			WedgeRecord itemRecord = null;
			WedgeDataRecord executeTakeoverRecord = null;
			MyTreeNode currentNode = null;
			Vector links = null;
			try {
				currentNode = createMyTreeNode(type,rule);
				parent.addChild(currentNode);
				//入力
				links = filterWedgeRecord(dataManager.getObject("CS","CS_CRULE_IN_RECORD"),"CRULE_ID",currentNode.getId());
				createProcessBlock(currentNode,links,MyTreeNode.NODE_TYPE_IFELSE_CASE);
				//プロセスブロックの作成
				links = null;
				links = filterWedgeRecord(dataManager.getObject("CS","CS_CRULE_OUT_RECORD"),"CRULE_ID",currentNode.getId());
				createProcessBlock(currentNode,links,MyTreeNode.NODE_TYPE_IFELSE_PROC);
			}
			finally {
				currentNode = null;
				itemRecord = null;
				executeTakeoverRecord = null;
				if (links != null) {
					links.clear();
					links = null;
				}
			}
		}
		
		/**
		 * ビジネスロジックの処理ブロックですが、事前処理と後処理はここでは
		 * 作成しません。
		 * @param parent
		 * @param rule
		 * @param type
		 */
		private void createExecutable(MyTreeNode parent,WedgeDataRecord rule,int type) {
			// Rules and transactions get a single node with no children.
			try {
				parent.addChild(createMyTreeNode(type,rule));
			}
			finally {
			}
		}
		
		//##################################################################
		
		/**
		 * 対象のWedgeRecordフィールドから条件に該当するWedgeDataRecordを返すメソッドです。
		 * 複数あった場合に最初の一つのみを返します。
		 * @param w
		 * @param key
		 * @param keyValue
		 * @return 一つのWedgeDataRecordを返すメソッドです。
		 * 
		 */
		private WedgeDataRecord findWedgeDataRecord(WedgeRecord w, String key, String keyValue) {
			// Steps through w with firstObject and then nextObject, getSize times, and returns the
			// first record whose key column equals keyValue; with no match or an empty w it
			// returns null. The finally block clears only the local, after the return value has
			// been taken.
			WedgeDataRecord dataRecord = null;
			try {
				int count = w.getSize();
				for (int i = 0; i < count; i++) {
					dataRecord = (i == 0) ? w.firstObject() : w.nextObject();
					if (dataRecord.getObject(key).getValue().equals(keyValue)) {
						return dataRecord;
					}
					dataRecord = null;
				}
				return dataRecord;
			}
			finally {
				dataRecord = null;
			}
		}
		/**
		 * 対象のWedgeRecordフィールドからkeyとkeyValueが一致したレコード
		 * をVectorで返します。
		 * @param w
		 * @param key
		 * @param keyValue
		 * @return
		 */
		private Vector filterWedgeRecord(WedgeRecord w, String key, String keyValue) {
			// Collects every matching record in w's order; an empty w or no match gives an empty
			// Vector. Nulling v in finally does not reach the caller, because the returned
			// reference is fixed before the finally block runs.
			Vector v = new Vector();
			WedgeDataRecord dataRecord = null;
			try {
				int count = w.getSize();
				for (int i = 0; i < count; i++) {
					dataRecord = (i == 0) ? w.firstObject() : w.nextObject();
					if (dataRecord.getObject(key).getValue().equals(keyValue)) {
						v.add(dataRecord);
					}
				}
				return v;
			}
			finally {
				dataRecord = null;
				v = null;
			}
		}
				
		/**
		 * MyTreeNode用のノードのレコードから、MyTreeNodeに変換して返すメソッドです。
		 * @param type
		 * @param data
		 * @return MyTreeNodeを返します。
		 */
		private MyTreeNode createMyTreeNode(int type,WedgeDataRecord data) {
			// Copies ID, both names and, when present, MEMO from the record into a new node of the
			// given type; a record lacking a LOGICAL_NAME or PHYSICAL_NAME object uses its Export
			// text for that name.
			MyTreeNode node = null;
			try {
				node = outer.new MyTreeNode(type);
				node.setId(data.getObject("ID").getValue()); 
				node.setDataRecord(data);
				if (data.getObject("LOGICAL_NAME") != null) {
					node.setLogicalName(data.getObject("LOGICAL_NAME").getValue());
				}
				else {
					node.setLogicalName(data.Export());
				}
				if (data.getObject("PHYSICAL_NAME") != null) {
					node.setPhysicalName(data.getObject("PHYSICAL_NAME").getValue());
				}
				else {
					node.setPhysicalName(data.Export());
				}
				if (data.getObject("MEMO") != null) {
					node.setComment(data.getObject("MEMO").getValue());
				}
				return node;
			}
			finally {
				node = null;
			}
		}
		
	}
	
	/**
	 * Tree node whose id and names are held through the inherited AbstractElement setters; its
	 * type decides the icon, prefix, card name, leaf status and what addNewChild creates.
	 */
	class MyTreeNode extends AbstractElement implements TreeNode {
		/**
		 * Type codes are not consecutive and are matched only by constant in switches, so a new
		 * type needs a case in getIcon, getPrefix, getCardName, addNewChild and valueChanged's
		 * menu switch.
		 */
		public static final int NODE_TYPE_ROOT = 0;
		//try-catch-top
		public static final int NODE_TYPE_TRYCATCH 			= 1;
		//catch-ProcessBlock
		public static final int NODE_TYPE_TRYCATCH_PB 		= 2;
		//try-catch-ErrorBlock
		public static final int NODE_TYPE_TRYCATCH_ER 		= 9;
		//if-condition
		public static final int NODE_TYPE_IFELSE 			= 3;
		//if-condition-case
		public static final int NODE_TYPE_IFELSE_CASE 		= 4;
		//if-condition-ProcessBlock
		public static final int NODE_TYPE_IFELSE_PROC 		= 5;
		//execute-top
		public static final int NODE_TYPE_EXECUTE 			= 6;
		//execute-ProcessBlock
		public static final int NODE_TYPE_EXECUTE_PB 		= 7;
		//Rule
		public static final int NODE_TYPE_EXECUTABLE_RULE 	= 8;
		//Tran
		public static final int NODE_TYPE_EXECUTABLE_TRAN = 10;
		//switch-top
		public static final int NODE_TYPE_SWITCH 			= 11;
		//switch-ProcessBlock
		public static final int NODE_TYPE_SWITCH_PROC 		= 13;
		//setcase-top
		public static final int NODE_TYPE_SETCASE 			= 14;
		//setcase-ProcessBlock
		public static final int NODE_TYPE_SETCASE_PROC 		= 16;
		
		private int type = -1;
		/**
		 * Child nodes in display order.
		 */
		private Vector children = null;
		private MyTreeNode parent = null;
		private WedgeDataRecord dataRecord = null;
		/**
		 * Position of this block among its parent's link rows, set by createProcessBlock and shown
		 * by getPrefix for error and case blocks.
		 */
		private int index = 0;
		public void setIndex(int index) {
			this.index = index;
		}
		public MyTreeNode(int type) {
			super();
			this.type = type;
			children = new Vector();
		}

		/**
		 * Terminates the children depth first, then drops them; afterwards the node has no
		 * children vector and must not be queried.
		 */
		public void terminate() {
			//子供ノードの破棄
			if (children != null) {
				//自分が持つ子供ノードから破棄し、自分に登録されていても破棄
				ListIterator iterator = children.listIterator();
				while (iterator.hasNext()) {
					((MyTreeNode)iterator.next()).terminate();
				}
				iterator = null;
				children.clear();
				children = null;
			}
			parent = null;
		}
		public void finalize() throws Throwable {
			try {
				terminate();
			}
			finally {
				super.finalize();
			}
		}
		/**
		 * ノードの種別に応じたアイコンを返すメソッドです。
		 * @return
		 */
		public Icon getIcon() {
			// Root and unknown types get the frame icon, rules and the five structure kinds the
			// business-rule icon, transactions the transaction icon, and every block type the
			// folder icon.
			Icon icon = null;
			switch (this.type) {
				case NODE_TYPE_ROOT: 
					icon = IconManager.ICON_FRAME;
					break;
				case NODE_TYPE_EXECUTABLE_RULE: 
					icon = IconManager.ICON_BUSINESSRULE;
					break;
				case NODE_TYPE_EXECUTABLE_TRAN:
					icon = IconManager.ICON_TRANSACTION;
					break;
				case NODE_TYPE_TRYCATCH: 
				case NODE_TYPE_IFELSE: 
				case NODE_TYPE_EXECUTE: 
				case NODE_TYPE_SWITCH:
				case NODE_TYPE_SETCASE:
					icon = IconManager.ICON_BUSINESSRULE;
					break;
				case NODE_TYPE_TRYCATCH_PB: 
				case NODE_TYPE_TRYCATCH_ER: 
				case NODE_TYPE_IFELSE_CASE: 
				case NODE_TYPE_IFELSE_PROC: 
				case NODE_TYPE_EXECUTE_PB: 
				case NODE_TYPE_SETCASE_PROC:
				case NODE_TYPE_SWITCH_PROC:
					icon = IconManager.ICON_BUSINESSRULE_FOLDER;
					break;
				default: 
					icon = IconManager.ICON_FRAME; 
					break;
			}
			return icon;
		}
		public int getType() {
			return this.type;
		}
		/**
		 * Appends at the end, so children keep the order in which they were built or added.
		 */
		public void addChild(TreeNode node) {
			children.add(node);
		}
		public WedgeDataRecord getDataRecord() {
			return dataRecord;
		}
		public void setDataRecord(WedgeDataRecord record) {
			this.dataRecord = record;
		}
		public Enumeration children() {
			return children.elements();
		}
		public boolean getAllowsChildren() {
			return true;
		}
		public javax.swing.tree.TreeNode getChildAt(int childIndex) {
			return (javax.swing.tree.TreeNode)children.get(childIndex);
		}
		public int getChildCount() {
			return children.size();
		}
		/**
		 * Matches the child by identity, not equals, counting from 0.
		 */
		public int getIndex(TreeNode node) {
			ListIterator iterator = children.listIterator();
			int i = 0; 
			while (iterator.hasNext()) {
				if (iterator.next() == node) {
					return i;
				}
				i++;
			}
			iterator = null;
			return i;
		}
		public TreeNode getParent() {
			return parent;
		}
		public boolean isLeaf() {
			// Only rule and transaction nodes are leaves.
			if (type == NODE_TYPE_EXECUTABLE_RULE || type == NODE_TYPE_EXECUTABLE_TRAN) {
				return true;
			}
			else {
				return false;
			}
		}
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			try {
				// The root shows a fixed label; other nodes show prefix, colon and logical name,
				// so a type with an empty prefix reads as a colon followed by the name.
				if (type == NODE_TYPE_ROOT) {
					buffer.append("構造ツリー");
				}
				else{
					buffer.append(this.getPrefix()).append(":").append(this.getLogicalName());
				}
				return buffer.toString();
			}
			finally {
				buffer = null;
			}
		}
		
		/**
		 * ツリー表示やタイトルに使うプレフィックスを表す文字列を返すメソッドです。
		 * @return String で返します。
		 * 
		 */
		public String getPrefix() {
			// Only error blocks, if-else, case blocks, execute, switch and setcase get a prefix
			// from the message catalogue; all other types return an empty string.
			StringBuffer buffer = new StringBuffer();
			try{
				switch (this.type) {
					case NODE_TYPE_ROOT: 
						buffer.append("");
						break;
					case NODE_TYPE_EXECUTABLE_RULE: 
					case NODE_TYPE_EXECUTABLE_TRAN: 
						buffer.append("");
						break;
					case NODE_TYPE_TRYCATCH: 
						break;
					case NODE_TYPE_TRYCATCH_PB: 
						break;
					case NODE_TYPE_TRYCATCH_ER: 
						// Error blocks show index minus 1 because createProcessBlock skips the
						// first error row; case blocks below show index unchanged.
						buffer.append(WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_PREFIX_ERRBLOCK_L")).append(index-1);
						break;
					case NODE_TYPE_IFELSE: 
						buffer.append(WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_PREFIX_IFELSE_L"));
						break;
					case NODE_TYPE_IFELSE_CASE: 
						buffer.append(WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_PREFIX_CASEBLOCK_L")).append(index);
						break;
					case NODE_TYPE_IFELSE_PROC: 
						break;
					case NODE_TYPE_EXECUTE: 
						buffer.append(WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_PREFIX_EXECUTE_L"));
						break;
					case NODE_TYPE_EXECUTE_PB: 
						break;
					case NODE_TYPE_SWITCH: 
						buffer.append(WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_PREFIX_SWITCH_L"));
						break;
					case NODE_TYPE_SWITCH_PROC: 
						break;
					case NODE_TYPE_SETCASE: 
						buffer.append(WedgeMessage.getToolClientMessage("NAME_CAMC_STRFRAME_PREFIX_SETCASE_L"));
						break;
					case NODE_TYPE_SETCASE_PROC: 
						break;
					default: 
						break;
				}
				return buffer.toString();
			}
			finally {
				buffer = null;
			}
		}		
		
		/**
		 * ノードの種別に対応するカード名を返すメソッドです。
		 * @return カード名を返します。
		 */
		public String getCardName() {
			// Maps the type to the card the jump button opens: rules and structures to
			// CRULE_MANAGER, transactions to CTRAN_MANAGER, blocks to ITEM_MANAGER; the root and
			// unknown types give null.
			String name = null;
			try {
				switch (type) {
					case MyTreeNode.NODE_TYPE_EXECUTABLE_RULE:
					case MyTreeNode.NODE_TYPE_TRYCATCH:
					case MyTreeNode.NODE_TYPE_IFELSE: 
					case MyTreeNode.NODE_TYPE_EXECUTE: 
					case MyTreeNode.NODE_TYPE_SETCASE: 
					case MyTreeNode.NODE_TYPE_SWITCH: 
						name = "CRULE_MANAGER";
						break;
					case MyTreeNode.NODE_TYPE_EXECUTABLE_TRAN:
						name = "CTRAN_MANAGER";
						break;
					case MyTreeNode.NODE_TYPE_TRYCATCH_PB:
					case MyTreeNode.NODE_TYPE_TRYCATCH_ER:
					case MyTreeNode.NODE_TYPE_IFELSE_CASE: 
					case MyTreeNode.NODE_TYPE_IFELSE_PROC: 
					case MyTreeNode.NODE_TYPE_EXECUTE_PB: 
					case MyTreeNode.NODE_TYPE_SETCASE_PROC: 
					case MyTreeNode.NODE_TYPE_SWITCH_PROC: 
						name = "ITEM_MANAGER";
						break;
					default:
						break;
				}
				return name;
			}
			finally {
				name = null;
			}
		}
		
		/**
		 * このメソッドではタイプによって、入出力アイテムやエラーアイテムのレコードに関連づける
		 * 一時的なレコードに関連したExecuteTimingまで作成します。
		 * @param manager
		 * @param logicalName
		 * @param physicalName
		 * @param type
		 */
		public MyTreeNode addNewChild(WedgeDataManager manager,String logicalName,String physicalName,int type) {
			// Creates the records for a new child and the link row through which the model finds
			// it again on a rebuild, then appends the node to this node's children. Structure
			// types add a CS_CRULE row, and block types add a CS_ITEM row plus an input or output
			// link.
			MyTreeNode newNode = null;
			WedgeDataRecord dRuleRecord = null;
			WedgeDataRecord dataRecord = null;
			try {
				switch (type) {
					case MyTreeNode.NODE_TYPE_TRYCATCH:
					case MyTreeNode.NODE_TYPE_IFELSE: 
					case MyTreeNode.NODE_TYPE_EXECUTE: 
					case MyTreeNode.NODE_TYPE_SWITCH: 
					case MyTreeNode.NODE_TYPE_SETCASE: 
						// The BASECLASS_ID written here must match the codes createProcessBlock
						// reads, or a rebuilt tree shows the rule as a plain leaf.
						dRuleRecord = createNewWedgeDataRecord(manager,manager.getObject("CS","CS_CRULE"),logicalName,physicalName);
						if (type == MyTreeNode.NODE_TYPE_IFELSE) {
							dRuleRecord.getObject("BASECLASS_ID").setValue("4004");
							dRuleRecord.getObject("BASECLASS_PNAME").setValue("StructureIfElse");
						}
						else
						if (type == MyTreeNode.NODE_TYPE_EXECUTE) {
							dRuleRecord.getObject("BASECLASS_ID").setValue("4016");
							dRuleRecord.getObject("BASECLASS_PNAME").setValue("ExecuteAfterTakeOver");
						}
						else
						if (type == MyTreeNode.NODE_TYPE_TRYCATCH) {
							dRuleRecord.getObject("BASECLASS_ID").setValue("4003");
							dRuleRecord.getObject("BASECLASS_PNAME").setValue("StructureTryCatch");
						}
						else
						if (type == MyTreeNode.NODE_TYPE_SWITCH) {
							dRuleRecord.getObject("BASECLASS_ID").setValue("4062");
							dRuleRecord.getObject("BASECLASS_PNAME").setValue("StructureSwicthCase");
						}
						else
						if (type == MyTreeNode.NODE_TYPE_SETCASE) {
							dRuleRecord.getObject("BASECLASS_ID").setValue("4061");
							dRuleRecord.getObject("BASECLASS_PNAME").setValue("ExecuteAfterUntilEmpty");
						}
						newNode = createMyTreeNode(type,dRuleRecord);
						//ビジネスロジックを実行タイミングに登録
						if (this.type != MyTreeNode.NODE_TYPE_ROOT) {
							// Written only below a block: the CS_EXECUTE_TIMING row ties the new
							// rule to this block's item with timing 2, After. Under the root no
							// row is written, so on rebuild a try-catch there is not nested and
							// createTryCatch places it at the top.
							WedgeDataRecord executeTimingRecord = manager.getObject("CS","CS_EXECUTE_TIMING").append();
							executeTimingRecord.getObject("ID").setValue(manager.getDummyId());
							executeTimingRecord.getObject("CRULE_ID").setValue(newNode.getId());
							executeTimingRecord.getObject("CRULE_PNAME").setValue(newNode.getPhysicalName());
							executeTimingRecord.getObject("CRULE_LNAME").setValue(newNode.getLogicalName());
							executeTimingRecord.getObject("ITEM_ID").setValue(this.getId());
							executeTimingRecord.getObject("ITEM_PNAME").setValue(this.getPhysicalName());
							executeTimingRecord.getObject("ITEM_LNAME").setValue(this.getLogicalName());
							executeTimingRecord.getObject("EXECUTE_TIMING").setValue("2");
							executeTimingRecord.getObject("EXECUTE_TIMING_PNAME").setValue("After");
						}
						break;
					case MyTreeNode.NODE_TYPE_TRYCATCH_PB: 
					case MyTreeNode.NODE_TYPE_TRYCATCH_ER: 
					case MyTreeNode.NODE_TYPE_IFELSE_CASE: 
					case MyTreeNode.NODE_TYPE_IFELSE_PROC: 
					case MyTreeNode.NODE_TYPE_SWITCH_PROC: 
					case MyTreeNode.NODE_TYPE_SETCASE_PROC: 
					case MyTreeNode.NODE_TYPE_EXECUTE_PB: 
						dataRecord = createNewWedgeDataRecord(manager,manager.getObject("CS","CS_ITEM"),logicalName,physicalName);
						// A new item gets fixed defaults: text item type, check value 0 and data
						// id 0.
						dataRecord.getObject("ITEM_TYPE").setValue("1");
						dataRecord.getObject("ITEM_TYPE_PNAME").setValue("TEXT");
						dataRecord.getObject("DEFAULT_CHECK").setValue("0");
						dataRecord.getObject("DEFAULT_CHECK_PNAME").setValue("X");
						dataRecord.getObject("DATA_D_ID").setValue("0");
						newNode = createMyTreeNode(type,dataRecord);
						WedgeDataRecord link = null;
						// Try-catch process blocks and if-else case blocks link through
						// CS_CRULE_IN_RECORD, all other blocks through CS_CRULE_OUT_RECORD,
						// matching the tables createTryCatch and createIfElse read for each type.
						if (type == MyTreeNode.NODE_TYPE_TRYCATCH_PB || type == MyTreeNode.NODE_TYPE_IFELSE_CASE) {
							link = manager.getObject("CS","CS_CRULE_IN_RECORD").append();
						}
						else {
							link = manager.getObject("CS","CS_CRULE_OUT_RECORD").append();
						}
						link.getObject("ID").setValue(manager.getDummyId());
						// The link's CRULE side is this node, the parent rule, and its ITEM side
						// is the new block.
						link.getObject("CRULE_ID").setValue(this.getId());
						link.getObject("CRULE_PNAME").setValue(this.getPhysicalName());
						link.getObject("CRULE_LNAME").setValue(this.getLogicalName());
						link.getObject("ITEM_ID").setValue(newNode.getId());
						link.getObject("ITEM_PNAME").setValue(newNode.getPhysicalName());
						link.getObject("ITEM_LNAME").setValue(newNode.getLogicalName());
						link.getObject("ITEM_TYPE").setValue("1");
						link.getObject("ITEM_TYPE_PNAME").setValue("TEXT");
						break;
					default: 
						break;
				}
				this.addChild(newNode);
				return newNode;
			}
			finally {
				dRuleRecord = null;
				newNode = null;
			}
		}		
		
		/**
		 * 子供を追加するのに、自分自身には無いWedgeRecord（自分が所属している）場合に、
		 * そのWedgeRecordにレコードを作成します。
		 * @param man
		 * @param w
		 * @return WedgeDataRecordを返します。
		 */
		private WedgeDataRecord createNewWedgeDataRecord(WedgeDataManager man,WedgeRecord w,String logicalName,String physicalName) {
			// Appends a row to w and fills ID from getDummyId and both names; the caller sets the
			// type-specific columns.
			WedgeDataRecord n = null;
			try {
				n = w.append();
				n.getObject("ID").setValue(man.getDummyId());
				n.getObject("PHYSICAL_NAME").setValue(physicalName);
				n.getObject("LOGICAL_NAME").setValue(logicalName);
				return n;
			}
			finally {
				n = null;
			}
		}
		
		/**
		 * MyTreeNode用のノードのレコードから、MyTreeNodeに変換して返すメソッドです。
		 * @param type
		 * @param data
		 * @return MyTreeNodeを返します。
		 */
		private MyTreeNode createMyTreeNode(int type,WedgeDataRecord data) {
			// Same as the model's createMyTreeNode except that MEMO is not read; callers set the
			// comment afterwards.
			MyTreeNode node = null;
			try {
				node = new MyTreeNode(type);
				node.setId(data.getObject("ID").getValue()); 
				node.setDataRecord(data);
				if (data.getObject("LOGICAL_NAME") != null) {
					node.setLogicalName(data.getObject("LOGICAL_NAME").getValue());
				}
				else {
					node.setLogicalName(data.Export());
				}
				if (data.getObject("PHYSICAL_NAME") != null) {
					node.setPhysicalName(data.getObject("PHYSICAL_NAME").getValue());
				}
				else {
					node.setPhysicalName(data.Export());
				}
				return node;
			}
			finally {
				node = null;
			}
		}
		
	}
	
	/**
	 * Cell renderer that draws a node's toString text with its logical name as tooltip, and
	 * colours from ColorManager.
	 */
	static class MyTreeRenderer extends DefaultTreeCellRenderer{
		private final StructureTreeFrame outer;
	
		MyTreeRenderer(StructureTreeFrame outer) {
			super();
			this.outer = outer;
		}
		
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			MyTreeNode node = null;
			Icon icon = null;
			try {
				node = (MyTreeNode)value;
				icon = node.getIcon();
				setText(value.toString());
				setAutoscrolls(true);
				setToolTipText(node.getLogicalName());
			}
			catch (ClassCastException cce) {
				// A value that is not a MyTreeNode still gets its text.
				setText(value.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
				setText(value.toString());
			}
			finally {
				icon = super.getIcon();
			}
			
			// Focus wins over selection; a cell that is neither focused nor selected is non-opaque
			// so the tree background shows through.
			if(hasFocus) {
				setOpaque(true);
				setBackground(ColorManager.COLOR_FOCUS_BACK);
				setForeground(ColorManager.COLOR_FOCUS_FORE);
			}
			else if(selected) {
				setOpaque(true);
				setBackground(ColorManager.COLOR_SELECT_BACK);
				setForeground(ColorManager.COLOR_SELECT_FORE);
			}
			else {
				setOpaque(false);
				setBackground(ColorManager.COLOR_BACK);
				setForeground(ColorManager.COLOR_FORE);
			}
			return this;
		}
	}
	
}
