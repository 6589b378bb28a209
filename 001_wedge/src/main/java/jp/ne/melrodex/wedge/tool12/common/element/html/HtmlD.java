/*
 * An HTML register element: the constructor sets up its attribute slots, import2 fills them field
 * by field, checkSevere validates them and export11 writes them out as a record block. SOURCE is
 * URL-decoded on import and URL-encoded on export, each time with a charset taken from the
 * StaticPolicy config. User-agent fields are not stored when they arrive; import2 holds them in
 * work fields, and importRef2 must run after the import with the root element to turn them into a
 * UserAgentRef attribute. MIME_TYPE and CHARSET are name-master attributes and are listed as
 * required fields.
 */
package jp.ne.melrodex.wedge.tool12.common.element.html;

import java.io.IOException;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ListIterator;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.Id;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.NameMasterAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.UserAgentRef;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalUserAgent;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.log.record.ElementLogRecord;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorList;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

public class HtmlD
	extends ElementImpl {

	public static final String HID = "HID";

	public static final String SOURCE = "SOURCE";
	public static final String USER_AGENT = "USER_AGENT";
	public static final String MIME_TYPE = "MIME_TYPE";
	public static final String CHARSET = "CHARSET";

	/**
	 * コンストラクタ
	 */
	public HtmlD() {
		setComment("");

		createAndAddAttribute(SimpleAttribute.class, HID);

		createAndAddAttribute(UserAgentRef.class, USER_AGENT);
		createAndAddNameMasterAttribute(MIME_TYPE, MIME_TYPE);
		createAndAddNameMasterAttribute(CHARSET, CHARSET);
		createAndAddAttribute(SimpleAttribute.class, SOURCE);
	}

	/*
	 * インポート中の作業データ
	 */
	private String workUaId = null;
	/**
	 * Together with workUaId above, these hold user-agent values between calls to import2 and
	 * importRef2; a repeated field overwrites the earlier value, and nothing here resets them.
	 */
	private String workUaPname = null;
	private String workUaLname = null;

	/**
	 * Call after all fields are imported, so that the buffered user-agent id is complete; the new
	 * element's errors go into the root's error list.
	 */
	public void importRef2 (IRootElement root, MapList map) {

		// With a null or empty id nothing is built, and USER_AGENT keeps whatever it already held.
		if (workUaId != null && workUaId.length() > 0) {


			IExternalElement uaEle = createHtmlExternal(workUaId, workUaPname, workUaPname, ExternalUserAgent.class, root.getErrorList());

			Log.log(new ElementLogRecord(uaEle, Level.FINE, "UA: "));

			addAttributeAndTerminateOld(USER_AGENT, (UserAgentRef) AttributeBuilder.getInstance().createAttribute(UserAgentRef.class, uaEle));
		}

	}

	@Override
	public boolean import2(String name, String value, MapList map) {
		
		// Fields the parent already recorded are left to it; every other name is handled below and
		// reported as recorded.
		boolean bRecord = super.import2(name, value, map);

		if (!bRecord) {

			bRecord = true;

			if (name.equals(HID)) {
				addAttributeAndTerminateOld(name, AttributeBuilder.getInstance().createSimpleAttribute(value));

			} else if (name.equals(SOURCE)) {

				try {
					// URLDecoder also turns '+' into a space, so "a%20b+c" becomes "a b c"; any
					// failure, such as an unknown charset, is rethrown as a ToolException with an
					// empty message.
					addAttributeAndTerminateOld(name, AttributeBuilder.getInstance().createSimpleAttribute(URLDecoder.decode(value ,StaticPolicy.getInstance().getConfig11().getHtmlRegisterDecodeCharSet())));

				} catch (Exception e) {
					throw new ToolException("", e);
				}
			} else if (name.equals(MIME_TYPE)) {

				addAttributeAndTerminateOld(MIME_TYPE, AttributeBuilder.getInstance().createNameMasterAttribute(MIME_TYPE, value));

			} else if (name.equals(CHARSET)) {

				addAttributeAndTerminateOld(CHARSET, AttributeBuilder.getInstance().createNameMasterAttribute(CHARSET, value));

			} else if (name.startsWith(USER_AGENT)) {

				// Matching is by prefix: "USER_AGENT_PNAME" goes to workUaPname and
				// "USER_AGENT_LNAME" to workUaLname, while another USER_AGENT-prefixed name is
				// dropped but still counts as recorded.
				if (name.equals(USER_AGENT)) {
					workUaId = value;
				} else if (name.endsWith("_PNAME")) {
					workUaPname = value;
				} else if (name.endsWith("_LNAME")) {
					workUaLname = value;
				}

			} else { /* 未知の項目はSimpleAttributeとする */
				addAttributeAndTerminateOld(name, AttributeBuilder.getInstance().createSimpleAttribute(value));
			}
		}
		return bRecord;
	}

	/**
	 * Checks only plain simple attributes, skipping name-master ones, the Id and LINE; ret turns
	 * false on any failure, but the loop goes on so every error reaches errorList.
	 */
	@Override
	public boolean checkSevere(ErrorList errorList) {
		
		boolean ret = true;
		ListIterator ite = attributes.listIterator();

		while (ite.hasNext()) {
			IAttribute att = (IAttribute) ite.next();

			if (att instanceof SimpleAttribute && !(att instanceof NameMasterAttribute)
				&& !(att instanceof Id) && !att.getName().equals("LINE")) {

				try {
					if (!ElementDef.getInstance().lengthCheck((SimpleAttribute) att, this, att.getName(), errorList)) {
						ret = false;
					}

					if (!att.getName().equals(HtmlD.SOURCE)) {
						/* SOURCE は length しかチェックしない */
						if (!ElementDef.getInstance().invalidateStringCheck((SimpleAttribute) att, this, att.getName(), errorList)) {
							ret = false;
						}
					}

				} catch (NullPointerException npe) {
				}
			}
		}

		return ret;
	}

	/**
	 * The record opens with this element's script ID, and HID carries the root element's ID rather
	 * than the imported HID value.
	 */
	public void export11(Writer out, IRootElement root) throws IOException {

		out.write("<record name=\"" + get11RecordName() + "\">\n");

		// 11ScriptでのID
		exportAttribute11ID(out, this);
		/* HID にはルート要素のIDを出力する */
		exportAttribute11(out, root.getId(), HID);

		// The cast relies on the constructor having added SOURCE as a SimpleAttribute.
		String trim = ((SimpleAttribute) getAttribute(SOURCE)).getValue();
		String source =
			(trim != null && trim.length() != 0) ? URLEncoder.encode(trim, StaticPolicy.getInstance().getConfig11().getHtmlRegisterEncodeCharSet()) : "";
		exportAttribute11(out, source, SOURCE);

		exportAttribute11Line(out, this);
		exportAttribute11(out, getAttribute(USER_AGENT), USER_AGENT);
		exportAttribute11(out, getAttribute(MIME_TYPE), MIME_TYPE);
		exportAttribute11(out, getAttribute(CHARSET), CHARSET);
		exportAttribute11(out, getAttribute("MEMO"), "MEMO");
		exportAttribute11Line(out, this);
		out.write("</record>\n");
	}


	@Override
	protected String[][] checkNotNullFields() {
		// Each pair links a required attribute to its message code.
		String[][] fields = { {MIME_TYPE, "TCE0192"}, {CHARSET, "TCE0193"}};
		return fields;
	}

}
