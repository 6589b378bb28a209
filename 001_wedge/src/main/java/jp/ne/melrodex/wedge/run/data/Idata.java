/*
 * Item data built on XM_Data, with empty names by default. The list methods copy the current
 * values, index 0 up to getSize() minus one, into a new ArrayList, so adding to or removing from
 * the returned list leaves the item unchanged.
 */
package jp.ne.melrodex.wedge.run.data;

import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;

/**
 * 項目データ（名前のない値の並びと項目タイプ）。交換クラスが送受信データから作る項目で、
 * 値の持ち方は XM_Data のものを使う。
 */
public class Idata extends XM_Data {

	public Idata() {
		super("", "");
	}

	public Idata(String physicalName, String logicalName) {
		super(physicalName, logicalName);
	}

	public static Class getListClass() {
		return listClass;
	}

	/** 値を入れる新しいリスト */
	public List createList() {
		return new ArrayList();
	}

	/** 値の並びのリスト（写し） */
	public List getList() {
		List list = createList();
		for (int i = 0; i < getSize(); i++) {
			list.add(getValue(i));
		}
		return list;
	}

	public List getCloneList() {
		return getList();
	}
}
