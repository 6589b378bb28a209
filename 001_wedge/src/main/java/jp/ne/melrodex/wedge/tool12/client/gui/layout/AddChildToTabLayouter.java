package jp.ne.melrodex.wedge.tool12.client.gui.layout;

/**
 * 子要素のペインをタブに加えるレイアウタ (OMC 系コンソールのカードが使う)。
 */
public class AddChildToTabLayouter extends DefaultLayouter {
}
