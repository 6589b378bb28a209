package jp.ne.melrodex.wedge.rule.compat10.common.other;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * Start outside execute file.
 */

public class V10xStartOutsideExecuteFile extends AbstractBusinessRule {

	/**
	 * Execute the rule.<br>
	 * 
	 * @return Whether this method success.(1=normal)
	 */
	public int execute() {
		// パラメータがInRecordから来る場合とRuleParameterの場合に対応
		if (getInRecord().size() == 0) {
			// InRecordが無い場合
			String str = getRuleParameter();
			// Runtime.exec(String) splits the whole rule parameter on whitespace, so arguments
			// cannot contain spaces.
			Runtime rt = Runtime.getRuntime();
			try {
				rt.exec(str);
			} catch (Exception e) {
				// どんなエラーが出ても続行
				e.printStackTrace();
			}
		} else {
			// InRecordがある場合
			Vector vec = new Vector();
			
			// The rule parameter is the command, passed as one array element. An input of item
			// type 1 adds one argument. Any other type adds all of its values in order.
			vec.add(getRuleParameter());
			for (int i = 0; i < getInRecord().size(); i++) {
				if (getInRecord(i).getItemType() == 1) {
					// 単セルデータの場合
					vec.add(getInRecord(i).getValue());
				} else {
					// 多セルデータの場合
					for (int iii = 0; iii < getInRecord(i).getSize(); iii++) {
						vec.add(getInRecord(i).getValue(iii));
					}
				}
			}
			// ベクターを配列に変換
			String[] arr = (String[])vec.toArray(new String[vec.size()]);
			Runtime rt = Runtime.getRuntime();
			try {
				// The process is started but not waited on. Start failures are only printed, and
				// the rule returns 1 regardless.
				rt.exec(arr);
			} catch (Exception e) {
				// どんなエラーが出ても続行
				e.printStackTrace();
			}
		}
		
		// ここまで来たら無条件に正常
		return 1;
	}

	/**
	 * Get an I/O interface.<br>
	 * 
	 * @return Whether this method success.(1=normal)
	 */
	public int getIOParameter() {
		// ここまで来たら無条件で正常。（InRecordはオプション扱いのため）
		return 1;
	}

	/**
	 * Exit the rule and respond your resources.<br>
	 * 
	 */
	public void exit() {
	}
}
