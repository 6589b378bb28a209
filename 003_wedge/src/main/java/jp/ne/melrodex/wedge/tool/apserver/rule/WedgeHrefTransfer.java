/*
 * Copies the ID of the first input row into a foreign-key column of every output row. The column
 * is the first one in the first output row whose data type is fkey and whose table name matches
 * the input ID's table. That same position is then written in every output row.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class WedgeHrefTransfer extends WedgeServerRule
{
	/**
	 *	ファイル：WedgeHrefTransfer.java
	 */

	public	WedgeHrefTransfer()
		{
		}

	public	void Initialize (WedgeApServerLogFile aLogObject,String aUserName)
		{
		super.Initialize (aLogObject,aUserName);
		}

	public	void	Terminate ()
		{
		super.Terminate ();
		}

	public	String	executeRule()
		{
		
		if (m_InputRecord == null )
			return ("2");
		if (m_InputRecord.getSize () == 0)
			return ("1");
		if (m_OutputRecord == null )
			return ("2");
		if (m_OutputRecord.getSize () == 0)
			return ("1");

		String	FkeyHintname = "";	//FKEYが参照しているTABLE名
		String	IDValue		 = "";	// ID
		try
		{
	  		// 親テーブルのＩＤ取得
			WedgeServerData ID = m_InputRecord.firstObject().getObject ("ID");
			//ＩＤ項目のテーブル名を取得
			FkeyHintname = ID.getTableName();
		
			//ＩＤの値を取得 		
			IDValue = ID.getValue ();
		} catch (Exception e)
		{
			return ("2");
		}
		// 参照先テーブルが一致するfkey項目の位置を探す
 		WedgeServerDataRecord aOutputRecord = m_OutputRecord.firstObject();
		int aIndex = -1;
  		try
		{
			int OutCntSize = aOutputRecord.getSize();
			for(int i=0; i<OutCntSize; i++){
				WedgeServerData WS_data = aOutputRecord.getObject(i);
				String WS_data_datatype = WS_data.getDataType();
				String WS_data_tablename = WS_data.getTableName();
				if((WS_data_datatype.equals ("fkey")) &&
				(WS_data_tablename.equals(FkeyHintname))){
					aIndex = i;
					break;
				}
			}		
		} catch (Exception e)
		{
		}

		if (aIndex < 0)
		{
			// 2 is returned when the input ID cannot be read or no matching fkey column is found;
			// an exception during the search also leaves the index at -1.
			return ("2");
		}

		try{
			// Example: input ID 42 from table P, with output columns ID, P_ID (fkey to P) and
			// NAME: column 1 of each output row becomes 42. Errors while writing are caught and 1
			// is still returned.
			while (m_OutputRecord.atEnd() != true)
		   	{
				WedgeServerData outputData = aOutputRecord.getObject(aIndex);
				outputData.setValue (IDValue);
			
				aOutputRecord = m_OutputRecord.nextObject ();
			}
			WedgeServerData outputData2 = aOutputRecord.getObject(aIndex);
			outputData2.setValue (IDValue);
		}catch(Exception e){
		}
		return ("1");
	}

}
