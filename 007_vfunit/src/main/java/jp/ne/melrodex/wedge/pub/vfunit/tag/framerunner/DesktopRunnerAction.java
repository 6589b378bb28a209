/*
 * Opens a named screen from the Desktop window as a reporting UI test built from an XML node.
 * setUp closes leftover screens and dialogs, frameRun finds the Desktop and hands the node's
 * framename to FrameExecuter, and getProcessString describes the step.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.framerunner;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.pub.vfunit.IReportTestCase;
import jp.ne.melrodex.wedge.pub.vfunit.testcase.VfUnitTestCase;
import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;
import jp.ne.melrodex.wedge.run.client.main.Desktop;

import junit.extensions.jfcunit.WindowMonitor;

import org.w3c.dom.Node;

public class DesktopRunnerAction extends VfUnitTestCase implements IReportTestCase {
  private Node node;

  /**
   * The test name matches the method frameRun, and the node is kept both for launching the screen
   * and for describing it.
   */
  public DesktopRunnerAction(Node node) {
    super("frameRun");
    this.node = node;
  }

  /**
   * Visible windows are closed through the helper, then any that are still visible are disposed;
   * the Desktop is spared because frameRun needs it.
   */
  protected void setUp() throws Exception {
    flushAWT();
    Window[] wins = WindowMonitor.getWindows();
    for ( int ix = 0 ; ix < wins.length ; ix++ ) {
      Window win = wins[ix];
      // Desktopの場合は何もしない。
      if ( ! (win instanceof Desktop) ) {
        if ( (win instanceof FrameInterface) || (win instanceof JDialog) ) {
          if ( win.isVisible() ) {
            getVfHelper().closeWindow(this, win);
          }
          if ( win != null && win.isVisible() ){
            win.dispose();
          }
        }
      }
    }
    super.setUp();
  }

  public void frameRun() throws Exception {
    Window[] wins = WindowMonitor.getWindows();
    for (int ix = 0; ix < wins.length; ix++) {
      Window win = wins[ix];
      if (win instanceof Desktop) {

        final Desktop desktop = (Desktop) win;
        final String frameName = NodeUtil.getAttribute(node, "framename");

        // The launch is posted to the event dispatch thread, then flushAWT lets it run; only the
        // first Desktop found is used.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            FrameExecuter.execute(desktop, frameName, null, null, null);
          }
        });

        flushAWT();
        return;
      }
    }
    fail("Desktopが発見できませんでした。");
  }


  /**
   * For framename ABC this gives "ABC の画面を  起動する。", with two spaces between the appended pieces.
   */
  public String getProcessString() {
    StringBuffer autosb = new StringBuffer();
    // 画面クラス
    autosb.append(NodeUtil.getAttribute(node, "framename"));
    autosb.append(" の画面を ");
    // 起動する
    autosb.append(" 起動する。");
    return autosb.toString();
  }
}
