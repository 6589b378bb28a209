/*
 * Computes per-row amounts and tax for a table screen and fills seven output records: per-row
 * displayed amount, pre-tax detail, tax and total, then one-row totals of the last three. execute
 * first clears every output, then stops if any of the four control inputs (in records 5 to 8) is
 * empty. Otherwise one pass builds the amounts, a second splits them into tax parts by the tax
 * settings, a third sums them, and a last pass blanks rows whose four key inputs were all empty.
 * Rows are matched by index across all row-wise records.
 */
package jp.ne.melrodex.wedge.pub.vfunit.sample.camc;

import java.math.BigDecimal;
import java.util.Vector;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CalcKingaku extends AbstractCommon {

	/**
	 * Reports 1 when out records 0 and 1 are both present and 2 otherwise; the remaining records
	 * are not checked here.
	 */
	public int getIOParameter(){
		if( this.getOutRecord(0) != null && this.getOutRecord(1) != null ){
			//正常時にはreturn 1となる。
			return 1;
		} else {
			return 2;
		}
	}
	public int execute() throws Throwable {
		//入力
		DataInterface in_dataNo = getInRecord(0); //NO		
		DataInterface in_dataItem = getInRecord(1); //品目
		DataInterface in_Option = getInRecord(2); //オプション
		DataInterface in_Price = getInRecord(3); //単価

		DataInterface in_radioZeikbn = getInRecord(5); //税区分
		DataInterface in_typeComponent = getInRecord(6); //税込別表示

		DataInterface in_shouhiZei = getInRecord(7); //消費税率

		DataInterface in_shouhiKasan = getInRecord(8); //端数処理
		
		//出力
		DataInterface out_dispKingaku = getOutRecord(0); //表示金額
		DataInterface out_dispShousai = getOutRecord(1); //消費税抜き詳細
		DataInterface out_dispShouhiZei = getOutRecord(2); //消費税
		DataInterface out_dispSono = getOutRecord(3); //総額

		DataInterface out_dispGoukei = getOutRecord(4); //合計税抜き
		DataInterface out_dispShouhiGoukei = getOutRecord(5); //合計消費税
		DataInterface out_dispSonoGoukei = getOutRecord(6); //合計総額
	
		//内部処理
		//(1)出力属性クリア
		out_dispKingaku.dataClear();
		out_dispShousai.dataClear();
		out_dispShouhiZei.dataClear();
		out_dispSono.dataClear();
		
		out_dispGoukei.dataClear();
		out_dispShouhiGoukei.dataClear();
		out_dispSonoGoukei.dataClear();
	
		//(2)制御項目が未設定の場合は何もしない
		if( in_radioZeikbn.getStringNN().length() == 0 ){
			// The outputs were already cleared above, so an unset control leaves an empty result
			// yet still reports success.
			return 1;
		}
		if( in_typeComponent.getStringNN().length() == 0 ){
			return 1;
		}
		if( in_shouhiZei.getStringNN().length() == 0 ){
			return 1;
		}
		if( in_shouhiKasan.getStringNN().length() == 0 ){
			return 1;
		}
		
		//(3)入力フィールドの行数を取得
		int rows = in_dataItem.getSize(); 
		
		//NO,品目,オプション,単価が全て空白の行は、計算後に画面をクリアする
		Vector dataOKList = new Vector();
		
		//(5)税抜き金額の合計
		BigDecimal decKingakuGoukei = new BigDecimal("0");
		
		//(7)消費税の合計を計算
		BigDecimal decShouhiZeiGoukei = new BigDecimal("0");
		
		//(9)総額の合計を計算
		BigDecimal decSonoGoukei = new BigDecimal("0");
		
		//金額のある行が一つでもある場合
		//合計表示に空文字列を置き換えない
		boolean bKingakuKagenai = false;
		boolean bShouhiZeiKagenai = false;
		boolean bSonoKagenai = false;
		
		// Marks each row as all-blank ("0") or not ("1") for the final clearing pass, then appends
		// the product of in records 1 and 3 as the displayed amount, e.g. 2 and 150 give 300;
		// since the outputs were cleared, row i lands at index i.
		for(int i = 0; i < rows; i++){
			//(4)NO,品目,オプション,単価が全て空白の行かどうかを記録する
			if( in_dataNo.getString(i).equals("")
					&& in_dataItem.getString(i).equals("")
							&& in_Option.getString(i).equals("")
									&& in_Price.getString(i).equals("")
									){
				dataOKList.add("0");
			} else {
				dataOKList.add("1");
			}
			
			//(6)計算式
			if( in_dataItem.getString(i).equals("") ){
				// Empty factors are written back into the input records as "0" so BigDecimal can
				// parse them; they stay "0" unless the row turns out all-blank.
				in_dataItem.setString("0", i);
			}
			if( in_Price.getString(i).equals("") ){
				in_Price.setString("0",i);
			}
	
			BigDecimal decKingaku = new BigDecimal(in_dataItem.getString(i));
			BigDecimal decKingaku2 = new BigDecimal(in_Price.getString(i));
			
			BigDecimal decZeikomiKingaku = decKingaku.multiply(decKingaku2);

			
			//(6)画面表示金額
			out_dispKingaku.addString(decZeikomiKingaku.toString());
		}
		
		//(4)(a)消費税区分ラジオボタンの値が"1":「対象消費税込」である場合
		if( in_radioZeikbn.getString().equals("1") ){
			
			//四捨五入するための税率設定
			double dTaxRate = 1; //税率
			
			//(10)消費税内訳比較設定
			if( in_typeComponent.getString().equals("1") ){ //税込金額入力欄
				// The divisor is 100 for type "1" and for any value other than "2"; for "2" it is
				// 100 plus the rate, e.g. 108 for a rate of 8, which takes out the tax already
				// inside the amount.
				dTaxRate = 100;
			} else if( in_typeComponent.getString().equals("2") ){ //税抜金額＋消費税入力欄
				dTaxRate = 100 + Double.parseDouble(in_shouhiZei.getString());
			} else {
				dTaxRate = 100; //デフォルト
			}
			

			for(int i = 0; i < rows; i++){

				//(6)画面表示金額×消費税率
				BigDecimal decShouhi3 = new BigDecimal(out_dispKingaku.getString(i));
				BigDecimal decShouhi4 = new BigDecimal(in_shouhiZei.getString());
				BigDecimal decShouhi5 = decShouhi3.multiply(decShouhi4);
				
				// A zero product stays 0 as the row's tax; otherwise the tax is the product
				// divided by the divisor at scale 0, and the displayed amount is rounded to an
				// integer in the same mode.
				if( !decShouhi5.toString().equals("0") ){
					//(7)端数処理を適用し、処理後の金額を消費税に設定
					//画面表示金額にも同じ端数処理を適用する。
					//端数処理設定(1)：四捨五入(2)：切り捨て(3)：切り上げ
					if( in_shouhiKasan.getString().equals("1") ){ //四捨五入
						// E.g. amount 300, rate 8: with divisor 100, 2400 / 100 = 24; with divisor
						// 108, 2400 / 108 = 22.22 rounds half-up to 22.
						decShouhi5 = decShouhi5.divide(new BigDecimal(dTaxRate), 0, BigDecimal.ROUND_HALF_UP);
						BigDecimal decZeikomiRound = new BigDecimal(out_dispKingaku.getString(i));
						out_dispKingaku.setString(decZeikomiRound.setScale(0, BigDecimal.ROUND_HALF_UP).toString(),i);
					} else if( in_shouhiKasan.getString().equals("2") ){ //切り捨て
						decShouhi5 = decShouhi5.divide(new BigDecimal(dTaxRate), 0, BigDecimal.ROUND_DOWN);
						BigDecimal decZeikomiRound = new BigDecimal(out_dispKingaku.getString(i));
						out_dispKingaku.setString(decZeikomiRound.setScale(0, BigDecimal.ROUND_DOWN).toString(),i);
						
					} else if( in_shouhiKasan.getString().equals("3") ){ //切り上げ
						decShouhi5 = decShouhi5.divide(new BigDecimal(dTaxRate), 0, BigDecimal.ROUND_UP);
						BigDecimal decZeikomiRound = new BigDecimal(out_dispKingaku.getString(i));
						out_dispKingaku.setString(decZeikomiRound.setScale(0, BigDecimal.ROUND_UP).toString(),i);
					}
				}
				
				//(8)消費税内訳比較設定に応じて処理を振り分け
				if( in_typeComponent.getString().equals("1") ){ //税込金額入力欄
					// Tax is added on top: detail 300, tax 24, total 324.
					out_dispShousai.addString(out_dispKingaku.getString(i));
					out_dispShouhiZei.addString(decShouhi5.toString());
					out_dispSono.addString(decShouhi5.add(new BigDecimal(out_dispKingaku.getString(i))).toString());
				} else if( in_typeComponent.getString().equals("2") ){//税抜金額＋消費税入力欄
					// Tax is taken out of the amount: detail 300 - 22 = 278, tax 22, total stays
					// 300.
					out_dispShousai.addString(String.valueOf((new BigDecimal(out_dispKingaku.getString(i))).subtract(decShouhi5)));
					out_dispShouhiZei.addString(decShouhi5.toString());
					out_dispSono.addString(out_dispKingaku.getString(i));
				} else { //表示する			
					out_dispShousai.addString(out_dispKingaku.getString(i));
					out_dispShouhiZei.addString(decShouhi5.toString());
					out_dispSono.addString(decShouhi5.add(new BigDecimal(out_dispKingaku.getString(i))).toString());
				}
			}

		//(4)(b)消費税区分ラジオボタンの値が"1"以外である場合
		} else {
			
			// For any tax category other than "1", every row gets tax 0 and both detail and total
			// equal the displayed amount.
			for(int i = 0; i < rows; i++){
				//(12)消費税を"0"とする。
				out_dispShouhiZei.addString("0");
				
				//(13)総額を画面表示金額と同じとする。
				out_dispShousai.addString(out_dispKingaku.getString(i));
				out_dispSono.addString(out_dispKingaku.getString(i));
			}
		}
		
		// Sums run before blanking; all-blank rows hold 0 at this point, so they leave the sums
		// unchanged.
		for(int i = 0; i < rows; i++){
			
			if( !out_dispShousai.getString(i).equals("") ){
				BigDecimal decZeikomiKingaku = new BigDecimal(out_dispShousai.getString(i));
				decKingakuGoukei = decKingakuGoukei.add(decZeikomiKingaku);
				bKingakuKagenai = true;
			}
			if( !out_dispShouhiZei.getString(i).equals("") ){
				BigDecimal decZeikomiKingaku = new BigDecimal(out_dispShouhiZei.getString(i));
				decShouhiZeiGoukei = decShouhiZeiGoukei.add(decZeikomiKingaku);
				bShouhiZeiKagenai = true;
			}
			if( !out_dispShouhiZei.getString(i).equals("") ){
				BigDecimal decZeikomiKingaku = new BigDecimal(out_dispSono.getString(i));
				decSonoGoukei = decSonoGoukei.add(decZeikomiKingaku);
				bSonoKagenai = true;
			}
		}
		
		//金額のある行が一つでもある場合
		//合計表示に空文字列を置き換えない
		if( bKingakuKagenai == true ){
			//(5)税抜き金額の合計
			out_dispGoukei.addString(decKingakuGoukei.toString());
		} else {
			// Every row receives a value above, so an empty total appears only when there are no
			// rows.
			out_dispGoukei.addString("");
		}
		if( bShouhiZeiKagenai == true ){
			//(7)消費税の合計
			out_dispShouhiGoukei.addString(decShouhiZeiGoukei.toString());
		} else {
			out_dispShouhiGoukei.addString("");
		}
		if( bSonoKagenai == true ){
			//(9)総額の合計を計算
			out_dispSonoGoukei.addString(decSonoGoukei.toString());
		} else {
			out_dispSonoGoukei.addString("");
		}	
		
		//画面クリア	
		for(int i = 0; i < rows; i++){
			if( !dataOKList.get(i).equals("0") ) {
				//何もしない
			//NO,品目,オプション,単価が全て空白の行は、
			//画面をクリアする
			} else {
				// Both the "0" input defaults and the computed outputs of an all-blank row are
				// reset to empty, so the screen shows nothing for it.
				in_dataItem.setString("", i);
				in_Price.setString("", i);
				
				out_dispKingaku.setString("", i);
				out_dispSono.setString("", i);
				out_dispShouhiZei.setString("", i);
				out_dispShousai.setString("", i);
			}
		}
			
		// A non-numeric amount or rate throws NumberFormatException from the BigDecimal
		// constructor instead of reaching here.
		return 1;
	}

	public void exit(){
	}

}
