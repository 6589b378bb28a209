/*
 * Collects the values of srcFieldName from every input record, drops repeats while keeping
 * first-seen order, and rebuilds the output list as one new record per distinct value. Each new
 * record is named distRecordName and holds a single distFieldName field. Input is walked with
 * firstObject, then nextObject until atEnd. Failures write a message to the control's
 * exceptionmessage entry and return "2"; success and empty input return "1".
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import java.util.Vector;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public abstract class AbstractFieldCopyForNoneDuplicate extends WedgeServerRule {

	protected String srcFieldName 	= "";		//コピー元フィールド名
	protected String distFieldName 	= "";		//コピー先フィールド名
	protected	String distRecordName	= "";		//レコード名
	/**
	 * Holds the text of the latest error so the outer catch can put it in front of the exception
	 * string.
	 */
	protected String msg = "";				//例外メッセージ


    public  AbstractFieldCopyForNoneDuplicate()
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
		//前処理
    	WedgeServerDataRecord outPutRecord	= null;
    	Vector					vec					= new Vector();

	    try
	    {
		    //エラーチェック
		    if(m_InputRecord == null)
		    {
		        msg = " InputRecord NoDefine  ";
		        throw new Exception(msg);
		    }
		    // Empty input returns before the output check and leaves m_OutputRecord untouched.
		    if(m_InputRecord.getSize()==0)
		    {
		    	return "1";
		    }
		    if(m_OutputRecord == null)
		    {
		        msg = " OutputRecord NoDefine  ";
		        throw new Exception(msg);
				}

			//入力ランリアルのコピー元フィールドの値を、重複を除いてベクターに詰め込む
			try
			{
				// The first value is added without a duplicate test because the vector is still
				// empty; for inputs A, B, A, C the vector ends as A, B, C.
				vec.add( m_InputRecord.firstObject().getObject(srcFieldName).getValue() );
				while(!m_InputRecord.atEnd())
				{
					String		temp;
					outPutRecord = m_InputRecord.nextObject();
					temp = outPutRecord.getObject(srcFieldName).getValue();
					// indexOf compares with equals, so each new value scans the whole vector.
					if(vec.indexOf(temp) < 0)
					{
						vec.add(temp);
					}
				}
			}
			catch(Exception e)
		    {
		        msg = " FieldCopyForNoneDuplicate executeRule Get Input Error  " + e.toString();
		        control.setObjectValue( "exceptionmessage", msg );
		    	return ( "2" );
		    }
		    catch(Throwable e)
		    {
		        msg = " FieldCopyForNoneDuplicate executeRule Get Input Error  " + e.toString();
		        control.setObjectValue( "exceptionmessage", msg );
		    	return ( "2" );
			}

			//値をベクターからレコードに詰めなおす
			try
			{
				WedgeServerData		data ;
				// Clearing first means the output holds only the distinct values, whatever it
				// contained before.
				m_OutputRecord.clear();
				for(int i=0; i<vec.size(); i++)
				{
					data= new WedgeServerData(distFieldName);
					outPutRecord = new WedgeServerDataRecord(distRecordName);
					data.setValue( (String)vec.get(i));
					outPutRecord.addObject(data);
			    	m_OutputRecord.addObject( outPutRecord );
				}
			}
		    catch(Exception e)
		    {
		        msg = " FieldCopyForNoneDuplicate executeRule Set Output Error  " + e.toString();
		        control.setObjectValue( "exceptionmessage", msg );
				return ( "2" );
		    }
		    catch(Throwable e)
		    {
		        msg = " FieldCopyForNoneDuplicate executeRule Set Output Error  " + e.toString();
		        control.setObjectValue( "exceptionmessage", msg );
				return ( "2" );
			}
	    	return ( "1" );
	    }
	    catch(Exception e)
	    {
	        // Reached by the missing-record checks above; the stored message joins msg with the
	        // exception text.
	        control.setObjectValue( "exceptionmessage", msg + "\n" + e.toString() );
	    	return ( "2" );
	    }
	    finally
	    {
	    	outPutRecord	= null;
	    	vec					= null;
    	}
    }
}
