/*
 * Builds the SQL text for a DLCP definition from the rows of DAT_DLCP_D under DAT_DLCP_HD,
 * choosing INSERT, UPDATE, DELETE or SELECT by sqlType codes 1 to 4. getSqlString first stops
 * table editing on the matching define-SQL card, reads the table name from TABLE_H_PNAME and loads
 * the row set and the DAT_DLCP_DATA_D set. It then hands the rows to one private builder. Each
 * builder walks the rows in order and leaves the value, SET and WHERE fragments to SqlGenerator,
 * passing the DAT_DLCP_DATA_D set along with each row. The builders catch any exception, print it
 * and return an empty string.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;
import jp.ne.melrodex.wedge.tool.common.library.SqlGenerator;

public final class DefineSqlGenerate 
	extends AbstractSqlGenerate implements DatRuleConstant{
	
	/**
	 * Row set of DAT_DLCP_D, reloaded on each getSqlString call; its rows drive every builder.
	 */
	private WedgeRecord wedgeRecord;
	
	/**
	 * DAT_DLCP_DATA_D set, reloaded together with wedgeRecord and passed to each SqlGenerator call
	 * beside the current row.
	 */
	private WedgeRecord tableWedgeRecord;
	
  //-----------------
  // Constructor
  //============================================================
  /**
   * コンストラクタ
   */
  
  public DefineSqlGenerate() {
  }
  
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
		BaseCard defineSqlCard = 
			DatCommon.getDefineSqlCard(pm,sqlType);
		// Editing on the card's tables is stopped before the table name and the row sets are read
		// below.
		defineSqlCard.allTableEditingStopped();
		
		String tablePname = myDataRecord.getObject("TABLE_H_PNAME").getValue();
		
		wedgeRecord = tablePanel.pm.data.getObject("DAT_DLCP_HD",
					"DAT_DLCP_D");
		
		tableWedgeRecord = tablePanel.pm.data.getObject("DAT_DLCP_HD",
					"DAT_DLCP_DATA_D");
		
		// Without DAT_DLCP_D there are no rows to build from, so the empty string is returned.
		if(wedgeRecord == null)
		{
				return returnString;
		}
		
		WedgeObjectIterator dlcpDSet = wedgeRecord.getObject();
		// A null iterator, or a sqlType outside 1 to 4, also leaves the result empty.
		if(dlcpDSet!=null)
		{
			if(sqlType.equals("1"))
				returnString = getInsertSql(dlcpDSet,tablePname);
			else if(sqlType.equals("2"))
				returnString = getUpdateSql(dlcpDSet,tablePname);
			else if(sqlType.equals("3"))
				returnString = getDeleteSql(dlcpDSet,tablePname);
			else if(sqlType.equals("4"))
				returnString = getSelectSql(dlcpDSet,tablePname);
		}
		
		return returnString;
  }
  
  //============================================================
  // method (private)
  //============================================================
  	
  	
	private String getInsertSql(WedgeObjectIterator dlcpDSet,String insertTable)
	{
		// The column list and the VALUES list are built side by side in two buffers and joined at
		// the end. For rows A and B on table T the result is "INSERT  INTO  T (A,B) VALUES (a,b)",
		// where a and b come from SqlGenerator.getValue.
		StringBuffer returnBuffer = new StringBuffer();
		StringBuffer valueBuffer = new StringBuffer();
		try{
			returnBuffer.append("INSERT " +
					" INTO "+
					" ")
					.append(insertTable)
					.append(" (");

			valueBuffer.append(" VALUES (");
			int dsetSize = dlcpDSet.size();
			for(int i=0;i<dsetSize;i++)
			{
				WedgeDataRecord dsetRecord = 
					(WedgeDataRecord)dlcpDSet.getObject(i);
				returnBuffer.append(dsetRecord.getObject("DATA_D_PNAME").getValue());
				
				dsetRecord.getObject("CONJUNCTION").getValue();
				
				String value = dsetRecord.getObject("VALUE").getValue();
				
				valueBuffer.append(SqlGenerator.getValue(dsetRecord,tableWedgeRecord,value));
				// A comma goes into both lists after every row but the last, so columns and values
				// stay paired. With no rows the result is "INSERT  INTO  T () VALUES ()".
				if(i!=dsetSize-1)
				{
					returnBuffer.append(",");
					valueBuffer.append(",");
				}
			}
			returnBuffer.append(")");
			valueBuffer.append(")");
				
			returnBuffer.append(valueBuffer.toString());

			return returnBuffer.toString();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return "";
	}
	
	private String getUpdateSql(WedgeObjectIterator dlcpDSet,String updateTable)
	{
		StringBuffer returnBuffer = new StringBuffer();
		StringBuffer whereBuffer = new StringBuffer();
		try{
			returnBuffer.append("UPDATE "+
					" ")
					.append(updateTable);
			
			returnBuffer.append(" SET ");
			
			int dsetSize = dlcpDSet.size();
			for(int i=0;i<dsetSize;i++)
			{
				WedgeDataRecord dsetRecord = 
					(WedgeDataRecord)dlcpDSet.getObject(i);
				String type = dsetRecord.getObject("TYPE").getValue();
				
				String value = dsetRecord.getObject("VALUE").getValue();
				
				// Rows with TYPE "1" become SET items and every other TYPE becomes a WHERE
				// condition. For example, rows 1:A, 1:B, 2:C give "UPDATE  T SET ", then the SET
				// text for A and B, then " WHERE " and the condition for C.
				if(type.equals("1"))
				{
					String column = dsetRecord.getObject("DATA_D_PNAME").getValue();
				
					// The first SET item follows " SET " directly; later ones start with a comma.
					returnBuffer.append(SqlGenerator.getSetString(dsetRecord,tableWedgeRecord,
							returnBuffer.toString().endsWith(" SET ")));
				}else{
					// The first WHERE row adds the keyword and passes true to getWhereString;
					// later rows pass false.
					if(whereBuffer.length()==0)
					{
						whereBuffer.append(" WHERE ");
						whereBuffer.append(SqlGenerator.getWhereString(dsetRecord,tableWedgeRecord,
								true));
					}else{
						whereBuffer.append(SqlGenerator.getWhereString(dsetRecord,tableWedgeRecord,
								false));
					}
				}
			}
			// The WHERE text is appended only after all SET items, whatever the row order. With no
			// TYPE "1" rows the text goes straight from " SET " to the WHERE part.
			returnBuffer.append(whereBuffer.toString());
		
			return returnBuffer.toString();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return "";
	}
	
	private String getDeleteSql(WedgeObjectIterator dlcpDSet,String deleteTable)
	{
		StringBuffer returnBuffer = new StringBuffer();
		try{
			returnBuffer.append("DELETE "+
					" FROM ")
					.append(deleteTable);
			int dsetSize = dlcpDSet.size();
			for(int i=0;i<dsetSize;i++)
			{
				WedgeDataRecord dsetRecord = 
					(WedgeDataRecord)dlcpDSet.getObject(i);
				
				
				// Every row becomes a WHERE condition, and the first one adds the keyword. With no
				// rows the result is "DELETE  FROM T" with no WHERE at all.
				if(i==0)
				{
					returnBuffer.append(" WHERE ");
					returnBuffer.append(SqlGenerator.getWhereString(dsetRecord,tableWedgeRecord,
						true));
				}else{
					returnBuffer.append(SqlGenerator.getWhereString(dsetRecord,tableWedgeRecord,
						false));
				}					
			}
			
			return returnBuffer.toString();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return "";
	}

	private String getSelectSql(WedgeObjectIterator dlcpDSet,String selectTable)
	{
		StringBuffer returnBuffer = new StringBuffer();
		StringBuffer whereBuffer = new StringBuffer();
		StringBuffer orderBuffer = new StringBuffer();
		
		try{
			returnBuffer.append("SELECT ");
			
			int dsetSize = dlcpDSet.size();
			for(int i=0;i<dsetSize;i++)
			{
				WedgeDataRecord dsetRecord = 
					(WedgeDataRecord)dlcpDSet.getObject(i);
				String type = dsetRecord.getObject("TYPE").getValue();
				
				String value = dsetRecord.getObject("VALUE").getValue();
				
				// TYPE "1" rows form the column list, TYPE "2" rows the WHERE part and any other
				// TYPE the ORDER BY part. The three parts are joined only after the loop, so row
				// order matters only within each part.
				if(type.equals("1"))
				{
					// A comma is added unless the buffer is still exactly "SELECT ", which holds
					// only before the first column. With no TYPE "1" rows the result reads "SELECT
					// FROM T".
					if(!returnBuffer.toString().equals("SELECT "))
						returnBuffer.append(",");
					returnBuffer.append(dsetRecord.getObject("DATA_D_PNAME").getValue());
				}else if(type.equals("2")){
					if(whereBuffer.length()!=0)
					{
						whereBuffer.append(SqlGenerator.getWhereString(dsetRecord,tableWedgeRecord,
							false));
					}else{
						whereBuffer.append(" WHERE ");
						whereBuffer.append(SqlGenerator.getWhereString(dsetRecord,tableWedgeRecord,
							true));
					}
				}else{
					// The first order row opens " ORDER BY "; later ones are separated by " , ".
					if(orderBuffer.length()==0)
					{
						orderBuffer.append(" ORDER BY ");
					}else{
						orderBuffer.append(" , ");
					}
					
					orderBuffer.append(dsetRecord.getObject("DATA_D_PNAME").getValue());
					orderBuffer.append(" ");
					
					// Only the exact value Descending gives DESC; anything else, including an
					// empty value, gives ASC. For example, rows 1:A, 1:B and 3:D with Descending
					// give "SELECT A,B FROM T ORDER BY D DESC".
					if(dsetRecord.getObject("ORDER_VALUE").getValue().equals("Descending"))
						orderBuffer.append("DESC");
					else
						orderBuffer.append("ASC");
				}
			}
			returnBuffer.append(" FROM ");
			returnBuffer.append(selectTable);
			returnBuffer.append(whereBuffer.toString());
			returnBuffer.append(orderBuffer.toString());
						
			return returnBuffer.toString();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return "";
	}

	/**
	 * The built text goes to the SQL field (card「SQL設定」).
	 */
	public boolean isSqlUpdate() {
		// The answer depends neither on sqlType nor on the generated text.
		return true;
	}

}
