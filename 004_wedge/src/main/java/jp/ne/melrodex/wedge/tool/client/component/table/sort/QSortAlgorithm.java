package jp.ne.melrodex.wedge.tool.client.component.table.sort;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.client.base.BaseTable;

/**
 * <p>
 *
 * Title: テーブルの行をクイックソートで並べ替えます。
 * </p>
 * <p>
 *
 * Description: 行の入れ替えはテーブルの swapRow で行うため、
 * 表示中のデータと WedgeRecord の両方が同じ順に並びます。
 * 値が両方とも数値なら数値として、それ以外は文字列として比較します。
 * </p>
 */
public class QSortAlgorithm {

    /** 並べ替えるテーブル */
    protected BaseTable table;

    /** 並べ替えるデータ */
    protected WedgeObjectIterator records;

    /** キーのフィールド名 */
    protected String fieldName;

    /** 昇順か */
    protected boolean isAsc;

    /**
     * コンストラクタ
     * @param table BaseTable 並べ替えるテーブル
     */
    public QSortAlgorithm(BaseTable table) {
        this.table = table;
    }

    /**
     * テーブルの行を並べ替えます。
     * @param records WedgeObjectIterator テーブルに表示されているデータ
     * @param fieldName String キーのフィールド名
     * @param isAsc boolean true:昇順 false:降順
     * @throws Exception
     */
    public void sort(WedgeObjectIterator records, String fieldName, boolean isAsc)
            throws Exception {
        if (records == null) {
            // Null records do nothing. An empty list calls quickSort(0, -1), which also does
            // nothing.
            return;
        }
        this.records = records;
        this.fieldName = fieldName;
        this.isAsc = isAsc;
        try {
            quickSort(0, records.size() - 1);
        } finally {
            // Drops the reference even when a comparison throws.
            this.records = null;
        }
    }

    /**
     * lo0 から hi0 までの行を並べ替えます。
     */
    void quickSort(int lo0, int hi0) throws Exception {
        int lo = lo0;
        int hi = hi0;

        if (hi0 > lo0) {
            // 中央の行の値を基準にする
            String mid = getValue((lo0 + hi0) / 2);

            while (lo <= hi) {
                while ((lo < hi0) && (compare(getValue(lo), mid) < 0)) {
                    ++lo;
                }
                while ((hi > lo0) && (compare(getValue(hi), mid) > 0)) {
                    --hi;
                }
                if (lo <= hi) {
                    // When lo equals hi no swap is needed, but both indexes still move past the
                    // row.
                    if (lo != hi) {
                        swap(lo, hi);
                    }
                    ++lo;
                    --hi;
                }
            }
            if (lo0 < hi) {
                quickSort(lo0, hi);
            }
            if (lo < hi0) {
                quickSort(lo, hi0);
            }
        }
    }

    /**
     * 行 i と j (i &lt; j) を入れ替えます。
     */
    private void swap(int i, int j) {
        // getValue reads records by row index after each swap, so the swap must reorder those rows
        // too. The class description says swapRow does this.
        table.swapRow(j, i);
    }

    private String getValue(int row) {
        WedgeData data = ((WedgeDataRecord) records.getObject(row)).getObject(fieldName);
        return data == null ? "" : data.getValue();
    }

    /**
     * 昇順なら a と b の比較結果、降順ならその逆を返します。
     */
    private int compare(String a, String b) {
        int result;
        try {
            // Only when both values parse are they compared as numbers. "9" and "10" compare as 9
            // < 10, while "9" and "1a" compare as strings.
            result = Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            result = a.compareTo(b);
        }
        // Neither compare method returns Integer.MIN_VALUE, so negating for descending order
        // cannot overflow.
        return isAsc ? result : -result;
    }
}
