/*
 * Shows the client's accumulated log text in a scrolling text area with CLOSE and CLEAR buttons.
 * Each show reloads the area from the shared managers.error buffer, while publish appends to the
 * area only and cutLog trims its start. CLEAR empties both the buffer and the area; CLOSE disposes
 * the dialog, which its owner can show again.
 */
package jp.ne.melrodex.wedge.run.client.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.TraceLogDialogInterface;

/**
 * アクセスログを表示するダイアログ
 */
public class LogDialog extends JDialog implements TraceLogDialogInterface {


  protected Managers managers = null;
  protected JTextArea logArea = null;

  public LogDialog(Managers managers) {
      this.managers = managers;

      //コンポーネントをインスタンス化
      JLabel label = new JLabel("AccessLog");
      logArea = new JTextArea();
      ScrollPane scrollpane = new ScrollPane();

      //ボタンを生成
      JButton button1 = new JButton("CLOSE");
      JButton button2 = new JButton("CLEAR");
      ButtonHandler buttonhandler = new ButtonHandler();
      button1.setActionCommand("CLOSE");
      button1.addActionListener(buttonhandler);
      button2.setActionCommand("CLEAR");
      button2.addActionListener(buttonhandler);

      //コンポーネントをパネルに格納
      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane()
        .add(label, BorderLayout.NORTH);
      scrollpane.add(logArea);
      this.getContentPane()
        .add(scrollpane, BorderLayout.CENTER);
      this.getContentPane()
        .add(button1, BorderLayout.SOUTH);

      // This panel replaces button1 in the SOUTH slot, since BorderLayout keeps only the last
      // component per region, and adding button1 below moves it into the panel.
      JPanel panel = new JPanel();
      this.getContentPane()
        .add(panel, BorderLayout.SOUTH);
      panel.add(button1);
      panel.add(button2);

      //パネルの大きさを指定
      this.setTitle("AccessLog");
      this.setSize(400, 600);

      logArea.setFont(new Font("Dialog", Font.PLAIN, 10));

      //スクリーンサイズに合わせてフレームを表示
      Toolkit tr = Toolkit.getDefaultToolkit();
      Dimension screenSize = tr.getScreenSize();
      Dimension frameSize = this.getSize();
      // Clipping affects only the position: a 400x600 dialog on a 1024x768 screen lands at (312,
      // 84), while on a 500-pixel-high screen it is placed at y 0 and keeps its 600 height.
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation(
        (screenSize.width - frameSize.width) / 2,
        (screenSize.height - frameSize.height) / 2);

  }

  public void show() {
            super.show();
            // Each show overwrites the area with the buffer, dropping whatever publish or cutLog
            // did since.
            logArea.setText(managers.error.toString());
  }


	public void cutLog(int sendLength)
	{
		if(logArea == null || logArea.getDocument() == null) return;
		// Keeps only the last sendLength characters: a 1000-character log with sendLength 300
		// loses its first 700. A negative sendLength asks to remove more than exists and ends in
		// the printed BadLocationException.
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
			// Appends at the end with no attributes; the buffer that show reads is not updated.
			logArea.getDocument().insertString(logArea.getDocument().getLength(),msg,null);
		}
		catch(BadLocationException e) { e.printStackTrace(); }
	}

  class ButtonHandler implements java.awt.event.ActionListener {
      ButtonHandler() {}
      public void actionPerformed(ActionEvent e) {
          if (e.getActionCommand().equals("CLOSE")) {
              dispose();
          } else if (e.getActionCommand().equals("CLEAR")) {
              // Clears the shared buffer itself, so the next show also starts empty.
              managers.error.delete(0, managers.error.length());
              logArea.setText(managers.error.toString());
          }

      }

  }
}
