/*
 * Validates every CS_ITEM row of the CS data and, on the first failing row, reports its message
 * and selects that row in the item manager card. execute walks the rows with the record's
 * firstObject/nextObject cursor and runs check1, check2 and check3 on each row, in that order.
 * check2 and check3 look up related rows in CS_COMPONENT, CS_ITEM and CS_EXECUTE_TIMING through
 * the shared pm.data. The result is left in action's status, and getObject turns it into a Boolean
 * for the caller.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * CHECKITEMイベントに対応するルール。
 */

public class CheckITEM extends AbstractClientRule
{
	public CheckITEM()
	{
	}

	public void execute() throws Exception
	{
		WedgeRecord items = pm.data.getObject("CS","CS_ITEM");
		WedgeDataRecord target = null;
		WedgeDataRecord tmp = null;
		String errMessage = null;

		// Status starts at 1 (failed) and is set to 0 only when every row passes, so an exception
		// caught below also leaves it at 1.
		action.setStatus(1);
		try
		{
			int size = items.getSize();
			for( int index=0; index<size; ++index )
			{
				// The first pass calls firstObject to reset the cursor; later passes advance it
				// with nextObject.
				tmp = (index==0) ? items.firstObject() : items.nextObject();

				//チェック１
				errMessage = check1(tmp);
				if( errMessage != null )
				{
					action.setMessage(errMessage);
					target = tmp;
					break;
				}

				//チェック２
				errMessage = check2(tmp);
				if( errMessage != null )
				{
					action.setMessage(errMessage);
					target = tmp;
					break;
				}

				//チェック３
				errMessage = check3(tmp);
				if( errMessage != null )
				{
					action.setMessage(errMessage);
					target = tmp;
					break;
				}
			}

			// A failing row makes the item manager card active and selects the row, so the user
			// lands on the entry named in the message.
			if( target != null )
			{
				BaseCard card = (BaseCard)pm.component.get("card_ITEM_MANAGER");
				card.activate();
				card.getFirstTable().setSelectedRow(target);
				target = null;
			}
			else
			{
				action.setStatus(0);
			}
		}
		catch( Exception e )
		{
			// The exception text replaces any check message; status stays 1, so getObject reports
			// FALSE.
			action.setMessage(e.getMessage());
		}
		finally
		{
			items = null;
			target = null;
			tmp = null;
			errMessage = null;
		}
	}

	/**
	 * チェック１：必須項目未入力エラー
	 */
	private String check1(WedgeDataRecord item)
	{
		WedgeData data = null;
		WedgeData compo = null;
		WedgeData menu = null;
		WedgeData toolbar = null;
		String ret = null;

		data = item.getObject("DATA_D_ID");
		compo = item.getObject("COMPONENT_ID");
		menu = item.getObject("MENU_D_ID");
		toolbar = item.getObject("TOOLBAR_D_ID");

		if( data == null ){ log("[CheckItem][check1]data==null"); }
		if( compo == null ){ log("[CheckItem][check1]component==null"); }
		if( menu == null ){ log("[CheckItem][check1]menu==null"); }
		if( toolbar == null ){ log("[CheckItem][check1]toolbar==null"); }

		// Each row must fill at least one of data, component, menu or toolbar, or check1 returns
		// TCE0044. A row with a data ID but an empty ITEM_TYPE gets TCE0045 instead. Example:
		// DATA_D_ID "7", ITEM_TYPE "" gives TCE0045.
		if( data.getValue().equals("") &&
			compo.getValue().equals("") &&
			menu.getValue().equals("") &&
			toolbar.getValue().equals("") )
		{
			ret = WedgeMessage.getToolClientMessage("TCE0044");
		}
		else if( !item.getObject("DATA_D_ID").getValue().equals("") &&
				 item.getObject("ITEM_TYPE").getValue().equals("") )
		{
			ret = WedgeMessage.getToolClientMessage("TCE0045");
		}

		data = null;
		compo = null;
		menu = null;
		toolbar = null;
		return ret;
	}

	/**
	 * チェック２：コンポーネントの存在と種別ごとの整合性チェック
	 */
	private String check2(WedgeDataRecord item)
	{
		WedgeDataRecord component = null;
		WedgeData compoID = null;
		String baseClassType = null;
		String compo = null;
		String ret = null;

		compoID = item.getObject("COMPONENT_ID");
		compo = compoID.getValue();
		// Rows with no component pass this check.
		if( compo.equals("") ){ return null; }

		component = findComponent(compo);
		if( component == null )
		{
			// The component ID is not in CS_COMPONENT.
			return WedgeMessage.getToolClientMessage("TCE0046");
		}

		baseClassType = component.getObject("BASECLASS_TYPE").getValue();
		// Base class types are compared ignoring case. Types other than table, combobox and
		// listbox pass with null.
		if( baseClassType.equalsIgnoreCase("COMPONENT_TABLE") )
		{
			ret = checkCompTable(item,component);
		}
		else if( baseClassType.equalsIgnoreCase("COMPONENT_COMBOBOX") ||
				 baseClassType.equalsIgnoreCase("COMPONENT_LISTBOX") )
		{
			ret = checkCompComboList(item,component);
		}

		compoID = null;
		baseClassType = null;
		compo = null;
		component = null;
		return ret;
	}

	/**
	 * A table component needs a data ID (else TCE0047) and ITEM_TYPE exactly "11" (else TCE0048).
	 */
	private String checkCompTable(WedgeDataRecord item,WedgeDataRecord component)
	{
		String ret = null;

		if( item.getObject("DATA_D_ID").getValue().equals("") )
		{
			ret = WedgeMessage.getToolClientMessage("TCE0047");
		}
		else if( !item.getObject("ITEM_TYPE").getValue().equals("11") )
		{
			ret = WedgeMessage.getToolClientMessage("TCE0048");
		}
		return ret;
	}

	/**
	 * Scans every CS_ITEM row bound to the same component and needs item types "1", "16" and "17"
	 * all present among them. The first missing one, in that order, picks TCE0049, TCE0050 or
	 * TCE0051. Example: rows of types "1" and "17" only give TCE0050.
	 */
	private String checkCompComboList(WedgeDataRecord item,WedgeDataRecord component)
	{
		String compoID = null;
		String compoName = null;
		String itemType = null;
		WedgeDataRecord target = null;
		WedgeRecord items = null;
		String ret = null;
		boolean code = false;
		boolean code_Const = false;
		boolean value = false;

		compoID = component.getObject("ID").getValue();
		compoName = component.getObject("LOGICAL_NAME").getValue();
		items = pm.data.getObject("CS","CS_ITEM");

		try
		{
			int size = items.getSize();
			for( int index=0; index<size ;++index )
			{
				// Reads by index with getObject rather than the firstObject/nextObject cursor that
				// execute is running over this same CS_ITEM record.
				target = items.getObject(index);
				if( !target.getObject("COMPONENT_ID").getValue().equals(compoID) ) continue;

				itemType = target.getObject("ITEM_TYPE").getValue();
				if( itemType.equals("1") )
				{
					code = true;
				}
				else if( itemType.equals("16") )
				{
					code_Const = true;
				}
				else if( itemType.equals("17") )
				{
					value = true;
				}

				// The scan stops early once all three types have been seen.
				if( code && code_Const && value ){ break; }
			}

			if( !code )
			{
				ret = WedgeMessage.getToolClientMessage("TCE0049");
			}
			else if( !code_Const )
			{
				ret = WedgeMessage.getToolClientMessage("TCE0050");
			}
			else if( !value )
			{
				ret = WedgeMessage.getToolClientMessage("TCE0051");
			}
		}
		finally
		{
			compoID = null;
			compoName = null;
			itemType = null;
			items = null;
			target = null;
		}
		return ret;
	}

	/**
	 * Returns the first CS_COMPONENT row whose ID equals compo exactly, or null when there is
	 * none.
	 */
	private WedgeDataRecord findComponent(String compo)
	{
		WedgeRecord components = pm.data.getObject("CS","CS_COMPONENT");
		WedgeDataRecord component = null;
		WedgeDataRecord ret = null;

		try
		{
			int size = components.getSize();
			for( int index=0; index<size; ++index )
			{
				component = (index==0) ? components.firstObject() : components.nextObject();
				if( component.getObject("ID").getValue().equals(compo) )
				{
					return component;
				}
			}
		}
		finally
		{
			components = null;
			component = null;
		}
		return ret;
	}

	/**
	 * チェック３：種別16・17の項目が実行タイミングで使われていないか
	 */
	private String check3(WedgeDataRecord item)
	{
		WedgeRecord timings = null;
		WedgeDataRecord target = null;
		String itemType = null;
		String itemID = null;
		String ret = null;

		try
		{
			itemType = item.getObject("ITEM_TYPE").getValue();
			// Only item types "16" and "17" are checked; any other type passes at once.
			if( !(itemType.equals("16")||itemType.equals("17")) ) return null;

			itemID = item.getObject("ID").getValue();

			timings = pm.data.getObject("CS","CS_EXECUTE_TIMING");
			int size = timings.getSize();
			for( int index=0; index<size; ++index )
			{
				target = (index==0) ? timings.firstObject() : timings.nextObject();
				// If any CS_EXECUTE_TIMING row names this item's ID, check3 returns TCE0052.
				// Example: an item of type "17" with ID "5" fails when a timing row has ITEM_ID
				// "5".
				if( target.getObject("ITEM_ID").getValue().equals(itemID) )
				{
					ret = WedgeMessage.getToolClientMessage("TCE0052");
					break;
				}
			}
		}
		finally
		{
			timings = null;
			target = null;
			itemType = null;
			itemID = null;
		}
		return ret;
	}

	public void setObject(Object[] obj)
	{
	}

	/**
	 * Returns a one-element array holding TRUE only when execute left status 0.
	 */
	public Object[] getObject()
	{
		Object[] obj = new Object[1];
		if( action.getStatus() == 0 )
		{
			obj[0] = Boolean.TRUE;
		}
		else
		{
			obj[0] = Boolean.FALSE;
		}
		return obj;
	}
}
