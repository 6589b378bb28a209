package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * バッチデータを参照する入出力レコード。
 */
public class SmcIOElement extends RecordElement {

	public static final String BATCHDATA = "BATCHDATA";
}
