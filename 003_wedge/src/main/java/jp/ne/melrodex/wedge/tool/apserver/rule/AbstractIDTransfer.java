/*
 * Copies the ID field of the first input record, as text, into distFieldName of each output
 * record. A null record list or a failed read or write returns "2". An empty input or output list
 * returns "1" with nothing written.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public abstract class AbstractIDTransfer extends WedgeServerRule {

	protected	String	distFieldName 	= "";			//コピー先フィールド名

    public  AbstractIDTransfer( )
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
    	String           wkValue                    = "";
    	WedgeServerDataRecord         outPutRecord = null;

	    //入力ランリアルチェック
	    if(m_InputRecord	== null) 	return ( "2" );
	    if(m_InputRecord.getSize()==0)	return ( "1" );
	    //出力ランリアルチェック
	    if(m_OutputRecord	     == null) 	return ( "2" );
	    if(m_OutputRecord.getSize() == 0) 	return ( "1" );
	    try
	    {
	    	wkValue = m_InputRecord.firstObject().getObject("ID").getValue();
	    }
	    catch(Exception e)
	    {
	    	return ( "2" );
	    }
	    finally
	    {
		    outPutRecord = null;
		}

		try
		{
	    	// Records are visited with firstObject, then nextObject until atEnd, so every output
	    	// record gets the same ID. A failure partway leaves earlier records already set.
	    	m_OutputRecord.firstObject().getObject(distFieldName).setValue( wkValue );
	    	while( !m_OutputRecord.atEnd() )
	    	{
	    		outPutRecord = m_OutputRecord.nextObject();
	    		outPutRecord.getObject(distFieldName).setValue( wkValue );
			}

		}
		catch(Exception e)
		{
	    	return ( "2" );
		}
		finally
		{
	    	outPutRecord = null;
		    wkValue      = null;
		}
	    return ( "1" );
	}
}
