/*
 * Stores an offline license entry in the Java Preferences user node for this class's package,
 * under a key built from the control server's host and port. putPreferences builds the key and
 * writes one semicolon-joined value: product ID, engine version, the current time, a starting
 * count of 5 and the activation key. If the server URL is malformed, the error is printed and
 * nothing is written. putPreferences and getPreferences use the same node, so entries written by
 * one are read through the other.
 */
package jp.ne.melrodex.wedge.license.product;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.prefs.Preferences;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeVersion;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

public class OfflineWebtribeEntry {

	/**
	 * Count that putPreferences writes as the starting value of every new entry.
	 */
	private static final int DEFAULT_ENABLE_COUNT = 5;

	public static final String DELIMITER = ";";
	
	/**
	 * Cached class that selects the Preferences node. It is filled through loadClass the first
	 * time putPreferences or getPreferences runs.
	 */
	static Class offlineWebtribeEntryClass;

	public static final void putPreferences(
			AbstractWedgeConf conf,
			String activationKey) {

		Preferences pref = Preferences.userNodeForPackage((offlineWebtribeEntryClass == null)?(offlineWebtribeEntryClass = loadClass("jp.ne.melrodex.wedge.license.product.OfflineWebtribeEntry")):offlineWebtribeEntryClass);

		try {
			writeRegistoryValue(pref, getRegistoryKey(conf), DEFAULT_ENABLE_COUNT, System.currentTimeMillis(), activationKey);
		} catch (MalformedURLException mfue) {
			System.out.println("ControllServerのURLが正しく設定されていません。URL=" + conf.getControlServerUrl());
			mfue.printStackTrace();
		}
	}

	public static final Preferences getPreferences() {
		return Preferences.userNodeForPackage((offlineWebtribeEntryClass == null)?(offlineWebtribeEntryClass = loadClass("jp.ne.melrodex.wedge.license.product.OfflineWebtribeEntry")):offlineWebtribeEntryClass);
	}

	/**
	 * Value layout is productID;engineVersion;currentOn;count;activationKey, for example
	 * "P;V;T;5;KEY". pref.put replaces any value already stored under registKey.
	 */
	public static void writeRegistoryValue(Preferences pref, String registKey, int count, long currentOn, String activationKey) {
		StringBuilder value = new StringBuilder();
		value.append(WebtribeLicenseInfo.getProductID()).append(DELIMITER);
		value.append(WedgeVersion.getEngineVersion()).append(DELIMITER);
		value.append(currentOn).append(DELIMITER);
		value.append(count).append(DELIMITER);
		value.append(activationKey);
		pref.put(registKey, value.toString());
	}

	// ControlServerのURLから「ホスト:ポート」形式のキーを作成する。
	public static String getRegistoryKey(AbstractWedgeConf conf) throws MalformedURLException {
		URL controlServerUrl = new URL(conf.getControlServerUrl());
		return new StringBuffer().append(controlServerUrl.getHost()).append(":").append(controlServerUrl.getPort()).toString();
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
	 * as its cause, so callers need no try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}
}
