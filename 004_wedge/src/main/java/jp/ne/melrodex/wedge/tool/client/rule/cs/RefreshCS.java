/*
 * Reloads the program open on the CS screen, after two checks. It refuses when the first
 * CS_SERVERSUB record has a negative ID, and it stops if there are unsaved changes and the user
 * declines the save dialog. Otherwise it runs TRAN_SELECT_PROGRAM and redraws the active card of
 * card_MANAGER.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.component.card.ManagerCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class RefreshCS extends AbstractClientRule
{
	public RefreshCS()
	{
	}

	public void execute()
	throws Exception
	{
		try {
			// An ID of "-1" sets status 1 with message TCE0043 and returns. "0" or above
			// continues, and a non-numeric ID throws into the catch below.
			if( Long.parseLong(
				pm.data.getObject( "CS", "CS_SERVERSUB" )
					.firstObject().getObject( "ID" ).getValue() ) < 0 ) {
			    action.setStatus( 1 );
				action.setMessage(
					WedgeMessage.getToolClientMessage("TCE0043"));
				return;
			}

			if( pm.isModified() &&
				ProgramManager.dialog.show( "TYPE_SAVE_YESNO" ).equals("NO") ) {
				action.setStatus( 2 );
				return;
			}

			pm.executeTransaction("TRAN_SELECT_PROGRAM");
	   		ManagerCard card = (ManagerCard)pm.component.get("card_MANAGER");
			// The record is read again after the transaction so the card gets the reloaded values;
			// with no active card nothing is redrawn.
			if( card.getActiveCard() != null )
				card.getActiveCard().refreshData(
					pm.data.getObject( "CS", "CS_SERVERSUB" )
						.firstObject() );
		}
		catch(Exception e)
		{
			exceptionLog( e, (String)null );
		}
	}

	public void setObject( Object[] objects )
	{
	}

	public Object[] getObject()
	{
		return null;
	}
}
