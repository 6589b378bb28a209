/*
 * Copies the ID value of the first input row into a new ALL_ID record that holds it twice, as ID1
 * and ID2, and appends that record to the output record. It returns "1" when done or when the
 * input is empty, and "2" when a record is missing or a step fails.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;

public class IDTransferTo2OutRecord extends WedgeServerRule {

    public String executeRule () {
	if ( m_InputRecord == null ) {
	    return "2";
	} else {
	    if ( m_InputRecord.getSize() == 0 ) {
		return "1";
	    }
	}
	if ( m_OutputRecord == null ) {
	    return "2";
	} else {
	    if ( m_OutputRecord.getSize() == 0) {
	    }
	}
	String code = null;
	WedgeServerDataRecord r = null;
	WedgeServerData d1 = null;
	WedgeServerData d2 = null;
	String value = null;
	try {
	    // Any exception thrown while building the record is printed and turns the result into "2".
	    value = m_InputRecord.firstObject().getObject("ID").getValue();
	    d1 = new WedgeServerData( "ID1" );
	    d2 = new WedgeServerData( "ID2" );
	    r = new WedgeServerDataRecord( "ALL_ID" );
	    d1.setValue( value );
	    d2.setValue( value );
	    r.addObject( d1 );
	    r.addObject( d2 );
	    m_OutputRecord.addObject( r );
	    code = "1";
	} catch ( Exception e ) {
	    e.printStackTrace();
	    code = "2";
	} finally {
	    d1 = null;
	    d2 = null;
	    r = null;
	}
	return code;
    }
}
