/*
 * Validates each decision table by checking the order of its CS_DECISION_TYPE rows by
 * DECISION_EXECUTE_TYPE code. execute walks the CS_DECISION_TABLE rows and calls check1 for each
 * one. The first message returned is stored on the action, and that table row is selected on its
 * manager card. The action status is set to error before the walk and switched to no-error only
 * when every row passes. getObject reports that status to the caller as a Boolean.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * テーブル編集の<decision_table>テーブルをチェックします．<br>
 */
public class CheckDecisionTable extends AbstractClientRule {

    //判定対象のDECISION_EXECUTE_TYPE
    private static final String GETDATA_ID = "0";
    private static final String GETDATA_PNAME = "GetData";

    private static final String SETCASE_ID = "1";
    private static final String SETCASE_PNAME = "SetCase";

    private static final String EXECUTE_ID = "2";
    private static final String EXECUTE_PNAME = "Execute";

    private static final String FINALLY_ID = "3";
    private static final String FINALLY_PNAME = "Finally";

    /**
     * Error uses code 9, outside the 0 to 3 run of the other types; check1 treats it as a trailer
     * that may follow only Execute or Finally.
     */
    private static final String ERROR_ID = "9";
    private static final String ERROR_PNAME = "Error";

    //----------------------------------------------------------------------
    /**
     * 処理<br>
     */
    public void execute() throws Exception {
        WedgeRecord record = pm.data.getObject("CS",
                "CS_DECISION_TABLE");
        WedgeDataRecord r = null;
        BaseCard card = null;
        String msg = null;
        // 初期処理
        action.setStatus(Action.STATUS_ERROR);
        // 処理
        try {
            // Rows are read by index. With no rows the loop is skipped, r stays null and the check
            // passes.
            int sum = record.getSize();
            for(int i=0; i<sum; i++) {
                r = record.getObject(i);
                msg = check1(r);
                if (msg != null) {
                    action.setMessage(msg);
                    break;
                } else {
                    // Clearing r on a pass is what lets the test after the loop tell a failing row
                    // (r still set) from a full pass, including when the last row passed.
                    r = null;
                }
            }
            // On failure the status is left at error. The manager card is activated before the row
            // is selected in its first table, so the offending decision table is shown.
            if (r != null) {
                card = (BaseCard)pm.component.get("card_DECISION_TABLE_MANAGER");
                card.activate();
                card.getFirstTable().setSelectedRow(r);
                r = null;
                card = null;
                msg = null;
                return;
            }
            // チェック正常終了
            action.setStatus(Action.STATUS_NOERROR);
        } finally {
            // 後始末
            r = null;
            card = null;
            msg = null;
        }
    }

    /**
     * CheckDecisionTable#check1<br>
     * DECISION_EXECUTE_TYPEの並び順をチェックします．<br>
     */
    private String check1(WedgeDataRecord argRecord) {
        String res = null;
        WedgeObjectIterator cdts = null;
        WedgeDataRecord baseRecord = null;
        String[] where = { "DECISION_TABLE_ID" };
        // The table row's ID is matched against DECISION_TABLE_ID, so only the types belonging to
        // this table are checked, in the order the iterator returns them.
        String[] param = { argRecord.getObject("ID").getValue() };
        // preValue holds the code of the previous type row. Null means none has been seen yet,
        // which each branch treats as the start of the list.
        String preValue = null;
        int countGetDate = 0;
        int countSetCase = 0;
        int countFinally = 0;
        int countExecute = 0;
        try {
            cdts = pm.data.getObject("CS", "CS_DECISION_TYPE").getObject(where, param);
            for (int i=0, sum=cdts.size(); i<sum; i++) {
                // The iterator is cursor based: firstObject restarts it and nextObject advances
                // it, so the first pass must call firstObject.
                if (i == 0) {
                    baseRecord = (WedgeDataRecord)cdts.firstObject();
                } else {
                    baseRecord = (WedgeDataRecord)cdts.nextObject();
                }

                // GetData (0) may start the list or follow another GetData, so all GetData rows
                // must form one run at the top.
                if (baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue().equals(GETDATA_ID) == true) {
                    countGetDate++;
                    if (preValue == null) {
                        preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
                        continue;
                    }
                    if (preValue.equals(GETDATA_ID) == true) {
                        preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
                        continue;
                    }
                    //GetDataの直前にはGetDataしか置けない
                    res = WedgeMessage.getToolClientMessage("TCE0035");
                    break;
                }
                // SetCase (1) may start the list or follow GetData only. A second SetCase right
                // after the first fails, so 0,1,1 gives TCE0036.
                if (baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue().equals(SETCASE_ID) == true) {
                    countSetCase++;
                    if (preValue == null) {
                        preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
                        continue;
                    }
                    if (preValue.equals(GETDATA_ID) == true) {
                        preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
                        continue;
                    }
                    //SetCaseの直前にはGetDataしか置けない
                    res = WedgeMessage.getToolClientMessage("TCE0036");
                    break;
                }
                // Execute (2) may start the list or follow GetData, SetCase or Execute. It fails
                // only after Finally, Error or an unlisted code.
                if (baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue().equals(EXECUTE_ID) == true) {
                    countExecute++;
                    if (preValue == null) {
                        preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
                        continue;
                    }
                    if (preValue.equals(SETCASE_ID) == true) {
                        preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
                        continue;
                    }
                    if (preValue.equals(EXECUTE_ID) == true) {
                        preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
                        continue;
                    }
                    if (preValue.equals(GETDATA_ID) == true) {
                        preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
                        continue;
                    }
                    //Executeの直前にはGetData、SetCase、Executeしか置けない
                    res = WedgeMessage.getToolClientMessage("TCE0037");
                    break;
                }
                // Finally (3) must follow Execute and needs at least one earlier SetCase: 2,3
                // fails with TCE0039, while 0,1,2,3 passes. A Finally at the start gets TCE0038.
                if (baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue().equals(FINALLY_ID) == true) {
                    countFinally++;
                    if (preValue == null) {
                        res = WedgeMessage.getToolClientMessage("TCE0038");
                        break;
                    }
                    if (preValue.equals(EXECUTE_ID) == true) {
                        if (countSetCase < 1) {//SetCaseは最低１回以上必要
                            res = WedgeMessage.getToolClientMessage("TCE0039");
                            break;
                        }
                        preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
                        continue;
                    }
                    //Finallyの直前はExecuteでなければならない
                    res = WedgeMessage.getToolClientMessage("TCE0038");
                    break;
                }
                // Error (9) cannot start the list: 0,1,2,3,9 and 0,1,2,9 pass, while 0,9 fails
                // with TCE0040.
                if (baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue().equals(ERROR_ID) == true) {
                    if ((preValue != null) && (preValue.equals(EXECUTE_ID) == true || preValue.equals(FINALLY_ID) == true)) {
                        preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
                        continue;
                    }
                    //Errorの直前はExecuteかFinallyでなければならない
                    res = WedgeMessage.getToolClientMessage("TCE0040");
                    break;
                }
                // A code matching none of the constants is accepted in any position and becomes
                // the new predecessor.
                preValue = baseRecord.getObject("DECISION_EXECUTE_TYPE").getValue();
            }
            // The Execute count is checked only when no order message was found, so a table with
            // no type rows yields TCE0041.
            if (res == null) {
                if (countExecute < 1) {//Executeは最低１回以上必要
                    res = WedgeMessage.getToolClientMessage("TCE0041");
                }
            }
            return res;
        } finally {
            // The references are cleared after res has been taken for return, so this does not
            // change the result.
            cdts = null;
            where[0] = null;
            where = null;
            param[0] = null;
            param = null;
            preValue = null;
            baseRecord = null;
            cdts = null;
        }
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
        // The single element is TRUE only when execute ended with no-error status. An error
        // status, including one left by an exception thrown after it was set, gives FALSE.
        Object[] res = new Object[1];
        if (action.getStatus() == Action.STATUS_NOERROR) {
            res[0] = Boolean.TRUE;
        } else {
            res[0] = Boolean.FALSE;
        }
        return res;
    }
}
