/*
 * Sets TYPE to 10 on the first DAT_DLCP_H row, reaching it through the table panel's data.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

public class SetDcTypeForIO extends AbstractSqlGenerate implements DatRuleConstant{

	public void execute() throws Exception
	{
		tablePanel.pm.data.getObject("DAT_DLCP_HD","DAT_DLCP_H").
		firstObject().getObject(
			"TYPE").setValue("10");
	}

}
