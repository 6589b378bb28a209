/*
 * Develop-license requester for the tool client. It asks for "DevelopLicenseInfo", uses a
 * resource-and-network IO object in one mode, and shows a maintenance dialog when a maintenance
 * edition is reported. It also sends forced logouts tagged "ToolClient" and reads their result and
 * message from the shared info under "FourceLogout".
 */
package jp.ne.melrodex.wedge.license.net.toolclient;

import java.io.IOException;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.license.DevelopLicenseInfo;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.IOControlServerForResourceAndNet;
import jp.ne.melrodex.wedge.license.net.LicenseDialog;

public class RequestLicenseForToolClient extends RequestLicense
{
	public RequestLicenseForToolClient(AbstractWedgeConf aConf, WedgeLogIf aWedgeLog) throws Throwable
	{
		super(aConf, aWedgeLog);
	}
	
	protected String getCommandLisence()
	{
		return "DevelopLicenseInfo";
	}

	public boolean initialize() throws Throwable
	{
		int retryCount = 0;

		try
		{

			if(WebtribeLicenseInfo.isVisualFrame())
			{
				showInformation();

				// Unlike the runtime requesters, this mode also needs the network, so the IO
				// object combines resource and net access.
				reqIo = new IOControlServerForResourceAndNet(conf, wedgeLog);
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

	public void showEvaluationDialog()
	{
		try
		{
			// A maintenance edition gets its own dialog in "maintenance" mode. Every other case
			// uses the parent's evaluation dialog.
			if(DevelopLicenseInfo.isMaintenanceEditionInfo())
			{
				licenseDialog = new LicenseDialog();
				
				licenseDialog.setProductMode("maintenance");
				licenseDialog.setVisible(true);
			}
			else
			{
				super.showEvaluationDialog();
			}
		}
		catch(Throwable exs)
		{
			throw exs;
		}


	}

	
	public boolean fourceLogout(String aSource) throws IOException, Throwable
	{
		// Tags the request with "ToolClient" as its second argument to the parent.
		return super.fourceLogout(aSource, "ToolClient");
	}
	
	public String getFourceLogoutResult()
	{
		// Only meaningful after fourceLogout has run and the answer has been stored in the shared
		// info.
		return WebtribeLicenseInfo.getResult("FourceLogout");
	}
	
	public String getFourceLogoutMessage()
	{
		return WebtribeLicenseInfo.getMessage("FourceLogout");
	}
}
