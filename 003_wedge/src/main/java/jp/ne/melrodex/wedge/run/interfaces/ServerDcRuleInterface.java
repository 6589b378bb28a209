package jp.ne.melrodex.wedge.run.interfaces;

/**
 * このインターフェースは、WEDGEサーバサイドデータチェックのルールクラスのための
 * ファンクションインタフェースを複合するためのクラスです。<br>
 * WEDGE サーバサイドデータチェックのルールクラスは全てこのインターフェースを実装しなくてはなりません。<br>
 * <br>
 */
public interface ServerDcRuleInterface {
	/**
	 * <br>機 能: データチェックルールSQLを登録する<br>
	 * <br>
	 * @param sql SQL
	 */
	public void setRuleSQL(String sql);

	/**
	 * <br>機 能: データチェックルールSQLを取得する<br>
	 * <br>
	 * @return SQL文字列
	 */
	public String getRuleSQL();
	/**
	 * <br>機 能: 対象DBを登録する<br>
	 * <br>
	 * @param connectDB DB名称
	 */
	public void setConnectDB(String connectDB);
	/**
	 * <br>機 能: 対象DBを取得する<br>
	 * <br>
	 * @return DB名称
	 */
	public String getConnectDB();
}
