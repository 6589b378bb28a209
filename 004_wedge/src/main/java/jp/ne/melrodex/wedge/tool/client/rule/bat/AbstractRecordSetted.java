/*
 * Reloads the detail rows of the row selected in a list table. execute takes the selected row's ID
 * and names and appends a WORK_DC_H row to the work data. It then runs the configured transaction,
 * which must return "1". Next it deletes the detail rows tied to that ID and appends one detail
 * row per WORK_DC_IO row, copying fields through the subclass's dataRecordCopy. Last, it refreshes
 * the listed cards. The transaction name, record names and refresh lists are fields that a
 * subclass must fill before execute runs.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

/**
 * 処理ボタンが押されたときの共通処理
 * 以下の手順で処理を実行する。
 * 1.一覧からレコードが選択され、'ID'フィールドの値を取得する。
 * 2.レコード情報に対し指定のトランザクションを実行する、トランザクションで該当の
 *   レコードの取得を行う。
 * 3.トランザクションでレコードが取得できたら、詳細データのクリアを行う。
 * 4.詳細データに対しレコードの追加を行う。このさい、呼び出し元で指定されたフィール
 *   ドに関し自動で値のセットを行う。
 * 5.自動セットを行ったあと、ユーザコードを呼び出す。
 *
 */
abstract public class AbstractRecordSetted extends AbstractTablePanelAfterRule {
    /** 呼び出すトランザクション */
    protected String transactionName = "";

    /** 選択されたレコードのID */
    protected String tranId = "";
    /** 選択されたレコードPのNAME */
    protected String tranPNAME = "";
    /** 選択されたレコードLのNAME */
    protected String tranLNAME = "";

    /** 新データレコードの名前 */
    protected String recordDRecordName = "";
    /** 履歴データレコードの名前 */
    protected String recordHRecordName = "";
    /** テーブルレコードの特定フィールド名 */
    protected String recordHIdName = "";
    /** ワークレコードP名前フィールド名 */
    protected String recordHPName = "PHYSICAL_NAME";
    /** ワークレコードL名前フィールド名 */
    protected String recordHLName = "LOGICAL_NAME";
    /** 履歴レコードのレコード指定フィールド名 */
    protected String recordHRecordIDName = "";

    /** データレコードの名前 */
    protected String dataRecordName = "";

    /** 通常データXML */
    protected String xmlName = "";
    /** ワークデータXML */
    protected String workXmlName = "";

    /** リフレッシュするカード名 */
    protected String[] refreshCardNames = null;
    /** リフレッシュするテーブルパネルインデックス */
    protected int[] refreshTableIndexes = null;

    /**
     * initialize処理を行う
     *
     * @param pm プログラムマネージャーオブジェクト
     */
    public void initialize(ProgramManager pm) {
        super.initialize(pm);
    }

    /**
     * 一覧テーブルに対しデータが選択されたさいの処理を行う。一覧テーブルの選択された
     * レコードからレコードのID番号を取得しそのIDでトランザクションを呼び出す。呼び
     * 出したトランザクションの結果取得したレコードからレコード情報の取得を行う。
     * @throws Exception 例外発生時
     */
    public void execute() throws Exception {

        // Status 1 is set only in the catch, so a run with no selected row ends with status 0 and
        // changes no data.
        action.setStatus(0);

        // The steps run in a fixed order: the work ID must be appended before the transaction
        // runs, and the old detail rows are deleted only after the transaction returned "1". Any
        // exception skips the remaining steps, but effects already made, such as the appended
        // WORK_DC_H row, stay.
        try {
            // 選択行データの取得
            if(tablePanel.getTable().getSelectedRecord() != null){
                // レコードIDとワークレコードのセット
                getRecordIdAndSetWorkRecord();
                // トランザクションの実行
                executeTransaction();
                // テーブルのクリア
                oldRecordDClear();
                // ワークのレコードを詳細テーブルへ追加
                newRecordDCreate();

                // Refreshing happens after the new detail rows exist, so every listed card is
                // given the same selected row. refreshTableIndexes is read with the same index as
                // refreshCardNames.
                if (refreshCardNames != null &&
                    refreshCardNames.length > 0) {

                    WedgeDataRecord record =
                        tablePanel.getTable().getSelectedRecord();

                    BaseCard card;
                    for (int i = 0; i < refreshCardNames.length; i++) {

                        // Cards are looked up under the key "card_" plus the configured name; for
                        // example, "SUB" is looked up as "card_SUB".
                        card = (BaseCard) pm.component.get("card_" +
                                                            refreshCardNames[i]);

                        // Index 0 refreshes the card's first table. Any other index is used only
                        // if the card's tables array is longer than that index; otherwise the
                        // entry is skipped without an error.
                        if(refreshTableIndexes[i] == 0) {
                            //リフレッシュ処理を行う
                            card.getFirstTable().refreshData(record);
                        } else {
                            if(card.tables != null &&
                                card.tables.length > refreshTableIndexes[i]) {
                                card.tables[refreshTableIndexes[i]].
                                                            refreshData(record);
                            }
                        }

                        card = null;
                    }

                    record = null;

                }

            }
        } catch (Exception e) {
            action.setStatus(1);
            e.printStackTrace();
        }finally{
            // The selected-row values are cleared after every run, whether it succeeded or failed,
            // so each execute has to read them again from the selection.
            tranId = null;
            tranPNAME = null;
            tranLNAME = null;
        }
    }

    /**
     * レコード情報を取得すると共にワークレコードにレコード指定IDをセットする
     *
     */
    private void getRecordIdAndSetWorkRecord() {

        WedgeObjectIterator syochiObject = null;
        WedgeRecord record = null;
        String id = "";

        // トランザクション実行用シンボルID
        tranId = tablePanel.getTable().getSelectedRecord().
                                        getObject("ID").getValue();
        // トランザクション実行用PNAME
        try {
            // A missing name field is only printed and does not stop the run. If the PNAME read
            // fails, tranLNAME is not read either and keeps its earlier value, which is null after
            // any previous run.
            tranPNAME = tablePanel.getTable().getSelectedRecord().
                            getObject(recordHPName).getValue();

            // トランザクション実行用LNAME
            tranLNAME = tablePanel.getTable().getSelectedRecord().
                            getObject(recordHLName).getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ワークレコードに対しID指定
        record = null;
        // The ID written into the work record comes from the field named by recordHRecordIDName,
        // which can differ from the "ID" field read into tranId above.
        id = tablePanel.getTable().getSelectedRecord().
                            getObject(recordHRecordIDName).getValue();
        record = pm.data.getObject(workXmlName, "WORK_DC_H");
        // Each call appends a new WORK_DC_H row rather than overwriting an existing one.
        record.append().getObject("ID").setValue(id);

        syochiObject = null;
        syochiObject = null;

    }

    /**
     * トランザクションを実行する
     *
     */
    private void executeTransaction() throws Exception {
        // トランザクション実行
        if (!pm.executeTransaction(transactionName).equals("1")) {
            // The transaction reports success as "1"; any other result stops before the detail
            // rows are cleared.
            throw new Exception(transactionName + "の失敗");
        }
    }

    /**
     * 詳細データをクリアする
     *
     */
    private void oldRecordDClear() {

        // トランザクションに対する配列
        String objectIDs[];
        String values[];

        WedgeObjectIterator iterator;
        WedgeDataRecord dataRecord;
        WedgeDataRecord record;
        WedgeRecord dataRecords;
        WedgeObjectIterator data;

        objectIDs = new String[] {recordHIdName};
        values = new String[] {tranId};

        // Rows are removed only from the detail record named by xmlName and recordDRecordName, and
        // only when their recordHIdName field equals tranId.
        dataRecords = pm.data.getObject(xmlName, recordDRecordName);

        dataRecords.getObject();
        iterator = dataRecords.getObject();

        data = null;
        dataRecord = null;
        record = null;

        // The first row is checked on its own, and the rest are visited with nextObject until
        // atEnd. An empty or null iterator deletes nothing.
        if (iterator != null &&
            iterator.size() >= 1){

            dataRecord = (WedgeDataRecord)iterator.firstObject();

            if(dataRecord.getObject(recordHIdName).getValue().equals(tranId)){
                dataRecords.delete(dataRecord);
            }

            while (!iterator.atEnd()){
                dataRecord =
                    (WedgeDataRecord) iterator.nextObject();
                if(dataRecord.getObject(recordHIdName).getValue().equals(tranId)){
                    //レコードを削除する
                    dataRecords.delete(dataRecord);
                }
            }

        }
        dataRecords = null;

        iterator = null;

        dataRecord = null;

    }

    /**
     * ワークレコードを詳細データにコピーする
     *
     */
    private void newRecordDCreate() {
        WedgeRecord dcIO = pm.data.getObject(workXmlName, "WORK_DC_IO");
        WedgeRecord dataRecord = pm.data.getObject(xmlName, recordDRecordName);

        WedgeObjectIterator iterator = null;
        WedgeDataRecord record = null;

        // A missing or empty WORK_DC_IO leaves the detail record as it was after the clearing
        // step, with the matching rows removed and nothing added.
        if(dcIO != null && dcIO.getSize() > 0) {
            // Each work row gets a freshly appended detail row, and the subclass decides which
            // fields are copied into it.
            dataRecordCopy(dcIO.firstObject(), dataRecord.append());
            while (!dcIO.atEnd()){
                dataRecordCopy(dcIO.nextObject(), dataRecord.append());
            }
        }else{
            //ワークに詳細データが無いので処理しない
            return;
        }

        iterator = null;
        record = null;
    }

    /**
     * 変更点用データをコピーする
     *
     * @param fromRecord アクションのレコード
     * @param toRecord 口座登録レコードのレコードオブジェク
     */
    abstract protected void dataRecordCopy(
        WedgeDataRecord fromRecord, WedgeDataRecord toRecord);
}
