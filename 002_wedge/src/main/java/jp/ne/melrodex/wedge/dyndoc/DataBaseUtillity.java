package jp.ne.melrodex.wedge.dyndoc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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
	
	public void _DataBaseUtility(){
		try {
			this.disconnect();
		}
		finally {
			this.connection = null;
		}
	}
	
	public void finalize() throws Throwable {
		try {
			this.disconnect();
		}
		finally {
			super.finalize();
		}
	}

	public void loadDriver(String driver) throws Exception {
		Class.forName(driver);
	}

	public void connect(String connectInfo, String user, String password)
		throws Exception{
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
			Statement statement = this.connection.createStatement();
			this.lastExecuteSql = sql;
			return statement.executeQuery(sql);
		}
		return null;
	}
	public ResultSet executeQuery(String sql, String[] param) throws Exception{
		if (null != this.connection){
			PreparedStatement statement = this.connection.prepareStatement(sql);
			this.lastExecuteSql = sql;
			if (null != param){
				for (int i=0; i<param.length; i++){
					statement.setObject(i+1, param[i]);
				}
			}
			return statement.executeQuery();
		}
		return null;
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
