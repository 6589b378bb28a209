/*
 * Rebuilds the CS_WORK ITEM_TABLE_D work list with the CS_ITEM records that belong to the
 * component selected in the first table of card_TABLE_MANAGER; getObject reports TRUE while the
 * action status is 0.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class MakeItemForTableD extends AbstractClientRule {

	public void execute() throws Exception {
		WedgeRecord item_record = pm.data.getObject("CS", "CS_ITEM");
		WedgeRecord table_d_record = pm.data.getObject("CS_WORK", "ITEM_TABLE_D");
		
		WedgeDataRecord workRec = null,
						 dataRec = null;
						 
		WedgeDataRecord selectRec = ((BaseCard)pm.component.get("card_TABLE_MANAGER")).getFirstTable().getTable().getSelectedRecord();
		// With no selected row the rule returns before clearing, so the work list keeps its
		// previous contents.
		if (selectRec == null) return;
		
		String selectComId = selectRec.getObject("COMPONENT_ID").getValue();
											
		table_d_record.clear();
		for (int co = 0, l = item_record.getSize(); co < l; co++) {
			dataRec = ( co == 0 ? item_record.firstObject()
								: item_record.nextObject() );
			
			// The COMPONENT_ID comparison is exact and case-sensitive; each match gets a newly
			// appended work record filled by recordCopy.
			if (dataRec.getObject("COMPONENT_ID").getValue().equals(selectComId)) {
				workRec = table_d_record.append();
				recordCopy( dataRec, workRec );
			}
			workRec = null;
			dataRec = null;					
		}
	}
	
	/**
	 * Copies each field of obj by name into group; names group lacks are skipped, and group fields
	 * absent from obj keep their values.
	 */
	private void recordCopy(WedgeDataRecord obj, WedgeDataRecord group) {
		WedgeDataRecord objRec = null;
	
		WedgeData data = null;
		for (int f = 0, l = obj.getSize(); f < l; f++) {
			data = ( f == 0 ? obj.firstObject() : obj.nextObject());
			if (group.getObject(data.getName()) != null) {
				group.getObject(data.getName()).setValue(data.getValue());
			}
			data = null;
		}
	}	

	//---------------------------------------------------------------------
	
	/**
	 * RuleLoaderから渡されたオブジェクトを受け取ります。このルールでは使用しません。
	 */
public void setObject(Object[] param)
	{
		return;
	}

	/**
	 * CAMCから外部のルールへ渡す object を取得します。ルールの実行状態を
	 * Boolean で返します。
	 */
public Object[] getObject()
	{
		Object[] param =new Object[1];
		
		if (action.getStatus() == 0) {
			param[0] = Boolean.TRUE;
		} else {
			param[0] = Boolean.FALSE;
					
		}
		return param;
	}

}
