/*
 * Command-line entry point that prints product information through WebtribeLicenseInfo when run
 * with no arguments or with the v or version option.
 */
package jp.ne.melrodex.wedge.common.library;

import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

public class WedgeServer {

	public static void main(String[] args) {
		new WedgeServer(args);
	}
	
	private WedgeServer(String[] args) {
		
		if (args.length == 0) {
			showVersion();
		} else {
			ArgList asl = null;
					
			asl = new ArgList();
			asl.getArgs(args);
			
			// Each option is tested separately, so giving both prints the information twice.
			if (asl.getProperty("v") != null)
				showVersion();

			if (asl.getProperty("version") != null)
				showVersion();
		}
	}
	
	private void showVersion() {
		
		WebtribeLicenseInfo.showInformation();
	}
}
