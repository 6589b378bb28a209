/*
 * Writes one value, read from the first input record, into the same field of each output record.
 * An empty source becomes "0" when ifEmptyThenZero is set. A missing or empty record list, or any
 * exception while reading or writing, returns "2"; otherwise the rule returns "1".
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * Copies srcFieldName of the first input record into distFieldName of every output record.
 */
public abstract class AbstractFieldTransfer extends WedgeServerRule {

	protected String srcFieldName		= "";			//コピー元フィールド名
	protected String distFieldName 	= "";			//コピー先フィールド名
	/**
	 * Checked only on the read side; a non-empty source is copied unchanged.
	 */
	protected boolean ifEmptyThenZero	= false;		//コピー元が空文字の場合、コピー先に"0"を入れる

  public  AbstractFieldTransfer( )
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
  	String				wkValue 	= null;
  	WedgeServerData	 data 		= null;

    //入力ランリアルチェック
    if(m_InputRecord	== null) return ( "2" );
    if(m_InputRecord.getSize()==0)	return "2";
    //出力ランリアルチェック
    if(m_OutputRecord	     == null) return ( "2" );
    if(m_OutputRecord.getSize() == 0) return "2";
    try
    {
    	wkValue = m_InputRecord.firstObject().getObject(srcFieldName).getValue();
    	if(ifEmptyThenZero && wkValue.equals(""))
    	{
    		wkValue="0";
    	}
    }
    catch(Exception e)
    {
    	return ( "2" );
    }
    finally
    {
    	data = null;
		}
    try
    {
    	// Output records are walked with firstObject, then nextObject until atEnd. If a write
    	// fails partway, earlier records keep the new value and "2" is returned.
    	m_OutputRecord.firstObject().getObject(distFieldName).setValue( wkValue );
    	while(!m_OutputRecord.atEnd())
    	{
    		m_OutputRecord.nextObject().getObject(distFieldName).setValue( wkValue );
    	}
    }
    catch(Exception e)
    {
    	return ( "2" );
    }
    finally
    {
        data = null;
    	wkValue	= null;
		}
    return ( "1" );
  }
  
}
