/*
 * Wraps a JFCUnit test case with a helper and component finder taken from factories, plus two
 * lists of actions that run around each test. setUp and tearDown call the JFCUnit base step first
 * and then run the before or after actions in the order they were added. A failing action does not
 * stop the rest. The XML node and frame name are stored for code that builds or runs the test. Two
 * helpers drive JOptionPane-style dialogs: one clicks a button to close the dialog, the other
 * asserts its label text and button captions.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.testcase;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.ne.melrodex.wedge.pub.vfunit.finder.ComponentFinderFactory;
import jp.ne.melrodex.wedge.pub.vfunit.finder.IComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.helper.ITestHelper;
import jp.ne.melrodex.wedge.pub.vfunit.helper.TestHelperFactory;
import jp.ne.melrodex.wedge.pub.vfunit.test.action.IVfUnitTestAction;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.TestHelper;

import org.w3c.dom.Node;

/**
 * JFCUnitのJFCTestCaseを拡張した、VfUnitのテストケースです。<br>
 * テストの前後にセットアップ/ティアダウンアクションを実行します。
 */

public class VfUnitTestCase
        extends JFCTestCase
        implements IVfUnitTestCase {

    /**
     * 設定ファイルから渡されたフレームのタイトルです。
     */
    private String frameName;
    /**
     * 設定ファイルから渡されたテストケース (this) のためのDOMノードです。
     */
    private Node xmlNode;

    /**
     * テストが初期化されるまえに実行されるアクション配列です。
     */
    private List<IVfUnitTestAction> befores;
    /**
     * テストが終了したあとに実行されるアクション配列です。
     */
    private List<IVfUnitTestAction> afters;

    /**
     * テストヘルパーオブジェクトです。<p>
     */
    private ITestHelper helper;
    /**
     * 現在のウィンドウからコンポーネントを検索するオブジェクトです。<p>
     */
    private IComponentFinder finder;

    /**
     * helper/finderをfactoryから生成し、befores/aftersを生成します。
     * @param arg0 テスト名
     */
    public VfUnitTestCase(String arg0) {
        super(arg0);

        try {
            // Both objects come from factories, so every instance shares whatever the factories
            // return. The action lists are created here too, so addSetUpAction and
            // addTearDownAction work as soon as the constructor ends.
            helper = TestHelperFactory.getInstance();
            finder = ComponentFinderFactory.getInstance();

            // JFCTestCase needs a JFCUnit TestHelper, so the factory's helper must also be one, or
            // this cast throws ClassCastException.
            setHelper((TestHelper)helper);

            befores = new ArrayList<IVfUnitTestAction>();
            afters = new ArrayList<IVfUnitTestAction>();
        } catch(Exception e) {
            new RuntimeException(e);
        }

    }

    /**
     * ITestHelperオブジェクトを取得します。
     */
    public ITestHelper getVfHelper(){
        return helper;
    }

    /**
     * ITestHelperオブジェクトを設定します。
     */
    public void setVfHelper(ITestHelper helper){
        // Only the field used by the dialog helpers changes here; the helper handed to JFCTestCase
        // in the constructor is kept.
        this.helper = helper;
    }

    /**
     * IComponentFinderオブジェクトを渡します。
     */
    public IComponentFinder getVfFinder(){
        return finder;
    }

    /**
     * IComponentFinderオブジェクトを設定します。
     */
    public void setVfFinder(IComponentFinder finder){
        this.finder = finder;
    }

    /**
     * IVfUnitTestActionオブジェクトをセットアップアクション配列に加えます。
     *
     * @param action セットアップアクションに追加するアクションです。
     */
    public void addSetUpAction(IVfUnitTestAction action) {
        // The parent is set before the action is listed, so the action can reach this test by the
        // time setUp runs it.
        action.setParentTest(this);
        befores.add(action);
    }

    /**
     * IVfUnitTestActionオブジェクトを、ティアダウンアクション配列に加えま
     * す。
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
        // The list itself is returned, so anything a caller adds or removes changes what setUp
        // runs.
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
     *
     * @throws Exception 例外
     */
    protected void setUp() throws Exception {
        // The JFCUnit setup runs before any action, so actions start with the base test state
        // ready.
        super.setUp();
        for(Iterator<IVfUnitTestAction> ix = befores.iterator(); ix.hasNext();) {
            IVfUnitTestAction action = ix.next();
            try{
                action.runBare();
            } catch (Throwable e) {
                // Throwables, including assertion failures, are only printed, so a broken setup
                // action never fails or skips the test.
                e.printStackTrace();
            }
        }
    }

    /**
     * 対応するaftersを走らせます。
     *
     * @throws Exception 例外
     */
    protected void tearDown() throws Exception {
        // This is the reverse of setUp's nesting: the base teardown finishes before the after
        // actions run, in insertion order.
        super.tearDown();

        for(Iterator<IVfUnitTestAction> ix = afters.iterator(); ix.hasNext();) {
            IVfUnitTestAction action = ix.next();
            try{
                action.runBare();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * xmlNodeを記憶します。
     *
     * @param xmlNode テストドキュメント。
     */
    public void instanceChildTest(Node xmlNode) {
        // The node is only stored here; subclasses override this to also build child steps from
        // it.
        this.xmlNode = xmlNode;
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
     * XMLドキュメントを返します。
     *
     * @return XMLノード
     */
    public Node getXmlNode() {
        return xmlNode;
    }

    /**
     * frameNameを設定します。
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
        return frameName;
    }

    /**
     * ダイアログ内の指定番目のボタンをクリックして閉じます。
     */
    public void closeDialog(
        JFCTestCase  jfctc,
        JDialog      dialog,
        int          buttonIndex) throws Exception {

        // buttonIndex goes to the finder unchanged to pick which JButton in the dialog to use.
        JButton buttom = (JButton)this.getVfFinder().findComponent(
                JButton.class, dialog, buttonIndex);

        // If no matching button is found, nothing is clicked and the dialog stays open.
        if (buttom!=null) helper.enterClickAndLeave( jfctc, buttom , 1);
    }

    /**
     * JOptionPaneを使用して作られたダイアログボックスをチェックします。<br>
     * 下記項目をチェックします。
     * <ul>
     *   <li>ラベルのメッセージ
     *   <li>ボタン名
     * <ul>
     *
     * <p>
     * ラベルのメッセージについて<br>
     * パラメータ expectedLabel が null の場合はラベルのメッセージは
     * チェックしません。メッセージをチェックしたい場合は、文字列を渡して
     * 下さい。
     * <p>
     * ボタン名について<br>
     * パラメータ expectedButtonTexts が null の場合はボタン名はチェッ
     * クしません。チェックしたい場合は、文字列配列を渡して下さい。
     *
     * @param jfctc               テストケース
     * @param dialog              ダイアログオブジェクト
     * @param expectedDialogTitle ダイアログのタイトル
     * @param expectedButtonTexts ボタン名
     * @param expectedLabel       ラベルのメッセージ
     * @throws Exception          例外
     */
    public void checkOptionPaneDialog(
    	JFCTestCase  jfctc,
        JDialog      dialog,
    	String       expectedDialogTitle,
        String[]     expectedButtonTexts,
        String       expectedLabel) throws Exception {

        // Pending AWT events are handled first, so the dialog's components are fully built before
        // they are read.
        jfctc.flushAWT();

        Component[] jfc0 = dialog.getRootPane().getComponents();
        // This expects the JOptionPane to be the first child of the first panel inside the root
        // pane's second component; any other layout throws a ClassCastException or an index error
        // here.
        JOptionPane jop = (JOptionPane)((JPanel)((Container)jfc0[1]).getComponents()[0]).getComponents()[0];

        int buttonCount = 0;
        if (expectedLabel!=null) {
            // Only the first JLabel the finder returns for the dialog is compared.
            JLabel labelTarget = (JLabel)getVfFinder().findComponent(JLabel.class, dialog, 0);
            assertEquals("ラベルのメッセージが違います", expectedLabel, labelTarget.getText());
        }
        //ボタンをチェック
        if (expectedButtonTexts != null) {
            // The option pane's second child is taken as the button row; children that are not
            // JButtons are skipped and do not use up an expected caption.
            Component[] com3 = ((Container)(jop.getComponents()[1])).getComponents();
            for(int j = 0; j < com3.length; j++) {
                if (com3[j] instanceof JButton) {
                    assertEquals("ボタンのメッセージが違います", ((JButton)com3[j]).getText(), expectedButtonTexts[buttonCount]);
                    buttonCount++;
                }
            }
            // Example: with expected captions {"OK","Cancel"} and one button found, buttonCount is
            // 1 and this assertion fails on the count.
            assertEquals("ボタンの数が違います", expectedButtonTexts.length, buttonCount);
        }
    }

}
