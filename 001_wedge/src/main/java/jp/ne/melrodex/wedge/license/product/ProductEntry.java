/*
 * Stores and reads a per-user flag recording that the license was confirmed, in the Preferences
 * node for this package. The key combines product ID and engine version, so each product and
 * engine version pair is confirmed separately.
 */
package jp.ne.melrodex.wedge.license.product;

import java.util.prefs.Preferences;

import jp.ne.melrodex.wedge.common.library.WedgeVersion;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * 使用許諾の確認済み情報をプリファレンスに保存・取得します。
 * 製品ID・エンジンバージョンごとに保存します。
 */
public class ProductEntry {

	public static final String DELIMITER = ";";

	public static final void putPreferences(boolean isConfirm) {
		Preferences.userNodeForPackage(ProductEntry.class).putBoolean(getRegistoryKey(), isConfirm);
	}

	public static final boolean getPreferences() {
		// Returns false when no flag has been stored yet under the current key.
		return Preferences.userNodeForPackage(ProductEntry.class).getBoolean(getRegistoryKey(), false);
	}

	// 製品IDとエンジンバージョンからキーを作成する。
	static String getRegistoryKey() {
		// For product ID P and engine version V the key is "P;V".
		return new StringBuffer().append(WebtribeLicenseInfo.getProductID()).append(DELIMITER)
				.append(WedgeVersion.getEngineVersion()).toString();
	}
}
