package jp.ne.melrodex.wedge.rule.common.value.sort;

	/**
	 * 内部配列について比較やソートの処理を実効します。
	 * ソートについてはクイックソートアルゴリズムのみサポートしています。
	 */
public class SortValueAggregate{

	/**
	 * Ascending is LEFTBIG (1), while descending is 2, so a flag is tested only against
	 * ORDER_DOWN.
	 */
	public static final int ORDER_UP = SortValue.LEFTBIG;
	public static final int ORDER_DOWN = 2;
	public static final int ORDER_REVERSE = 2;
	public static final int LEFTBIG = SortValue.LEFTBIG;
	public static final int RIGHTBIG = SortValue.RIGHTBIG;
	public static final int LEFTSMALL = -1;
	public static final int RIGHTSMALL = 1;
	public static final int LEFTBIG_PLUS_RIGHTBIG = 0;
	public static final int EQUAL = SortValue.EQUAL;
	private SortValue[] values1 = null;
	private SortValue[] values2 = null;
	private int keyCount1 = 0;
	private int keyCount2 = 0; 
	private int mergeKey = 0;	// ２つの配列を合わせて使う時のキーカウント
	private int orderFlag[] = null;
/**
 * このクラスでは内部にデータを持ちません。引数として与えれらる配列に対して動作をします。
 * 配列はKey値と参照されるレコードから成ります。
 * @param values 処理の対象となるSortValueのクラス
 * @param keyCount Key項目の項目数
 * @param totalCount そのほかの項目（レコード）の数
 */
public SortValueAggregate(SortValue[] values,int keyCount,int totalCount){
	// The single-array form sets keyCount2 to 0 and values2 to null; compareValue1 and the sort
	// paths for values1 never touch values2.
	this(values,null,keyCount,0,keyCount);
}
/**
 * このクラスでは内部にデータを持ちません。引数として与えれらる配列に対して動作をします。
 * 配列はKey値と参照されるレコードから成ります。
 * @param values1 処理の対象となるSortValueのクラス １つ目
 * @param values2 処理の対象となるSortValueのクラス ２つ目
 * @param keyCount1 １つ目の配列のKey項目の項目数
 * @param keyCount2 ２つ目の配列のKEY項目の項目数
 * @param incKeyCount １つ目と２つ目のKEY項目をあわせた数
 */
public SortValueAggregate(SortValue[] values1,SortValue[] values2,int keyCount1,int keyCount2,int incKeyCount){
		this.values1 = values1;
		this.values2 = values2;
		this.keyCount1 = keyCount1;
		this.keyCount2 = keyCount2;
		this.mergeKey = incKeyCount;
		// Every key starts ascending until setOrder or setOrderDesc changes it.
		this.orderFlag = new int[incKeyCount];
		for(int i = 0 ; i < incKeyCount ; i++)
			this.orderFlag[i] = ORDER_UP;
}
/**
 * キー項目がソートする時にの順序（昇順、降順）の指定を設定します。
 * @param order ORDER_UP（昇順）
 * 				ORDER_DOWN（降順）
 */
public void setOrder(int[] order){
	// The array is used as given; it needs at least keyCount1 (and keyCount2) entries or
	// comparison indexes past its end.
	this.orderFlag = order;
}
/**
 * キー項目のうち、降順としたい項目の設定をします。
 * @param order 降順とするキー項目の番号（1から始まる）
 */
public void setOrderDesc(int[] order){
	this.orderFlag = new int[this.mergeKey];
	for(int i = 0 ; i < this.mergeKey ; i++)
		this.orderFlag[i] = ORDER_UP;
	if(order == null) return;
	// Key numbers are 1-based: {2} marks orderFlag[1] as descending; 0 or a value above mergeKey
	// throws.
	for(int i = 0 ; i < order.length ; i++)
		this.orderFlag[order[i] - 1] = ORDER_DOWN;
}
/**
 * ソートする時の順序を返します。
 * @param key キー項目のインデックス
 * @return ORDER_UP（昇順）
 * 				ORDER_DOWN（降順）
 */
public int getOrder(int key){
	return this.orderFlag[key];
}
/**
 * values1のval1番目とvalues2のval2番目の要素について、KEY値を比較します。
 */
public int compareValue(int val1,int val2){
	for(int i = 0 ; i < this.mergeKey ; i++){
		// Compares row val1 of values1 with row val2 of values2 key by key; the first unequal key
		// decides.
		int compare = this.values1[i].compareValue(val1,this.values2[i],val2);
		if(compare != EQUAL){
			// EQUAL - compare negates the result, turning LEFTBIG (1) into RIGHTBIG (-1) for a
			// descending key.
			if(this.orderFlag[i] == ORDER_DOWN)
				return EQUAL - compare;
			else
				return compare;
		}
	}
	return EQUAL;
}

/**
 * Compares two rows inside values1 over the first keyCount1 records, which are the key records.
 */
public int compareValue1(int val1,int val2){

	// キーカウントの分だけ比較をする
	for(int i = 0 ; i < this.keyCount1 ; i++){
		int compare = this.values1[i].compareValue(val1,val2);
		if(compare != EQUAL){
			if(this.orderFlag[i] == ORDER_DOWN)
				return EQUAL - compare;
			else
				return compare;
		}
	}
	return EQUAL;	
}

	public int compareValue2(int val1,int val2){
		for(int i = 0 ; i < this.keyCount2 ; i++){
			int compare = this.values2[i].compareValue(val1,val2);
			if(compare != EQUAL){
				if(this.orderFlag[i] == ORDER_DOWN)
					return EQUAL - compare;
				else
					return compare;				
			}
		}
		return EQUAL;	
	}
	
	/**
	 * ソートが必要かどうかをチェックします。
	 * @return true ソート済 false まだソートが必要
	 */
	public boolean checkSort(){
		int val1Ptr = 0;
		// Uses the row count of values1[0]; all records are expected to hold the same number of
		// rows.
		for(val1Ptr = 0 ; val1Ptr < this.values1[0].getSize() - 1 ; val1Ptr++){
			if(this.compareValue1(val1Ptr,val1Ptr + 1) == LEFTBIG)
				return false;
		}

		if(this.values2 == null) return true;
		
		for(val1Ptr = 0 ; val1Ptr < this.values2[0].getSize() - 1 ; val1Ptr++){
			if(this.compareValue2(val1Ptr,val1Ptr + 1) == LEFTBIG)
				return false;
		}
		return true;	
	}

	/**
	 * このクラスが保持する配列をクイックソートします。最初にソート済みかで判断チェックをかけますのでソートされていない場合のみ処理されます。 
	 */
	public void executeQuickSort(){

		// Already ordered input returns here without any sorting work.
		if(this.checkSort()) return;

		this.upQuickSort1(0,this.values1[0].getSize() - 1);
		if(this.values2 == null) return;
		this.upQuickSort2(0,this.values2[0].getSize() - 1);

		if(this.values2 == null) return;
	}

	public void changeVal1(int from, int to){
			// Swapping in every record, not just the keys, keeps each row intact across all
			// records.
			for(int i = 0 ; i < this.values1.length ; i++)
				this.values1[i].changeVal(from,to);
	}
	public void changeVal2(int from, int to){
		for(int i = 0 ; i < this.values2.length ; i++){
			this.values2[i].changeVal(from,to);
		}
	}
	private void upQuickSort1(int from,int to){
		if(from >= to) return;
		// The middle row of the range is moved to the front as the pivot; it stays in place
		// until the scans finish.
		this.changeVal1(from,from + (to - from) / 2);
		int pvt = from;
		int left = pvt+1;
		int right = to;
		while(left <= right){
			for(;left <= right;left++){
				// LEFTBIG means the pivot is greater, so left stops at the first row not smaller
				// than the pivot.
				if (compareValue1(pvt,left) != LEFTBIG)
				break;
			}
			for(;left <= right;right--){
				// Right stops at the first row not greater than the pivot; rows equal to the pivot
				// are spread over both sides.
				if (compareValue1(pvt,right) != LEFTSMALL)
					break;
			}
			if (left >= right)
				break;

			this.changeVal1(left,right);
			left++;
			right--;
		}
		// Right now points at the last row not greater than the pivot, so moving the pivot there
		// leaves smaller rows before and larger rows after.
		this.changeVal1(pvt,right);
		pvt = right;

		upQuickSort1(from,pvt-1);
		upQuickSort1(pvt+1,to);
	}

	
	/**
	 * First-row pivot partition with the ascending stop tests reversed, giving descending order.
	 */
	private void downQuickSort1(int from,int to){
		if(from >= to) return;
		int pvt = from;
		int left = pvt+1;
		int right = to;
		while(left <= right){
			for(;left <= right;left++){
				if (compareValue1(pvt,left) == LEFTBIG)
				break;
			}
			for(;left <= right;right--){
				if (compareValue1(pvt,right) == LEFTSMALL)
					break;
			}
			if (left >= right)
				break;

			this.changeVal1(left,right);
			left++;
			right--;
		}
		this.changeVal1(pvt,right);
		pvt = right;

		downQuickSort1(from,pvt-1);
		downQuickSort1(pvt+1,to);
	}
	
	
	private void upQuickSort2(int from,int to){
		if(from >= to) return;
		this.changeVal2(from,from + (to - from) / 2);
		int pvt = from;
		int left = pvt+1;
		int right = to;
		while(left <= right){
			for(;left <= right;left++){
				if (compareValue2(pvt,left) != LEFTBIG)
				break;
			}
			for(;left <= right;right--){
				if (compareValue2(pvt,right) != LEFTSMALL)
					break;
			}
			if (left >= right)
				break;

			this.changeVal2(left,right);
			left++;
			right--;
		}
		this.changeVal2(pvt,right);
		pvt = right;

		upQuickSort2(from,pvt-1);
		upQuickSort2(pvt+1,to);
	}
	
	private void downQuickSort2(int from,int to){
		if(from >= to) return;
		int pvt = from;
		int left = pvt+1;
		int right = to;
		while(left <= right){
			for(;left <= right;left++){
				if (compareValue2(pvt,left) == LEFTBIG)
				break;
			}
			for(;left <= right;right--){
				if (compareValue2(pvt,right) == LEFTSMALL)
					break;
			}
			if (left >= right)
				break;

			this.changeVal2(left,right);
			left++;
			right--;
		}
		this.changeVal2(pvt,right);
		pvt = right;

		downQuickSort2(from,pvt-1);
		downQuickSort2(pvt+1,to);
	}
}
