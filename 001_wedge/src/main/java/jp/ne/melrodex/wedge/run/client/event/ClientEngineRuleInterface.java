package jp.ne.melrodex.wedge.run.client.event;

/**
 * 画面の業務ルール(クライアントルールの定義)のインターフェース
 */
public interface ClientEngineRuleInterface {
}
