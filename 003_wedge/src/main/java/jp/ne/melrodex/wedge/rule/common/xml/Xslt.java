/*
 * Transforms the XML built from the input items with the stylesheet named by xsl-filename and
 * writes the result to the file named by result-filename. The parent classes parse both the
 * encoding and the stylesheet name. When no result file is configured, execute writes nothing and
 * still returns 1.
 */
package jp.ne.melrodex.wedge.rule.common.xml;

import java.io.FileOutputStream;

/**
 * xml < > xsl の変換処理を一括して処理しファイルに格納するwedge標準rule群
 */
public class Xslt extends AbstractXsltFromItem {

    private static String PARAMETER_KEY_RESULT_FILENAME = "result-filename";

    private String filename = null;

    public Xslt() {
    }

    public void exit() {
        this.filename = null;
        super.exit();
    }

    public int getIOParameter() {
        if (super.getIOParameter() != 1) {
            return 2;
        }
        // result-filename is optional here, unlike xsl-filename, which the parent requires.
        if (ruleParameters.get(PARAMETER_KEY_RESULT_FILENAME) != null) {
            this.filename = (String) ruleParameters
                .get(PARAMETER_KEY_RESULT_FILENAME);
        }
        return 1;
    }

    public int execute() throws Throwable {
        FileOutputStream fos = null;
        try {
            if (this.filename != null) {
                fos = new FileOutputStream(this.filename);
                // Transforms directly into the file stream instead of using getResultInputStream,
                // so the result is not buffered in memory first.
                XmlLibrary.writeXsltResult(super.getInputStream(), fos,
                    super.xslFilename);
                fos.flush();
                fos.close();
            }
        } finally {
            fos = null;
        }
        return 1;
    }
}
