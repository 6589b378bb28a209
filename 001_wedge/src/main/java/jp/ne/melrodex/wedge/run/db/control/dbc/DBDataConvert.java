/*
 * Adds object-valued reads from result sets and callable statements, and object-valued binding
 * into prepared statements, to the conversion contract. Each one works by JDBC column or parameter
 * index.
 */
package jp.ne.melrodex.wedge.run.db.control.dbc;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;

/**
 * ＤＢ変換クラスのうち、値を文字列でなくオブジェクトのまま受け渡すもの。
 * DC（Query/Call/SqlDataControl）はこの型の変換クラスには getObject/setObject を使う。
 */
public interface DBDataConvert extends DBDataConvertInterface {

	Object getObject(ResultSet rs, int index) throws SQLException;

	Object getObject(CallableStatement cs, int index) throws SQLException;

	void setObject(PreparedStatement ps, int index, Object data) throws SQLException;
}
