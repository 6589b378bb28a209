/*
 * Starts a repeating Swing timer on the first execute, with the rule parameter as the period in
 * milliseconds and this rule as its listener. Each tick runs loopInRecord while the frame exists,
 * and loopInRecordSub runs each record's before executions, then its after executions. Once
 * getFrame returns null, the timer is stopped and dropped.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * フレーム上のタイマーを設定する。
 * 指定された時間周期で、入力レコードのExecutionを実行する。
 *
 */
public class SetTimer extends AbstractBusinessRule implements ActionListener {

	/**
	 * 一度のみ実行を保証させる為のコントロール用参照変数
	 */
	javax.swing.Timer timer = null;

	/**
	 * BusinessRuleの入出力パラメータの設定を行う
	 * @return int System.DefineBusinessRuleIO定数
	 */
	public int getIOParameter() {
		setRuleType(1);

		return 1;
	}

	/**
	 * 処理本体
	 * @return int System.DefineBusinessRuleReturnCode定数
	 */
	public int execute() {

		//-----------------------------------------------------
		// こちらの内部処理が１度しか動作しない設定になっています
		//-----------------------------------------------------
		if (timer != null) {
			return 1;
		}

		// For example, "1000" ticks once a second on the event dispatch thread; a non-numeric
		// parameter throws here, before timer is set.
		int time = Integer.parseInt(getRuleParameter());
		timer = new javax.swing.Timer(time, this);
		timer.start();

		return 1;
	}

	/**
	 * タイマーで動作するアクションです
	 * @param item DataInterface
	 * @param recordCount int
	 */
	protected int loopInRecordSub(DataInterface item, int recordCount) {
		int result = ExecutionExecuter.execute(((Item) item).getBeforeExecutions(), getManager(), false);
		if (result == 1) {
			result = ExecutionExecuter.execute(((Item) item).getAfterExecutions(), getManager(), false);
		}
		return result;
	}

	/**
	 * 一度しか実行されないBusinessRuleでは実装されません。
	 *
	 */
	public void exit() {
	}

	public void actionPerformed(ActionEvent e) {
		if (getFrame() == null) {
			timer.stop();
			// Clearing the field lets a later execute start a new timer.
			timer = null;
			return;
		}
		super.loopInRecord();
	}

}
