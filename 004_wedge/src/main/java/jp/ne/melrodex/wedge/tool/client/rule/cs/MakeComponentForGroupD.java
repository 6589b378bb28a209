/*
 * Rebuilds the CS_WORK COMPONENT_GROUP_D work list from CS_COMPONENT, keeping only button group
 * components; getObject reports TRUE while the action status is 0.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class MakeComponentForGroupD extends AbstractClientRule {

	public void execute() throws Exception {
		WedgeRecord component_record = pm.data.getObject("CS", "CS_COMPONENT");
		WedgeRecord group_d_record = pm.data.getObject("CS_WORK", "COMPONENT_GROUP_D");
		
		WedgeDataRecord workRec = null,
						 dataRec = null;
						 
		// Clearing first makes each run replace the previous list rather than add to it.
		group_d_record.clear();
		for (int co = 0, l = component_record.getSize(); co < l; co++) {
			// Index 0 resets the cursor with firstObject and each later index advances it with
			// nextObject, so the loop depends on this order.
			dataRec = ( co == 0 ? component_record.firstObject()
								: component_record.nextObject() );
			
			// COMPONENT_BUTTONGROUP のみを対象とする
			if (dataRec.getObject("BASECLASS_TYPE").getValue().equalsIgnoreCase("COMPONENT_BUTTONGROUP")) {
				// Only records whose BASECLASS_TYPE equals COMPONENT_BUTTONGROUP, compared
				// ignoring case, get a newly appended work record.
				workRec = group_d_record.append();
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
