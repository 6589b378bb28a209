/*
 * Repeats a block of after-executions once per input row, copying that row's values into the
 * output items before each run. The first input item only supplies the executions to run; the
 * remaining input items are the data columns, mapped one-to-one onto the outputs, so
 * getIOParameter demands exactly one more input than output. A run that returns anything but 1
 * ends the loop, and that result is passed back.
 */
package jp.ne.melrodex.wedge.rule.client.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;

/**********************************************
 * 入力レコードの行数分繰り返し、
 * 各行のデータを出力項目にセットしてから
 * 先頭入力項目の後処理（AfterExecutions）を起動する。
 **********************************************/
public class ForeachExecuteAfter extends AbstractClient
{
	List caretReturnRunnables = new ArrayList();

	// 前処理
	public int getIOParameter()
	{
		if (getInRecordCount() != getOutRecordCount() + 1)
		{
			// 出力Item数は、必ず入力Item数の「－１」となる
			return -1;
		}

		return 1;
	}

	// 実行
	public int execute() throws Throwable
	{
		int result;

		// 入力レコードの行数分、後処理を実行する
		Vector controlExecutions = getInItem(0).getAfterExecutions();
		// The row count is taken from the whole input record; when it is zero no execution runs
		// and 1 is returned.
		int execCount = WedgeLibrary.getIdatasRows(getInRecord());

		for (int idx = 0; idx < execCount; idx++)
		{
			// 画面の次レコードをセットする
			setData(idx);

			// The executions run after setData so that they see the current row in the output
			// items.
			result = ExecutionExecuter.runExecutions(controlExecutions, getManager());
			// ＯＫでなかったら、終了
			if (result != 1)
			{
				return result;
			}
		}
		return 1;
	}

	// 指定行番目のデータを出力項目にセットする
	private void setData(int idx)
	{
		for (int col = 0; col < getOutRecordCount(); col++)
		{
			// Output column col takes input column col+1 because input 0 carries only the
			// executions; e.g. with inputs (trigger, name, code) and idx 2, output 0 gets name row
			// 2 and output 1 gets code row 2.
			getOutRecord(col).setString(getInRecord(col + 1).getStringNN(idx));
		}
		return;
	}

	// 後処理
	public void exit()
	{
	}

}
