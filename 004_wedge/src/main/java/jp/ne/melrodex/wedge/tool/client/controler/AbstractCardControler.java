package jp.ne.melrodex.wedge.tool.client.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.listener.CardListener;

/**
 * <pre>
 * 　AbstractCardControler
 * </pre>
 *
 */
public abstract class AbstractCardControler implements CardListener {

    // ProgramManager プログラムマネージャー
    protected ProgramManager pm = null;

    // BaseCard 対象カード
    protected BaseCard view = null;

    /**
     * AbstractCardControlerクラスの生成.
     *
     * @param pm ProgramManager
     */
    public void initialize(ProgramManager pm) {
        // Only the program manager is stored; the card is set separately through setView.
        this.pm = pm;
    }

    /**
     * AbstractCardControlerクラスの終了.
     *
     */
    public void terminate() {
        // After terminate, the logging callbacks below throw a NullPointerException, because they
        // dereference view.
        pm = null;
        view = null;
    }

    /**
     * 対象カードを設定.
     *
     * @param card 対象カード
     */
    public final void setView(BaseCard card) {
        // Final so that subclasses cannot change how the target card is bound.
        view = card;
    }

    /**
     * PAGE更新時.
     *
     * @param parentRecord 親レコード
     */
    public void refreshQueried(WedgeDataRecord parentRecord) {
        // This default only writes a debug line; subclasses that need refresh behaviour override
        // it.
        StringBuffer wk = new StringBuffer();
        // Requires setView to have been called first, because view is dereferenced without a
        // check.
        wk.append("[Controller][refreshQueried]").append(view.getName()).append(": ");

        // The label for the parent record is chosen in this order: its PHYSICAL_NAME value, then
        // its ID value, then the record's own string form.
        if (parentRecord == null) {
            wk.append("parentRecord=null ");
        } else if (parentRecord.getObject("PHYSICAL_NAME") == null) {
            if (parentRecord.getObject("ID") != null) {
                wk.append("parentRecord=").append(parentRecord.getObject("ID").getValue());
            } else {
                wk.append("parentRecord=").append(parentRecord);
            }
        } else {
            wk.append("parentRecord=").append(parentRecord.getObject(
                    "PHYSICAL_NAME").getValue());
        }

        Debug.printCardInfo(wk.toString());
        wk = null;
    }

    /**
     * アクティベート時.
     *
     * @param parentRecord 親レコード
     */
    public void activated(WedgeDataRecord parentRecord) {
        // This default only logs the activation, with the same record labelling as refreshQueried.
        StringBuffer wk = new StringBuffer();
        wk.append("[Controller][activated]").append(view.getName()).append(": ");

        if (parentRecord == null) {
            wk.append("parentRecord=null ");
        } else if (parentRecord.getObject("PHYSICAL_NAME") == null) {
            if (parentRecord.getObject("ID") != null) {
                wk.append("parentRecord=").append(parentRecord.getObject(
                        "ID").getValue());
            } else {
                wk.append("parentRecord=").append(parentRecord);
            }
        } else {
            wk.append("parentRecord=").append(parentRecord.getObject(
                    "PHYSICAL_NAME").getValue());
        }

        Debug.printCardInfo(wk.toString());
        wk = null;
    }

    /**
     * 選択行変更時.
     *
     * @param nowRecord 編集行
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     */
    public void rowSelectionChanged(WedgeDataRecord nowRecord, WedgeDataRecord parentRecord,
        BaseTablePanel table) {
        // Logs the table name only, so table must not be null; nowRecord and parentRecord are
        // ignored here.
        StringBuffer wk = new StringBuffer();
        wk.append("[Controller][rowSelecttionChanged]").append(view.getName()).append(": ");
        wk.append("table=").append(table.getName());
        Debug.printCardInfo(wk.toString());
        wk = null;
    }

    /**
     * 項目編集後.
     *
     * @param editRecord 編集行
     * @param columnName 編集項目
     * @param table 対象のテーブル
     */
    public abstract void editAfter(WedgeDataRecord editRecord, String columnName,
        BaseTablePanel table);

    /**
     * 項目編集前.
     *
     * @param editRecord 編集行
     * @param columnName 編集項目
     * @param table 対象のテーブル
     * @return true:編集許可,false:不許可
     */
    public abstract boolean editBefore(WedgeDataRecord editRecord, String columnName,
        BaseTablePanel table);

    /**
     * 行クリック時(シングルクリック).
     *
     * @param editRecord 選択行
     * @param table 対象のテーブル
     */
    public abstract void rowClicked(WedgeDataRecord editRecord, BaseTablePanel table);

    /**
     * 行クリック時(ダブルクリック).
     *
     * @param editRecord 選択行
     * @param table 対象のテーブル
     */
    public abstract void rowWClicked(WedgeDataRecord editRecord, BaseTablePanel table);

    /**
     * 適用ボタン押下時[実行後].
     *
     * @param table 対象のテーブル
     */
    public abstract void applyAfter(BaseTablePanel table);

    /**
     * 適用ボタン押下時.
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean apply(BaseTablePanel table);

    /**
     * 適用ボタン押下時[実行前].
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean applyBefore(BaseTablePanel table);

    /**
     * 再表示ボタン押下時[実行後].
     *
     * @param table 対象のテーブル
     */
    public abstract void refreshAfter(BaseTablePanel table);

    /**
     * 再表示ボタン押下時.
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean refresh(BaseTablePanel table);

    /**
     * 再表示ボタン押下時[実行前].
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean refreshBefore(BaseTablePanel table);

    /**
     * 指定保存ボタン押下時[実行後].
     *
     * @param table 対象のテーブル
     */
    public abstract void saveAsAfter(BaseTablePanel table);

    /**
     * 指定保存ボタン押下時.
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean saveAs(BaseTablePanel table);

    /**
     * 指定保存ボタン押下時[実行前].
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean saveAsBefore(BaseTablePanel table);

    /**
     * 下へ移動ボタン押下時[実行後].
     *
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     */
    public abstract void downAfter(WedgeDataRecord parentRecord, BaseTablePanel table);

    /**
     * 下へ移動ボタン押下時.
     *
     * @param nowRecord 移動行
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean down(WedgeDataRecord nowRecord, WedgeDataRecord parentRecord,
        BaseTablePanel table);

    /**
     * 下へ移動ボタン押下時[実行前].
     *
     * @param nowRecord 移動行
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean downBefore(WedgeDataRecord nowRecord, WedgeDataRecord parentRecord,
        BaseTablePanel table);

    /**
     * 上へ移動ボタン押下時[実行後].
     *
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     */
    public abstract void upAfter(WedgeDataRecord parentRecord, BaseTablePanel table);

    /**
     * 上へ移動ボタン押下時.
     *
     * @param nowRecord 移動行
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean up(WedgeDataRecord nowRecord, WedgeDataRecord parentRecord,
        BaseTablePanel table);

    /**
     * 上へ移動ボタン押下時[実行前].
     *
     * @param nowRecord 移動行
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean upBefore(WedgeDataRecord nowRecord, WedgeDataRecord parentRecord,
        BaseTablePanel table);

    /**
     * レコード複写ボタン押下時[実行後].
     *
     * @param table 対象のテーブル
     */
    public abstract void recordCopyAfter(BaseTablePanel table);

    /**
     * レコード複写ボタン押下時.
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean recordCopy(BaseTablePanel table);

    /**
     * レコード複写ボタン押下時[実行前].
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean recordCopyBefore(BaseTablePanel table);

    /**
     * 行削除ボタン押下時[実行後].
     *
     * @param table 対象のテーブル
     */
    public abstract void deleteAfter(BaseTablePanel table);

    /**
     * 行削除ボタン押下時.
     *
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean delete(WedgeDataRecord parentRecord, BaseTablePanel table);

    /**
     * 行削除ボタン押下時[実行前].
     *
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean deleteBefore(WedgeDataRecord parentRecord, BaseTablePanel table);

    /**
     * 行追加ボタン押下時[実行後].
     *
     * @param table 対象のテーブル
     */
    public abstract void addAfter(BaseTablePanel table);

    /**
     * 行追加ボタン押下時.
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean add(BaseTablePanel table);

    /**
     * 行追加ボタン押下時[実行前].
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean addBefore(BaseTablePanel table);

    /**
     * 挿入ボタン押下時[実行後].
     *
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     */
    public abstract void insertAfter(WedgeDataRecord parentRecord, BaseTablePanel table);

    /**
     * 挿入ボタン押下時.
     *
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean insert(WedgeDataRecord parentRecord, BaseTablePanel table);

    /**
     * 挿入ボタン押下時[実行前].
     *
     * @param parentRecord 親レコード
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean insertBefore(WedgeDataRecord parentRecord, BaseTablePanel table);

    /**
     * レコード作成ボタン押下時[実行後].
     *
     * @param table 対象のテーブル
     */
    public abstract void createNewAfter(BaseTablePanel table);

    /**
     * レコード作成ボタン押下時.
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean createNew(BaseTablePanel table);

    /**
     * レコード作成ボタン押下時[実行前].
     *
     * @param table 対象のテーブル
     * @return true:処理続行,false:処理中止
     */
    public abstract boolean createNewBefore(BaseTablePanel table);

    /**
     * 非アクティベート化.
     *
     */
    public abstract void deactivate();
}
