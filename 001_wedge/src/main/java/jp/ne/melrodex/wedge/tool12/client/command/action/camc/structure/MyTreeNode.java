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

	/** 節の種類(0: フレーム直下, 1: 入力, それ以外: 出力や事後処理) */
	private int type;

	private boolean error = false;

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
