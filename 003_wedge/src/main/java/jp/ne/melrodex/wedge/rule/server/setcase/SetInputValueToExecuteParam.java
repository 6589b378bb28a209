package jp.ne.melrodex.wedge.rule.server.setcase;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * XE423=執行データを実行パラメータにそのまま出力<BR>
 * 執行⇒実行パラメータ型ルール<BR>
 * 
 * 実行データをそのまま実行パラメータに格納する。 <BR>
 * <UL>
 * <LI>入力１：(String) 執行データ</LI>
 * <LI>その他：なし</LI>
 * </UL>
 */
public class SetInputValueToExecuteParam extends AbstractBusinessRule {
	/*TRAN*/DataInterface data = null;  	/* 入力１  入力１は執行型*/

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#execute()
	 */
	public int execute() {
		// The value is passed on as-is, with no trimming or blank check, so a null or empty value
		// is passed through unchanged.
		this.setExecuteParameter(data.getValue());
		return 1;
	}


	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		this.setExecuteType(2);

		// Input 1 is fetched here for execute to read. A missing input returns 2.
		data = this.getInRecord(0);
		if (data == null) {
			return 2;
		}
		else {
			return 1;
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#exit()
	 */
	public void exit() {
		// The field is cleared so that no input carries over into a later run.
		data = null;
	}
}
