package jp.ne.melrodex.wedge.run.client.event;

/**
 * 実行定義の一覧を実行する時に、次の行を実行するかを判定するクラスのインターフェース
 */
public interface NextExecuteJudger {
}
