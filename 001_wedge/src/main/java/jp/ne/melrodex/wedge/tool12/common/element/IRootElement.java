/*
 * Element contract for document roots, extended with the roots' error list.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorList;

/**
 * 文書(フレーム、サーバーサブ等)のルート要素。検査結果のエラー一覧を持つ。
 */
public interface IRootElement extends IElement {

	public ErrorList getErrorList();
}
