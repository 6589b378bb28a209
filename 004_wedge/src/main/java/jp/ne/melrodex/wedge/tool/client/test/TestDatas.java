/*
 * A Vector of TestData rows that tracks maxCol, the widest column count written, starting at
 * TestData.MAX_COL; TestInputModel sizes its value columns from it.
 */
package jp.ne.melrodex.wedge.tool.client.test;

import java.util.Vector;

public class TestDatas extends Vector {
	public int maxCol;//一番右のデータ位置をカラムで表す

	public TestDatas(int arg0,int arg1) {
		super(arg0,arg1);
		maxCol= TestData.MAX_COL;
	}

	public TestData getTestData(int raw) {
		return (TestData) get(raw);
	}

	public String getTestDataValue(int raw ,int column) {
		return getTestData(raw).getValue(column);
	}

	public void  setTestDataValue(int raw,int column,String data){
		getTestData(raw).setValue(column,data);
		// Column 24 written raises maxCol to 25.
		if (column +1> maxCol) {
			maxCol = column +1;
		}
	}

	public void clearForData() {
		for (int i = 0; i < size() ;i++) {
			((TestData)get(i)).clear();
		}
	}


}
