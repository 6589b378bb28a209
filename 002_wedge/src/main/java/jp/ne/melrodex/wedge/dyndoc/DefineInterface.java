package jp.ne.melrodex.wedge.dyndoc;

import java.sql.ResultSet;

/**
 * 各Define系クラスのプロトコルを定義するインターフェース。<br>
 * 全般的に各抽象メソッドは、各Defineクラスが実装することを意味する。
 * 
 */
public interface DefineInterface
{
	/**
	 * 選択種別、検索条件などに応じて変更されるＸＳＬファイル名を返す。
	 * @param selectType ＩＤなどでより詳細な選択内容
	 */
	public String getXsl(String selectType);
	
	
	/**
	 * データベースから一覧情報を取得する。
	 * @param result 変換対象となるＸＭＬ文字列。このメソッド内部で変更される。
	 * @param application 環境変数などを含めたアプリケーションオブジェクト
	 */
	public void getInfo(StringBuffer result, CreateXmlData application) throws Throwable;
	
	
	/**
	 * データベースの詳細情報を取得し、ｵﾌﾞｼﾞｪｸﾄに書き込む。
	 * @param result 取得対象のＸＭＬインスタンス
	 * @param application 環境変数などをインスタンス中に含むアプリケーションインスタンス
	 */
	public void getDetailInfo(StringBuffer result, CreateXmlData application) throws Throwable;
	
	
	/**
	 * 指定のＩＤに存在するオブジェクト種別を定義する。<br/>
	 * これは、オブジェクトごとに変化する可能性が高い。
	 * @return ＩＤに対応するオブジェクト種別の文字列を返す。
	 */
	public String getType();
	
	
	public boolean isEncode();
	
	
	/**
	 * 出力するページのリンク（href）名の一覧を返す。nullならページを出力しない。
	 * @param product 製品種別（ExportFileのproduct）
	 * @param selectType 選択種別
	 */
	public String[] getHrefInfo(String product, String selectType);
	
	
	/**
	 * 指定の選択種別（一覧、詳細、下位の詳細）を持つかを返す。
	 */
	public boolean isSelectTypeExists(int selectType);
	
	
	/**
	 * データベースドライバをリソースにロードする。<br/>
	 * @param name クラス名文字列
	 * @throws Exception 入出力系例外が発生した場合
	 */
	public void loadDriver(String name) throws Exception;
	

	/**
	 * データベースへ接続する。<br/>
	 * 
	 * @param connectinfo 接続情報を含むＳＱＬ文字列
	 * @param username 認証ユーザのユーザ名
	 * @param passwd 認証ユーザのパスワード
	 * @throws Exception 入出力系例外が発生した場合
	 */
	public void connect(String connectinfo, String username, String passwd) throws Exception;
	

	/**
	 * 現在接続中のデータベースを切断する。問題が発生しても例外を投げないこと。
	 */
	public void disconnect();
	
	
	/**
	 * 第1引数のＳＱＬを実行した結果のＪＤＢＣ結果セットを返す。
	 * @param sql 検索を含むＳＱＬ文字列
	 * @return 検索結果を含むＪＤＢＣリザルトセット
	 * @throws Exception 入出力系例外時
	 */
	public ResultSet executeQuery(String sql) throws Exception;

}
