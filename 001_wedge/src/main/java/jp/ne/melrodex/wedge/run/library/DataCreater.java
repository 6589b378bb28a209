package jp.ne.melrodex.wedge.run.library;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 項目データ（DataInterface）の生成クラス。<br>
 * クライアント用・サーバ用とも、アプリケーションサーバが読み書きする XM_Data を生成する。
 */
public class DataCreater {

	/**
	 * Both getters return this one instance, so client and server items are created the same way.
	 */
	private static final DataCreater itemCreater = new DataCreater();

	/**
	 * クライアント側の項目の生成クラス
	 */
	public static DataCreater getClientItemCreater() {
		return itemCreater;
	}

	/**
	 * サーバ側の項目の生成クラス
	 */
	public static DataCreater getServerItemCreater() {
		return itemCreater;
	}

	/**
	 * 項目を生成する
	 * @param physicalName 物理名
	 * @param logicalName 論理名
	 * @param itemType アイテムタイプ（11以上は一覧）
	 */
	public DataInterface creatItem(String physicalName, String logicalName, int itemType) {
		// A new XM_Data on every call. Nothing is cached or shared.
		XM_Data data = new XM_Data(physicalName, logicalName);
		data.setXM_ItemType(itemType);
		return data;
	}
}
