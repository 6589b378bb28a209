/*
 * Turns a relative number from IN[0] into an absolute position in the execution list and enables
 * only the execution at that position among the next N executions after this rule, where N is the
 * execution parameter. getIOParameter must run first because execute reads the parsed number it
 * stores.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.control;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 
 * File: V10xExecutionControl_Index.java
 * 
 *  Wedge処理制御ルール：処理番号制御を行います。
 *  実行モード
 *  指定された数の処理をスキップ/あるいは実行します。
 *  
 *  IN
 *  IN[0]:処理番号(Item)
 *  
 *  ルールパラメータ
 *  実行パラメータ:数値を指定します。
 * 
 */
public class V10xExecutionControl_Index extends AbstractClient {

	private DataInterface control = null;

	/**
	 * Holds the relative number after getIOParameter; execute then shifts it to an absolute list
	 * position.
	 */
	private int execIndex = 0;

	/**
	 * IOパラメータ取得メソッド
	 */
	@Override
	public int getIOParameter() {
		control = getInRecord(0);
		if (control == null) {
			setErrorMessageMustInRecord(1);
			return -2;
		}
		
		// コントロールアイテムの値が整数でない時はエラーにする
		String indexStr = control.getValue();
		try{
			// Integer.parseInt does not trim, so a value such as " 2" fails and returns -2.
			execIndex = Integer.parseInt(indexStr);
		}
		catch(Exception e){
			errorMessage  = getErrorMessage("AB_MUST_INT",null);
			return -2;
		}
		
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
		// The controlled range begins at the execution right after this rule.
		int startIndex = getExecuteIndex() + 1;
		int endIndex = 0;
		try {
			endIndex = startIndex + Integer.parseInt(getExecuteParameter());
		} catch (Exception e) {
			throw new RuntimeException("実行パラメータには処理行数の数字を設定する必要があります");
		}
		// Keeps the range inside the list. For example, rule at 3 with parameter 4 gives 4..7, cut
		// to 4..5 when only 6 executions exist.
		if (executions.size() < endIndex) {
			endIndex = executions.size();
		}
		// 相対的な処理番号を処理全体の番号に変換する
		execIndex+=startIndex;
		// With start 4 and an IN value of 1, only execution 5 is enabled and every other execution
		// in the range is disabled.
		for (int i = startIndex; i < endIndex; i++) {
			if (execIndex == i) {
				((Execution) executions.get(i)).setEnable(true);
			} else {
				((Execution) executions.get(i)).setEnable(false);
			}
		}
		return 1;
	}

	/**
	 * エグジットメソッド
	 */
	@Override
	public void exit() {
		control = null;
	}

}
