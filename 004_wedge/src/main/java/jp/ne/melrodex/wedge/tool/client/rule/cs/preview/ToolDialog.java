/*
 * Builds a resizable top-level window, a JFrame, whose drawing area is a null-layout canvas inside
 * a scroll pane; ToolFrameCreater uses it for frame types 2 and 3. initialize must run before
 * getCenterPanel or setScrollSize, which otherwise see null fields.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ToolDialog extends JFrame {
	
	/**
	 * Application's main window.
	 */
	JPanel mainPanel;
	//ノストロMAIN PANEL
	JPanel northPanel;
	
	//SOUTHは将来の置きばのためCENTERのみ使用
	JPanel centerPanel;
	JPanel southPanel;
	/**
	 * 絶対位置に出てしまい、スクロールできなかったのでさらにペイン追加
	 */
	JPanel dummycenterPanel2;
	
	
	/**
	 * MouseMotionist for Docking Menu and Tool.
	 */
	MouseMotionListener mouseMotionListener = null;
 

	/**
	 * Constructor
	 * @param title target application name
	 */
	public ToolDialog(String title) {
		super(title);
	}
	

	/**
	 * Initialize frame
	 */
	public void initialize() {
		//PUBLIC PROPERTY
		this.setResizable(true);
		this.setEnabled(true);
		
		
		northPanel = new JPanel(new BorderLayout());
		mainPanel = new JPanel(new BorderLayout());
		
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		Container mainPane = new JPanel(new BorderLayout());

		
		// The canvas places its children by absolute bounds. For that reason it sits inside a
		// BorderLayout wrapper panel, and the wrapper's preferred size, set by setScrollSize,
		// decides the scrollable extent.
		JScrollPane scroll = new JScrollPane();
		dummycenterPanel2 = new JPanel(new BorderLayout());
			//DUNMYセンターペインを通して大きさを決める
		centerPanel = new DCanvas();
		centerPanel.setLayout(null);
		((DCanvas)centerPanel).setFrame(this);
			//スクロールペインをmainPaneに加え　更にCENTERペインをダミーペイン経由で
			//スクロールペインに張り付ける
		mainPane.add(scroll, BorderLayout.CENTER);
		scroll.getViewport().add(dummycenterPanel2, null);
		dummycenterPanel2.add(centerPanel,BorderLayout.CENTER);
		//自前の表示エリア
		mainPanel.add(mainPane, BorderLayout.CENTER);
		//マウスモーションリスナーの仕事を登録
		mouseMotionListener = new MouseMotionController(this, centerPanel);
		centerPanel.addMouseMotionListener(mouseMotionListener);		
		
		
	}
	
	
	/**
	 * 中央ペインを返す
	 * @return
	 */
	public JPanel getCenterPanel() {
		return centerPanel;
	}	
	
	/**
	 * スクロールサイズ
	 * @param width
	 * @param height
	 */
	public void setScrollSize(int width, int height){
		// For example, setScrollSize(800, 600) makes the view scroll once the visible area is
		// smaller than 800 by 600.
		dummycenterPanel2.setPreferredSize(new Dimension(width,height));
	}
	
	/**
	 * このウインドウをDisposeする
	 *
	 */
	public void dispose() {
	
		// Drops the listener reference and removes the children before the normal dispose releases
		// the window.
		mouseMotionListener = null;
		
		this.removeAll();
		
		super.dispose();
	}
	
}
