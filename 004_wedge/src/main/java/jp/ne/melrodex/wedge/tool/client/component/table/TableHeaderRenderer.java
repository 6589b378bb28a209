package jp.ne.melrodex.wedge.tool.client.component.table;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * <p>
 *
 * Title: HeaderTable の値の列のセルレンダラです。
 * </p>
 * <p>
 *
 * Description: HeaderTable は一行が一フィールドになるため、
 * フィールド（行）ごとに一つ作られます。アイコンは値のセルに表示します。
 * </p>
 */
public final class TableHeaderRenderer
        extends TableRenderer {

    /**
     * コンストラクタ
     * @param dataColumn TableDataColumn この行のフィールドの定義情報
     * @param errors Vector エラーとして表示する値
     * @param icons Element[] &lt;icon&gt; 定義
     */
    public TableHeaderRenderer(TableDataColumn dataColumn, Vector errors, Element[] icons) {
        super(dataColumn, errors, icons);
    }

    /**
     * 値の列しか描かないので、どの列にもアイコンを表示します。
     */
    protected boolean isIconColumn(int column) {
        // One renderer serves one field row and only draws its value cell, so the row icon goes on
        // every column it is asked to draw.
        return true;
    }
}
