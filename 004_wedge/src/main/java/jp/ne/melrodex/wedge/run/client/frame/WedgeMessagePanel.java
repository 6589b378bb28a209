package jp.ne.melrodex.wedge.run.client.frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import jp.ne.melrodex.wedge.run.client.control.Managers;

/**
 * メッセージをイベントディスパッチスレッドで描画します。
 */
public final class WedgeMessagePanel extends JPanel {

	/** ラベルオブジェクトの定数の定義 */
	protected JLabel label = new JLabel();
	
	/** パネルの描画に使用するグラフィックス */
	private Graphics graphics;

	/** 格納されたラベルを返却します。 */
	public JLabel getLabel() {
		return this.label;
	}

	/**
	 * コンストラクター
	 */
	public WedgeMessagePanel(Managers managers) {

		//-----------
		//イニシャライズ
		//-----------
		this.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		this.setLayout(new BorderLayout());
		this.label.setFont(managers.getDefaultFont());
		// A single space keeps the label at text height while no message is shown.
		this.label.setText(" ");
		this.label.setMinimumSize(new Dimension(100, 20));
		this.setMinimumSize(new Dimension(100, 20));
		this.add(this.label, BorderLayout.CENTER);
	
	}

	/**
	 * イベントディスパッチスレッドで、メッセージを設定します。
	 * 利用時におかしな状態になる場合があるので、
	 * 設定の仕方は注意してください。
	 * @param text	表示したいイメージを設定してください。
	 */
	public synchronized void setTextByThread(String text) {
		// On the event dispatch thread the label is drawn at once, so it shows while that thread
		// runs a transaction; other threads queue it there. Messages are shown in call order.
		labelDrawer drawer = new labelDrawer(this, text);
		
		// イベントディスパッチスレッドで順番に描画する
		if (SwingUtilities.isEventDispatchThread()) {
			drawer.run();
		} else {
			SwingUtilities.invokeLater(drawer);
		}
	}

	/**
	 * ラベルにメッセージを設定する場合に使用します。
	 * 設定の仕方に注意が必要です。
	 * @param text	表示したいイメージを設定してください。
	 */
	public void setText(String text) {
		this.label.setText(text);
	}


	/**
	 * パネルの所得
	 * @return このパネル
	 */
	public JPanel getPanel() {
		return this;
	}

	/**
	 * ステータスバーの文字色を設定します。
	 * @param fColor	設定の文字色
	 */
	public void setForeground(Color fColor) {
		if (fColor != null) {
			// Also guards against null because the superclass constructor may call this before
			// label is assigned.
			if (this.label != null)
				this.label.setForeground(fColor);
		}
	}

	/**
	 * ステータスバーの文字色を返却します。
	 * @return ステータスバーの文字色
	 */
	public Color getForeground() {
		if (this.label != null) {
			return this.label.getForeground();
		} else {
			return super.getForeground();
		}
	}

	/**
	 * <b>WedgeStatusBar用の描画処理です。</b>
	 */
	static class labelDrawer implements Runnable {

		/** メッセージ */
		private String text;

		/** 対象のステータスバー */
		private final WedgeMessagePanel messagePanel;

		/**
		 * コンストラクター
		 * @param messagePanel	対象のパネル
		 * @param text		設定するテキストイメージ
		 */
		labelDrawer (final WedgeMessagePanel messagePanel, String text) {

			this.messagePanel = messagePanel;
			this.text = "";

			// テキストの設定
			this.text = text;

			// 枠のグラフィックイメージを所得
			this.messagePanel.graphics = this.messagePanel.getGraphics();

		}

		/** 処理を行います。 */
		public void run() {
			try {
			
				//------------
				// 文字のクリア
				//------------
				this.messagePanel.label.setText("");

				// ラベルの設定
				this.messagePanel.label.setText(this.text);
				
				// パネルを再描画する
				this.messagePanel.getPanel().update(this.messagePanel.graphics);

				// 終了するため、オブジェクトをnullに
				this.text = null;
			}catch(Exception e) {
			}
		}
	}
}
