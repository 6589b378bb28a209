/*
 * Copies every row of the CALL_STRAN input and output records into called-server-transaction data
 * for the row in dataRecord, then redraws the first two tables of card_CALL_STRAN_IO. For each
 * source row, addToItem appends a CS_SERVERDATA row and returns its dummy id. addToInOutRecord
 * then appends a CS_CALL_STRAN_IN_RECORD or CS_CALL_STRAN_OUT_RECORD row that refers to it through
 * SERVERDATA_ID and carries the call's id and names.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

public class ServerTranSettedToCallSTRAN extends AbstractTablePanelAfterRule
{
	public ServerTranSettedToCallSTRAN()
	{
	}

	public void execute()
	{
		try
		{
			BaseCard		card;

			String sTranId          = dataRecord.getObject( "STRAN_ID" ).getValue();
			String callStranId      = dataRecord.getObject( "ID" ).getValue();
			String callStranPname   = dataRecord.getObject( "PHYSICAL_NAME" ).getValue();
			String callStranLname   = dataRecord.getObject( "LOGICAL_NAME" ).getValue();

			pm.data.getObject("CALL_STRAN", "CALL_STRAN");
			// Both records are passed whole; no row is selected by id here.
			WedgeRecord inRecord = pm.data.getObject("CALL_STRAN", "CALL_STRAN_IN");
			WedgeRecord outRecord = pm.data.getObject("CALL_STRAN", "CALL_STRAN_OUT");

			copyToInOutRecord( inRecord, outRecord, callStranId, callStranPname, callStranLname );

			card = tablePanel.getParentCard();
			WedgeDataRecord tblRecord = tablePanel.getTable().getSelectedRecord();

			card = (BaseCard)pm.component.get("card_CALL_STRAN_IO");
			// Only indexes 0 and 1 are redrawn, so card_CALL_STRAN_IO must hold at least two
			// tables. Otherwise, or if the component is not a BaseCard, the catch below is
			// reached.
			for( int i=0; i<2; i++ )
			{
				card.tables[i].refreshData( tblRecord );
			}

		}
		catch (Exception e)
		{
			// Errors are only printed, and any rows appended before the failure remain.
			e.printStackTrace();
		}
	}
	/**
	 * Reads each side with firstObject and then nextObject until atEnd; a null first object leaves
	 * that side untouched. Example: three input rows and no output rows append three CS_SERVERDATA
	 * rows and three CS_CALL_STRAN_IN_RECORD rows, using six dummy ids.
	 */
	private void copyToInOutRecord(
		WedgeRecord inIter, WedgeRecord outIter,
		String callStranId, String callStranPname, String callStranLname )
	{
		WedgeDataRecord entityIn, entityOut;
		WedgeRecord csInRecord, csOutRecord, csServerData;
		String serverDataId;

		csInRecord     = pm.data.getObject( "CS", "CS_CALL_STRAN_IN_RECORD" );
		csOutRecord    = pm.data.getObject( "CS", "CS_CALL_STRAN_OUT_RECORD" );
		csServerData   = pm.data.getObject( "CS", "CS_SERVERDATA" );

		entityIn       = null;
		entityOut      = null;

		entityIn = inIter.firstObject();
		if( entityIn != null ) {
			// addToItem appends to the record it is given, here CS_SERVERDATA, and the id it
			// returns becomes SERVERDATA_ID in the in/out row.
			serverDataId = addToItem( csServerData, entityIn );
			addToInOutRecord(
				csInRecord, entityIn, serverDataId,
				callStranId, callStranPname, callStranLname );
			while( !inIter.atEnd() ) {
				entityIn = inIter.nextObject();
				serverDataId=addToItem(csServerData,entityIn);
				addToInOutRecord(
					csInRecord, entityIn, serverDataId,
					callStranId, callStranPname, callStranLname );
			}
		}

		entityOut = outIter.firstObject();
		if( entityOut != null ) {
			serverDataId = addToItem( csServerData, entityOut );
			addToInOutRecord(
				csOutRecord, entityOut, serverDataId,
				callStranId, callStranPname, callStranLname );
			while( !outIter.atEnd() ) {
				entityOut = outIter.nextObject();
				serverDataId=addToItem(csServerData,entityOut);
				addToInOutRecord(
					csOutRecord, entityOut, serverDataId,
					callStranId, callStranPname, callStranLname );
			}
		}
	}
	/**
	 * Appends a row to csServerData under an id from getDummyId. Its names come from
	 * SERVERDATA_PNAME and SERVERDATA_LNAME, and the data-definition and item-type fields are
	 * copied across. Returns that id.
	 */
	private String addToItem( WedgeRecord csServerData, WedgeDataRecord source )
	{
		WedgeDataRecord entity;
		String ret;

		ret = pm.data.getDummyId();

		entity = csServerData.append();
		entity.getObject( "ID"              ).setValue( ret );
		entity.getObject( "PHYSICAL_NAME"   ).setValue( source.getObject("SERVERDATA_PNAME").getValue() );
		entity.getObject( "LOGICAL_NAME"    ).setValue( source.getObject("SERVERDATA_LNAME").getValue() );
		entity.getObject( "DATA_D_ID"       ).setValue( source.getObject("DATA_D_ID").getValue() );
		entity.getObject( "DATA_D_PNAME"    ).setValue( source.getObject("DATA_D_PNAME").getValue() );
		entity.getObject( "DATA_D_LNAME"    ).setValue( source.getObject("DATA_D_LNAME").getValue() );
		entity.getObject( "ITEM_TYPE"       ).setValue( source.getObject("ITEM_TYPE").getValue() );
		entity.getObject( "ITEM_TYPE_PNAME" ).setValue( source.getObject("ITEM_TYPE_PNAME").getValue() );

		return ret;
	}
	/**
	 * Appends one in/out row with its own dummy id, linked through serverDataId and stamped with
	 * the call id and names from execute.
	 */
	private void addToInOutRecord(
		WedgeRecord csInOutRecord, WedgeDataRecord source,
		String serverDataId, String callStranId, String callStranPname, String callStranLname )
	{
		WedgeDataRecord entity;
		String ret;

		ret = pm.data.getDummyId();

		entity = csInOutRecord.append();
		entity.getObject( "ID"               ).setValue( ret );
		entity.getObject( "SERVERDATA_ID"    ).setValue( serverDataId );
		entity.getObject( "SERVERDATA_PNAME" ).setValue( source.getObject("SERVERDATA_PNAME").getValue() );
		entity.getObject( "SERVERDATA_LNAME" ).setValue( source.getObject("SERVERDATA_LNAME").getValue() );
		entity.getObject( "DATA_D_ID"        ).setValue( source.getObject("DATA_D_ID").getValue() );
		entity.getObject( "DATA_D_PNAME"     ).setValue( source.getObject("DATA_D_PNAME").getValue() );
		entity.getObject( "DATA_D_LNAME"     ).setValue( source.getObject("DATA_D_LNAME").getValue() );
		entity.getObject( "ITEM_TYPE"        ).setValue( source.getObject("ITEM_TYPE").getValue() );
		entity.getObject( "ITEM_TYPE_PNAME"  ).setValue( source.getObject("ITEM_TYPE_PNAME").getValue() );
		entity.getObject( "CALL_STRAN_ID"    ).setValue( callStranId  );
		entity.getObject( "CALL_STRAN_PNAME" ).setValue( callStranPname  );
		entity.getObject( "CALL_STRAN_LNAME" ).setValue( callStranLname  );

	}

}
