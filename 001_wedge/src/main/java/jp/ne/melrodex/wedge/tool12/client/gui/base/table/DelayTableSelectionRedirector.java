/*
 * Debounces a detail table's selection events. Each settled change restarts a one-shot Swing
 * timer, and the latest event reaches the table's delayed listeners only when the timer fires.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

/**
 * テーブルの選択の変更を、選択が落ち着くまで(設定の layout/selectiontime/table@delay)待ってから
 * テーブルの遅延リスナーへ中継する。
 */
public class DelayTableSelectionRedirector implements ListSelectionListener, ActionListener {

	private final DetailTable table;

	private final Timer timer;

	private ListSelectionEvent last = null;

	public DelayTableSelectionRedirector(DetailTable table) {
		this.table = table;
		// Without a static policy the delay is 0, so the event is passed on almost at once, but
		// still through the timer.
		long delay = StaticPolicy.getInstance() != null ? StaticPolicy.getInstance().getTableDelayTime() : 0;
		timer = new Timer((int) delay, this);
		timer.setRepeats(false);
	}

	public void valueChanged(ListSelectionEvent e) {
		// Adjusting events are skipped, so a drag delivers only its final selection.
		if (e.getValueIsAdjusting())
			return;
		last = e;
		timer.restart();
	}

	public void actionPerformed(ActionEvent e) {
		if (last != null)
			table.fireDelayListSelectionChanged(last);
	}
}
