/*
 * Increments the ID of the first input row and copies the new value into the ID of the first
 * output row; other output rows are not touched.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class WedgeHidTransfer extends WedgeServerRule
{
	/**
	 *	ファイル：WedgeHidTransfer.java
	 */

	public	WedgeHidTransfer()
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

		WedgeServerData dlidIdata = null;
		String          IDValue   = null;
		WedgeServerDataRecord inputdata = m_InputRecord.firstObject ();
		dlidIdata = inputdata.getObject ("ID");
		IDValue = dlidIdata.getValue();

		// An empty ID counts as 0, so it becomes 1; an ID of 7 becomes 8 in both records.
		if(IDValue.equals ("")){
			IDValue = "0";
		}
		int aInt = Integer.valueOf (IDValue).intValue ();
		aInt++;
		String outstr = String.valueOf (aInt);
			
		dlidIdata.setValue (outstr);
		// The first output row must have an ID column.
		m_OutputRecord.firstObject().getObject ("ID").setValue (outstr);
		return ("1");

	}

}
