package jp.ne.melrodex.wedge.run.data;

import java.util.Vector;

/**
 * 値の一覧を持つデータ。一覧に使う List の実装クラスを返す。
 */
public class Idata {

	/** 一覧のクラス(設定で変更できる) */
	private static Class listClass = Vector.class;

	public static Class getListClass() {
		return listClass;
	}

}
