/*
 * Writes the XML built from the input items to the file named by the xml-filename rule parameter.
 * getIOParameter rejects a configuration without that key. execute then opens the file, truncating
 * any existing content, and writes the encoded XML to it.
 */
package jp.ne.melrodex.wedge.rule.common.xml;

import java.io.FileOutputStream;

/**
 * ItemデータをXMLに変換しファイルに格納するwedge標準ルール
 */
public class CreateXmlFromItemToFile extends AbstractGetXmlFromItem {

    private static String PARAMETER_KEY_XML_FILENAME = "xml-filename";

    private String filename = null;

    public CreateXmlFromItemToFile() {
    }

    public void exit() {
        this.filename = null;
        super.exit();
    }

    public int getIOParameter() {
        if (super.getIOParameter() != 1) {
            return 2;
        }
        // The base parsing runs first so that ruleParameters and enc are set before the filename
        // is read.
        if (super.ruleParameters.get(PARAMETER_KEY_XML_FILENAME) != null) {
            this.filename = (String)super.ruleParameters
                .get(PARAMETER_KEY_XML_FILENAME);
        } else {
            return 2;
        }
        return 1;
    }

    public int execute() throws Throwable {
        FileOutputStream fos = null;
        try {
            // The file is only opened when a name was set, and the stream is closed right after
            // the XML has been written.
            if (this.filename != null) {
                fos = new FileOutputStream(this.filename);
                super.writeToOutputStream(fos);
                fos.flush();
                fos.close();
            }
        } finally {
            fos = null;
        }
        return 1;
    }
}
