/*
 * Puts attributes, elements, element arrays and text on the system clipboard through one shared
 * instance, and notifies registered listeners after each copy. Reads go through getTransferable,
 * which checks whether the attribute or elements on the clipboard have been terminated. If they
 * have, it replaces the clipboard contents with an empty string and returns null.
 * isDataFlavorSupported builds on getTransferable, so even asking whether a paste is possible can
 * clear the clipboard.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.clipboad;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

import jp.ne.melrodex.wedge.tool12.client.command.ElementsCopyable;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * システムのクリップボードへのコピーを管理します。
 * 終了済みの属性や要素がクリップボードに残っている場合は、空のStringSelectionで置き換えます。
 */
public class ToolClipboardManager {
    /**
     * Shared empty selection written over terminated clipboard content; it is passed as its own
     * clipboard owner.
     */
    static final StringSelection DEFALUT_SELECTION = new StringSelection("");
    /**
     * Created when the class loads; getInstance returns this object every time.
     */
    private static ToolClipboardManager manager = new ToolClipboardManager();
	private ArrayList<IClipBoardChangeListener> listeners = new ArrayList<IClipBoardChangeListener>();

    //*==========================
    /**
     * シングルトンオブジェクトが利用できます
     */
    //*==========================
	public static ToolClipboardManager getInstance() {
		return manager;
	}

	public void addChangedListener(IClipBoardChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangedListener(IClipBoardChangeListener listener) {
		listeners.remove(listener);
	}
	//*==========================
	/**
	 * クリップボードの内容が更新されたことを通知します。
	 */
	//*==========================
	public void fireDataChanged() {
		// The size is read once, so a listener added while notifications run is not called in this
		// round.
		int size = listeners.size();
		for(int i=0; i < size; i++) {
			listeners.get(i).fireDataChanged();
		}
	}

    //*==========================
    /**
     * {@link IAttribute}をシステムのクリップボードにコピーします。
     */
    //*==========================
    public void copyAttribute(IAttribute attribute) {
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The attribute is passed as both the content and the clipboard owner, so IAttribute must
        // be a Transferable and a ClipboardOwner; copyElement relies on the same for IElement.
        clip.setContents(attribute, attribute);
		fireDataChanged();
    }

    public void copyElements(IElement[] elements) {
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        // An array is wrapped in ElementsCopyable, which supplies FLAVOR_ELEMENTS data and acts as
        // the clipboard owner.
        ElementsCopyable copyable = new ElementsCopyable(elements);
        clip.setContents(copyable, copyable);
		fireDataChanged();
    }
    //*==========================
    /**
     * {@link IElement}をシステムのクリップボードにコピーします。
     */
    //*==========================
    public void copyElement(IElement element) {
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        clip.setContents(element, element);
		fireDataChanged();
    }

    //*==========================
    /**
     * 文字列をシステムのクリップボードにコピーします。
     */
    //*==========================
    public void copyText(String text) {
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection ss = new StringSelection(text);
        clip.setContents(ss,ss);
		fireDataChanged();
    }

    //*==========================
    /**
     * システムのクリップボードに格納された情報がフレーバの一つにマッチするかを調べます。
     * 登録された情報に終了フラグが立っているかを調べます。
     */
    //*==========================
    public boolean isDataFlavorSupported(Object requestor, DataFlavor[] flavors) {
        try {
            // Terminated content has already been cleared from the clipboard by this call and
            // comes back as null, so the answer is false.
            Transferable t = getTransferable(requestor);

            if ( t == null ) {
				return false;
            }
            for(int i =0; i < flavors.length; i++) {
                // A flavor counts only if the content offers it and returns non-null data for it;
                // the first such flavor ends the search with true.
                if ( t.isDataFlavorSupported(flavors[i]) &&
                	 t.getTransferData(flavors[i]) != null ) {
                    return true;
                }
            }
            return false;

        } catch (java.awt.datatransfer.UnsupportedFlavorException e) {
        } catch (IOException e) {
        }
        // Read failures are swallowed and also end here with false.
        return false;
    }

    //*==========================
    /**
     * システムのクリップボードに格納された情報がフレーバのいずれかがマッチした、transferableになっていれば返します。
     * 登録された情報に終了フラグが立っている場合は、nullをかえします。
     */
    //*==========================
    public Transferable getTransferable(Object requestor) {

        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();

        try {
            Transferable content = clip.getContents(requestor);
            if ( content == null) return null;

            // Flavors are tried in this order: attribute, single element, element array. Content
            // offering several is judged by the first match, and content offering none of them,
            // such as plain text, is returned unchecked.
            if ( content.isDataFlavorSupported(IAttribute.FLAVOR_ATTRIBUTE)) {
                Object o = content.getTransferData(IAttribute.FLAVOR_ATTRIBUTE);
                if ( o != null ){
                    IAttribute attribute = (IAttribute)o;
                    //終了している場合のみ、カレントをクリアする
                    if ( attribute.isTerminated() ) {
                        clip.setContents(DEFALUT_SELECTION, DEFALUT_SELECTION);
                        return null;
                    }

                    return content;
                }
                // A null payload gives null without changing the clipboard.
                return null;
            } else if ( content.isDataFlavorSupported(IElement.FLAVOR_ELEMENT)) {
                Object o = content.getTransferData(IElement.FLAVOR_ELEMENT);
                if ( o != null ) {
                    IElement element = (IElement)o;
                    //終了している場合のみ、カレントをクリアする
                    if ( element.isTerminated() ) {
                        clip.setContents(DEFALUT_SELECTION, DEFALUT_SELECTION);
                        return null;
                    }
                    return content;
                }
                return null;
            } else if ( content.isDataFlavorSupported(ElementsCopyable.FLAVOR_ELEMENTS)) {
                Object o = content.getTransferData(ElementsCopyable.FLAVOR_ELEMENTS);
                if ( o != null ) {
                	IElement[] ie = (IElement[])o;
                	// One terminated element is enough: with three elements and the second
                	// terminated, the whole clipboard is cleared and null is returned; an empty
                	// array returns the content.
                	for(int i =0; i < ie.length; i++) {
						if ( ie[i].isTerminated() ) {
							clip.setContents(DEFALUT_SELECTION, DEFALUT_SELECTION);
							return null;
						}
                	}
                	return content;
                } else {
                    return null;
                }
            } else {
                return content;
            }
        } catch (IOException e) {
            // Read failures are printed and give null, the same answer as terminated content.
            e.printStackTrace();
        } catch (UnsupportedFlavorException e) {
			e.printStackTrace();
        }
        return null;
    }
}
