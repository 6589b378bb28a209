/*
 * Checks the conditions for running a test. executeBefore looks up the manager card, the card
 * named by the definition's "card" element and the record given by its "record" element; execute
 * relies on these fields, so executeBefore must run first. execute sets status 1 with message
 * TCE0016 when that card is not the active card, or with TCE0017 when the record has no rows.
 * getObject turns the status into TRUE or FALSE.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.component.card.ManagerCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class BeforeTestTool extends AbstractClientRule
{
	private ManagerCard managerCard = null;
	private BaseCard testCard = null;
	private WedgeRecord testRecord = null;

	public void terminate()
	{
		managerCard = null;
		testCard = null;
		testRecord = null;
		super.terminate();
	}

	/**
	 * Drops the held references through terminate, then calls super.finalize even if terminate
	 * throws.
	 */
	public void finalize() throws Throwable
	{
		try
		{
			terminate();
		}
		finally
		{
			super.finalize();
		}
	}

	public void executeBefore()
	{
		managerCard = (ManagerCard) pm.component.get( "card_MANAGER" );
		testCard = (BaseCard) pm.component.get( "card_" + definition.getElement( "card" ).getProperty( "name" ) );
		testRecord = pm.data.getObject( definition.getElement( "record" ).getProperty( "xml" ), definition.getElement( "record" ).getProperty( "name" ) );
	}

	public void execute() throws Exception
	{
		action.setStatus( 0 );

		// The cards are compared by reference, so the exact card instance must be the active one.
		if( managerCard.getActiveCard() != testCard )
		{
			action.setStatus( 1 );
			action.setMessage( WedgeMessage.getToolClientMessage( "TCE0016" ) );
			return;
		}

		if( testRecord.getSize() < 1 )
		{
			action.setStatus( 1 );
			action.setMessage( WedgeMessage.getToolClientMessage( "TCE0017" ) );
			return;
		}
	}

	public void setObject( Object[] objs )
	{
	}

	public Object[] getObject()
	{
		Object obj[] =
			{
				null };

		if( action.getStatus() == 0 )
		{
			obj[ 0 ] = Boolean.TRUE;
		}
		else
		{
			obj[ 0 ] = Boolean.FALSE;
		}
		return obj;
	}
}
