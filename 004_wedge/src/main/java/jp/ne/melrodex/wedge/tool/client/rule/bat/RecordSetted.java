/*
 * Configured version of the detail-reload rule. executeBefore reads the definition into the
 * inherited fields: transaction, record and XML names, the target fields for ID, PNAME and LNAME,
 * the auto-set field pairs and the cards to refresh. During the parent's copy step, dataRecordCopy
 * writes the selected row's values and the auto-set fields into each new detail row.
 * dataRecordCopy relies on the arrays that executeBefore fills.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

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
public class RecordSetted extends AbstractRecordSetted {
    /** トランザクション実行用のID格納フィールド */
    private String toFieldId = null;
    /** トランザクション実行用のPNAME格納フィールド */
    private String toFieldPname = null;
    /** トランザクション実行用のLNAME格納フィールド */
    private String toFieldLname = null;

    /**
     * These two arrays run in parallel: entry i copies the field fromFieldNames[i] of a work row
     * into the field toFieldNames[i] of the detail row.
     */
    private String[] toFieldNames = null;
    private String[] fromFieldNames = null;

    /**
     * 行の取得前処理を行う
     */
    public void executeBefore() {
        // Only a NullPointerException is caught. If a required element is missing, setup stops at
        // that point, and the fields read so far keep their values.
        try{
            // Wedge Object Modelからロジックの制御情報の取得
            Element input = definition.getElement("inputs");
            Element[] inputs;
            // トランザクション実行用データ格納のフィールドの取得
            toFieldId = definition.getElement("ID").getProperty("to");
            toFieldPname = definition.getElement("PNAME").getProperty("to");
            toFieldLname = definition.getElement("LNAME").getProperty("to");

            // トランザクション名
            transactionName =
                definition.getElement("transaction").getProperty("name");

            // ロジックにて制御情報のセット
            inputs = input.getChilds("input");
            // Unknown input names are ignored. An input that is not listed leaves the inherited
            // default in place, for example "PHYSICAL_NAME" for recordHPName.
            for(int i=0; i<inputs.length; i++) {
                String name = inputs[i].getProperty("name");
                if (name.equals("recordDRecordName")){
                // 新データレコード名の取得
                    recordDRecordName = inputs[i].getProperty("value");
                } else if (name.equals("recordHRecordName")){
                // 履歴レコード名の取得
                    recordHRecordName = inputs[i].getProperty("value");
                } else if (name.equals("recordHIdName")){
                // 履歴レコード特定フィールド名の取得
                    recordHIdName = inputs[i].getProperty("value");
                } else if (name.equals("recordHRecordIDName")){
                    // 履歴レコードのレコード指定フィールド名の取得
                    recordHRecordIDName = inputs[i].getProperty("value");
                } else if (name.equals("xmlName")){
                    // 通常XML名の取得
                    xmlName = inputs[i].getProperty("value");
                } else if (name.equals("workXmlName")){
                    // ワークXML名の取得
                    workXmlName = inputs[i].getProperty("value");
                } else if (name.equals("recordHPName")){
                    // P名前フィールド名の取得
                    recordHPName = inputs[i].getProperty("value");
                } else if (name.equals("recordHLName")){
                    // L名前フィールド名の取得
                    recordHLName = inputs[i].getProperty("value");
                }

                inputs[i] = null;
            }
            inputs = null;

            Element[] element =
                input.getElement("autoset-fields").getChilds("field");

            // The arrays are sized from the number of field elements, so an empty autoset-fields
            // list gives empty arrays and copies nothing.
            toFieldNames = new String[element.length];
            fromFieldNames = new String[element.length];
            // 自動セット対象フィールド
            for(int i = 0; i < element.length; i++ ) {

                // 自動セット時の格納先
                toFieldNames[i] = element[i].getProperty("to");
                // 詳細からの取得先
                fromFieldNames[i] = element[i].getProperty("from");

                element[i] = null;

            }

            element = null;

            element = input.getChilds("refresh-card");

            // Without refresh-card elements, refreshCardNames stays null and the parent skips
            // refreshing.
            if(element != null && element.length > 0) {
                refreshCardNames = new String[element.length];
                refreshTableIndexes = new int[element.length];

                for(int i=0; i<element.length; i++) {
                    refreshCardNames[i] =
                        element[i].getProperty("name");

                    String value =
                        element[i].getProperty("table-index");

                    // An empty table-index means 0, which is the card's first table; "2" selects
                    // tables[2]. Any other text that is not a number throws NumberFormatException,
                    // which is not caught here.
                    refreshTableIndexes[i] =
                        (value.equals("")?0:
                            Integer.parseInt(value));

                    value = null;

                    element[i] = null;
                }
            }

            element = null;
            input = null;

        }catch(NullPointerException npe){
            npe.printStackTrace();
        }
    }

    protected void dataRecordCopy(
        WedgeDataRecord fromRecord, WedgeDataRecord toRecord) {

        // Each new detail row receives its own dummy ID.
        toRecord.getObject("ID").setValue(pm.data.getDummyId());
        toRecord.getObject(toFieldId).setValue(tranId);
        toRecord.getObject(toFieldPname).setValue(tranPNAME);
        toRecord.getObject(toFieldLname).setValue(tranLNAME);

        // Values are copied by index, so toFieldNames and fromFieldNames must stay the same length
        // and in the same order.
        for(int i = 0; i < toFieldNames.length; i++ ) {
            // 自動セット時の格納先に対しセット
            toRecord.getObject(toFieldNames[i]).
                setValue(fromRecord.getObject(fromFieldNames[i]).
                                                getValue());
        }
    }
}
