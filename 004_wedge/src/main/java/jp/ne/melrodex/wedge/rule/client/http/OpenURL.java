package jp.ne.melrodex.wedge.rule.client.http;

import java.net.MalformedURLException;
import java.net.URL;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class OpenURL extends AbstractBusinessRule {
	
	DataInterface itemUrl		= null;

	public int execute() {

		try {
			// Only the applet and Web Start modes open anything; elsewhere this returns 1 and does
			// nothing.
			if (this.isApplet() || this.isJWS()) {
				String url			= itemUrl.getValue();
				if (url != null && url.length() > 0) {

					// values without a known scheme are treated as local file paths
					if (!url.startsWith("http://")
						&& !url.startsWith("https://")
						&& !url.startsWith("file://")) {

						url	= "file://" + url;
					}
					this.showDocument(new URL(url));
				}
			}
			
			return 1;

		} catch (MalformedURLException e) {
			
			this.writeLog("", e);

        	this.showErrorDialog("URL エラー : " + e.getMessage());

			return 4;

		} catch (Exception e) {
			
			this.writeLog("", e);
        	this.showErrorDialog("エラー : " + e.getMessage());
			return 4;

        }
    }

	public int getIOParameter() {

		itemUrl		= this.getInRecord(0);
		
		if (itemUrl == null) {
			return 2;
		}

		return 1;
	}
	
	public void exit() {

	    itemUrl	= null;

    }

}
