package jp.ne.melrodex.wedge.tool12.client.gui.policy;

import java.io.Serializable;
import java.util.HashMap;

import jp.ne.melrodex.wedge.tool12.client.gui.layout.DefaultLayouter;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;

/**
 * 
 * 説明： データ要素に対するGUIの動作方針を記述する。
 * 
 */
public class ViewPolicy implements Serializable {
	/**
	 * Instances are built by XMLDecoder from policy XML, which calls the public setters by
	 * property name, so renaming a setter breaks existing policy files. These values are for
	 * childLayout, which defaults to LAYOUT_TABBED.
	 */
	public static final int LAYOUT_TABBED = 1;
	public static final int LAYOUT_VERTICAL_SPLIT = 2;
	public static final int LAYOUT_HORIZONTAL_SPLIT = 3;

	/**
	 * These values are for childSelectedType, which defaults to CHILD_SELECT_TREE_SELECTION.
	 */
	public static final int CHILD_SELECT_ENTER_DCLICK = 1;
	public static final int CHILD_SELECT_TREE_SELECTION = 2;

	/** 
	 * このViewPolicyが対象とする要素のクラス
	 */
	private Class elementClass = null;

	/** 
	 * このViewPolicyの名称
	 */
	private String policyName = null;

	/** 
	 * Attribute以外のデータを保持し表示するUIコンポーネントのName
	 */
	private String[] paneChild = null;
	/** 
	 * Attribute以外のデータを保持し表示するUIコンポーネントのリソースバンドル上の名称
	 */
	private String[] paneChildViewName = null;

	/** 
	 * ツリー表示するChild要素のName
	 */
	private String[] treeChild = null;
	/** 
	 * ツリー表示するChild要素のリソースバンドル上の名称
	 */
	private String[] treeChildViewName = null;

	/** 
	 * TreeCellを選択した際の挙動を決める ＞ENTER=1，クリック＝２
	 */
	private int childSelectedType = CHILD_SELECT_TREE_SELECTION;

	/** 
	 * 表示するAttributeのName
	 */
	private String[] attribute = null;

	/** 
	 * Attributeのリソースバンドル上の名称
	 */
	private String[] attributeViewName = null;

	/** 
	 * Attributeの編集可否
	 */
	private boolean[] attributeIsEditable = null;

	/**
	 * 属性のレンダラ設定
	 */
	private Class[] attributeRenderer = null;

	/**
	 * 属性のエディタ設定
	 */
	private Class[] attributeEditor = null;

	/**
	 * リストの表示カラムの初期幅
	 */
	private int[] defaultListAttributeWidth = null;

	/** 
	 * テーブルで表示するListAttributeのName
	 */
	private String[] listAttribute = null;

	/** 
	 * テーブルで表示するListAttributeのビューNameの表示名。
	 */
	private String[] listAttributeViewName = null;

	/** 
	 * ListAttributeの編集可否
	 */
	private boolean[] listAttributeIsEditable = null;

	/** 
	 * ListAttributeのソート可否
	 */
	private boolean[] listAttributeIsSortable = null;

	/**
	 * テーブルのレンダラ設定
	 */
	private Class[] listAttributeRenderer = null;

	/**
	 * テーブルエディタ設定
	 */
	private Class[] listAttributeEditor = null;

	/**
	 * listViewを表す場合のこのオブジェクト が持つ Childに限った動作方針名
	 */
	private String listPolicyName = null;

	/** 
	 * PolicyTreeNode の位置 1＝左 2＝右 0＝タブ
	 */
	private int treeSplitType = 1;

	/** 
	 * AttributeView の位置 1＝上 2＝下 0＝タブ
	 */
	private int attributeSplitType = 0;

	/** 
	 * PolicyTreeNode を表示するかどうか
	 */
	private boolean isTreeShow = false;

	/** 
	 * isTreeLeaf
	 */
	private boolean isTreeLeaf = false;

	/** 
	 * スプリット位置
	 */
	private int splitDividerLocation = -1;

	/** 
	 * 子要素の表示レイアウト種類
	 */
	private int childLayout = LAYOUT_TABBED;

	/** 
	 * 子要素名とViewPolicy名の対応
	 */
	private HashMap<String, String> childPolicyName = new HashMap<String, String>();

	/** 
	 * 子要素名ごとに取得済みのViewPolicy
	 */
	private HashMap<String, ViewPolicy> childPolicy = new HashMap<String, ViewPolicy>();

	//-----------------------
	//メニュー項目群
	//-----------------------
	/** 
	 * AddRow関連メニュー要素
	 */
	private Class[] menuAdd = null;

	/** 
	 * InsertRow関連メニュー要素
	 */
	private Class[] menuInsert = null;

	/** 
	 * RowUp関連メニュー要素
	 */
	private Class[] menuRowUp = null;

	/** 
	 * RowDown関連メニュー要素
	 */
	private Class[] menuRowDown = null;

	/** 
	 * その他のメニュー要素
	 */
	private Class[] menuOther = null;

	/** 
	 * DeleteRow関連メニュー要素
	 */
	private Class[] menuDelete = null;

	/** 
	 * エディタ等で実装されるポップアップ用の独自メニュー項目
	 */
	private Class[] menuPopup = null;

	/**
	 * Only the class is stored. getLayoutInstance obtains the instance from ViewPolicyCollecter,
	 * which keeps one shared instance per class for all policies.
	 */
	private Class layouter = null;

	/**
	 * レイアウタの設定
	 * @param layouter
	 */
	public void setLayouter(Class layouter) {
		this.layouter = layouter;
	}

	/**
	 * レイアウタの取得
	 * @return
	 */
	public Class getLayouter() {
		return this.layouter;
	}

	/**
	 * インスタンスの取得
	 * @return
	 */
	public DefaultLayouter getLayoutInstance() {
		// layouter must be set first, because the collector's Hashtable rejects a null key.
		// Returns null if the class cannot be instantiated.
		return ViewPolicyCollecter.getLayouter(layouter);
	}

	/**
	 * These default to empty strings, not null, when the XML does not set them.
	 */
	String arg1 = "";

	String arg2 = "";

	String arg3 = "";

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg) {
		this.arg1 = arg;
	}

	public String getArg2() {
		return arg2;
	}

	public void setArg2(String arg) {
		this.arg2 = arg;
	}

	public String getArg3() {
		return arg3;
	}

	public void setArg3(String arg) {
		this.arg3 = arg;
	}

	/**
	 * treeChildを設定する。
	 * @param treeChild The treeChild to set.
	 */
	public void setTreeChild(String[] treeChild) {
		this.treeChild = treeChild;
	}
	/**
	 * @return Returns the treeChild.
	 */
	public String[] getTreeChild() {
		return treeChild;
	}
	/**
	 * treeに表示される子供の数を取得する。
	 * @return 結果
	 */
	public int getTreeChildCount(IElement elm) {
		// With exactly one tree name, the tree shows the children of that named child, so the
		// count comes from that child. Otherwise the count is the number of names.
		if (isTreeChildView() == false) {
			return elm.getChildAt(treeChild[0]).getChildCount();
		} else {
			return this.getTreeChild().length;
		}
	}
	/**
	 * treeChildが複数件の場合はtrue、1件のみの場合はその要素の子を表示するためfalseを返す。
	 * @return
	 */
	public boolean isTreeChildView() {
		// Only exactly one name gives false; zero or several give true. treeChild must be set
		// before this is called.
		if (this.getTreeChild().length == 1) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * paneChildを設定する。
	 * @param paneChild The paneChild to set.
	 */
	public void setPaneChild(String[] paneChild) {
		this.paneChild = paneChild;
	}
	/**
	 * @return Returns the paneChild.
	 */
	public String[] getPaneChild() {
		return paneChild;
	}
	/**
	 * paneChildの数を表します
	 * @param elm
	 * @return
	 */
	public int getPaneChildCount(IElement elm) {
		// elm is ignored. paneChild must be set, or this throws.
		return getPaneChild().length;
	}
	/**
	 * treeのNodeとなる要素を取得します。
	 * @param elm
	 * @param index
	 * @return
	 */
	public IElement getTreeChild(IElement elm, int index) {
		// In the single-name case the named child must be a ListElement. An index past its size
		// gives null instead of throwing.
		if (isTreeChildView() == false) {
			ListElement	lel = ((ListElement) elm.getChildAt(this.getTreeChild()[0]));
			if (lel.size() > index) {
				return lel.getChildAt(index);
			} else {
				return null;
			}
		} else {
			// In the multi-name case, index must be below treeChild.length.
			return elm.getChildren().get(treeChild[index]);
		}
	}
	/**
	 * 指定されたIndexの TreeNodeの名称を取得する。
	 * @param i
	 */
	public String getTreeChildViewName(int i) {
		// The view-name array is optional. When present it must be parallel to treeChild and at
		// least as long.
		if (treeChildViewName == null) {
			return treeChild[i];
		} else {
			return treeChildViewName[i];
		}
	}
	/**
	 * 指定されたchildName名の名称を取得する。
	 * @param childName
	 */
	public String getChildViewName(String childName) {
		// Tree labels are searched before pane labels, so a name listed in both gets the tree
		// label. If nothing matches, or both label arrays are null, the internal name itself is
		// returned.
		if (treeChildViewName != null) {
			for (int i = 0; i < treeChild.length; i++) {
				if (treeChild[i].equals(childName)) {
					return treeChildViewName[i];
				}
			}
		}
		if (paneChildViewName != null) {
			for (int i = 0; i < paneChild.length; i++) {
				if (paneChild[i].equals(childName)) {
					return paneChildViewName[i];
				}
			}
		}
		return childName;
	}
	/**
	 * Tree表示用の名称をSetする。
	 * @param treeChildViewName The treeChildViewName to set.
	 */
	public void setTreeChildViewName(String[] treeChildViewName) {
		this.treeChildViewName = treeChildViewName;
	}
	/**
	 * Tree表示用の名称を取得する。
	 */
	public String[] getTreeChildViewName() {
		return this.treeChildViewName;
	}
	/**
	 * paneChildを発見します。
	 * @param elm
	 * @param index
	 * @return
	 */
	public IElement getPaneChild(IElement elm, int index) {
		// index must be below paneChild.length.
		return elm.getChildren().get(paneChild[index]);
	}
	/**
	 * paneChild名を発見します
	 * @param index
	 * @return
	 */
	public String getPaneChildName(int index) {
		return paneChild[index];
	}
	/**
	 * 指定されたIndexの PanelNodeの名称を取得する。
	 * @param i
	 */
	public String getPaneChildViewName(int i) {
		if (paneChildViewName == null) {
			return paneChild[i];
		} else {
			return paneChildViewName[i];
		}
	}
	/**
	 * PanelNodeの名称を設定する。
	 * @param s The paneChildViewName to set.
	 */
	public void setPaneChildViewName(String[] s) {
		paneChildViewName = s;
	}
	/**
	 * PanelNodeの名称を取得する。
	 */
	public String[] getPaneChildViewName() {
		return paneChildViewName;
	}
	/**
	 * attributeCountです
	 * @param elm
	 * @return
	 */
	public int getAttributeCount(IElement elm) {
		// elm is ignored. The count is the configured names, not the element's actual attributes.
		return getAttribute().length;
	}
	/**
	 * attributeNameのsetterです
	 * @param attribute The attribute to set.
	 */
	public void setAttribute(String[] attribute) {
		this.attribute = attribute;
	}
	/**
	 * attributeNameのgetterです
	 * @return Returns the attribute.
	 */
	public String[] getAttribute() {
		return attribute;
	}
	/**
	 * attributeを取得します
	 * @param elm
	 * @param index
	 * @return
	 */
	public IAttribute getAttribute(IElement elm, int index) {
		// A null element or missing attribute map yields a new placeholder SimpleAttribute built
		// from "[NULL]" on every call, so callers get an object instead of null.
		if (elm == null || elm.getAttributes() == null) {
			return AttributeBuilder.getInstance().createAttribute(
				SimpleAttribute.class,
				"[NULL]");
		}
		return elm.getAttribute(attribute[index]);
	}
	/**
	 * attrNameを取得します
	 * @param index
	 * @return
	 */
	public String getAttributeName(int index) {
		return attribute[index];
	}
	/**
	 * attrViewNameを取得します
	 * @param index
	 * @return
	 */
	public String getAttributeViewName(int index) {
		// Falls back to the internal name when no view names are configured.
		if (attributeViewName == null) {
			return attribute[index];
		} else {
			return attributeViewName[index];
		}
	}
	/**
	 * attrViewNameを設定します
	 * @param attributeViewName The attributeViewName to set.
	 */
	public void setAttributeViewName(String[] attributeViewName) {
		this.attributeViewName = attributeViewName;
	}
	/**
	 * attrViewNameを取得します
	 * @return Returns the attributeViewName.
	 */
	public String[] getAttributeViewName() {
		return attributeViewName;
	}
	/**
	 * 指定されたIndexが編集可能かどうか
	 * @param i
	 */
	public boolean getAttributeIsEditable(int i) {
		// With no array configured, every attribute is editable. List sorting below defaults the
		// other way, to false.
		if (attributeIsEditable == null) {
			return true;
		} else {
			return attributeIsEditable[i];
		}
	}
	/**
	 * Attribute編集可否の配列を取得する。
	 */
	public boolean[] getAttributeIsEditable() {
		return attributeIsEditable;
	}
	/**
	 * Attribute編集可否の配列を設定する。
	 * @param b The attributeIsEditable to set.
	 */
	public void setAttributeIsEditable(boolean[] b) {
		attributeIsEditable = b;
	}
	/**
	 * Listの項目の幅を取得する。
	 */
	public int[] getListAttributeWidth() {
		return defaultListAttributeWidth;
	}
	/**
	 * Listの項目の幅を設定する。
	 * @param i The defaultListAttributeWidth to set.
	 */
	public void setListAttributeWidth(int[] i) {
		defaultListAttributeWidth = i;
	}
	/**
	 * Listの項目の幅を取得する。未設定の場合は100。
	 * @param index
	 */
	public int getListAttributeWidth(int index) {
		// With no widths configured, every column is 100 wide. When an array is set, index must
		// lie within it.
		if (defaultListAttributeWidth == null) {
			return 100;
		} else {
			return defaultListAttributeWidth[index];
		}
	}
	/**
	 * 指定されたIndexの ListAttributeNodeの名称を取得する。
	 * @param index
	 */
	public String getListAttribute(int index) {
		return listAttribute[index];
	}
	/**
	 * ListAttributeNodeの名称を設定する。
	 * @param s The listAttribute to set.
	 */
	public void setListAttribute(String[] s) {
		listAttribute = s;
	}
	/**
	 * ListAttributeNodeの名称を取得する。
	 */
	public String[] getListAttribute() {
		return listAttribute;
	}
	/**
	 * Attribute編集可否の配列を設定する。
	 * @param s The attributeIsEditable to set.
	 */
	public void setAttributeIsEditables(boolean[] s) {
		// This writes the same field as setAttributeIsEditable and does not touch
		// listAttributeIsEditable.
		attributeIsEditable = s;
	}
	/**
	 * 指定されたIndexの ListAttributeの名称を取得する。
	 * @param index
	 */
	public String getListAttributeViewName(int index) {
		if (listAttributeViewName == null) {
			return listAttribute[index];
		} else {
			return listAttributeViewName[index];
		}
	}
	/**
	 * ListAttributeの名称を取得する。
	 */
	public String[] getListAttributeViewName() {
		return listAttributeViewName;
	}
	/**
	 * ListAttributeの名称を設定する。
	 * @param s The listAttributeViewName to set.
	 */
	public void setListAttributeViewName(String[] s) {
		listAttributeViewName = s;
	}
	/**
	 * 指定されたIndexの 編集可否を取得する。
	 * @param index
	 */
	public boolean getListAttributeIsEditable(int index) {
		// With no array configured, every list column is editable.
		if (listAttributeIsEditable == null) {
			return true;
		} else {
			return listAttributeIsEditable[index];
		}
	}
	/**
	 * 編集可否の配列を取得する。
	 */
	public boolean[] getListAttributeIsEditable() {
		return listAttributeIsEditable;
	}
	/**
	 * 編集可否の配列を設定する。
	 * @param s The listAttributeIsEditable to set.
	 */
	public void setListAttributeIsEditable(boolean[] s) {
		listAttributeIsEditable = s;
	}
	/**
	 * 指定されたIndexの列ソート可否を取得する。
	 * @param index
	 */
	public boolean getlistAttributeIsSortable(int index) {
		// With no array configured, no list column is sortable.
		if (listAttributeIsSortable == null) {
			return false;
		} else {
			return listAttributeIsSortable[index];
		}
	}
	/**
	 * 列ソート可否の配列を取得する。
	 */
	public boolean[] getListAttributeIsSortable() {
		return listAttributeIsSortable;
	}
	/**
	 * 列ソート可否の配列を設定する。
	 * @param s The listAttributeIsSortable to set.
	 */
	public void setListAttributeIsSortable(boolean[] s) {
		listAttributeIsSortable = s;
	}
	/**
	 * listAttribute数を取得する。
	 */
	public int getListAttributeCount() {
		// listAttribute must be set, or this throws.
		return listAttribute.length;
	}
	/**
	 * 子要素名に対応するViewPolicy名を登録する。
	 * @param key
	 * @param name
	 */
	public void addChildPolicyName(String key, String name) {
		// An entry already resolved by getChildPolicy stays cached, so changing the name for that
		// key afterwards has no effect.
		this.childPolicyName.put(key, name);
	}
	/**
	 * 「PROJECTの子TRIGGER要素」といった場合のTRIGGER要素のViewPolicyを取得します。
	 * @param key
	 * @return
	 */
	public ViewPolicy getChildPolicy(String key) {
		// The resolved policy is cached per key. A null result is stored too, but it reads back as
		// null, so the lookup is retried on the next call. The collector returns null for a
		// missing or empty name and throws if the named resource is absent.
		ViewPolicy vp = this.childPolicy.get(key);
		if (vp == null) {
			vp = ViewPolicyCollecter.getViewPolicy(this.childPolicyName.get(key));
			this.childPolicy.put(key, vp);
			return vp;
		} else {
			return vp;
		}
	}

	//-----------------------------------
	// プロパティーのアクセッサ
	//-----------------------------------

	/**
	 * attributeSplitType を取得します。
	 * @return attributeSplitType
	 */
	public int getAttributeSplitType() {
		return attributeSplitType;
	}
	/**
	 * attributeSplitType を設定します。
	 * @param attributeSplitType attributeSplitType
	 */
	public void setAttributeSplitType(int attributeSplitType) {
		this.attributeSplitType = attributeSplitType;
	}

	/**
	 * childLayout を取得します。
	 * @return childLayout
	 */
	public int getChildLayout() {
		return childLayout;
	}
	/**
	 * childLayout を設定します。
	 * @param childLayout childLayout
	 */
	public void setChildLayout(int childLayout) {
		this.childLayout = childLayout;
	}

	/**
	 * isTreeShow を取得します。
	 * @return isTreeShow
	 */
	public boolean isTreeShow() {
		return isTreeShow;
	}
	/**
	 * isTreeShow を設定します。
	 * @param isTreeShow isTreeShow
	 */
	public void setTreeShow(boolean isTreeShow) {
		this.isTreeShow = isTreeShow;
	}

	/**
	 * treeSplitType を取得します。
	 * @return treeSplitType
	 */
	public int getTreeSplitType() {
		return treeSplitType;
	}
	/**
	 * treeSplitType を設定します。
	 * @param treeSplitType treeSplitType
	 */
	public void setTreeSplitType(int treeSplitType) {
		this.treeSplitType = treeSplitType;
	}
	/**
	 * @return Returns the isTreeLeaf.
	 */
	public boolean isTreeLeaf() {
		return isTreeLeaf;
	}
	/**
	 * @param isTreeLeaf The isTreeLeaf to set.
	 */
	public void setTreeLeaf(boolean isTreeLeaf) {
		this.isTreeLeaf = isTreeLeaf;
	}
	//-----------------------------------
	// 以下メニュー項目群
	//-----------------------------------
	/**
	 * @return Returns the menuAdd.
	 */
	public Class[] getMenuAdd() {
		return menuAdd;
	}
	/**
	 * @param menuAdd The menuAdd to set.
	 */
	public void setMenuAdd(Class[] menuAdd) {
		this.menuAdd = menuAdd;
	}
	/**
	 * @return Returns the menuDelete.
	 */
	public Class[] getMenuDelete() {
		return menuDelete;
	}
	/**
	 * @param menuDelete The menuDelete to set.
	 */
	public void setMenuDelete(Class[] menuDelete) {
		this.menuDelete = menuDelete;
	}

	/**
	 * @return Returns the menuInsert.
	 */
	public Class[] getMenuInsert() {
		return menuInsert;
	}
	/**
	 * @param menuInsert The menuInsert to set.
	 */
	public void setMenuInsert(Class[] menuInsert) {
		this.menuInsert = menuInsert;
	}

	/**
	 * @return Returns the menuOther.
	 */
	public Class[] getMenuOther() {
		return menuOther;
	}
	/**
	 * @param menuOther The menuOther to set.
	 */
	public void setMenuOther(Class[] menuOther) {
		this.menuOther = menuOther;
	}

	/**
	 * @return Returns the menuRowDown.
	 */
	public Class[] getMenuRowDown() {
		return menuRowDown;
	}
	/**
	 * @param menuRowDown The menuRowDown to set.
	 */
	public void setMenuRowDown(Class[] menuRowDown) {
		this.menuRowDown = menuRowDown;
	}

	/**
	 * @return Returns the menuRowUp.
	 */
	public Class[] getMenuRowUp() {
		return menuRowUp;
	}
	/**
	 * @param menuRowUp The menuRowUp to set.
	 */
	public void setMenuRowUp(Class[] menuRowUp) {
		this.menuRowUp = menuRowUp;
	}

	/**
	 * elementClass を取得します。
	 * @return elementClass
	 */
	public Class getElementClass() {
		return elementClass;
	}
	/**
	 * elementClass を設定します。
	 * @param elementClass elementClass
	 */
	public void setElementClass(Class elementClass) {
		this.elementClass = elementClass;
	}

	/**
	 * childPolicyName を取得します。
	 * @return childPolicyName
	 */
	public HashMap<String, String> getChildPolicyName() {
		return childPolicyName;
	}
	public String getChildPolicyName(String key) {
		return childPolicyName.get(key);
	}
	/**
	 * childPolicyName を設定します。
	 * @param childPolicyName childPolicyName
	 */
	public void setChildPolicyName(HashMap<String, String> childPolicyName) {
		// Replacing the map does not clear policies already cached in childPolicy.
		this.childPolicyName = childPolicyName;
	}

	/**
	 * policyName を取得します。
	 * @return policyName
	 */
	public String getPolicyName() {
		return policyName;
	}
	/**
	 * policyName を設定します。
	 * @param policyName policyName
	 */
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	/**
	 * childSelectedType を取得します。
	 * @return childSelectedType
	 */
	public int getChildSelectedType() {
		return childSelectedType;
	}
	/**
	 * childSelectedType を設定します。
	 * @param childSelectedType childSelectedType
	 */
	public void setChildSelectedType(int childSelectedType) {
		this.childSelectedType = childSelectedType;
	}

	/**
	 * menuPopup を取得します。
	 * @return menuPopup
	 */
	public Class[] getMenuPopup() {
		return menuPopup;
	}
	/**
	 * menuPopup を設定します。
	 * @param menuPopup menuPopup
	 */
	public void setMenuPopup(Class[] menuPopup) {
		this.menuPopup = menuPopup;
	}

	/**
	 * listAttributeRenderer を取得します。
	 * @return listAttributeRenderer
	 */
	public Class[] getListAttributeRenderer() {
		return listAttributeRenderer;
	}
	/**
	 * listAttributeRenderer を設定します。
	 * @param listAttributeRenderer listAttributeRenderer
	 */
	public void setListAttributeRenderer(Class[] listAttributeRenderer) {
		this.listAttributeRenderer = listAttributeRenderer;
	}

	/**
	 * attributeRenderer を取得します。
	 * @return attributeRenderer
	 */
	public Class[] getAttributeRenderer() {
		return attributeRenderer;
	}
	/**
	 * attributeRenderer を設定します。
	 * @param attributeRenderer attributeRenderer
	 */
	public void setAttributeRenderer(Class[] attributeRenderer) {
		this.attributeRenderer = attributeRenderer;
	}

	/**
	 * listPolicyName を取得します。
	 * @return listPolicyName
	 */
	public String getListPolicyName() {
		return listPolicyName;
	}
	/**
	 * listPolicyName を設定します。
	 * @param listPolicyName listPolicyName
	 */
	public void setListPolicyName(String listPolicyName) {
		this.listPolicyName = listPolicyName;
	}

	/**
	 * listAttributeEditor を取得します。
	 * @return listAttributeEditor
	 */
	public Class[] getListAttributeEditor() {
		return listAttributeEditor;
	}
	/**
	 * listAttributeEditor を設定します。
	 * @param listAttributeEditor listAttributeEditor
	 */
	public void setListAttributeEditor(Class[] listAttributeEditor) {
		this.listAttributeEditor = listAttributeEditor;
	}

	/**
	 * attributeEditor を取得します。
	 * @return attributeEditor
	 */
	public Class[] getAttributeEditor() {
		return attributeEditor;
	}
	/**
	 * attributeEditor を設定します。
	 * @param attributeEditor attributeEditor
	 */
	public void setAttributeEditor(Class[] attributeEditor) {
		this.attributeEditor = attributeEditor;
	}

	/**
	 * splitDividerLocation を取得します。
	 * @return splitDividerLocation
	 */
	public int getSplitDividerLocation() {
		return splitDividerLocation;
	}
	/**
	 * splitDividerLocation を設定します。
	 * @param splitDividerLocation splitDividerLocation
	 */
	public void setSplitDividerLocation(int splitDividerLocation) {
		this.splitDividerLocation = splitDividerLocation;
	}
}
