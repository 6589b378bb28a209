/*
 * A policy for list elements, whose items stand in for configured children. Tree and pane children
 * are the list's own items looked up by index, and no attributes or pane children are counted.
 * isTreeChildView always returns true.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.policy;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * 
 * 説明：エレメントがListElementだった場合の処理を記述する。
 * 
 */
public class ViewPolicyListElement extends ViewPolicy {

	/**
	 * ヴューポリシーから直接は取れません。
	 */
	public int getTreeChildCount(IElement element) {
		return element.getChildCount();
	}

	/**
	 * ヴューポリシーから直接は取れません。
	 */
	public int getPaneChildCount(IElement element) {
		return 0;
	}

	/**
	 * 属性は表示しません。
	 */
	public int getAttributeCount(IElement element) {
		return 0;
	}

	/**
	 * ツリー系 IndexのIElementを用意します。
	 */
	public IElement getTreeChild(IElement element, int index) {
		// An index past the last item returns null instead of throwing.
		if (element.getChildCount() >  index) {
			return element.getChildAt(index);
		} else {
			return null;
		}
	}

	public IElement getPaneChild(IElement element, int index) {
		if (element.getChildCount() >  index) {
			return element.getChildAt(index);
		} else {
			return null;
		}
    }

	/**
	 * リストエレメントでは、リスト多表示として実装する。
	 */
    public boolean isTreeChildView(){
        return true;
    }


}
