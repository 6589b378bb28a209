/*
 * Chooses how a run client obtains its license and turns the result into log messages. initialize
 * picks a resource-based reader, the Preferences-backed offline reader or the parent's default
 * setup. writeLicenseMessage and the getters then query whichever object sits in reqIo. They read
 * level, count and dates only when it is an IOControlServerForNetAndRegistory, and fall back to
 * fixed values otherwise.
 */
package jp.ne.melrodex.wedge.license.net.runclient;

import java.security.AccessControlException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.WedgeVersion;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.IOControlServerForNetAndRegistory;
import jp.ne.melrodex.wedge.license.net.IOControlServerForResource;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

public class RequestLicenseForRunClient extends RequestLicense {

	public RequestLicenseForRunClient(AbstractWedgeConf conf, WedgeLogIf wedgeLog)
			throws Throwable {
		super(conf, wedgeLog);
	}

	@Override
	protected String getCommandLisence() {
		return("RuntimeLicenseInfo");
	}

	@Override
	public boolean initialize() throws Throwable {
		boolean result = false;
		// The first two branches only set reqIo and leave result false; only the last branch
		// returns what the parent's initialize reports.
		try {
			if (WebtribeLicenseInfo.isVisualFrame()) {
				showInformation();
				// Checked first, so isVisualFrame wins over the offline-attestation settings.
				reqIo = new IOControlServerForResource(conf, wedgeLog);
			} else if (WebtribeLicenseInfo.isWebtribe()	&& WedgeVersion.isProduct() &&
					RunClientConf.getInstance().isOfflineAttestation()) {
				// The offline reader is used only when all three conditions hold.
				showInformation();

				reqIo = new IOControlServerForNetAndRegistory(conf, wedgeLog);
			} else {
				result = super.initialize();
			}
			return result;
		} catch (Throwable t) {
			throw t;
		}
	}

	@Override
	public boolean isZippedXML() {
		return WebtribeLicenseInfo.isGetZippedXML();
	}

	@Override
	public void writeLicenseMessage(WedgeLogIf wedgeLog) {
		// Per-level messages are written only for the offline reader; the ON/OFF line at the end
		// is written for every reader.
		if (reqIo instanceof IOControlServerForNetAndRegistory) {
			IOControlServerForNetAndRegistory io =
				(IOControlServerForNetAndRegistory) reqIo;
			int level = io.getLicenseLevel();
			StringBuilder sb = new StringBuilder();
			if (level == IOControlServerForNetAndRegistory.LICENSE_EFFECTIVE) {
				wedgeLog.informationLog(
					WedgeMessage.getLicenseMessage("CSI0058")
				);
			} else if (level == IOControlServerForNetAndRegistory.LICENSE_EFFECTIVE_OFFLINE_INVALID) {
				// An AccessControlException is logged as a plain warning, while any other save
				// failure is logged with the exception attached.
				if (io.getException() != null &&
					io.getException() instanceof AccessControlException) {
					sb.append(WedgeMessage.getLicenseMessage("CSE0056",getAccessDateInfo(io)));
					wedgeLog.warningLog(sb.toString());
				} else {
					sb.append(WedgeMessage.getLicenseMessage("CSE0057",getAccessDateInfo(io)));
					wedgeLog.warningLog(sb.toString(),io.getException());
				}
			} else if (level == IOControlServerForNetAndRegistory.LICENSE_EFFECTIVE_OFFLINE) {
				sb.append(WedgeMessage.getLicenseMessage("CSW0004",getAccessDateInfo(io)));
				wedgeLog.informationLog(sb.toString());
			} else if (level == IOControlServerForNetAndRegistory.LICENSE_EFFECTIVE_LIMITED_COUNT) {
				// CSW0005 takes three arguments: the count left after this use, then the last
				// access and limit dates. Example: a stored count of 3 is reported as 2.
				String[] values = new String[3];
				String[] accessDates = getAccessDateInfo(io);
				values[0] = String.valueOf(io.getLimitCount());
				values[1] = accessDates[0];
				values[2] = accessDates[1];
				sb.append(WedgeMessage.getLicenseMessage("CSW0005",values));
				wedgeLog.warningLog(sb.toString());
			} else if (level == IOControlServerForNetAndRegistory.LICENSE_INVALIDITY_LIMITED_OVER) {
				sb.append(WedgeMessage.getLicenseMessage("CSE0051",getAccessDateInfo(io)));
				wedgeLog.warningLog(sb.toString());
			} else if (level == IOControlServerForNetAndRegistory.LICENSE_INVALIDITY_INFO_INVALID) {
				sb.append(WedgeMessage.getLicenseMessage("CSE0052",getAccessDateInfo(io)));
				wedgeLog.warningLog(sb.toString());
			} else if (level == IOControlServerForNetAndRegistory.LICENSE_INVALIDITY_INFO_UNMATCH) {
				sb.append(WedgeMessage.getLicenseMessage("CSE0053",getAccessDateInfo(io)));
				wedgeLog.warningLog(sb.toString());
			} else if (level == IOControlServerForNetAndRegistory.LICENSE_INVALIDITY_MALFORMED_URL_EXCEPTION) {
				// The two URL-related levels pass the control server URL instead of dates.
				sb.append(WedgeMessage.getLicenseMessage("CSE0054",new String[] { conf.getControlServerUrl() } ));
				wedgeLog.warningLog(sb.toString());
			} else if (level == IOControlServerForNetAndRegistory.LICENSE_INVALIDITY) {
				sb.append(WedgeMessage.getLicenseMessage("CSE0055",new String[] { conf.getControlServerUrl() } ));
				wedgeLog.warningLog(sb.toString());
			}
		}

		// Decided by WebtribeLicenseInfo.isGetZippedXML, not by licenseLevel.
		if (isZippedXML()) {
			wedgeLog.informationLog(WedgeMessage.getRunClientMessage("LICENSE_ON"));
		} else {
			wedgeLog.informationLog(WedgeMessage.getRunClientMessage("LICENSE_OFF"));
		}

	}

	/**
	 * Returns last access and limit time formatted in the default time zone; a -1 or 0 left when
	 * the offline check stopped early is still formatted as a date.
	 */
	private String[] getAccessDateInfo(IOControlServerForNetAndRegistory io) {
		String[] values = new String[2];
		values[0] = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(io.getLastAccessTime()));
		values[1] = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(io.getAccessLimitTime()));
		return values;
	}

	/**
	 * 最新のオフライン認証日時の取得。
	 * @return 認証成功時刻
	 * @see java.lang.System#currentTimeMillis()
	 */
	public long getLastAccessTime() {
		if (reqIo instanceof IOControlServerForNetAndRegistory) {
			return ((IOControlServerForNetAndRegistory)reqIo).getLastAccessTime();
		}
		// Returns 0 when the resource or default reader is in use, since only the offline reader
		// tracks access time.
		return 0;
	}

	/**
	 * オフライン認証終了日の取得。
	 * @return 認証終了時刻
	 */
	public long getAccessLimitTime() {
		if (reqIo instanceof IOControlServerForNetAndRegistory) {
			return ((IOControlServerForNetAndRegistory)reqIo).getAccessLimitTime();
		}
		return 0;
	}

	public int getLicenseLevel() {
		if (reqIo instanceof IOControlServerForNetAndRegistory) {
			return ((IOControlServerForNetAndRegistory)reqIo).getLicenseLevel();
		} else {
			// Without the offline reader the level comes from isZippedXML alone, so only
			// LICENSE_EFFECTIVE or LICENSE_INVALIDITY can be returned.
			if (isZippedXML()) {
				return IOControlServerForNetAndRegistory.LICENSE_EFFECTIVE;
			}
			return IOControlServerForNetAndRegistory.LICENSE_INVALIDITY;
		}
	}

	public int getLimitCount() {
		if (reqIo instanceof IOControlServerForNetAndRegistory) {
			return ((IOControlServerForNetAndRegistory)reqIo).getLimitCount();
		}
		// Returns 0 here, whereas the offline reader reports -1 before any count is parsed.
		return 0;
	}
}
