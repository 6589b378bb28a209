/*
 * Checks the rows of the PMC_MENU_D record set in table order and stops at the first row that
 * fails. Each row's ID and TYPE go into parentMenuTypeSet before the checks run: check1 tests the
 * row's own display fields, and check2 checks its parent against that table. On a failure the
 * message is put on the action and the row is selected in table 1 of the card_MENU card. Status 0,
 * and so TRUE from getObject, comes only when all rows pass.
 */
package jp.ne.melrodex.wedge.tool.client.rule.pmc;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * 共通ＰＭＣメニュー定義の入力チェックを行います。
 */
public class CheckMenuD extends AbstractClientRule {

    /** HashtableのParentMenu管理用 */
    private Hashtable parentMenuTypeSet = null;

    /**
     * プロパティー初期化
     */
    public void terminate() {
        // Releases the parent table; finalize calls this too, so the instance never keeps data
        // from a run.
        parentMenuTypeSet = null;
        super.terminate();
    }

    /**
     * ガベージコレクタによって、不要となったオブジェクトの破棄を行います。
     *
     * @exception Throwable ファイナライザを終了する前に発生した例外が、Throwabe でキャッチされます。
     */
    public void finalize() throws Throwable {
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

    /**
     * 実行します。
     *
     * @exception Exception 実行時例外
     */
    public void execute() throws Exception {

        String message = null;
        WedgeDataRecord eachRecord = null;
        WedgeDataRecord targetRecord = null;
        WedgeRecord menu = pm.data.getObject("PMC_MENU", "PMC_MENU_D");

        try {

            // チェック失敗
            action.setStatus(1);

            // Filled while the loop walks the rows, so a MENU_D_ID can only resolve to a row
            // already visited or to the row itself; a parent listed later gives TCE0031.
            parentMenuTypeSet = new Hashtable();

            // 常にテーブル定義のとおりの順に並んでいる
            for (int i = 0, count = menu.getSize(); i < count; i++) {

                eachRecord = (i == 0) ? menu.firstObject() : menu.nextObject();

                // 親フォルダ用set
                parentMenuTypeSet.put(
                    eachRecord.getObject("ID").getValue(),
                    eachRecord.getObject("TYPE").getValue()
                );

                // チェック1 "タイプがSeparator" または "画像パス指定" または "テキスト指定"
                if ((message = check1(eachRecord)) != null) {
                    action.setMessage(message);
                    // The stored row is selected on the card after the loop, and breaking here
                    // reports only the first failing row.
                    targetRecord = eachRecord;
                    break;
                }
                // チェック2
                if ((message = check2(eachRecord)) != null) {
                    action.setMessage(message);
                    targetRecord = eachRecord;
                    break;
                }

                // チェックOK
                eachRecord = null;

            }

            // 不正データ発見
            if (targetRecord != null) {
                // Returning here skips setStatus(0), so the check stays failed while the user is
                // shown the row in the card's table at index 1.
                BaseCard card = (BaseCard)pm.component.get("card_MENU");
                card.activate();
                card.getTable(1).setSelectedRow(targetRecord);
                return;
            }

            // （全レコードチェックOK）チェック結果OK
            action.setStatus(0);

        } finally {

            eachRecord = null;
            message = null;

            if (parentMenuTypeSet != null) {
                // Cleared in every outcome, including an exception, so check2 depends on being
                // called from inside execute.
                parentMenuTypeSet.clear();
                parentMenuTypeSet = null;
            }

        }

    }

    /**
     * プロパティチェック1
     *
     * @param record 各record
     * @return 各チェック
     */
    private String check1(WedgeDataRecord record) {

        String message = null;

        String type = record.getObject("TYPE").getValue();
        String imagePath = record.getObject("IMAGE_PATH").getValue();
        String text = record.getObject("TEXT").getValue();

        try {

            // Separators are exempt; any other type with both IMAGE_PATH and TEXT empty gives
            // TCE0029. TYPE, IMAGE_PATH and TEXT must be non-null, as they are dereferenced
            // directly.
            if (! type.equals(RuleConstants.MENU_TYPE_SEPARATOR)) {

                if ((imagePath.length() == 0) && (text.length() == 0)) {
                    return WedgeMessage.getToolClientMessage("TCE0029");
                }
            }

        } finally {
            message = null;
        }

        return message;
    }

    /**
     * プロパティチェック2
     *
     * @param record 各record
     * @return 各チェック
     */
    private String check2(WedgeDataRecord record) {
        String message = null;

        String parentId = record.getObject("MENU_D_ID").getValue();
        String type = (String) parentMenuTypeSet.get(parentId);

        try {
            // 親メニューIDがあり
            if (parentId != null && parentId.length() != 0) {
                // タイプが取得できない
                if (type == null) {
                    // No row with this ID seen yet gives TCE0031; a parent whose type is anything
                    // but MENU_TYPE_MENU ("1") gives TCE0030. For example, a parent of type "2"
                    // fails. An empty MENU_D_ID passes.
                    return WedgeMessage.getToolClientMessage("TCE0031");
                } else if (parentId != null && parentId.length() > 0
                        // タイプがMenu以外
                        && !type.equals(RuleConstants.MENU_TYPE_MENU)) {

                    return WedgeMessage.getToolClientMessage("TCE0030");
                }
            }

        } finally {
            parentId= null;
            type = null;
        }

        return message;
    }

    /**
     * パラメータを渡します。
     * このクラスのインスタンスを生成された後に実行されます。
     *
     * @param para パラメータ
     */
    public void setObject(Object[] para) {
    }

    /**
     * 実行判定を返します.
     *
     * @return 実行判定
     */
    public Object[] getObject() {
        Object[] object = new Object[1];
        // TRUE only when execute reached setStatus(0); a failed row or an exception thrown after
        // setStatus(1) leaves FALSE.
        if (action.getStatus() == 0) {
            object[0] = Boolean.TRUE;
        } else {
            object[0] = Boolean.FALSE;
        }
        return object;
    }

}
