package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalTransactionRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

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
		IAttribute ref = getAttribute("CALL_STRAN_PNAME");
		if (!(ref instanceof ExternalTransactionRef) || ref.getValue() == null) {
			super.export11(out, root);
			return;
		}
		IElement called = (IElement) ref.getValue();
		out.write("<record name=\"" + getRecordName() + "\">\n");
		exportAttribute11ID(out, this);
		exportAttribute11Line(out, this);
		exportAttribute11(out, getPhysicalName(), "PHYSICAL_NAME");
		exportAttribute11(out, getLogicalName(), "LOGICAL_NAME");
		exportAttribute11(out, called.getAttribute("SERVERSUB_PNAME"), "CALL_SERVERSUB_PNAME");
		exportAttribute11(out, called.getAttribute("STRAN_PNAME"), "CALL_STRAN_PNAME");
		exportAttribute11(out, called.getAttribute("SERVERSUB_REVISION"), "SERVERSUB_REVISION");
		exportAttribute11(out, called.getAttribute("SERVERSUB_REVISION"), "REVISION");
		out.write("</record>\n");
		ListIterator i = children.listIterator();
		while (i.hasNext()) {
			IElement e = (IElement) i.next();
			if (!(e instanceof XrefElement))
				e.export11(out, root);
		}
	}
}
