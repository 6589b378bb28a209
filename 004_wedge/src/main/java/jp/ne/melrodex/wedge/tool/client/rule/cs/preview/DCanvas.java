/*
 * The designer's drawing surface: a panel with no layout manager, so each child sits at the bounds
 * it sets itself. It keeps at most one selected component. select puts the component's name and
 * bounds in the frame's title, clears the previous component's selection mark and marks the new
 * one. mouseClicked selects any DComponent other than the canvas that is the source of a click,
 * and reports it to the DesignerMain, which must be set before any such click. Resize rectangles
 * are drawn in canvas coordinates converted from the given component's coordinates.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DCanvas extends JPanel
    implements
        MouseListener,
        ComponentListener {

    private Component selectedComponent = null;

    private Window frame = null;

    private DesignerMain designerMain = null;

    public DCanvas() {
        setLayout(null);
        addMouseListener(this);
        addComponentListener(this);
    }

    public void setFrame(Window frame) {
        this.frame = frame;
    }

    public void setDesignerMain(DesignerMain designerMain) {
        this.designerMain = designerMain;
    }

    /**
     * The component must be a DComponent or the cast throws. For example, a button at 10,20 sized
     * 100x25 gives a title of its name followed by "(10,20,100,25)". Reselecting the current
     * component only refreshes the title.
     */
    public void select(Component component) {

        try {
            StringBuffer title = new StringBuffer();
            title.append(((DComponent)component).getName());
            title
                .append("(")
                .append(component.getX())
                .append(",")
                .append(component.getY());
            title
                .append(",")
                .append(component.getWidth())
                .append(",")
                .append(component.getHeight())
                .append(")");

            // Only JFrame and JDialog titles are set; any other Window, or a null frame, is left
            // as is.
            if (frame instanceof JFrame) {
                ((JFrame)frame).setTitle(title.toString());
            }
            else if (frame instanceof JDialog) {
                ((JDialog)frame).setTitle(title.toString());
            }

            if (selectedComponent != component) {
                if (selectedComponent != null) {
                    if (selectedComponent instanceof DComponent) {
                        ((DComponent)selectedComponent).resetSelected();
                    }
                }

                if (component instanceof DComponent) {
                ((DComponent)component).setSelected();
                }
                selectedComponent = component;
            }
        } finally {
        }
    }

    /**
     * Clears the selection mark and leaves nothing selected.
     */
    public void selectRoot() {
        if (selectedComponent != null) {
            ((DComponent)selectedComponent).resetSelected();
            selectedComponent = null;
        }
    }

    public void setSelectedComponentOnMain(DComponent component) {
        designerMain.setSelectedComponentOnMain(component);
    }

    /**
     * rect is in relComponent's coordinates; only its location is converted, while width and
     * height are used as given.
     */
    public void drawResizeRect(Rectangle rect, Component relComponent) {
        try {
            Graphics g = this.getGraphics();

            Point location =
                SwingUtilities.convertPoint(relComponent, rect.getLocation(), this);

            g.setColor(Color.black);
            g.drawRect((int)location.getX(),
                (int)location.getY(),
                (int)rect.getWidth(),
                (int)rect.getHeight());

        } finally {
        }
    }

    public void clearResizeRect(Rectangle rect, Component relComponent) {

        try {
            Graphics g = this.getGraphics();

            Point location =
                SwingUtilities.convertPoint(relComponent, rect.getLocation(), this);

            g.setColor(Color.black);
            // clearRect fills with the background colour, so the colour set just before it has no
            // effect on the result.
            g.clearRect((int)location.getX(),
                (int)location.getY(),
                (int)rect.getWidth(),
                (int)rect.getHeight());

        } finally {
        }
    }

    public void mouseClicked(MouseEvent e) {
        try {
            Object component = e.getComponent();

            if (component != this) {
                if (component instanceof DComponent) {
                    select((Component)component);
                    // Reports the selection to the main designer as well, just as
                    // setSelectedComponentOnMain does.
                    designerMain.setSelectedComponentOnMain((DComponent)component);
                }
            }
        } finally {
        }
    }

    /**
     * Other mouse and component events are ignored; the empty methods are there only to satisfy
     * the listener interfaces.
     */
    public void mousePressed(MouseEvent e) {

    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }


	public DesignerMain getDesignerMain() {
		return this.designerMain;
	}

	/**
	 * Null when nothing is selected, for example after selectRoot.
	 */
	public Component getSelectedComponent() {
		return selectedComponent;
	}
}
