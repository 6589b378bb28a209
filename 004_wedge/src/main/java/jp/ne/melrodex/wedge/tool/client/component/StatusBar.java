package jp.ne.melrodex.wedge.tool.client.component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import jp.ne.melrodex.wedge.tool.client.base.BaseLabel;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;

/**
 * Status bar with a message panel in the centre that takes the spare width and a time panel on the
 * east edge, looked up by the TIMEPANEL and MESSAGEPANEL keys.
 */
public class StatusBar extends BasePanel{
    
    private Hashtable panels = new Hashtable();

    public final String TIMEPANEL  = "TIMEPANEL";
    public final String MESSAGEPANEL  = "MESSAGEPANEL";

    public StatusBar(){
        super();
        this.setLayout(new BorderLayout());

        StatusPanel messagePanel = new StatusPanel(this);
        panels.put(MESSAGEPANEL,messagePanel);
        this.add(messagePanel,BorderLayout.CENTER);

        StatusPanel timePanel = new StatusPanel(this);
        panels.put(TIMEPANEL,timePanel);
        this.add(timePanel,BorderLayout.EAST);    
    }
    
    static class StatusPanel extends BasePanel{
        private BaseLabel label;

        public BaseLabel getLabel() {
            return label;
        }
	private final StatusBar statusBar;

        StatusPanel(StatusBar statusBar){
            super();
	    this.statusBar = statusBar;
            label = new BaseLabel();
            this.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
            this.setLayout(new BorderLayout());
            label.setText(" ");
            label.setMinimumSize(new Dimension(100,20));
            this.setMinimumSize(new Dimension(100,20));
            this.add(label,BorderLayout.CENTER);         
        }
        
        public synchronized void setText(String text){
            // On the event dispatch thread the drawer runs at once, so the text shows even while
            // that thread stays busy; other threads queue it there. Either way rapid calls are
            // applied in order and the last text shown is the last one set.
            labelDrawer ld = new labelDrawer(this,text);
            if (SwingUtilities.isEventDispatchThread()) {
                ld.run();
            } else {
                SwingUtilities.invokeLater(ld);
            }
        }

        public BasePanel getPanel(){
            return this;
        }
        
        static class labelDrawer implements Runnable{
            private String text = "";
	    private final StatusPanel statusPanel;
            labelDrawer(StatusPanel statusPanel,String text){
                this.statusPanel = statusPanel;
                this.text = text;
            } 
            
            public void run(){
                statusPanel.label.setText("");
                statusPanel.label.setText(text);
                // Forces an immediate repaint through the panel's current Graphics rather than
                // waiting for a scheduled repaint; a panel not yet shown has none.
                java.awt.Graphics g = statusPanel.getPanel().getGraphics();
                if (g != null) {
                    statusPanel.getPanel().update(g);
                }
                text = null;
            }
        }
    }
    
    /**
     * Name must be TIMEPANEL or MESSAGEPANEL; any other name gives null and a
     * NullPointerException.
     */
    public void setText(String name,String text){
        ((StatusPanel)panels.get(name)).setText(text);
    }
}
