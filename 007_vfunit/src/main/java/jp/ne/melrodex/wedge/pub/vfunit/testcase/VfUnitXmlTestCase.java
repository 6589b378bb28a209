/*
 * Test case whose body is a list of process steps added with addChild. runTest runs them in order
 * against the window the finder returns for the frame physical name. Each step records success,
 * failure or error, any thrown exception and its elapsed time, and the first step that throws ends
 * the run. Afterwards, dialogs still showing over the frame, other than FrameInterface windows,
 * are disposed. If any were found and no error was set, the test fails with their descriptions.
 */
package jp.ne.melrodex.wedge.pub.vfunit.testcase;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.pub.vfunit.finder.ComponentFinderFactory;
import jp.ne.melrodex.wedge.pub.vfunit.finder.IComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitProcess;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;

import junit.framework.AssertionFailedError;

/**
 * XMLから生成された子テストを順に実行するテストケースです。
 */
public class VfUnitXmlTestCase extends VfUnitTestCase {

  // XMLノード
  private ArrayList<IVfUnitProcess> processChild = new ArrayList<IVfUnitProcess>();

  // フレーム物理名
  private String framePname;

  /**
   * コンストラクタ
   */
  public VfUnitXmlTestCase(String name) {
    super(name);
  }

  /**
   * 子テストを追加します。
   * @param child
   */
  public void addChild(IVfUnitProcess child) {
    this.processChild.add(child);
  }

  /**
   * 子テストを返します。
   * @return 子テストのリスト
   */
  public ArrayList<IVfUnitProcess> getChilds() {
    return this.processChild;
  }

  /**
   * テスト対象フレームの物理名を設定します。
   * @param framePname 物理名
   */
  public void setFramePhysicalName(String framePname) {
    this.framePname = framePname;
  }

  /**
   * フレームの物理名を返します。
   */
  public String getFramePhysicalName() {
    return framePname;
  }

  /**
   * テストの実体です。
   * 子テストを順にRunします。
   */
  public void runTest() throws Throwable {
    Runnable runnable;

    // Runnable.run cannot throw checked exceptions, so failures are handed to setError instead.
    // The Runnable runs through runCode.
    runnable = new Runnable() {
      public void run() {
        IComponentFinder finder = ComponentFinderFactory.getInstance();
        Window frame = null;

        try {
          for (int i = 0, nCnt = processChild.size(); i < nCnt; i++) {
            IVfUnitProcess vfuc = processChild.get(i);
            // The window is looked up again before each step while it is still null. If step 1
            // opens the frame, step 2 receives it.
            if (frame == null) {
              frame = finder.getWindow(framePname);
            }
            long lstart = 0;
            try {
              // The time is taken just before the step, so the recorded duration covers only
              // processElement.
              lstart = System.currentTimeMillis();
              // 子テストを実行します。
              vfuc.processElement(frame);
              vfuc.setStatus("success");
            } catch (AssertionFailedError e) {
              vfuc.setStatus("failure");
              vfuc.setThrown(e);
              throw e;
            } catch (Throwable e) {
              vfuc.setStatus("error");
              vfuc.setThrown(e);
              throw e;
            } finally {
              vfuc.setTime(System.currentTimeMillis() - lstart);
            }
          }
        } catch (InvocationTargetException e) {
          // The wrapped exception is unwrapped so the step's own exception is reported.
          setError(e.getTargetException());
        } catch (Throwable t) {
          setError(t);
        } finally {
          // 表示されたまま残っているダイアログを記録して閉じます。
          StringBuffer dialogName = new StringBuffer();

          int nDlgCnt = 0;
          // Only a visible frame is searched, so when no frame was ever found no dialogs are
          // checked.
          if (frame != null && frame.isVisible()) {
            List opendDialogList = getVfFinder()
                .getShowingDialogs(frame, null);
            int nSize = opendDialogList.size();

            for (int i = 0; i < nSize; i++) {
              Window dialog = (Window) opendDialogList.get(i);
              if (dialog instanceof FrameInterface) {
                // FrameInterface windows are neither counted nor disposed.
                continue;
              }
              nDlgCnt++;
              dialogName.append(dialog.toString()).append("\n");

              // ダイアログを消去します。
              dialog.dispose();
            }
          }

          // An earlier error takes precedence. A failing step that leaves one dialog open reports
          // the step's error, though the dialog is still disposed.
          if (nDlgCnt > 0 && !hasError()) {
            setError(new RuntimeException(
                "ダイアログが " + nDlgCnt + "画面表示されたまま " +
                "テストが終了しています。" +
                "\n エラーダイアログなどが出ていないか確認してください。" +
                "\n <表示されていたダイアログ情報>\n" +
                dialogName.toString()));
          }
        }
      }
    };
    runCode(runnable);
  }

}
