/*
 * Shows the URL held in input record 0 through the hosting applet or Java Web Start environment.
 * It acts only in those environments and only for a non-empty URL; otherwise execute returns 1
 * without doing anything. A malformed URL or any other failure is logged and returns 4.
 */
package jp.ne.melrodex.wedge.rule.client.http;

import java.net.MalformedURLException;
import java.net.URL;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class OpenURL extends AbstractClient {
    DataInterface itemUrl = null;

    public int execute() {
        try {
            if (isApplet() || isJWS()) {
                String url = itemUrl.getString();
                if (url != null && url.length() > 0) {
                    if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                        url = new StringBuffer("file://").append(url).toString();
                    }
                    showDocument(new URL(url));
                }
            }
        } catch (MalformedURLException e) {
            writeLog(WedgeMessage.getRuleMessage("HT_URL_ERROR", e.getMessage()), e);
            return 4;
        } catch (Exception e) {
            writeLog(WedgeMessage.getRuleMessage("CMN_ERROR", e.getMessage()), e);
            return 4;
        }
        return 1;
    }

    public int getIOParameter() {
        itemUrl = getInRecord(0);
        // The input record is mandatory; without it setup fails with -2.
        if (itemUrl == null) {
            setErrorMessageMustInRecord(1);
            return -2;
        }
        return 1;
    }

    public void exit() {
        itemUrl = null;
    }
}
