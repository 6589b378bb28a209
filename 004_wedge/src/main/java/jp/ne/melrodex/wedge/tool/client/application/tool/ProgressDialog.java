/*
 * A frame that shows a title line, a progress bar and a scrolling log with a Close button, updated
 * by callers during long imports and exports. Callers call setBusy and show, then setMaxValue,
 * setValue, setMessage and addLog as the work advances, and resetBusy when done. Each update
 * repaints the affected panel at once instead of queuing a repaint.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.border.EtchedBorder;

import jp.ne.melrodex.wedge.tool.client.FontManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseBorderPanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseButton;
import jp.ne.melrodex.wedge.tool.client.base.BaseLabel;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseScrollPane;
import jp.ne.melrodex.wedge.tool.client.base.BaseTextArea;

/**
 * インポートとエクスポートの経過を表示するダイアログ。
 */
public class ProgressDialog extends JFrame
							implements ActionListener {
	
	private BaseLabel titleLabel = new BaseLabel();

	private BaseBorderPanel labelPanel = new BaseBorderPanel();
	private JProgressBar bar = new JProgressBar();
	private BasePanel barPanel = new BasePanel();
	private BasePanel textPanel = new BasePanel();
	private BaseTextArea textArea = new BaseTextArea();
	private BaseScrollPane scroll = new BaseScrollPane();
	private BasePanel buttonPanel = new BasePanel();
	private BaseButton closeButton = new BaseButton();	
	/**
	 * コンストラクタ。
	 */
	public ProgressDialog() {
		init();
	}

	/**
	 * Set by setBusy and resetBusy, which also disable and enable the Close button.
	 */
	private boolean isBusy = true;
	public void setBusy() {
		isBusy = true;
		closeButton.setEnabled(false);
	}
	public void resetBusy() {
		isBusy = false;
		closeButton.setEnabled(true);
	}
	
	/**
	 * 初期化処理を行う。
	 */
	public void init() {

		// タイトルラベル		
		labelPanel.add(titleLabel, BorderLayout.NORTH);
		barPanel.add(bar,BorderLayout.CENTER);		
		textPanel.setLayout(new BorderLayout());
		// textAreaをScrollPaneに
		scroll.getViewport().add(textArea);
		// スクロールバー
		textPanel.add(scroll,"Center");
		// ボタン(close)
		closeButton.setText("Close");
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		// SouthにbuttonPanelも張り付ける
		textPanel.add(buttonPanel,"South");
		
		// サイズ
		textArea.setMinimumSize(new Dimension(200,50));		
		// サイズ
		Dimension bsize = new Dimension(500,410);
		labelPanel.setMinimumSize(bsize);
		labelPanel.setSize(bsize);
		// 文字列を入れる
		titleLabel.setText(" ");
		titleLabel.setOpaque(true);
		titleLabel.setFont(FontManager.getFont());
		// プログレスバー
		bar.setBorder(new EtchedBorder(EtchedBorder.RAISED));


		// サイズ
		barPanel.setMinimumSize(bsize);
		barPanel.setSize(bsize);


		// レイアウトの設定
		getContentPane().setLayout(new BorderLayout(10,10));
		getContentPane().add(labelPanel,"South");
		getContentPane().add(textPanel,"Center");
		// Adding bar here moves it from barPanel into labelPanel, because a Swing component has
		// only one parent; the bar therefore shows under the title at the bottom of the frame.
		labelPanel.add(bar,BorderLayout.SOUTH);
		setSize(new Dimension(500,400));				
		// 画面中央に配置
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		// Centres the frame using the size set just above; on a 1920x1080 screen the 500x400 frame
		// goes to (710, 340).
		this.setLocation((screenSize.width - frameSize.width)/2,
						 (screenSize.height - frameSize.height)/2);		
	}
	
	/**
	 * パネルを返す。
	 * @return	パネル。
	 */
	public Container getPanel() {
		return this.getContentPane();		
	}	
	
	/**
	 * 最大値を設定する。
	 * @param maxValue	最大値。
	 */
	public void setMaxValue(int maxValue) {
		bar.setMaximum(maxValue);		
	}
	
	/**
	 * 値を設定する。
	 * @param value	値。
	 */
	public void setValue(int value) {
		bar.setValue(value);
		try {
			// Calling update with getGraphics paints at once, so the bar moves while the caller is
			// still working. Any exception, for example when the panel is not displayed yet, is
			// ignored.
			labelPanel.update(labelPanel.getGraphics());
		} catch(Exception e) {
		}
	}

	/**
	 * メッセージを設定する。
	 * @param message	メッセージ。
	 */
	public void setMessage(String message) {
		titleLabel.setText(message);
		try {
			labelPanel.update(labelPanel.getGraphics());
		} catch(Exception e) {
		}
	}

	/**
	 * 処理ログを追加する。
	 * @param log	処理ログ。
	 */
	public void addLog(String log) {
		textArea.append(log);
		try {
			// Moving the caret to the end scrolls the log to the newest line.
			textArea.setCaretPosition(textArea.getText().length());
			textArea.update(textArea.getGraphics());
			textPanel.update(textPanel.getGraphics());
		} catch(Exception e) {
		}
	}

	/**
	 * プログレスバーを初期化して表示する。
	 */
	public void show() {
	
		bar.setValue(0);
		// Resets the bar to 0 before showing, so the progress starts from zero; the log text is
		// not cleared.
		super.show();
	}

	/*
	 * (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {		
		if(e.getSource() == closeButton) {
			// Close only disposes the window, and the button is disabled while busy.
			dispose();
		}	
	}

}
