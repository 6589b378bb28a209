/*
 * Gives the output records consecutive IDs, starting from the ID field of the first input record.
 * No null or empty checks are made, and any exception while reading or writing returns "2".
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public abstract class AbstractNewIDTransfer extends WedgeServerRule {

	protected String distFieldName = "";

    public  AbstractNewIDTransfer( )
    {
        super( );
    }

	public void Initialize( WedgeApServerLogFile lf, String key )
    {
    	super.Initialize( lf, key );
	}

	public void Terminate( )
    {
    	distFieldName = null;
   		super.Terminate( );
	}

    public String executeRule( )
    {
    	String			wkValue = "";

	    //IDフィールドから値を取得する
	    try
	    {
	    	wkValue = m_InputRecord.firstObject().getObject("ID").getValue();
	    }
	    catch(Exception e)
	    {
	    	return ( "2" );
	    }
		//2件目以降のレコードにはIDを1ずつ加算した値を設定する
		try
		{
			m_OutputRecord.firstObject().getObject(distFieldName).setValue( wkValue );
			while( !m_OutputRecord.atEnd() )
			{
				WedgeServerDataRecord outPutRecord = m_OutputRecord.nextObject();
				// The ID is first parsed at the second record, so ID "100" gives 100, 101, 102; a
				// non-numeric ID still writes the first record before returning "2".
				wkValue = Integer.toString(Integer.parseInt(wkValue)+1);
				outPutRecord.getObject(distFieldName).setValue( wkValue );
			}
		}
		catch(Exception e)
		{
			return ( "2" );
		}
		finally
		{
		    wkValue  = null;
		}
	    return ( "1" );
  }
}
