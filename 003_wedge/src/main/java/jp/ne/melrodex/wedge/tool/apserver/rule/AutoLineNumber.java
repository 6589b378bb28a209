/*
 * Numbers the LINE field of the input records 1, 2, 3 in list order. Returns "1" in every case,
 * including when a record list is missing or empty and when an exception occurs.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class AutoLineNumber
    extends WedgeServerRule
{

    public AutoLineNumber( )
    {
    }

    public void Initialize( WedgeApServerLogFile lf, String key )
    {
        super.Initialize( lf, key );
    }

    public void Terminate( )
    {
        super.Terminate( );
    }

    public String executeRule( )
    {
        WedgeServerData lineData = null;
        WedgeServerDataRecord record = null;
		if( m_InputRecord == null )
			 return "1";
		if( m_InputRecord.getSize() == 0 )
			return "1";
		if( m_OutputRecord == null )
			return "1";
		// An empty output list skips numbering even though only input records are changed.
		if( m_OutputRecord.getSize() == 0 )
			return "1";
		try
		{
            int lineNo = 0;
			//入力レコードのLINEフィールドに1からの連番を設定する
			record = m_InputRecord.firstObject();
			if( record != null )
			{
				lineData = record.getObject( "LINE" );
				// A record without LINE does not use up a number: for records with, without and
				// with LINE, the values set are 1 and 2.
				if( lineData != null )
				{
					lineNo++;
					lineData.setValue( String.valueOf( lineNo ) );
				}
				while( !m_InputRecord.atEnd() ) 
				{
					record = m_InputRecord.nextObject();
					if( record != null )
					{
						lineData = record.getObject( "LINE" );
						if( lineData != null )
						{
							lineNo++;
							lineData.setValue( String.valueOf( lineNo ) );
						}
					}
				}
			}
			return "1";
		}
		catch( Exception e )
		{
			return "1";
		}
    }
}
