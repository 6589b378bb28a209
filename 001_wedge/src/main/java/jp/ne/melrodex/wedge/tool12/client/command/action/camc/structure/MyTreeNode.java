package jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * フレームの構造ツリーの節。表示する要素(コンテナ)と、その処理の主体の要素、
 * 節の種類、検査エラーの有無を持つ。
 */
public class MyTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	/** 節が表す要素 */
	private transient IElement containerElement;

	/** 処理の主体(アイテムやルール) */
	private transient IElement mainElement;

	/**
	 * 節の種類(MyFrame が付ける): 0 フレーム; 処理は 1 try, 3 if, 6 execute, 11 switch, 13 setcase の構造のルール、
	 * 8 その他のルール、10 取引; プロセスブロックは 2 / 9 try の入力 / 出力、4 / 5 if の入力 / 出力、
	 * 7 execute、12 switch、14 setcase の出力
	 */
	private int type;

	private boolean error = false;

	/**
	 * userObject is the label the tree shows. mainElement is null for the root and wherever a
	 * reference is missing.
	 */
	public MyTreeNode(Object userObject, IElement containerElement, IElement mainElement, int type) {
		super(userObject);
		this.containerElement = containerElement;
		this.mainElement = mainElement;
		this.type = type;
	}

	public IElement getContainerElement() {
		return containerElement;
	}

	public IElement getMainElement() {
		return mainElement;
	}

	public int getType() {
		return type;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}
}
