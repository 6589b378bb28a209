/*
 * Checks each row of the PMC_TOOLBAR_D record set in table order, using only the row's own fields,
 * and stops at the first failure. A failing row's message is stored on the action and the row is
 * selected in table 1 of the card_TOOLBAR card. The status starts at 1 and becomes 0 only when
 * every row passes, which getObject reports as TRUE.
 */
package jp.ne.melrodex.wedge.tool.client.rule.pmc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * 共通ツールバー定義チェックを行う
 */
public class CheckToolbarD extends AbstractClientRule {

    /**
     * 実行します。
     *
     * @exception Exception 実行時例外
     */
    public void execute() throws Exception {

        String message = null;
        WedgeDataRecord eachRecord = null;
        WedgeDataRecord targetRecord = null;
        WedgeRecord menubar = pm.data.getObject(
            "PMC_TOOLBAR", "PMC_TOOLBAR_D");

        try {

            // チェック失敗
            action.setStatus(1);

            // 常にテーブル定義のとおりの順に並んでいる
            for (int i = 0, count = menubar.getSize(); i < count; i++) {

                // The set is walked by its cursor: firstObject for the first index, nextObject for
                // each later one.
                eachRecord = (i == 0) ? menubar.firstObject()
                                      : menubar.nextObject();

                // チェック1 "タイプがSeparator" または "画像パス指定" または "テキスト指定"
                if ((message = check1(eachRecord)) != null) {
                    action.setMessage(message);
                    targetRecord = eachRecord;
                    break;
                }

                // チェックOK
                eachRecord = null;

            }

            // 不正データ発見
            if (targetRecord != null) {
                // Status is still 1, so this return leaves the check failed after showing the
                // offending row to the user.
                BaseCard card = (BaseCard)pm.component.get("card_TOOLBAR");
                card.activate();
                card.getTable(1).setSelectedRow(targetRecord);
                return;
            }

            // （全レコードチェックOK）チェック結果OK
            action.setStatus(0);

        } finally {

            eachRecord = null;
            message = null;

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

            // A separator row needs no label; any other type with both IMAGE_PATH and TEXT empty
            // gives TCE0028. For example, type "2" with text "Save" passes, and the same row with
            // empty text and image path fails. Those three values must be non-null because they
            // are dereferenced directly.
            if (! type.equals(RuleConstants.MENU_TYPE_SEPARATOR)) {

                if ((imagePath.length() == 0) && (text.length() == 0)) {
                    return WedgeMessage.getToolClientMessage("TCE0028");
                }

            }

        } finally {
            message = null;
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
        // Status 0 from a full pass gives TRUE; a failed row, or an exception after status was set
        // to 1, gives FALSE.
        if (action.getStatus() == 0) {
            object[0] = Boolean.TRUE;
        } else {
            object[0] = Boolean.FALSE;
        }
        return object;
    }

}
