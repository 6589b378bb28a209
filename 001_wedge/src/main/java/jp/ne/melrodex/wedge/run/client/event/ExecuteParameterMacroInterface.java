/*
 * Contract for a parameter macro: parse its text, compute a result against an execution list, and
 * report a skip count.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.util.Vector;

public interface ExecuteParameterMacroInterface extends ExecutionConstant{
	/** マクロ文字列を解析します */
	public void parseMacroString(String macroText);

	/** 指定したマクロ情報を元に処理を行います */
	public int getResult(int index, Vector executions, int thisIndex);

	/** スキップ値を取得します */
	public int getSkipCount();
}
