/*
 * Links each CS_ORDER record to its neighbours in a ring, copying the ID, LNAME and PNAME of the
 * previous and next component into it, then refreshes card_ORDER_MANAGER with its parent record.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;

public class OrderAutoSet extends AbstractTablePanelRule  {

	public void execute() throws Exception
	{
		WedgeRecord order_d_record = pm.data.getObject("CS", "CS_ORDER");
		
		WedgeDataRecord preRec = null,
						nextRec = null,
						orderRec = null;

		try
		{
			// 前後のレコードを循環的に参照して設定する
			for (int co = 0, l = order_d_record.getSize(); co < l; co++)
			{
				orderRec = order_d_record.getObject( co );
				// The ends wrap around: with three records, record 0 takes record 2 as previous
				// and record 2 takes record 0 as next; a single record is its own previous and
				// next.
				if (co > 0)
				{
					preRec = order_d_record.getObject( co - 1);
				}
				else
				{
					preRec = order_d_record.getObject( (l - 1) );					
				}
				orderRec.getObject("PREVIOUS_COMPONENT_ID").setValue( preRec.getObject("COMPONENT_ID").getValue() );
				orderRec.getObject("PREVIOUS_COMPONENT_LNAME").setValue( preRec.getObject("COMPONENT_LNAME").getValue() );
				orderRec.getObject("PREVIOUS_COMPONENT_PNAME").setValue( preRec.getObject("COMPONENT_PNAME").getValue() );
			
				if (co < (l - 1))
				{
					nextRec = order_d_record.getObject( co + 1);
				}
				else
				{
					nextRec = order_d_record.getObject( 0 );
				}
				orderRec.getObject("NEXT_COMPONENT_ID").setValue( nextRec.getObject("COMPONENT_ID").getValue() );
				orderRec.getObject("NEXT_COMPONENT_LNAME").setValue( nextRec.getObject("COMPONENT_LNAME").getValue() );
				orderRec.getObject("NEXT_COMPONENT_PNAME").setValue( nextRec.getObject("COMPONENT_PNAME").getValue() );				
			}
		}
		finally
		{
			// The finally block only drops references; an exception from a missing field still
			// propagates and skips the card refresh.
			order_d_record = null;
			preRec = null;
			nextRec = null;
			orderRec = null;
		}	
		
		((BaseCard)pm.component.get("card_ORDER_MANAGER")).refreshData(((BaseCard)pm.component.get("card_ORDER_MANAGER")).getParentRecord());
		
	}

}
