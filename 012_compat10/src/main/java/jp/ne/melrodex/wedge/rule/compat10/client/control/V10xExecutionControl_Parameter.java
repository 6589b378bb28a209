/*
 * Enables, among the next N executions after this rule, those whose parameter string equals the
 * value read from IN[0], and disables the rest. N comes from the execution parameter.
 * getIOParameter stores the IN value, execute applies it, and exit clears it.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.control;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 
 * File: V10xExecutionControl_Parameter.java
 * 
 *  Wedge処理制御ルール：処理パラメータによる制御を行います。
 *  実行モード
 *  指定された数の処理をスキップ/あるいは実行します。
 *  
 *  IN
 *  IN[0]:処理パラメータ(Item)
 *  
 *  ルールパラメータ
 *  実行パラメータ:数値を指定します。
 * 
 */
public class V10xExecutionControl_Parameter extends AbstractClient {

	/**
	 * Holds the IN[0] value that execute compares against each execution's parameter.
	 */
	private String execParameger = "";

	/**
	 * IOパラメータ取得メソッド
	 */
	@Override
	public int getIOParameter() {
		DataInterface control = getInRecord(0);
		if (control == null) {
			setErrorMessageMustInRecord(1);
			return -2;
		}
		// The value is stored unparsed; a match requires the exact string, with case and spaces
		// counting.
		execParameger = control.getValue();
		return 1;
	}

	/**
	 * このルールを実行します。
	 * 
	 * @return int 処理結果
	 * @throws Throwable 実行時例外
	 */
	@Override
	public int execute() throws Throwable {
		Vector executions = getExecutions();
		int startIndex = getExecuteIndex() + 1;
		int endIndex = 0;
		try {
			// A non-numeric execution parameter stops the rule with a RuntimeException instead of
			// returning an error code.
			endIndex = startIndex + Integer.parseInt(getExecuteParameter());
		} catch (Exception e) {
			throw new RuntimeException("実行パラメータには処理行数の数字を設定する必要があります");
		}
		// Clamps the end so that a count past the end of the list covers only the executions that
		// exist.
		if (executions.size() < endIndex) {
			endIndex = executions.size();
		}
		// Writes the computed range and the compared value to the trace only in debug mode.
		if(getManager().getManagers().isDebugInfo){
			getManager().setTraceMessage("StartIndex="+startIndex+",EndIndex="+endIndex+",param="+execParameger);
		}
		// パラメータが一致した処理だけを有効にする
		for (int i = startIndex; i < endIndex; i++) {
			Execution exec = (Execution) executions.get(i);
			// For example, with IN value "A", executions with parameter "A" are enabled and ones
			// with "B" or "" are disabled.
			if (exec.getParameter().equals(execParameger)) {
				exec.setEnable(true);
			} else {
				exec.setEnable(false);
			}
		}
		return 1;
	}

	/**
	 * エグジットメソッド
	 */
	@Override
	public void exit() {
		execParameger = null;
	}

}
