package jp.ne.melrodex.wedge.run.interfaces;

import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;

/**
 * エンジン（クライアント、サーバ、HTMLゲートウェイ、テストランナー）の管理クラスを表すインタフェース。<br>
 * 振り分けクラスへは setManagerObject で渡される。
 */
public interface EngineManagerInterface {

	/** このエンジンのオプションデータ */
	public OptionalDataMap getOptionalDataMap();
}
