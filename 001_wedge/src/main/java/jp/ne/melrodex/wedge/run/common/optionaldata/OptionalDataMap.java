package jp.ne.melrodex.wedge.run.common.optionaldata;

import java.util.HashMap;

/**
 * オプションデータの一覧（オプションデータ名 → OptionalData）
 */
public class OptionalDataMap extends HashMap {

	private static final long serialVersionUID = 1L;

	/**
	 * オプションデータをその名前で登録する
	 */
	public void put(OptionalData data) {
		put(data.getName(), data);
	}
}
