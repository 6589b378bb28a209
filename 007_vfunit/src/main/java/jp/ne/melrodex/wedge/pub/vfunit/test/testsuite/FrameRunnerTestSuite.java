/*
 * Suite that launches the application frame before its child tests and checks which windows are
 * showing afterwards. The actions are added in the constructor and run by the inherited suite run.
 * The name comes from the XML node's title attribute. The report text joins the report strings of
 * those setup actions that provide one.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.testsuite;

import java.util.Iterator;
import java.util.List;

import jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportTestCase;
import jp.ne.melrodex.wedge.pub.vfunit.test.action.FrameRunnerAction;
import jp.ne.melrodex.wedge.pub.vfunit.test.action.IVfUnitTestAction;
import jp.ne.melrodex.wedge.pub.vfunit.test.action.ShowingWindowCheckAction;
import jp.ne.melrodex.wedge.pub.vfunit.test.action.VfFrameCloseAction;
import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;

import org.w3c.dom.Node;

/**
 * フレームを起動してテストを行うテストスイートです。<br>
 * セットアップでVfFrameCloseActionとFrameRunnerActionを、<br>
 * ティアダウンでShowingWindowCheckActionを実行します。<br>
 */
public class FrameRunnerTestSuite
    extends VfUnitTestSuite
    implements IReportTestCase {

    /**
     * 基本コンストラクタです。
     * setup にVfFrameCloseActionとFrameRunnerActionを、
     * teardown にShowingWindowCheckActionを加えます。
     * @param name 名前
     */
    public FrameRunnerTestSuite(String name) {
        super(name);
        // The frame-close action is added before the frame-run action, so it runs first when the
        // suite's setUp runs.
        this.addSetUpAction(new VfFrameCloseAction());
        this.addSetUpAction(new FrameRunnerAction());
        this.addTearDownAction(new ShowingWindowCheckAction());
    }

    /**
     * テスト名を返します。
     *
     * @return String 設定ファイルのtitle属性です。
     */
    public String getName() {
        // The name comes from the node stored by instanceChildTest, so it depends on that call
        // having happened first.
        return NodeUtil.getAttribute(getXmlNode(), "title");
    }

    /**
     * テスト名(toString版)を返します。<br>
     * "[FrameRun]:" + フレーム名が返されます。
     *
     * @return 上記
     */
    public String toString() {
        // If no frame name was set, string concatenation gives "[FrameRun]:null".
        return "[FrameRun]:" + getFrameName();
    }

    /*
    * 親クラスの処理でXmlNodeの内容を設定します。
    *
    * @param xmlNode DOMノードです。
    */
    public void instanceChildTest(Node xmlNode) {
        super.instanceChildTest(xmlNode);
    }

    /**
     * IReportTestCaseから継承しています。<br>
     * セットアップアクションのうちIReportTestCaseを実装するものの <br>
     * 処理文字列を改行区切りで連結して返します。
     *
     * @return 文字列
     */
    public String getProcessString() {
        // Only setup actions are read; teardown actions never add to the report text.
        StringBuffer ret = new StringBuffer();

        List<IVfUnitTestAction> acts = getSetUpActions();
        for(Iterator<IVfUnitTestAction> ix = acts.iterator(); ix.hasNext();) {
            IVfUnitTestAction action = ix.next();
            if (action instanceof IReportTestCase) {
                ret.append(((IReportTestCase)action).getProcessString());
                // Each part ends with a newline. Example: two reporting actions giving "a" and "b"
                // produce "a\nb\n"; if none report, the result is an empty string.
                ret.append("\n");
            }
        }
        return ret.toString();
    }

}
