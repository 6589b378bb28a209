package jp.ne.melrodex.wedge.run.interfaces;

/**
 * エンジン（クライアント、サーバ、HTMLゲートウェイ、テストランナー）の管理クラスを表すインタフェース。<br>
 * 振り分けクラスへは setManagerObject で渡される。
 */
public interface EngineManagerInterface {
}
