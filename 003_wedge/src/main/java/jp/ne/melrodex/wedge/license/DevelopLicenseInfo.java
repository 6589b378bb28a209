/*
 * Exposes development-license settings as static accessors over the inherited proLicense
 * properties, each under a key prefixed "DevelopLicenseInfo.". setProperties is the shown writer
 * of those keys: it copies values from a license property set into them and stores the port in the
 * inherited serverPort. isMaintenanceEditionInfo takes its answer from the parent's develop and
 * runtime checks, not from these keys. Failures there are logged through the inherited wedgeLog.
 */
package jp.ne.melrodex.wedge.license;

import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class DevelopLicenseInfo extends WebtribeLicenseInfo {

	/**
	 * The key must be present, because a missing entry gives null and the equals call then throws
	 * NullPointerException. Only the exact text "true" yields true.
	 */
	public static boolean getStatus() {
		if (proLicense.getProperty("DevelopLicenseInfo.Status").equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same rule as getStatus: the key must exist, and only "true" yields true.
	 */
	public static boolean isEnable() {
		if (proLicense.getProperty("DevelopLicenseInfo.Enable").equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	public static String getMessage() {
		return proLicense.getProperty("DevelopLicenseInfo.Message");
	}

	public static String getLicenseProductID() {
		return proLicense.getProperty("DevelopLicenseInfo.ProductID");
	}

	public static String getLicenseVersion() {
		return proLicense.getProperty("DevelopLicenseInfo.Version");
	}

	public static String getProprietor() {
		return proLicense.getProperty("DevelopLicenseInfo.Licensee");
	}

	public static String getLicenseIP() {
		return proLicense.getProperty("DevelopLicenseInfo.IPAddress");
	}

	public static String getMaxUser() {
		return proLicense.getProperty("DevelopLicenseInfo.Maxusers");
	}

	public static String getLicenseArticles() {
		return licenseArticles;
	}

	public static String getToolVersion() {
		return (proLicense.getProperty("DevelopLicenseInfotoolVersion"));
	}

	public static String getRunVersion() {
		return (proLicense.getProperty("DevelopLicenseInforunVersion"));
	}

	public static String getRepositoryVersion() {
		return (proLicense.getProperty("DevelopLicenseInforepositoryVersion"));
	}

	/*
	 * 開発版でなく実行版の場合にメインテナンス版とみなす
	 */
	public static boolean isMaintenanceEditionInfo() {
		boolean isMainte = false;
		try {
			try {
				// Maintenance means a runtime license without the develop flag. Any error from
				// either check is logged and the method returns false.
				if (!WebtribeLicenseInfo.isDevelop() && WebtribeLicenseInfo.isRuntime()) {
					isMainte = true;
				}
			} catch (Throwable t) {
				wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0010"), t);
			}
		} catch (Throwable t) {
			// ログ出力の失敗は無視する
		}
		return isMainte;
	}

	public static String getUseTerm() {
		return proLicense.getProperty("DevelopLicenseInfo.UseTerm");
	}

	/**
	 * Licensee, IP and TooClientMaxLoginUsers must be present, because Properties rejects null
	 * values with NullPointerException. UseTerm is copied only when present.
	 */
	public static void setProperties(Properties prop) {
		// 有効期限（UseTerm）
		if (prop.getProperty("UseTerm") != null) {
			proLicense.setProperty("DevelopLicenseInfo.UseTerm", prop.getProperty("UseTerm"));
		}
		if (prop.getProperty("Version") != null) {
			// ProductID is written only together with Version, and Product must then be present as
			// well.
			proLicense.setProperty("DevelopLicenseInfo.ProductID", prop.getProperty("Product"));
			proLicense.setProperty("DevelopLicenseInfo.Version", prop
					.getProperty("Version"));
		}

		proLicense.setProperty("DevelopLicenseInfo.Licensee", prop.getProperty("Licensee"));
		proLicense.setProperty("DevelopLicenseInfo.IPAddress", prop.getProperty("IP"));
		proLicense.setProperty("DevelopLicenseInfo.Maxusers", prop
				.getProperty("TooClientMaxLoginUsers"));
		try {
			// A missing or non-numeric Port leaves serverPort at its previous value.
			serverPort = Integer.parseInt(prop.getProperty("Port"));
		} catch (Throwable t) {
			// ポート番号が取得できない場合は無視する
		}
	}

}
