/*
 * Shows a frame's processing structure as a tree in its own window. refresh builds the tree from
 * the frame and its top-level processing list. addTimings turns each timing into a node for the
 * rule or transaction it refers to. addBlocks adds the input and output process blocks of
 * structure rules, and each block's after-processing goes back through addTimings, so the two
 * methods recurse down the structure. Right-click menus offer the MyAction operations that accept
 * the clicked node; these share this window and the tree, and the tree is rebuilt after each one
 * runs.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.action.CreateProcessBlock;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.action.CreateTryCatch;
import jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.action.MyAction;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.ClientRule;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * フレームの構造(処理の流れ)を表示するウィンドウ。構造の操作(MyAction)が対象のフレームと
 * フレーム直下の処理のリストを取り出す。
 * ツリーは、フレーム(種類0)の下に処理(動作タイミングが参照するルール・取引)、構造のルールの下に
 * その入力・出力のプロセスブロック、プロセスブロックの下にその事後処理、と続く。
 * 右クリックのメニューに、選んだ節でできる操作を出す。
 */
public class MyFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/** 構造のルールの基底クラスのIDと節の種類(try 1, if 3, execute 6, switch 11, setcase 13) */
	private static final String[] BASES = { "4003", "4004", "4016", "949", "4062", "4061" };
	/**
	 * This array runs parallel to BASES: a rule whose base class ID is BASES[j] gets node type
	 * TYPES[j], so "4016" and "949" both give 6.
	 */
	private static final int[] TYPES = { 1, 3, 6, 6, 11, 13 };
	/** 構造のルールの種類ごとの、入力・出力のプロセスブロックの節の種類(0: 作らない) */
	private static final int[][] BLOCK_TYPES = { { 1, 2, 9 }, { 3, 4, 5 }, { 6, 0, 7 }, { 11, 0, 12 }, { 13, 0, 14 } };

	/** 表示しているフレーム */
	private transient Frame frame;

	/** フレーム直下の処理のリスト */
	private transient ListElement listElement;

	private JTree tree = new JTree();

	/** 構造の操作 */
	private transient MyAction[] actions = { new CreateProcessBlock(), new CreateTryCatch() };

	public MyFrame(Frame frame, ListElement listElement, IProgramManager programManager) {
		super(frame.getPhysicalName().getValue());
		this.frame = frame;
		this.listElement = listElement;
		// Each action is wired to the program manager, this window and the tree before refresh
		// builds the first tree.
		for (int i = 0; i < actions.length; i++) {
			actions[i].setProgramManager(programManager);
			actions[i].setMainFrame(this);
			actions[i].setTree(tree);
		}
		tree.setCellRenderer(new MyTreeRenderer());
		// Listening on both press and release covers platforms that raise the popup trigger on
		// either event.
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
		getContentPane().add(new JScrollPane(tree));
		refresh();
		setSize(400, 500);
		setLocationRelativeTo(programManager.getMainFrame());
	}

	public Frame getFrame() {
		return frame;
	}

	public ListElement getListElement() {
		return listElement;
	}

	/** ツリーを作り直して全部開く */
	public void refresh() {
		MyTreeNode root = new MyTreeNode(label(frame), frame, null, 0);
		addTimings(root, listElement);
		tree.setModel(new DefaultTreeModel(root));
		// getRowCount is read on every pass, so rows that appear as nodes expand are expanded too,
		// which opens the whole tree.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	/** 右クリックした節を選び、その節でできる操作のメニューを出す */
	private void showPopup(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (!e.isPopupTrigger() || path == null) {
			return;
		}
		// The clicked node is selected first, so it is the tree's selection when a menu item later
		// runs.
		tree.setSelectionPath(path);
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < actions.length; i++) {
			final MyAction action = actions[i];
			if (action.canDo((MyTreeNode) path.getLastPathComponent())) {
				JMenuItem item = menu.add((String) action.getValue(Action.NAME));
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						action.actionPerformed(ev);
						// The tree is rebuilt after each action so that it shows what the action
						// changed, and it is fully expanded again.
						refresh();
					}
				});
			}
		}
		if (menu.getComponentCount() > 0) {
			menu.show(tree, e.getX(), e.getY());
		}
	}

	/** 動作タイミングのリストの処理を、参照するルール・取引の節にする */
	private void addTimings(MyTreeNode parent, ListElement timings) {
		for (int i = 0; timings != null && i < timings.size(); i++) {
			IElement timing = timings.get(i);
			IAttribute ref = timing.getAttribute("EXECUTABLE");
			// A timing without EXECUTABLE gives a null executable, which becomes a type 10 node
			// labelled "null".
			IElement executable = ref == null ? null : (IElement) ref.getValue();
			// A ClientRule defaults to 8, and anything that is not a ClientRule gets 10; a
			// ClientRule whose base ID is "4062" becomes 11.
			int type = executable instanceof ClientRule ? 8 : 10;
			for (int j = 0; executable instanceof ClientRule && j < BASES.length; j++) {
				if (BASES[j].equals(baseClassId(executable))) {
					type = TYPES[j];
				}
			}
			MyTreeNode node = new MyTreeNode(label(executable), timing, executable, type);
			parent.add(node);
			// Only types 1, 3, 6, 11 and 13 match a BLOCK_TYPES row. For type 6, the row {6, 0, 7}
			// skips CHILD_IN and turns CHILD_OUT into nodes of type 7.
			for (int j = 0; j < BLOCK_TYPES.length; j++) {
				if (BLOCK_TYPES[j][0] == type) {
					addBlocks(node, (ListElement) executable.getChildAt("CHILD_IN"), BLOCK_TYPES[j][1]);
					addBlocks(node, (ListElement) executable.getChildAt("CHILD_OUT"), BLOCK_TYPES[j][2]);
				}
			}
		}
	}

	/** 入出力の行を、参照するプロセスブロック(アイテム)とその事後処理の節にする */
	private void addBlocks(MyTreeNode parent, ListElement io, int type) {
		// With type 0 the loop stops before io.size() is called, so a missing list is never
		// touched.
		for (int i = 0; type != 0 && i < io.size(); i++) {
			IAttribute ref = io.get(i).getAttribute("ITEM");
			IElement block = ref == null ? null : (IElement) ref.getValue();
			MyTreeNode node = new MyTreeNode(label(block), io.get(i), block, type);
			parent.add(node);
			// A block's CHILD_AFTERS become timing nodes beneath it, and these may again hold
			// structure rules.
			if (block != null) {
				addTimings(node, (ListElement) block.getChildAt("CHILD_AFTERS"));
			}
		}
	}

	/** ルールの基底クラスのID: 作ったルールは参照するベースルールの、読んだルールは BASECLASS か BASECLASS_ID の値 */
	private static String baseClassId(IElement rule) {
		Object base = rule.getAttribute("BASECLASS") == null ? null : rule.getAttribute("BASECLASS").getValue();
		if (base instanceof IElement) {
			return ((IElement) base).getId().getValue();
		}
		// Falls back to BASECLASS_ID when BASECLASS is absent, has a null value or holds an empty
		// string.
		if ((base == null || "".equals(base)) && rule.getAttribute("BASECLASS_ID") != null) {
			base = rule.getAttribute("BASECLASS_ID").getValue();
		}
		return (String) base;
	}

	private static String label(IElement e) {
		// An element lacking either name falls back to String.valueOf, which gives "null" for a
		// null element; otherwise the label reads like "Orders [ORDERS]".
		if (e == null || e.getPhysicalName() == null || e.getLogicalName() == null) {
			return String.valueOf(e);
		}
		return e.getLogicalName().getValue() + " [" + e.getPhysicalName().getValue() + "]";
	}
}
