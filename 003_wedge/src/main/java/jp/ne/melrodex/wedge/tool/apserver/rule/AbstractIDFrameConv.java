/*
 * Mirrors numeric fields of the output records around the ID of the first input record, so each
 * non-empty field listed in distFieldName becomes ID minus its old value. A missing record list or
 * an ID that is not an integer returns "2". Empty lists return "1" with nothing changed.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public abstract class AbstractIDFrameConv extends WedgeServerRule {

	/**
	 * Each output record has each of these fields converted, in array order.
	 */
	protected	String []		distFieldName = null;			//コピー先フィールド名

    public  AbstractIDFrameConv( )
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
    	int		wkID			= 0;
    	int		wkID2		= 0;
    	int		wkID3		= 0;
    	String 		        wkValue 				= "";
    	WedgeServerDataRecord	outPutRecord		= null;
    	WedgeServerData         data			= null;

		//IDを基準に、出力ランリアルの各フィールド値を左右対称に変換する（ID - 値）
	    //入力ランリアルチェック
	    if(m_InputRecord	== null) 	return ( "2" );
	    if(m_InputRecord.getSize()==0)	return ( "1" );
	    //出力ランリアルチェック
	    if(m_OutputRecord	     == null) 	return ( "2" );
	    if(m_OutputRecord.getSize() == 0) 	return ( "1" );
	    //IDフィールドから値を取得する
	    try
	    {
	    	wkID = Integer.valueOf(m_InputRecord.firstObject().getObject("ID").getValue()).intValue();
	    }
	    catch(Exception e)
	    {
	    	return ( "2" );
	    }
	    finally
	    {
	    	wkValue = null;
	    }
		try
		{
			outPutRecord = m_OutputRecord.firstObject();
			// Same per-field step as the loop below, applied to the record from firstObject before
			// nextObject walks the rest.
			for(int i=0;i<distFieldName.length;i++)
			{
				data = outPutRecord.getObject( distFieldName[i] );
				if(!data.getValue().equals(""))
				{
					try
					{
						wkID3 = Integer.valueOf(data.getValue()).intValue();
						// With ID 10, a value of 3 becomes 7 and 12 becomes -2; converting again
						// gives back the old value, since 10 - 7 = 3.
						wkID3 = wkID3 * -1 + wkID;
						data.setValue(String.valueOf(wkID3));
					}
					catch(Exception e)
					{
						// A value that does not parse as an integer is blanked rather than failing
						// the whole rule; empty fields are skipped and stay empty.
						data.setValue("");
					}
				}
			}
			while( !m_OutputRecord.atEnd() )
			{
				outPutRecord = m_OutputRecord.nextObject();
				for(int i=0;i<distFieldName.length;i++)
				{
					data = outPutRecord.getObject( distFieldName[i] );
					if(!data.getValue().equals(""))
					{
						try
						{
							wkID3 = Integer.valueOf(data.getValue()).intValue();
							wkID3 = wkID3 * -1 + wkID;
							data.setValue(String.valueOf(wkID3));
						}
						catch(Exception e)
						{
							data.setValue("");
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			return ( "2" );
		}
		finally
		{
			outPutRecord = null;
			data		  		  = null;
		}
	    return ( "1" );
    }
}
