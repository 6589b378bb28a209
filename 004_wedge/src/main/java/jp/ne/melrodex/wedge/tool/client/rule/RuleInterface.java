package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * ルール処理定義用インターフェイス<br>
 *
 */
public interface RuleInterface {

	/**
	 * ProgramManager を受け取り初期化する。
	 * @param pm
	 */
	public void initialize(ProgramManager pm);
	/**
	 * 定義用フレームワークオブジェクトおよび各々のユーザ定義用ルールクラスの終了処理を実施する。
	 */
	public void terminate();
	/**
	 * xml 定義要素をセットする
	 * @param definition
	 */
	public void setDefinition(Element definition);
	/**
	 * ルール名をセットする
	 * @param name
	 */
	public void setName(String name);
	/**
	 * 動作に対する処理ステータス状態を保持する Action オブジェクトをセットする<br>
	 *
	 * @param action
	 */
	public void setAction(Action action);
	/**
	 * 処理の対象となる action のリストをセットする
	 * 
	 * @param actionList
	 */
	public void setActionList(Vector actionList);
	/**
	 * テーブル等から取得したデータを処理する場合を想定する<br>
	 * 例えば、テーブルの１レコード分を処理対象とする場合に、引数要素に渡すデータは<br>
	 * String[length] として定義する<br>
	 * このクラスでは対応しない処理の場合は何もしない
	 * 
	 * @param value
	 */
	public void setObject(Object[] value);
	/**
	 * 実行前実施
	 */
	public void executeBefore();
	/**
	 * 実行<br>
	 * 処理結果は getObject() で取得する。
	 * 
	 * @throws Exception
	 */
	public void execute() throws Exception;
	/**
	 * 実行後実施
	 */
	public void executeAfter();
	/**
	 * 処理結果のデータを返す<br>
	 * このクラスでは対応しない処理の場合は null を戻す<br>
	 * 
	 * @return Object[]
	 */
	public Object[] getObject();
}
