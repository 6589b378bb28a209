/*
 * Abstract base for the tool's model elements, each holding a keyed list of attributes, a keyed
 * list of child elements, a parent link, data-change listeners and a table of arbitrary user
 * values. Construction gives every element a temporary negative ID from a shared static counter
 * and, for non-list elements, a "CHILD_XREF" child list. Reference attributes and those
 * back-reference lists are kept in step: addAttribute registers this element in the target's list
 * and removes it from the old target's list, and terminate undoes the links. Elements are written
 * as record, field and child text lines by export and read back field by field by import2. They
 * are checked through checkWarning and checkSevere, and deletion is expressed as command objects
 * by createDeleteCommand.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.tree.TreeNode;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.DeleteCommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.UpdateCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalReferenceAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.Id;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.LogicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.Memo;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.NameMasterAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.external.Dmc;
import jp.ne.melrodex.wedge.tool12.common.external.Html;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;
import jp.ne.melrodex.wedge.tool12.common.external.Pmc;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.log.record.ElementLogRecord;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorList;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

/**
 * Wedge ツール共通の要素の抽象クラス。
 */
public abstract class ElementImpl implements IElement, TreeNode {
	/**
	 * @see jp.ne.melrodex.wedge.tool12.common.element.IElement#putValue(java.lang.Object, java.lang.Object)
	 */
	public void putValue(Object arg0, Object arg1) {
		// An existing entry under the key is dropped first, so the table ends with one entry
		// holding the new value; Hashtable throws NullPointerException for a null key or value.
		if(userObjects.get(arg0) != null)
			userObjects.remove(arg0);
		
		userObjects.put(arg0, arg1);
	}

	/**
	 * @see jp.ne.melrodex.wedge.tool12.common.element.IElement#removeValue(java.lang.Object)
	 */
	public void removeValue(Object arg0) {
		userObjects.remove(arg0);

	}

	/**
	 * @see jp.ne.melrodex.wedge.tool12.common.element.IElement#getValue(java.lang.Object)
	 */
	public Object getValue(Object arg0) {
		return userObjects.get(arg0);
	}

	/**
	 * Per-element store behind putValue, getValue and removeValue; terminate clears it and sets it
	 * to null.
	 */
	protected Hashtable userObjects = new Hashtable();

	/**
	 * The terminated flag makes repeat calls return at once. Attributes are released first so the
	 * elements they reference drop their back-reference entries for this element. Then the
	 * children, including the back-reference list, are terminated recursively. Finally the parent
	 * link, listeners and user values are released.
	 */
	public void terminate() {
		if (terminated)
			return;

		if (attributes != null) {
			terminateAttribute();
			attributes = null;
		}
		if (children != null) {
			terminateChild();
			children = null;
		}
		parent = null;

		if (listenerList != null) {
			listenerList.clear();
			listenerList = null;
		}
		if (userObjects != null) {
			userObjects.clear();
			userObjects = null;
		}
		terminated = true;
	}

	/**
	 * Runs terminate when the element is garbage collected and reports it to the builder through
	 * addFinalized; super.finalize sits in finally so it runs even if terminate throws.
	 */
	public void finalize() throws Throwable {

		try {
			terminate();

			ElementBuilder.getInstance().addFinalized();

		} finally {
			super.finalize();
		}
	}

	/**
	 * Each child is terminated before the list is emptied; the CHILD_XREF list is one of these
	 * children, so its entries are terminated as well.
	 */
	public void terminateChild() {
		if (children != null) {
			ListIterator i = children.listIterator();
			while (i.hasNext())
				((IElement) i.next()).terminate();
			children.clear();
		}
	}

	/**
	 * For every reference or external reference attribute with a target, the target is told to
	 * drop the entry keyed by this element and the attribute name, so it stops listing this
	 * element as a user. Each attribute is then terminated and the list cleared.
	 */
	public void terminateAttribute() {
		if (attributes != null) {
			ListIterator i = attributes.listIterator();
			while (i.hasNext()) {
				IAttribute attrib = (IAttribute) i.next();

				// 参照先から逆参照を削除する
				if (attrib instanceof ReferenceAttribute) {
					IElement e =  ((ReferenceAttribute) attrib).getValue();
					if(e!= null)
						e.removeReference(this, attrib.getName());
				} else if (attrib instanceof ExternalReferenceAttribute){
					IElement e = ((ExternalReferenceAttribute) attrib)
								.getValue();
					if(e!=null)
						e.removeReference(this, attrib.getName());
				}

				attrib.terminate();
			}
			attributes.clear();
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.ne.melrodex.wedge.tool12.common.element.IElement#isTerminated()
	 */
	public boolean isTerminated() {
		return this.terminated;
	}

	/**
	 * The new ListElement is registered under elementConstant and also named with it; export
	 * writes that name as the child tag name.
	 */
	protected void createChild(Class c, String elementConstant) {
		// 子要素を追加
		ListElement listElement = (ListElement)ElementBuilder.getInstance().createElement(ListElement.class);
		listElement.setChildClass(c);
		listElement.setName(elementConstant);
		addChild(elementConstant, listElement);
	}

	/**
	 * 属性を生成し、ElementFieldDefが存在すればデフォルト値を取得する。
	 * @param clazz 属性のクラス
	 * @param constantEffect 属性を示す定数
	 */
	protected void createAndAddAttribute(
		Class clazz,
		String constantEffect) {
		createAndAddAttribute(clazz, constantEffect, true);
	}

	/**
	 * 属性を生成し、ElementFieldDefが存在すればデフォルト値を取得する。
	 * @param clazz 属性のクラス
	 * @param constantEffect 属性を示す定数
	 * @param bDefault デフォルト値が存在すれば、取得する場合はtrue
	 */
	protected void createAndAddAttribute(
		Class clazz,
		String constantEffect,
		boolean bDefault) {
		// A default from ElementDef is applied only when all five hold: the attribute is a
		// SimpleAttribute, it is not an Id, this is neither an IExternalElement nor a ListElement,
		// and bDefault is true. Otherwise the attribute keeps the value AttributeBuilder gave it.
		// Any attribute already under the key is detached but not terminated.
		IAttribute attr = AttributeBuilder.getInstance().createAttribute(clazz);
		
		if(attr instanceof SimpleAttribute){
			if(!(attr instanceof Id) && //IDは除外
					!(this instanceof IExternalElement) && //外部要素は除外
					!(this instanceof ListElement) && //listは補正しない
					bDefault 	){
				
				String defValue = ElementDef.getInstance().getDefaultValue(
						this, constantEffect);
				SimpleAttribute simpleAttr = (SimpleAttribute)attr;
				simpleAttr.setValue(defValue);
			}
		}
		
		addAttribute(constantEffect, attr);
	}

	/**
	 * 属性（NameMasterAttribute）を生成し、ElementFieldDefが存在すればデフォルト値を取得する。
	 * @param constantEffect 属性を示す定数
	 * @param masterName 名前マスタ名
	 */
	protected void createAndAddNameMasterAttribute(
		String constantEffect,
		String masterName) {
		createAndAddNameMasterAttribute(constantEffect, 
										masterName, true);
	}	

	/**
	 * 属性を生成し、ElementFieldDefが存在すればデフォルト値を取得する。
	 * @param constantEffect 属性を示す定数
	 * @param masterName 名前マスタ名
	 * @param useDefault ElementFieldDef値を取得する場合true
	 */
	protected void createAndAddNameMasterAttribute(
		String constantEffect,
		String masterName, 
		boolean useDefault) {
		// Same default rules as createAndAddAttribute, applied to a name-master attribute built
		// for masterName.
		NameMasterAttribute attr = 
					AttributeBuilder.getInstance().createNameMasterAttribute(
																		masterName);
		if(attr instanceof SimpleAttribute){
			// The cast to Object lets the instanceof Id test compile whatever the static relation
			// between NameMasterAttribute and Id is.
			if(!((Object) attr instanceof Id) && //IDは除外
					!(this instanceof IExternalElement) && //外部要素は除外
					!(this instanceof ListElement) && //listは補正しない
					useDefault 	){
				
				String defValue = ElementDef.getInstance().getDefaultValue(
						this, constantEffect);
				SimpleAttribute simpleAttr = (SimpleAttribute)attr;
				simpleAttr.setValue(defValue);
			}
		}

		addAttribute(constantEffect, attr);
	}
	
	
	
	/**
	 * 要素のイベントリスナーのリスト。
	 */
	private List<IDataChangeListener> listenerList = null;
	/**
	 * 以下の操作をラップする。<CODE>listenerList</CODE>が<CODE>null</CODE>のときは
	 * 操作を行わない。
	 * <dl>
	 * <dt>イベントリスナーの追加
	 * <dd><CODE>listenerList.add(listener);</CODE>
	 * </dl>
	 *
	 * @param listener
	 * @see #listenerList
	 */
	public final void addDataChangeListener(IDataChangeListener listener) {
		// After terminate the list is null and the listener is silently ignored; Vector accepts
		// duplicates, so a listener added twice is notified twice per change.
		if (listenerList != null)
			listenerList.add(listener);
	}
	/**
	 * 以下の操作をラップする。<CODE>listenerList</CODE>が<CODE>null</CODE>のときは
	 * 操作を行わない。
	 * <dl>
	 * <dt>イベントリスナーの削除
	 * <dd><CODE>return listenerList.remove(listener);</CODE>
	 * </dl>
	 *
	 * @param listener
	 * @see #listenerList
	 */
	public final boolean removeDataChangeListener(IDataChangeListener listener) {
		// Removes only the first matching entry and returns false once the element is terminated.
		if (listenerList != null)
			return listenerList.remove(listener);
		return false;
	}

	/**
	 * One counter is shared by every element. getNewMinimumId returns the current value and then
	 * lowers it, so successive calls give "-1", "-2", "-3" and so on.
	 */
	private static long minimumId = -1;
	public static long getNewMinimumId() {
		return minimumId--;
	}

	/**
	 * Only lowers the counter. After importing an ID of "-7", setMinimumId(-7) makes the next
	 * getNewMinimumId return -8, and the counter then moves to -9.
	 */
	public static void setMinimumId(long id) {
		// An ID at or above the counter, for example -3 while the counter is -5, leaves it
		// unchanged.
		if (id <= minimumId)
			minimumId = id - 1;
	}

	/**
	 * initialize is private and final, so subclasses cannot replace it. It runs before any
	 * subclass field initializers, and it gives this element its ID attribute from
	 * getNewMinimumId, such as "-1" for the first element created.
	 */
	public ElementImpl() {
		initialize();
	}

	/**
	 * 子要素を保持するための <CODE>MapList</CODE> を作成する。 <H2>実行手順</H2>
	 * <DL>
	 * <DT>ListElementの作成
	 * <DD>子要素を保持するための <CODE>ListElement</CODE> を <CODE>createElement(Class)</CODE>
	 * メソッドを使用して作成する。引数には <CODE>XrefElement.class</CODE> を指定する。
	 * <DT>ListElementの情報の設定
	 * <DD>コメントやIDなどを設定する。
	 * <DT>MapListへの追加
	 * <DD>フィールドの <CODE>MapList</CODE> のオブジェクトの属性追加メソッドを使用して、作成した
	 * <CODE>ListElement</CODE> を追加する。
	 * </DL>
	 * 
	 */
	private final void initialize() {
		// 属性リストを作成
		attributes =
			new MapList(
				ElementDef.getInstance().getElementAttributes(this.getClass()).length);

		// 子要素のリスト
		children = new MapList();

		// 変更通知のリスナーリスト
		listenerList = (List) new Vector();

		// IDを自動から採番する
		addAttribute(
			"ID",
			AttributeBuilder.getInstance().createId(String.valueOf(getNewMinimumId())));

		// 逆参照リストを追加
		// ListElementは除く
		if (!(this instanceof ListElement)) {
			// Every element that is not a ListElement gets its back-reference list under the key
			// "CHILD_XREF"; addReferences, removeReference and getReferences all find it by that
			// key.
			ListElement refEl = (ListElement)ElementBuilder.getInstance().createElement(XrefElement.class);
			refEl.setLogicalName("使用場所");
			refEl.setPhysicalName("Referenced At");
			refEl.setChildClass(ElementImpl.class);
			addChild("CHILD_XREF", refEl);
		}
	}

	/**
	 * 初めて属性を追加する場合は <CODE>addAttribute()</CODE> メソッドセットは必須である。
	 * このメソッドは、属性リストに与えられたクラスのインスタンスを設定する。すでに与えられたクラスの属性が設定されていたら、
	 * それを削除してパラメータで与えられた <CODE>IAttribute</CODE> 派生が新しい属性となる。
	 * 
	 * @param constantEffect 取り出すときのキー文字列
	 * @param attribute 設定する属性
	 * @param flgDestory 元の属性を破棄する場合はtrue
	 */
	protected void addAttribute(
		String constantEffect,
		IAttribute attribute,
		boolean flgDestory) {
		// Replacement under one key: any old attribute is taken out of the list before the new one
		// goes in.
		IAttribute oldAttribute = null;

		// すでに登録された属性が存在していたら、それを削除する
		oldAttribute =
			attributes.get(
				constantEffect);
		// When the old attribute references an element, that element's back-reference entry for
		// this element and key is removed and the attribute's parent link is cleared, so the old
		// target no longer lists this element as a user.
		if (oldAttribute != null) {
			attributes.remove(constantEffect);

			// 参照属性だったら、参照先や参照リストからそれを削除する
			if (oldAttribute instanceof ReferenceAttribute) {
				ReferenceAttribute oldReferenceAttribute =
					(ReferenceAttribute) oldAttribute;
				if (oldReferenceAttribute.getValue() != null){
					oldReferenceAttribute
							.getValue()
							.removeReference(this, constantEffect);
				}
				oldReferenceAttribute.setParentElement(null);
			} else if (oldAttribute instanceof ExternalReferenceAttribute) {
				ExternalReferenceAttribute oldReferenceAttribute =
					(ExternalReferenceAttribute) oldAttribute;
				if (oldReferenceAttribute.getValue() != null)
					oldReferenceAttribute
							.getValue()
							.removeReference(this, constantEffect);
				oldReferenceAttribute.setParentElement(null);
			}
			//元の属性を破棄
			if(flgDestory)
				oldAttribute.terminate();
			// When flgDestory is false the detached attribute is left alive for anyone still
			// holding it.
			oldAttribute = null;
		}

		// 新しく登録する属性のnameにコンスタントを設定する
		attribute.setName(constantEffect);

		// 新しく登録する属性が参照属性だったら、逆参照リストを操作する
		if (attribute instanceof ReferenceAttribute) {
			// A new reference attribute is linked back to this element, and its target gains an
			// XRefInfo entry through addReferences. Replacing a reference to element X with
			// another reference to X therefore removes one entry and adds one, leaving X with a
			// single entry for this key.
			ReferenceAttribute newReferenceAttribute =
				(ReferenceAttribute) attribute;
			newReferenceAttribute.setParentElement(this);
			if (newReferenceAttribute.getValue() != null)
				newReferenceAttribute.getValue().addReferences(
					this, constantEffect);
		} else if (attribute instanceof ExternalReferenceAttribute) {
			ExternalReferenceAttribute newReferenceAttribute =
				(ExternalReferenceAttribute) attribute;
			newReferenceAttribute.setParentElement(this);
			if (newReferenceAttribute.getValue() != null)
				newReferenceAttribute
					.getValue()
					.addReferences(this, constantEffect);
		}

		// OwnerをElementに再設定する
		attribute.setOwner(this);

		// 設定する属性を取得名と一緒にMapListに保持する
		attributes.addElement(constantEffect, attribute);
	}

	/**
	 * 初めて属性を追加する場合は <CODE>addAttribute()</CODE> メソッドセットは必須である。
	 * このメソッドは、属性リストに与えられたクラスのインスタンスを設定する。すでに与えられたクラスの属性が設定されていたら、
	 * それを削除してパラメータで与えられた <CODE>IAttribute</CODE> 派生が新しい属性となる。
	 * 
	 * @param constantEffect 取り出すときのキー文字列
	 * @param attribute 設定する属性
	 */
	public final void addAttributeAndTerminateOld(
		String constantEffect,
		IAttribute attribute) {
		// Used by the ID, name and memo setters and by import, where the replaced attribute has no
		// further use and is terminated.
		addAttribute(constantEffect, attribute, true);
	}

	/**
	 * 初めて属性を追加する場合は <CODE>addAttribute()</CODE> メソッドセットは必須である。
	 * このメソッドは、属性リストに与えられたクラスのインスタンスを設定する。すでに与えられたクラスの属性が設定されていたら、
	 * それを削除してパラメータで与えられた <CODE>IAttribute</CODE> 派生が新しい属性となる。
	 * 
	 * @param constantEffect 取り出すときのキー文字列
	 * @param attribute 設定する属性
	 */
	public final void addAttribute(
		String constantEffect,
		IAttribute attribute) {
		// Replaces the attribute under the key without terminating the previous one.
		addAttribute(constantEffect, attribute, false);
	}
	/**
	 * 初めて属性を追加する場合は <CODE>addAttribute()</CODE> メソッドセットは必須である。
	 * このメソッドは、属性リストに与えられたクラスのインスタンスを設定する。すでに与えられたクラスの属性が設定されていたら、
	 * それを削除してパラメータで与えられた <CODE>IAttribute</CODE> 派生が新しい属性となる。
	 * 
	 * @param constantEffect 取り出すときのキー文字列
	 * @param attribute 設定する属性
	 */
	public boolean setAttribute(
		String constantEffect,
		IAttribute attribute) {

		// Replaces the attribute, then notifies listeners with a null command; it returns true in
		// every case.
		addAttribute(constantEffect, attribute);
		fireDataChanged(null);
		return true;
	}

	/**
	 * データ変更通知リスナーに変更があったことを通知する。 <H2>実行内容</H2>
	 * <CODE>listenerList</CODE> が <CODE>null</CODE> のときは行わない。
	 */
	public void fireDataChanged(ICommand command) {
		// Own listeners are called first, then the parent's fireDataChanged, so one change climbs
		// to the root and every ancestor's listeners receive the same command. A terminated
		// element, whose list is null, neither notifies nor forwards.
		if (listenerList != null) {
			// リスナーをすべて回って、データの変更を通知する
			ListIterator i = listenerList.listIterator();
			while (i.hasNext())
				((IDataChangeListener) i.next()).dataChanged(command);

			//parent から通知
			if (this.getParent() != null) {
				this.getParent().fireDataChanged(command);
			}

		}
	}

	/**
	 * 要素の属性をインデックスで検索し取得する。
	 * 
	 * @param index 目的の属性のインデックス
	 * @return 見つかった属性のインスタンス。見つからなかったら <CODE>null</CODE>
	 */
	public IAttribute getAttribute(int index) {
		return attributes.get(index);
	}

	/**
	 * 要素の属性から、親の <CODE>ListElement</CODE> をインデックスで検索し取得する。
	 * 
	 * @param index 目的の子要素のインデックス
	 * @return 見つかった子要素のインスタンス。見つからなかったら <CODE>null</CODE>
	 */
	public IElement getChildAt(int index) {
		return children.get(index);
	}

	public IElement getChildAt(String index) {
		return children.get(index);
	}

	/**
	 * 最初の子要素を取得する。
	 * 
	 * @param index 使用しない
	 * @return 最初の子要素
	 */
	public IElement get(int index) {
		// The argument is ignored; the element at position 0 of the children list is always
		// returned.
		return children.get(0);
	}

	/**
	 * <CODE>TreeNode</CODE>インターフェースの実装
	 */
	public int getChildCount() {
		// The count includes the CHILD_XREF list and every other keyed child list.
		return children.size();
	}

	/** 要素の親を保持する <CODE>ElementImpl</CODE> */
	private ElementImpl parent = null;
	public ElementImpl getParent() {
		return parent;

	}
	/**
	 * This TreeNode method and the three below return fixed values and do not consult the children
	 * list.
	 */
	public int getIndex(TreeNode node) {
		return 0;
	}
	public boolean getAllowsChildren() {
		return false;
	}
	public Enumeration children() {
		return null;
	}
	public boolean isLeaf() {
		return true;
	}

	/**
	 * 親のListElementを設定する
	 */
	public void setParent(ElementImpl parent) {
		// Called by both addChild methods; it does not detach the element from any earlier
		// parent's children.
		this.parent = parent;
	}

	/*******************************************************************************************************************
	 * 要素が保持しているローカルな情報を取得するメソッド群。外部エレメントの要素や、親の情報は取得できない。
	 * 
	 ******************************************************************************************************************/

	/**
	 * 子要素を追加する
	 */
	public void addChild(ElementImpl element) {
		//ルート要素ではないためkeyはnull
		children.add(element);
		// Keeps the parent link in step with the children list, which fireDataChanged and
		// getRootElement follow upward.
		element.setParent(this);
	}

	public void addChild(String key, ElementImpl element) {
		children.addElement(key, element);
		element.setParent(this);
	}

	/**
	 * 要素の子要素を取得する。
	 * 
	 * @return 要素の子要素を保持しているリスト
	 */
	public MapList<IElement> getChildren() {
		return children;
	}

	protected Memo getComment() {
		// These getters look up fixed keys and cast; each returns null when no attribute is stored
		// under its key.
		return (Memo) attributes.get("MEMO");
	}

	public final Id getId() {
		return (Id) attributes.get("ID");
	}

	public final PhysicalName getPhysicalName() {
		return (PhysicalName) attributes.get("PHYSICAL_NAME");
	}

	public final LogicalName getLogicalName() {
		return (LogicalName) attributes.get("LOGICAL_NAME");
	}

	public MapList<IAttribute> getAttributes() {
		return attributes;
	}

	public IAttribute getAttribute(String key) {
		// Returns null instead of failing once terminate has set the attribute list to null.
		return (attributes != null
			? attributes.get(key)
			: null);
	}

	protected void setComment(String comment) {
		// The current attribute object is removed from the list before the keyed replacement,
		// which builds a fresh attribute from the string through AttributeBuilder.
		Object obj = getComment();
		if (obj != null)
			attributes.remove(obj);

		addAttributeAndTerminateOld(
			"MEMO",
			AttributeBuilder.getInstance().createMemo(comment));
	}

	protected void setId(String id) {
		Object obj = getId();
		if (obj != null) {
			attributes.remove(obj);
		}
		addAttributeAndTerminateOld("ID", AttributeBuilder.getInstance().createId(id));
	}

	protected void setLogicalName(String logicalName) {
		Object obj = getLogicalName();
		if (obj != null) {
			attributes.remove(obj);
		}
		addAttributeAndTerminateOld(
			"LOGICAL_NAME",
			AttributeBuilder.getInstance().createLogicalName(logicalName));
	}

	protected void setPhysicalName(String physicalName) {
		Object obj = getPhysicalName();
		if (obj != null) {
			attributes.remove(obj);
		}
		addAttributeAndTerminateOld(
			"PHYSICAL_NAME",
			AttributeBuilder.getInstance().createPhysicalName(physicalName));
	}

	public boolean import2(BufferedReader in, MapList roots)
		throws IOException {
		String buf = null;
		String recordName = null;
		int index_cb = 0;
		int index_ce = 0;
		boolean flg_import = true;
		try {
			// Reads one field per line until a line starting with "</r" ends the record, or until
			// the input ends.
			while ((buf = in.readLine()) != null) {
				// </record>か？
				if (buf.charAt(0) == '<')
					if (buf.charAt(1) == '/')
						if (buf.charAt(2) == 'r')
							return flg_import;
				// <fieldか？（該当featureを実装するクラスの対応する属性を取得する）
				if (buf.charAt(1) == 'f'){
					// Fixed offsets assume the shape written by exportAttribute11: the name starts
					// at 13, the length of <field name=", and the value starts 9 characters after
					// the name's closing quote. For <field name="ID" value="-7"/> the closing
					// quote is at 15, the value starts at 24, and "-7" ends where the
					// quote-slash-angle sequence begins.
					index_ce = buf.indexOf('"', 12+1 /* name="| */
					);
					recordName = buf.substring(12+1 /* name="| */
					, index_ce);
					index_cb = index_ce + 9;
					if (!import2(
						recordName,
						buf.substring(
							index_cb,
							buf.indexOf("\"/>", index_cb)),
						roots)) {
						// An unrecognised field marks the record as not fully imported, but
						// reading continues with the next line.
						flg_import = false;
					}

				} else {
					// Any line that is neither a record end nor a field line aborts the import.
					throw new IllegalArgumentException(buf);
				}
			}
			return flg_import;
				
		} catch (Exception e) {
			// Every exception is rethrown as ToolException with the offending line, including a
			// line too short to index and an IOException from readLine.
			throw new ToolException("TC12E011",buf,e);
		} finally {
			recordName = null;
			buf = null;
		}
	}

	protected boolean import2(String init, String name, MapList roots) {
		boolean flg_import = true;
		// The ID registers this element in roots under that ID so references can be resolved
		// against it. A Layout is always stored as "0", whatever ID was read.
		if (init.equals("ID")) {
			if (this instanceof Layout) {
				// LayoutはIDを0としてrootsに追加する
				addAttributeAndTerminateOld(
					"ID",
					AttributeBuilder.getInstance().createId("0"));
				roots.addElement("0", this);
			} else {
				addAttributeAndTerminateOld(
					"ID",
					AttributeBuilder.getInstance().createId(name));
				roots.addElement(name, this);
			}
			//最小値管理
			if (name.startsWith("-") && name.length() > 1)
				ElementImpl.setMinimumId(Long.parseLong(name));

		} else if (init.equals("LOGICAL_NAME")) {
			addAttributeAndTerminateOld(
				"LOGICAL_NAME",
				AttributeBuilder.getInstance().createLogicalName(name));
		} else if (init.equals("PHYSICAL_NAME")) {
			addAttributeAndTerminateOld(
				"PHYSICAL_NAME",
				AttributeBuilder.getInstance().createPhysicalName(name));
		} else if (init.equals("MEMO")) {
			addAttributeAndTerminateOld(
				"MEMO",
				AttributeBuilder.getInstance().createMemo(name));
		} else {
			// Any key other than ID, LOGICAL_NAME, PHYSICAL_NAME and MEMO reports false.
			flg_import = false;
		}
		return flg_import;
	}

	/***************************************************************************************/
	// クリップボード関連のメソッド
	/***************************************************************************************/

	public DataFlavor[] getTransferDataFlavors() {
		// The element offers exactly one flavor for clipboard transfer.
		DataFlavor flavor[] = { this.FLAVOR_ELEMENT };
		return flavor;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (flavor.equals(this.FLAVOR_ELEMENT))
			return true;
		return false;
	}

	public boolean isDataFlavorSupported(IElement e) {
		// Only an exact class match is accepted; a subclass or superclass of this element's class
		// is refused.
		if (e.getClass() == this.getClass())
			return true;
		return false;
	}

	public boolean isDataFlavorSupported(String key, IAttribute a) {
		// True only when this element already has an attribute under the key whose class equals
		// the candidate's exactly.
		IAttribute attr = getAttribute(key);
		if (attr != null && attr.getClass() == a.getClass())
			return true;
		return false;
	}

	public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException {
		// The element itself is returned as the transfer data.
		if (flavor.equals(this.FLAVOR_ELEMENT))
			return this;
		throw new UnsupportedFlavorException(flavor);
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {

	}

	/*******************************************************************************************************************
	 * 
	 * １．１エクスポート関連のインターフェースメソッド群
	 * 
	 *  
	 ******************************************************************************************************************/
	public void export(Writer o) throws IOException {

		// The format is <record name="fully qualified class name"> followed by one line per
		// attribute, then the children, then </record>. A ListElement writes no wrapper of its own
		// and only passes through its children.
		if (!(this instanceof ListElement)) {
			// タグ名にはエレメントのクラス名を使う
			o.write("<record name=\"");
			o.write(this.getClass().getName());
			o.write("\">\n");

			// 自分の属性
			ListIterator li = attributes.listIterator();
			while (li.hasNext())
				((IAttribute) li.next()).export(o);
		}

		// 子要素
		ListIterator li = children.listIterator();
		while (li.hasNext()) {
			IElement e = (IElement) li.next();
			//参照リストはエクスポート対象外、参照する側からエクスポートする
			if (e instanceof XrefElement)
				continue;
			if (e instanceof ListElement) {
				// Child lists are wrapped in <child name="..."> and fall back to the list's class
				// name when no name is set.
				o.write("<child name=\"");
				if (((ListElement) e).getName() != null)
					o.write(((ListElement) e).getName());
				else
					o.write(((ListElement) e).getClass().getName());
				o.write("\">\n");
				e.export(o);
				o.write("</child>\n");
			} else {
				e.export(o);
			}
		}

		if (!(this instanceof ListElement)) {
			o.write("</record>\n");
		}
	}

	/**
	 * 属性のエクスポートのユーティリティメソッド
	 * 
	 * @param out 出力先
	 * @param value 値
	 * @param name フィールド名
	 * @throws IOException
	 */
	public static void exportAttribute11(Writer out, String value, String name)
		throws IOException {
		// The value is written exactly as given; import2 takes it up to the first
		// quote-slash-angle sequence after its start.
		out.write("<field name=\"");
		out.write(name);
		out.write("\" value=\"");
		out.write(value);
		out.write("\"/>\n");
	}

	public static void exportAttribute11(
		Writer out,
		IAttribute a,
		String name)
		throws IOException {
		out.write("<field name=\"");
		out.write(name);
		out.write("\" value=\"");
		// A null attribute gives an empty value. A reference writes its target's ID, or nothing
		// when there is no target. Any other attribute with a value is cast to SimpleAttribute and
		// writes that value.
		if (a == null)
			out.write("");
		else if (a instanceof ReferenceAttribute) {
			IElement e = ((ReferenceAttribute) a).getValue();
			if (e != null)
				out.write(e.getId().getValue());
		} else if (a instanceof ExternalReferenceAttribute) {
			IElement e = ((ExternalReferenceAttribute) a).getValue();
			if (e != null)
				out.write(e.getId().getValue());
		} else if (a.getValue() != null) {
			out.write(((SimpleAttribute) a).getValue());
		}
		out.write("\"/>\n");
	}

	public static void exportAttribute11(
		Writer out,
		IElement e,
		String name)
		throws IOException {
		out.write("<field name=\"");
		out.write(name);
		out.write("\" value=\"");
		// Writes the ID of the given element, which must be non-null.
		out.write(e.getId().getValue());
		out.write("\"/>\n");
	}

	public static void exportAttribute11ID(Writer out, IElement e)
		throws IOException {
		out.write("<field name=\"");
		out.write("ID");
		out.write("\" value=\"");
		out.write(e.getId().getValue());
		out.write("\"/>\n");
	}

	/**
	 * 行番号を出力する
	 * 
	 * @throws IOException
	 */
	public static void exportAttribute11Line(Writer out, IElement e)
		throws IOException {
		// Writes the element's 1-based position in its parent, so an index of 2 gives "3". If
		// anything fails, a warning is logged and the value stays empty, keeping the line well
		// formed.
		out.write("<field name=\"");
		out.write("LINE");
		out.write("\" value=\"");
		try {
			out.write(
				String.valueOf(e.getParent().getIndex(e) + 1));
		} catch (Exception ex) {
			Log.log(new ElementLogRecord(e, Level.WARNING, "exportAttribute11Line"));
		}
		out.write("\"/>\n");
	}

	public static void exportAttribute11(
		Writer out,
		IAttribute a,
		String key1,
		String key2)
		throws IOException {
		// Writes an attribute of the referenced element under key1: with key2 "PHYSICAL_NAME", the
		// target's physical name is written. The value is empty when there is no target, no
		// attribute under key2, or a null value.
		out.write("<field name=\"");
		out.write(key1);
		out.write("\" value=\"");
		IElement e = null;
		SimpleAttribute temp = null;
		if (a instanceof ReferenceAttribute) {
			e = ((ReferenceAttribute) a).getValue();
		} else if (a instanceof ExternalReferenceAttribute) {
			e = ((ExternalReferenceAttribute) a).getValue();
		}

		temp = (e == null) ? null : (SimpleAttribute) e.getAttribute(key2);
		if (e == null || temp == null || temp.getValue() == null) {
			out.write("");

		} else {
			out.write(temp.getValue());
		}
		out.write("\"/>\n");
	}

	/**
	 * One name shared by all elements, only stored and returned here.
	 */
	private static String ver11RecordName = null;
	public static final String get11RecordName() {
		return ver11RecordName;
	}
	public static void set11RecordName(String e) {
		ver11RecordName = e;
	}

	public void addReferences(IElement element, String effect) {
		// Each call appends a new XRefInfo holding the referring element and its attribute key, so
		// two referring attributes give two entries. Called from addAttribute whenever a reference
		// attribute with a target is stored.
		XRefInfo xref = 
		(XRefInfo)ElementBuilder.getInstance().createElement(XRefInfo.class);
		
		xref.setXrefInfo(element, effect);
		((ListElement)this.getChildAt("CHILD_XREF")).add(xref);
	}

	public final ListElement getReferences() {
		return (ListElement)getChildAt("CHILD_XREF");
	}
	
	public boolean removeReference(IElement e, String effect) {
		// Terminated elements and elements without a back-reference list report false.
		if (this.isTerminated())
			return false;

		if (this.getChildAt("CHILD_XREF") == null ||this.getChildAt("CHILD_XREF").getChildren() == null)
			return false;

		ListIterator li =
			((ListElement) this.getChildAt(
				"CHILD_XREF")).listIterator();

		XRefInfo rInfo = null;

		// The element is matched by identity and the key by equals. Only the first match is
		// removed, mirroring one addReferences call.
		while (li.hasNext()) {
			rInfo = (XRefInfo) li.next();

			if (rInfo.getElement() == e
				&& rInfo.getAttributeName().equals(effect)) {
				break;
			}
			// Reset on every miss so rInfo is null after the loop when nothing matched.
			rInfo =  null;
		}

		if (rInfo != null) {
			rInfo.terminate();
			return ((ListElement) this.getChildAt(
							"CHILD_XREF")).remove(rInfo);
		}

		return false;
	}

	/*******************************************************************************************************************
	 * 
	 * メンバー変数
	 * 
	 * @todo ハッシュで管理したい
	 * 
	 ******************************************************************************************************************/

	/** 要素の属性を保持する <CODE>MapList</CODE> */
	protected MapList<IAttribute> attributes = null;

	/** 要素の子要素を保持する <CODE>MapList</CODE> */
	protected MapList<IElement> children = null;

	/** 破棄済みの場合はtrue */
	protected boolean terminated = false;

	/**
	 * Stored and returned only; no meaning is attached to its values here.
	 */
	private int status = 0;
	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 必須項目のチェック
	 */
	public boolean checkWarning(ErrorList errorList) {
		boolean isValided = true;
		// checkNotNullFields returns null by default, meaning no required fields; a subclass
		// returns rows of {attribute key, message id}.
		String notNullKeyMap[][] = checkNotNullFields();
		if (notNullKeyMap == null)
			return isValided;
			
		IAttribute iAttr = null;
		
		int size = notNullKeyMap.length;
		for(int i=0; i< size ; i++){
			iAttr = this.getAttribute(notNullKeyMap[i][0]);
			
			
			// A simple attribute that is null or empty adds a WARNING with its row's message; for
			// {"LOGICAL_NAME", id} with value "", one warning is added. Other attribute kinds warn
			// only on a null value.
			if(iAttr instanceof SimpleAttribute){
				if(((SimpleAttribute)iAttr).getValue() == null || 
					((SimpleAttribute)iAttr).getValue().length()==0){
					errorList.add(
						this,
						WedgeMessage.getToolClientMessage(notNullKeyMap[i][1]), Level.WARNING);
	
				}
			}else if(iAttr.getValue() == null){
				errorList.add(
					this,
					WedgeMessage.getToolClientMessage(notNullKeyMap[i][1]), Level.WARNING);
	
			}
		}
		
		// Returns true in every case; problems appear only as warnings in errorList.
		return isValided;

	}

	/** 必須チェックの項目を返す派生クラス実装 */
	protected String[][] checkNotNullFields() { 	return null;	}
	
	/**
	 * 要素のチェック。エラーがあった場合はfalseを返す
	 */
	public boolean checkSevere(ErrorList errorList) {
		boolean isValided = true;

		IAttribute iAttr = null;
		
		ListIterator li = this.attributes.listIterator();
		while(li.hasNext()){

			iAttr = (IAttribute)li.next();
			
			// Name-master attributes, IDs and the LINE field are excluded; every other simple
			// attribute gets ElementDef's length and invalid-string checks.
			if(iAttr instanceof SimpleAttribute && 
					!(iAttr instanceof NameMasterAttribute) &&//マスタ値本体は経由外
					!(iAttr instanceof Id) && //IDはチェック対象から除外する
					!iAttr.getName().equals("LINE") //行番号はチェック対象から除外する
					){
				try {
					if(!ElementDef.getInstance().lengthCheck( (SimpleAttribute)iAttr, this, iAttr.getName(), errorList))
						isValided = false;
					if(!ElementDef.getInstance().invalidateStringCheck( (SimpleAttribute)iAttr, this, iAttr.getName(), errorList))
						isValided = false;
				} catch (NullPointerException e) {
					// A NullPointerException inside the checks is logged at FINE and the attribute
					// does not change the result.
					Log.log(new ElementLogRecord(this, Level.FINE, "属性の定義が見つかりません。 - " + this.getClass().toString() + "." + iAttr.getName()));
					e.printStackTrace();	
				}
			} else if(iAttr instanceof ReferenceAttribute && 
					!(iAttr instanceof IExternalElement) //外部参照以外について、別レイヤに跨っている場合はエラーとする
					){
				IElement e = ((ReferenceAttribute)iAttr).getValue();
				IRootElement eRoot = (e== null) ? null:e.getRootElement();
				
				// A referenced element whose root differs by identity from this element's root
				// adds a SEVERE error naming the attribute's column; a null target is skipped.
				if(e!= null && getRootElement() != eRoot){
					errorList.add(
						this,
						StaticPolicy.getAttributeColumnName(this, iAttr.getName())
							+":"+
						WedgeMessage.getToolClientMessage("TC12E020"), Level.SEVERE);
					isValided = false;
				}
			}
		}
		
		return isValided;
	}
	

	/**
	 * リスト要素のチェック
	 * @param list
	 * @param errorList
	 * @return 検査の結果
	 */
	protected boolean checkSevereListElement(
		List<IElement> list, ErrorList errorList) {

		boolean flgValid = true;
		ListIterator li = list.listIterator();
		while(li.hasNext()){
			// The check runs before the && so every element is checked and reports its errors,
			// even after an earlier failure.
			flgValid =
				((IElement)li.next()).checkSevere(errorList) && flgValid;
		}
		return flgValid;
	}
	
	/**
	 * リスト要素のチェック
	 * @param list
	 * @param errorList
	 * @return 検査の結果
	 */
	protected boolean checkWarningListElement(
		List<IElement> list, ErrorList errorList) {

		boolean flgValid = true;
		ListIterator li = list.listIterator();
		while(li.hasNext()){
			// Same ordering as the severe variant: every element is checked whatever earlier
			// results were.
			flgValid =
				((IElement)li.next()).checkWarning(errorList) && flgValid;
		}
		return flgValid;
	}

	/**
	 * リスト要素のチェック
	 * @param list
	 * @param errorList
	 * @return 検査の結果
	 */
	protected boolean checkUnique(
		List<IElement> list, ErrorList errorList, String key, String messageId) {

		boolean flgValid = true;
		ListIterator li = list.listIterator();
		
		Hashtable hash = new Hashtable();
		IElement e;
		String val;
		while(li.hasNext()){
			e =
				(IElement)li.next();
			// Values are compared with String equals and elements with a null value are skipped.
			// The first occurrence is kept and each later duplicate is flagged: for values "A",
			// "B", "A", only the third element gets the warning.
			val = ((SimpleAttribute)e.getAttribute(key)).getValue();
			if(val == null)
				continue;
			if(hash.get(val) != null){
				//重複
				flgValid = false;
				errorList.add(e, WedgeMessage.getToolClientMessage("TCE0085"), Level.WARNING)	;				
				
			}else{
				hash.put(val, e);
			}				
		}
		
		return flgValid;
		
	}
	
	/**
	 * 外部要素の生成（OMC）
	 * @param id
	 * @param physicalName
	 * @param logicalName
	 * @param staticClass
	 * @return 外部要素
	 */
	protected IExternalElement createOmcExternal(String id, String physicalName,
								String logicalName, Class staticClass, ErrorList errorList){
		
		IExternalElement external = null;
		
		// A null or empty ID returns null without touching the OMC registry.
		if(id != null && id.length() > 0) {
			external = Omc.getInstance().get(id);
			// An element that is missing, or stored with an empty logical or physical name, is
			// replaced by a new staticClass element built from the given ID and names; the
			// registry's add result becomes the returned element.
			if (external == null ||
				//name属性が抜け落ちている場合
				external.getLogicalName().getValue()==null ||
				external.getLogicalName().getValue().length() == 0 ||
				external.getPhysicalName().getValue() == null ||
				external.getPhysicalName().getValue().length() == 0
				) {
				
				//ここで必須項目の書き出し
				IExternalElement ex = 
					(IExternalElement) ElementBuilder.getInstance().createElement(staticClass);
				ex.addAttributeAndTerminateOld("ID", AttributeBuilder.getInstance().createId(id));
				ex.addAttributeAndTerminateOld("LOGICAL_NAME", AttributeBuilder.getInstance().createLogicalName(logicalName));
				ex.addAttributeAndTerminateOld("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(physicalName));
				
				external =
					Omc.getInstance().add(ex);
			}
			
			// The check only records messages; the element is returned whether or not it passes.
			if(!checkExternal(id, staticClass, errorList, external)){
			}
		}
		
		return external;
	}


	/**
	 * 外部要素の生成（PMC）
	 * @param id
	 * @param physicalName
	 * @param logicalName
	 * @param staticClass
	 * @return 外部要素
	 */
	protected IExternalElement createPmcExternal(String id, String physicalName,
									String logicalName, Class staticClass, ErrorList errorList){
											
		IExternalElement external = null;
		
		// Same flow as the OMC variant, against the PMC registry.
		if(id != null && id.length() > 0) {
			external = 
				Pmc.getInstance().get(id);
			
			if (external == null ||
				//name属性が抜け落ちている場合
				external.getLogicalName().getValue()==null ||
				external.getLogicalName().getValue().length() == 0 ||
				external.getPhysicalName().getValue() == null ||
				external.getPhysicalName().getValue().length() == 0
				) {
				
				//ここで必須項目の書き出し
				IExternalElement ex = 
					(IExternalElement) ElementBuilder.getInstance().createElement(staticClass);
				ex.addAttributeAndTerminateOld("ID", AttributeBuilder.getInstance().createId(id));
				ex.addAttributeAndTerminateOld("LOGICAL_NAME", AttributeBuilder.getInstance().createLogicalName(logicalName));
				ex.addAttributeAndTerminateOld("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(physicalName));
				
				external =
					Pmc.getInstance().add(ex);
			
			}
			
			if(!checkExternal(id, staticClass, errorList, external)){
			}
		}
		
		return external;
	}

	/**
	 * 外部要素の生成（DMC）
	 * @param id
	 * @param physicalName
	 * @param logicalName
	 * @param staticClass
	 * @return 外部要素
	 */
	protected IExternalElement createDmcExternal(String id, String physicalName,
									String logicalName, Class staticClass, ErrorList errorList){
											
		IExternalElement external = null;
		
		// Same flow as the OMC variant, against the DMC registry.
		if(id != null && id.length() > 0) {
			external = 
				Dmc.getInstance().get(id);
			
			if (external == null ||
				//name属性が抜け落ちている場合
				external.getLogicalName().getValue()==null ||
				external.getLogicalName().getValue().length() == 0 ||
				external.getPhysicalName().getValue() == null ||
				external.getPhysicalName().getValue().length() == 0
				) {
				
				//ここで必須項目の書き出し
				IExternalElement ex = 
					(IExternalElement) ElementBuilder.getInstance().createElement(staticClass);
				ex.addAttributeAndTerminateOld("ID", AttributeBuilder.getInstance().createId(id));
				ex.addAttributeAndTerminateOld("LOGICAL_NAME", AttributeBuilder.getInstance().createLogicalName(logicalName));
				ex.addAttributeAndTerminateOld("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(physicalName));
				
				external =
					Dmc.getInstance().add(ex);
			
			}
			
			if(!checkExternal(id, staticClass, errorList, external)){
			}			
		}
		
		return external;
	}


	/**
	 * 外部要素の生成（HTML）
	 * @param id
	 * @param physicalName
	 * @param logicalName
	 * @param staticClass
	 * @return 外部要素
	 */
	protected IExternalElement createHtmlExternal(String id, String physicalName,
										String logicalName, Class staticClass, ErrorList errorList){
											
		IExternalElement external = null;
		
		if(id != null && id.length() > 0) {
			external = 
				Html.getInstance().get(id);
			
			// Unlike the other registries, an existing HTML entry is kept even when its names are
			// empty.
			if (external == null ){
				
				//ここで必須項目の書き出し
				IExternalElement ex = 
					(IExternalElement) ElementBuilder.getInstance().createElement(staticClass);
				ex.addAttributeAndTerminateOld("ID", AttributeBuilder.getInstance().createId(id));
				ex.addAttributeAndTerminateOld("LOGICAL_NAME", AttributeBuilder.getInstance().createLogicalName(logicalName));
				ex.addAttributeAndTerminateOld("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(physicalName));
				
				external =
					Html.getInstance().add(ex);
			
			}
			
			if(!checkExternal(id, staticClass, errorList, external)){
			}
		}
		
		return external;
	}

	
	/**
	 * 外部アイテムのチェック
	 * @param id
	 * @param staticClass
	 * @param errorList
	 * @param external
	 */
	private boolean checkExternal(String id, Class staticClass, ErrorList errorList,
						IExternalElement external) {
			boolean flag = true;
			// Two independent checks, both of which may fire. A class that is not exactly
			// staticClass gives a SEVERE error, and an empty logical name gives a WARNING. Each is
			// logged at FINE and added to errorList only when the list is non-null.
			if(external !=null && 
					//外部コードに対応する名前マスタクラスが、名前マスタクラスの定義と異なる場合はエラー
					//例）マクロから参照する場合にマクロ以外の可能性がありうる。				
					!external.getClass().equals(staticClass)){
						if(errorList != null)
			
							errorList.add(
								this,
								WedgeMessage.getToolClientMessage("TC12W002",
								new Object[]{id, StaticPolicy.getViewString(external), staticClass, external.getClass()}), Level.SEVERE);
								
						Log.log(
								Level.FINE,
								WedgeMessage.getToolClientMessage("TC12W002",
							
								new Object[]{id, StaticPolicy.getViewString(external), staticClass, external.getClass()}),
								null);
						flag = false;
						}
						
						if ( external != null && (external.getLogicalName().getValue()==null ||
				//name属性が抜け落ちている場合
				external.getLogicalName().getValue().length() == 0) 
							
							) {
						if(errorList != null)
			
							errorList.add(
								this,
								WedgeMessage.getToolClientMessage("TC12E013",
								new Object[]{id}), Level.WARNING);
								
						Log.log(
								Level.FINE,
								WedgeMessage.getToolClientMessage("TC12E013",
								new Object[]{id}),
								null );
						
						flag = false;
					}
		
		return flag;
	}

	public void createDeleteCommand(CommandsImpl commands){
	
		// Commands are queued in this order: referring elements are cleared first, then this
		// element's own references, then its children.
		createUpdateCommands1(commands, getReferences());
		
		ListIterator attris = getAttributes().listIterator();
		while(attris.hasNext()){
			IAttribute attri = (IAttribute)attris.next();
			IAttribute update;
			if(attri instanceof ReferenceAttribute){
			// An attribute freshly built from the same class holds no target, so the update
			// command blanks the reference.
			update =
				AttributeBuilder.getInstance().createAttribute(
											attri.getClass());

			commands.addCommand(new UpdateCommand(
									attri.getName(), update, this));
		
			}
		}

		ListIterator childList = getChildren().listIterator();
		IElement e;
		while(childList.hasNext()){
			e = (IElement)childList.next();
			if(e instanceof ListElement && !(e instanceof XrefElement)){
				// Children are visited from last to first, so with 3 children the indices run 2,
				// 1, 0. Each child's own commands are queued before its DeleteCommand.
				for (int cc = ((ListElement)e).getChildCount(); cc >  0 ; cc--){
					((ListElement)e).get(cc-1).createDeleteCommand(commands);
					commands.addCommand(new DeleteCommand(((ListElement)e), ((ListElement)e).get(cc-1)));

				}
			}
		}

		//TODO マスタリンクの場合はマスタの参照カウントを下げる
	}
	protected void createUpdateCommands1(CommandsImpl commands, ListElement reflist){
		// Each entry must still name an attribute on the referring element, since that attribute's
		// class is used to build the blank replacement.
		ListIterator parentList = reflist.listIterator();
		XRefInfo xref;
		IAttribute master;
		IElement e;
		while(parentList.hasNext()){
			xref = (XRefInfo)parentList.next();
			e = xref.getElement();
			String key = xref.getAttributeName();
			master =
				AttributeBuilder.getInstance().createAttribute(
											e.getAttribute(key).getClass());

			commands.addCommand(new UpdateCommand(
									key, master, e));
		}								
	}
		
	/**
	 * ルートを取得する
	 * rootでなければparentをたどることで取得する。
	 */
	public IRootElement getRootElement(){

		// Climbs parent links until an IRootElement is found, returning null when the chain ends
		// without one.
		if( (this instanceof IRootElement) )
			return (IRootElement)this;
		
		if(getParent() == null)
			return null;
			
		return getParent().getRootElement();
	}
}
