/*
 * Writes the IDs held in a transaction ID record into a card's tables and into the selection
 * record. setObject takes the card and three records as input. execute writes the first
 * transaction ID into the master row, the synchro record and the selection record, and hands the
 * following IDs to the detail rows. getObject returns the transaction ID record. Failures inside
 * execute are printed or logged, not thrown.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

/**
 * 最後（１つ前）の作業IDを次の作業IDとして設定する<br>
 * パラメータ(IN ) : BaseCard card<br>
 * パラメータ(IN ) : WedgeRecord tranIdRecord<br>
 * パラメータ(IN ) : WedgeRecord synchroRecord<br>
 * パラメータ(IN ) : WedgeRecord selectIdRecord<br>
 * パラメータ(OUT) : WedgeRecord tranIdRecord<br>
 * <br>
 */
public class SetTranID extends AbstractClientRule {
	
	protected BaseCard card = null;
	protected WedgeRecord tranIdRecord = null;
	protected WedgeRecord synchroRecord = null;
	protected WedgeRecord selectIdRecord = null;

	/**
     * @param pm プログラムマネージャー
     */
	public final void initialize(ProgramManager pm) {
		super.initialize(pm);
	}

	/**
	 * 入力データを格納する<br>
	 * @param list
     */
	public final void setObject(Object[] list) {
		// Fields are assigned in order, so a short array sets the leading fields and leaves the
		// rest as they were. The error is only logged.
		try{
			card = (BaseCard)list[0];
			tranIdRecord = (WedgeRecord)list[1];
			synchroRecord = (WedgeRecord)list[2];
			selectIdRecord = (WedgeRecord)list[3];
 		}catch(ArrayIndexOutOfBoundsException aioobe){
			Debug.printErr(aioobe, "AbstractStdQueryData", "setObject", "3つの引数が必要です。", 1);
 		}catch(ClassCastException cce){
			Debug.printErr(cce, "AbstractStdQueryData", "setObject", "WedgeDataRecord 型が必要です。", 1);
 		}
 	}

	/**
	 * 戻り値を取得する<br>
	 * @return 作業ID
	 */
	public final Object[] getObject() {
		return new Object[]{tranIdRecord};
 	}

	/**
	 * 処理実行<br>
	 * 作業IDをカードのテーブルデータと選択IDレコードに設定する<br>
	 * @throws Exception
     */
	public void execute() throws Exception {
		BaseTablePanel masterTPanel = null;
		BaseTablePanel detailTPanel = null;
		BaseTablePanel tablePanel = null;
		WedgeObjectIterator wor = null;
		String tan_id = "";
		WedgeDataRecord wdr = null;
 		try{
			try{

			    // With no card or an empty transaction record, execute does nothing.
			    if(card == null) return;
			    if(tranIdRecord == null) return;
			    if(tranIdRecord.getSize() == 0) return;
			    try{
			    	//	作業IDを取得するテーブルを確認
			    	//	マスタ(WedgeTablePanel)
			    	masterTPanel = card.getFirstTable();
			    	WedgeObjectIterator wois = masterTPanel.getData();
			    	// The nextObject calls in the detail step follow this firstObject call, so
			    	// they yield the second, third and later transaction rows.
			    	tan_id = tranIdRecord.firstObject().getObject("ID").getValue();
			    	wdr = (WedgeDataRecord)wois.getObject(0);
			    	// Only a master first row whose ID parses to a negative number is rewritten,
			    	// together with the synchro record's last row. A non-numeric ID throws; the
			    	// catch below prints it, and execute returns before the selection and detail
			    	// steps.
			    	if(Integer.parseInt(wdr.getObject("ID").getValue()) < 0){
						WedgeDataRecord dr = (WedgeDataRecord)synchroRecord.getObject().lastObject();
						dr.getObject("ID").setValue(tan_id);
						wdr.getObject("ID").setValue(tan_id);

			    	}
			    	wois = null;
			    }catch(Exception ex){
			    	ex.printStackTrace();
			    	return;
		 		}
				//選択テーブル
				try{
					// The ID is set on row 0 after a row is appended. A failure here is logged,
					// and the detail step still runs.
					selectIdRecord.append();
					selectIdRecord.getObject(0).getObject("ID").setValue(tan_id);
				}catch(Exception e1){
					Debug.printErr(e1,"SetTranID","execute","SELECT_ID.getObject(\"ID\") が存在しない可能性があります。",0);
			 	}
				//	ディテールテーブルを確認
					/******************/
					/** ディテール(WedgeTablePanel) **/
					/******************/
				try{
					if(card.tables != null && card.tables.length > 1){
						detailTPanel = card.getTable(1);
						wor = detailTPanel.getData();
						// Example: transaction IDs 10, 11 and 12 with two detail rows give those
						// rows the IDs 11 and 12, each with HID 10.
						for(int i=0;i < wor.size();i++){
							WedgeDataRecord dr = tranIdRecord.nextObject();
							wdr = (WedgeDataRecord)wor.getObject(i);
							wdr.getObject("ID").setValue(dr.getObject("ID").getValue());
							wdr.getObject("HID").setValue(tan_id);
		  				}
		  			}else{
						// Without a second table, the rows of the DAT_DLCP_D record in DAT_DLCP_HD
						// are updated the same way.
						WedgeRecord wr = masterTPanel.pm.data.getObject("DAT_DLCP_HD","DAT_DLCP_D");
						for(int j=0;j < wr.getSize();j++){
							WedgeDataRecord dr = tranIdRecord.nextObject();
							wdr = wr.getObject(j);
							wdr.getObject("ID").setValue(dr.getObject("ID").getValue());
							wdr.getObject("HID").setValue(tan_id);
						}
					}
				}catch(Exception e){
					Debug.printInfo("[RULE]SetTranID:: DetailTableは見つかりませんでした",0);
				}
 				
				
 			}catch(Exception ex){
				ex.printStackTrace();
				return;
			}
		}finally{
			masterTPanel = null;
			detailTPanel = null;
			tablePanel = null;
			wor = null;
			wdr = null;
		}
	}
	
	/**
	 * 終了処理<br>
	 * プロパティの開放を行う<br>
     */
	public void terminate(){
		card = null;
		tranIdRecord = null;
		super.terminate();
	}
	
	public void finalize() throws Throwable {
		try{
			terminate();
		}finally{
			super.finalize();
		}
	}
}
