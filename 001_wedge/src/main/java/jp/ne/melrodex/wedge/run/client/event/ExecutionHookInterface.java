package jp.ne.melrodex.wedge.run.client.event;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

/**
 * 実行定義の一覧の実行に割り込むフック(設定 setting/event/hook/execute@class)のインターフェース
 */
public interface ExecutionHookInterface extends java.util.EventListener {

	/** 一覧の実行開始 */
	public void startUp(ExecutionListInterface list, JComponent comp, ClientManagerInterface clientManager);

	/** 1行の実行前 */
	public void executeBefore(ExecutionInterface execution, int step, int phase);

	/** 1行の実行後 */
	public void executeAfter(ExecutionInterface execution, int step, int phase);

	/** 一覧の実行終了 */
	public void tearDown(ExecutionListInterface list, int step, ClientManagerInterface clientManager);
}
