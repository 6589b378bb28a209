/*
 * Base class for client rules. initialize and the final setters provide the shared state: the
 * ProgramManager, registration name, action, action list and definition element. Subclasses
 * implement setObject for inputs, execute for the work and getObject for results. executeBefore
 * and executeAfter are empty hooks that this class never calls. terminate nulls every field and
 * finalize calls it, so terminate can run several times on one object. The log helpers prefix
 * messages with the runtime class name captured in initialize.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/*******************************************************************************
 * <p>
 * このクラスは、特定の処理において実行されるクライアント定義ルールを表します。
 * ルールを定義する場合、このクラスは直接実装せず
 * サブクラスを継承して定義を行ってください。
 *
 *******************************************************************************
 */
public abstract class AbstractClientRule implements RuleInterface {
	/**
	 * Set only by initialize; subclasses use it to reach shared data through pm.data.
	 */
	protected ProgramManager pm  =  null;
	/**
	 * Captured in initialize and used as the name prefix by log(function, message) and by both
	 * exceptionLog forms. Those calls throw NullPointerException before initialize or after
	 * terminate.
	 */
	protected Class myClass      =  null;
	/**
	 * Receives status and message when a rule reports an error, as in AbstractCheckHD.checkError,
	 * so it must be set before such a rule fails a check.
	 */
	protected Action action      =  null;
	protected Vector actionList  =  null;
	protected Element definition =  null;
	/**
	 * Registration name set through setName; nothing in this class reads it.
	 */
	protected String  name       =  null;

	/***************************************************************************
	 * 定義されたクライアントルールを初期化します。
	 * <p>
	 * @param pm ProgramManager
	 **************************************************************************/
	public void initialize(ProgramManager pm) {
		this.pm      =  pm;
		// getClass returns the subclass that was actually instantiated, so log output names the
		// concrete rule.
		this.myClass =  this.getClass();
	}

	/***************************************************************************
	 * ルールの登録名をセットします。
	 * <p>
	 * @param name 登録名
	 **************************************************************************/
	public final void setName(String name) {
		this.name =  name;
	}

	/***************************************************************************
	 * アクションをセットします。
	 * <p>
	 * @param action Action
	 **************************************************************************/
	public final void setAction(Action action) {
		this.action =  action;
	}

	/**
	 * Stores the list as passed; nothing in this class reads it.
	 */
	public final void setActionList(Vector actionList) {
		this.actionList =  actionList;
	}

	/***************************************************************************
	 * データ定義要素をセットします。
	 * <p>
	 * @param definition データ定義要素
	 **************************************************************************/
	public final void setDefinition(Element definition) {
		this.definition =  definition;
	}

	/**
	 * Empty by default; when it runs is decided by the caller.
	 */
	public void executeBefore() {} ;

	public void executeAfter() {} ;


	/***************************************************************************
	 * 定義されたクライアントルールの終了処理を行います。
	 **************************************************************************/
	public void terminate() {
		// Subclass overrides clear their own fields and then call this method.
		this.pm          =  null;
		this.myClass     =  null;
		this.action      =  null;
		this.actionList  =  null;
		this.definition  =  null;
		this.name        =  null;
	}


	/***************************************************************************
	 * ガベージコレクションの呼び出し時に実行されます。
	 * @throws Throwable
	 **************************************************************************/
	public void finalize() throws Throwable {
		// terminate runs first, and the Object finalizer runs even if terminate throws. Subclass
		// finalize methods follow the same pattern, so the chain calls terminate more than once;
		// this is harmless while terminate only nulls fields.
		try { terminate(); } finally { super.finalize(); }
	}


	/***************************************************************************
	 * 指定されたメッセージをログに表示します。
	 * <p>
	 * @param function ログを出力するメソッド名
	 * @param message  表示するログ情報
	 **************************************************************************/
	protected void log(String function, String message) {
		// Builds "ClassName.function - message". For example, a rule
		// jp.ne.melrodex.wedge.tool.client.rule.SampleRule logging "done" from execute produces
		// "jp.ne.melrodex.wedge.tool.client.rule.SampleRule.execute - done".
		StringBuffer buff  =  new StringBuffer();
		buff.append(myClass.getName());
		buff.append(".").append(function);
		buff.append(" - ").append(message);
		Debug.printRuleInfo(buff.toString());
	}

	/***************************************************************************
	 * 指定されたメッセージをログに表示します。
	 * <p>
	 * @param message  表示するログ情報
	 **************************************************************************/
	protected void log(String message) {
		// Writes the message without the class prefix, so unlike the other form it does not need
		// myClass.
		Debug.printRuleInfo(message);
	}

	/***************************************************************************
	 * 指定された例外をログに表示します。
	 * <p>
	 * @param ex       ログを出力する例外
	 * @param function 処理中のメソッド名
	 * @param message  表示するログ情報
	 **************************************************************************/
	protected void exceptionLog(Exception ex, String function, String message) {
		Debug.printErr(ex, myClass.getName(), function, message, 1);
	}

	/***************************************************************************
	 * 指定された例外をログに表示します。
	 * <p>
	 * @param ex       ログを出力する例外
	 * @param message  表示するログ情報
	 **************************************************************************/
	protected void exceptionLog(Exception ex, String message) {
		// Same as the three-argument form, with the method name fixed to execute.
		Debug.printErr(ex, myClass.getName(), "execute", message, 1);
	}


	/***************************************************************************
	 * このクラスのインスタンスからオブジェクトを取得します。
	 * <p>
	 * @return オブジェクト
	 **************************************************************************/
	public abstract Object[] getObject();


	/***************************************************************************
	 * 定義されたクライアントルールを実行します。
	 **************************************************************************/
	public abstract void execute() throws Exception;


	/***************************************************************************
	 * このクラスのインスタンスにオブジェクトを設定します。
	 * <p>
	 * @param inputs パラメータ
	 **************************************************************************/
	public abstract void setObject(Object[] inputs);

}
