package jp.ne.melrodex.wedge.rule.common.value.sort;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ソート対象となる項目の値を配列に保持し、値の比較や入れ替えを行います。
 */

public class SortValue{
	
	/**
	 * True when doubleValue is filled; compareValue, getSize, changeVal and getVal all switch on
	 * it.
	 */
	private boolean intFlag;
	private String[] strValue;
	private double[] doubleValue;
	private boolean doubleFlag;
	public static final int EQUAL		=  0;
	public static final int LEFTBIG		=  1;
	public static final int RIGHTBIG	= -1;
	public static final int DATATYPE_NUMBER = 1;
	public static final int DATATYPE_STRING = 2;

/**
 * 内部データを文字列扱いとするか、数値扱いとするかを設定します。
 * すでに生成しているクラスの属性を変更します。
 * 注意して使って下さい。
 * @param flag true：数値データ
 * 			   false：文字列データ
 */
	public void setIntFlag(boolean flag){
		this.intFlag = flag;
	}
/**
 * このクラスが内部データを数値扱いしているかを返します。
 * @return 数値ならtrue 文字列ならfalse
 */
	public boolean isInt(){
		return this.intFlag;
	}


	/**
	 * DataBusの内容を数値として取得します。
	 * @param inputData ソートの対象となるデータ
	 */
	private void readItemToInt(DataInterface inputData){

		this.intFlag = true;
		// doubleFlag is only set here and never read by the code shown.
		this.doubleFlag = false;
		int itemCount = inputData.getSize();

		// Both arrays are kept in numeric mode: doubleValue for comparing and strValue for
		// exportItem, so the output keeps the input text.
		this.doubleValue = new double[itemCount];
		this.strValue = new String[itemCount];

		for(int i = 0 ; i < itemCount ; i++){
			String val = inputData.getValue(i);
			this.strValue[i] = val;

			// An empty item sorts as 0 but strValue still keeps the empty string; unparseable
			// text such as "abc" also sorts as 0, equal to empty and to "0".
			if(val.indexOf(".") != -1)
				this.doubleFlag = true;
			this.doubleValue[i] = toDouble(val);
		}		
	}
	/**
	 * DataBusの内容を文字列として取得します。
	 * @param inputData ソートの対象となるデータ
	 */
	private void readItemToString(DataInterface inputData){
		
		this.intFlag = false;
		this.doubleFlag = false;
		int itemCount = inputData.getSize();

		this.strValue = new String[itemCount];
		for(int i = 0 ; i < itemCount ; i++){
			String val = inputData.getValue(i);
			this.strValue[i] = val;
		}
	}


	/**
	 * 外部から入力されたデータを内部データ型に変換します。
	 * 数値データの場合は内部データ（数値）に文字列データの場合は内部データ（文字列）に変更されます。
	 * 文字列から数値へ変換する時に例外が発生した場合は、その値は０として扱われます。
	 * 各データに対して共通のデータ型を持っているものとして処理します。
	 * @param inputData ソートの対象となるデータ
	 * @param dataType 型情報を設定します。SortValue.DATATYPE_NUMBER：数値データ
	 * 								 SortValue.DATATYPE_STRING：文字列データ
	 */
	public SortValue(DataInterface inputData,int dataType){
		if(dataType == SortValue.DATATYPE_NUMBER)
			this.readItemToInt(inputData);
		else
			this.readItemToString(inputData);
	}

	/**
	 * 外部から入力されたデータを内部データ型に変換します。
	 * 数値データの場合は内部データ（数値）に文字列データの場合は内部データ（文字列）に変更されます。
	 * 文字列から数値へ変換する時に例外が発生した場合は、その値は０として扱われます。
	 * 各データに対して共通のデータ型を持っているものとして処理します。
	 * 内部的に保持しているデータ型は、引数inputDataのデータ型に準じます
	 * @param inputData ソートの対象となるデータ
	 */
	public SortValue(DataInterface inputData){
		// Data type 3 from DataInterface selects numeric reading; any other type is read as
		// strings.
		if(inputData.getDataType() == 3)
			this.readItemToInt(inputData);
		else
			this.readItemToString(inputData);	
	}
	
	/**
	 * ２つのDataInterfaceの内容を結合し、新しくインスタンスを生成します。
	 * 結合の方法は配列の連結です。
	 * @param val1 合併の対象となる１つ目のデータ
	 * @param val2 合併の対象となる２つ目のデータ
	 */
	public SortValue(DataInterface val1,DataInterface val2){
		
		// In numeric mode this constructor fills both doubleValue and strValue, and empty or
		// non-numeric items are read as 0.
		if(val1.getDataType() == 3){
			this.intFlag = true;
			int val1Size = val1.getSize();
			int val2Size = val2.getSize();
			this.doubleValue = new double[val1Size + val2Size];
			this.strValue = new String[val1Size + val2Size];
			for(int i = 0 ; i < val1Size ; i++){
				this.strValue[i] = val1.getValue(i);
				this.doubleValue[i] = toDouble(this.strValue[i]);
			}
			for(int i = 0 ; i < val2Size ; i++){
				this.strValue[i + val1Size] = val2.getValue(i);
				this.doubleValue[i + val1Size] = toDouble(this.strValue[i + val1Size]);
			}
		}else{
			this.intFlag = false;
			int val1Size = val1.getSize();
			int val2Size = val2.getSize();
			this.strValue = new String[val1Size + val2Size];
			for(int i = 0 ; i < val1Size ; i++){
				this.strValue[i] = val1.getValue(i);
			}
			for(int i = 0 ; i < val2Size ; i++){
				this.strValue[i + val1Size] = val2.getValue(i);
			}			
		}
	}

/**
 * 文字列を数値に変換します。空文字や変換できない値は０として扱います。
 * @param val 変換する文字列
 * @return 変換した数値
 */
	private double toDouble(String val){
		if(val.length() == 0) return 0;
		try{
			return Double.parseDouble(val);
		}catch(Exception ex){
			return 0;
		}
	}

/**
 * 接続されている要素数を返します。このクラスが数値と文字列のどちらを保持しているかで処理を分けます。
 * @return 要素数
 */
	public int getSize(){
		if(this.intFlag) 	return this.doubleValue.length;
		else 			return this.strValue.length;
	}	


/**
 * 自身の持っている配列の中身を比較します。
 * 自身の持っているデータ型で比較します。
 * @param valNo1 比較したい要素のインデックス（自身）
 * @param valNo2 比較対象の要素（自身）
 * @return 比較した結果
 * 		EQUAL(0):等価
 * 		LEFTBIG(1):valNo1の方が大きい
 * 		RIGHTBIG(-1):valNo2の方が大きい
 */
	public int compareValue(int valNo1, int valNo2){
		if(this.intFlag)
			return compareInt(this.doubleValue[valNo1],this.doubleValue[valNo2]);
		else 
			return compareString(this.strValue[valNo1],this.strValue[valNo2]);		
	}

/**
 * 自身の持っている配列の中身と引数の中身を比較します。
 * 自身の持っているデータ型で比較します。
 * @param valNo1 比較したい要素のインデックス（自身）
 * @param val2 比較対象のSortValue
 * @param val2Type 比較対象の要素のインデックス（val2）
 * @return 比較した結果
 * 		EQUAL(0):等価
 * 		LEFTBIG(1):valNo1の方が大きい
 * 		RIGHTBIG(-1):val2の要素の方が大きい
 */
	public int compareValue(int valNo1,SortValue val2, int val2Type){
		// When numeric, val2 must also hold doubleValue for the same index, or getIntVal reads a
		// missing array.
		if(this.intFlag)
			return compareInt(this.doubleValue[valNo1],val2.getIntVal(val2Type));
		else
			return compareString(this.strValue[valNo1],val2.getStringVal(val2Type));
	}
	
	/**
	 * 引数の数値について、大小を比較します。
	 * @param val1 比較したい値
	 * @param val2 比較対象の値
	 * @return EQUAL(0)、LEFTBIG(1)、RIGHTBIG(-1)のいずれか
	 */
		public int compareInt(double val1,double val2){
			// NaN is never produced by the readers shown, since a parse failure becomes 0.
			if(val1 > val2)
				return LEFTBIG;
			if(val1 == val2)
				return EQUAL;
			return RIGHTBIG;
		}

/**
 * 引数の文字列について、中身を比較します。
 * @param val1 比較したい文字列
 * @param val2 比較対象の文字列
 * @return EQUAL(0)、LEFTBIG(1)、RIGHTBIG(-1)のいずれか
 */
		public int compareString(String val1,String val2){
			// Plain String.compareTo, so "10" sorts before "9" in string mode.
			int compare = val1.compareTo(val2);
			if(compare > 0)	 		return LEFTBIG;
			else if(compare == 0)  	return EQUAL;
			return RIGHTBIG;
		}

	/**
	 * このクラスが保持しているデータを出力先のデータに出力します。
	 * 出力先の内容は解除され、このクラスが保持する文字列データが入ります
	 * @param outputData 出力先のデータ
	 */
		public void exportItem(DataInterface outputData){

			// Existing output items are removed first, so the output holds exactly getSize() items
			// after this call.
			outputData.clear();
			
			int itemCount = this.strValue.length;
			for(int i = 0 ; i < itemCount ; i++)
				outputData.addValue(this.strValue[i]);
		}

		// 要素の値を入れ替える
		public void changeVal(int valNo1, int valNo2){
			double tmpDefault;
			String tmp;
			
			// 内部オブジェクトが数値の場合は両方の情報をスワッピング
			if(this.intFlag){
				// Both arrays are swapped so the exported string stays paired with the number it
				// was sorted by.
				tmpDefault = this.doubleValue[valNo1];
				this.doubleValue[valNo1] = this.doubleValue[valNo2];
				this.doubleValue[valNo2] = tmpDefault;

				tmp = this.strValue[valNo1];
				this.strValue[valNo1] = this.strValue[valNo2];
				this.strValue[valNo2] = tmp;
			}else{
				tmp = this.strValue[valNo1];
				this.strValue[valNo1] = this.strValue[valNo2];
				this.strValue[valNo2] = tmp;								
			}
		}

		public String getVal(int valNo){
			if(this.intFlag)
				return String.valueOf(this.doubleValue[valNo]);
			else
				return this.strValue[valNo];
		}
		public String getStringVal(int valNo){
			return this.strValue[valNo];
		}
		public double getIntVal(int valNo){
			return this.doubleValue[valNo];
		}
}
