/*
 * Builds and displays a small Swing form window with a two-column grid of labels and text fields
 * for name, kana and age, plus a close button underneath. The constructor does all the work,
 * including making the frame visible, so creating an instance is enough. Each component is given a
 * name with setName. The age field's verifier rejects any non-digit text with an error dialog, and
 * the close button disposes the frame only after a Yes confirmation.
 */
package jp.ne.melrodex.wedge.pub.vfunit.sample.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Swingのサンプルクラスです。
 *
 */
public class SwingDemo extends JFrame {

	/**
	 * メイン処理です。
	 * @param args 引数
	 */
	public static void main(final String[] args) {
		// Constructing the frame displays it, and no reference is kept.
		new SwingDemo();
	}
	
	/**
	 * コンストラクタ。画面を生成し、表示します。
	 *
	 */
	public SwingDemo() {
        /* ウィンドウを閉じたときに、ウィンドウを廃棄する。*/
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		/* タイトルとコンポーネント名を設定する。 */
		this.setTitle("SwingDemo");
		this.setName("SwingDemo");
		
		/* レイアウトを設定する。 */
		this.setLayout(new BorderLayout());

		/* 入力フォームのパネルを追加する。 */
		JPanel txtPane = new JPanel(new GridLayout(0, 2));
		this.add(txtPane, BorderLayout.CENTER);
		
		txtPane.add(new JLabel("氏名"));
		txtPane.add(this.createText("txtName", ""));
		txtPane.add(new JLabel("カナ"));
		txtPane.add(this.createText("txtKana", ""));
		txtPane.add(new JLabel("年齢"));
		txtPane.add(this.createNumberText("txtAge", ""));
		
		/* ボタン用のパネルを追加する。 */
		JPanel btnPane = new JPanel(new FlowLayout());
		this.add(btnPane, BorderLayout.SOUTH);

		/* 画面終了ボタンを追加する。 */
		JButton btnClose = new JButton("画面終了");
		btnClose.setName("btnClose");
		
		/* 画面終了操作を定義し、割り当てる。 */
		btnClose.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// Only Yes disposes the frame; No or dismissing the dialog leaves it open.
				if (JOptionPane.showConfirmDialog(
						getInstance(), 
						"画面を終了して宜しいですか？", 
						"確認", 
						JOptionPane.YES_NO_OPTION) 
						== JOptionPane.YES_OPTION) {
					getInstance().dispose();
				}
			}
		});
		btnPane.add(btnClose);
		
		/* サイズ、位置を調整し、画面を表示する。 */
		this.setSize(500, 150);
		// Null centers the frame on screen, so the size must be set before this call.
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	/**
	 * メインウィンドウのインスタンスを返します。
	 * @return メインウィンドウのインスタンス
	 */
	private JFrame getInstance() {
		// Anonymous listeners call this to reach the frame, because a bare this inside them means
		// the listener.
		return this;
	}

	/**
	 * テキストボックスを生成します。
	 * @param name テキストボックスのコンポーネント名
	 * @param text テキストボックスの初期値
	 * @return テキストボックスのインスタンス
	 */
	private JTextField createText(final String name, final String text) {
		JTextField txt = new JTextField(text);
		txt.setName(name);
		return txt;
	}
	
	/**
	 * 数値のみに入力制限のあるテキストボックスを生成します。
	 * @param name テキストボックスのコンポーネント名
	 * @param text テキストボックスの初期値
	 * @return テキストボックスのインスタンス
	 */
	private JTextField createNumberText(final String name, final String text) {
		JTextField txt = new JTextField(text);
		txt.setName(name);

		/* 入力内容の検証方法を設定する。 */
		txt.setInputVerifier(new InputVerifier() {

			@Override
			public boolean verify(final JComponent input) {
				if (input instanceof JTextComponent) {
					for (char chr 
							: ((JTextComponent) input).getText().toCharArray()) {
						// Only ASCII digits pass, so a minus sign or full-width digit fails, while
						// empty text has no characters and passes.
						if ('0' <= chr && chr <= '9') {
							continue;
						} else {
							JOptionPane.showMessageDialog(
									getInstance(),
									"数字以外が入力されています！", 
									"エラー",
									JOptionPane.ERROR_MESSAGE);
							// Returning false keeps focus in the field until the text is
							// corrected.
							return false;
						}
					}
				}
				return true;
			}
		});
		return txt;
	}
}
