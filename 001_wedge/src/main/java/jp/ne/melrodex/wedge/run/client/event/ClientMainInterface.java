package jp.ne.melrodex.wedge.run.client.event;

/**
 * ミドルクライアントのメインクラスのインターフェース
 */
public interface ClientMainInterface {

	/** 起動パラメータ(コマンドライン引数またはアプレットのパラメータ)を返す */
	public String getParameter(String name);
}
