/*
 * Wraps one JDBC connection and the most recent query statement for the Define classes. connect
 * opens a connection only when none is held and turns auto-commit off, so changes need commit or
 * rollback. disconnect closes the connection and swallows errors. The query methods return null
 * instead of throwing when no connection is held, and they record the SQL in lastExecuteSql before
 * running it, so after a failure the field holds the failing statement.
 */
package jp.ne.melrodex.wedge.dyndoc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * データベース操作ユーティリティ。
 */
public class DataBaseUtillity {

	/**
	 * データベース接続情報。
	 */
	protected Connection connection = null;
	
	/**
	 * 最も最後に呼び出されたＳＱＬ文字列
	 */
	public String lastExecuteSql = "";
	
	/**
	 * 最も最後に実行したステートメント。closePrepareStatementで閉じる。
	 */
	protected Statement statement = null;
	
	/**
	 * The finally block clears the field even if disconnect threw, so the connection is always
	 * null afterwards.
	 */
	public void _DataBaseUtility(){
		try {
			this.disconnect();
		}
		finally {
			this.connection = null;
		}
	}
	
	/**
	 * Because the connection is closed on garbage collection, CreateXmlData clears a borrowed
	 * connection before it lets go of the Define.
	 */
	public void finalize() throws Throwable {
		try {
			this.disconnect();
		}
		finally {
			super.finalize();
		}
	}

	public void loadDriver(String driver) throws ClassNotFoundException {
		Class.forName(driver);
	}

	public void connect(String connectInfo, String user, String password)
		throws SQLException{
		// A second connect while a connection is held keeps the existing one and ignores the new
		// arguments.
		if (null == this.connection){
			this.connection = DriverManager.getConnection(connectInfo, user, password);
			this.connection.setAutoCommit(false);
		}
	}

	public void disconnect(){
		if (null != this.connection){
			try {
				this.connection.close();
			}
			catch (Exception e){}
		}
	}

	public ResultSet executeQuery(String sql) throws Exception{
		if (null != this.connection){
			this.statement = this.connection.createStatement();
			this.lastExecuteSql = sql;
			return this.statement.executeQuery(sql);
		}
		return null;
	}
	public ResultSet executeQuery(String sql, String[] param) throws Exception{
		if (null != this.connection){
			PreparedStatement statement = this.connection.prepareStatement(sql);
			this.statement = statement;
			this.lastExecuteSql = sql;
			if (null != param){
				// JDBC placeholders count from 1, so param[i] binds to index i+1; a null array
				// runs the statement with nothing bound.
				for (int i=0; i<param.length; i++){
					statement.setObject(i+1, param[i]);
				}
			}
			return statement.executeQuery();
		}
		return null;
	}
	
	public ResultSet executeQuery(String sql, int[] param) throws Exception{
		// The ints are turned into strings here and parsed back in executeQueryInt, so {7, 12}
		// binds 7 and 12 as integers.
		String[] values = new String[param.length];
		for (int i=0; i<param.length; i++){
			values[i] = String.valueOf(param[i]);
		}
		return executeQueryInt(sql, values);
	}
	
	/**
	 * 数値のパラメータを文字列で受け取り、整数としてバインドして実行する。
	 */
	public ResultSet executeQueryInt(String sql, String[] param) throws Exception{
		if (null != this.connection){
			PreparedStatement statement = this.connection.prepareStatement(sql);
			this.statement = statement;
			this.lastExecuteSql = sql;
			for (int i=0; i<param.length; i++){
				// A value that is not integer text makes parseInt throw before the query runs.
				statement.setInt(i+1, Integer.parseInt(param[i]));
			}
			return statement.executeQuery();
		}
		return null;
	}
	
	public void closePrepareStatement() throws Exception{
		if (null != this.statement){
			this.statement.close();
			this.statement = null;
		}
	}
	
	public Connection getConnection(){
		return this.connection;
	}

	public boolean executeSql(String sql) throws Exception{
		if (null != this.connection){
			Statement statement = this.connection.createStatement();
			this.lastExecuteSql = sql;
			return statement.execute(sql);
		}
		return false;
	}

	public void commit() throws Exception{
		if (null != this.connection){
			this.connection.commit();
		}
	}

	public void rollback() throws Exception{
		if (null != this.connection){
			this.connection.rollback();
		}
	}
}
