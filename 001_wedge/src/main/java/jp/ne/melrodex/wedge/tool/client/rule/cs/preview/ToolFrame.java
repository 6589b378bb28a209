/*
 * Builds a scrollable null-layout DCanvas in the same way as ToolDialog, and adds a 20-pixel
 * status bar whose place depends on the position argument. The window disposes itself when closed.
 * initialize must be called before the getters and setScrollSize.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class ToolFrame extends JFrame {

	JPanel mainPanel;
	JPanel northPanel;
	JPanel centerPanel;
	JPanel southPanel;
	JPanel dummycenterPanel2;

	JPanel message = null;

	MouseMotionListener mouseMotionListener = null;


	public ToolFrame(String title) {
		super(title);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	public void initialize(String position) {

		setResizable(true);
		setEnabled(true);
		northPanel = new JPanel();
		northPanel.setLayout(new java.awt.BorderLayout());

		mainPanel = new javax.swing.JPanel();
		mainPanel.setLayout(new java.awt.BorderLayout());
		getContentPane().add(mainPanel, "Center");

		
		javax.swing.JPanel dummyMainPanel = new javax.swing.JPanel();
		dummyMainPanel.setLayout(new java.awt.BorderLayout());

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

		// After this, add and setLayout on the frame no longer go to the content pane, which is
		// why the adds below call getContentPane() explicitly.
		setRootPaneCheckingEnabled(false);


		southPanel = new JPanel();

		southPanel.setLayout(new java.awt.BorderLayout());

		// Position "1" nests the status bar at the bottom of a north panel, which puts it above
		// the canvas; any other value places it at the bottom of the window.
		if (position.equals(String.valueOf(1))) {

			northPanel.add(southPanel, "South");
			getContentPane().add(northPanel, "North");
		}
		else {

			getContentPane().add(southPanel, "South");
		}

		message = new JPanel();

		message.setBorder(new javax.swing.border.EtchedBorder(EtchedBorder.LOWERED));

		// A width of 0 is enough because BorderLayout stretches the bar across the window; only
		// the 20-pixel height matters.
		southPanel.setPreferredSize(new java.awt.Dimension(0, 20));
		southPanel.add(message, "Center");

		mouseMotionListener = new MouseMotionController(this, centerPanel);
		centerPanel.addMouseMotionListener(mouseMotionListener);

	}

	public JPanel getCenterPanel() {
		return centerPanel;
	}

	/**
	 * Returns the etched inner panel, which is the part that ToolFrameCreater colours.
	 */
	public JPanel getStatusBarPanel() {
		return message;
	}

	/**
	 * Sets the preferred size of the scroll pane's view so the canvas area can scroll to the given
	 * extent.
	 */
	public void setScrollSize(int width, int height) {
		dummycenterPanel2.setPreferredSize(new java.awt.Dimension(width, height));
	}

	public void dispose() {
		mouseMotionListener = null;
		removeAll();
		super.dispose();
	}


}
