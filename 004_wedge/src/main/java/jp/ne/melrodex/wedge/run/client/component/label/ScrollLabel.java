/*
 * Variant of the base label placed inside its own scroll pane, which getComponent returns for
 * layout instead of the label.
 */
package jp.ne.melrodex.wedge.run.client.component.label;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ScrollLabel extends DefaultLabel
{
        JScrollPane scroll;

        public ScrollLabel()
        {
            super();
            scroll = new JScrollPane();
            scroll.getViewport().add(this);
        }

        public JComponent getComponent()
        {
            return scroll;
        }
}
