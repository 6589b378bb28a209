/*
 * The shared base for attributes. It holds the name, the owning element and a terminated flag,
 * turns a value into field text for export, and serves as its own clipboard content under the
 * single flavor FLAVOR_ATTRIBUTE. Subclasses supply getValue, which clone, export and toString all
 * read through.
 */
package jp.ne.melrodex.wedge.tool12.common.element.attribute;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Writer;

import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * 属性の共通部分(名前、所有要素、破棄状態、クリップボード)。
 */
abstract class AbstractAttribute implements IAttribute, Cloneable {

	private String name = null;

	private ElementImpl owner = null;

	protected boolean terminated = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwner(ElementImpl owner) {
		this.owner = owner;
	}

	public ElementImpl getOwner() {
		return owner;
	}

	public boolean isTerminated() {
		return terminated;
	}

	/**
	 * Unlinks the owner and marks the attribute as ended; isTerminated reports this, and clone
	 * clears the mark on the copy.
	 */
	public void terminate() {
		owner = null;
		terminated = true;
	}

	public IAttribute clone() {
		try {
			AbstractAttribute a = (AbstractAttribute) super.clone();
			// The copy starts unowned and not terminated, so it can be placed on another element;
			// subclass fields such as the value are shared, because Object.clone copies fields
			// shallowly.
			a.owner = null;
			a.terminated = false;
			return a;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** 出力する値の文字列(参照属性は参照先のID) */
	protected String getExportValue() {
		Object v = getValue();
		// A reference exports the ID value of its target, so an element with ID D001 exports D001;
		// a null value exports an empty string.
		if (v instanceof IElement)
			return ((IElement) v).getId().getValue();
		return v == null ? "" : v.toString();
	}

	public void export(Writer out) throws IOException {
		out.write("<field name=\"");
		out.write(getName());
		out.write("\" value=\"");
		out.write(getExportValue());
		out.write("\"/>\n");
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FLAVOR_ATTRIBUTE };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return FLAVOR_ATTRIBUTE.equals(flavor);
	}

	public boolean isDataFlavorSupported(IAttribute a) {
		return a != null && a.getClass() == getClass();
	}

	public IAttribute getTransferData(IAttribute source) {
		if (!isDataFlavorSupported(source))
			return null;
		return source.clone();
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (FLAVOR_ATTRIBUTE.equals(flavor))
			return this;
		throw new UnsupportedFlavorException(flavor);
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	public String toString() {
		Object v = getValue();
		return v == null ? "" : v.toString();
	}
}
