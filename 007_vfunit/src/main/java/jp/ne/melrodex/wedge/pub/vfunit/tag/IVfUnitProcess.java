/*
 * Defines the contract for every VfUnit XML tag handler, together with the attribute names and
 * status strings those handlers share. TagFactory creates an implementation by reflection and then
 * calls setXmlNode and setParentTest before handing it out. processElement(Window) later runs the
 * tag's action or check against a window. The outcome is kept in paired getters and setters: the
 * Throwable raised, the elapsed time in milliseconds and a status string. The String constants are
 * the XML attribute names that handlers read, such as comp for the component to find and expected
 * for the value a check compares against.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag;

import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportTestCase;
import jp.ne.melrodex.wedge.pub.vfunit.test.testcase.VfUnitXmlTest;

import org.w3c.dom.Node;

public interface IVfUnitProcess extends IReportTestCase  {

	/** 処理に成功した場合のステータス。プロセスが正常終了したことを示す。 */
	public final static String STATUS_SUCCESS = "success";
	/** 処理中にエラーが発生した場合のステータス。 */
	public final static String STATUS_ERROR = "error";
	/** 処理に失敗した場合のステータス(アサートの失敗によるプロセスの失敗など) */
	public final static String STATUS_FAILURE = "failure";
	/** プロセスが未実行であることを示す。 */
	public final static String STATUS_NO_EXEC = "no_exec";

	/** IVfUnitProcessがコンポーネントを処理するとき、それを見つけるためのJavaコンポーネント名のattribute名*/
	public static final String COMP = "comp";

	/** コンポーネントクラス名を記述する属性名 */
	public static final String CLASS = "class";

	/** テスト条件やテスト結果（実行メソッド引数や期待値として利用）を文字列で保持する属性名 */
	public static final String VALUE = "value";

	/** キーコードを保持 */
	public static final String KEY_CODE = "keycode";
	/** 修飾キーを保持 */
	public static final String MODIFIERS = "modifiers";
	public static final String KEY_NAME = "keyname";

	public static final String ROW = "row";
	public static final String COLUMN = "column";
	/** MouseClickした回数を保持 */
	public static final String CLICK_COUNT = "clickcount";
	/** Selectの際のインデックス値を保持 */
	public static final String INDEX = "index";
	public static final String NAME = "name";
	/**
	 * The check tags' getProcessString methods put this attribute's value, when it is set, in
	 * front of their description as the screen name.
	 */
	public static final String WINDOW = "window";

	/** 期待値の保持 */
	public static final String EXPECTED = "expected";

	public static final String FROM = "from";

	public static final String TO = "to";
	public static final String TITLE = "title";
	public static final String LABEL = "label";
	/** MouseボタンのIndexを保持 */ 
	public static final String BUTTON_INDEX = "buttonindex";

	public static final String TIME = "time";
	/**
	 * VfUnitXMLとして設定された要素の値をセットする。
	 * @param node XMLの構文解析された要素
	 */
	 public void setXmlNode(Node node);
	 /**
	 * このプロセスの親となるテストを設定する。
	 * @param vfUnitTestCase 親となるVfUnitXmlTest
	 */
	 public void setParentTest(VfUnitXmlTest vfUnitTestCase);
	 /**
	 * テストの親であるVfUnitXmlTestを取得する。
	 * @return 親となるVfUnitXmlTest
	 */
	 public VfUnitXmlTest getParentTest();
	 /**
	 * このデータに設定されたVfUnitXMLを処理する。
	 * @param w 操作対象となるWindow
	 * @throws Exception 処理中に例外が発生した場合
	 */
	 public void processElement(Window w) throws Exception;
	 /**
	 * processElement()実施時に発生した例外やjava.lang.Errorを取得する。
	 * @return thrown Throwable
	 */
	 public Throwable getThrown();
	 /**
	  * Pairs with getThrown, so whatever is stored here is what getThrown later returns.
	  */
	 public void setThrown(Throwable t);
	 /**
	 * 当該の処理時間を返す。
	 * @return time 処理にかかった時間(ミリ秒)
	 */
	 public long getTime();
	 /**
	  * Pairs with getTime, whose value is documented in milliseconds.
	  */
	 public void setTime(long t);

	// Status
	 
	public String getStatus();
	/**
	 * The STATUS_ constants above define four values for this field: success, error, failure and
	 * no_exec.
	 */
	public void setStatus(String status);

}
