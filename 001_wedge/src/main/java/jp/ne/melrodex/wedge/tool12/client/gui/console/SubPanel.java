/*
 * Bean describing one console sub-panel. It has a no-argument constructor and get/set pairs so
 * XMLDecoder can fill it. It holds the tab name, the root element class of the list, the view
 * policy name and an optional tree renderer class.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.console;

/**
 * コンソールの中のサブパネルの定義 (XMLDecoder で読まれる bean)。
 */
public class SubPanel {

	/** タブに出す名前 */
	private String menuName = null;

	/** 一覧のルート要素のクラス */
	private Class rootElement = null;

	/** ビューポリシーの名前 */
	private String viewPolicyFilePath = null;

	/** ツリーのレンダラのクラス (null なら既定) */
	private Class treeRendererClass = null;

	/**
	 * XMLDecoder needs this public no-argument constructor; every property starts as null.
	 */
	public SubPanel() {
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public Class getRootElement() {
		return rootElement;
	}

	public void setRootElement(Class rootElement) {
		this.rootElement = rootElement;
	}

	public String getViewPolicyFilePath() {
		return viewPolicyFilePath;
	}

	public void setViewPolicyFilePath(String viewPolicyFilePath) {
		this.viewPolicyFilePath = viewPolicyFilePath;
	}

	public Class getTreeRendererClass() {
		return treeRendererClass;
	}

	public void setTreeRendererClass(Class treeRendererClass) {
		this.treeRendererClass = treeRendererClass;
	}
}
