package jp.ne.melrodex.wedge.rule.compat10.common.calculate;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Wedge Ver2の引数付き足し算
 * 
 * 複数の引数１以降で数値（または数値を基本にした数値型項目）列を入力する。
 * 引数０で出力し、引数０、１は同じ列型、または数値型項目であることが条件である。
 * 列型の場合、１の方が２以降の要素が入っていない場合、０の行と同じPointであること。
 * 
 */
public class V10xParamAdd extends		AbstractBusinessRule {

	/**
	 *	引数設定
	 * @return				実行結果
	 */
	public int getIOParameter() {

		//--引数の個数チェック
		if (getInRecord().size()!=getOutRecord().size()) {
			return IO_PARAMETER_ERROR;
		} else {
			return IO_PARAMETER_OK;
		}
	}

	/**
	 *	ここで処理する。
	 *
	 *	@return 実行結果
	 */
	public int execute() {
		
		//--ループ（結果に関わらず正常終了とする）
		loopInOutRecord();
		return EXECUTE_OK;

	}


	/**
	 *	足し算ループ処理
	 *
	 *	@param	in		：読み込み変数
	 *	@param	result	：出力変数
	 */
	protected int loopInOutRecordSub(DataInterface in, DataInterface result,int BkOutRow) {

		//--次の処理をループ
		int size= in.getSize();
		
		//--一度全部の値を処理
		String	[]val2	= new String[size];
		// The rule parameter is added to every row, e.g. rows 1 and 2.5 with parameter 3 give 4
		// and 5.5.
		for (int l=0;l<size;l++) {
			val2	[l]= WedgeLibrary.Decimal_Add(in.getValue(l),getRuleParameter());
		}

		//--出力変数に書き込み
		result.clear();
		
		for (int l=0;l<size;l++) {
			result.addValue(val2[l]);
		}

		//--ＯＫ
		return EXECUTE_OK;
	}


	/**
	 * 終了関数、変数を開放する。
	 */
	public void exit() {
	}

}
