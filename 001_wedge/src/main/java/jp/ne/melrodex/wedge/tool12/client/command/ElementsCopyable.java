/*
 * Clipboard payload that offers exactly one flavor, an IElement array. Requesting that flavor
 * returns the held array itself, and any other flavor raises UnsupportedFlavorException.
 */
package jp.ne.melrodex.wedge.tool12.client.command;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * 複数の要素をクリップボードで受け渡すための入れ物。
 */
public class ElementsCopyable implements ClipboardOwner, Transferable {

	/** 要素の配列のフレーバー */
	public static final DataFlavor FLAVOR_ELEMENTS = new DataFlavor(IElement[].class, "IElement[]");

	private IElement[] elements;

	public ElementsCopyable(IElement[] elements) {
		this.elements = elements;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FLAVOR_ELEMENTS };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return FLAVOR_ELEMENTS.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (FLAVOR_ELEMENTS.equals(flavor))
			return elements;
		throw new UnsupportedFlavorException(flavor);
	}

	/**
	 * Nothing is released when another owner replaces the clipboard contents.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
