/*
 * Builds a dialog search SELECT and passes it to m_Dlcp through setSQL. The first input entry
 * names the main table, and later entries are conditions. executeRule seeds SelectTable with the
 * main table, and getColumnName lists the output columns. getWhere and createWhere join the
 * conditions with AND and add any other table they name to SelectTable so that it appears in FROM.
 * Results are ordered by PHYSICAL_NAME; "1" means the SQL was set and "2" any failure.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataList;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * 業務ロジックダイアログの検索条件を合成するクラス。
 */
public class DialogSQLTransfer extends WedgeServerRule
{
	
	/**
	 * Holds the FROM list; it is only appended to, by executeRule and createWhere, and is not
	 * cleared between executeRule calls.
	 */
	protected StringBuffer SelectTable = null;
	/**
	 * Main table name from the first input entry, used to qualify columns and conditions that name
	 * no table.
	 */
	protected String tableName;
	
    /**
     *  コントラクタ。
     */
    public DialogSQLTransfer()
    {
        super();
        SelectTable = new StringBuffer();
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
		SelectTable = null;
		super.Terminate();
	}
    
    public String executeRule()
    {
        WedgeDataIterator iterator = null;
        String sql = "";
        String executeStr = "";
       
        // The table name is read before the try, so a missing first entry throws out of
        // executeRule instead of returning "2".
        tableName = m_InputRecord.firstObject().getObject("TABLE_NAME").getValue();
        SelectTable.append(tableName);
        try{
            iterator = new WedgeDataIterator(new WedgeDataList());
            // getWhere must run before SelectTable is read, because createWhere may add tables to
            // it.
            executeStr = getWhere();
            sql = "SELECT " + getColumnName() + 
                  " FROM " + SelectTable.toString() + " " + 
                  " " + executeStr;
            sql = sql + " Order By PHYSICAL_NAME";
            iterator.insertLast(sql);
    
            this.m_Dlcp.setSQL(iterator);
            iterator = null;    
            return "1";
    	}catch(Exception e){
            return "2";
        }
        
    }
    private String getColumnName(){
    	StringBuffer SqlColumn = new StringBuffer();
    	// Each field is processed before the iterator advances, so the field that is current when
    	// atEnd turns true is handled after the loop.
    	WedgeParsedData work = m_OutputParsedRecord.firstObject();
    	boolean first = true;
    	while(!m_OutputParsedRecord.atEnd()){
    		// A field whose href is "true" is selected as the literal '' instead of
    		// tableName.name, keeping the column count and order of the output definition.
    		// Example: fields NAME, LINK (href), MEMO give "T.NAME, '', T.MEMO".
    		if(!work.getHref().equals("true")){
	    		if(first){
	    			first = false;
	    			SqlColumn.append(tableName + "." + work.getName());
	    		}
	    		else{
	    			SqlColumn.append(", " + tableName + "." + work.getName());
	    		}
    		}
    		else{
    			if(first){
	    			first = false;
	    			SqlColumn.append("''");
	    		}
	    		else{
	    			SqlColumn.append(", ''");
	    		}
    		}
    		work = m_OutputParsedRecord.nextObject();
    	}
    	if(!work.getHref().equals("true")){
    		if(first){
    			SqlColumn.append(tableName + "." + work.getName());
    		}
    		else{
    			SqlColumn.append(", " + tableName + "." + work.getName());
    		}
		}
		else{
			if(first){
				first = false;
				SqlColumn.append("''");
			}
			else{
				SqlColumn.append(", ''");
			}
		}
    	work = null;
    	return SqlColumn.toString();
    }
    
    /**
     * @return String Where句
     */
    protected String getWhere()
    {
        WedgeServerDataRecord work = null;
    	StringBuffer SqlWhere = new StringBuffer();
    	String Value = "";
    	
    	// firstObject rewinds to the table-name entry, which nextObject then steps past.
    	m_InputRecord.firstObject();
        //１件目のレコード(テーブル名)は読み飛ばす
   		work =m_InputRecord.nextObject();
        // When the second entry has DATA_TYPE WHERE, its VALUE is returned as the whole clause and
        // no WHERE keyword is added.
        if(work.getObject("DATA_TYPE").getValue().equals("WHERE")){
            SqlWhere.append(work.getObject("VALUE").getValue());
            return SqlWhere.toString();
        }
   		// Conditions are joined with AND once some text has built up, and the entry that is
   		// current when atEnd turns true is handled after the loop.
   		while(!m_InputRecord.atEnd()){
	   		SqlWhere.append(Value + createWhere(work));
	   		
	    	if(!SqlWhere.toString().equals("")){
	    		Value = " AND ";
	    	}
	   	    work = m_InputRecord.nextObject();
   		}
   		SqlWhere.append(Value + createWhere(work));
		if(!SqlWhere.toString().equals("")){
	   		// WHERE is put in front only when some condition text was produced, so a set of empty
	   		// conditions yields no clause.
	   		SqlWhere.insert(0, "WHERE ");
   		}

    	/**
    	 * データオブジェクトが長いのでnullにする
    	 */
    	work = null;
    	
    	return SqlWhere.toString();
    	
    }
    
    /**
     * @param work 検索条件のレコード
     * @return String 条件句
     */
    private String createWhere(WedgeServerDataRecord work)
    {
        StringBuffer  SqlWhere = new StringBuffer();
        // Null entries and entries with no FIELD_NAME add no condition.
        if(work == null)
            return "";
    	if(!work.getObject("FIELD_NAME").getValue().equals("")){
    		// An empty TABLE_NAME qualifies the field with the main table. A named table is used
    		// as given and added to the FROM list unless a substring search finds it already
    		// there.
    		if(work.getObject("TABLE_NAME").getValue().equals("")){
    			SqlWhere.append(" " + tableName);
    		}
    		else{
    			SqlWhere.append(" " + work.getObject("TABLE_NAME").getValue());
    			// 未追加のテーブルであればFROM句に追加する
	    		if(SelectTable.toString().indexOf(work.getObject("TABLE_NAME").getValue()) <0){
	    			SelectTable.append(", " + work.getObject("TABLE_NAME").getValue());
	    		}
    		}
    		SqlWhere.append("." + work.getObject("FIELD_NAME").getValue());
    		// INT values are inserted without quotes. Other values are quoted, and an asterisk at
    		// either end becomes % in a LIKE; for example "*ab" gives LIKE '%ab' and "ab*" gives
    		// LIKE 'ab%'.
    		if(work.getObject("DATA_TYPE").getValue().equals("INT")){
    			SqlWhere.append(" = " + work.getObject("VALUE").getValue());
    		}
    		else{
                String check = work.getObject("VALUE").getValue();
                if(check.equals("")){
                    return SqlWhere.toString(); 
                }
                // 文字列リテラル内の引用符をエスケープする
                check = check.replace("'", "''");
                
	    		if(check.substring(0,1).equals("*")){
	    			if(check.substring(check.length() -1).equals("*")){
	    				SqlWhere.append(" LIKE '%" +
									check.substring(1,check.length() -1) +
									"%'");
	    			}
	    			else{
	    				SqlWhere.append(
	    					" LIKE '%" +
							check.substring(1,check.length()) +
	    					"'");
	    			}
	    		}else{
	    			if(check.substring(check.length() -1).equals("*")){
	    				SqlWhere.append(
	    					" LIKE '"+
							check.substring(0,check.length() -1)+
	    					"%'");
	    			}
	    			else{
	    				SqlWhere.append(" = '" + check + "'");
	    			}
	    		}
    		}
    	}
    	return SqlWhere.toString();
    	
    }
}
