/*
 * Flat toolbar button that shows its raised bevel border only while the mouse is over it and it is
 * enabled. It keeps a menu type code, which CommonToolbar sets when it adds the button and reads
 * back on a click. The button never takes keyboard focus.
 */
package jp.ne.melrodex.wedge.tool.client.component;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseButton;

public class ToolbarButton extends BaseButton{
    private int menuType;
    
    public ToolbarButton(){
        super();
        this.setBorder(new BevelBorder(BevelBorder.RAISED));
        // The border stays hidden until the mouse enters, which gives a flat look at rest.
        this.setBorderPainted(false);
        this.setHorizontalTextPosition(SwingConstants.CENTER);                  
        this.setVerticalTextPosition(SwingConstants.BOTTOM);                    
        this.setRequestFocusEnabled(false);
        this.setBackground(ColorManager.COLOR_TOOLBAR_BACK);
        this.addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
                this_mouseEntered(e);
            }
            public void mouseExited(MouseEvent e) {
                this_mouseExited(e);
            }
        });
    }

    void this_mouseEntered(MouseEvent e) {
        // A disabled button stays flat on hover.
        if(this.isEnabled()){
            this.setBorderPainted(true);
        }
    }

    void this_mouseExited(MouseEvent e) {
        // On exit the border is hidden again, whether the button is enabled or not.
        this.setBorderPainted(false);
    }

    public void setMenuType(int menuType){
        this.menuType = menuType;
    }

    public int getMenuType(){
        return this.menuType;
    }

    /**
     * Shows the border whenever the button is enabled, whatever the argument; only a later mouse
     * exit hides it again.
     */
    public void isSelected(boolean bool){
        if(this.isEnabled()){
            this.setBorderPainted(true);
        }
    }

    /**
     * Returning false keeps the button out of Tab traversal.
     */
    public boolean isFocusTraversable(){
        return false;
    }

}
