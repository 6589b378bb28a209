/*
 * Loads the runtime license from fixed resource paths when the object is built and publishes the
 * outcome into the shared license property map. The constructor sets up the resource-based license
 * reader, initializes the shared license info, empties its property map, loads the runtime
 * license, and finally marks the develop license disabled. If loading fails, the exception leaves
 * the constructor.
 */
package jp.ne.melrodex.wedge.license.net.client;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.license.LicenseFileForResource;
import jp.ne.melrodex.wedge.license.ResponseLisence;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

public class ControlClient extends ResponseLisence
{
	public ControlClient(WedgeLogIf wedgeLog) throws IOException, Throwable
	{
		super(wedgeLog);

		try
		{
			licenseFile = new LicenseFileForResource(wedgeLog);

			WebtribeLicenseInfo.initialize(wedgeLog);
		
			// The map is emptied before loading, so only entries written by this load remain
			// afterwards.
			WebtribeLicenseInfo.getProLicense().clear();

			getRuntimeLicense();			
			
			// Written after the load so that this value replaces any develop flag the load may
			// have put there. It is skipped when the load throws.
			WebtribeLicenseInfo.getProLicense().put("DevelopLicenseInfo.Enable", "false");
		}
		catch(Throwable closeException)
		{
			throw closeException;
		}
	}
	public void Terminate()
	{
		super.Terminate();
	}

	/**
	 * Reads the license and signature pair through licenseFile, which the constructor must set
	 * first, and passes the result to _getRuntimeLicense.
	 */
	protected void getRuntimeLicense() throws FileNotFoundException, IOException, Throwable
	{
		Properties props=null;
	
		try
		{
			props = licenseFile.getLicenseFile(getRuntimeLicenseFileName(), getRuntimeLicenseSignName(), "RUNTIME");

			_getRuntimeLicense(props);
		}			
		catch(IOException ex)
		{
			// An IOException is rethrown without recording a status.
			throw ex;
		}
		catch(Throwable exs)
		{		
			// Any other failure leaves a "false" runtime status in the shared map before it is
			// rethrown.
			WebtribeLicenseInfo.getProLicense().put("RuntimeLicenseInfo.Status", "false");
			
			System.out.println(exs.getMessage());
			
			throw exs;
		}
	}
	protected String getRuntimeLicenseFileName()
	{
		return "lic/visualframe/runtime.lic";
	}

	protected String getRuntimeLicenseSignName()
	{
		return "lic/visualframe/runtime.sig";
	}
	
	protected String getDevelopLicenseFileName()
	{
		return "lic/visualframe/develop.lic";
	}
	
	protected String getDevelopLicenseSignName()
	{
		return "lic/visualframe/develop.lic";
	}
}
