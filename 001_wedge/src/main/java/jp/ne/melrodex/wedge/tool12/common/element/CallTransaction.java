/*
 * Call transaction element. When CALL_STRAN_PNAME references a transaction, its 1.1 export uses
 * the external-call form, with CALL_ prefixed fields and the revision under both
 * SERVERSUB_REVISION and REVISION.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;

/**
 * 呼び出しトランザクション(CS_CALL_STRAN)。
 */
public class CallTransaction extends AbstractExecutable {

	/**
	 * 画面で外部トランザクションから作った行(CALL_STRAN_PNAME が参照)は、サーバーサブが読む1.1形式の
	 * フィールドで書き出す: 呼び出すサーバーサブとトランザクションの物理名、サーバーサブのリビジョン
	 * (REVISION にも: 実行時は両者が一致して、REVISION を呼び出し先に送る)。
	 */
	public void export11(Writer out, IRootElement root) throws IOException {
		if (!exportCalled11(out, root, "CALL_STRAN_PNAME", "CALL_", "SERVERSUB_REVISION", "REVISION"))
			super.export11(out, root);
	}
}
