/*
 * Builds SQL text fragments from one DLCP definition record at a time: WHERE conditions, SET
 * assignments and ORDER BY items, each made by turning record fields into a string. bFirst marks
 * the first item of a list so that no separator is put before it; callers join the returned pieces
 * in order. getValue decides how a value appears, and getDataType looks up a field's type by ID.
 */
package jp.ne.melrodex.wedge.tool.common.library;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/**
 * Sql文を生成するルールオブジェクトの共通処理のライブラリ
 * 
 *
 */
public class SqlGenerator implements DatRuleConstant{
	
	 /**
	  * For a fixed value the owner value is wrapped in single quotes, each quote in it doubled.
	  * Other conditions return the value unchanged.
	  */
	 static public final String getValue(WedgeDataRecord rec,WedgeRecord dlcpObject,String ownValue){
		String value = (rec.getObject(DLCP_CONDITION)).getValue();
		
		// Example: the fixed value it's becomes 'it''s'.
		if(value.equals(DLCP_CONDITION_VALUE)){
			String dataID = (rec.getObject(DLCP_DATA_ID)).getValue();
			getDataType(dlcpObject,dataID);
			return "'"+ownValue.replace("'","''")+"'";
		}
		
		if(value.equals(DLCP_CONDITION_IN_REC)||value.equals(DLCP_CONDITION_OUT_REC)){
			// Record-bound values become a JDBC "?" placeholder, so their values must be bound in
			// the order the fragments are joined.
			return "?";
		}
		return ownValue;
	}
		
	static public final String getWhereString(WedgeDataRecord rec,WedgeRecord dlcpObject,boolean bFirst){
		StringBuffer set = new StringBuffer();
		if(!bFirst){
			set.append((rec.getObject(DLCP_CONJUNCTION)).getValue()).append(" ");
		}
	
		// Example: a non-first record with AND, (, QTY, >, fixed 5 and ) gives "AND ( QTY > '5')
		// "; the trailing space lets the next fragment follow directly.
		set.append((rec.getObject(DLCP_BEFORE_BRACKET)).getValue()).append(" ");
		set.append((rec.getObject(DLCP_DATA_PNAME)).getValue()).append(" ");
		set.append((rec.getObject(DLCP_COMPARE)).getValue()).append(" ");
		String value = getValue(rec,dlcpObject,(rec.getObject(DLCP_VALUE)).getValue());
	
		set.append(value).append((rec.getObject(DLCP_AFTER_BRACKET)).getValue()).append(" ");
		
		return set.toString();
	}
	
	static public final String getSetString(WedgeDataRecord rec,WedgeRecord dlcpObject,boolean bFirst){
		StringBuffer set = new StringBuffer();
		if(!bFirst){
			// The SET item ends with no space; a second item bound to a record gives ",NAME = ?".
			set.append(",");
		}
		set.append((rec.getObject(DLCP_DATA_PNAME)).getValue()).append(" ");
		set.append((rec.getObject(DLCP_COMPARE)).getValue()).append(" ");
		String value = getValue(rec,dlcpObject,(rec.getObject(DLCP_VALUE)).getValue());
		set.append(value);
		return set.toString();
	}
		
	static public final String getOrderByString(WedgeDataRecord rec,WedgeRecord dlcpObject,boolean bFirst){
		StringBuffer order = new StringBuffer();
		
		if(!bFirst){
			order.append(",");
		}
		
		order.append((rec.getObject(DLCP_DATA_PNAME)).getValue());
		
		String value = (rec.getObject(DLCP_ORDER_BY)).getValue();
		// Only the exact text "Descending" gives DESC; any other value, empty included, gives ASC.
		if(value.equals("Descending")){
			order.append(" DESC");
		}else{
			order.append(" ASC");
		}
		return order.toString();
	}
	
	static public final String getDataType(WedgeRecord dlcpObject,String dataID){
		WedgeObjectIterator iter = dlcpObject.getObject();
		WedgeDataRecord rec = (WedgeDataRecord)iter.firstObject();
		if((rec.getObject("ID")).getValue().equals(dataID)){
			return rec.getObject(DLCP_DATA_TYPE).getValue();
		}
		// Checks atEnd before each nextObject; it returns "" when no record's ID matches dataID.
		for(;iter.atEnd()==false;){
			rec = (WedgeDataRecord)iter.nextObject();
			if((rec.getObject("ID")).getValue().equals(dataID)){
				return rec.getObject(DLCP_DATA_TYPE).getValue();
			}
		}
		return "";		
	}
}
