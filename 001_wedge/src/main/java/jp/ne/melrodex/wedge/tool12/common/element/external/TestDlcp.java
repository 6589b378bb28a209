/*
 * Refers to a DLCP to run as a test; the constructor creates two child lists, CHILD_IN for
 * ServerDataControllerIn rows and CHILD_OUT for ServerDataControllerOut rows.
 */
package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataControllerIn;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataControllerOut;

/**
 * テスト実行する DLCP を参照する要素。入力・出力行は CHILD_IN・CHILD_OUT に入る（DLCP と同じ）。
 */
public class TestDlcp extends RecordElement implements IExternalElement {

	public TestDlcp() {
		createChild(ServerDataControllerIn.class, "CHILD_IN");
		createChild(ServerDataControllerOut.class, "CHILD_OUT");
	}
}
