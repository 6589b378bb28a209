/*
 * Rebuilds the table-detail rows DAT_TABLE_D from the record chosen in the table header. When the
 * header's RECORD_H_ID is empty the detail rows are cleared. Otherwise the
 * TRN_RULE_RECORD_D_SELECT transaction is run, and on success the rows of DAT_RECORD_D are copied
 * one by one into DAT_TABLE_D. The parent card is then refreshed, and getObject turns the
 * resulting action status into a one-element Boolean array.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

/**
 * <p>Description: 選択されたﾚｺｰﾄﾞをﾃｰﾌﾞﾙﾍｯﾀﾞｽｷｰﾏ上に設定するﾙｰﾙｸﾗｽ</p>
 * 
 */
public class RecordSettedOnTableH extends AbstractTablePanelAfterRule {
    
    
    
    //============================================================
    // constructor
    //============================================================
    /**
     * コンストラクタ
     */
    public RecordSettedOnTableH() {
    }
    
    
    
    /**
     * @see jp.ne.melrodex.wedge.tool.client.Rule#execute()
     */
    public void execute() throws Exception {
        
        // Status starts at 0 and is set to 1 when the transaction does not return "1" or an exception occurs;
        // getObject reports it as a Boolean.
        action.setStatus(0); // 正常
        WedgeRecord tableHeader = null;
        try {
            // 当該ｽｷｰﾏｵﾌﾞｼﾞｪｸﾄ
            tableHeader = pm.data.getObject(
                    "DAT_TABLE_HD", "DAT_TABLE_H");
            WedgeRecord tableD = pm.data.getObject(
                    "DAT_TABLE_HD",
                    "DAT_TABLE_D");
            
            // A null RECORD_H_ID does not count as empty; it falls through to the transaction
            // branch.
            String recordHId = tableHeader.firstObject().getObject(
                    "RECORD_H_ID").getValue();
           
            // record_h_idが空の場合はテーブル詳細スキーマをクリア
            if (recordHId != null && recordHId.equals("")) {
                tableD.clear();
            } else {
                
                // 対象レコードIDから当該テーブル詳細ｽｷｰﾏへ設定
                String tranResult = pm.executeTransaction("TRN_RULE_RECORD_D_SELECT");
                // 正常実行
                if (tranResult.equalsIgnoreCase("1")) {
                    // DAT_RECORD_D is read only after the transaction result equals "1", compared
                    // without regard to case.
                    WedgeRecord recordD = pm.data.getObject(
                            "DAT_TABLE_HD",
                            "DAT_RECORD_D");
                    int countDataD = recordD.getSize();
                    
                    // テーブル詳細スキーマをクリアし、record_Dをコピーする
                    tableD.clear();
                    // firstObject is used for the first row and nextObject for the rest, so the
                    // copy walks DAT_RECORD_D in order. Each row goes into a fresh row appended to
                    // DAT_TABLE_D, which was cleared just before, so no old rows remain.
                    for (int dataDCount = 0; dataDCount < countDataD; dataDCount++) {
                        // レコードのコピー
                        if (dataDCount == 0) {
                            WedgeRecord.copyData(recordD.firstObject(), tableD.append());
                        } else {
                            WedgeRecord.copyData(recordD.nextObject(), tableD.append());
                        }
                    }
                    // ｴﾗｰの場合
                } else {
                    action.setStatus(1); // ｴﾗｰ
                }
            }
            // The parent card is refreshed after the clear branch, after the copy and after a
            // failed transaction, but not when an exception is thrown.
            tablePanel.getParentCard().refreshData(tablePanel.getParentCard().getParentRecord());
        } catch (Throwable t) {
            action.setStatus(1); // ｴﾗｰ
            t.printStackTrace();
        } finally {
            tableHeader = null;
        }
    }	
    
    
    /**
     * @see jp.ne.melrodex.wedge.tool.client.Rule#terminate()
     */
    public void terminate() {
    	
    	
    }
    
    
    /**
     * ActionStatusの値をBOOLEANで返す。
     * 
     * @return Object[]
     */
    public Object[] getObject() {
        Object[] obj = new Object[1];
        if (action.getStatus() == 0) { // 正常
            obj[0] = Boolean.TRUE;
        } else {
            obj[0] = Boolean.FALSE;
        }
        return obj;
    }
    
    
}
