/*
 * Appends one output row per input row, each holding a single field named ID set from that input
 * row's SERVERSUB_ID value, and names each row SERVERSUB_ID. executeRule returns "1" after all
 * rows or for empty input, and "2" when input or output is null or reading a row throws.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;

/**
 * TransferSERVERSUB_IDtoID。
 * 入力データのSERVERSUB_ID列の値を出力レコードのID列に渡す。
 */
public class TransferSERVERSUB_IDtoID extends WedgeServerRule{

    protected String outputRecordName = "SERVERSUB_ID";

    public TransferSERVERSUB_IDtoID(){
        super();
    }
    
    public String executeRule(){
        if(m_InputRecord == null)return "2";
        if(m_InputRecord.getSize() == 0)return "1";

        // This check runs only after the input test, so empty input with a null output still gives
        // "1".
        if(m_OutputRecord == null)return "2";
        if(m_OutputRecord.getSize() == 0){}

        WedgeServerData serverData = null;
        WedgeServerDataRecord serverDataRow = null;
        try{
            //インプットのデータ取り出し
            serverDataRow = m_InputRecord.firstObject();
            //SERVERSUB_ID列の取得
            serverData = serverDataRow.getObject("SERVERSUB_ID");
            setIDToOutput(serverData.getValue());
            while(!m_InputRecord.atEnd()){
                serverDataRow = m_InputRecord.nextObject();
                serverData = serverDataRow.getObject("SERVERSUB_ID");
                setIDToOutput(serverData.getValue());
            }
            return "1";
        }
        catch(Exception e){
            if(m_InputRecord == null || serverDataRow == null || serverData == null){}
        }
        finally{
            serverData = null;
            serverDataRow = null;
        }
        // Reached only after an Exception was caught; rows appended before the failure stay in the
        // output.
        return "2";
    }
    
    /*====================================================================*/
    private boolean setIDToOutput(String id_str){
        try{
            // The field is named ID even though its value comes from the SERVERSUB_ID column.
            WedgeServerData fieldData = new WedgeServerData("ID");
            WedgeServerDataRecord row = new WedgeServerDataRecord(this.outputRecordName);
            fieldData.setValue(id_str);
            row.addObject(fieldData);
            m_OutputRecord.addObject(row);
        }
        catch(Exception e){
        }
        return false;
    }
}
