/*
 * Reads the client file-transfer configuration and answers property lookups on it. A new instance
 * is set to a default file and module name, and callers may change the file name before loading.
 * setProperties resolves the URL of the server that the FileTransferServlet entry refers to, while
 * getModuleProperty serves attribute-matched lookups of any module.
 */
package jp.ne.melrodex.wedge.rule.client.http;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class GetURLForOpenConf extends AbstractWedgeConf {

    private String fileTransferUrl = null;

    public GetURLForOpenConf() throws Exception {
        super();
        configFileName = "conf/FileTransferClient.wdg";
        moduleName = "FileTransferClient";
    }

    protected void setProperties() throws WedgeConfigModuleNotDefException,
            WedgeConfigDefNotFoundException, WedgeConfigException {

        try {
            String serverName = null;
            // Two steps: first the refer value of the network/server entry named
            // FileTransferServlet, then the url property of the server element whose name equals
            // that value.
            serverName = configModule.moduleMatchProperty("network/server", "name", "FileTransferServlet",
                    "refer", true);
            fileTransferUrl = configModule.matchElement(
                    new StringBuffer("config/network/server[@name=\"").append(serverName).append("\"]").toString(),
                    true).getProperty("url");
        } catch (Exception e) {
            // A failed lookup is only printed, leaving fileTransferUrl null.
            e.printStackTrace();
        }
    }

    public String getModuleProperty(String moduleName, String attName, String attValue, String propName)
            throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {
        // Builds a matcher of the form moduleName[@attName="attValue"]; ("OpenUrl", "type", "pdf",
        // "url") reads the url property of OpenUrl[@type="pdf"].
        return configModule.moduleMatchProperty(
                new StringBuffer(moduleName).append("[@").append(attName).append("=\"").append(attValue).append(
                        "\"]").toString(), propName, true);
    }

    public String getFileTransferUrl() {
        return fileTransferUrl;
    }

    protected void finalize() throws Throwable {
        // terminate, and so releaseObject, also runs when the object is finalized.
        terminate();
        super.finalize();
    }

    public void terminate() {
        releaseObject();
    }

    public void releaseObject() {
        super.releaseObject();
    }
}
