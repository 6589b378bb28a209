package jp.ne.melrodex.wedge.tool.apserver.main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeDBServerMain;

/**
 * Starts the three repository servers once per JVM, in process, the way their mains start them:
 * the schema and seed from db/, the settings from conf/ with the RMI port moved to 42099.
 */
public class RepositoryServersInProcess {

	/**
	 * The copied settings replace :1099 with this port, and start() creates the registry here.
	 */
	public static final int PORT = 42099;
	public static final String RMI = "rmi://localhost:" + PORT + "/";
	private static boolean started = false;

	/**
	 * Runs once per JVM. started is set only after all three servers are up, so after a failure
	 * the next call tries the whole start again, SQL files included.
	 */
	public static synchronized void start() throws Exception {
		if (started) return;
		new File("logs").mkdirs();
		// Schema first, then its seed rows.
		runSqlFile("db/repository.sql");
		runSqlFile("db/repository_seed.sql");
		try {
			// createRegistry throws ExportException when this port is already exported. The
			// existing registry is then used and the servers bind into it.
			LocateRegistry.createRegistry(PORT);
		} catch (ExportException alreadyThere) {
			LocateRegistry.getRegistry(PORT);
		}
		new WedgeDBServerMain(new String[] {"-conf=" + conf("ToolDBServer")});
		ToolApServerMain.main(new String[] {"-conf=" + conf("ToolApServer")});
		ToolApRmi4Main.main(new String[] {"-conf=" + conf("ToolApServer4Engine")});
		started = true;
	}

	/** Copy of conf/NAME.wdg with the registry port of these tests. */
	public static String conf(String name) throws Exception {
		String text = new String(Files.readAllBytes(new File("conf/" + name + ".wdg").toPath()), StandardCharsets.UTF_8);
		File out = new File("target/repository-conf/" + name + ".wdg");
		out.getParentFile().mkdirs();
		// Only the exact text value=":1099" is replaced. A settings file written another way keeps
		// its port.
		Files.write(out.toPath(), text.replace("value=\":1099\"", "value=\":" + PORT + "\"").getBytes(StandardCharsets.UTF_8));
		return out.getPath();
	}

	public static Connection jdbc() throws Exception {
		// stringtype=unspecified makes the PostgreSQL driver send setString values untyped. The
		// server then casts them, which lets the string IDs and numbers here go into numeric
		// columns.
		return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test?stringtype=unspecified", "postgres", "");
	}

	public static void runSqlFile(String path) throws Exception {
		String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		try (Connection c = jdbc(); Statement s = c.createStatement()) {
			// Statements are split on every ';', so the SQL files must not hold one inside a
			// literal or body.
			for (String sql : text.split(";")) {
				// Chunks holding only -- comments or blanks are skipped, such as the piece after
				// the last ';'.
				if (sql.replaceAll("--[^\n]*", "").trim().length() > 0) s.execute(sql);
			}
		}
	}

	/** Runs one statement with its values bound as parameters. */
	public static void sql(String sql, String... values) throws Exception {
		try (Connection c = jdbc(); PreparedStatement p = c.prepareStatement(sql)) {
			// JDBC parameters are 1-based. Every value is bound as a string.
			for (int i = 0; i < values.length; i++) p.setString(i + 1, values[i]);
			p.execute();
		}
	}

	public static String record(String name, String... fieldValues) {
		StringBuffer b = new StringBuffer("<record name=\"" + name + "\" type=\"text\">\n");
		// Takes name/value pairs. A last name without a value is dropped.
		for (int i = 0; i + 1 < fieldValues.length; i += 2) {
			b.append("<field name=\"" + fieldValues[i] + "\" value=\"" + fieldValues[i + 1] + "\"/>\n");
		}
		return b.append("</record>\n").toString();
	}

	public static String request(String server, String tran, String records) {
		// Every request carries the control record with server, servertran and appuser testuser
		// before the given records.
		return "<server_data>\n" + record("control_record", "server", server, "servertran", tran, "appuser", "testuser") + records
				+ "</server_data>\n";
	}

	/** A server transaction through ToolApServerMain over RMI. */
	public static String call(String server, String tran, String records) throws Exception {
		IToolApServer ap = (IToolApServer) Naming.lookup(RMI + "ToolApServer");
		return ap.executeToolApServerMain(request(server, tran, records), "127.0.0.1", "127.0.0.1");
	}

	/** The reply's first record of that name, up to its end tag (null when there is none). */
	public static String block(String xml, String name) {
		// Matches the reply's form <record name="X"> exactly, with no further attributes. The
		// block stops before its </record>.
		int i = xml.indexOf("<record name=\"" + name + "\">");
		return i < 0 ? null : xml.substring(i, xml.indexOf("</record>", i));
	}

	public static String field(String xml, String name) {
		// Takes the first field of that name in the text given, so pass a block to read a field of
		// a given record.
		int i = xml.indexOf("<field name=\"" + name + "\" value=\"");
		if (i < 0) return null;
		// 7 is the length of value=", so i lands on the value's first character.
		i = xml.indexOf("value=\"", i) + 7;
		return xml.substring(i, xml.indexOf('"', i));
	}
}
