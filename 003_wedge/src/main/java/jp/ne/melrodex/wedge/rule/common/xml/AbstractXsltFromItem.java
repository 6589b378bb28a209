/*
 * Extends the item-to-XML base with an XSLT step. getIOParameter requires an xsl-filename key in
 * addition to the base parameters. getResultInputStream builds the XML from the input items,
 * transforms it with that stylesheet in memory, and returns the result for reading.
 */
package jp.ne.melrodex.wedge.rule.common.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * xml < > xsl の変換処理を一括して処理しバイト配列として取得するwedge標準rule群
 */
public abstract class AbstractXsltFromItem extends AbstractGetXmlFromItem {

    private static String PARAMETER_KEY_XSL_FILENAME = "xsl-filename";
    protected String xslFilename = null;

    public AbstractXsltFromItem() {
    }

    public void exit() {
        this.xslFilename = null;
        super.exit();
    }

    public int getIOParameter() {
        // The base parsing must succeed first, because it fills ruleParameters and enc, which are
        // used below.
        if (super.getIOParameter() != 1) {
            return 2;
        }
        if (super.ruleParameters.get(PARAMETER_KEY_XSL_FILENAME) != null) {
            this.xslFilename = (String) super.ruleParameters
                .get(PARAMETER_KEY_XSL_FILENAME);
        } else {
            // The missing key is reported on standard output and the rule rejects its parameters
            // with 2.
            System.out.println("AbstractXsltFromItem.getIOParameter() "
                + "parameter " + PARAMETER_KEY_XSL_FILENAME
                + " is not specified.");
            return 2;
        }
        return 1;
    }

    /**
     * xmlとxslの変換結果を読み出すストリームを取得
     * 
     * @return ByteArrayInputStream
     * @throws Throwable
     */
    protected ByteArrayInputStream getResultInputStream() throws Throwable {
        ByteArrayInputStream istream = null;
        ByteArrayOutputStream ostream = null;
        try {
            // The whole transform result is buffered in memory. The byte array is then wrapped for
            // reading, so the caller gets a stream positioned at its start.
            ostream = new ByteArrayOutputStream();
            XmlLibrary.writeXsltResult(super.getInputStream(), ostream,
                this.xslFilename);
            ostream.flush();
            ostream.close();
            istream = new ByteArrayInputStream(ostream.toByteArray());
            ostream = null;
        } catch (Throwable ex) {
            ostream = null;
            throw ex;
        }
        return istream;
    }
}
