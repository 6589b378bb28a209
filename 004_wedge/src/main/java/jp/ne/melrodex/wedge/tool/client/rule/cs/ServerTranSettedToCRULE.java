/*
 * Copies a server transaction's input and output fields into client-rule data for the rule row
 * held in dataRecord. execute selects the CS_STRAN_IN_RECORD and CS_STRAN_OUT_RECORD rows by
 * SERVERTRANSACTION_ID and passes both iterators to copyToInOutRecord. For each source row,
 * addToClientData appends a CS_CLIENTDATA row and returns its id, and addToInOutRecord stores that
 * id as CLIENTDATA_ID in a new CS_CRULE_IN_RECORD or CS_CRULE_OUT_RECORD row. Afterwards the
 * parent card's tables are redrawn from the selected table row.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

public class ServerTranSettedToCRULE extends AbstractTablePanelAfterRule
{
	public ServerTranSettedToCRULE()
	{
	}

	public void execute()
	{
		try
		{
			WedgeDataRecord	entity;
			BaseCard		card;

			String serverTranId		= dataRecord.getObject( "SERVERTRANSACTION_ID" ).getValue();
			String crId				= dataRecord.getObject( "ID" ).getValue();
			String crPhysicalName	= dataRecord.getObject( "PHYSICAL_NAME" ).getValue();
			String crLogicalName	= dataRecord.getObject( "LOGICAL_NAME" ).getValue();
			// With an empty SERVERTRANSACTION_ID the rule returns before any row is appended or
			// any table is redrawn.
			if( serverTranId.equals( "" ))
			{
				return;
			}
			WedgeRecord stran = pm.data.getObject( "CS", "CS_STRAN" );
			String[] names = { "ID" };
			String[] vals = { serverTranId };
			stran.getObject(names, vals);
	
			WedgeRecord inRecord = pm.data.getObject(
				"CS", "CS_STRAN_IN_RECORD");
			String[] idName = { "SERVERTRANSACTION_ID" };
			WedgeObjectIterator inIter = inRecord.getObject(idName, vals);
			WedgeRecord outRecord = pm.data.getObject(
				"CS", "CS_STRAN_OUT_RECORD");
			WedgeObjectIterator outIter = outRecord.getObject(idName, vals);
			copyToInOutRecord(inIter, outIter,
				crId, crPhysicalName, crLogicalName);
	
			card = tablePanel.getParentCard();
			entity = tablePanel.getTable().getSelectedRecord();
			// The loop starts at index 1, so every table of the parent card except the first is
			// redrawn with the selected row.
			for( int i=1; i<card.tables.length; i++ )
			{
				card.tables[i].refreshData( entity );
			}
		}
		catch (Exception e)
		{
			// A failure, such as a missing field, is only printed, and rows appended before it
			// stay in place.
			e.printStackTrace();
		}
	}
	/**
	 * Walks each iterator with firstObject and then nextObject until atEnd, so a null first object
	 * skips that side. Example: 2 input and 3 output rows append 5 CS_CLIENTDATA rows, 2
	 * CS_CRULE_IN_RECORD rows and 3 CS_CRULE_OUT_RECORD rows, which takes 10 getDummyId calls.
	 */
	private void copyToInOutRecord(
		WedgeObjectIterator inIter,WedgeObjectIterator outIter,
		String ruleId, String rulePname, String ruleLname )
	{
		WedgeDataRecord entityIn, entityOut;
		WedgeRecord csInRecord, csOutRecord, csClientData;
		String clientDataId;

		csInRecord = pm.data.getObject("CS", "CS_CRULE_IN_RECORD");
		csOutRecord = pm.data.getObject("CS", "CS_CRULE_OUT_RECORD");
		csClientData = pm.data.getObject("CS", "CS_CLIENTDATA");

		entityIn = null;
		entityOut = null;

		entityIn = (WedgeDataRecord) inIter.firstObject();
		if( entityIn != null )
		{
			// addToClientData has to run first, because the id it returns is the link written into
			// the in/out row.
			clientDataId = addToClientData( csClientData, entityIn );
			addToInOutRecord( csInRecord, entityIn, clientDataId,
				ruleId, rulePname, ruleLname );
			while( !inIter.atEnd() )
			{
				entityIn = (WedgeDataRecord) inIter.nextObject();
				clientDataId = addToClientData( csClientData, entityIn );
				addToInOutRecord( csInRecord, entityIn, clientDataId,
					ruleId, rulePname, ruleLname );
			}
		}

		entityOut = (WedgeDataRecord) outIter.firstObject();
		if( entityOut != null )
		{
			clientDataId = addToClientData( csClientData, entityOut );
			addToInOutRecord( csOutRecord, entityOut, clientDataId,
				ruleId, rulePname, ruleLname );
			while( !outIter.atEnd() )
			{
				entityOut = (WedgeDataRecord) outIter.nextObject();
				clientDataId = addToClientData( csClientData, entityOut );
				addToInOutRecord( csOutRecord, entityOut, clientDataId,
					ruleId, rulePname, ruleLname );
			}
		}
	}
	/**
	 * Appends one CS_CLIENTDATA row under an id from getDummyId. Its names come from the source's
	 * SERVERDATA_PNAME and SERVERDATA_LNAME, and the data-definition and item-type fields are
	 * copied unchanged. Returns the new id.
	 */
	private String addToClientData( WedgeRecord csClientData, WedgeDataRecord source )
	{
		WedgeDataRecord entity;
		String ret;

		ret = pm.data.getDummyId();

		entity = csClientData.append();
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
	 * Appends one in/out row with its own dummy id, linked to clientDataId and to the rule id and
	 * names passed down from execute. DATA_D_PNAME and DATA_D_LNAME are not carried into this row.
	 */
	private void addToInOutRecord( WedgeRecord csInOutRecord, WedgeDataRecord source,
		String clientDataId, String ruleId, String rulePname, String ruleLname )
	{
		WedgeDataRecord entity;
		String ret;

		ret = pm.data.getDummyId();

		entity = csInOutRecord.append();
		entity.getObject( "ID"                       ).setValue( ret );
		entity.getObject( "CLIENTDATA_ID"            ).setValue( clientDataId );
		entity.getObject( "CLIENTDATA_PNAME"         ).setValue( source.getObject("SERVERDATA_PNAME").getValue() );
		entity.getObject( "CLIENTDATA_LNAME"         ).setValue( source.getObject("SERVERDATA_LNAME").getValue() );
		entity.getObject( "DATA_D_ID"                ).setValue( source.getObject("DATA_D_ID").getValue() );
		entity.getObject( "ITEM_TYPE"                ).setValue( source.getObject("ITEM_TYPE").getValue() );
		entity.getObject( "ITEM_TYPE_PNAME"          ).setValue( source.getObject("ITEM_TYPE_PNAME").getValue() );
		entity.getObject( "CLIENTBUSINESSRULE_ID"    ).setValue( ruleId  );
		entity.getObject( "CLIENTBUSINESSRULE_PNAME" ).setValue( rulePname  );
		entity.getObject( "CLIENTBUSINESSRULE_LNAME" ).setValue( ruleLname  );

	}

}
