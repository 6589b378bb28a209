/*
 * UI component element whose getPrefix turns its BASECLASS_ID property into a three-letter prefix
 * string. The property keys for base class, type, text and tooltip are declared here.
 */
package jp.ne.melrodex.wedge.common.element;

public class Component extends AbstractElement {
	
	public static final String BASECLASS_ID	= "BASECLASS_ID";
	public static final String BASECLASS_PNAME	= "BASECLASS_PNAME";

	public static final String	BASECLASS_TYPE = "BASECLASS_TYPE";
	public static final String	TEXT = "TEXT";
	public static final String	TOOLTIP_TEXT = "TOOLTIP_TEXT";

	/**
	 * コンポーネントのプリフィックスを返す。
	 */
	public String getPrefix() {
		// The ID is compared case-insensitively against fixed strings, and several IDs share one
		// prefix. For example, "250" and "745" both give "TXA", and "242", "243", "1077" and
		// "1078" all give "PNL".
		String baseClassId = getProperty(BASECLASS_ID);
		// A component with no BASECLASS_ID gets an empty prefix rather than null, just like an
		// unlisted ID.
		if (baseClassId == null) {
			return "";
		}
		else if (baseClassId.equalsIgnoreCase("250") || baseClassId.equalsIgnoreCase("745")) {
			return "TXA";
		}
		else if (baseClassId.equalsIgnoreCase("251")) {
			return "TXT";
		}
		else if (baseClassId.equalsIgnoreCase("234") || baseClassId.equalsIgnoreCase("1079") ||
					baseClassId.equalsIgnoreCase("414")) {
			return "BTN";
		}
		else if (baseClassId.equalsIgnoreCase("235")) {
			return "RDO";
		}
		else if (baseClassId.equalsIgnoreCase("236")) {
			return "TGL";
		}
		else if (baseClassId.equalsIgnoreCase("237")) {
			return "CHK";
		}
		else if (baseClassId.equalsIgnoreCase("238")) {
			return "CMB";
		}
		else if (baseClassId.equalsIgnoreCase("239") || baseClassId.equalsIgnoreCase("1082")) {
			return "LBL";
		}
		else if (baseClassId.equalsIgnoreCase("241")) {
			return "LST";
		}
		else if (baseClassId.equalsIgnoreCase("242") || baseClassId.equalsIgnoreCase("243") || 
					baseClassId.equalsIgnoreCase("1077") || baseClassId.equalsIgnoreCase("1078")) {
			// The order of the branches does not matter, because each ID string appears in only
			// one condition.
			return "PNL";
		}
		else if (baseClassId.equalsIgnoreCase("244")) {
			return "TBL";
		}
		else if (baseClassId.equalsIgnoreCase("417")) {
			return "TAB";
		}
		else if (baseClassId.equalsIgnoreCase("420") || baseClassId.equalsIgnoreCase("544")) {
			return "SPT";
		}
		// Any ID missing from the chain, for example "999", falls through to this empty string, so
		// callers never receive null.
		return "";
	}
}
