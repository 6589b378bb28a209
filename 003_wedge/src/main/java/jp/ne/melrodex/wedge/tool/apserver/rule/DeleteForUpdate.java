/*
 * Builds one DELETE statement for the table of m_Dlcp and hands it over through setSQL. The
 * statement removes rows whose HID equals the ID of the first entry of the first transaction
 * record, except rows whose ID is among the positive IDs in the input record. Returns "1" once the
 * SQL is set, "2" when input is missing or any step fails, and "5" when there is no output record.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataList;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

public class DeleteForUpdate extends WedgeServerRule {

    /**
     *  コントラクタ。
     *  
     *  関係データを削除するSQLを作成する。
     */
    public DeleteForUpdate()
    {
        super();
    }

	public void Terminate(){
		super.Terminate();
	}
    
    public String executeRule(){
    	WedgeServerDataRecord deleteRecord = null;
    	WedgeServerRecord tran = null;
        WedgeServerRecord masterDeleteRecord = null;
    	String sql = "";
    	String compositedelete = "";
        String currentfallinid = "";
        
        if(this.m_InputRecord == null)
            return "2";
        if(m_InputRecord.getSize() == 0){
        }
        if(m_OutputRecord == null)
            return "5";
        if(m_OutputRecord.getSize() == 0){
        }
        try{
            // The HID value comes from the first entry of the first transaction record; an empty
            // first record returns "2".
            tran = (WedgeServerRecord)m_ServerData.getInputTranRecord().firstObject();
            if(tran !=null){
                //条件句をレコードオブジェクトから取得する
                deleteRecord = tran.firstObject();
                if(deleteRecord == null)
                    return "2";
                currentfallinid = deleteRecord.getObject("ID").getValue();
            }
            // The input record is walked below to collect the IDs to keep.
            masterDeleteRecord = m_InputRecord;
            deleteRecord = null;
        }catch(Exception exp){
            WedgeLog.errorLog("DeleteForUpdate rule ",exp);
            return "2";
        }
        try{
            sql = "DELETE From " + m_Dlcp.getTableName();
            sql = sql + " Where HID = " + currentfallinid;
            compositedelete = "";
            boolean first = false;
            String wkstr = "";
            //簡易PKを作成する
            first = true;
            if(masterDeleteRecord != null){
                // The first entry is handled before the loop because firstObject both positions
                // the iterator and returns it; an empty or non-positive ID there is skipped.
                deleteRecord = masterDeleteRecord.firstObject();
                if(deleteRecord != null){
                    wkstr = deleteRecord.getObject("ID").getValue();
                    if(!wkstr.equals("")&& Long.parseLong(wkstr) > 0){
                        compositedelete = compositedelete + wkstr;
                        first = false;
                    }
                }
                // The remaining entries are joined with commas, and the first flag keeps a leading
                // comma off when earlier IDs were skipped. Unlike the first entry, an empty ID
                // here throws and the rule returns "2". Example: IDs 3, 0, 7 give "3, 7".
                while(!masterDeleteRecord.atEnd()){
                    deleteRecord = masterDeleteRecord.nextObject();
                    if(deleteRecord != null){
                        wkstr = deleteRecord.getObject("ID").getValue();
                        if(Long.parseLong(wkstr) > 0){
                            if(first){
                                compositedelete = compositedelete + wkstr;
                                first = false;
                            }else{
                                compositedelete = compositedelete + ", " + wkstr;
                            }
                        }
                    }
                }
                // With no positive IDs the NOT IN part is left out, so every row with that HID is
                // removed. Example: HID 12 and kept IDs 3, 7 give "DELETE From T Where HID = 12
                // And ID Not In (3, 7)".
                if(!compositedelete.equals("")){
                    sql = sql + " And ID Not In (" + compositedelete + ")";
                }
            }
            }catch(Exception exp){
                WedgeLog.errorLog("DeleteForUpdate rule ",exp);
                return "2";
            }
        try{
            // setSQL receives a one-element list holding the statement.
            WedgeDataIterator sqlIterator = new WedgeDataIterator(new WedgeDataList());
            sqlIterator.insertLast(sql);
            this.m_Dlcp.setSQL(sqlIterator);
            sqlIterator = null;
        }catch(Exception exp){
            WedgeLog.errorLog("DeleteForUpdate rule ",exp);
            return "2";
        }
        currentfallinid = null;
        compositedelete = null;
        deleteRecord = null;
        tran = null;
        masterDeleteRecord = null;
        sql = null;
        return "1";
    }
   
}
