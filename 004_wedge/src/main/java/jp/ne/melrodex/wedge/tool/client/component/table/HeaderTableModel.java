/*
 * Supplies the cell values for HeaderTable, where each row is one field and there are always two
 * columns: column 0 returns the field's label from the column model, and column 1 reads and writes
 * the field's value in the record. A write also updates linked ("href") fields, either by looking
 * up the new value in the field's list record or by clearing them, then marks the program modified
 * and notifies listeners. The model must be built after its HeaderTableColumnModel is initialized,
 * since the constructor reads that model's field list and column set.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import javax.swing.event.TableModelEvent;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseTableModel;

/**
 * <p>
 *
 * Title:この行ヘッダに関するデータテーブルモデルを提供します
 * </p>
 * <p>
 *
 * Description 通常のデータテーブルモデルとは異なり行ヘッダは
 * 一列固定になるため、独自のデータテーブルモデルクラスを使用します
 * </p>
 */
public final class HeaderTableModel
        extends BaseTableModel {

    /** 行数・列数を設定 */
    protected static int columnSize = 2;
    /**
     * Set only by the constructor, where HeaderTable passes the column model's column count.
     */
    protected int rowSize = 0;

    /** カラム保持クラス */
    protected HeaderTableColumnModel columnModel;

    /**
     * 編集可能かの状態管理変数
     */
    protected boolean editable = true;


    /**
     * コンストラクタ
     * 行ヘッダ情報・行を持つカラムモデルにて初期化
     * @param wedgeRecord WedgeRecord ヘッダレコード
     * @param rowSize int サイズ
     * @param columnModel HeaderTableColumnModel カラムモデル
     * @param editable boolean 編集可能かどうか
     */
    public HeaderTableModel(WedgeRecord wedgeRecord, int rowSize,
                            HeaderTableColumnModel columnModel,
                            boolean editable
        ) {

        // Assigned before super.setDefinition because that call is given this column model's field
        // list and table columns.
        this.columnModel = columnModel;
        // columnSize is the shared constant 2, so the base model is set up for the label column
        // and the value column.
        super.setDefinition(wedgeRecord,
                            this.columnModel.tableDataColumns,
                            this.columnModel.getTableColumns(),
                            columnSize,
                            editable);

        // 各種初期化
        this.rowSize = rowSize;
        this.columnModel = columnModel;
        this.editable = editable;
    }


    /**
     * テーブルの行数を返します。
     * @return int
     */
    public int getRowCount() {
        return rowSize;
    }

    /**
     * テーブルの列数を返します。
     * @return int
     */
    public int getColumnCount() {
        return columnSize;
    }

    /**
     * 指定したセルのオブジェクトを返します。
     * @param row int
     * @param column int
     * @return Object
     */
    public Object getValueAt(int row, int column) {
        String physicalName=null;
        WedgeData wedgeData = null;
        if (record == null) {
            try {
                new Exception("HeaderTableの ObjectIterator が null です");
                // A missing record shows "!Error" in every cell, labels included, and so does an
                // empty record below.
                return "!Error";
            }
            catch (Throwable t) {
                return "!Error";
            }
        }

        if (record.size() == 0)
            return "!Error";

        // タイトル領域の取得
        if (column == 0) {
            // In the title column, the row selects the field whose label is shown.
            return columnModel.getHeaderValue(row);
        }
        // データ領域の取得
        else {
            if (record == null) {
                return "";
            }
            // The row selects both the field definition and the record element that is read: row 2
            // reads field 2's physicalName from element 2 of the record, and a field missing from
            // that element shows "!Error".
            physicalName = ( (TableDataColumn) (dataColumns.get(row))).physicalName;

            wedgeData = ( (WedgeDataRecord) record.getObject(row)).getObject(
                    physicalName);

            if (wedgeData == null) {
                return "!Error";
            }else{
                return wedgeData.getValue();
            }
        }
    }

    /**
     * 指定したセルの値を設定します。
     * @param object Object
     * @param row int
     * @param column int
     */
    public void setValueAt(Object object, int row, int column) {
        WedgeData wedgeData=null;
        boolean changed = false; // 値が変更されているならtrue

        // タイトル領域の処理は一切行われない
        if ( (column == 0)) {
            // Labels in column 0 are never written.
            return;
        }

        // レコードがnull でなければ値を設定する
        if (record != null) {
            TableDataColumn col = ( (TableDataColumn) (dataColumns.get(row)));
            String name = col.physicalName;

            wedgeData = ( (WedgeDataRecord) record.getObject(row)).getObject(
                    name);
            if (wedgeData == null) {
                return;
            }
            else {
                // 値が相違する場合
                if (wedgeData.getValue().equals(object.toString()) != true) {
                    wedgeData.setValue( (String) object);
                    changed = true;
                }
                if (changed == false) {
                    return;
                }
                // Each link slot i with hrefEnable[i] set writes into field hrefFieldName[i] of
                // the same record element.
                for (int i = 0; i < col.hrefEnable.length; i++) {
                    if (col.hrefEnable[i] == true) {
                        // エイリアス先の値も設定する。
                        WedgeData wedgeData2 = null;
                        wedgeData2 = ( (WedgeDataRecord) record.getObject(row)).
                                     getObject(col.
                                               hrefFieldName[i]);

                        if (wedgeData2 == null) {
                            System.out.println("!!!ERROR:hrefにて指定された[" +
                                    col.hrefFieldName[i] +
                                    "]のカラムは存在しません。");
                            return;
                        }
                        else {
                            // コンボボックスでのみ対応
                            if (col.listRecord == null ||
                                col.listRecord.getSize() == 0) {
                                // テキストフィールドが空文字列の場合他の項目の値も空に
                                if (object.toString().length() == 0) {
                                    wedgeData2.setValue("");
                                    changed = true;
                                }
                                continue;
                            }
                            int rightFlag=0;
                            int rowCount = col.listRecord.getSize();
                            try{
                                // Walks the list with firstObject and then nextObject. On the
                                // first entry whose valueName field equals the new value, it
                                // copies that entry's hrefValueName[i] field to the linked field,
                                // writing only if the value differs.
                                for(     rightFlag = 0; rightFlag < rowCount; rightFlag++) {
                                    // 該当を見つける
                                    WedgeDataRecord q;
                                    if (rightFlag == 0) {
                                        q = col.listRecord.
                                             firstObject();
                                     }
                                     else {
                                         q = col.listRecord.
                                             nextObject();
                                     }
                                     if ((q.getObject(col.valueName).getValue()).equals
                                         (object.toString())) {

                                         String value=(q.getObject(col.hrefValueName[i])).
                                                getValue();
                                         if (wedgeData2.getValue().equals(value) !=
                                             true) {
                                             wedgeData2.setValue(value);
                                             changed = true;
                                         }
                                         columnModel.getColumnIndex(col.
                                                 hrefFieldName[i]);
                                         break;
                                     }
                                }


                                // 存在しない場合は未定義値として空文字を設定
                                if (rightFlag == rowCount) {
                                    wedgeData2.setValue("");
                                    changed = true;
                                }

                            }
                            catch (Exception e) {
                                // Any exception during the lookup, such as a null returned for a
                                // misnamed field, is printed, and the next link is still
                                // processed.
                                System.out.println(
                                        "!ERROR:hrefにて指定された、valueName=[" +
                                        col.valueName + "] hrefValueName=[" +
                                        col.hrefValueName[i] + "]の指定が間違っています");
                                e.printStackTrace();
                            }

                        }

                    }
                }

            }
        }
        // 変更された場合のみ変更フラグを立てる
        if (changed == true) {
            // The modified flag and the cell-edited flag are raised only when some value changed,
            // while the change event below is fired even when the record is null.
            pm.setModified();
            isCellEdited = true;
        }
        // 値の変更されたセルのアップデートを行う
        fireTableChanged(new TableModelEvent(this, row, row, column));
    }

    /**
     * 行ヘッダテーブルのセルの編集可否状態を返します。
     * @param row int
     * @param column int
     * @return boolean
     */
    public boolean isCellEditable(int row, int column) {
        // The label column is never editable here; a value cell needs both the model-wide flag and
        // its own field's editable flag.
        if (column == 0) {
            // ヘッダはこのメソッドでは編集できない
            return false;
        }
        else {
            if (editable == false) {
                return false;
            }
            return ( ( (TableDataColumn) (dataColumns.get(row))).editable);
        }
    }

}
