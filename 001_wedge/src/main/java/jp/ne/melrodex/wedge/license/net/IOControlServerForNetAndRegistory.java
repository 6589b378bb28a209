/*
 * Wraps the parent's control-server request with an offline fallback kept in Java Preferences.
 * When the server answers with getZippedXML.Enable set to true, ioExecute joins the eleven
 * LICENSE_PROPERTY values into one delimited string and stores it URL-encoded through
 * OfflineWebtribeEntry. When the call ends in an IOException, checkOfflinePreferences reads that
 * record back, checks it and may rebuild the response from it. Each outcome is recorded in
 * licenseLevel, and the getters expose that level plus the time and count left behind by the
 * offline check, so they are meaningful only after ioExecute has run.
 */
package jp.ne.melrodex.wedge.license.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.prefs.Preferences;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeVersion;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.product.OfflineWebtribeEntry;

public class IOControlServerForNetAndRegistory extends IOControlServerForNet {
	/**
	 * Level codes kept in licenseLevel: 0 to 3 mean the license may be used, 10 to 14 mean it may
	 * not.
	 */
	public static int LICENSE_EFFECTIVE = 0;
	public static int LICENSE_EFFECTIVE_OFFLINE_INVALID = 1;
	public static int LICENSE_EFFECTIVE_OFFLINE = 2;
	public static int LICENSE_EFFECTIVE_LIMITED_COUNT = 3;
	public static int LICENSE_INVALIDITY = 10;
	public static int LICENSE_INVALIDITY_LIMITED_OVER = 11;
	public static int LICENSE_INVALIDITY_INFO_INVALID = 12;
	public static int LICENSE_INVALIDITY_INFO_UNMATCH = 13;
	public static int LICENSE_INVALIDITY_MALFORMED_URL_EXCEPTION = 14;
	/**
	 * オフライン認証可能時間(1週間)
	 */
	private static long OK_TIME = (1000 * 60 * 60 * 24 * 7);
	/**
	 * LicenceInfoの区切り文字
	 */
	private static String LICENSE_DELIMITER = ";";
	/**
	 * LicenceInfoのプロパティキーの情報。
	 */
	private static String[] LICENSE_PROPERTY = { "putZippedXML.Enable",
		"getZippedXML.Enable",
		"RuntimeLicenseInfo.Enable",
		"RuntimeLicenseInfo.ProductID",
		"RuntimeLicenseInfo.Version",
		"RuntimeLicenseInfo.IPAddress",
		"RuntimeLicenseInfo.Licensee",
		"RuntimeLicenseInfo.UseTerm",
		"RuntimeLicenseInforunVersion",
		"EvaluationEditionInfo.Status",
		"EvaluationEditionInfo.Message"};


	/**
	 * Stays LICENSE_INVALIDITY until ioExecute or checkOfflinePreferences sets it.
	 */
	private int licenseLevel = LICENSE_INVALIDITY;
	/**
	 * Stays -1 until the offline check parses a stored count; after a decrement it holds the count
	 * that remains.
	 */
	private int limitCount = -1;
	private long lastAccessTime;
	/**
	 * Decoded payload of the stored record, which the offline path rebuilds into a response.
	 */
	private String otherInfo;
	/** オフライン認証情報の保存で例外が発生した時用 */
	private Exception exception;

	public IOControlServerForNetAndRegistory(AbstractWedgeConf conf,
											 WedgeLogIf wli) {
		super(conf, wli);
	}

	@Override
	public Properties ioExecute(Properties reqParam) throws IOException, Throwable {
		Properties response = null;
		try{
			response = super.ioExecute(reqParam);

			// A flag that is present but not "true" (Boolean.valueOf ignores case) becomes an
			// IOException, so the catch below treats it as an unreachable server; response then
			// still holds the server's answer.
			String listened = response.getProperty("RuntimeLicenseInfo.ControlServerConnected");
			if (listened != null) {
				if (!Boolean.valueOf(listened)) {
					throw new IOException("No connect to controlserver.");
				}
			}

			if (response.getProperty("getZippedXML.Enable") != null &&
				response.getProperty("getZippedXML.Enable").equals("true")) {
				licenseLevel = LICENSE_EFFECTIVE;
				StringBuilder sb = new StringBuilder();
				// Each key's value is followed by the delimiter, so eleven keys give eleven fields
				// and a trailing ';'; a missing key is written as the text "null".
				for (int i = 0; i < LICENSE_PROPERTY.length; i++) {
					sb.append(response.getProperty(LICENSE_PROPERTY[i])).append(LICENSE_DELIMITER);
				}
				try {
					// URL-encoding turns ';' into %3B, so the payload cannot add fields to the
					// record that checkOfflinePreferences splits on ';'.
					OfflineWebtribeEntry.putPreferences(conf,
							URLEncoder.encode(sb.toString(), "UTF8"));
				} catch (UnsupportedEncodingException uee) {
					OfflineWebtribeEntry.putPreferences(conf,sb.toString());
				} catch (Exception e) {
					licenseLevel = LICENSE_EFFECTIVE_OFFLINE_INVALID;
					exception = e;
				}
			} else {
				licenseLevel = LICENSE_INVALIDITY;
			}

		}catch (IOException ioe) {
			// Only the two usable offline levels rebuild a response; otherwise response stays null
			// when the parent threw, or stays the server's own answer when the connected flag
			// failed.
			checkOfflinePreferences(conf);
			if (LICENSE_EFFECTIVE_OFFLINE == getLicenseLevel() ||
				LICENSE_EFFECTIVE_LIMITED_COUNT == getLicenseLevel()) {
				response = new Properties();
				// String.split drops the empty field after the final delimiter, and the count was
				// already checked against LICENSE_PROPERTY, so values[i] stays in range.
				String[] values = otherInfo.split(LICENSE_DELIMITER);
				for (int i = 0; i < LICENSE_PROPERTY.length; i++) {
					response.setProperty(LICENSE_PROPERTY[i], values[i]);
				}
			}
		}
		return(response);
	}

	/**
	 * Checks the stored record in a fixed order, each failure returning its own level: preferences
	 * present, key built from conf, value present, exactly five ';' fields, product ID and engine
	 * version equal to the running ones, a payload of eleven fields, then time and count. Returns
	 * the level it also stores.
	 */
	protected int checkOfflinePreferences(AbstractWedgeConf conf) {
		Preferences pref = OfflineWebtribeEntry.getPreferences();
		if (pref == null) {
			licenseLevel = LICENSE_INVALIDITY;
			return licenseLevel;
		}
		String key = null;
		String value = null;

		try {
			key = OfflineWebtribeEntry.getRegistoryKey(conf);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			licenseLevel = LICENSE_INVALIDITY_MALFORMED_URL_EXCEPTION;
			return licenseLevel;
		}

		value = pref.get(key, null);
		if (value == null) {
			licenseLevel = LICENSE_INVALIDITY;
			return licenseLevel;
		}

		// The fields are read as product ID, engine version, last access time in milliseconds,
		// remaining count and URL-encoded payload.
		String[] values = value.split(";");
		if (values.length != 5) {
			licenseLevel = LICENSE_INVALIDITY;
			return licenseLevel;
		}

		if (!WebtribeLicenseInfo.getProductID().equals(values[0])) {
			licenseLevel = LICENSE_INVALIDITY_INFO_UNMATCH;
			return licenseLevel;
		}
		if (!WedgeVersion.getEngineVersion().equals(values[1])) {
			licenseLevel = LICENSE_INVALIDITY_INFO_UNMATCH;
			return licenseLevel;
		}

		try {
			// If decoding fails, the raw field is used and must still pass the field-count check
			// below.
			otherInfo = URLDecoder.decode(values[4],"UTF8");
		} catch (Exception e) {
			otherInfo = values[4];
		}
		if (otherInfo.split(LICENSE_DELIMITER).length != LICENSE_PROPERTY.length) {
			licenseLevel = LICENSE_INVALIDITY_INFO_INVALID;
			return licenseLevel;
		}

		// Reset first, so a failed parse leaves -1 rather than a value from an earlier call.
		lastAccessTime = -1;
		try {
			lastAccessTime = Long.parseLong(values[2]);
		} catch (NumberFormatException e) {
			licenseLevel = LICENSE_INVALIDITY_INFO_INVALID;
			return licenseLevel;
		}

		// OK_TIME is 604,800,000 ms, seven days; inside that window the count is neither read nor
		// used.
		if (lastAccessTime + OK_TIME > System.currentTimeMillis()) {
			licenseLevel = LICENSE_EFFECTIVE_OFFLINE;
			return licenseLevel;
		}

		limitCount = -1;
		try {
			limitCount = Integer.parseInt(values[3]);
		} catch (NumberFormatException e) {
			licenseLevel = LICENSE_INVALIDITY_INFO_INVALID;
			return licenseLevel;
		}

		// A stored 0 or less refuses the license; a positive count allows one more use.
		if (limitCount <= 0) {
			licenseLevel = LICENSE_INVALIDITY_LIMITED_OVER;
			return licenseLevel;
		}

		// Example: a stored count of 3 is rewritten as 2 and getLimitCount reports 2;
		// lastAccessTime is written back unchanged, so the seven-day window does not restart.
		limitCount--;
		OfflineWebtribeEntry.writeRegistoryValue(pref,key,
				limitCount,
				lastAccessTime,
				values[4]);
		licenseLevel = LICENSE_EFFECTIVE_LIMITED_COUNT;
		return licenseLevel;
	}

	/**
	 * ライセンスレベルを返す
	 *
	 * @return ライセンスレベル
	 * @see #LICENSE_EFFECTIVE
	 * @see #LICENSE_EFFECTIVE_OFFLINE
	 * @see #LICENSE_EFFECTIVE_OFFLINE_INVALID
	 * @see #LICENSE_EFFECTIVE_LIMITED_COUNT
	 * @see #LICENSE_INVALIDITY
	 * @see #LICENSE_INVALIDITY_LIMITED_OVER
	 * @see #LICENSE_INVALIDITY_INFO_INVALID
	 * @see #LICENSE_INVALIDITY_INFO_UNMATCH
	 * @see #LICENSE_INVALIDITY_MALFORMED_URL_EXCEPTION
	 */
	public int getLicenseLevel() {
		return licenseLevel;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	/**
	 * Last access plus seven days; if lastAccessTime is still -1 or 0, this is just OK_TIME past
	 * that value.
	 */
	public long getAccessLimitTime() {
		return lastAccessTime + OK_TIME;
	}

	public Exception getException() {
		return exception;
	}
}
