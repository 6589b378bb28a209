package jp.ne.melrodex.wedge.tool12.client.gui.base.tree;

/**
 * DMC の IO マッパーのツリーのレンダラ。表示は既定のレンダラと同じ。
 */
public class DcIOTreeRenderer extends OmcTreeRenderer {
}
