/*
 * Supplies the icon name ICON_FOLDER for every tree node, whatever the node.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.base.BaseNode;

/**<p><pre>
標準ノードアイコン
</pre></p>
 */
public class StdGetNodeIcon extends AbstractGetNodeIcon{

	/**アイコン名を取得する。
	 */
	public String getIconName(BaseNode node){
		return "ICON_FOLDER";
	}
}
