/*
 * Builds and runs the designer window. The top of a vertical split shows a component tree whose
 * model is the DesignerMain, and the bottom shows tabbed Layout and Property tables. A click or
 * selection change in the tree goes through onTreeNodeIsClicked to the designer's own selection,
 * then to activeComponentChanged. That method commits open cell edits, points both table models at
 * the chosen component and enables or disables the Component menu items. The constructor only
 * stores the designer, so initialize must run before any other method uses the tree, tables or
 * menu bar. The saved component set through setSaveComponent controls whether Paste is available.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action.CopyAction;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action.CutAction;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action.DeleteAction;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action.NewAction;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action.PasteAction;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action.ViewCamcAction;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table.LayoutTableModel;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table.PropertyTableModel;

/**
 *  WEDGEのGUI画面デザイナ。
 */
public class DesignerMainFrame extends JFrame
        implements MouseListener, KeyListener, ChangeListener, TreeSelectionListener {

    /**
     * Gates the keyboard shortcut bindings in initialize; initialize is the only place it is read.
     */
    private boolean isShotCutKey = false;

    /**
     *  デザイナーメインオブジェクト
     */
    private DesignerMain designerMain = null;

    /**
     *  コンポーネントツリー
     */
    private JTree tree = null;

    /**
     *  レイアウト
     */
    private JSplitPane splitPane = null;

    /**
     *  プロパティ
     */
    private JTabbedPane tabbedPane = null;

    /**
     *  レイアウトテーブル
     */
    private JTable layoutTable = null;

    /**
     * プロパーテーブル
     */
    private JTable propertyTable = null;



    /**
     * メニューバー
     */
    private JMenuBar menuBar = null;

    /**
     *  レイアウトテーブル
     */
    private LayoutTableModel layoutTableModel = null;

    /**
     *  プロパティモデル
     */
    private PropertyTableModel propertyTableModel = null;

    /**
     * 新規コンポーネント追加アクション(Compo)
     */
    public static final String AC_C_NEW = "COMP_NEW";

    /**
     * 削除アクション(Compo)
     */
    public static final String AC_C_DEL = "COMP_DELETE";

    /**
     * コピーアクション(Compo)
     */
    public static final String AC_C_COPY = "COMP_COPY";

    /**
     * 貼り付けアクション(Compo)
     */
    public static final String AC_C_PASTE = "COMP_PASTE";

    /**
     * 切り取りアクション(Compo)
     */
    public static final String AC_C_CUT = "COMP_CUT";

    /**
     * CAMC表示アクション(View)
     */
    public static final String AC_V_CAMC = "VIEW_CAMC";

    /**
     * ユニーク番号
     */
    private static int uniqueNo = 1;

    /**
     * Static timestamp, in milliseconds, of the last tree selection event, updated in valueChanged
     * and shared by every frame.
     */
    private static long lastTreeSelectionChanged = 0;

    /**
     * Component held for pasting; while it is non-null the Paste menu item is enabled, and
     * replacing it terminates the previous one.
     */
    private SaveComponent saveComp = null;

    /*--------------------------------------------------------------------------
     *  メソッド宣言
     *------------------------------------------------------------------------*/
    /**
     *  オブジェクトが破棄されるときに呼び出される。
     */
    public void finalize() throws Throwable {
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

    /**
     *  オブジェクトを破棄する。
     */
    public void terminate() {

        // プロパティモデルを破棄
        if (propertyTableModel != null) {
            // Each table model is terminated before its reference is dropped, so the models
            // release their own state too.
            propertyTableModel.terminate();
            propertyTableModel = null;
        }

        // レイアウトモデルを破棄
        if (layoutTableModel != null) {
            layoutTableModel.terminate();
            layoutTableModel = null;
        }

        // メニューバーを破棄
        menuBar = null;

        // プロパテーブルを破棄
        propertyTable = null;

        // レイアウトテーブルを破棄
        layoutTable = null;

        // タブペインを破棄
        tabbedPane = null;

        // スプリットペインを破棄
        splitPane = null;

        // コンポーネントツリーを破棄
        tree = null;

        // デザイナを解放
        designerMain = null;

        // セーブコンポーネントを破棄
        saveComp = null;
    }

    /**
     *  コンストラクタ。
     */
    public DesignerMainFrame(DesignerMain designerMain) {
        // Only stores the designer; the window contents are created later by initialize.
        this.designerMain = designerMain;
    }

    /**
     *  コンポーネントツリーを参照する。
     */
    public JTree getTree() {
        return tree;
    }

    /**
     *  レイアウトテーブルを返す。
     */
    public JTable getLayoutTable() {
        return layoutTable;
    }

    /**
     *  プロパティテーブルを返す。
     */
    public JTable getPropertyTable() {
        return propertyTable;
    }

    /**
     *  メインデザイナー参照する。
     */
    public DesignerMain getDesignerMain() {
        return designerMain;
    }

    /**
     *  ユニーク番号を返す。
     */
    public int getUniqueNo() {
        // Reading the number does not advance it, so callers that need a fresh value call
        // inclementUniqueNo afterwards; the counter is static and shared by all frames.
        return uniqueNo;
    }

    /**
     *  ユニーク番号をインクリメントする。
     */
    public void inclementUniqueNo() {
        // Adds one to the static counter, so numbers stay distinct across every frame in the
        // process.
        uniqueNo += 1;
    }

    /**
     *  初期化を行う。
     */
    public void initialize() {

        try {

            // ==============
            // フレーム
            // ==============
            getContentPane().setLayout(new BorderLayout());

            // 分割ペイン
            splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            getContentPane().add(splitPane, BorderLayout.CENTER);

            // ---------------------------
            // コンポーネントツリーパネル
            // ---------------------------

            // スクロールペイン
            JScrollPane scrollPane = new JScrollPane();

            // コンポーネントツリー
            tree = new JTree();
            // DesignerMain serves as the TreeModel, so the tree shows the designer's component
            // hierarchy directly.
            tree.setModel(designerMain);
            tree.addMouseListener(this);
            tree.addKeyListener(this);
            tree.addTreeSelectionListener(this);

            scrollPane.getViewport().add(tree);

            // The "top" and "bottom" strings are the JSplitPane constraint names for the two sides
            // of a vertical split.
            splitPane.add(scrollPane, "top");

            // タブペイン
            tabbedPane = new JTabbedPane();
            tabbedPane.addChangeListener(this);
            splitPane.add(tabbedPane, "bottom");

            // ---------------------------
            // レイアウトテーブルパネル
            // ---------------------------
            JPanel layoutPanel = new JPanel(new BorderLayout());

            JScrollPane layoutScrollPane = new JScrollPane();
            // The custom table classes ask their model for a cell editor per cell, so both tables
            // need the matching model type set right after they are created.
            layoutTable = new LayoutTable(this);
            layoutTableModel = new LayoutTableModel(designerMain,
                    designerMain.getDesignWindow());

            layoutTable.setModel(layoutTableModel);

            layoutScrollPane.getViewport().add(layoutTable);
            layoutPanel.add(layoutScrollPane, BorderLayout.CENTER);

            tabbedPane.addTab("Layout", layoutPanel);

            // ---------------------------
            // プロパティテーブルパネル
            // ---------------------------
            JPanel propertyPanel = new JPanel(new BorderLayout());

            JScrollPane propertyScrollPane = new JScrollPane();
            propertyTable = new PropertyTable(this);

            propertyTableModel = new PropertyTableModel(designerMain,
                    designerMain.getDesignWindow());

            propertyTable.setModel(propertyTableModel);

            propertyScrollPane.getViewport().add(propertyTable);

            propertyPanel.add(propertyScrollPane, BorderLayout.CENTER);

            tabbedPane.addTab("Property", propertyPanel);

            // ==============
            // メニュー
            // ==============
            menuBar = new JMenuBar();
            setJMenuBar(menuBar);

            // キャンパス
            DCanvas canvas = designerMain.getCanvas();

            // アクション定義
            canvas.getActionMap().put(AC_C_NEW, new NewAction(this));
            // The actions must be in the canvas ActionMap before the menu items below are built,
            // since each item fetches its action from this map by name.
            canvas.getActionMap().put(AC_C_DEL, new DeleteAction(this));
            canvas.getActionMap().put(AC_C_COPY, new CopyAction(this));
            canvas.getActionMap().put(AC_C_PASTE, new PasteAction(this));
            canvas.getActionMap().put(AC_C_CUT, new CutAction(this));
            canvas.getActionMap().put(AC_V_CAMC, new ViewCamcAction(this));

            // ショートカットキー割り当て
            if (isShotCutKey) {
	            // WHEN_IN_FOCUSED_WINDOW bindings fire whenever the canvas's window has focus. If
	            // the canvas has no such UI map yet, one is created and installed before the keys
	            // are mapped to the action names above.
	            InputMap keyMap = SwingUtilities.getUIInputMap(canvas,
	                    JComponent.WHEN_IN_FOCUSED_WINDOW);
	            if (keyMap == null) {
	                keyMap = new ComponentInputMapUIResource(canvas);
	                SwingUtilities.replaceUIInputMap(canvas,
	                     JComponent.WHEN_IN_FOCUSED_WINDOW, keyMap);
	            }
	            // [ctrl+A] New
	            keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK), AC_C_NEW);
	            // [ctrl+C] Copy
	            keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK), AC_C_COPY);
	            // [ctrl+V] Paste
	            keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK), AC_C_PASTE);
	            // [ctrl+X] Cut
	            keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK), AC_C_CUT);
	            // [delete] Delete
	            keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), AC_C_DEL);
            }

            // コンポーネントメニュー
            JMenu compMenu = new JMenu("Component");

            // The Component menu is added first, at index 0, and activeComponentChanged and
            // setSaveComponent find it by that index.
            compMenu.setMnemonic('C');
            menuBar.add(compMenu);


            // 新規
            JMenuItem menuItem01 = new JMenuItem();
            menuItem01.setAction(canvas.getActionMap().get(AC_C_NEW));
            // The explicit action command is the key that the enable/disable loops match on;
            // setText afterwards overrides whatever name the action supplies.
            menuItem01.setActionCommand(AC_C_NEW);
            menuItem01.setText("New");
            compMenu.add(menuItem01);

            // 削除
            JMenuItem menuItem02 = new JMenuItem();
            menuItem02.setAction(canvas.getActionMap().get(AC_C_DEL));
            menuItem02.setActionCommand(AC_C_DEL);
            menuItem02.setText("Delete");
            compMenu.add(menuItem02);


            // コピー
            JMenuItem menuItem03 = new JMenuItem();
            menuItem03.setAction(canvas.getActionMap().get(AC_C_COPY));
            menuItem03.setActionCommand(AC_C_COPY);
            menuItem03.setText("Copy");
            compMenu.add(menuItem03);

            // 貼り付け
            JMenuItem menuItem04 = new JMenuItem();
            menuItem04.setAction(canvas.getActionMap().get(AC_C_PASTE));
            menuItem04.setActionCommand(AC_C_PASTE);
            menuItem04.setText("Paste");
            // Paste starts disabled and is enabled only by setSaveComponent once a non-null
            // component is held.
            menuItem04.setEnabled(false);
            compMenu.add(menuItem04);

            // 切り取り
            JMenuItem menuItem05 = new JMenuItem();
            menuItem05.setAction(canvas.getActionMap().get(AC_C_CUT));
            menuItem05.setActionCommand(AC_C_CUT);
            menuItem05.setText("Cut");
            compMenu.add(menuItem05);

            // ===============
            // ビューメニュー
            // ===============
            JMenu viewMenu = new JMenu("View");

            viewMenu.setMnemonic('V');
            menuBar.add(viewMenu);

            JMenuItem menuItem06 = new JMenuItem("CAMC");
            menuItem06.setAction(canvas.getActionMap().get(AC_V_CAMC));
            menuItem06.setActionCommand(AC_V_CAMC);
            menuItem06.setText("CAMC");
            viewMenu.add(menuItem06);

            // うぃんどう
            this.setTitle("Designer");

            // Closing the window disposes the frame without ending the program, and 0.5 gives each
            // half of the split the same share.
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            this.setSize(300, 600);
            splitPane.setDividerLocation(0.5);

        } finally {
        }
    }

    /**
     *  GUIを初期化する。
     */
    public void initializeGui() {

        // Setting the model again makes the tree reload its contents from the designer.
        tree.setModel(designerMain);
    }

    /**
     *  デバイダー位置を設定する。
     *  @param location 位置
     */
    public void setDividerLocation(double location) {
        splitPane.setDividerLocation(location);
    }

    /**
     * アクションマップを返す。
     * @return アクションマップ
     */
    public ActionMap getMenuActionMap() {

        // Returns the menu bar's own ActionMap; the component actions were put into the canvas's
        // map in initialize.
        return menuBar.getActionMap();
    }

    /**
     * DComponentオブジェクトに対応するノードを選択する。
     * @param component DComponentオブジェクト
     */
    public void setSelectedNode(DComponent component) {

        // Selecting the path fires valueChanged when the selection actually changes, which already
        // runs onTreeNodeIsClicked. The explicit activeComponentChanged call below refreshes the
        // tables and menus even when the path was already selected and no event fires.
        try {

            // DComponentオブジェクトと対応するノードを取得
            TreeNode node =
                designerMain.getNodeByDComponent(component);

            // ノードのパスを取得
            TreePath path =
                new TreePath(designerMain.getPathToRoot(node));

            // ツリー更新
            tree.setAutoscrolls(true);
            tree.setSelectionPath(path);

            // アクティブ変更通知
            activeComponentChanged(node);

        } finally {

        }
    }

    /**
     *  ツリーをクリックする。
     */
    public void onTreeNodeIsClicked(MouseEvent event) {

        try {

            // ノードを取得
            TreePath path = tree.getPathForLocation(event.getPoint().x,
                    event.getPoint().y);

            // getPathForLocation returns null when the click falls outside every node, and the
            // overload then does nothing.
            onTreeNodeIsClicked(path);

        } finally {
        }
    }

    /**
     * ツリーノードをクリック時選択された場合の処理
     * @param path
     */
    public void onTreeNodeIsClicked(TreePath path) {

        try {

            // ノードを取得
            if (path != null) {

                TreeNode node =
                    (TreeNode)path.getLastPathComponent();

                // rootの場合はルートを選択
                if (node != tree.getModel().getRoot()) {
                    designerMain.setSelectedComponentOnDesigner(node);
                } else {
                    designerMain.selectRoot();
                }

                // アクティブ変更通知
                activeComponentChanged(node);
            }


        } finally {
        }
    }

    /*--------------------------------------------------------------------------
     *  テーブル関連処理
     *------------------------------------------------------------------------*/

    /**
     * アクティブルなコンポーネント変更通知
     * @param node アクティブなノード
     */
    private void activeComponentChanged(TreeNode node) {

        // allowNew enables New, and isRoot disables Delete, Copy and Cut. A node that is neither
        // the root nor a ComponentTreeNode leaves component null, New disabled and the other three
        // enabled.
        boolean allowNew = false;
        Component[] components;

        boolean isRoot = false;
        DComponent component = null;

        // ====================
        // 編集中のセルを確定
        // ====================
        ChangeEvent changeEvent = new ChangeEvent(this);
        // Stopping edits first makes any half-typed cell value land on the previously shown
        // component before the models switch to the new one.
        propertyTable.editingStopped(changeEvent);
        layoutTable.editingStopped(changeEvent);

        // 分岐
        if (node instanceof DesignerMain.ComponentTreeNodeRoot) {

            isRoot = true;

            allowNew = true;
            component = designerMain.getDesignWindow();

        } else if (node instanceof ComponentTreeNode) {

            isRoot = false;

            // New is allowed only for nodes that accept children; for example, a leaf component
            // returns false, so New is greyed out while it is selected.
            allowNew =
                ((ComponentTreeNode)node).getAllowsChildren();
            component = ((ComponentTreeNode)node).getComponent();
        }

        // =========================
        // モデル最新化
        // =========================
        // 最新化
        layoutTableModel.setDComponent(component);

        // イベント通知
        ((LayoutTableModel)layoutTable.getModel()).fireTableDataChanged();

        //JTable layoutTable におけるオフスクリーンバッファを描き直し
        layoutTable.repaint();

        // 最新化
        propertyTableModel.setDComponent(component);

        // イベント通知
        ((PropertyTableModel)propertyTable.getModel())
            .fireTableDataChanged();

        //JTable propertyTable におけるオフスクリーンバッファを描き直し
        propertyTable.repaint();

        // ====================
        // メニュー抑止
        // ====================
        // 新規
        components = menuBar.getMenu(0).getMenuComponents();
        // Only items whose action command matches are touched; Paste is left alone because
        // setSaveComponent controls it.
        for (int i=0; i<components.length; i++) {
            if (components[i] instanceof JMenuItem) {
                String command = ((JMenuItem)components[i]).getActionCommand();
                if (command.equals(AC_C_NEW)) {
                    ((JMenuItem)components[i]).setEnabled(allowNew);
                } else if (command.equals(AC_C_DEL) ||
                           command.equals(AC_C_COPY) ||
                           command.equals(AC_C_CUT)) {

                    ((JMenuItem)components[i]).setEnabled((isRoot == false));
                }
            }
        }
    }

    // =============================
    // レイアウト関連
    // =============================
    public void componentBoundIsChanged(DComponent node) {

        // イベント通知
        ((LayoutTableModel)layoutTable.getModel()).fireTableDataChanged();

        //JTable layoutTable におけるオフスクリーンバッファを描き直し
        layoutTable.repaint();

        // イベント通知
        ((PropertyTableModel)propertyTable.getModel()).fireTableDataChanged();

        //JTable propertyTable におけるオフスクリーンバッファを描き直し
        propertyTable.repaint();
    }

    // =============================
    // ノード選択関連
    // =============================
    /*--------------------------------------------------------------------------
     *  ユーティリティメソッド宣言
     *------------------------------------------------------------------------*/
    /**
     * 選択中のツリーノードを返す。
     * @return ツリーノード
     */
    private ComponentTreeNode getSelectedTreeNode() {

        // Returns null when nothing is selected or when the selected node is not a
        // ComponentTreeNode, such as the root.
        ComponentTreeNode currentNode = null;

        // ノード未選択時
        if (tree.getSelectionCount() == 0) {
            return null;
        }

        // 選択されたノードを取得
        TreeNode selectNode = (TreeNode)tree.getSelectionPath()
                .getLastPathComponent();
        if (selectNode instanceof ComponentTreeNode) {
           currentNode = (ComponentTreeNode)selectNode;
        } else {
            // ツリーノードでない場合
            return null;
        }

        // 戻り値を返す
        return currentNode;
    }

    /**
     * セーブコンポーネントを返す。
     * @return セーブコンポーネント
     */
    public SaveComponent getSaveComponent() {

        return saveComp;
    }

    /**
     * セーブコンポーネントをセットする。
     * @param component セーブコンポーネント
     */
    public void setSaveComponent(SaveComponent component) {

        // 旧セーブコンポーネントがある場合は破棄
        if (saveComp != null) {
            // The previous saved component is terminated before it is replaced, so only one is
            // held at a time.
            saveComp.terminate();
            saveComp = null;
        }

        saveComp = component;

        // ----------------------------
        // 貼り付けメニューを抑制制御
        // ----------------------------
        Component[] components =
            menuBar.getMenu(0).getMenuComponents();

        for (int i=0; i<components.length; i++) {
            if (components[i] instanceof JMenuItem) {
                String command =
                    ((JMenuItem)components[i]).getActionCommand();
                if (command.equals(AC_C_PASTE)) {

                    // Passing null clears the held component and disables Paste; any non-null
                    // value enables it.
                    if (saveComp != null) {
                       ((JMenuItem)components[i]).setEnabled(true);
                    } else {
                       ((JMenuItem)components[i]).setEnabled(false);
                    }
                }
            }
        }
    }

    /*--------------------------------------------------------------------------
     *  イベントハンドリング
     *------------------------------------------------------------------------*/
    /**
     * 論理名表示モードにする。
     * @param event
     */
    public void logicalMode(ActionEvent event) {
        // DLibrary.viewMode is a static setting, so switching here changes name display for
        // everything that reads it; 1 selects logical names.
        DLibrary.viewMode = 1;
    }

    /**
     * 物理名表示モードにする。
     * @param event
     */
    public void physicalMode(ActionEvent event) {
        // 0 selects physical names, shared in the same static way as logical mode.
        DLibrary.viewMode = 0;
    }

    /**
     * マウスクリック時の通知
     * @param event
     */
    public void mouseClicked(MouseEvent event) {

        // Only clicks on the component tree are handled; this frame is registered as a mouse
        // listener only on the tree.
        if (event.getSource() == tree) {
            // ツリークリック時通知
            onTreeNodeIsClicked(event);

        } else {
            // 処理なし
        }
    }

    /**
     * マウスエンター時の通知
     * @param event
     */
    public void mouseEntered(MouseEvent event) {
        // 処理なし
    }

    /**
     * マウスエグジット時の通知
     * @param event
     */

    public void mouseExited(MouseEvent event) {
        // 処理なし
    }

    public void mousePressed(MouseEvent event) {
        // 処理なし
    }

    public void mouseReleased(MouseEvent event) {
        // 処理なし
    }

    public void keyPressed(KeyEvent event) {
        // 処理なし
    }

    public void keyReleased(KeyEvent event) {
        // 処理なし
    }

    public void keyTyped(KeyEvent event) {

        if (event.getSource() == tree) {
        }
    }

    public void stateChanged(ChangeEvent event) {

        // Tab indexes follow the order of addTab in initialize: 0 is Layout and 1 is Property.
        // Only the table that just became visible is refreshed.
        int activeIndex = -1;

        if (event.getSource() == tabbedPane) {

            activeIndex = tabbedPane.getSelectedIndex();

            if (activeIndex == 0) {

                // イベント通知
                ((LayoutTableModel)layoutTable.getModel())
                    .fireTableDataChanged();

                // 再描画
                layoutTable.repaint();

            } else if (activeIndex == 1) {

                // イベント通知
                ((PropertyTableModel)propertyTable.getModel())
                    .fireTableDataChanged();

                // 再描画
                propertyTable.repaint();
            }
        }
    }

    /**
     * ツリーノード選択変更時の動作
     * @param event イベント
     */
    public void valueChanged(TreeSelectionEvent event) {

        // The timestamp is taken before the selection is handled.
        lastTreeSelectionChanged = System.currentTimeMillis();

        try {

            TreePath oldPath = event.getOldLeadSelectionPath();
            TreePath newPath = event.getNewLeadSelectionPath();

            // The paths are compared by reference. A cleared selection gives a null new path,
            // which onTreeNodeIsClicked ignores.
            if (oldPath != newPath) {
                onTreeNodeIsClicked(newPath);
            }

        } finally {

        }
    }

    /*--------------------------------------------------------------------------
     *  内部クラス宣言
     *------------------------------------------------------------------------*/

    /**
     * プロパティテーブル
     */
    static class PropertyTable extends JTable {

        /** フラーム */
        private final DesignerMainFrame frame;

        /** コンストラクタ */
        PropertyTable(DesignerMainFrame frame) {
            this.frame = frame;
        }

        /**
         * The model picks the editor for each cell instead of JTable's per-column default, so each
         * property row can have its own editor.
         */
        public TableCellEditor getCellEditor(int row, int col) {

            return ((PropertyTableModel)getModel()).getCellEditor(row, col);
        }
    }

    /**
     * レイアウトテーブル
     */
    static class LayoutTable extends JTable {

        /** フレーム */
        private final DesignerMainFrame frame;

        /** コンストラクタ */
        LayoutTable(DesignerMainFrame frame) {
            this.frame = frame;
        }

        /**
         * Same per-cell delegation as the property table, using the layout model.
         */
        public TableCellEditor getCellEditor(int row, int col) {

            return ((LayoutTableModel)getModel()).getCellEditor(row, col);
        }
    }

    /**
     * スーパークラスを置き換え
     */
    protected void processWindowEvent(WindowEvent e) {

        // テーブルが編集状態の場合、転送しない

        // 編集状態チェック
        if (!isEditing()) {
            // Every window event, closing included, is dropped while isEditing reports an edit in
            // progress; otherwise the normal JFrame handling runs.
            super.processWindowEvent(e);
        }
    }

    /**
     * 編集状態を調べる
     */
    public boolean isEditing() {

        // getEditingRow returns -1 when no cell is being edited, and this counts only rows above
        // 0. The null checks allow a call before initialize has created the tables.
        if (layoutTable != null &&
                propertyTable != null) {
            return (layoutTable.getEditingRow() > 0) ||
                   (propertyTable.getEditingRow() > 0);
        } else if (layoutTable != null) {
            return layoutTable.getEditingRow() > 0;
        } else if (propertyTable != null) {
            return propertyTable.getEditingRow() > 0;
        }
        return false;
    }
}
