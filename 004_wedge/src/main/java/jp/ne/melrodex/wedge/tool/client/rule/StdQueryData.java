/*
 * Picks which rows of the table panel's record iterator exposes, based on the panel's filter
 * fields, auto-set fields and parentDataRecord. Filter values are read from the parent record
 * under the parallel filterParentField names, and auto-set values come from autoSetValues. When
 * both kinds apply together they are merged into one query. With neither, or with an empty record,
 * all rows are taken. Failures are logged and not rethrown, so iterator keeps its previous value.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.StringLibrary;
import jp.ne.melrodex.wedge.tool.client.Debug;

/**
 * テーブルパネルのレコードを、フィルタ項目・自動設定項目の条件に従って取得する。
 * 条件が無い場合はすべてのレコードを取得する。
 */
public class StdQueryData 
	extends AbstractStdQueryData 
{

	public void execute() throws Exception {

		WedgeRecord wedgeRecord = null;
		
		String[] filterParentField = null;
		String[] values = null;
		try {
			// 親テーブルのフィールド名を読み込む
			filterParentField = tablePanel.getFilterParentFields();
			
			wedgeRecord = tablePanel.getWedgeRecord();

			// すべてのレコードを取得
			if (wedgeRecord.getObject().size() == 0) {
				// An empty record skips all condition building, and the unfiltered result is used
				// directly.
				iterator = wedgeRecord.getObject();
				return;
			}
			
			// filterFieldとautoSetFieldが同時に存在するとき
			if (tablePanel.filterFields != null && tablePanel.autoSetFields != null && parentDataRecord != null) {
				Debug.printInfo("[Rule]StdQueryData: filterField, autoSetField 共に存在", 2);
				
				// Filter fields go first, then auto-set fields, and values is filled in the same
				// order. For example, filterFields {A,B} and autoSetFields {C} give queryFields
				// {A,B,C}, with values 0–1 taken from the parent record and value 2 from
				// autoSetValues[0].
				String[] queryFields = new String[tablePanel.filterFields.length+tablePanel.autoSetFields.length];

				for (int i=0; i<tablePanel.filterFields.length; i++) {
					queryFields[i] = tablePanel.filterFields[i];
				}					
				
				for (int i=0; i<tablePanel.autoSetFields.length; i++) {
					queryFields[i + tablePanel.filterFields.length] = tablePanel.autoSetFields[i];
				}
				
				values = new String[queryFields.length];				
				for (int i=0; i<tablePanel.filterFields.length; i++) {
					// filterParentField[i] names the parent field paired with filterFields[i].
					// When the parent has no such field object, the parent's properties supply the
					// value instead.
					if (parentDataRecord.getObject(filterParentField[i]) != null) {						
						values[i] = parentDataRecord.getObject(filterParentField[i]).getValue();
					} else {						
						// getObjectがnullの場合はプロパティから値を取得する。
						values[i] = StringLibrary.getProperty(parentDataRecord.getProperties(), filterParentField[i]);
					}
				}				
				for (int i=0; i<tablePanel.autoSetFields.length; i++) {
					values[i + tablePanel.filterFields.length] = tablePanel.autoSetValues[i];
				}
				
				// レコードを取得
				iterator = wedgeRecord.getObject(queryFields, values);
			} 
			else { 
				// filterFieldが存在するときに処理						
				if (tablePanel.filterFields != null && parentDataRecord != null) {				
					// Here autoSetFields is null, since the combined branch would otherwise have
					// been taken.
					String[] keyFields	= tablePanel.filterFields;
					
					values = new String[keyFields.length];				
					for (int i=0; i<keyFields.length; i++) {
						if (parentDataRecord.getObject(filterParentField[i]) != null) {							
							values[i] = parentDataRecord.getObject(filterParentField[i]).getValue();
						} else {							
							// getObjectがnullの場合はプロパティから値を取得する。
							values[i] = StringLibrary.getProperty(parentDataRecord.getProperties(), filterParentField[i]);
						}
					}				
					// レコードを取得
					iterator = wedgeRecord.getObject(keyFields, values);
				}
				
				// autoSetFieldsが存在し、filterFieldsが存在しないとき
				else if (tablePanel.autoSetFields != null && tablePanel.autoSetFields.length > 0) {					
					// Used when filter fields are missing or there is no parent record. An empty
					// auto-set list falls through to taking all rows.
					String[] keyFields = tablePanel.autoSetFields; 
					values = new String[keyFields.length];
					for (int i=0; i<keyFields.length; i++) {
						values[i] = tablePanel.autoSetValues[i];
					}
					// レコードを取得
					iterator = wedgeRecord.getObject(keyFields, values);
					
				}
				
				// どっちも存在しないとき
				else {
					// すべてのレコードを取得
					iterator = wedgeRecord.getObject();	
				}
			}
		} catch (Exception e) {
			
			// A null wedgeRecord means the failure happened at or before the record lookup, so the
			// xml and record names are logged as a likely missing DataManager entry.
			if(wedgeRecord == null){
				Debug.printErr(e, "", "", "WedgeRecordがnullです。テーブル定義のxml名.record名がDataManagerに存在しません。XML_NAME="+tablePanel.xmlName+",RECORD_NAME="+tablePanel.dataRecordName, 1);
			}
			
			Debug.printErr(e, "", "", "TABLE["+tablePanel.tableName+"].stdQueryDataにてエラーが発生しました。" +
				" wedgeRecord="+wedgeRecord, 1);
		} finally {			
			wedgeRecord = null;
			
			if (values != null) {
				for (int i=values.length-1; i >= 0; i--) {
					values[i] = null;
				}
				values = null;	
			}
		}
	}

}
