/*
 * Writes one value from the panel's current row into a field of every row of another record.
 * executeBefore reads the source field and the destination xml, record and field from the
 * definition. execute sets status 1, reads the source value from dataRecord, writes it, then sets
 * result and status 0.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/**
 * テーブルパネルの行データの指定フィールドの値を、指定テーブルの全行（行が無ければ追加した行）にセットする。
 * 
 * 【使用時の設定】 
  \<rule name="TablePanelFieldTransfer" dispname="表示名" progid="ハンドラクラス名"\>
    \<src field="テーブルパネルの行データから取得するフィールド名"/\>
    \<dst xml="転送先のXML名" record="転送先のレコード名" field="転送先の項目名"/\>
  \</rule\>
  
  < 1 >子要素:<src>   
  　　　属性field: 値を取得するフィールド名を指定する。
       
  < 2 >子要素:<dst>
      書き込み対象のテーブルを指定する。
      転送先はテーブルがレコードを保持していれば、すべての行に対して値の転送を行う。
      レコードを保持していなければ、新規に行をappendして指定項目に値を転送する。
      
  　　　属性xml：転送先のXML名を指定する。
       属性record：転送先のレコード名を指定する。
       属性field：値の転送先のテーブルフィールド名を指定する。
 */
public class TablePanelFieldTransfer
	extends AbstractTablePanelRule
{
	private String srcField = null;
	private String dstXml = null;
	private String dstRecord = null;
	private String dstField = null;
	

	public void executeBefore() 
	{
		srcField = definition.matchElement("/rule/src/@field").getText();
		
		dstXml = definition.matchElement("/rule/dst/@xml").getText();
		dstRecord = definition.matchElement("/rule/dst/@record").getText();
		dstField = definition.matchElement("/rule/dst/@field").getText();
	}
	
			
	/**
	 * 設定された内容に従って、項目の値を転送する。
	 */
	public void execute() throws Exception
	{
		WedgeRecord dstWedgeRecord = null;
		WedgeDataRecord srcDataRecord = null;
		
			// 処理中
			action.setStatus(1);
		
			try{
				
				// 転送先のテーブルを取得する。
				dstWedgeRecord = pm.data.getObject(dstXml, dstRecord);
				
				// レコード行を取得
				srcDataRecord = dataRecord;
				
				// フィールドの値を取得
				String value = srcDataRecord.getObject(srcField).getValue();				
				// An empty destination gets exactly one appended row holding the value.
				if (dstWedgeRecord.getSize() == 0) {
					// 転送先の行を作成
					dstWedgeRecord.append().getObject(dstField).setValue(value);
				} else {
					// 新しい値をセット
					dstWedgeRecord.firstObject().getObject(dstField).setValue(value);					
					while (!dstWedgeRecord.atEnd()) {
						dstWedgeRecord.nextObject().getObject(dstField).setValue(value);						
					}
				}
				
				value = null;
				// 処理成功
				result = true;
				action.setStatus(0);
			} catch(Throwable th){
				// The exception is rethrown without touching status, so a failure leaves status at
				// 1 and result unchanged.
				throw th;
			} finally {
				srcDataRecord = null;				
				dstWedgeRecord = null;
			}			
	}


}
