/*
 * A borderless window that shows a message line above a progress bar on a black background,
 * centred on the screen, with an optional image drawn over its contents. init builds the layout
 * once from either constructor. Callers set the maximum, then push values and messages, and each
 * of these repaints the label panel at once. show puts the bar back to zero before the window
 * appears.
 */
package jp.ne.melrodex.wedge.tool.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import jp.ne.melrodex.wedge.tool.client.base.BaseBorderPanel;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;

/**
 * 処理中ダイアログ<br>
 */
public class ProgressDialog extends JWindow {
	JLabel titleLabel = new JLabel();
	BaseBorderPanel labelPanel = new BaseBorderPanel();
	JProgressBar bar = new JProgressBar();
	BasePanel barPanel = new BasePanel();
    private Cursor cursorWait = new Cursor(Cursor.WAIT_CURSOR);
    Graphics m_OffGraphics;
    private Image backImage = null;
    /**
     * If the window already has a graphics context, it repaints at once so the new image shows
     * without waiting for a repaint event.
     */
    public void setBackImage(Image image){
    	backImage = image;
    	Graphics g = this.getGraphics();
    	if(g != null){
    		this.update(g);
    	}
    }

	public ProgressDialog(Window frame) {
		super(frame);
		init();
	}

	public ProgressDialog() {
		init();
	}

	public void init(){
		labelPanel.add(titleLabel, "North");
		barPanel.add(bar, "Center");
		// The same 500 by 410 size is used for both panels and for the window itself.
		Dimension d = new Dimension(500, 410);
		labelPanel.setMinimumSize(d);
		labelPanel.setSize(d);
		titleLabel.setText(" ");
		titleLabel.setOpaque(true);
		titleLabel.setFont(FontManager.getFont());
		bar.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		barPanel.setMinimumSize(d);
		barPanel.setSize(d);
		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(labelPanel, "South");
		// A Swing component has only one parent, so this moves the bar under the label inside
		// labelPanel.
		labelPanel.add(bar, "South");
		
		getContentPane().setBackground(Color.black);
		getContentPane().setForeground(Color.blue);
		titleLabel.setBackground(Color.black);
		titleLabel.setForeground(Color.lightGray);
		bar.setBackground(Color.black);
		bar.setForeground(Color.blue);
		bar.setBorder(new LineBorder(Color.lightGray));
		
		this.setSize(new Dimension(500, 410));
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension c = this.getSize();
		// This centres the window on the screen: on a 1920 by 1080 screen, (1920-500)/2 = 710 and
		// (1080-410)/2 = 335.
		this.setLocation((s.width - c.width)/2, (s.height - c.height)/2);
		// Disabled so the window ignores input, and it shows the wait cursor while work runs.
		this.setEnabled(false);
		this.setCursor(cursorWait); 
	}

	public Container getPanel() {
		return getContentPane();
	}
	
	public void paint(Graphics g) {
		// The children are painted first, so the image lands on top of them at the top-left
		// corner.
		super.paint(g);
		if(backImage != null){
			g.drawImage(backImage, 0, 0, this);
		}
	}
	

	public void setMaxValue(int maxValue) {
		bar.setMaximum(maxValue);
	}

	public void setValue(int newValue) {
		bar.setValue(newValue);
		// update draws at once instead of queuing a repaint. If the panel has no graphics yet, the
		// error is swallowed and the value still stands.
		try{
			labelPanel.update(labelPanel.getGraphics());
		}catch(Exception e){}
	}

	public void setMessage(String message) {
		titleLabel.setText(message);
		try{
			labelPanel.update(labelPanel.getGraphics());
		}catch(Exception e){}
	}

	public void show() {
		bar.setValue(0);
		super.show();
	}
}
