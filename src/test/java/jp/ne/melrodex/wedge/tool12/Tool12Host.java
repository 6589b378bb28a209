package jp.ne.melrodex.wedge.tool12;

import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.ne.melrodex.wedge.license.net.LicenseDialog;
import jp.ne.melrodex.wedge.run.client.main.RunClientTest;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool12.client.gui.ConsoleRunnerImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.Desktop;

/**
 * What the tool12 programs need running: the repository servers in process and the test host's
 * LoginServlet and ToolServlet (bound to those servers), and a working folder target/t12 whose
 * conf/ToolClient12.wdg is the project's settings file pointed at the test host (the licence
 * server entry at a port nobody listens on: there is no licence).
 */
public final class Tool12Host {

	public static final File HOME = new File("target/t12").getAbsoluteFile();
	/**
	 * start is synchronized and sets this flag last, so the servers and the settings copy are set
	 * up once per JVM.
	 */
	private static boolean started = false;

	private Tool12Host() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		// The repository servers come first, since the web host's ToolApServer is bound to their
		// port.
		RepositoryServersInProcess.start();
		WebAppHost.start();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		new File(HOME, "conf").mkdirs();
		new File(HOME, "logs").mkdirs();
		int noLicenceServer;
		// The port is opened and closed again at once, so nothing listens on it and the licence
		// check finds no server.
		try (ServerSocket free = new ServerSocket(0)) {
			noLicenceServer = free.getLocalPort();
		}
		// Points the copy's ":8080" server entry at the test host and port 54321 at the closed
		// port. Text that differs from these strings is left as it is.
		String text = new String(Files.readAllBytes(new File("conf/ToolClient12.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"")
				.replace("port=\"54321\"", "port=\"" + noLicenceServer + "\"");
		Files.write(conf().toPath(), text.getBytes(StandardCharsets.UTF_8));
		// Set only after every step succeeds, so a call after a failure starts again.
		started = true;
	}

	/** Desktop started as the README says (user wedge), the evaluation dialog accepted: its launcher. */
	public static ConsoleRunnerImpl startDesktop() throws Exception {
		start();
		// Desktop.main runs on its own thread so this method can watch for its windows. The thread
		// is a daemon so it does not keep the JVM alive.
		Thread main = new Thread(() -> Desktop.main(new String[] {"-conf=" + conf().getPath(), "-user=wedge", "-password=wedge"}),
				"tool12-desktop");
		main.setDaemon(true);
		main.start();
		// An evaluation dialog may appear first: it is accepted and the search repeats until the
		// launcher shows. The loop ends only when the launcher appears or waitFor gives up.
		while (true) {
			Window w = RunClientTest.waitFor(() -> {
				for (Window s : Window.getWindows()) {
					if ((s instanceof LicenseDialog || s instanceof ConsoleRunnerImpl) && s.isShowing()) {
						return s;
					}
				}
				return null;
			}, "evaluation dialog or launcher");
			if (w instanceof ConsoleRunnerImpl) {
				return (ConsoleRunnerImpl) w;
			}
			RunClientTest.acceptEvaluation();
			RunClientTest.waitFor(() -> !w.isShowing(), "evaluation dialog closed");
		}
	}

	/** The settings copy of the working folder. */
	public static File conf() {
		return new File(HOME, "conf/ToolClient12.wdg");
	}

	/**
	 * Copies every WEDGE_* table into schema t12c_snap (the full import empties and renumbers the
	 * repository, which the other tests share).
	 */
	public static void snapshot() throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc(); Statement st = c.createStatement()) {
			// Dropped first so a copy left by a run that never restored does not block creating
			// the schema.
			st.execute("DROP SCHEMA IF EXISTS t12c_snap CASCADE");
			st.execute("CREATE SCHEMA t12c_snap");
			for (String t : tables(c)) {
				// CREATE TABLE AS copies the rows in the same column order, which the SELECT * in
				// restore depends on.
				st.execute("CREATE TABLE t12c_snap." + t + " AS SELECT * FROM public." + t);
			}
		}
	}

	/** Puts back the tables {@link #snapshot()} copied and drops the copy. */
	public static void restore() throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc(); Statement st = c.createStatement()) {
			for (String t : tables(c)) {
				// Emptying and refilling keeps the public tables' own definitions, which dropping
				// them would lose.
				st.execute("DELETE FROM public." + t);
				st.execute("INSERT INTO public." + t + " SELECT * FROM t12c_snap." + t);
			}
			st.execute("DROP SCHEMA t12c_snap CASCADE");
		}
	}

	private static List<String> tables(Connection c) throws Exception {
		List<String> tables = new ArrayList<>();
		// In the name pattern the backslash makes "_" literal, so this matches names starting with
		// "wedge_" and not, say, "wedgex".
		try (ResultSet r = c.getMetaData().getTables(null, "public", "wedge\\_%", new String[] {"TABLE"})) {
			while (r.next()) {
				tables.add(r.getString("TABLE_NAME"));
			}
		}
		return tables;
	}

	/** Output and exit code of a program run. */
	public static final class Run {
		public final int exit;
		public final String output;

		Run(int exit, String output) {
			this.exit = exit;
			this.output = output;
		}
	}

	/** Runs MAIN with ARGS as its own program (it ends with System.exit) from the working folder; it accepts the evaluation terms. */
	public static Run run(Class<?> main, String... args) throws Exception {
		// The child runs on the same java and class path as the tests. Headless, so it shows no
		// windows and uses the console prompt.
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), main.getName()));
		command.addAll(Arrays.asList(args));
		// One log per program class; each run of that class overwrites it.
		File log = new File(HOME, main.getSimpleName() + ".log");
		Process p = new ProcessBuilder(command).directory(HOME).redirectErrorStream(true)
				.redirectOutput(log).start();
		// Closing the input after "yes" makes any further read see end of input instead of
		// waiting.
		try (java.io.OutputStream answer = p.getOutputStream()) {
			answer.write("yes\n".getBytes(StandardCharsets.UTF_8)); // the evaluation prompt of a first start
		}
		// After 120 seconds the process is killed and the test fails with its log so far.
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError(main.getName() + " did not end: " + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
		}
		return new Run(p.exitValue(), new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
	}
}
