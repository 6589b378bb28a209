/*
 * Sets the inherited field-transfer rule to copy MENU_H_ID into ID, with the inherited
 * ifEmptyThenZero flag turned on.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * ï¿½Rï¿½}ï¿½ï¿½ï¿½hï¿½ï¿½ï¿½Rï¿½[ï¿½hï¿½ÌƒtMENU_H_ID(ï¿½ï¿½ï¿½ï¿½)ï¿½ï¿½ï¿½oï¿½ï¿½ï¿½ï¿½ï¿½[ï¿½Wï¿½ï¿½ï¿½ï¿½/ï¿½ï¿½ï¿½Cï¿½Aï¿½Eï¿½g
 * ï¿½Ìï¿½Oï¿½È‚ÉƒRï¿½sï¿½[(ID)ï¿½ï¿½ï¿½ï¿½B
 */
public class MENU_H_IDTransferToID extends AbstractFieldTransfer {

	/**
	 * ï¿½Rï¿½ï¿½ï¿½Xï¿½gï¿½ï¿½ï¿½Nï¿½^
	 */
	public MENU_H_IDTransferToID() {
		srcFieldName = "MENU_H_ID";
		distFieldName = "ID";
		ifEmptyThenZero = true;
	}
}
