/*
 * Joins the STRING fields of the DAT_DLCP_FREE_SQL rows under DAT_DLCP_HD into one free-form SQL
 * text, after stopping table editing on the free-SQL card for the current sqlType.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

public class FreeSqlGenerate 
	extends AbstractSqlGenerate{
	
	//============================================================
	// method (public)
	//============================================================
	/**
	 * SQL文を返す。
	 * @return String
	 */
	
	public String getSqlString(){
		String returnString ="";
		/**
		 * 1. 入出力参照（データ　ＤＣＰ）のすべての変更
		 */
		DatCommon.getFreeSqlCard(pm,sqlType).allTableEditingStopped();
		
		WedgeRecord wedgeRecord = 
			tablePanel.pm.data.getObject(
					"DAT_DLCP_HD",
					"DAT_DLCP_FREE_SQL");

		returnString = new String();
		int size = wedgeRecord.getSize();
		// Rows after the first are joined with a space and a backtick, so rows "A" and "B" give "A
		// `B". With no rows the result is empty.
		for(int i=0;i<size;i++)
		{
			if(i==0)
				returnString = wedgeRecord.firstObject().getObject(
						"STRING").getValue(); 
			else
				returnString = returnString+" `"+
					wedgeRecord.getObject(i).getObject(
							"STRING").getValue();
		}
		
		return returnString;
	}
  	
  	public boolean isFreeSqlUpdate()
  	{
  		return true;
  	}
  	
}
