/*
 * Sets the inherited field-copy rule to use LOGIN_USER as the source field, the destination field
 * and the destination record name.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * ï¿½Rï¿½}ï¿½ï¿½ï¿½hï¿½ï¿½ï¿½Rï¿½[ï¿½hï¿½ÌƒtID(ï¿½ï¿½ï¿½ï¿½)ï¿½ï¿½ï¿½oï¿½ï¿½ï¿½ï¿½ï¿½[ï¿½Wï¿½ï¿½ï¿½ï¿½/ï¿½ï¿½ï¿½Cï¿½Aï¿½Eï¿½g
 * ï¿½Ìï¿½Oï¿½È‚ÉƒRï¿½sï¿½[(LOGIN_USER)ï¿½ï¿½ï¿½ï¿½B
 */
public class LoginUserTransferToLoginUser extends AbstractFieldCopyForNoneDuplicate {

	/**
	 * ï¿½Rï¿½ï¿½ï¿½Xï¿½gï¿½ï¿½ï¿½Nï¿½^
	 */
	public LoginUserTransferToLoginUser() {
		srcFieldName = "LOGIN_USER";
		distFieldName = "LOGIN_USER";
		distRecordName = "LOGIN_USER";
	}
}
