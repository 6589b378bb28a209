/*
 * Numbers the ID column of every output row consecutively, continuing from the ID in the first
 * input row, and writes the last number used back into that input ID.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class WedgeDidTransfer extends WedgeServerRule
{
	/**
	 *	ファイル：WedgeDidTransfer.java
	 */

	public	WedgeDidTransfer()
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

		String	IDValue    = null; // 入力レコードのIDカラムの値

		// 入力レコードのIDカラムを取得
		WedgeServerData	ID = m_InputRecord.firstObject().getObject ("ID");
 		IDValue = ID.getValue ();	

		// An empty input ID counts as 0, so numbering starts at 1. Example: ID 10 with three
		// output rows gives 11, 12 and 13, and the input ID becomes 13.
		if(IDValue.equals ("")){
			IDValue = "0";
		 }

		// IDを数値に変換
		int aInt = Integer.valueOf(IDValue).intValue ( );

		WedgeServerDataRecord aOutputParentRecord = m_OutputRecord.firstObject ();

		while (m_OutputRecord.atEnd () != true)
		    {
			//出力レコードのＩＤを連番でセット
			WedgeServerData aOutputIdSData = aOutputParentRecord.getObject ("ID");
			// An output row without an ID column ends the rule with 1. Earlier rows keep their new
			// numbers, and the input ID is left unchanged.
			if (aOutputIdSData == null)
			    {
				return ("1");
			    }

			aInt++;
			aOutputIdSData.setValue (String.valueOf (aInt));
			
			aOutputParentRecord = m_OutputRecord.nextObject ();
		    }

		// 出力レコードの最終行のIDカラムを取得
		WedgeServerData aOutputIdSData =
		    aOutputParentRecord.getObject ("ID");
		if (aOutputIdSData == null)
		    {
			return ("1");
		    }
		
		aInt++;
                String newid = String.valueOf (aInt);
		//出力レコードの最後のIDを連番でセット
		aOutputIdSData.setValue (newid);

		//入力レコードのIDカラムに最終連番をセット
		ID.setValue (newid);

		return ("1");
	}

}
