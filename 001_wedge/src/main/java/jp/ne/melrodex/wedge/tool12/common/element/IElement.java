/*
 * Contract for every node of the editor's element tree. Each element keeps keyed attributes, keyed
 * child elements, a parent and root, back-references, change listeners and a status. It also
 * serves as a Swing tree node and a clipboard transferable. Reading runs in two passes: import2
 * takes one record's fields per call, then importRef2 runs once all records are in roots to link
 * references and parents. Writing goes through export11, with the document root passed down to
 * every descendant.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;

import javax.swing.tree.TreeNode;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.Id;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.LogicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorList;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * ツールの要素。属性(キー付き)と子要素(キー付きのリスト)を持ち、
 * 1.1形式のレコードとの間で読み書きする。ElementImplが実装する。
 */
public interface IElement extends ClipboardOwner, Transferable, TreeNode {

	/** クリップボードで要素を受け渡すときのフレーバー */
	public static final DataFlavor FLAVOR_ELEMENT = new DataFlavor(IElement.class, "IElement");

	// 利用者が任意に付ける値
	public void putValue(Object key, Object value);

	public void removeValue(Object key);

	public Object getValue(Object key);

	// 破棄
	public void terminate();

	/**
	 * terminateChild may differ from terminate on the children: ListElementForDialog only empties
	 * its list and leaves the elements alive.
	 */
	public void terminateChild();

	public boolean isTerminated();

	// 属性
	public void addAttribute(String constantEffect, IAttribute attribute);

	public void addAttributeAndTerminateOld(String constantEffect, IAttribute attribute);

	public boolean setAttribute(String constantEffect, IAttribute attribute);

	public IAttribute getAttribute(String key);

	public IAttribute getAttribute(int index);

	public MapList<IAttribute> getAttributes();

	public Id getId();

	public PhysicalName getPhysicalName();

	public LogicalName getLogicalName();

	// 子要素と親
	public IElement getChildAt(int index);

	public IElement getChildAt(String key);

	public int getChildCount();

	public MapList<IElement> getChildren();

	public IElement getParent();

	public IRootElement getRootElement();

	// 逆参照
	public void addReferences(IElement element, String effect);

	public ListElement getReferences();

	public boolean removeReference(IElement element, String effect);

	// 変更通知
	public void fireDataChanged(ICommand command);

	public void addDataChangeListener(IDataChangeListener listener);

	public boolean removeDataChangeListener(IDataChangeListener listener);

	// 状態と検査
	public int getStatus();

	public void setStatus(int status);

	public boolean checkWarning(ErrorList errorList);

	public boolean checkSevere(ErrorList errorList);

	/**
	 * The delete command is added to a CommandsImpl that the caller supplies, not returned.
	 */
	public void createDeleteCommand(CommandsImpl commands);

	// クリップボード
	public boolean isDataFlavorSupported(IElement e);

	/**
	 * One overload asks about a whole element, the other about a single attribute under its key.
	 */
	public boolean isDataFlavorSupported(String key, IAttribute a);

	// 入出力
	/** レコード1件分(&lt;/record&gt;まで)のフィールドを読み込む */
	public boolean import2(BufferedReader in, MapList roots) throws IOException;

	/** 全レコードの読み込み後に、参照と親子関係を解決する */
	public void importRef2(IRootElement root, MapList roots);

	public void export(Writer out) throws IOException;

	/** 1.1形式のレコードとして書き出す */
	public void export11(Writer out, IRootElement root) throws IOException;
}
