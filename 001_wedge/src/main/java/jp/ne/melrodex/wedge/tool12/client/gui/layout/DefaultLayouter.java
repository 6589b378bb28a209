package jp.ne.melrodex.wedge.tool12.client.gui.layout;

/**
 * 子要素のペインを並べる既定のレイアウタ (ViewPolicy の layouter に名前で指定され、
 * {@link jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyCollecter#getLayouter(Class)} が一つずつ作ります)。
 */
public class DefaultLayouter {

	/**
	 * getLayouter(Class) builds instances from the class, so a public constructor with no
	 * arguments must stay.
	 */
	public DefaultLayouter() {
	}
}
