/*
 * Client transaction element. When STRAN_PNAME references a transaction, its 1.1 export uses the
 * external-call form, with unprefixed fields and a single revision field.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;

/**
 * クライアントトランザクション(CS_CTRAN)。
 */
public class ClientTransaction extends AbstractExecutable {

	/**
	 * 画面で外部トランザクションから作った行(STRAN_PNAME が参照)は、ランタイムが読む1.1形式の
	 * フィールド(SERVERSUB_PNAME、STRAN_PNAME、SERVERSUB_REVISION)で書き出す。
	 */
	public void export11(Writer out, IRootElement root) throws IOException {
		if (!exportCalled11(out, root, "STRAN_PNAME", "", "SERVERSUB_REVISION"))
			super.export11(out, root);
	}
}
