/*
 * Multiplies all input arguments together row by row and writes one product per row into output
 * argument 0. getIOParameter binds that output and must run before execute. execute first picks
 * the row count, then clears the output. For each row it folds the operands through
 * WedgeLibrary.Decimal_Multiply, treating a missing row, null or empty value as "1". It then trims
 * trailing fractional zeros of the product, but only down to the widest fractional part seen among
 * that row's operands.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.calculate;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Wedge Ver2での掛算処理用標準ルール
 * 
 * 引数１からのすべての項目に対して積を行い、引数０で結果を出力する。
 * 引数０、以外の項目で列型のみを掛算する。本項目はすべて同じ列コードを持つ必要がある。
 * 引数０と１以降が列型と値型が混在した場合、列型は引数０の行とPointの合致した行の値だけ演算する。
 * 
 */
public class V10xDecimalCalcMultiPly extends	AbstractBusinessRule {

	//--引数、その他
	DataInterface	in			= null;
	/**
	 * Output argument 0, bound by getIOParameter and used by execute; exit drops the reference.
	 */
	DataInterface	result	= null;

	/**
	 *	引数設定
	 * @return				実行結果
	 */
	public int getIOParameter() {

		//--引数０の設定
		result = getOutRecord(0);
		if (result == null) return IO_PARAMETER_ERROR;

		//--ＯＫ
		return IO_PARAMETER_OK;
	}

	/**
	 *	ここで処理する。
	 *
	 * @return 実行結果
	 */
	public int execute() {

		//--引数"0"の判断とデータの必要行チェック
		String val=null;
		String vals=null;
		String adds=null;
		int iMaxRow	=0;	//最大行
		int iMaxItem=0;	//最大項目
		int	maxDeci=0;	//小数点桁数

		//--列型の全項目の最大行を調べる
		iMaxItem=getInRecord().size();
		// When the output is table-kind, the row count is the largest size among table-kind
		// inputs. For example, sizes 3 and 5 give 5 rows; a scalar output always gets exactly one
		// row.
		if (result.getItemType()>=DataInterface.TABLE_KIND) {
			for (int i=0;i<iMaxItem;i++) {
				in= getInRecord(i);
				if (in.getItemType()>=DataInterface.TABLE_KIND) {
					if (in.getSize()>iMaxRow){
						iMaxRow=in.getSize();
					}
				} else {
					// A scalar input makes sure there is at least one row, even when every table
					// input is empty.
					if (iMaxRow<1) {iMaxRow=1;}
				}
			}
		} else {
			//--列型ではない＝１回の処理
			iMaxRow=1;
		}

		//--処理用の領域を初期化
		result.clear();

		//--演算
		String key=null;
		for (int l=0;l<iMaxRow;l++) {
			vals		=null;
			maxDeci	=0;

			//--すべての項目を２項演算(掛算)する
			for (int i=0;i<iMaxItem;i++) {

				//--値取得
				in = getInRecord(i);
				if (in.getItemType()>=DataInterface.TABLE_KIND) {
					// An input shorter than the row count gives "1" for its missing rows, so it
					// leaves the product unchanged.
					if (l<in.getSize()) {
						val=in.getValue(l);
					} else {
						//--行が足りない項目は１として扱う
						val="1";}
				} else {
					//--列型ではないので、値を取得する。
					val=in.getValue();
				}

				//--非値対応
				if (val==null)  {val="1";}
				if (val.equals("")) {val="1";}

				//--小数点の最大位置を求める。
				int	pos = val.indexOf(".");
				// deci counts the point plus its fraction digits, so "1.25" (pos 1, length 4)
				// gives 3. A value whose point is at index 0 is not counted.
				if (pos>0) {
					int deci = val.length()-pos;
					if (deci>maxDeci) {maxDeci=deci;}
				}

				//--計算
				if (vals ==null) {
					// The first operand of each row seeds the product; vals is reset to null for
					// every row.
					vals = val;
				} else {
					vals = WedgeLibrary.Decimal_Multiply(vals,val);
				}

			}

			//--小数点の後ろの不要０をカット
			int	pos = vals.indexOf(".");
			// Zeros are cut only while the fraction is wider than maxDeci. For example, with
			// "1.50" as an operand (maxDeci 3), a product string "3.000" is cut to "3.00" and then
			// stops.
			if (pos>0) {
				int	deci= vals.length()-pos;
				while (deci>maxDeci && vals.endsWith("0")) {
					vals = vals.substring(0,vals.length()-1);
					deci--;
				}
			}

			//--小数点の後ろに何も数値がなかった場合
			if (vals.endsWith(".")) {
				// Drops a bare trailing point, so "6." becomes "6".
				vals =vals.substring(0,vals.length()-1);
			}
			
			//--出力用版に追加
			result.addValue(vals.toString());
		}

		//--ＯＫ
		return EXECUTE_OK;

	}

	/**
	 *	終了関数、変数の終了処理で使用。
	 *
	 */
	public void exit() {

		//--変数解放
		in= null;
		// Releases the references held between getIOParameter and execute.
		result=null;

	}

}
