/*
 * Holds the option data for one DB server request. The map is created with the manager, and each
 * call returns that same instance.
 */
package jp.ne.melrodex.wedge.run.db.control;

import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;

/**
 * RunDBServer の１要求の管理クラス（オプションデータ）
 */
public class RunDBServerManager implements EngineManagerInterface {

	private OptionalDataMap optionalDataMap = new OptionalDataMap();

	public OptionalDataMap getOptionalDataMap() {
		return optionalDataMap;
	}
}
