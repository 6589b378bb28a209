/*
 * Walks the rows of the input data buses in their given order and, whenever a level's key values
 * change, appends that level's summary lines for the finished group to the output buses, with up
 * to three key levels plus a grand total. Each input bus is one item whose values are the rows, so
 * the buses are first copied into inRecords as [item][row]. A level is active only when both its
 * key list and at least one break line are given.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 指定した列をKEY項目としてブレイクされるごとに指定した計算処理をレコードに付加する業務ルールです。
 * KEY項目が変化したときに、指定したタイミングで小計や合計、総合計を指定した位置に挿入します。
 */

public class Summary extends jp.ne.melrodex.wedge.rule.AbstractBusinessRule{
	
	/**
	 * Filled by execute and read by all four helpers for the current row's values.
	 */
	String[][] inRecords = null;
	
	public int getIOParameter(){
		return 1;
	}

public Summary(){
}
public void exit(){
	
}


public int execute(){
	
	// Tokens starting with "-" choose the option for the tokens after them; "-remove" alone is
	// matched case-sensitively and stops the detail rows being copied. Example: "-skey 1,3" gives
	// sKey {0,2}, as key numbers are 1-based.
	String[] parameters = WedgeLibrary.strToken(this.getRuleParameter()," ");
	
	// キー項目、ブレイク定義
	int[] sKey = null;	// 引数から
	int[] mKey = null;	// 引数から
	int[] lKey = null;	// 引数から
	Vector sBreak = new Vector(); 	// 引数から
	Vector mBreak = new Vector();	// 引数から
	Vector lBreak = new Vector();	// 引数から
	Vector total = new Vector();	// 引数から
	int removeFlag = 0;	// 引数から

	String now = "";
	for(int i = 0 ; i < parameters.length ; i++){

			String val = parameters[i];			
			if(val == null || val.length() == 0)
				continue;

			if(val.substring(0,1).equals("-")){
				now = val;
				if(now.equals("-remove"))
					removeFlag = 1;				
			}else{
				
				if(now.equalsIgnoreCase("-lkey")){
					String[] temp = WedgeLibrary.strToken(val,",");
					lKey = new int[temp.length];
					for(int j = 0 ; j < temp.length ; j++)
						lKey[j] = Integer.parseInt(temp[j]) - 1;
				}else if(now.equalsIgnoreCase("-mkey")){
					String[] temp = WedgeLibrary.strToken(val,",");
					mKey = new int[temp.length];
					for(int j = 0 ; j < temp.length ; j++)
						mKey[j] = Integer.parseInt(temp[j]) - 1;
				}else if(now.equalsIgnoreCase("-skey")){
					String[] temp = WedgeLibrary.strToken(val,",");
					sKey = new int[temp.length];
					for(int j = 0 ; j < temp.length ; j++)
						sKey[j] = Integer.parseInt(temp[j]) - 1;
				
				}else if(now.equalsIgnoreCase("-lbreak")){
					// Each token after a break option is one summary line, split by commas into
					// one spec per output item; several tokens give several lines in order.
					lBreak.add(WedgeLibrary.strToken(val,","));
				}else if(now.equalsIgnoreCase("-mbreak")){
					mBreak.add(WedgeLibrary.strToken(val,","));		
				}else if(now.equalsIgnoreCase("-sbreak")){
					sBreak.add(WedgeLibrary.strToken(val,","));
				}else if(now.equalsIgnoreCase("-total")){
					total.add(WedgeLibrary.strToken(val,","));
				}
			}
	}
	
	// 各オプション属性を設定
	boolean[] keyFlag = new boolean[3];	// 0:小 1:中 2:大
	for(int i = 0 ; i < keyFlag.length ; i++ )
		keyFlag[i] = false;
	if(sKey != null && sBreak.size() != 0)
		keyFlag[0] = true;
	if(mKey != null && mBreak.size() != 0)
		keyFlag[1] = true;
	if(lKey != null && lBreak.size() != 0)
		keyFlag[2] = true;
	boolean totalFlag = false;
	if(total.size() != 0)
		totalFlag = true;
	String[] sKeyVal = null;
	String[] mKeyVal = null;
	String[] lKeyVal = null;
	if(keyFlag[0])
		sKeyVal = new String[this.getInRecord().size()];
	if(keyFlag[1])
		mKeyVal = new String[this.getInRecord().size()];
	if(keyFlag[2])
		lKeyVal = new String[this.getInRecord().size()];
	int scount = 0;
	int[] sTotal = null;
	int mcount = 0;
	int[] mTotal = null;
	int lcount = 0;
	int[] lTotal = null;
	int tcount = 0;
	int[] tTotal = null;
	if(keyFlag[0])
		sTotal = new int[this.getInRecord().size()];
	if(keyFlag[1])
		mTotal = new int[this.getInRecord().size()];
	if(keyFlag[2])
		lTotal = new int[this.getInRecord().size()];
	if(totalFlag)
		tTotal = new int[this.getInRecord().size()];

	// -----------------------------------------------ワークエリア
	
	// ルール中共通変数
	int columnSize = this.getInRecord(0).getSize();
	// The row count above comes from the first item alone, so every item must hold at least that
	// many values.
	int dataSize = this.getInRecord().size();
	
	// コードブレーク個所の変数
	this.inRecords = new String[dataSize][];
	
	// 入力レコードを文字列配列に変換
	for(int i = 0 ; i < this.inRecords.length ; i++){
		this.inRecords[i] = RuleLibrary.getItemToStringArray(this.getInRecord(i));
	}
	
	// 今回出力値の初期化
	for(int i = 0 ; i < this.getOutRecord().size() ; i++){
		this.getOutRecord(i).clear();
	}
	for(int i = 0 ; i < columnSize ; i++){
		if(i == 0){			
			// 初回のみ小計、中計、大計のキー項目を記憶
			if(keyFlag[0]){ 	this.readKey(sKeyVal,i);	scount++;	this.addTotal(sTotal,i);	}
			if(keyFlag[1]){		this.readKey(mKeyVal,i);	mcount++;	this.addTotal(mTotal,i);	}
			if(keyFlag[2]){		this.readKey(lKeyVal,i);	lcount++;	this.addTotal(lTotal,i);	}
			if(totalFlag){	tcount++;	this.addTotal(tTotal,i);	}
		}else{
			// 小計、中計、大計
			if(keyFlag[0]){
				// Levels are checked small, medium, large, so at a shared break the small lines
				// come first; each level breaks on its own keys only.
				if(this.checkKey(sKeyVal,sKey,null,i)){		// キーの変化点に来たらその事前に計算した処理を実行
					// i - 1 is the finished group's last row, read by "e" items; the current row
					// starts the new group after the reset.
					this.writeBreakLine(sBreak,sKeyVal, sKey,sTotal,scount,i - 1);
					scount = 0;	this.readKey(sKeyVal,i);
				}
				scount++;			this.addTotal(sTotal,i);			}
			if(keyFlag[1]){
				if(this.checkKey(mKeyVal,mKey,null,i)){
					this.writeBreakLine(mBreak,mKeyVal, mKey,mTotal,mcount,i - 1);
					mcount = 0;	this.readKey(mKeyVal,i);
				}
				mcount++;			this.addTotal(mTotal,i);			}
			if(keyFlag[2]){
				if(this.checkKey(lKeyVal,lKey,null,i)){
					this.writeBreakLine(lBreak,lKeyVal, lKey,lTotal,lcount,i - 1);
					lcount = 0;	this.readKey(lKeyVal,i);
				}
				lcount++;			this.addTotal(lTotal,i);			}
			if(totalFlag){	tcount++;	this.addTotal(tTotal,i);	}
			
		}
		// Output item j copies input item j, so there can be no more output items than input
		// items.
		if(removeFlag == 0){
			// 現レコードをそのまま登録			
			for(int j = 0 ; j < this.getOutRecord().size() ; j++)
				this.getOutRecord(j).addValue(this.inRecords[j][i]);
		}
	}
	
	// 最後の後処理
	if(columnSize == 0) return 1;
	// Each active level still holds an open group, closed here at the last row.
	if(keyFlag[0])	this.writeBreakLine(sBreak,sKeyVal, sKey,sTotal,scount,columnSize - 1);
	if(keyFlag[1])	this.writeBreakLine(mBreak,mKeyVal, mKey,mTotal,mcount,columnSize - 1);
	if(keyFlag[2])	this.writeBreakLine(lBreak,lKeyVal, lKey,lTotal,lcount,columnSize - 1);
	// The grand total reuses the large-level key values for "k" and "f" items, or the first row's
	// values when no large level is given.
	if(totalFlag && lKeyVal == null){	lKeyVal = new String[dataSize];	this.readKey(lKeyVal,0);	}
	if(totalFlag)	this.writeBreakLine(total,lKeyVal, lKey,tTotal,tcount,columnSize - 1);
	
	return 1;
}

/**
 * The value for output item j is chosen by the first letter of spec item j, and an empty spec
 * becomes "n" for good. Specs not starting with a quote and of four or more characters take their
 * index from between the second and last character, e.g. "s[4]" reads totals[4]; otherwise the
 * index is j. "a" divides as ints, e.g. 7 over 2 rows gives 3; any other letter is written without
 * its first and last character, so "'abc'" gives abc. All sums are then zeroed.
 */
private void writeBreakLine(Vector breakItem,String[] keys,int[] keyItem,int[] totals,int count,int nowCount){
	// このレコード終了時点での処理をレコードに追加
	for(int i = 0 ; i < breakItem.size() ; i++){
		String[] elem = (String[])breakItem.get(i);
		for(int j = 0 ; j < elem.length ; j++){
			if(elem[j] == null || elem[j].length() == 0) 
				elem[j] = "n";
			
			// 指定項目がKEYならばKeyValを参照
			String func = elem[j].substring(0,1);	// 引数の冒頭の属性を取る
			int index = j;
			if(!func.equals("'") && elem[j].length() >= 4)
				index = Integer.parseInt(elem[j].substring(2,elem[j].length() - 1));		// f[4]、s[4]などから4を取得
			DataInterface dataBus = this.getOutRecord(j);			
			if(func.equalsIgnoreCase("k"))			// キーブレイクの項目なら
				dataBus.addValue(keys[index]);		// キー項目を追加
			else if(func.equalsIgnoreCase("s"))		// 小計項目を追加
				dataBus.addValue(String.valueOf(totals[index]));
			else if(func.equalsIgnoreCase("a"))		// 平均項目の追加
				dataBus.addValue(String.valueOf(totals[index] / count));
			else if(func.equalsIgnoreCase("n"))		// 何もしない補正項目
				dataBus.addValue("");				// 空文字
			else if(func.equalsIgnoreCase("f"))		// 最初のレコードの値を追加
				dataBus.addValue(keys[index]);
			else if(func.equalsIgnoreCase("e"))		// 最後レコードの値を追加
				dataBus.addValue(this.inRecords[index][nowCount]);
			else if(func.equalsIgnoreCase("c"))		// カウントの計算
				dataBus.addValue(String.valueOf(count));		
			else{
				dataBus.addValue(elem[j].substring(1,elem[j].length() - 1));				
			} 
		}
	}
	// 小計ブレーク後、小計用項目リセット
	for(int i =0 ; i < totals.length ; i++)
		totals[i] = 0;
}

/**
 * Returns true at the first key item whose value in row nowCount differs, by exact string
 * equality, from the saved one.
 */
private boolean checkKey(String[] keys,int[] keyItems,String[] comparisons,int nowCount){
		
	int columnCount = this.getInRecord().size();
	String[] target = new String[columnCount];

	// 比較項目を生成
	for(int i = 0 ; i < target.length ; i++)
			target[i] = this.inRecords[i][nowCount];
	
	// キー項目の比較
	for(int i = 0 ; i < keyItems.length ; i++){
		if(!keys[keyItems[i]].equals(target[keyItems[i]]))
			return true;
	}
	return false;
}

/**
 * Saves every item of the row, not only the keys, so "k" and "f" specs can name any item.
 */
private void readKey(String[] keys,int nowCount){
	for(int i = 0 ; i < keys.length ; i++)
			keys[i] = this.inRecords[i][nowCount];
}

/**
 * Adds each item's value only when it parses as an int; "1.5" or an empty value leaves the sum
 * unchanged.
 */
private void addTotal(int[] values,int nowCount){	
	for(int i =0 ; i < values.length ; i++){
		String val = this.inRecords[i][nowCount];
		try{
			int intString = Integer.parseInt(val);
			values[i] = values[i] + intString;
		}catch(NumberFormatException ex){
		}
	}	
}

}
