/*
 * Keeps one JDBC connection and its DbUnit wrapper, and runs DbUnit work through them: it loads
 * XML datasets into tables, exports query results as XML, and checks a query result against an
 * expected XML dataset. createConnection must run first, because the DbUnit and SQL methods call
 * check(), which throws while no connection is held. JDBC and DbUnit checked exceptions are
 * rethrown wrapped in RuntimeException. close releases the connection and clears the field, so a
 * later createConnection can open a new one.
 */
package jp.ne.melrodex.wedge.junit.samc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.dbunit.Assertion;
import org.dbunit.DatabaseUnitException;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.QueryDataSet;
import org.dbunit.dataset.DataSetException;
import org.dbunit.dataset.xml.XmlDataSet;
import org.dbunit.operation.DatabaseOperation;

public class DbUnitLibrary {
	private Connection connection;
	private IDatabaseConnection dbConnection;

	/**
	 * Created eagerly when the class loads; getInstance hands out this object, so every caller
	 * using it shares the connection opened by createConnection.
	 */
	private static DbUnitLibrary instance = new DbUnitLibrary();
	/**
	 * Re-exposes the DbUnit operations so tests can pass one to executeOperation without naming
	 * DatabaseOperation themselves.
	 */
	public static class OperationConstants {
		public static final DatabaseOperation CLEAN_INSERT = DatabaseOperation.CLEAN_INSERT;
		public static final DatabaseOperation TRUNCATE_TABLE = DatabaseOperation.TRUNCATE_TABLE;
		public static final DatabaseOperation DELETE = DatabaseOperation.DELETE;
		public static final DatabaseOperation DELETE_ALL = DatabaseOperation.DELETE_ALL;
		public static final DatabaseOperation INSERT = DatabaseOperation.INSERT;
		public static final DatabaseOperation UPDATE = DatabaseOperation.UPDATE;
	} 
	
	public static DbUnitLibrary getInstance() {
		return instance;
	}
	
	public void createConnection(
			String driver, 
			String url,
			String userId,
			String password) {
		
		// A call made while a connection is already held returns silently, even if the driver, url
		// or user differ.
		if (connection != null) {
			//２つ目以上のコネクションは未対応
			return;
		}
		
		try {
			// Loads the driver class by name so DriverManager can find it for the url.
			Class.forName(driver);
			connection = DriverManager.getConnection(url, userId, password);
			//接続オブジェクトから直接できるようだ。
			if (connection != null) {
				dbConnection = new DatabaseConnection(connection);
			}
			
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} catch (DatabaseUnitException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds a dataset holding one table called name, filled with the rows of query, and writes it
	 * to os in DbUnit's XmlDataSet format; os is left open for the caller.
	 */
	public void export(String name, String query, OutputStream os) {
		check();
		try {
			QueryDataSet queryDataSet = new QueryDataSet(dbConnection);
			queryDataSet.addTable(name, query);
			XmlDataSet.write(queryDataSet, os);
			
		} catch (DataSetException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Reads the whole XmlDataSet from is and applies the given operation to the tables it names,
	 * for example CLEAN_INSERT to empty them and insert the listed rows.
	 */
	public void executeOperation(DatabaseOperation operation, InputStream is) {
		check();
		try {
			operation.execute(dbConnection, new XmlDataSet(is));
			
		} catch (DataSetException e) {
			throw new RuntimeException(e);
		} catch (DatabaseUnitException e) {
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The actual side holds only the table called name, filled by query. The two datasets are
	 * compared table by table, so the expected XML should describe that one table.
	 */
	public void assertDatabase(String name, String query, InputStream expectedIs) {
		check();
		try {
			//DB上の実際のデータ
			QueryDataSet actualDataSet = new QueryDataSet(dbConnection);
			actualDataSet.addTable(name, query);

			//期待されるデータ
			XmlDataSet expectedDataSet = new XmlDataSet(expectedIs);
			
			//あとは比較するだけ。
			Assertion.assertEquals(expectedDataSet, actualDataSet);
			
		} catch (DataSetException e) {
			throw new RuntimeException(e);
		} catch (DatabaseUnitException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Runs a single statement on the raw JDBC connection, outside DbUnit, and ignores any result
	 * it returns.
	 */
	public void executeSql(String sql) {
		check();
		try {
			connection.createStatement().execute(sql);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void executeCommit(String sql) {
		check();
		try {
			connection.commit();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void executeRollback(String sql) {
		check();
		try {
			connection.rollback();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Guard for every operation; it also throws after close, because close clears connection.
	 */
	private void check() {
		if (connection == null) {
			throw new RuntimeException("初期化されていません。");
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			close();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Closes only a connection that is still open. A SQLException here is printed rather than
	 * thrown, so closing never fails the caller.
	 */
	public void close() {
		try {
			if (connection != null && !connection.isClosed()) {
				connection.close();
				connection = null;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
