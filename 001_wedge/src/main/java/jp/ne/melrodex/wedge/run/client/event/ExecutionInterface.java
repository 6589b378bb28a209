package jp.ne.melrodex.wedge.run.client.event;

/**
 * 画面の実行定義(1行分)のインターフェース
 */
public interface ExecutionInterface {
}
