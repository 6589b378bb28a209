/*
 * Appends one output row per input row, each holding a single ID field set from that input row's
 * ID value. Every appended row is named by outputRecordName. executeRule returns "1" after all
 * rows or for empty input, and "2" when either record is null or reading a row throws.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;

/**
 * TransferIDtoID。
 * 入力データのID列の値を出力レコードのID列に渡す。
 */
public class TransferIDtoID extends WedgeServerRule{
	/**
	 * Used only as the name given to each appended row, not to look up a record.
	 */
	protected String outputRecordName = "FRAME_ID";

	public TransferIDtoID(){
		super();
	}
	
	public String executeRule(){
		if(m_InputRecord == null)return "2";
		if(m_InputRecord.getSize() == 0)return "1";

		if(m_OutputRecord == null)return "2";
		if(m_OutputRecord.getSize() == 0){}

		WedgeServerData serverData = null;
		WedgeServerDataRecord serverDataRow = null;
		try{
			//インプットのデータ取り出し
			serverDataRow = m_InputRecord.firstObject();
			//ＩＤ列の取得
        	serverData = serverDataRow.getObject("ID");
        	setIDToOutput(serverData.getValue());
        	// The first row is handled above, so each pass fetches the next row before copying it.
        	while(!m_InputRecord.atEnd()){
        		serverDataRow = m_InputRecord.nextObject();
            	serverData = serverDataRow.getObject("ID");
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
		return "2";
 	}
	
	/*====================================================================*/
	private boolean setIDToOutput(String id_str){
		try{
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
