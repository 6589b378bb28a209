/*
 * Checks that every CS_GROUP_D row refers to a CS_COMPONENT whose BASECLASS_TYPE is
 * COMPONENT_BUTTONGROUP. execute looks up each row's component with findComponent and passes it to
 * check1. On the first message it finds the parent CS_GROUP_H row with findGroupH and selects
 * parent and child on the group manager card. The raw status values 1 and 0 drive what getObject
 * returns.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * コンポーネントクラスがグループでないものを情報の拘束対象に指定したチェック<br>
 * 参照先<COMPONENT>のBASECLASS_TYPEがCOMPONENT_BUTTONGROUP以外の場合はエラーとします．<br>
 */
public class CheckGROUP extends AbstractClientRule {
    //----------------------------------------------------------------------
    /**
     * 処理<br>
     */
    public void execute() throws Exception { 
        // There is no try/finally here, so an exception during the loop leaves the status at 1.
        WedgeRecord record = pm.data.getObject("CS",
                "CS_GROUP_D");
        WedgeDataRecord r = null;
        String msg = null;
        // 初期処理
        action.setStatus(1);
        // 処理
        int sum = record.getSize();
        for(int i=0; i<sum; i++) {
            r = record.getObject(i);
            WedgeDataRecord component = null;
            String componentID = r.getObject("COMPONENT_ID").getValue();
            // A row whose component is gone (deleted in the designer) is left to the save, which
            // drops such rows.
            component = findComponent(componentID);
            // check1 runs only when the component exists.
            msg = component == null ? null : check1(r,component);
            if (msg != null) {
                action.setMessage(msg);
                break;
            } else {
                r = null;
            }
        }
        // r is non-null only when the loop broke on a failing row.
        if (r != null) {
            WedgeDataRecord group_h = findGroupH(r.getObject("HID").getValue());
            BaseCard card = null;
            card = (BaseCard)pm.component.get("card_GROUP_H_MANAGER");
            card.activate();
            // The manager card holds two tables: the group header goes in tables[0] and the
            // failing detail row in tables[1], with the header selected first.
            card.tables[0].setSelectedRow(group_h);
            card.tables[1].setSelectedRow(r);
            r = null;
            group_h = null;
            card = null;
            return;
        }
        // チェック正常終了
        action.setStatus(0);
    }

    /**
     * CheckGROUP#check1<br>
     */
    private String check1(WedgeDataRecord argRecord,
                          WedgeDataRecord component) {

        // Any BASECLASS_TYPE other than exactly COMPONENT_BUTTONGROUP, including an empty string,
        // gives TCE0055.
        String basecalstype = component.getObject("BASECLASS_TYPE").getValue();
        String result = null;
        if (basecalstype.equals("COMPONENT_BUTTONGROUP") == false ) {
            //コンポーネントクラスがグループでないものを情報の拘束対象に指定している
            result = WedgeMessage.getToolClientMessage("TCE0055");
        }
        return result;
    }

    //対象のCS_COMPONENTを見つける
    private WedgeDataRecord findComponent(String componentID){
        // Linear scan through the record's cursor that returns the first row whose ID equals
        // componentID, or null. A null componentID never matches, because String.equals(null) is
        // false.
        WedgeRecord compts = pm.data.getObject("CS","CS_COMPONENT");
        WedgeDataRecord component = null;
        int sum = compts.getSize();
        for(int i=0; i<sum; i++) {
            WedgeDataRecord wdr = null;
            if (i == 0) {
                wdr = compts.firstObject();
            } else {
                wdr = compts.nextObject();
            }
            if (wdr.getObject("ID").getValue().equals(componentID)) {
                component = wdr;
                break;
            }
        }
        return component;
    }

    //対象のCS_GROUP_Hを見つける
    private WedgeDataRecord findGroupH(String hID){
        // Same scan over CS_GROUP_H, keyed by the detail row's HID; it returns null when no header
        // matches.
        WedgeRecord group_h = pm.data.getObject("CS","CS_GROUP_H");
        WedgeDataRecord parent = null;
        int sum = group_h.getSize();
        for(int i=0; i<sum; i++) {
            WedgeDataRecord wdr = null;
            if (i == 0) {
                wdr = group_h.firstObject();
            } else {
                wdr = group_h.nextObject();
            }
            if (wdr.getObject("ID").getValue().equals(hID)) {
                parent = wdr;
                break;
            }
        }
        return parent;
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
        Object[] res = new Object[1];
        // 0 is the raw status that execute sets after a full pass.
        if (action.getStatus() == 0) {
            res[0] = Boolean.TRUE;
        } else {
            res[0] = Boolean.FALSE;
        }
        return res;
    }
}
