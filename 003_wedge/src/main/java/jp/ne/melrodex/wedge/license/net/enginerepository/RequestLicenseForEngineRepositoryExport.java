/*
 * Runtime-license requester for repository export. In one mode of the shared license info it reads
 * the license through a resource-based IO object; otherwise it defers to the parent's
 * initialization.
 */
package jp.ne.melrodex.wedge.license.net.enginerepository;

import java.io.IOException;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.IOControlServerForResource;

public class RequestLicenseForEngineRepositoryExport extends RequestLicense
{
	public RequestLicenseForEngineRepositoryExport(AbstractWedgeConf aConf, WedgeLogIf aWedgeLog) throws Throwable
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

			// In this mode no information is shown and the parent initialize is bypassed; only
			// reqIo is set.
			if(WebtribeLicenseInfo.isVisualFrame())
			{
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

	
	/**
	 * The empty body means calls to showInformation on this class print nothing.
	 */
	protected void showInformation()
	{
	}

	public boolean startUp() throws IOException, Throwable
	{
		return super.startUp();
	}

	public boolean isZippedXML()
	{
		return WebtribeLicenseInfo.isZippedXML();
	}

}
