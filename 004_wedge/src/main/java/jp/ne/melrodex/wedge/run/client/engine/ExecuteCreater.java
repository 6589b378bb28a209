/*
 * Builds Execution objects from CS_EXECUTE_TIMING records and attaches each to an item, a table or
 * the frame. setProperty stores the record's fifteen values. createComponent turns the dialogs,
 * parameter, flags and rule or transaction IDs into Execution settings, then picks the target from
 * the item or table ID and the timing number. importComponent returns an empty Execution for the
 * caller to fill.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecuteParameterMacroInterface;

/**
 * 実行コンポーネントを生成するクラスです。
 */
public final class ExecuteCreater extends AbstractCreater
{
	private static final int		TARGET_ITEM		= 1;
	private static final int		TARGET_TABLE	= 2;
	private static final int		TARGET_FRAME	= 3;
  
	/**
	 * Flags are compared as strings, and only "1" counts as true.
	 */
	private static final String	TRUE			= String.valueOf(1);
	private static final String	FALSE			= String.valueOf(0);
  
	String id = null;
	String itemId = null;
	String tableId = null;
	String executeTiming = null;
	String nextItemId = null;
	String type = null;
	String cruleId = null;
	String ctranId = null;
	String userError = null;
	String beforeDialog = null;
	String afterDialog = null;
	String errorDialog = null;
	String param = null;
	String enable = null;
	String onlyValueChanged = null;
  
	public ElementList getElementList(Element element)
	{
		return (element.match("./record[@name=\"CS_EXECUTE_TIMING\"]"));
	}
  
	public void createComponent() throws Throwable
	{
		Execution e = new Execution(this.manager);
		Item item = null;
		DefaultTable table = null;
    
		// userError (数値でない場合は1)
		try
		{
			e.setUserError(Integer.parseInt(userError));
		}
		catch (Exception ee)
		{
			e.setUserError(1);
		};

		e.setBeforeDialog(beforeDialog);
		e.setAfterDialog(afterDialog);
		e.setErrorDialog(errorDialog);
		// When the configuration names a macro class, a new instance is made for every record; a
		// loading failure escapes createComponent, is reported by execute, and the execution is
		// not attached.
		String macroClass = manager.getConfig().getExecuteParameterMacroClass();
		if (macroClass != null && macroClass.length() != 0) {
			e.setParameterMacro((ExecuteParameterMacroInterface) Class.forName(macroClass).newInstance());
		}
		e.setParameter(param);
		e.setNextItem((Item)manager.items.get(nextItemId));
    
		// Any enable value other than "1", such as "0" or "true", disables the execution;
		// onlyValueChanged is turned on only for "1".
		if ( !enable.toLowerCase().equals(ExecuteCreater.TRUE) )
			e.setEnable(false);
		if ( onlyValueChanged.toLowerCase().equals(ExecuteCreater.TRUE) )
			e.setOnlyValueChanged(true);
    
		// Empty and "0" both mean no rule; the same holds for the transaction ID below.
		if ( !cruleId.equals("") && !cruleId.equals("0") )
			e.setRuleId(cruleId); // ルールID
		if ( !ctranId.equals("") && !ctranId.equals("0") )
			e.setTransactionId(ctranId); // トランザクションID
    
		// A missing or non-numeric timing stays -1, which matches no branch below, so the
		// execution is built but attached nowhere.
		int ext = -1;
		try
		{
			ext = Integer.parseInt(executeTiming);
		}
		catch (Exception ee){}

		// 実行タイミング
		if ( itemId != null && !itemId.equals("") && !itemId.equals("0") )
		{
			// An item ID wins over a table ID. If an item ID is given but not found, the table ID
			// is not tried and the frame branch runs: unknown item "10" with timing 5 becomes a
			// frame load execution.
			item = (Item)manager.items.get(itemId);
		}
		else if ( tableId != null && !tableId.equals("") && !tableId.equals("0") )
		{
			table = (DefaultTable)manager.tables.get(tableId);
		}
    
		if ( item != null )
		{
			int tt = TARGET_ITEM;
			// Each target accepts only its own timings: items 1 and 2, tables 3 and 4, the frame 5,
			// 6 and 7 (OPEN). Any other value is dropped.
			if ( ext == 1 )
			{
				item.addBeforeExecutions(e);
			}
			else if ( ext == 2 )
			{
				item.addAfterExecutions(e);
			}
		}
		else if ( table != null )
		{
			int tt = TARGET_TABLE;
			if ( ext == 3 )
			{
				table.addRowClickExecutions(e);
			}
			else if ( ext == 4 )
			{
				table.addRowWClickExecutions(e);
			}
		}
		else
		{
			int tt = TARGET_FRAME;
			if ( ext == 5 )
			{
				// Frame timings go to the manager: 5 as load, 7 as open, 6 as unload.
				this.manager.addLoadExecution(e);
			}
			else if ( ext == 7 )
			{
				this.manager.addOnOpenExecution(e);
			}
			else if ( ext == 6 )
			{
				this.manager.addUnLoadExecution(e);
			}
		}
	}
  
	public void setProperty(int i, String s)
	{
		switch (i)
		{
			case 0:
				id = s;
				break;
			case 1:
				itemId = s;
				break;
			case 2:
				tableId = s;
				break;
			case 3:
				executeTiming = s;
				break;
			case 4:
				nextItemId = s;
				break;
			case 5:
				type = s;
				break;
			case 6:
				cruleId = s;
				break;
			case 7:
				ctranId = s;
				break;
			case 8:
				userError = s;
				break;
			case 9:
				beforeDialog = s;
				break;
			case 10:
				afterDialog = s;
				break;
			case 11:
				errorDialog = s;
				break;
			case 12:
				param = s;
				break;
			case 13:
				enable = s;
				break;
			case 14:
				onlyValueChanged = s;
				break;
		}
	}
  
	public int getComponentType()
	{
		return (12);
	}
  
	/**
	 * コンポーネントの直接インポートを行う: 空のエグゼキューションを返す(値は呼び出し側が設定する)
	 */
	public Object importComponent()
	{
		// The Execution gets only the manager; every other setting is left to the caller.
		return new Execution(manager);
	}

	public void terminate()
	{
		id = null;
		itemId = null;
		tableId = null;
		executeTiming = null;
		nextItemId = null;
		type = null;
		cruleId = null;
		ctranId = null;
		userError = null;
		beforeDialog = null;
		afterDialog = null;
		errorDialog = null;
		param = null;
		enable = null;
		onlyValueChanged = null;
		
		super.terminate();
	}
	
}
