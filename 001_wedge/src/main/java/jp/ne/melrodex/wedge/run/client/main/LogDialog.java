/*
 * Swing dialog that shows trace-log text in a scrollable area, appending each published message at
 * the end and, when the checkbox is ticked, scrolling to the tail. CLOSE hides the dialog and
 * CLEAR empties the text; cutLog trims old text from the front and whenFrameDisposed clears it
 * once all frames are closed. The title is suffixed with modal or modeless each time it is shown.
 */
package jp.ne.melrodex.wedge.run.client.main;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;

import jp.ne.melrodex.wedge.run.client.event.TraceLogDialogInterface;

/**
 * トレースログを表示するダイアログ
 */
public class LogDialog extends JDialog implements TraceLogDialogInterface
{
	protected static final String TITLE ="RunClient TraceLog Dialog";
	protected JTextArea logArea = null;
	protected JScrollPane scroll = null;
	protected JCheckBox chkAutoScroll = null;
	
	public LogDialog()
	{
		JLabel title = new JLabel(TITLE);
		logArea = new JTextArea();
		scroll = new JScrollPane();
		scroll.getViewport().add(logArea);
		logArea.setAutoscrolls(true);
		try
		{
			// With NEVER_UPDATE the caret does not follow inserted text, so the view stays put
			// unless auto-scroll moves it; the NoSuchMethodError is swallowed so the dialog is
			// still built where the method is missing.
			DefaultCaret caret = (DefaultCaret)logArea.getCaret();
			caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		}
		catch(NoSuchMethodError e) { }
		JButton closeButton = new JButton("CLOSE");
		closeButton.setMnemonic(KeyEvent.VK_C);
		JButton clearButton = new JButton("CLEAR");
		clearButton.setMnemonic(KeyEvent.VK_E);
		JButton updateButton = new JButton("UPDATE");
		updateButton.setMnemonic(KeyEvent.VK_U);
		ButtonHandler handler = new ButtonHandler();
		closeButton.setActionCommand("CLOSE");
		closeButton.addActionListener(handler);
		clearButton.setActionCommand("CLEAR");
		clearButton.addActionListener(handler);
		chkAutoScroll = new JCheckBox("AutoScrollToTail");
		//	Frame 設定
		getContentPane().setLayout(new BorderLayout());
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(chkAutoScroll,BorderLayout.EAST);
		topPanel.add(title,BorderLayout.WEST);
		this.getContentPane().add(topPanel,BorderLayout.NORTH);
		this.getContentPane().add(scroll,BorderLayout.CENTER);
		JPanel l_buttonPanel = new JPanel();
		this.getContentPane().add(l_buttonPanel,BorderLayout.SOUTH);
		l_buttonPanel.add(closeButton);
		l_buttonPanel.add(clearButton);
		
		this.setTitle(TITLE);
		this.setSize(400,600);
		logArea.setFont(new Font("Dialog",Font.PLAIN,10));
		this.setLocationRelativeTo(null);
	}
	
	/**
	 * dispose
	 */
	public void dispose()
	{
		super.dispose();
	}
	/**
	 * setVisible
	 */
	public void setVisible(boolean b)
	{
		if(b)
		{
			if(this.isModal())
			{
				this.setTitle(TITLE+". [modal]");
			}
			else
			{
				this.setTitle(TITLE+". [modeless]");
			}
		}
		super.setVisible(b);
	}
	/**
	 * フレームが Dispose された時の処理を行う。
	 */
	public void whenFrameDisposed(boolean closeAll)
	{
		//	すべて閉じた場合はログをクリアする
		if(closeAll)
		{
			logArea.setText("");
		}
	}
	/**
	 * カットトレースログ
	 */
	public void cutLog(int sendLength)
	{
		if(logArea == null || logArea.getDocument() == null) return;
		// Keeps only the last sendLength characters: with 1000 characters and sendLength 300, the
		// first 700 are removed; if sendLength is at least the length, nothing is removed.
		int length = logArea.getDocument().getLength() - sendLength;
		if(length > 0)
		{
			try
			{
				logArea.getDocument().remove(0,length);
			}
			catch(BadLocationException e) { e.printStackTrace(); }
		}
	}
	/**
	 * メッセージの追加
	 */
	public void publish(LogRecord record,String msg)
	{
		if(logArea == null || logArea.getDocument() == null) return;
		try
		{
			// Inserting at the current length appends the message without attributes.
			logArea.getDocument().insertString(logArea.getDocument().getLength(),msg,null);
		}
		catch(BadLocationException e) { e.printStackTrace(); }
		if(chkAutoScroll.isSelected())
		{
			//	スクロール
			changeScrollToTail();
		}
	}
	/**
	 * スクロールバーを最後に移動する
	 */
	private void changeScrollToTail()
	{
		if(scroll == null || scroll.getViewport() == null) return;
		// The viewport is laid out first so its view has the new height; the deferred setValue
		// with Integer.MAX_VALUE is clamped by the scroll bar model to its maximum, landing on the
		// last line.
		scroll.getViewport().getLayout().layoutContainer(scroll.getViewport());
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				scroll.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
			}
		});
	}

	class ButtonHandler implements ActionListener
	{
		/**
		 * actionPerformed
		 */
		public void actionPerformed(ActionEvent event)
		{
			//	ボタンの種別に基づき、メソッド呼び出しを行う
			if(event.getActionCommand().equals("CLOSE"))
			{
				LogDialog.this.setVisible(false);
			}
			else if(event.getActionCommand().equals("CLEAR"))
			{
				LogDialog.this.logArea.setText("");
			}
		}
	}
}
