/*
 * Groups tests described by XML into one JUnit suite that runs setup actions, then its child
 * tests, then teardown actions. Child tests are added by TestFactory for each element child of the
 * node. When a shared report writer exists, a run is wrapped in start and end calls to it. When
 * the error-stop setting is on, the whole JUnit result is stopped after any child test that leaves
 * errors or failures.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.testsuite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.test.IVfUnitTest;
import jp.ne.melrodex.wedge.pub.vfunit.test.TestFactory;
import jp.ne.melrodex.wedge.pub.vfunit.test.action.IVfUnitTestAction;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLに記述された複数テストを束ねる <br>
 * テストスィートです。<br>
 * テストの前後にセットアップ/ティアダウンアクションを実行します。
 */
public class VfUnitTestSuite
    extends TestSuite
    implements IVfUnitTest {

    //### メンバ ###/

    /**
     * XMLファイル名です。
     */
    private String xmlFileName;

    /**
     * テストが初期化されるまえに実行されるアクション配列です。
     */
    private List<IVfUnitTestAction> befores = new ArrayList<IVfUnitTestAction>();
    /**
     * テストが終了したあとに実行されるアクション配列です。
     */
    private List<IVfUnitTestAction> afters = new ArrayList<IVfUnitTestAction>();


    /**
     * 設定ファイルから渡されたテストケース (this) のためのDOMノードです。
     */
    private Node xmlNode;

    /**
     * 設定ファイルから渡されたフレームのタイトルです。
     */
    private String frameName;

    /**
     * 設定ファイルから渡された、テストが失敗したら残りを <br>
     * 止めるフラグです。
     */
    private boolean isErrorStop;

    //### コンストラクタ ###/

    /**
     * 親クラスのコンストラクタを呼び出す標準コンストラクタです。<br>
     * 設定からisErrorStopを読み込みます。
     *
     * @param s 名前
     */
    public VfUnitTestSuite(String s) {
        super(s);
        // Only the text "true", in any letter case, turns error-stop on; a missing value leaves it
        // off.
        isErrorStop = parseBoolean(VfUnitConstants.getInstance().getProperty(VfUnitConstants.IS_ERROR_STOP));
    }

    /**
     * 親クラスのコンストラクタを呼び出すコンストラクタです。
     *
     * @param testClass テストケースの型
     */
    public VfUnitTestSuite(Class<? extends TestCase> testClass) {
        // This constructor does not read the setting, so isErrorStop stays false for suites built
        // from a class.
        super(testClass);
    }


    //### TestSuite用オーバライド ###/

    /**
     * IVfUnitTestActionオブジェクトをセットアップアクション配列に加えます。
     *
     * @param action セットアップアクションに追加するアクションです。
     */
    public void addSetUpAction(IVfUnitTestAction action) {
        // The parent is set before the action is listed, so the action can reach this suite when
        // setUp runs it.
        action.setParentTest(this);
        befores.add(action);
    }

    /**
     * IVfUnitTestActionオブジェクトを、ティアダウンアクション配列に加え
     * ます。
     *
     * @param action ティアダウンアクションに追加するアクションです。
     */
    public void addTearDownAction(IVfUnitTestAction action) {
        action.setParentTest(this);
        afters.add(action);
    }

    /**
     * セットアップアクション配列を取得します。
     *
     * @return List セットアップアクション配列
     */
    public List<IVfUnitTestAction> getSetUpActions() {
        // The list itself is returned, so changes made by callers change what setUp runs;
        // FrameRunnerTestSuite reads it this way.
        return befores;
    }

    /**
     * ティアダウンアクション配列を取得します。
     *
     * @return List ティアダウンアクション配列
     */
    public List<IVfUnitTestAction> getTearDownActions() {
        return afters;
    }

    /**
     * 対応するbeforesを走らせます。
     */
    protected void setUp() {
        // Actions run in insertion order; throwables are only printed, so a failed setup action
        // does not stop the suite or the other actions.
        for(Iterator<IVfUnitTestAction> ix = befores.iterator(); ix.hasNext();) {
            IVfUnitTestAction action = ix.next();
            try{
                action.runBare();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 対応するaftersを走らせます。
     */
    protected void tearDown() {
        for(Iterator<IVfUnitTestAction> ix = afters.iterator(); ix.hasNext();) {
            IVfUnitTestAction action = ix.next();
            try{
                action.runBare();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /*
    * テストを走らせます。<br>
    * isErrorStop が設定されているなら
    * エラーまたは失敗が発生した段階でテストを打ち止め<br>
    * します。
    */
    public void runTest(Test test, TestResult result) {
        try {
            // The check runs in finally, so it also happens when the child test throws.
            super.runTest(test, result);
        } finally {

            // The counts cover the whole shared TestResult, so an earlier failure anywhere in the
            // run also triggers a stop after this child. Example: errorCount 0 and failureCount 1
            // with error-stop on stops the result, and JUnit runs no further tests.
            if (this.isErrorStop && (result.errorCount() > 0 || result.failureCount() > 0)) {
                result.stop();
            }
        }
    }

    /**
     * テストを走らせます。
     */
    public void run(TestResult result) {
        try {
            // The writer is read from the shared constants, so the start and end calls happen only
            // under a root suite that registered one.
            if(VfUnitConstants.getInstance().getReportWriter()!= null) {
                VfUnitConstants.getInstance().getReportWriter().startTestSuite(this);
            }
            // setUp runs once for the whole suite, before any child test, not once per child.
            this.setUp();
            super.run(result);
        } finally {
            // Teardown and the end-of-suite report run in finally, so they happen even if setUp or
            // a child test throws.
            this.tearDown();
            if (VfUnitConstants.getInstance().getReportWriter() != null){
            	VfUnitConstants.getInstance().getReportWriter().endTestSuite(this);
            }
        }
    }

    /*
    * xmlNodeを記憶し、子要素ごとにテストを追加します。
    *
    * @param xmlNode ドキュメント。
    */
    public void instanceChildTest(Node xmlNode) {
        this.xmlNode = xmlNode;

        // XmlNodeから子ノードを取り出して、インスタンスを作ります。
        NodeList nl = xmlNode.getChildNodes();
        for(int i = 0, l = nl.getLength(); i < l; i++){
            Node target = nl.item(i);
            // Only element children become tests, and TestFactory adds them to this suite in
            // document order.
            if (target.getNodeType() == Node.ELEMENT_NODE){
                TestFactory.getInstance().addTest(this, target);
            }
        }
    }



    //### その他の設定値 ###/

    /**
     * XMLドキュメントを返します。
     *
     * @return XMLノード
     */
    public Node getXmlNode() {
        return xmlNode;
    }

    /**
     * xmlNodeを設定します。
     *
     * @param xmlNode XMLドキュメント。
     */
    public void setXmlNode(Node xmlNode) {
        this.xmlNode = xmlNode;
    }

    /**
     * XMLファイル名を取得します。
     * @return String XMLファイル名
     */
    public String getXmlFileName() {
        return xmlFileName;
    }

    /**
     * XMLファイル名を設定します。
     * @param newXmlFileName String XMLファイル名
     */
    public void setXmlFileName(String newXmlFileName) {
        xmlFileName = newXmlFileName;
    }

    /**
     * フレーム名を設定します。
     *
     * @param frameName
     */
    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    /**
     * frameNameを取得します。
     *
     * @return frameName
     */
    public String getFrameName() {
        return this.frameName;
    }

    //### private ###/

    /**
     * 文字列からbooleanを取り出します。
     *
     * @param item ブール値に使用する文字列です。
     * @return boolean 結果の真偽値です
     */
    private boolean parseBoolean(String item) {
        // A null value gives false, so a missing setting never throws here.
        return (item != null && item.equalsIgnoreCase("true"));
    }

}
