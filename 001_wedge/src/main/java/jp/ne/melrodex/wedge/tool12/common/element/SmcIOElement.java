/*
 * The batch counterpart of ServerIOElement: input and output rows that refer to a batch data
 * through BATCHDATA. They reuse its static export and import helpers with batch parent field names
 * and the BATCH_DATA_PNAME field.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * バッチデータを参照する入出力レコード。
 */
public class SmcIOElement extends RecordElement {

	public static final String BATCHDATA = "BATCHDATA";

	/** BATCHDATA (an attribute ElementDef names) refers to a batch data, as a read row's does */
	public SmcIOElement() {
		createAndAddAttribute(ServerDataRef.class, BATCHDATA);
	}

	/** 1.1形式のレコード名の頭と、親(DLCP・ルール・呼出取引)のIDを入れるフィールド名 */
	private static final String[][] PARENT_ID_FIELDS = { { "BAT_DLCP_", "DLCP_ID" }, { "BAT_RULE_", "BATCH_RULE_ID" },
			{ "BAT_CALL_STRAN_", "CALL_STRAN_ID" } };

	/** 画面で作ったDLCP・呼出取引の行のレコード名は、親と入力・出力のどちらかから */
	public String getRecordName() {
		IElement owner = getParent() == null ? null : getParent().getParent();
		// Subclasses, read rows (those with BATCH_DATA_PNAME present) and rows not yet under an
		// owner keep the superclass name; only a bare SmcIOElement made on screen gets a derived
		// one.
		if (getClass() != SmcIOElement.class || getAttribute("BATCH_DATA_PNAME") != null || owner == null)
			return super.getRecordName();
		// For example, a row in the CHILD_IN list of an SmcCallTransaction becomes
		// BAT_CALL_STRAN_IN_RECORD. Any other owner is treated as a DLCP, and any parent other
		// than CHILD_IN counts as output, so such a row becomes BAT_DLCP_OUT_RECORD.
		return (owner instanceof SmcCallTransaction ? "BAT_CALL_STRAN" : "BAT_DLCP")
				+ (owner.getChildAt("CHILD_IN") == getParent() ? "_IN_RECORD" : "_OUT_RECORD");
	}

	/**
	 * 画面で作った行(読み込んだフィールドがない)は1.1形式のフィールドで書き出す:
	 * ID、親のID、行番号、参照するバッチデータの物理名。
	 */
	public void export11(Writer out, IRootElement root) throws IOException {
		if (getAttribute("BATCH_DATA_PNAME") != null)
			super.export11(out, root);
		else
			ServerIOElement.export11(this, out, PARENT_ID_FIELDS, BATCHDATA, "BATCH_DATA_PNAME");
	}

	/**
	 * 読み込んだ行は、親のIDのフィールドが指す要素(DLCP・ルール・呼出取引)の入力(CHILD_IN)か
	 * 出力(CHILD_OUT)に入り、BATCH_DATA_PNAME のバッチデータを BATCHDATA で参照する(画面で
	 * 作った行と同じ形)。親が読み込んだ中になければ、ルートの自分のクラスのリストに入る。
	 */
	public void importRef2(IRootElement root, MapList roots) {
		if (!ServerIOElement.importRef2(this, roots, PARENT_ID_FIELDS, BATCHDATA, "BATCH_DATA_PNAME"))
			super.importRef2(root, roots);
	}
}
