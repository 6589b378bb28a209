package jp.ne.melrodex.wedge.run.client.event;

/**
 * 1つのタイミングで実行する実行定義の一覧のインターフェース
 */
public interface ExecutionListInterface {

	/** 実行タイミング(ExecutionConstant の値: 5 LOAD, 6 CLOSE, 7 OPEN ...) */
	public int getExecuteTiming();
}
