/*
 * Runtime-license requester for the run client. Its initialize picks the license IO object, and
 * the getters expose offline-authentication figures only when that object is the net-and-registry
 * kind. With any other kind, or before reqIo is set, they fall back to fixed values.
 */
package jp.ne.melrodex.wedge.license.net.runclient;

import jp.ne.melrodex.wedge.license.net.IOControlServerForNetAndRegistory;

import java.io.IOException;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.IOControlServerForResource;

public class RequestLicenseForRunClient extends RequestLicense
{
	public RequestLicenseForRunClient(AbstractWedgeConf aConf, WedgeLogIf aWedgeLog) throws Throwable
	{
		super(aConf, aWedgeLog);
	}
	
	protected String getCommandLisence()
	{
		return "RuntimeLicenseInfo";
	}

	public boolean initialize() throws Throwable
	{
		int retryCount= 0;

		try
		{

			// In this mode the information is shown first, then a resource-based IO object
			// replaces the parent's setup.
			if(WebtribeLicenseInfo.isVisualFrame())
			{
				showInformation();

				reqIo = new IOControlServerForResource(conf, wedgeLog);
			}
			else
			{
				super.initialize();
			}
		}
		catch(Throwable exs)
		{
			throw exs;
		}
		
		return true;
	}
	
	public boolean startUp() throws IOException, Throwable
	{
		return super.startUp();
	}

	public boolean isZippedXML()
	{
		return WebtribeLicenseInfo.isZippedXML();
	}

	public void showEvaluationDialog()
	{
		super.showEvaluationDialog();
	}

	/**
	 * 最新のオフライン認証日時の取得。
	 * @return 認証成功時刻
	 * @see java.lang.System#currentTimeMillis()
	 */
	public long getLastAccessTime() {
		// When reqIo is null or of another type, instanceof is false and 0 is returned.
		if (reqIo instanceof IOControlServerForNetAndRegistory) {
			return ((IOControlServerForNetAndRegistory)reqIo).getLastAccessTime();
		}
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

	/**
	 * Without the net-and-registry IO, the level comes from the zipped-XML flag. True gives
	 * LICENSE_EFFECTIVE and false gives LICENSE_INVALIDITY.
	 */
	public int getLicenseLevel() {
		if (reqIo instanceof IOControlServerForNetAndRegistory) {
			return ((IOControlServerForNetAndRegistory)reqIo).getLicenseLevel();
		} else {
			if (isZippedXML()) {
				return IOControlServerForNetAndRegistory.LICENSE_EFFECTIVE;
			}
			return IOControlServerForNetAndRegistory.LICENSE_INVALIDITY;
		}
	}

	/**
	 * Returns 0 unless reqIo is the net-and-registry kind.
	 */
	public int getLimitCount() {
		if (reqIo instanceof IOControlServerForNetAndRegistory) {
			return ((IOControlServerForNetAndRegistory)reqIo).getLimitCount();
		}
		return 0;
	}
}
