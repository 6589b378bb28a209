/*
 * Copies the value at one row index from each input item into the single value of its paired
 * output item. The row comes from the rule parameter when that is non-empty. Otherwise it comes
 * from input item 0, which shifts the pairing by one. getIOParameter checks the item counts for
 * that pairing and returns 2 on a mismatch.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 入力項目の指定された行の値を出力項目にコピーする<br>
 * ルールパラメータがない場合は入力項目[0]で行指定される<br>
 * その他場合はルールパラメータが行指定となる。<br>
 * ルールパラメータがない場合、入力項目数は出力項目数より1多くなる。<br>
 */
public class CopyColumnToLine extends AbstractBusinessRule {

	/**
	 * Row index parsed by execute and read only within that same call.
	 */
	int inLineNumber = 0;

	/**
	 * ルールの実行可能性（設定内容値の整合性チェック）をチェックします。
	 * ルールパラメータが空の場合は入力項目が出力項目より1つ多いことを確認する。
	 * それ以外の場合は同数であることを確認する<br>
	 * @return 1:処理続行、2:処理を行わず後続のファイル連携ルールの処理を続行する
	 */
	public int getIOParameter(){
		int addCount = 0;
		if(getRuleParameter().length() == 0){
			addCount = 1;
		}
		if((getInRecord().size() - addCount)  != getOutRecord().size()){
			return 2;
		}
		return 1;
	}

	/**
	 * 現在のレコードに対して主処理を実行します。<br>
	 * <br>
	 * パラメータが有ればそれを行指定とする。<br>
	 * パラメータが無ければ入力項目[0]を行指定とする。<br>
	 * ループして行指定のデータを書き込む
	 * @return 1正常時
	 */
	public int execute(){
		DataInterface pItemIn = null;
		DataInterface pItemOut = null;
		int itemSize = getInRecord().size();
		if(getRuleParameter().length() == 0){
			inLineNumber = Integer.parseInt(getInRecord(0).getValue());
			// Input i+1 goes to output i. With input 0 holding "2", inputs 1 and 2 fill outputs 0
			// and 1 from their third values.
			for(int i=0; i<itemSize-1; i++){
				pItemIn = getInRecord(i+1);
				pItemOut = getOutRecord(i);
				pItemOut.setValue(pItemIn.getValue(inLineNumber));
			}
			return 1;
		}
		inLineNumber = Integer.parseInt(getRuleParameter());
		for(int i=0; i<itemSize; i++){
			pItemIn = getInRecord(i);
			pItemOut = getOutRecord(i);
			pItemOut.setValue(pItemIn.getValue(inLineNumber));
		}
		return 1;
	}

	/**
	 * ルール終了処理
	 */
	public void exit() {
	}
}
