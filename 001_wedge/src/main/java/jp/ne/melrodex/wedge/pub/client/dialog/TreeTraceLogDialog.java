/*
 * Shows trace log records as a tree: a rule-start or transaction-start record opens a child node
 * under the current node, and a matching end record marks that node ended. Any other record
 * appends the threadName argument to the current node's text. The currentNode field is the cursor
 * shared by publish, reSetNode and the CLEAR, dispose and cut paths. Whenever a start record
 * carries a timing other than nowTiming, the cursor is reset to the root. Selecting a node copies
 * its accumulated text into the right-hand text area, and each publish reloads the model and
 * selects the cursor node.
 */
package jp.ne.melrodex.wedge.pub.client.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.logging.LogRecord;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.DefaultCaret;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.run.client.control.log.EndRuleLogRecord;
import jp.ne.melrodex.wedge.run.client.control.log.EndTranLogRecord;
import jp.ne.melrodex.wedge.run.client.control.log.StartRuleLogRecord;
import jp.ne.melrodex.wedge.run.client.control.log.StartTranLogRecord;
import jp.ne.melrodex.wedge.run.client.event.TraceLogDialogInterface;

/**
 * TraceのLog表示用をツリービュで行うDialog
 */
public class TreeTraceLogDialog extends JDialog implements TraceLogDialogInterface {

  /**
   * コンストラクタ
   */
  public TreeTraceLogDialog() {
    setTitle("RunClient TraceLog Dialog (TreeView)");
    getContentPane().setLayout(new BorderLayout());

    area.setFont(new Font("Dialog", Font.PLAIN, 10));
    // NEVER_UPDATE keeps the caret, and with it the scroll position, from moving when setText
    // replaces the text.
    try {
      //古いVMではエラーになるので一応try～catch
      ((DefaultCaret)area.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE); //キャレットを自動更新しない
    } catch (java.lang.NoSuchMethodError ee){}
    final JSplitPane split = new JSplitPane();
    getContentPane().add(split);

    JScrollPane js = new JScrollPane();
    js.getViewport().add(tree);
    split.add(js, JSplitPane.LEFT);

    js = new JScrollPane();
    js.getViewport().add(area);
    split.add(js, JSplitPane.RIGHT);

    tree.addTreeSelectionListener(new MyTreeSelectionListener());
    currentNode = root;
    // Makes publish's setSelectionPath expand every ancestor of the cursor node, so a new node is
    // visible even under collapsed parents.
    tree.setExpandsSelectedPaths(true);

    // The divider position is deferred to the event queue, so it is applied after construction has
    // finished.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        split.setDividerLocation(150);
      }
    });

    JPanel panel = new JPanel(new FlowLayout());
    getContentPane().add(panel, BorderLayout.SOUTH);

    JButton button = new JButton();
    button.setAction(new AbstractAction(){
      public void actionPerformed(ActionEvent e) {
        // CLOSE only hides the dialog; nodes and text stay for the next time it is shown.
        setVisible(false);
      }
    });
    button.setText("CLOSE");
    button.setMnemonic('C');
    panel.add(button);

    button = new JButton();
    button.setAction(new AbstractAction(){
      public void actionPerformed(ActionEvent e) {
        // CLEAR empties the tree, puts the cursor back on the root, reloads so the JTree sees the
        // structure change, and empties both the area and the root's own text.
        root.removeAllChildren();
        currentNode = root;
        ((DefaultTreeModel)tree.getModel()).reload();
        area.setText("");
        root.clearValue();
      }
    });
    button.setText("CLEAR");
    button.setMnemonic('E');
    panel.add(button);

    setBounds(0, 0, 600, 500);
    setLocationRelativeTo(null);
  }

	/**
	 * 自分が作っているオブジェクトを破棄する
	 * @param isClear 初期化するか？
	 */
  public void whenFrameDisposed(boolean isClear) {
    // The cursor is always reset to the root; with isClear false the existing nodes are kept and
    // new records start a fresh top-level branch.
    currentNode = root;
    if (isClear) {
      root.removeAllChildren();
      ((DefaultTreeModel)tree.getModel()).reload();
      area.setText("");
      root.clearValue();
    }
  }

	/**
	 * ログの個数が指定件を越えた場合、古いログを消す
	 * @param cutNum
	 */
  public void cutLog(int cutNum) {
    // Only top-level nodes are counted, and the oldest are removed first with their whole
    // subtrees; for example, 130 children with cutNum 100 removes the first 30.
    if (root.getChildCount() > cutNum) {
      int c = root.getChildCount() - cutNum;
      for (int i = 0; i < c; i++) {
        root.remove(0);
      }
    }
    ((DefaultTreeModel)tree.getModel()).reload();
  }

	/**
	 * ログを表示する
	 */
  public void publish(LogRecord record, String threadName) {
    // reSetNode may first move the cursor to the root or up out of ended nodes; the new node,
    // keyed by the rule's hash code, then becomes the cursor.
    if (record instanceof StartRuleLogRecord) {
      String timing = ((StartRuleLogRecord)record).getTiming();
      reSetNode(currentNode, timing);
      String logicallName = ((StartRuleLogRecord)record).getLogicallName();
      MyTreeNode node = new MyTreeNode(((StartRuleLogRecord)record).getEngineRule().hashCode(), logicallName, threadName);
      currentNode.add(node);
      currentNode = node;
    } else if (record instanceof StartTranLogRecord) {
      String timing = ((StartTranLogRecord)record).getTiming();
      reSetNode(currentNode, timing);

      String transactionName = ((StartTranLogRecord)record).getTransactionName();
      MyTreeNode node = new MyTreeNode(((StartTranLogRecord)record).getTransaction().hashCode(), transactionName, threadName);
      currentNode.add(node);
      currentNode = node;
    } else if (record instanceof EndRuleLogRecord) {
      // End records match by hash code only. On a match the cursor stays on the ended node; the
      // next start record's reSetNode climbs out of it.
      if (currentNode.getKey() == ((EndRuleLogRecord)record).getEngineRule().hashCode()) {
        currentNode.endValue(threadName);
      } else {
        // If the current node is the root it has no parent, so the root itself is checked again.
        if (currentNode.getParent() != null) {
          // Otherwise the parent is tried once; the root has no parent, so the root itself is
          // checked again.
          currentNode = (MyTreeNode)currentNode.getParent();
        }
        if (currentNode.getKey() == ((EndRuleLogRecord)record).getEngineRule().hashCode()) {
          currentNode.endValue(threadName);
        } else {
          // With no match one level up, an "EndRecord" marker is added under the root and the
          // cursor returns to the root; its key of -1 makes it count as ended.
          MyTreeNode node = new MyTreeNode(-1, "EndRecord", threadName);
          root.add(node);
          currentNode = root;
        }
      }
    } else if (record instanceof EndTranLogRecord) {
      if (currentNode.getKey() == ((EndTranLogRecord)record).getTransaction().hashCode()) {
        currentNode.endValue(threadName);
      } else {
        if (currentNode.getParent() != null) {
          currentNode = (MyTreeNode)currentNode.getParent();
        }
        if (currentNode.getKey() == ((EndTranLogRecord)record).getTransaction().hashCode()) {
          currentNode.endValue(threadName);
        } else {
          MyTreeNode node = new MyTreeNode(-1, "EndRecord", threadName);
          root.add(node);
          currentNode = root;
        }
      }
    } else {
      // Any other record type only appends the thread name to the cursor node's text, with no
      // separator; at the root it goes into the root's text.
      currentNode.addValue(threadName);
    }
    ((DefaultTreeModel)tree.getModel()).reload();
    // When the cursor is on the root, the selection and the text area are left as they were.
    if (currentNode != root) {
      TreePath path = new TreePath(currentNode.getPath());
      tree.setSelectionPath(path);
      tree.scrollPathToVisible(path);
    }
  }

	/**
	 * ツリーの位置を調整する
	 * @param node
	 * @param timing
	 */
  private void reSetNode(MyTreeNode node, String timing) {
    // timing must not be null. The first start record always resets to the root, because nowTiming
    // starts as null and equalsIgnoreCase(null) is false.
    if (!timing.equalsIgnoreCase(nowTiming)) {
      currentNode = root;
      nowTiming = timing;
    } else if (node.isEnd()) {
      if (node.getParent() != null) {
        currentNode = (MyTreeNode)currentNode.getParent();
        reSetNode(currentNode, timing);
      }
    }
  }

	/**
	 * 自分のデータを持つクラス
	 */
  class MyTreeNode extends DefaultMutableTreeNode {
    private String value;
    private int key;
    private boolean isEnd = false;

    MyTreeNode (int hashCode, String title, String value) {
      super(title);
      this.value = value;
      key = hashCode;
    }

    public String getValue() {
      return value;
    }

    public void clearValue() {
      value = "";
    }

    public void addValue(String value) {
      this.value = this.value + value;
    }

    public void endValue(String value){
      this.value = this.value + value;
      isEnd = true;
    }

    public int getKey() {
      return key;
    }

    public MyTreeNode getInstance() {
      return this;
    }

    public boolean isEnd() {
      // A key of -1 makes the root and markers count as ended regardless of the flag.
      if (key == -1) {
        return true;
      } else {
        return isEnd;
      }
    }
  }

	/**
	 * ツリーの選択を処理するクラス
	 */
  class MyTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent arg0) {
      // A null lead path, as when the selection is cleared, leaves the area's text unchanged. The
      // cast holds because only MyTreeNode instances are added to the tree.
      if (arg0.getNewLeadSelectionPath() != null ) {
        MyTreeNode node = (MyTreeNode)arg0.getNewLeadSelectionPath().getLastPathComponent();
        if (node != null) {
          area.setText(node.getValue());
        } else {
          area.setText("");
        }
      }
    }
  }

  /** ルート */
  private MyTreeNode root = new MyTreeNode(-1, "Log", "");
  /** ツリー */
  private JTree tree = new JTree(root);
  /** 現在のノード */
  private MyTreeNode currentNode = root;
  /** TextArea */
  private JTextArea area = new JTextArea();
  /** 現在のタイミング */
  private String nowTiming = null;

}
