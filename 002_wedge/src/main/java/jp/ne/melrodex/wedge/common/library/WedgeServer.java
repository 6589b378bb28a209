/*
 * Prints runtime license information from the command line, through
 * RuntimeLicenseInfo.showInformation, either when no arguments are given or when the parsed
 * arguments carry a "v" or "version" property.
 */
package jp.ne.melrodex.wedge.common.library;

import jp.ne.melrodex.wedge.license.RuntimeLicenseInfo;

/**
 * Wedge Server.<br>
 */
public class WedgeServer {

	/**
	 * Main methode.
	 */
	public static void main(String[] args) {
		new WedgeServer(args);
	}
/**
 * WedgeServer constructor comment.
 */
private WedgeServer(String[] args) {
    if (args.length == 0) {
        showVersion();
    } else {
        String test = null;

        ArgList argList = new ArgList();
        argList.getArgs(args);
        test = argList.getProperty("v");
        if (test != null) {			// -v
            showVersion();
        }
        // Checked separately from "v", so giving both options prints the information twice.
        test = argList.getProperty("version");
        if (test != null) {			// -version
            showVersion();
        }
    }
}
/**
 * Shows the runtime license information.
 */
private void showVersion() {
    RuntimeLicenseInfo.showInformation();
}
}
