/*
 * The contract every element attribute meets: a named value, an owning element, a record field
 * written to a writer, and a clipboard role through Transferable and ClipboardOwner. In
 * AbstractAttribute, a paste checks the source with isDataFlavorSupported(IAttribute) and returns
 * a clone of it, or null when the kinds differ.
 */
package jp.ne.melrodex.wedge.tool12.common.element.attribute;

import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;

/**
 * 要素の属性。
 */
public interface IAttribute extends ClipboardOwner, Transferable {

	/** クリップボードで属性を受け渡すときのフレーバー */
	public static final DataFlavor FLAVOR_ATTRIBUTE = new DataFlavor(IAttribute.class, "IAttribute");

	/** 属性の値(単純属性は文字列、参照属性は参照先の要素) */
	public Object getValue();

	/** 要素の中で属性を取り出すキー */
	public String getName();

	public void setName(String name);

	/** 属性を保持する要素 */
	public void setOwner(ElementImpl owner);

	public IAttribute clone();

	public void export(Writer out) throws IOException;

	public boolean isDataFlavorSupported(IAttribute a);

	/**
	 * 貼り付ける属性の値を持つ、この属性と同じ種類の新しい属性。種類が合わなければ null。
	 */
	public IAttribute getTransferData(IAttribute source);

	public boolean isTerminated();

	public void terminate();
}
