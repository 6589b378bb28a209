/*
 * Passes only when every value of every input equals the rule parameter text exactly. It reuses
 * the V10xCheckExists loop with its own check. execute captures the parameter into paramValue
 * once, runs loopInRecord, and calls executeParameterSkip. When execute type is 2 it then blanks
 * the rule parameter. Unlike the parent, it shows no error dialog.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

/**
 * 引数の値が、パラメータの内容と一致するかチェックする。
 * 項目がすべて固定パラメータで一致するか
 * 
 */
public class V10xCheckEqualParameter extends V10xCheckExists {

	/** 固定のパラメータ */
	private String paramValue		= null;
	
	
	/**
	 * ここで初期処理を実施する。
	 * 
	 * @return				実行結果情報
	 */
	public int execute() {

		//--固定パラメータを保持してからループ
		if (this.paramValue==null) {
			// The first text seen is kept, so later runs still compare against it after the rule
			// parameter is blanked.
			this.paramValue = this.getRuleParameter();
		}
		int	result=	loopInRecord();
		super.executeParameterSkip(result);
		if (this.getExecuteType()==2) {
			this.setRuleParameter("");
		}
		return result;
	}

	/**
	 * 検査クラス。
	 * 値が固定パラメータと一致するか検査する。
	 * 
	 * @param	check			：検査するデータ
	 * @return					一致すれば「ＯＫ」、それ以外はデータエラー
	 */
	public int check(String check) {

		//--値のチェック
		if (check==null) {
			// A null value is compared as "", so it matches an empty parameter.
			check = "";
		}
		if (check.equals(this.paramValue)) {
			return EXECUTE_OK;
		} else {
			return HAS_DATA_ERROR;
		}
	}
	

}
