/*
 * Replaces the contents of a destination record with a copy of the panel table's selected row.
 * executeBefore resolves the destination once from the <to> element and reads the from/to names of
 * its children into parallel arrays. execute clears the destination, appends one row, and copies
 * each from field of the selected row into the matching to field.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * テーブルパネルの選択行データを、クリアした別のテーブルに行を追加してコピーする。
 * 
 * 【使用時の設定】
    \<rule name="TableRecordCopy" dispname="表示名" progid="ハンドラクラス名"\>
      \<to xml="dstXmlName" record="RecordName"\>
        \<field from="項目名" to="項目名"\>
        \<field from="項目名" to="項目名"\>
      \</to\>
    \</rule\>
  
  < 1 >子要素:<to> 
    1. 属性:xml：転送先のXML名を指定する。
    2. 属性:record：転送先のレコード名を指定する。
  
  < 2 >子要素:<field>
      テーブルパネルの選択行データを転送先のテーブルの追加行にコピーをする。
         1. 属性from:転送元のテーブルデータ項目名
         2. 属性to  :転送先テーブルの項目名
 */
public class TableRecordCopy
	extends AbstractTablePanelRule
{
	private WedgeRecord toWedgeRecord = null;

	private String[] fromFields 	= null;
	private String[] toFields		= null;
	private String[] constantFields = null;
	private String[] constantValues = null;



	public void executeBefore() 
	{
		// セッティング値を取得
		toWedgeRecord = pm.data.getObject(definition.getElement("to").getProperty("xml"), 
												definition.getElement("to").getProperty("record"));
								
		// フィールドの数
		Element[] columns = definition.getElement("to").getChilds();
		// getChilds() takes every child of <to>, so each one is treated as a field pair.
		int columnsCount = columns.length;

		// 配置順に保持
		fromFields = new String[columnsCount];
		toFields = new String[columnsCount];
		for(int i=0; i<columnsCount; i++) {				
			fromFields[i] = columns[i].getProperty("from");
			toFields[i] = columns[i].getProperty("to");
			columns[i] = null;
		}
		columns = null;
	}

	
			
	/**
	 * 設定された内容に従って、項目の値を転送する。
	 */
	public void execute() throws Exception 
	{
		// Clearing first leaves exactly one row after a successful copy. An exception later on
		// leaves the destination cleared or only partly filled.
		action.setStatus(0);
		WedgeDataRecord dataRecord = null;
		WedgeDataRecord dataRecordTo = null;
		try{
			// 書き込み対象を削除
        	toWedgeRecord.clear();       
        	
			// フィールドの数
        	int columnsCount = fromFields.length;

        	dataRecord = tablePanel.getTable().getSelectedRecord();
        	
			// 転送先テーブルに行追加
        	dataRecordTo = toWedgeRecord.append();
        	for(int i=0; i<columnsCount; i++) {		
				dataRecordTo.getObject(toFields[i]).setValue(dataRecord.getObject(fromFields[i]).getValue());
        	}
		} finally{
			dataRecord = null;
			dataRecordTo = null;
		}
	}


}
