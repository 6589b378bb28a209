package jp.ne.melrodex.wedge.run.interfaces;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * <br>DBの様々なタイプを変換する機能を提供するインタフェース。
 */
public interface DBDataConvertInterface {
	/**
	 * <br>[機 能] PreparedStatement にデータを設定する。
	 * <br>[解 説] DBのタイプに依存するため、DB毎に個別の実装を作成する必要がある。
	 * <br>
	 * @param ps PreparedStatement
	 * @param index int フィールド番号
	 * @param data String 設定されるデータ
	 * @throws SQLException PreparedStatementで例外が発生
	 * @throws ParseException データの変換で失敗する
	 */
	void setData(PreparedStatement ps, int index, String data)
	throws SQLException, ParseException, IOException;

	/**
	 * <br>[機 能] ResultSet からデータをStringで取得する。
	 * <br>[解 説] DBのタイプに依存するため、DB毎に個別の実装を作成する必要がある。
	 * <br>
	 * @param rs ResultSet
	 * @param index int フィールド番号
	 * @return String 取得されたデータ
	 * @throws SQLException ResultSetで例外が発生
	 */
	String getData(ResultSet rs, int index) throws SQLException, IOException;

	/**
	 * <br>[機 能] CallableStatement Callableからデータを取得する。
	 * <br>[解 説] DBのタイプに依存するため、DB毎に個別の実装を作成する必要がある。
	 * <br>
	 * @param cs CallableStatement
	 * @param index int フィールド番号
	 * @return String 取得されたデータ
	 * @throws SQLException CallableStatementで例外が発生
	 */
	String getData(CallableStatement cs, int index)
	throws SQLException;

	/**
	 * <br>[機 能] CallableStatement 出力パラメータを登録する。
	 * <br>[解 説] DBのタイプに依存するため、DB毎に個別の実装を作成する必要がある。
	 *            Callableのインターフェースの場合のみ
	 * <br>
	 * @param cs CallableStatement
	 * @param index フィールド番号
	 * @throws java.sql.SQLException DBエラー
	 */
	void registOutputDataType(CallableStatement cs, int index)
	throws SQLException;
}
