/*
 * Builds a resizable window whose content is a scroll pane around a null-layout DCanvas, on which
 * preview components are placed by absolute bounds. initialize must run before getCenterPanel or
 * setScrollSize, because it creates the panels they use.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ToolDialog extends JFrame {

	JPanel mainPanel;
	JPanel northPanel;
	JPanel centerPanel;
	JPanel southPanel;
	JPanel dummycenterPanel2;

	MouseMotionListener mouseMotionListener = null;


	public ToolDialog(String title) {
		super(title);
	}

	public void initialize() {

		setResizable(true);
		setEnabled(true);

		northPanel = new JPanel();
		northPanel.setLayout(new java.awt.BorderLayout());

		mainPanel = new javax.swing.JPanel();
		mainPanel.setLayout(new java.awt.BorderLayout());
		getContentPane().add(mainPanel, "Center");

		javax.swing.JPanel dummyMainPanel = new javax.swing.JPanel();
		dummyMainPanel.setLayout(new java.awt.BorderLayout());
		

		// The scroll pane's view is dummycenterPanel2, so its preferred size, set by
		// setScrollSize, decides how far the canvas can be scrolled.
		javax.swing.JScrollPane centerActualPanel = new javax.swing.JScrollPane();
		

		dummycenterPanel2 = new javax.swing.JPanel();
		dummycenterPanel2.setLayout(new java.awt.BorderLayout());
		
		
		centerPanel = new DCanvas();
		centerPanel.setLayout(null);
		((DCanvas) centerPanel).setFrame(this);

		dummyMainPanel.add(centerActualPanel, "Center");
		centerActualPanel.getViewport().add(dummycenterPanel2, null);
		dummycenterPanel2.add(centerPanel, "Center");
		mainPanel.add(dummyMainPanel, "Center");


		// Mouse motion on the canvas is handled by a MouseMotionController tied to this window.
		mouseMotionListener = new MouseMotionController(this, centerPanel);
		centerPanel.addMouseMotionListener(mouseMotionListener);

	}

	public JPanel getCenterPanel() {
		return centerPanel;
	}

	public void setScrollSize(int width, int height) {
		dummycenterPanel2.setPreferredSize(new java.awt.Dimension(width, height));
	}

	/**
	 * Drops the listener reference and removes the children before releasing the window.
	 */
	public void dispose() {
		mouseMotionListener = null;
		removeAll();
		super.dispose();
	}

}
