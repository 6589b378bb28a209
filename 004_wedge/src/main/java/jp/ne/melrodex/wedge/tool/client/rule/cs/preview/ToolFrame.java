/*
 * Builds the preview window for normal frames. It uses the same scrolled null-layout canvas as
 * ToolDialog, plus a 20-pixel status bar panel that callers can colour through getStatusBarPanel.
 * The status bar goes at the top when initialize receives "1", and at the bottom otherwise.
 * initialize must run before the getters or setScrollSize are used.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

public class ToolFrame extends JFrame {
	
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
	
	//ステータスバー
	JPanel message = null;
	
	/**
	 * MouseMotionist for Docking Menu and Tool.
	 */
	MouseMotionListener mouseMotionListener = null;
 

	/**
	 * Constructor
	 * @param title target application name
	 */
	public ToolFrame(String title) {
		super(title);
		// Closing the window calls dispose, so the override below runs.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	

	/**
	 * Initialize frame
	 */
	public void initialize(String staturBarPosition) {
		//PUBLIC PROPERTY
		this.setResizable(true);
		this.setEnabled(true);
		
		
		northPanel = new JPanel(new BorderLayout());
		mainPanel = new JPanel(new BorderLayout());
		
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		Container mainPane = new JPanel(new BorderLayout());

		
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
		
		//status bar
		this.setRootPaneCheckingEnabled(false);
		
		//ペインを自前のものに変更可能に変える
		southPanel= new JPanel(new BorderLayout());
		// A position of "1" nests the status bar at the bottom of the north panel, which places it
		// above the canvas. Any other value puts it at the bottom of the content pane.
		if(staturBarPosition.equals(String.valueOf(1))){
			northPanel.add(southPanel, BorderLayout.SOUTH);
			this.getContentPane().add(northPanel, BorderLayout.NORTH);
		}else{
			this.getContentPane().add(southPanel, BorderLayout.SOUTH);
		}

		
		//Status Bar
		message = new JPanel();
		message.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		// The width of 0 does not limit the strip, because BorderLayout stretches north and south
		// children to the full width; only the height of 20 takes effect.
		southPanel.setPreferredSize(new Dimension(0,20));
		southPanel.add(message,BorderLayout.CENTER);
		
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
	 * ステータスバーパネルを返す
	 * @return
	 */
	public JPanel getStatusBarPanel() {
		return message;
	}
	
	public void setScrollSize(int width, int height){
		dummycenterPanel2.setPreferredSize(new Dimension(width,height));
	}
	
	
	/**
	 * フレームをDisposeする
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
