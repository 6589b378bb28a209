/*
 * Validates the local CS data against the server's by comparing ID values parsed as long, leaving
 * status 0 when they pass and status 1 with a message otherwise.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class IsRefreshed extends AbstractClientRule
{
	/**
	 * DLCP または StrAn の ID をサーバ側の ID と比較し、
	 * 古い場合や両方とも存在しない場合はステータスをエラーにして終了する。
	 */
	public void execute() throws Exception
	{
		// A value of 0 means the record was absent, so a record whose ID is itself 0 is handled
		// the same as a missing one.
		long dlcpUpdateDate = 0;
		long stranUpdateDate = 0;
		
		action.setStatus(0);

		//---------------------------------------------------------------
		// DLCPが存在する場合そのDLCPを使い、存在しない場合StrAnを使う。
		//---------------------------------------------------------------
		if(pm.data.getObject("CS", "CS_DLCP").firstObject() != null)
		{
			dlcpUpdateDate =Long.parseLong(
			    pm.data.
				getObject("CS", "CS_DLCP").
				firstObject().getObject("ID").
				getValue());
		} else if (pm.data.getObject("CS", "CS_STRAN").firstObject() != null)
		{
			stranUpdateDate =Long.parseLong(
			    pm.data.
					getObject("CS", "CS_STRAN").
					firstObject().getObject("ID").
					getValue());
		}
				
		// The first CS_SERVERSUB record is read whether or not either local record was found; a
		// non-numeric ID makes parseLong throw NumberFormatException out of execute.
		long selectedDate = Long.parseLong(
			pm.data.getObject("CS", "CS_SERVERSUB").
			firstObject().getObject("ID").getValue());
		
		//---------------------------------------------------------------
		// Dlcpが存在するとき、
		// サーバ側より古いならエラー。
		//---------------------------------------------------------------
		if (dlcpUpdateDate != 0
		  && (dlcpUpdateDate < selectedDate)) {
			// Reached, for example, when the DLCP ID is 100 and the server ID is 120; equal values
			// pass, since only a strictly lower value fails.
			action.setStatus(1);
			action.setMessage(WedgeMessage.getToolClientMessage("TCE0042"));	
			return;
		}
                
		//---------------------------------------------------------------
		// DLCPが存在しないとき StrAnが存在するとき
		// サーバ側より古いならエラー。
		//---------------------------------------------------------------
		else if (stranUpdateDate != 0
		  && (stranUpdateDate < selectedDate)) {
			action.setStatus(1);
			action.setMessage(WedgeMessage.getToolClientMessage("TCE0042"));	
			return;
		}
		
		//---------------------------------------------------------------
		// DlcpもStrAnも存在しないとき
		//---------------------------------------------------------------
		else if (dlcpUpdateDate == 0
		  && stranUpdateDate == 0 ) {
			action.setStatus(1);
			action.setMessage(WedgeMessage.getToolClientMessage("TCE0017"));	
			return;
		}
	}
	/**
	 * RuleLoaderから渡されたオブジェクトを受け取ります。このルールでは使用しません。
	 */
	public void setObject(Object[] param)
	{
		return;
	}

	/**
	 * CAMCから外部のルールへ渡す object を取得します。このルールでは null を返します。
	 */
	public Object[] getObject()
	{
		return null;
	}
}
