package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 入力項目の指定行の値を出力項目の指定行にコピーする<br>
 * 入力項目[0]の値がコピー元の行、出力項目[0]の値がコピー先の行となる<br>
 * 入力項目数と出力項目数は同じであること
 */
public class CopyColumnToColumn extends AbstractBusinessRule {

	/**
	 * Set from pair 0 and reused for every later pair, so pair 0 must be handled before the
	 * others.
	 */
	int inLineNumber = 0;
	int outLineNumber = 0;

	/**
	 * ルールの実行可能性（設定内容値の整合性チェック）をチェックします。
	 * @return 1:処理続行、2:処理を行わず後続のファイル連携ルールの処理を続行する
	 */
	public int getIOParameter(){
		if(getInRecord().size() != getOutRecord().size()){
			return 2;
		}
		return 1;
	}

	/**
	 * 現在のレコードに対して主処理を実行します。<br>
	 * @return 1正常時
	 */
	public int execute(){
		loopInOutRecord();
		return 1;
	}

	/**
	 * 行移動を実行する<br>
	 * 1項目目:行番号を取得してinLineNumber、outLineNumberに代入
	 * 2項目目以降:inLineNumberの行の値をoutLineNumberの行にコピー
	 * @param pItemIn 入力項目API
	 * @param pItemOut 移動先項目API
	 * @param nLoopCount ループカウンタ
	 * @return 1正常時
	 */
	public int loopInOutRecordSub(DataInterface pItemIn, DataInterface pItemOut, int nLoopCount) {
		// Pair 0 carries row numbers, not data. Example: input 0 = "2" and output 0 = "0" copy row
		// 2 of each later input into row 0 of its output.
		if(nLoopCount == 0){
			// A non-numeric row number throws NumberFormatException out of this method.
			inLineNumber = Integer.parseInt(pItemIn.getValue());
			outLineNumber = Integer.parseInt(pItemOut.getValue());
			return 1;
		}
		pItemOut.setValue(pItemIn.getValue(inLineNumber), outLineNumber);
		return 1;
	}

	/**
	 * ルール終了処理
	 */
	public void exit() {
	}
}
