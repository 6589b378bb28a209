/*
 * Reads the HTML register rows for one program through the HTMLGATEWAY server's SELECT_HTML
 * transaction and writes them out as plain text, one field per line. The program name comes from
 * the filter key. parseResponse puts the rows as HtmlD children into the CHILD list of an HtmlH,
 * which is made on first use. toRte then writes them and terminates the HtmlH. action must run
 * before toRte, otherwise h is still null.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.html;

import java.io.BufferedReader;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.List;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.TransactionImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.html.HtmlD;
import jp.ne.melrodex.wedge.tool12.common.element.html.HtmlH;

public class GetRteHtmlRegister extends TransactionImpl<HtmlH> {

    public String getServerName() {
        return "HTMLGATEWAY";
    }
    public String getTransactionName() {
        return "SELECT_HTML";
    }

    public void createRequest(StringBuffer request) throws Exception {
        request.append("<record name=\"PROGRAM_NAME\" type=\"text\">\n");
        // The filter key is placed straight into the value attribute; a null key is appended as
        // the text "null".
        request.append("<field name=\"PROGRAM_NAME\" value=\"")
               .append(getFilterKey())
               .append("\"/>\n");
        request.append("</record>\n");
    }

    public void parseResponse(BufferedReader response) throws Exception {

        // The HtmlH is created only once, and later responses are loaded into the same element.
        if( h == null ) {
            h = (HtmlH) ElementBuilder.getInstance().createElement(HtmlH.class);
        }

        getTransaction11().createElementList(response, (ListElement) h.getChildAt("CHILD"), HtmlD.class);
    }

    public void toRte(Writer writer) throws Exception {
        List childList = (ListElement) h.getChildAt("CHILD");
        writer.write("HTMLRegister\n");

        writer.write("record=HTML\n");
        // The row count comes before the rows so a reader knows how many groups of six lines
        // follow; with two rows the output is the header lines, then "2", then 12 field lines.
        writer.write(childList.size() + "\n");
        for(ListIterator i = childList.listIterator(); i.hasNext();) {
            HtmlD d = (HtmlD) i.next();
            writer.write(((SimpleAttribute) d.getAttribute("HTML_PNAME")).getValue() + "\n");

            StaticPolicy config = StaticPolicy.getInstance();
            String encodeCharSet = config.getConfig11().getHtmlRegisterEncodeCharSet();
            // URL-encoding SOURCE with the configured charset turns its line breaks into escapes,
            // which keeps the one-field-per-line layout intact.
            String encoded = URLEncoder.encode(((SimpleAttribute) d.getAttribute("SOURCE")).getValue(), encodeCharSet);
            writer.write(encoded + "\n");

            writer.write(((SimpleAttribute) d.getAttribute("SEARCH_STRING")).getValue() + "\n");
            writer.write(((SimpleAttribute) d.getAttribute("CONDITION")).getValue() + "\n");
            writer.write(((SimpleAttribute) d.getAttribute("MIME_TYPE")).getValue() + "\n");
            writer.write(((SimpleAttribute) d.getAttribute("CHARSET")).getValue() + "\n");

        }
        childList = null;

        // The element is terminated after writing, but h keeps the reference, so getElement still
        // returns it.
        h.terminate();
    }

    private HtmlH h = null;
    public HtmlH getElement() {
        return h;
    }
}
