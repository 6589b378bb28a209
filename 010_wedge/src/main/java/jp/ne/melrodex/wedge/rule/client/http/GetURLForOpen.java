/*
 * Resolves the URL to open for a file-transfer type and writes it to output record 0. The type
 * comes from input record 0 when one is bound, otherwise from the rule parameter, and is looked up
 * in a GetURLForOpenConf loaded from a client configuration file. The loaded configuration is kept
 * across runs and reloaded only in client trace mode or while none is held. execute returns 1 on
 * success and 4 after showing or logging an error.
 */
package jp.ne.melrodex.wedge.rule.client.http;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class GetURLForOpen extends AbstractClient {

    DataInterface itemTransferType = null;

    DataInterface itemUrl = null;

    GetURLForOpenConf config = null;

    String configUrl = null;

    public int execute() {
        String transferType;
        try {
            // The location is worked out once: under an applet or Java Web Start it is resolved
            // against the code base, otherwise it is a relative path.
            if (configUrl == null) {
                if (isApplet() || isJWS()) {
                    configUrl = getCodeBase().toExternalForm() + "/conf/FileTransferClient.wdg";
                } else {
                    configUrl = "conf/FileTransferClient.wdg";
                }
            }
            if (isClientTraceMode() || config == null) {
                retrieveConfig();
            }
            if (config == null) {
                showErrorDialog(WedgeMessage.getRuleMessage("CMN_GET_DEFINE_ERROR", configUrl));
                return 4;
            }
            if (itemTransferType == null) {
                transferType = getRuleParameter();
            } else {
                transferType = itemTransferType.getString();
            }
            if (transferType == null || transferType.length() == 0) {
                showErrorDialog(WedgeMessage.getRuleMessage("HT_NODEFINE_FILE_TYPE"));
                return 4;
            }
            // Reads the url property of the OpenUrl entry whose type attribute equals the transfer
            // type, for example OpenUrl[@type="pdf"].
            String openUrl = config.getModuleProperty("OpenUrl", "type", transferType, "url");
            if (openUrl == null || openUrl.length() == 0) {
                showErrorDialog(WedgeMessage.getRuleMessage("HT_NO_SET_URL"));
                return 4;
            }
            itemUrl.setString(openUrl);
        } catch (Exception e) {
            writeLog(e.getMessage(), e);
            return 4;
        }
        return 1;
    }

    public int getIOParameter() {
        // The input record is optional; when it is null, execute takes the type from the rule
        // parameter.
        itemTransferType = getInRecord(0);
        itemUrl = getOutRecord(0);
        if (itemUrl == null) {
            setErrorMessageMustOutRecord(0);
            return -3;
        }
        return 1;
    }

    /**
     * config and configUrl are kept, so the next run reuses the loaded configuration.
     */
    public void exit() {
        itemTransferType = null;
        itemUrl = null;
    }

    private void retrieveConfig() throws Exception {
        try {
            if (config != null) {
                config = null;
            }
            config = new GetURLForOpenConf();
            config.setConfigFileName(configUrl);
            config.load();
        } catch (Exception e) {
            // A failed load leaves config null so the next execute tries again; the rethrown
            // exception is logged by execute, which returns 4.
            config = null;
            throw e;
        }
    }
}
