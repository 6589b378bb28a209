/*
 * Defines the contract for a client screen frame: sizing, visibility, title, menu and tool bars, a
 * status bar, a replaceable center panel, load and unload hooks, window-event handling and its
 * manager. Many of the signatures match public methods of java.awt.Window and javax.swing.JFrame,
 * so a JFrame subclass inherits implementations of those methods. Because this interface extends
 * Printable, every implementation must also supply print(Graphics, PageFormat, int).
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;
import java.awt.print.Printable;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

/**
 * フレーム用のインターフェースクラスです。
 *
 */
public interface FrameInterface extends Printable {

    public void initialize();

    public void terminate();

    public void setBounds(int x, int y, int width, int height);

    public void show();

    public void setVisible(boolean b);

    public void dispose();

    public void setCursor(Cursor cur);

    public Cursor getCursor();

    public boolean isVisible();

    public void repaint();

    public void setMenuBar(JMenuBar mb);

    public void setToolBar(JToolBar tb);

    public JToolBar getToolBar();

    public void setInterPanelSize(int width, int height);

    public void setStatusMessage(String mesDetail);

    public void setStatusMessageByThread(String value);

    public void setFrameTitle(String title);

    public void setFrameWidth(int i);

    public void setFrameHeight(int i);

    public void setFrameImage(String imagepath);

    public int getFrameWidth();

    public int getFrameHeight();

    public JPanel getCenterPanel();

    /**
     * 画面を表示した直後にフォーカスがあるコンポーネント (CS_ORDER の最初)
     */
    public java.awt.Component getFirstOrderComponent();

    public void setCenterPanel(JPanel centerPanel);

    public void setTitle(String title);

    public Container getContentPane();

    public InputContext getInputContext();

    public void onLoad();

    public boolean onUnLoad();

    /**
     * This has the same signature as Frame.setState, which takes Frame.NORMAL or Frame.ICONIFIED.
     */
    public void setState(int state);

    public void setSize(Dimension size);

    public void setSize(int width, int height);

    public void addNorthPanel();

    public void setOmitBackColor(Color omitBackColor);

    public void setOmitColorSetTiming(String string);

    public void setStatusBarBackColor(Color color);

    public void setStatusBarForeColor(Color color);

    public void setStatusBarPosition(String string);

    public void setLocation(int x, int y);

    public Dimension getSize();

    public void toFront();

    /**
     * Window declares processWindowEvent(WindowEvent) as protected, so a Window subclass that
     * implements this interface must override it with public access to compile.
     */
    public void processWindowEvent(WindowEvent we);

    public void processWindowEvent(WindowEvent we, boolean bool);

    public void processWindowEvent_Closing(boolean bool);

    public void addKeyListener(KeyListener key);

    public void requestFocus();

    public Insets getInsets();

    public JRootPane getRootPane();

    public Component getFocusOwner();

    public void invalidate();

    public void validate();

    public Component[] getComponents();

    public void isResizeForApplet(boolean bool);


    /** 画面のマネージャー */
    public ClientManagerInterface getManager();

    /**
     * This has the same signature as Component.isShowing, and the next method matches
     * Window.setLocationRelativeTo.
     */
    public boolean isShowing();

    public void setLocationRelativeTo(Component c);

    /**
     * This setter takes the concrete Manager class, while getManager returns
     * ClientManagerInterface, so callers that read the manager back see only the interface type.
     */
    public void setManager(Manager manager);
}
