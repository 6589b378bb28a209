/*
 * Validates CS_EXECUTE_TIMING rows and, on the first failure, takes the user to the row's owner
 * and to its timing card. check1 requires exactly one of CRULE_ID and CTRAN_ID to be filled. When
 * a row fails, execute takes the owner from the first non-empty of ITEM_ID, TABLE_H_ID and
 * FRAME_ID and selects that owner on its manager card. It then opens the card for the
 * EXECUTE_TIMING code and selects the timing row there. getObject reports the final status as a
 * Boolean.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DLibrary;

/**
 * 実行タイミング(CS_EXECUTE_TIMING)の入力データをチェックします．<br>
 * <CRULE_ID>と<CTRAN_ID>はどちらか一方だけを指定しなければなりません．<br>
 */
public class CheckExecutionD extends AbstractClientRule {

    //----------------------------------------------------------------------
    /**
     * 処理<br>
     */
    public void execute() throws Exception {
        WedgeRecord record = pm.data.getObject("CS",
                "CS_EXECUTE_TIMING");
        WedgeDataRecord r = null;
        BaseCard card = null;
        String msg = null;
        // 初期処理
        action.setStatus(Action.STATUS_ERROR);
        // 処理
        try {
            // Rows are read through the record's cursor: firstObject on the first pass and
            // nextObject afterwards, so the loop must start at i == 0.
            int sum = record.getSize();
            for(int i=0; i<sum; i++) {
                if (i == 0) {
                    r = record.firstObject();
                } else {
                    r = record.nextObject();
                }
                msg = check1(r);
                if (msg != null) {
                    action.setMessage(msg);
                    break;
                } else {
                    // Clearing r on a pass lets the test below treat a non-null r as the failing
                    // row.
                    r = null;
                }
            }
            if (r != null) {
                WedgeDataRecord target = null;
                WedgeRecord targetRecord = null;
                String key = "ITEM_ID";
                String val = null;
                // exec is the EXECUTE_TIMING code. Each owner kind accepts its own pair: item 1/2,
                // table 3/4, frame 5/6.
                String exec = r.getObject("EXECUTE_TIMING").getValue();
                // key starts at ITEM_ID and falls through to the next column when the value is
                // null or empty. If all three are empty, key ends at FRAME_ID with an empty value.
                val = r.getObject(key).getValue();
                targetRecord = pm.data.getObject("CS", "CS_ITEM");

                // ITEM_ID、TABLE_H_ID、FRAME_IDの順に指定のあるものを探す
                if (val == null || val.length() == 0) {
                    key = "TABLE_H_ID";
                    val = r.getObject(key).getValue();
                    targetRecord = pm.data.getObject("CS", "CS_TABLE_H");
                }
                if (val == null || val.length() == 0) {
                    key = "FRAME_ID";
                    val = r.getObject(key).getValue();
                    targetRecord = pm.data.getObject("CS", "CS_FRAME");
                }

                // The frame row is found by ID through DLibrary. When no frame matches, the
                // manager card still opens but nothing is selected in it.
                if (key.equals("FRAME_ID")) {
                    target = DLibrary.findWedgeDataRecord(targetRecord, "ID", val);
                    card = (BaseCard)pm.component.get("card_FRAME_MANAGER");
                    card.activate();
                    if (target != null) {
                        card.getFirstTable().setSelectedRow(target);
                    }
                    // Frame timing code 5 opens the before card and 6 opens the after card. Any
                    // other code returns here with the status set to no-error and no timing card
                    // selected.
                    if (exec.equals("5")) {
                        card = (BaseCard)pm.component.get("card_FRAME_BEFORE");
                    } else if (exec.equals("6")) {
                        card = (BaseCard)pm.component.get("card_FRAME_AFTER");
                    } else {
                        card = null;
                        action.setStatus(Action.STATUS_NOERROR);
                        return;
                    }
                    // The owner is selected on the manager card first, then the timing row itself
                    // is selected on the timing card.
                    card.activate();
                    card.getFirstTable().setSelectedRow(r);
                    r = null;
                    target = null;
                    targetRecord = null;
                    key = null;
                    val = null;
                    exec = null;
                    card = null;
                    return;
                } else if (key.equals("ITEM_ID")) {
                    // Linear scan of CS_ITEM by ID. target is reset after each miss, so after the
                    // loop it is either the match or null; for example, val I2 over rows I1, I2
                    // stops on the second row.
                    int num=targetRecord.getSize();
                    for(int i=0; i<num; i++) {
                        if (i == 0) {
                            target = targetRecord.firstObject();
                        } else {
                            target = targetRecord.nextObject();
                        }
                        if (target.getObject("ID").getValue().equals(val) == true) {
                            break;
                        }
                        target = null;
                    }
                    card = (BaseCard)pm.component.get("card_ITEM_MANAGER");
                    card.activate();
                    if (target != null) {
                        card.getFirstTable().setSelectedRow(target);
                    }
                    // Item timings use code 1 for the before card and 2 for the after card; other
                    // codes end the method as in the frame branch.
                    if (exec.equals("1")) {
                        card = (BaseCard)pm.component.get("card_ITEM_BEFORE");
                    } else if (exec.equals("2")) {
                        card = (BaseCard)pm.component.get("card_ITEM_AFTER");
                    } else {
                        card = null;
                        action.setStatus(Action.STATUS_NOERROR);
                        return;
                    }
                    card.activate();
                    card.getFirstTable().setSelectedRow(r);
                    r = null;
                    target = null;
                    targetRecord = null;
                    key = null;
                    val = null;
                    exec = null;
                    card = null;
                    return;
                } else if (key.equals("TABLE_H_ID")) {
                    // Same scan as in the item branch, over CS_TABLE_H.
                    int num=targetRecord.getSize();
                    for(int i=0; i<num; i++) {
                        if (i == 0) {
                            target = targetRecord.firstObject();
                        } else {
                            target = targetRecord.nextObject();
                        }
                        if (target.getObject("ID").getValue().equals(val) == true) {
                            break;
                        }
                        target = null;
                    }
                    card = (BaseCard)pm.component.get("card_TABLE_MANAGER");
                    card.activate();
                    if (target != null) {
                        card.getFirstTable().setSelectedRow(target);
                    }
                    // Table timings use 3 for the click card and 4 for the double-click card.
                    if (exec.equals("3")) {
                        card = (BaseCard)pm.component.get("card_TABLE_CLICK");
                    } else if (exec.equals("4")) {
                        card = (BaseCard)pm.component.get("card_TABLE_DBLCLICK");
                    } else {
                        card = null;
                        action.setStatus(Action.STATUS_NOERROR);
                        return;
                    }
                    card.activate();
                    card.getFirstTable().setSelectedRow(r);
                    r = null;
                    target = null;
                    targetRecord = null;
                    key = null;
                    val = null;
                    exec = null;
                    card = null;
                    return;
                }
            }
            // チェック正常終了
            action.setStatus(Action.STATUS_NOERROR);
        } finally {
            // 後始末
            r = null;
            card = null;
        }
    }

    /**
     * CheckExecutionD#check1<br>
     * CRULE_IDとCTRAN_IDの指定数をチェックします．<br>
     */
    private String check1(WedgeDataRecord argRecord) {
        String res = null;
        // These are the two columns that are checked; cTagFlg[i] records whether cTags[i] holds a
        // non-empty value.
        String[] cTags = { "CRULE_ID", "CTRAN_ID" };
        boolean[] cTagFlg = new boolean[cTags.length];
        String cTagArgValue = null;

        for(int i=0, length=cTags.length; i<length; i++) {
            cTagArgValue = argRecord.getObject(cTags[i]).getValue();
            // nullじゃなくて、指定があれば、trueをセットし、
            // 後でtrueの数をカウントする
            cTagFlg[i] = (cTagArgValue != null && cTagArgValue.length() > 0 ? true : false); 
            cTags[i] = null;
            cTagArgValue = null;
        }
        cTags = null;
        cTagArgValue = null;

        // Exactly one filled column passes. CRULE_ID R1 with CTRAN_ID empty gives count 1 and
        // null; both filled gives 2 and TCE0053; neither gives 0 and TCE0054.
        int count = 0; 
        for(int i=0, length=cTagFlg.length; i<length; i++) {
            if (cTagFlg[i] == true) count++;
        }
        if (count != 1) {
            if (count > 1) {
                res = WedgeMessage.getToolClientMessage("TCE0053"); // 両方指定されている
            } else {
                res = WedgeMessage.getToolClientMessage("TCE0054"); // どちらも指定されていない
            }
        }
        return res;
    }

    //----------------------------------------------------------------------
    /**
     * エージェント機能 パラメータ設定<br>
     * このクラスでは何もしません．<br>
     */
    public void setObject(Object[] param) {
    }

    /**
     * エージェント機能 パラメータ取得<br>
     * チェックが正常に終了した場合はTRUEを返します．<br>
     */
    public Object[] getObject() {
        // TRUE only when the status is no-error, which includes the early returns that set it for
        // timing codes outside an owner's pair.
        Object[] res = new Object[1];
        if (action.getStatus() == Action.STATUS_NOERROR) {
            res[0] = Boolean.TRUE;
        } else {
            res[0] = Boolean.FALSE;
        }
        return res;
    }
}
