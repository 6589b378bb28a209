package jp.ne.melrodex.wedge.run.interfaces;

import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.library.UserConstant;

/**
 * エンジンからルールを呼び出すためのインタフェース。<br>
 * BusinessRuleInterfaceに、新しいエンジンが渡す制御情報の登録を加えたもの。
 */
public interface RuleEngineInterface extends BusinessRuleInterface {

	/**
	 * ユーザー定数を登録する
	 */
	public void setUserConstant(UserConstant userConstant);

	/**
	 * コントロールレコードを登録する
	 */
	public void setControlRecord(ControlRecord controlRecord);

	/**
	 * サーバー制御データを登録する
	 */
	public void setServerControlData(Object serverControlData);

	/**
	 * HTMLゲートウェイのマネージャーを登録する
	 */
	public void setHtmlManager(Object manager);

	/**
	 * エンジンからの任意のプロパティを登録する
	 */
	public void setPropertyFromEngine(String name, Object value);
}
