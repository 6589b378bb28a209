/*
 * Runs a copy of the added runners on a worker thread while a Swing dialog shows the running task;
 * without a display it runs them on the calling thread. A Swing Timer polls the runners' volatile
 * state every refreshDelay milliseconds. A close Runnable on the event thread stops the timer,
 * disposes the dialog and may show a success message. The worker and the dialog's windowOpened
 * listener share a done flag, so the dialog is closed even when the work ends before it opens.
 * Settings are read when go runs.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * 登録されたランナーを別スレッドで順に実行し、その間進捗ダイアログを表示するモニタ。<br>
 * モーダルの場合 {@link #go()} は全ランナーの終了まで戻りません。あるランナーが失敗すると
 * 後のランナーは実行しません (失敗はランナーがログに出します)。画面の無い環境では
 * {@link TaskCommandLineMoniter} と同じくこのスレッドで実行します。
 */
public class TaskProgressMoniter {

	private final List<AbstractTaskRunner> runners = new ArrayList<AbstractTaskRunner>();
	private boolean modal = true;
	private boolean cancelButton = true;
	private boolean logTrap = false;
	private boolean indeterminate = false;
	private boolean successDialog = false;
	/**
	 * Timer period in milliseconds.
	 */
	private int refreshDelay = 500;
	private Frame owner = null;
	private Refreshable refreshable = null;

	public TaskProgressMoniter() {
	}

	/**
	 * @param modal 進捗ダイアログをモーダルにするか
	 */
	public TaskProgressMoniter(boolean modal) {
		this.modal = modal;
	}

	public void addTaskRunner(AbstractTaskRunner runner) {
		runners.add(runner);
	}

	public void clearTask() {
		runners.clear();
	}

	public void isCancelButton(boolean b) {
		cancelButton = b;
	}

	public void isDialogModal(boolean b) {
		modal = b;
	}

	public void isLogTrap(boolean b) {
		logTrap = b;
	}

	public void setIndeterminate(boolean b) {
		indeterminate = b;
	}

	public void setOwner(Frame owner) {
		this.owner = owner;
	}

	public void setRefreshDelay(int delay) {
		refreshDelay = delay;
	}

	public void setRefreshable(Refreshable r) {
		refreshable = r;
	}

	public void setSuccessDialog(boolean b) {
		successDialog = b;
	}

	/**
	 * ランナーを実行します。
	 */
	public void go() {
		// Copied so that runners added or cleared during a run do not change the list being run.
		final List<AbstractTaskRunner> list = new ArrayList<AbstractTaskRunner>(runners);
		if (GraphicsEnvironment.isHeadless()) {
			// On failure this path just returns; the error is left in the runner's getError and
			// log.
			runAll(list);
			return;
		}
		final JDialog dialog = new JDialog(owner, modal);
		final JLabel label = new JLabel(" ");
		final JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(indeterminate);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(label, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		if (cancelButton) {
			JButton cancel = new JButton("Cancel");
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (AbstractTaskRunner r : list) {
						r.cancel();
					}
				}
			});
			panel.add(cancel, BorderLayout.SOUTH);
		}
		dialog.getContentPane().add(panel);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.setSize(400, cancelButton ? 130 : 100);
		dialog.setLocationRelativeTo(owner);

		// A one-element array so that the anonymous classes can set it; it is guarded by its own
		// monitor.
		final boolean[] done = new boolean[1];
		final Timer timer = new Timer(refreshDelay, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (AbstractTaskRunner r : list) {
					// Shows the first runner that has started and not finished; runners not yet
					// started still have current -1.
					if (!r.isFinished() && r.getCurrent() >= 0) {
						dialog.setTitle(r.getName());
						label.setText(String.valueOf(r.getCurrentTaskName()));
						// The maximum is at least 1, so an empty runner still gives a valid bar; 4
						// tasks at index 2 show 2 of 4.
						bar.setMaximum(Math.max(1, r.getTaskSize()));
						bar.setValue(r.getCurrent());
						if (refreshable != null) {
							refreshable.refresh(r.getCurrent());
						}
						break;
					}
				}
			}
		});
		final Runnable close = new Runnable() {
			public void run() {
				timer.stop();
				dialog.dispose();
				if (refreshable != null) {
					// Passes -1, the value getCurrent has before any task starts.
					refreshable.refresh(-1);
				}
				// Shown only when no runner has an error; a canceled run sets no error and so
				// counts as success here.
				if (successDialog && failed(list) == null) {
					JOptionPane.showMessageDialog(owner, "OK");
				}
			}
		};
		dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				synchronized (done) {
					// A close queued by the worker may run before the dialog is shown, leaving it
					// open; queuing close again here closes it.
					if (done[0]) {
						SwingUtilities.invokeLater(close);
					}
				}
			}
		});
		Thread worker = new Thread("TaskProgressMoniter") {
			public void run() {
				try {
					runAll(list);
				} catch (RuntimeException e) {
					// the runner has logged it
				} finally {
					synchronized (done) {
						done[0] = true;
					}
					SwingUtilities.invokeLater(close);
				}
			}
		};
		// Started before setVisible, because a modal setVisible does not return until the dialog
		// is disposed.
		timer.start();
		worker.start();
		dialog.setVisible(true);
	}

	private static AbstractTaskRunner failed(List<AbstractTaskRunner> list) {
		for (AbstractTaskRunner r : list) {
			if (r.getError() != null) {
				return r;
			}
		}
		return null;
	}

	/**
	 * A task failure does not throw here, since getInnerTask keeps it in getError; the loop stops
	 * at that runner and leaves later ones unrun.
	 */
	private static void runAll(List<AbstractTaskRunner> list) {
		for (AbstractTaskRunner r : list) {
			r.getInnerTask();
			if (r.getError() != null) {
				return;
			}
		}
	}
}
