/*
 * Lets a created object receive its own configuration element after construction.
 */
package jp.ne.melrodex.wedge.run.interfaces;

import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * 設定ファイルの自分の要素(ログハンドラの handler 要素など)を受け取るクラスのインターフェース
 */
public interface ConfigSetterInterface {

	public void setConfigNode(Element node);
}
