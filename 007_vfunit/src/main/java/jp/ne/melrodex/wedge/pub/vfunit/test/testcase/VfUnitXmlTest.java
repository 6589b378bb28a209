/*
 * Runs a test built from an XML node as a list of process steps. It makes one step per element
 * child and runs the steps in document order against a window found by the frame name. Before each
 * step it can wait a set time. It records each step's status, thrown exception and elapsed time,
 * and it stops at the first step that fails or errors.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.testcase;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.finder.ComponentFinderFactory;
import jp.ne.melrodex.wedge.pub.vfunit.finder.IComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.TagFactory;

import junit.framework.AssertionFailedError;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLノードから生成したIVfUnitProcessオブジェクトを <br>
 * 順に実行するテストケースです。<br>
 * 内部にIVfUnitProcessオブジェクトの配列を保持します。<br>
 */
public class VfUnitXmlTest extends VfUnitTestCase  {

  // IVfUnitProcessのインスタンスを保持するArrayList
  private ArrayList<IVfUnitProcess> processChild;

  /**
   * 各処理の前の待機時間です。
   */
  private long waitTime = VfUnitConstants.getInstance().getProcessWaitTime();

  /**
   * 基本コンストラクタです。
   *
   * @param name テスト名です。
   */
  public VfUnitXmlTest(String name) {
    super(name);
    // The list starts empty; instanceChildTest fills it, so runTest does nothing if that was never
    // called.
    processChild = new ArrayList<IVfUnitProcess>();
  }

  /**
   * IVfUnitProcessオブジェクトを加えます。
   *
   * @param child インタフェースオブジェクト
   */
  public void addChild(IVfUnitProcess child) {
    processChild.add(child);
  }

  /**
   * IVfUnitProcessオブジェクトの配列を返します。
   * @return ArrayList インタフェースオブジェクトの配列
   */
  public ArrayList<IVfUnitProcess> getChilds() {
    return processChild;
  }

  /**
   * XmlNodeの内容を設定し、子要素を反復して、<br>
   * IVfUnitProcessオブジェクトを作ります。
   *
   * @param xmlNode DOMノードです。
   */
  public void instanceChildTest(Node xmlNode) {
    super.instanceChildTest(xmlNode);

    NodeList nl = xmlNode.getChildNodes();
    for(int i = 0, l = nl.getLength(); i < l; i++) {
      Node tempInfo = nl.item(i);
      // Text, comment and other non-element nodes are skipped, so only element tags become steps.
      if (tempInfo.getNodeType() == Node.ELEMENT_NODE) {
        // Each step is created with this test as its owner and added in the same order as in the
        // document.
        IVfUnitProcess child = TagFactory.getInstance().getProcess(tempInfo, this);
        this.addChild(child);
      }
    }
  }

  /**
   * 保持しているIVfUnitProcessオブジェクトを順に実行し、<br>
   * 各処理の状態と処理時間を記録します。
   */
  public void runTest()  throws Throwable {
    // The steps run inside a Runnable passed to JFCUnit's runCode; any failure is stored with
    // setError, not thrown from run.
    runCode(    new Runnable() {
      public void run() {

        IComponentFinder finder = ComponentFinderFactory.getInstance();
        Window temp = null;

        try{
          int childLen = processChild.size();
          long start = 0;

          //子の処理を順に実行します。
          for(int i = 0; i < childLen; i++){
            // The wait also happens before the first step; a value of zero or less skips it.
            if(waitTime > 0) {
              sleep(waitTime);
            }

            // The window is looked up only while it is still null and a frame name is set, so
            // after a lookup succeeds, the later steps reuse that window.
            IVfUnitProcess info = processChild.get(i);

            // ウィンドウが未取得ならフレーム名から取得します。
            if(temp  == null && getFrameName() != null)
              temp = finder.getWindow(getFrameName());

            try{

              // The start time is taken right before processElement, so the recorded time leaves
              // out the wait and the window lookup.
              start = System.currentTimeMillis();
              info.processElement(temp);
              info.setStatus("success");

            } catch(AssertionFailedError e) {
              // Assertion failures are marked "failure" and any other throwable "error"; both are
              // rethrown, so the remaining steps do not run.
              info.setStatus("failure");
              info.setThrown(e);

              throw e;

            } catch(Throwable e){
              info.setStatus("error");
              info.setThrown(e);

              throw e;
            } finally {
              // The time is recorded in finally, so steps that fail or error also get a duration.
              info.setTime(System.currentTimeMillis() - start);
            }
          }
        }catch(InvocationTargetException e){
          // A wrapped exception is unwrapped so the test reports the cause, not the reflection
          // wrapper.
          VfUnitXmlTest.this.setError(e.getTargetException());
        }catch(Throwable e){
          VfUnitXmlTest.this.setError(e);
        }
      }
    });
  }
}
