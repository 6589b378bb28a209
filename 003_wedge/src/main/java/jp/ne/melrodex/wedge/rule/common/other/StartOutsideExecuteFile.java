/*
 * Starts an external program without waiting for it or reading its output. With no input items,
 * the rule parameter string runs as a whole command line. Otherwise the rule parameter is the
 * program and each input value, in item order, follows as a separate argument. Exceptions from
 * exec are printed and not rethrown, so a failed launch still ends with 1.
 */
package jp.ne.melrodex.wedge.rule.common.other;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * 外部プログラムの実行のみを行う<br>
 * 標準出力の取り得しないため同期実行は出来ない<br>
 * ruleParameterに実行ファイルまで完全学パスを記述する。<br>
 * 例)/webtribe/local/btribe.exe<br>
 * inputItemもパラメータとして使用できるが利用したくないものがあれば、inputItemとruleParameterに相対<br>
 * 例)config localhost setup 01<br>
 * inputItemが０の場合はruleParameterだけを実行する<br>
 * inputItemが1個以上ある場合はruleParameterを実行ファイル、inputItemの値を引数として実行する。<br>
 */
public class StartOutsideExecuteFile extends AbstractBusinessRule {

	/**
	 * このルールを実行します。<br>
	 * inputItemに項目がある場合(サイズが1以上)は全ての項目を引数として実行する<br>
	 * inputItemに項目がない場合(サイズが0)はruleParameterのみを実行する
	 * @return			1: 処理を続行する
	 */
	public int execute() {
		if(getInRecord().size() != 0){
			Vector vector = new Vector();
			vector.add(getRuleParameter());
			for ( int i=0; i<getInRecord().size(); i++ ){
				// Item type 1 contributes its single value. Any other type contributes all its
				// values, so an item holding three values adds three arguments.
				if(getInRecord(i).getItemType() != 1){
					for ( int j=0; j<getInRecord(i).getSize(); j++ ){
						vector.add(getInRecord(i).getValue(j));
					}
				} else {
					vector.add(getInRecord(i).getValue());
				}
			}
			String[] arParam = (String[]) vector.toArray(new String[vector.size()]);
			Runtime rt = Runtime.getRuntime();
			try {
				rt.exec(arParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			String sParam = getRuleParameter();
			Runtime rt = Runtime.getRuntime();
			try {
				rt.exec(sParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	/**
	 * 入出力情報をチェックします。
	 */
	public int getIOParameter() {
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#exit()
	 */
	public void exit() {
	}

}
