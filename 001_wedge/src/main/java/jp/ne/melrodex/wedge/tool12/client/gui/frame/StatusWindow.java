/*
 * Keeps one process-wide status window with a label and a progress bar. start builds the window on
 * its first use, then sets the title and resets the bar. setStatus changes the text and moves the
 * bar by one step, but only while the window is visible. done hides the window. All three methods
 * are synchronized on the single instance, and nothing is shown when the GUI policy is off or the
 * environment is headless.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

/**
 * 処理中の状況を表示する小さなウィンドウ (一つだけ)。{@link #start} で表示し、
 * {@link #setStatus} で文言を変え、{@link #done} で閉じます。画面を使わない起動では何も表示しません。
 */
public class StatusWindow {

	private static StatusWindow instance = null;

	private JWindow window = null;
	private JLabel label = null;
	private JProgressBar bar = null;

	private StatusWindow() {
	}

	/**
	 * The instance is created lazily on the first call, and the lock keeps concurrent first calls
	 * from creating two.
	 */
	public static synchronized StatusWindow getInstance() {
		if (instance == null) {
			instance = new StatusWindow();
		}
		return instance;
	}

	private static boolean canShow() {
		return StaticPolicy.isGui() && !GraphicsEnvironment.isHeadless();
	}

	/**
	 * 表示を始めます。
	 * @param title 処理名
	 * @param max 進捗の最大値
	 */
	public synchronized void start(String title, int max) {
		if (!canShow()) {
			return;
		}
		// The window and its parts are built once and then reused by later start calls. Only the
		// title, the maximum and the value are reset.
		if (window == null) {
			window = new JWindow();
			label = new JLabel(" ");
			bar = new JProgressBar();
			JPanel panel = new JPanel(new BorderLayout(5, 5));
			panel.setBorder(BorderFactory.createEtchedBorder());
			panel.add(label, BorderLayout.NORTH);
			panel.add(bar, BorderLayout.CENTER);
			window.getContentPane().add(panel);
			window.setSize(300, 50);
			window.setLocationRelativeTo(null);
		}
		label.setText(title);
		// A maximum below 1 is raised to 1, so start("x", 0) gives a bar with maximum 1.
		bar.setMaximum(Math.max(1, max));
		bar.setValue(0);
		window.setVisible(true);
	}

	/**
	 * 状況の文言を変えます (表示中のみ)。
	 */
	public synchronized void setStatus(String status) {
		if (window != null && window.isVisible()) {
			label.setText(status);
			// Each call moves the bar one step and wraps past the maximum back to 0. With a
			// maximum of 3, the values run 1, 2, 3, 0, 1.
			bar.setValue((bar.getValue() + 1) % (bar.getMaximum() + 1));
		}
	}

	/**
	 * 表示を終えます。
	 */
	public synchronized void done() {
		// The window is hidden, not disposed, so the next start shows the same window again.
		if (window != null) {
			window.setVisible(false);
		}
	}
}
