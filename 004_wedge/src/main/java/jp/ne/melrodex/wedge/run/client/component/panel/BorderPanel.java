/*
 * A DefaultPanel drawn with an etched border wrapped in a TitledBorder whose title starts empty.
 */
package jp.ne.melrodex.wedge.run.client.component.panel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class BorderPanel extends DefaultPanel
{
    TitledBorder titledBorder;
    Border       border;
    public BorderPanel()
    {
        super();
        setBorder();
    }
    
    private void setBorder(){
		// The etched border uses white highlights and grey (142,142,142) shadows. The empty title
		// leaves a titled frame with no text.
		border = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
        titledBorder = new TitledBorder(border,"");
        this.setBorder(titledBorder);
    }
}
