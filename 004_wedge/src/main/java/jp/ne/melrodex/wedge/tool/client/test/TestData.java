package jp.ne.melrodex.wedge.tool.client.test;

import java.util.Vector;

public class TestData {
	public static final int MAX_COL = 20;

	public String physicalName; //データ項目物理
	public String logicalName; //データ項目論理
	public String itemType;
	public Vector value;

	//コンストラクタ
	public TestData(String name) {
		physicalName = name;
		logicalName = "";
		itemType = "COLTEXT";
		// Twenty empty strings are preallocated, so getValue(0..19) never returns null and
		// lastValidColumn can call equals.
		value = new Vector(MAX_COL, MAX_COL);
		value.setSize(MAX_COL);
		clear();
	}

	//初期化
	public void clear() {
		for (int i = 0; i < value .size() ; i++) {
			value.set(i,"");
		}
	}

	//データ取得
	public String getValue(int index) {
		return (String) value.get(index);
	}

	//データ設定
	public void setValue(int index,String data) {
		// Grows the vector to fit index, filling the slots between the old size and index with empty strings.
		if (value.size() < index+1){
			int oldSize = value.size();
			value.setSize(index + 1);
			for (int i = oldSize; i < index; i++) {
				value.set(i, "");
			}
		}
		value.set(index,data);
	}

	//一番右のデータ位置をカラムで取得
	public int lastValidColumn() {
		// Returns 0 both when only column 0 is set and when every column is empty.
		int position = 0;
		for (int i = 0; i < value.size(); i++) {
			if (!value.get(i).equals("")) {
				position = i;
			}
		}
		return position;
	}

	//終了
	public void terminate() {
		physicalName = null;
		logicalName = null;
		itemType = null;
		if (value != null) {
			value.clear();
			value = null;
		}
	}
}
