/*
 * When a row is selected in the table panel, a row is added to the WORK_DC_H work record and the
 * transaction named in transactionName is run. The detail record is then rebuilt: rows whose
 * recordHIdName column equals the selected row's ID are deleted, and each WORK_DC_IO work row is
 * appended through the subclass's dataRecordCopy. Afterwards the selected record is passed to the
 * tables of the listed refresh cards. Subclasses set the protected name fields. Status is 1 if any
 * step throws and 0 otherwise.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

public abstract class AbstractRecordSetted extends AbstractTablePanelAfterRule
{
	/**
	 * Name of the transaction run after the work header row is filled in; subclasses set it.
	 */
	protected String transactionName = "";

	/**
	 * Filled from the selected row at the start of each run and set to null in execute's finally
	 * block, so they hold values only during one run.
	 */
	protected String tranId = "";
	protected String tranPNAME = "";
	protected String tranLNAME = "";

	/**
	 * recordDRecordName names the detail record in xmlName that is pruned and refilled, and
	 * recordHIdName is its column compared with tranId.
	 */
	protected String recordDRecordName = "";
	protected String recordHRecordName = "";

	protected String recordHIdName = "";
	protected String recordHPName = "PHYSICAL_NAME";
	protected String recordHLName = "LOGICAL_NAME";
	protected String recordHRecordIDName = "";

	protected String dataRecordName = "";
	protected String xmlName = "";
	protected String workXmlName = "";

	/**
	 * Parallel arrays: entry i refreshes card "card_" + refreshCardNames[i] at table index
	 * refreshTableIndexes[i].
	 */
	protected String refreshCardNames[] = null;
	protected int refreshTableIndexes[] = null;

	public void initialize( ProgramManager pm )
	{
		super.initialize( pm );
	}

	public void execute() throws Exception
	{
		// Status starts at 0, and the catch below sets it to 1 when the lookup, the transaction or
		// the copy throws.
		action.setStatus( 0 );
		log( "-- AbstractRecordSetted execute --" );
		try
		{
			// With no selected row nothing runs and status stays 0.
			if( tablePanel.getTable().getSelectedRecord() != null )
			{
				getRecordIdAndSetWorkRecord();
				executeTransaction();
				oldRecordDClear();
				newRecordDCreate();
				if( refreshCardNames != null && refreshCardNames.length > 0 )
				{
					WedgeDataRecord record = tablePanel.getTable().getSelectedRecord();
					for( int i = 0; i < refreshCardNames.length; i++ )
					{
						BaseCard target_card = (BaseCard) pm.component.get( "card_" + refreshCardNames[ i ] );
						// Index 0 always uses the card's first table; any other index is used only
						// when it is below tables.length, so index 2 on a card with two tables is
						// skipped.
						if( refreshTableIndexes[ i ] == 0 )
						{
							target_card.getFirstTable().refreshData( record );
						}
						else if( target_card.tables != null && target_card.tables.length > refreshTableIndexes[ i ] )
						{
							target_card.tables[ refreshTableIndexes[ i ] ].refreshData( record );
						}
						target_card = null;
					}
					record = null;
				}
			}
		}
		catch( Exception exc )
		{
			action.setStatus( 1 );
			exc.printStackTrace();
		}
		finally
		{
			tranId = null;
			tranPNAME = null;
			tranLNAME = null;
		}
	}

	private void getRecordIdAndSetWorkRecord()
	{
		WedgeRecord recordH = null;
		WedgeObjectIterator iterator = null;
		String id = "";

		// tranId always comes from the fixed "ID" column, not from recordHIdName.
		tranId = tablePanel.getTable().getSelectedRecord().getObject( "ID" ).getValue();

		// The name columns are optional: a failure here is printed and the run goes on with
		// whatever was read.
		try
		{
			tranPNAME = tablePanel.getTable().getSelectedRecord().getObject( recordHPName ).getValue();
			tranLNAME = tablePanel.getTable().getSelectedRecord().getObject( recordHLName ).getValue();
		}
		catch( Exception exc )
		{
			exc.printStackTrace();
		}

		log( recordHIdName + " = \"" + tranId + "\" pname = " + tranPNAME + " lname = " + tranLNAME );

		// The value of the recordHRecordIDName column becomes the ID of a new WORK_DC_H row in
		// workXmlName before the transaction runs.
		id = tablePanel.getTable().getSelectedRecord().getObject( recordHRecordIDName ).getValue();
		pm.data.getObject( workXmlName, "WORK_DC_H" ).append().getObject( "ID" ).setValue( id );

	}

	private void executeTransaction() throws Exception
	{
		// The transaction reports success as "1"; any other result stops before the detail rows
		// are cleared.
		if( ! pm.executeTransaction( transactionName ).equals( "1" ) )
		{
			throw new Exception( transactionName + "の失敗" );
		}
	}

	private void oldRecordDClear()
	{
		String keys[] =
			{
				recordHIdName };
		String values[] =
			{
				tranId };
		WedgeRecord record_d = pm.data.getObject( xmlName, recordDRecordName );

		record_d.getObject();
		WedgeObjectIterator iterator = record_d.getObject();

		WedgeDataRecord rec = null;
		String rec_id = "";

		if( iterator != null && iterator.size() >= 1 )
		{
			log( recordDRecordName + " = " + iterator.size() + " 件" );

			// The first row is checked on its own because iteration starts at firstObject, and
			// nextObject then continues until atEnd.
			rec = (WedgeDataRecord) iterator.firstObject();
			if( rec.getObject( recordHIdName ).getValue().equals( tranId ) )
			{
				record_d.delete( rec );
			}
			while( iterator.atEnd() == false )
			{
				rec = (WedgeDataRecord) iterator.nextObject();
				if( rec.getObject( recordHIdName ).getValue().equals( tranId ) )
				{
					record_d.delete( rec );
				}
			}
		}

		rec = null;
		iterator = null;
		keys = null;
		values = null;
	}

	private void newRecordDCreate()
	{
		WedgeRecord workDCRecord = pm.data.getObject( workXmlName, "WORK_DC_IO" );
		WedgeRecord dataRecord = pm.data.getObject( xmlName, recordDRecordName );
		WedgeDataRecord workRecord = null;
		WedgeDataRecord record = null;

		// A missing or empty WORK_DC_IO record leaves the detail record as it was after clearing.
		if( workDCRecord != null && workDCRecord.getSize() > 0 )
		{
			workRecord = workDCRecord.firstObject();
			// Each work row gets a newly appended detail row, and the subclass decides which
			// fields are copied.
			dataRecordCopy( workRecord, dataRecord.append() );

			while( workDCRecord.atEnd() == false )
			{
				workRecord = workDCRecord.nextObject();
				dataRecordCopy( workRecord, dataRecord.append() );
			}
		}

		record = null;
		dataRecord = null;
		workDCRecord = null;
	}

	/**
	 * Copies fields from one WORK_DC_IO row into a freshly appended detail row.
	 */
	protected abstract void dataRecordCopy( WedgeDataRecord source, WedgeDataRecord destination );
}
