package jp.ne.melrodex.wedge.run.interfaces;

/**
 * サーバトランザクションの振り分けクラスのインタフェース。<br>
 * 呼び出し元（クライアント、HTMLゲートウェイなど）が設定名で指定したクラスを生成し、
 * トランザクションをアプリケーションサーバへ送って結果を受け取る。
 */
public interface TranPerformerInterface {

	/**
	 * 呼び出し元モジュールを設定する（OptionalDataの対象モジュール番号、5 = RunClient）
	 */
	public void setRunModule(int runModule);

	/**
	 * 呼び出し元の管理クラスを設定する
	 */
	public void setManagerObject(Object manager);

	/**
	 * トランザクションを実行し、結果の処理（TransactionInterface.when*）の戻り値を返す
	 */
	public int run(TransactionInterface transaction);
}
