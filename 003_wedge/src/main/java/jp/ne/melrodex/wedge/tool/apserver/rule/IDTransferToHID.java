/*
 * Sets the inherited distFieldName to HID, so the transfer behaviour of AbstractIDTransfer writes
 * into that field.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * ï¿½Rï¿½}ï¿½ï¿½ï¿½hï¿½ï¿½ï¿½Rï¿½[ï¿½hï¿½ÌƒtID(ï¿½ï¿½ï¿½ï¿½)ï¿½ï¿½ï¿½oï¿½ï¿½ï¿½ï¿½ï¿½[ï¿½Wï¿½ï¿½ï¿½ï¿½/ï¿½ï¿½ï¿½Cï¿½Aï¿½Eï¿½g
 * ï¿½Ìï¿½Oï¿½È‚ÉƒRï¿½sï¿½[(HID)ï¿½ï¿½ï¿½ï¿½B
 */
public class IDTransferToHID extends AbstractIDTransfer {

	/**
	 * ï¿½Rï¿½ï¿½ï¿½Xï¿½gï¿½ï¿½ï¿½Nï¿½^
	 */
	public IDTransferToHID() {
		distFieldName = "HID";
	}
}
