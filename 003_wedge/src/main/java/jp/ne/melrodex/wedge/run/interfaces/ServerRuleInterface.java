package jp.ne.melrodex.wedge.run.interfaces;

/**
 * このインターフェースは、WEDGEサーバサイドデータ加工のルールクラスのための
 * ファンクションインタフェースを複合するためのクラスです。<br>
 * WEDGE サーバサイドデータ加工のルールクラスは全てこのインターフェースを実装しなくてはなりません。<br>
 * <br>
 */
public interface ServerRuleInterface {
	/**
	 * <br>execute() とexit() の呼び出し処理なしスキップをコントロール<br>
	 * <br>
	 */
	public static final int EXECUTESKIP = Integer.parseInt("3");
	/**
	 * <br>DTビューの単票表示中にDTビューを閉じます<br>
	 * <br>
	 */
	public static final int DTTYPEBREAK = Integer.parseInt("5");
	/**
	 * <br>ネスト時のDTビュー（フレーム）を閉じます<br>
	 * <br>
	 */
	public static final int DTBREAK = Integer.parseInt("4");
	/**
	 * <br>アプリ自体を終了します<br>
	 * <br>
	 */
	public static final int EXIT = Integer.parseInt("9");

}
