/*
 * Base class for executable record elements, with a shared 1.1 export for rows that call an
 * external transaction. Instead of the usual record, it writes the row's ID, line, physical and
 * logical names, the called server sub and transaction, and the revision fields, followed by the
 * children.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.io.IOException;
import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalTransactionRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * ルールやトランザクションなど、実行できる要素。
 */
public abstract class AbstractExecutable extends RecordElement {

	/**
	 * 画面で外部トランザクションから作った行(属性 REF が参照)を、実行する側が読む1.1形式のフィールドで
	 * 書き出す: 呼び出すサーバーサブとトランザクションの物理名(フィールド名の頭 PREFIX)、サーバーサブの
	 * リビジョン(フィールド REVISION_FIELDS に)。参照がなければ何も書かずに false。
	 */
	protected boolean exportCalled11(Writer out, IRootElement root, String ref, String prefix, String... revisionFields) throws IOException {
		IAttribute a = getAttribute(ref);
		// Only an ExternalTransactionRef that holds a value counts. Otherwise false tells the
		// caller to fall back to its normal export.
		if (!(a instanceof ExternalTransactionRef) || a.getValue() == null)
			return false;
		IElement called = (IElement) a.getValue();
		out.write("<record name=\"" + getRecordName() + "\">\n");
		exportAttribute11ID(out, this);
		exportAttribute11Line(out, this);
		exportAttribute11(out, getPhysicalName(), "PHYSICAL_NAME");
		exportAttribute11(out, getLogicalName(), "LOGICAL_NAME");
		exportAttribute11(out, called.getAttribute("SERVERSUB_PNAME"), prefix + "SERVERSUB_PNAME");
		exportAttribute11(out, called.getAttribute("STRAN_PNAME"), prefix + "STRAN_PNAME");
		// The same SERVERSUB_REVISION value is written once under each given field name, so
		// passing two names writes it twice.
		for (String field : revisionFields)
			exportAttribute11(out, called.getAttribute("SERVERSUB_REVISION"), field);
		if (getAttribute("DEFAULT_CHECK") != null)
			exportAttribute11(out, getAttribute("DEFAULT_CHECK"), "DEFAULT_CHECK");
		out.write("</record>\n");
		// The children are written after the closing tag, as separate records.
		exportChildren11(out, root);
		return true;
	}
}
