/*
 * Opens a named screen as a reporting UI test built from an XML node. When the registered frame
 * runner is a StartFrame, framerun drives its UI: it hides it, clears and reloads input,
 * common-memory and optional data from the node's indata, memory and optdata children, then types
 * the framename into the cmbFrameName combo and clicks btnShow. Any other runner gets the screen
 * through FrameExecuter on the event dispatch thread instead. setUp closes leftover screen windows
 * first, and getProcessString describes the same node for the report.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.framerunner;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.StartFrame;
import jp.ne.melrodex.wedge.pub.vfunit.IReportTestCase;
import jp.ne.melrodex.wedge.pub.vfunit.testcase.VfUnitTestCase;
import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;

import junit.extensions.jfcunit.WindowMonitor;
import junit.extensions.jfcunit.finder.NamedComponentFinder;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FrameRunnerAction extends VfUnitTestCase implements IReportTestCase {
  private Node node;

  /**
   * The test name carries the framename for display, since runTest calls framerun directly rather
   * than looking a method up by name.
   */
  public FrameRunnerAction(Node node) {
    super("[FrameRun]:" + NodeUtil.getAttribute(node, "framename"));
    this.node = node;
  }

  /**
   * Visible screen windows and dialogs are closed through the helper, then disposed if still
   * visible; the frame runner window itself is skipped so framerun can reuse it.
   */
  protected void setUp() throws Exception {
    flushAWT();
    Window[] wins = WindowMonitor.getWindows();
    for ( int ix = 0 ; ix < wins.length ; ix++ ) {
      Window win = wins[ix];
      // FrameRunnerがRunnerの場合は何もしない。
      if ( ! (win instanceof FrameRunnerInterface) ) {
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

  public void runTest() throws Throwable {
    // framerun runs inside runCode; errors are not rethrown here but handed to setError, with an
    // InvocationTargetException unwrapped so the underlying cause is recorded.
    runCode(new Runnable() {
      public void run() {
        try {
          framerun();
          flushAWT();
        } catch (InvocationTargetException ite) {
          setError(ite.getTargetException());
        } catch (Throwable e) {
          e.printStackTrace();
          setError(e);
        }
      }
    });
  }

  public void framerun() throws Throwable {
    FrameRunnerInterface frList = ClientToolKit.getFrameRunner();
    // Only a StartFrame offers the data-loading methods and the combo and button used below; any
    // other runner takes the final else branch.
    if( frList instanceof StartFrame ) {
    StartFrame frame = (StartFrame)frList;
    if (frame == null) {
      fail("FrameRunner が発見できませんでした。");
    } else {
      // いったん非表示にして、データをクリアする。
      frame.setVisible(false);
      // Empty arrays reset all three data sets, so nothing from a previous test carries over when
      // the node has no matching child.
      frame.loadInData(new byte[0]);
      frame.loadCommonMemoryData(new byte[0]);
      frame.loadOptionalData(new byte[0]);

      // Close時の再読み込みの制御
      String hideOnClostReLoad = NodeUtil.getAttribute(node,"hideonclose_reload");
      // Only the literal false, in any letter case, turns reload off; a missing attribute or any
      // other value turns it on.
      if( "false".equalsIgnoreCase(hideOnClostReLoad) ) {
        frame.setHideOnCloseReLoad(false);
      } else {
        frame.setHideOnCloseReLoad(true);
      }

      NodeList childList = node.getChildNodes();
      int length = childList.getLength();

      // Child elements are applied in document order; a file attribute loads from that path,
      // otherwise the text built by the matching get...Info helper is converted with getBytes,
      // which uses the platform default charset.
      for (int ix = 0; ix < length; ix++) {
        Node childNode = childList.item(ix);
        if (childNode.getNodeType() == Node.ELEMENT_NODE) {
          if (childNode.getNodeName().equals("indata")) {
            Object input = getInDataInfo(childNode);
            if(input instanceof File) {
              frame.loadInData((File)input);
            } else {
              frame.loadInData(input.toString().getBytes());
            }
           } else if (childNode.getNodeName().equals("memory")) {
            Object input = getMemoryDataInfo(childNode);
            if(input instanceof File) {
              frame.loadCommonMemoryData((File)input);
            } else {
              frame.loadCommonMemoryData(input.toString().getBytes());
            }
          } else if (childNode.getNodeName().equals("optdata")) {
              Object input = getOptDataInfo(childNode);
              if(input instanceof File) {
                frame.loadOptionalData((File)input);
              } else {
                frame.loadOptionalData(input.toString().getBytes());
              }
          }
        }
      }

      // 起動
      //----------------------------------------------
      // ClientMainの画面を開く。
      //----------------------------------------------
      frame.setVisible(true);
      flushAWT();
      //----------------------------------------------
      // 画面コンボボックスから起動してみる。
      //----------------------------------------------

      NamedComponentFinder finder = new NamedComponentFinder(JComboBox.class,"cmbFrameName");
      // find(frame, 0) takes the first combo named cmbFrameName inside the StartFrame; its editor
      // component is cast to a text component so the helper can type the name as a user would.
      JComboBox cmbFrameName = (JComboBox) finder.find(frame, 0);
      String frameName = NodeUtil.getAttribute(node,"framename");
      getVfHelper().setString(this, (JTextComponent) cmbFrameName.getEditor()
        .getEditorComponent(), frameName);
      // Two flushes let events raised by the typed text settle before the button is pressed.
      flushAWT();
      flushAWT();



      // 起動ボタンを押す。
      NamedComponentFinder finder2 = new NamedComponentFinder(JButton.class,"btnShow");
      JButton btnShow = (JButton)finder2.find(frame, 0);
      // A left-button click on btnShow launches the screen whose name was just typed.
      getVfHelper().enterClickAndLeave(this,btnShow,MouseEvent.BUTTON1);
      flushAWT();
      flushAWT();
    }
    } else {
      // Read outside the Runnable so the anonymous class can capture it as a final local;
      // ClientToolKit.getFrameRunner() is evaluated again only when the posted task runs.
      final String frameName = NodeUtil.getAttribute(node, "framename");
      // 標準起動のとき
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          FrameExecuter.execute(
              ClientToolKit.getFrameRunner(),
              frameName,
              null,
              null,
              null);
        }
      });
      flushAWT();
    }
  }

  /**
   * Returns a File when the file attribute is present, else text: each item element gives its
   * name, a tab, its value texts separated by tabs, and a newline. Example: item name A with
   * values x and y gives A\tx\ty\n.
   */
  private Object getInDataInfo(Node node){
    String file = NodeUtil.getAttribute(node,"file");
    if(file != null) {
      return new File(file);
    } else {
      StringBuffer sb = new StringBuffer();
      NodeList childList = node.getChildNodes();
      int length = childList.getLength();

      for (int ix = 0; ix < length; ix++) {
        Node childNode = childList.item(ix);
        if (childNode.getNodeType() == Node.ELEMENT_NODE) {
          if(childNode.getNodeName().equals("item")) {
            sb.append(NodeUtil.getAttributeNN(childNode,"name")).append("\t");
            NodeList childList2 = childNode.getChildNodes();
            boolean isFirst = true;
            int length2 = childList2.getLength();
            for (int jx = 0; jx < length2; jx++) {
              Node childNode2 = childList2.item(jx);
              if (childNode2.getNodeType() == Node.ELEMENT_NODE) {
                if(childNode2.getNodeName().equals("value")) {
                  // isFirst puts separators only between values, so no tab follows the last one
                  // before the newline.
                  if(! isFirst ) {
                    sb.append("\t");
                  } else {
                    isFirst = false;
                  }
                sb.append(NodeUtil.getTextContent(childNode2));
                }
              }
            }
            sb.append("\n");
          }
        }
      }
      return sb.toString();
    }
  }

  /**
   * Same file-or-text rule; each string element becomes its key, a tab, its text and a newline, so
   * key k with text v gives k\tv\n. Other elements are ignored.
   */
  private Object getMemoryDataInfo(Node node){
    String file = NodeUtil.getAttribute(node,"file");
    if(file != null) {
      return new File(file);
    } else {
      StringBuffer sb = new StringBuffer();
      NodeList childList = node.getChildNodes();
      int length = childList.getLength();

      for (int ix = 0; ix < length; ix++) {
        Node childNode = childList.item(ix);
        if (childNode.getNodeType() == Node.ELEMENT_NODE) {
          if(childNode.getNodeName().equals("string")) {
            sb.append(NodeUtil.getAttributeNN(childNode,"key")).append("\t");
            sb.append(NodeUtil.getTextContent(childNode));
            sb.append("\n");
          }
        }
      }
      return sb.toString();
    }
  }

  /**
   * Same file-or-text rule; each list element becomes its key, a tab, its values each in double
   * quotes joined by commas, a tab, its send attribute and a newline. Example: key k, values a and
   * b, send s gives k\t"a","b"\ts\n.
   */
  private Object getOptDataInfo(Node node){
    String file = NodeUtil.getAttribute(node,"file");
    if(file != null) {
      return new File(file);
    } else {
      StringBuffer sb = new StringBuffer();
      NodeList childList = node.getChildNodes();
      int length = childList.getLength();

      for (int ix = 0; ix < length; ix++) {
        Node childNode = childList.item(ix);
        if (childNode.getNodeType() == Node.ELEMENT_NODE) {
          if(childNode.getNodeName().equals("list")) {
            sb.append(NodeUtil.getAttributeNN(childNode,"key")).append("\t");
            NodeList childList2 = childNode.getChildNodes();
            boolean isFirst = true;
            int length2 = childList2.getLength();
            for (int jx = 0; jx < length2; jx++) {
              Node childNode2 = childList2.item(jx);
              if (childNode2.getNodeType() == Node.ELEMENT_NODE) {
                if(childNode2.getNodeName().equals("value")) {
                  if(! isFirst ) {
                    sb.append(",");
                  } else {
                    isFirst = false;
                  }
                  sb.append("\"").append(NodeUtil.getTextContent(childNode2)).append("\"");
                }
              }
            }
            sb.append("\t").append(NodeUtil.getAttributeNN(childNode,"send"));
            sb.append("\n");
          }
        }
      }
      return sb.toString();
    }
  }


  /**
   * Follows framerun's child handling without loading anything: file sources appear as
   * -name=absolute path, inline ones as name= followed by the built text, tabs and newlines
   * included. Example: framename X with an inline memory entry k/v gives "X の画面を  memory=k\tv\n
   * にて起動する。".
   */
  public String getProcessString() {
    StringBuffer autosb = new StringBuffer();
    // 画面クラス
    autosb.append(NodeUtil.getAttribute(node, "framename"));
    autosb.append(" の画面を ");
    NodeList childList = node.getChildNodes();
    int length = childList.getLength();

    for (int ix = 0; ix < length; ix++) {
      Node childNode = childList.item(ix);
      if (childNode.getNodeType() == Node.ELEMENT_NODE) {
        if (childNode.getNodeName().equals("indata")) {
          // inデータ
          Object input = getInDataInfo(childNode);
          if (input instanceof File) {
            autosb.append(" -indata=").append(((File) input).getAbsolutePath());
          } else {
            autosb.append(" indata=").append(input.toString());
          }
        } else if (childNode.getNodeName().equals("memory")) {
          // メモリデータ
          Object input = getMemoryDataInfo(childNode);
          if (input instanceof File) {
            autosb.append(" -memory=").append(
                ((File) input).getAbsolutePath());
          } else {
            autosb.append(" memory=").append(input.toString());
          }
        } else if (childNode.getNodeName().equals("optdata")) {
          Object input = getOptDataInfo(childNode);
          if (input instanceof File) {
            autosb.append(" -optdata=")
                .append(((File) input).getAbsolutePath());
          } else {
            autosb.append(" optdata=").append(input.toString());
          }
        }
      }
    }
    // 起動する
    autosb.append(" にて起動する。");
    return autosb.toString();
  }
}
