/*
 * Copies every row of the CALL_STRAN input and output records into client-transaction data for the
 * row in dataRecord, then redraws the first two tables of card_CTRAN_IO. For each source row,
 * addToItem appends a CS_ITEM row and returns its dummy id. addToInOutRecord then appends a
 * CS_CTRAN_IN_RECORD or CS_CTRAN_OUT_RECORD row that points to it through ITEM_ID and carries the
 * transaction's id and names.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

public class ServerTranSettedToCTRAN extends AbstractTablePanelAfterRule
{
	public ServerTranSettedToCTRAN()
	{
	}

	public void execute()
	{
		try
		{
			BaseCard		card;

			String sTranId			= dataRecord.getObject( "STRAN_ID" ).getValue();
			String cTranId			= dataRecord.getObject( "ID" ).getValue();
			String cTranPname		= dataRecord.getObject( "PHYSICAL_NAME" ).getValue();
			String cTranLname		= dataRecord.getObject( "LOGICAL_NAME" ).getValue();

			pm.data.getObject("CALL_STRAN", "CALL_STRAN");
			// The whole CALL_STRAN_IN and CALL_STRAN_OUT records are handed over as they stand,
			// with no selection by id.
			WedgeRecord inRecord = pm.data.getObject("CALL_STRAN", "CALL_STRAN_IN");
			WedgeRecord outRecord = pm.data.getObject("CALL_STRAN", "CALL_STRAN_OUT");

			copyToInOutRecord( inRecord, outRecord, cTranId, cTranPname, cTranLname );

			card = tablePanel.getParentCard();
			WedgeDataRecord tblRecord = tablePanel.getTable().getSelectedRecord();

			card = (BaseCard)pm.component.get("card_CTRAN_IO");
			// Indexes 0 and 1 are fixed, so card_CTRAN_IO needs at least two tables. Fewer tables,
			// or a component that is not a BaseCard, throws into the catch below.
			for( int i=0; i<2; i++ )
			{
				card.tables[i].refreshData( tblRecord );
			}
		}
		catch (Exception e)
		{
			// Failures are only printed, and rows already appended are kept.
			e.printStackTrace();
		}
	}
	/**
	 * Each side is read with firstObject and then nextObject until atEnd, so an empty side adds
	 * nothing. Example: one input row and two output rows give three CS_ITEM rows, one
	 * CS_CTRAN_IN_RECORD row, two CS_CTRAN_OUT_RECORD rows and six dummy ids.
	 */
	private void copyToInOutRecord(
		WedgeRecord inIter, WedgeRecord outIter,
		String cTranId, String cTranPname, String cTranLname )
	{
		WedgeDataRecord entityIn, entityOut;
		WedgeRecord csInRecord, csOutRecord, csItem;
		String itemId;

		csInRecord = pm.data.getObject("CS", "CS_CTRAN_IN_RECORD");
		csOutRecord = pm.data.getObject("CS", "CS_CTRAN_OUT_RECORD");
		csItem = pm.data.getObject("CS", "CS_ITEM");

		entityIn = null;
		entityOut = null;

		entityIn = inIter.firstObject();
		if( entityIn != null )
		{
			// addToItem runs first so that its returned id can be stored as ITEM_ID.
			itemId = addToItem( csItem, entityIn );
			addToInOutRecord( csInRecord, entityIn, itemId, cTranId, cTranPname, cTranLname );
			while( !inIter.atEnd() )
			{
				entityIn = inIter.nextObject();
				itemId = addToItem( csItem, entityIn );
				addToInOutRecord( csInRecord, entityIn, itemId, cTranId, cTranPname, cTranLname );
			}
		}

		entityOut = outIter.firstObject();
		if( entityOut != null )
		{
			itemId = addToItem( csItem, entityOut );
			addToInOutRecord( csOutRecord, entityOut, itemId, cTranId, cTranPname, cTranLname );
			while( !outIter.atEnd() )
			{
				entityOut = outIter.nextObject();
				itemId = addToItem( csItem, entityOut );
				addToInOutRecord( csOutRecord, entityOut, itemId, cTranId, cTranPname, cTranLname );
			}
		}
	}
	/**
	 * Appends a CS_ITEM row named from the source's SERVERDATA_PNAME and SERVERDATA_LNAME, copies
	 * the data-definition and item-type fields, and returns the new row's dummy id.
	 */
	private String addToItem( WedgeRecord csItem, WedgeDataRecord source )
	{
		WedgeDataRecord entity;
		String ret;

		ret = pm.data.getDummyId();

		entity = csItem.append();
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
	 * Builds the in/out row from the same source fields, plus itemId and the transaction id and
	 * names from execute. Each row gets its own dummy id.
	 */
	private void addToInOutRecord(
		WedgeRecord csInOutRecord, WedgeDataRecord source,
		String itemId, String cTranId, String cTranPname, String cTranLname )
	{
		WedgeDataRecord entity;
		String ret;

		ret = pm.data.getDummyId();

		entity = csInOutRecord.append();
		entity.getObject( "ID"              ).setValue( ret );
		entity.getObject( "ITEM_ID"         ).setValue( itemId );
		entity.getObject( "ITEM_PNAME"      ).setValue( source.getObject("SERVERDATA_PNAME").getValue() );
		entity.getObject( "ITEM_LNAME"      ).setValue( source.getObject("SERVERDATA_LNAME").getValue() );
		entity.getObject( "DATA_D_ID"       ).setValue( source.getObject("DATA_D_ID").getValue() );
		entity.getObject( "DATA_D_PNAME"    ).setValue( source.getObject("DATA_D_PNAME").getValue() );
		entity.getObject( "DATA_D_LNAME"    ).setValue( source.getObject("DATA_D_LNAME").getValue() );
		entity.getObject( "ITEM_TYPE"       ).setValue( source.getObject("ITEM_TYPE").getValue() );
		entity.getObject( "ITEM_TYPE_PNAME" ).setValue( source.getObject("ITEM_TYPE_PNAME").getValue() );
		entity.getObject( "CTRAN_ID"        ).setValue( cTranId  );
		entity.getObject( "CTRAN_PNAME"     ).setValue( cTranPname  );
		entity.getObject( "CTRAN_LNAME"     ).setValue( cTranLname  );

	}
}
