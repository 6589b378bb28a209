/*
 * Builds a SELECT of HID, ID, LINE, LOGICAL_NAME, PHYSICAL_NAME and MEMO over the table named in
 * the first input entry, and passes it to m_Dlcp through setSQL. executeRule first loads
 * select_hid_record from the working record. It then asks getWhere for an optional filter on ID or
 * on a named field, and in every case appends an HID condition from that record's first entry.
 * Returns "1" once the SQL is set and "2" on any failure.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataList;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * 業務ロジックダイアログの検索条件を合成するクラス。
 */
public class DialogBusinessruleD extends WedgeServerRule
{
    WedgeServerRecord selectedHidRecord = null;
    /**
     *  コントラクタ。何もしない。
     */
    public DialogBusinessruleD()
    {
        super();
    }
    /**
	 * Ruleファイルに定義されたときに最初に呼ばれる
	 * 抽象クラス内でnullになるレコードを再設定する。
	 */
    public void Initialize(WedgeApServerLogFile logfile,String name)
    {
        super.Initialize(logfile, name);
    }
	/**
	 * このRuleが曖昧になってGarbageCollection場合
	 * この関数を終了でコールされる。Tableなどの開放処理を
	 * 記述する。
	 */
	public void Terminate()
	{
		super.Terminate();
	}
    
	/**
	 * Stores select_hid_record from the working record in the field; executeRule calls it first
	 * because the HID condition reads that field.
	 */
	private void setRecord(WedgeObjectIterator work)throws Exception{
	    selectedHidRecord = (WedgeServerRecord)work.getObject("select_hid_record");
	}
   
    public String executeRule()
    {
        WedgeDataIterator iterator = null;
        WedgeServerDataRecord work = null;
        String sql = "";
        String executeStr = "";
        
        try{
            setRecord(m_ServerData.getWorkingRecord());
        }catch(Exception exp){
            return "2";
        }
        
        iterator = new WedgeDataIterator(new WedgeDataList());
        // Only the first input entry is used; it supplies TABLE_NAME, VALUE, FIELD_NAME and ID.
        work = m_InputRecord.firstObject();
        try{
            executeStr = getWhere(work);
            sql = "SELECT HID, ID, LINE, LOGICAL_NAME, PHYSICAL_NAME, MEMO FROM "
             + work.getObject("TABLE_NAME").getValue() + " ";
    
    		// getWhere returns either an empty string or a clause that already starts with WHERE,
    		// so the HID test is added with WHERE or AND to match.
    		if(executeStr.equals("")){
                sql = sql + " WHERE HID = " + 
                    selectedHidRecord.firstObject().getObject("ID").getValue();
            }else{
                sql = sql + " " + executeStr;
                sql = sql + " AND HID = " + 
                selectedHidRecord.firstObject().getObject("ID").getValue();
            }    
    		iterator.insertLast(sql);
    
    		this.m_Dlcp.setSQL(iterator);
    		sql = null;
    		work = null;
    		iterator = null;    
            return "1";
    	}catch(Exception e){
            return "2";
        }
        
    }
    
    /**
     * @param work 検索条件のレコード
     * @return String Where句
     */
    private String getWhere(WedgeServerDataRecord work)
    {
    	String Value = "";
    	String Type = "";
    	String SelectValue = "";
    	String SqlWhere = "";
    	
    	// An empty VALUE falls back to filtering by ID, and an empty ID means no filter.
    	// Integer.valueOf makes a non-numeric ID throw, which executeRule turns into "2".
    	Value = work.getObject("VALUE").getValue();
    	if(Value.equals("")){
	    	if(work.getObject("ID").getValue().toString().equals("")){
	    		SqlWhere = "";
	    	}
	    	else{
	    		SqlWhere = "WHERE ID = " + 
					Integer.valueOf(work.getObject("ID").getValue()).toString();
	    	}
    	}
    	else{
    		// A non-empty VALUE filters FIELD_NAME, and an asterisk at either end becomes a %
    		// wildcard in a LIKE. Examples: "*ab*" gives LIKE '%ab%', "*ab" gives LIKE '%ab',
    		// "ab*" gives LIKE 'ab%', "ab" gives = 'ab'. A VALUE of just "*" makes substring(1, 0)
    		// throw, and executeRule returns "2".
    		SqlWhere = "WHERE "+ work.getObject("FIELD_NAME").getValue();
    		SelectValue = work.getObject("VALUE").getValue();
    		// 文字列リテラル内の引用符をエスケープする
    		SelectValue = SelectValue.replace("'", "''");
    		Type = SelectValue.substring(0,1);
    		if(Type.equals("*")){
    			Type = SelectValue.substring(SelectValue.length() -1);
    			if(Type.equals("*")){
    				SqlWhere = SqlWhere +
    					" LIKE '%" +
    					SelectValue.substring(1,SelectValue.length() -1) +
    					"%'";
    			}
    			else{
    				SqlWhere = SqlWhere +
    					" LIKE '%" +
    					SelectValue.substring(1,SelectValue.length()) +
    					"'";
    			}
    		}
    		else{
    			Type = SelectValue.substring(SelectValue.length() -1);
    			if(Type.equals("*")){
    				SqlWhere = SqlWhere +
    					" LIKE '" +
    					SelectValue.substring(0,SelectValue.length() -1) +
    					"%'";
    			}
    			else{
    				SqlWhere = SqlWhere + " = '" + SelectValue + "'";
    			}
    		}
    	}
    	
    	work = null;
    	return SqlWhere;
    	
    }

}
