/*
 * Uses the DbUnitLibrary singleton over one connection, opened before the tests and closed after
 * them, against a vfunit_sample database created on demand. Data sets are built in memory as XML
 * with id and memo columns, ids numbered from 1 in memo order, and serve both as fixtures and as
 * expected contents.
 */
package jp.ne.melrodex.wedge.junit.samc;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DbUnitLibrary loads a fixture into PostgreSQL (database vfunit_sample, table of
 * db/vfunit_sample.sql) and checks the table against expected data sets.
 */
public class DbUnitLibraryTest {

	static final String URL = "jdbc:postgresql://127.0.0.1:5432/vfunit_sample";
	static final String QUERY = "SELECT * FROM wedge_dat_data_d ORDER BY id";

	/** Creates the sample database (if missing) and its table from db/vfunit_sample.sql. */
	public static void createSampleDatabase() throws Exception {
		// The existence check and CREATE DATABASE go through the test database, because
		// vfunit_sample may not exist yet.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				PreparedStatement ps = c.prepareStatement("SELECT 1 FROM pg_database WHERE datname = ?")) {
			ps.setString(1, "vfunit_sample");
			if (!ps.executeQuery().next()) {
				c.createStatement().execute("CREATE DATABASE vfunit_sample");
			}
		}
		// The table script runs on every call, whether or not the database was just created.
		String sql = new String(Files.readAllBytes(Paths.get("db/vfunit_sample.sql")), StandardCharsets.UTF_8);
		try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}

	static InputStream dataSet(String... memos) {
		StringBuilder sb = new StringBuilder("<dataset><table name=\"wedge_dat_data_d\"><column>id</column><column>memo</column>");
		for (int i = 0; i < memos.length; i++) {
			// Each memo becomes one row: dataSet("a", "b") gives rows (1, a) and (2, b).
			sb.append("<row><value>").append(i + 1).append("</value><value>").append(memos[i]).append("</value></row>");
		}
		return new ByteArrayInputStream(sb.append("</table></dataset>").toString().getBytes(StandardCharsets.UTF_8));
	}

	@BeforeClass
	public static void connect() throws Exception {
		createSampleDatabase();
		DbUnitLibrary.getInstance().createConnection("org.postgresql.Driver", URL, "postgres", "");
	}

	@AfterClass
	public static void close() {
		DbUnitLibrary.getInstance().close();
	}

	@Test
	public void loadsFixtureAndChecksTable() throws Exception {
		DbUnitLibrary db = DbUnitLibrary.getInstance();
		// CLEAN_INSERT leaves the table holding just the three fixture rows before they are
		// checked.
		db.executeOperation(DbUnitLibrary.OperationConstants.CLEAN_INSERT, dataSet("first", "second", "third"));
		db.assertDatabase("wedge_dat_data_d", QUERY, dataSet("first", "second", "third"));

		db.executeSql("UPDATE wedge_dat_data_d SET memo = 'changed' WHERE id = 2");
		try {
			db.assertDatabase("wedge_dat_data_d", QUERY, dataSet("first", "second", "third"));
			fail("a changed row must not match the fixture");
		} catch (AssertionError expected) {
			// The changed row with id 2 is reported as row=1, counting rows from zero, with the
			// memo column named.
			assertTrue(expected.getMessage(), expected.getMessage().contains("row=1, col=memo"));
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An export of one row, read back as a data set, matches the same query.
		db.export("wedge_dat_data_d", "SELECT * FROM wedge_dat_data_d WHERE id = 2", out);
		db.assertDatabase("wedge_dat_data_d", "SELECT * FROM wedge_dat_data_d WHERE id = 2",
				new ByteArrayInputStream(out.toByteArray()));
	}
}
