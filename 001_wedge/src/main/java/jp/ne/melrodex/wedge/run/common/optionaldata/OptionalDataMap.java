/*
 * Map of optional data keyed by name; adding an entry whose name is already present replaces the
 * earlier one.
 */
package jp.ne.melrodex.wedge.run.common.optionaldata;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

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

	/**
	 * 受信したオプションデータをまとめて登録する
	 */
	public void put(Set datas) {
		// Entries are added one by one through put(OptionalData), so later entries with the same
		// name replace earlier ones.
		Iterator it = datas.iterator();
		while (it.hasNext()) {
			put((OptionalData) it.next());
		}
	}

	/**
	 * 指定モジュールへ送るオプションデータ（対象がそのモジュールか全モジュール）
	 */
	public Set getSendData(int targetModule) {
		Set set = new HashSet();
		Iterator it = values().iterator();
		while (it.hasNext()) {
			OptionalData data = (OptionalData) it.next();
			// An entry is chosen when its target equals the module or the MODULE_ALL value, so
			// all-module data goes to every module; the result is a new set, empty when nothing
			// matches.
			if (data.getTarget() == targetModule || data.getTarget() == OptionalData.getModuleValue("MODULE_ALL")) {
				set.add(data);
			}
		}
		return set;
	}

	/**
	 * 指定モジュールへ応答として返すオプションデータ（送るものと同じ選び方）
	 */
	public Set getReceiveData(int targetModule) {
		// Reply data is chosen by the same target rule as send data.
		return getSendData(targetModule);
	}
}
