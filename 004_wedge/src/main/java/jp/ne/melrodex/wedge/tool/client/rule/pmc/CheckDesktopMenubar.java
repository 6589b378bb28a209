/*
 * Validates the rows of the PMC_DESKTOP_MENUBAR_D record set in table order and stops at the first
 * invalid row. For each row, execute stores its ID and TYPE in parentMenuTypeSet, runs check1 on
 * the row's own fields, then runs check3, which looks up the row's parent in that shared table. On
 * a failure the message goes to the action and the row is selected on the card_DESKTOP_MENUBAR_D
 * card. Status becomes 0 only when every row passes, and getObject turns that into TRUE.
 */
package jp.ne.melrodex.wedge.tool.client.rule.pmc;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * 個別定義メニューの入力チェックを行います。
 */
public class CheckDesktopMenubar extends AbstractClientRule {

    /** HashtableのParentMenu管理用 */
    private Hashtable parentMenuTypeSet = null;

    /**
     * プロパティー初期化
     */
    public void terminate() {
        // Drops the parent table so the instance keeps nothing from a run; finalize also routes
        // through here.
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
        WedgeRecord menubar = pm.data.getObject(
            "PMC_DESKTOP_MENUBAR", "PMC_DESKTOP_MENUBAR_D");

        try {

            // チェック失敗
            action.setStatus(1);

            // Rebuilt on every run and filled as the loop advances, so check3 finds a parent only
            // if it appears earlier in the set or is the row itself; e.g. a row whose MENUBAR_D_ID
            // names a row further down fails with TCE0027.
            parentMenuTypeSet = new Hashtable();

            // 常にテーブル定義のとおりの順に並んでいる
            for (int i = 0, count = menubar.getSize(); i < count; i++) {

                eachRecord = (i == 0) ? menubar.firstObject()
                                      : menubar.nextObject();

                // 親フォルダ用set
                parentMenuTypeSet.put(
                    eachRecord.getObject("ID").getValue(),
                    eachRecord.getObject("TYPE").getValue()
                );

                // チェック1 "タイプがSeparator" または "画像パス指定" または "テキスト指定"
                if ((message = check1(eachRecord)) != null) {
                    action.setMessage(message);
                    // Keeping the row lets the card select it after the loop; the break means only
                    // the first problem is reported.
                    targetRecord = eachRecord;
                    break;
                }
                // チェック3
                if ((message = check3(eachRecord)) != null) {
                    action.setMessage(message);
                    targetRecord = eachRecord;
                    break;
                }

                // チェックOK
                eachRecord = null;

            }

            // 不正データ発見
            if (targetRecord != null) {
                // Status is still 1 here, so this early return leaves the check failed, with the
                // card brought forward and the failing row selected in its first table.
                BaseCard card = (BaseCard)pm.component.get("card_DESKTOP_MENUBAR_D");
                card.activate();
                card.getFirstTable().setSelectedRow(targetRecord);
                return;
            }

            // （全レコードチェックOK）チェック結果OK
            action.setStatus(0);

        } finally {

            eachRecord = null;
            message = null;

            // Runs even when a check throws, so check3 can only be used while execute is running.
            if (parentMenuTypeSet != null) {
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

        // TYPE, IMAGE_PATH and TEXT are dereferenced without a null test, so their values must be
        // non-null; only FRAME_PHYSICAL_NAME is tested for null.
        String type = record.getObject("TYPE").getValue();
        String imagePath = record.getObject("IMAGE_PATH").getValue();
        String text = record.getObject("TEXT").getValue();
        String physicalName = record.getObject("FRAME_PHYSICAL_NAME").getValue();

        try {

            // A non-separator row needs an image path or text (else TCE0024); otherwise a row that
            // is not a menu item must leave the frame physical name empty (else TCE0025). Example:
            // type "1", text "File" and physical name "F1" passes the first test and fails the
            // second.
            if (! type.equals(RuleConstants.MENU_TYPE_SEPARATOR)
                    && (imagePath.length() == 0) && (text.length() == 0)) {
                return WedgeMessage.getToolClientMessage("TCE0024");
            } else if (! type.equals(RuleConstants.MENU_TYPE_MENUITEM)
                    && (physicalName != null) && (physicalName.length() > 0)) {
                return WedgeMessage.getToolClientMessage("TCE0025");
            }

        } finally {
            message = null;
        }

        return message;
    }

    /**
     * プロパティチェック3
     *
     * @param record 各record
     * @return 各チェック
     */
    private String check3(WedgeDataRecord record) {
        String message = null;

        String parentId = record.getObject("MENUBAR_D_ID").getValue();
        String type = (String) parentMenuTypeSet.get(parentId);

        try {
            // 親メニューIDがあり
            if (parentId != null && parentId.length() != 0) {
                // タイプが取得できない
                if (type == null) {
                    // An unknown parent ID gives TCE0027; a known parent whose type is not
                    // MENU_TYPE_MENU gives TCE0026, so only menus can hold children. An empty
                    // parent ID skips both tests.
                    return WedgeMessage.getToolClientMessage("TCE0027");
                } else if (parentId != null && parentId.length() > 0
                        // タイプがMenu以外
                        && !type.equals(RuleConstants.MENU_TYPE_MENU)) {

                    return WedgeMessage.getToolClientMessage("TCE0026");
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
        // Status 0 is set only after every row passed; a failure, or an exception after execute
        // set status 1, gives FALSE.
        if (action.getStatus() == 0) {
            object[0] = Boolean.TRUE;
        } else {
            object[0] = Boolean.FALSE;
        }
        return object;
    }

}
