/*
 * Writes each input item's single value into one row of its paired output item. The rule parameter
 * picks one of three modes. When it is empty, output item 0 gives the row and input i pairs with
 * output i+1. The text "all", in any case, fills every existing row. Any other text is parsed as
 * the row number. getIOParameter checks the counts for the pairing and returns 2 on a mismatch.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 入力項目の値を出力項目の指定行にコピーする<br>
 * ルールパラメータが空の場合は出力項目[0]の値を行指定とし、出力項目数は入力項目数より1多くなる<br>
 * ルールパラメータが数値の場合はそれを行指定とする<br>
 * ルールパラメータがallの場合は出力項目のすべての行に入力値を設定する
 */
public class CopyLineToColumn extends AbstractBusinessRule {

	int outLineNumber = 0;

	/**
	 * ルールの実行可能性（設定内容値の整合性チェック）をチェックします。
	 * ルールパラメータが空の場合は出力項目が入力項目より1つ多いことを確認する。
	 * それ以外の場合は同数であることを確認する<br>
	 * @return 1:処理続行、2:処理を行わず後続のファイル連携ルールの処理を続行する
	 */
	public int getIOParameter(){
		int addCount = 0;
		if(getRuleParameter().length() == 0){
			addCount = 1;
		}
		if(getInRecord().size() != (getOutRecord().size() - addCount)){
			return 2;
		}
		return 1;
	}

	/**
	 * 現在のレコードに対して主処理を実行します。<br>
	 * <br>
	 * パラメータが有ればそれを行指定とする。<br>
	 * パラメータが無ければ出力項目[0]を行指定とする。<br>
	 * 出力項目が指定行に達していなければ空文字の要素を追加してから値を設定する
	 * @return 1正常時
	 */
	public int execute(){
		DataInterface pItemIn = null;
		DataInterface pItemOut = null;
		int i=0;
		// Loops count output items. In the empty-parameter case that is one more than the input
		// count, hence itemSize-1.
		int itemSize = getOutRecord().size();
		if(getRuleParameter().length() == 0){
			outLineNumber = Integer.parseInt(getOutRecord(0).getValue());
			for(i=0; i<itemSize-1; i++){
				pItemIn = getInRecord(i);
				pItemOut = getOutRecord(i+1);
				txtItemToColItem(pItemIn, pItemOut, outLineNumber);
			}
			return 1;
		}
		if(getRuleParameter().equalsIgnoreCase("all")){
			for(i=0; i<itemSize; i++){
				pItemIn = getInRecord(i);
				pItemOut = getOutRecord(i);
				// Only rows the output already has are filled, so an empty output item stays
				// empty.
				for(int j=0; j<pItemOut.getSize(); j++){
					pItemOut.setValue(pItemIn.getValue(), j);
				}
			}
			return 1;
		}
		outLineNumber = Integer.parseInt(getRuleParameter());
		for(i=0; i<itemSize; i++){
			pItemIn = getInRecord(i);
			pItemOut = getOutRecord(i);
			txtItemToColItem(pItemIn, pItemOut, outLineNumber);
		}
		return 1;
	}

	/**
	 * <li>rowTextItem→colTextItemをする
	 * @param rowTextItem	[IN] 横ならびアイテム API
	 * @param colTextItem	[OUT] 縦ならびアイテム API
	 * @param colNumber	[IN]移動先の行数
	 */
	private void txtItemToColItem(DataInterface rowTextItem, DataInterface colTextItem, int colNumber) {
		String stringTemp = rowTextItem.getValue();
		// Pads with "" until the row exists. Row 3 on an item of size 1 adds three entries, giving
		// size 4 before the set.
		while(colTextItem.getSize() < colNumber+1){
			colTextItem.addValue("");
		}
		colTextItem.setValue(rowTextItem.getValue(), colNumber);
	}

	/**
	 * ルール終了処理
	 */
	public void exit() {
	}
}
