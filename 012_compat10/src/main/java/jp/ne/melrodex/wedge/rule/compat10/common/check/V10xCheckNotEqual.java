/*
 * Compares two input items position by position and returns 6 as soon as any pair of values is
 * equal, or 1 if no pair is. getIOParameter must run first because it stores the two input records
 * that _execute reads. execute then shows the rule parameter as an error message on a non-1 result
 * and applies the skip handling.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.check;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 項目値比較チェック(1項目一致時にエラー)
 */
public class V10xCheckNotEqual extends V10xSkipRule {
	private DataInterface item1 = null;
	private DataInterface item2 = null;
    
    /**
     * ルールの入出力パラメータチェック
     * 
     * @return 正常:1 異常:2
     */
    public int getIOParameter() {
		// 項目種別の決定
    	item1 = this.getInRecord(0);
	    item2 = this.getInRecord(1);
		// 比較対象の項目は2つとも必要
		if (item1 == null || item2 == null) {
			return 2;
		}

		return 1;
    }

    /**
     * 実行
     * 
     * @return 正常終了:1 異常終了:2 警告終了:6
     */
    public int execute() {
        int result = this._execute();

        if (result != 1 && this.getRuleParameter().length() != 0) {
            super.showErrorDialog(this.getRuleParameter());
        }

        // スキップ処理
        super.executeParameterSkip(result);

        return result;
    }
    
    /**
     * 判定
     * 
     * @return 正常終了:1 警告終了:6
     */
    private int _execute() {
    	// 入力値の取得
    	DataInterface data1 = item1;
		DataInterface data2 = item2;

		// Iterates up to the larger of the two sizes, so no position of either item is skipped;
		// two empty items give 1.
		int maxSize = data1.getSize();
		if (data2.getSize() > maxSize) {
			maxSize = data2.getSize();
		}

		for (int ii=0; ii<maxSize; ii++) {
		    String value1 = this.convertGetValue(data1, ii);
		    String value2 = this.convertGetValue(data2, ii);
		    
		    if (value1.equals(value2)) {
		        return 6;
		    }
		}

		return 1;
    }

    /**
     * 入力値の取得
     * 
     * @param data 入力値
     * @param index 配列の位置
     * @return 単一値
     */
    private String convertGetValue(DataInterface data, int index) {
        String ret = null;
        
        // Item types of 11 and above are read per index, with "" past their end. Lower types give
        // the same single value for every index.
        if(data.getItemType()>= 11){
          if(index>= data.getSize()){
              ret= "";
          } else {
              ret= data.getValue(index);
          }
        } else {
            ret= data.getValue();
        }
        if(ret == null){ ret= ""; }
        
        return ret;
    }
    
    /**
     * デストラクタ
     */
    public void exit() {
    	item1 = null;
    	item2 = null;
    }
}
