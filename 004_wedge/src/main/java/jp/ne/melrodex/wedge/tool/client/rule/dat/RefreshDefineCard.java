/*
 * Clears the DLCP output data held under DAT_DLCP_HD, seven sets in all: DAT_DLCP_D, its SELECT,
 * WHERE and ORDER sets, the input and output record sets and the free SQL rows. DefineSqlGenerate
 * and FreeSqlGenerate read DAT_DLCP_D and DAT_DLCP_FREE_SQL, so after this rule the free SQL text
 * comes out empty.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

public class RefreshDefineCard extends 
	AbstractSqlGenerate implements DatRuleConstant {
    
	public RefreshDefineCard(){
	}
	
	/**
	 * @see jp.ne.melrodex.wedge.tool.client.Rule#execute()
	 */
	public void execute() throws Exception {
        // The SQL type is derived from the first row of the panel's record and used to look up the
        // define-SQL card before anything is cleared.
        String type = 
			DatCommon.getSqlType(tablePanel.wedgeRecord.firstObject());
		
		BaseCard defineSqlCard = DatCommon.getDefineSqlCard(pm,type);
		/*
		 * 以下の出力系ﾃﾞｰﾀをｸﾘｱする。（ＤＣＰ系ﾃﾞｰﾀをｸﾘｱ）
		 */
		WedgeRecord wedgeRecord = 
			tablePanel.pm.data.getObject(
				"DAT_DLCP_HD",
				"DAT_DLCP_D");
		wedgeRecord.clear();
		
		wedgeRecord = 
			tablePanel.pm.data.getObject(
				"DAT_DLCP_HD",
				"DAT_DLCP_D_SELECT");
		wedgeRecord.clear();
		
		wedgeRecord = 
			tablePanel.pm.data.getObject(
				"DAT_DLCP_HD",
				"DAT_DLCP_D_WHERE");
		wedgeRecord.clear();
		
		wedgeRecord = 
			tablePanel.pm.data.getObject(
				"DAT_DLCP_HD",
				"DAT_DLCP_D_ORDER");
		wedgeRecord.clear();
		
	
		wedgeRecord = 
			tablePanel.pm.data.getObject(
					"DAT_DLCP_HD",
					"DAT_DLCP_INPUT_RECORD");
		wedgeRecord.clear();
		
		wedgeRecord = 
			tablePanel.pm.data.getObject(
					"DAT_DLCP_HD",
					"DAT_DLCP_OUTPUT_RECORD");
		wedgeRecord.clear();
		
		
		wedgeRecord = 
			tablePanel.pm.data.getObject(
					"DAT_DLCP_HD",
					"DAT_DLCP_FREE_SQL");
		wedgeRecord.clear();
	}
}
