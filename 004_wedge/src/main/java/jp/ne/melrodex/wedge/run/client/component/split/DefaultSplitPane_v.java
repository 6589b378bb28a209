/*
 * DefaultSplitPane variant whose constructor switches orientation so the two components stack top
 * over bottom.
 */
package jp.ne.melrodex.wedge.run.client.component.split;

import javax.swing.JSplitPane;

public class DefaultSplitPane_v
    extends DefaultSplitPane
{
    /**
     * コンストラクタ
     */
    public DefaultSplitPane_v() {
        super();
        this.setOrientation(JSplitPane.VERTICAL_SPLIT);
    }
}
