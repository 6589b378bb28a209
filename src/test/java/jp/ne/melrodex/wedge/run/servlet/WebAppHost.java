package jp.ne.melrodex.wedge.run.servlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * Test host: the web app of webapp/WEB-INF/web.xml in an in-process Jetty on port 44080.
 * Each servlet's "conf" init-parameter is pointed by an override descriptor at a copy of its
 * conf/*.wdg under target/test-conf, with the RMI port 44099 and folders under target/test-data.
 */
public final class WebAppHost {

	/** 44080, or a free port when another test run holds it. */
	public static int HTTP_PORT = 44080;
	/** 44099, or a free port when another process holds it (its registry is not shared). */
	public static int RMI_PORT = 44099;
	/**
	 * Absolute, so the paths written into the settings copies do not depend on the directory they
	 * are read from.
	 */
	public static final File DATA = new File("target/test-data").getAbsoluteFile();

	private static Server server;
	private static boolean apServerStarted = false;

	private WebAppHost() {
	}

	/** Starts the host once per test JVM. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		try {
			// ExportException means the port is already in use. Another free port is taken from
			// port 0 instead. RMI_PORT must be settled before copyConf writes it into the copies.
			LocateRegistry.createRegistry(RMI_PORT);
		} catch (ExportException taken) {
			try (ServerSocket free = new ServerSocket(0)) {
				RMI_PORT = free.getLocalPort();
			}
			LocateRegistry.createRegistry(RMI_PORT);
		}
		File confDir = new File("target/test-conf");
		confDir.mkdirs();
		DATA.mkdirs();
		new File("logs").mkdirs();
		String web = new String(Files.readAllBytes(new File("webapp/WEB-INF/web.xml").toPath()), StandardCharsets.UTF_8);
		StringBuilder override = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\">\n");
		// Matches only servlets whose first init-param, right after servlet-class, is conf. Other
		// servlets keep what web.xml gives.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(
				"<servlet-name>([^<]+)</servlet-name>\\s*<servlet-class>[^<]+</servlet-class>\\s*"
						+ "<init-param><param-name>conf</param-name><param-value>conf/([^<]+)</param-value>").matcher(web);
		while (m.find()) {
			// A servlet whose conf file is absent keeps its web.xml value.
			if (!new File("conf", m.group(2)).exists()) {
				continue;
			}
			File copy = copyConf(m.group(2), confDir);
			// The override descriptor is applied after web.xml by servlet name, so each entry
			// replaces only the conf init-parameter.
			override.append("<servlet><servlet-name>").append(m.group(1)).append("</servlet-name>")
					.append("<init-param><param-name>conf</param-name><param-value>").append(copy.getPath())
					.append("</param-value></init-param></servlet>\n");
		}
		override.append("</web-app>\n");
		File overrideFile = new File(confDir, "override-web.xml");
		Files.write(overrideFile.toPath(), override.toString().getBytes(StandardCharsets.UTF_8));

		// The probe is closed at once so Jetty can bind the same port.
		try (ServerSocket probe = new ServerSocket(HTTP_PORT)) {
			probe.close();
		} catch (IOException taken) {
			try (ServerSocket free = new ServerSocket(0)) {
				HTTP_PORT = free.getLocalPort();
			}
		}
		Server s = new Server(HTTP_PORT);
		WebAppContext context = new WebAppContext();
		context.setContextPath("/wedge");
		context.setResourceBase("webapp");
		context.setDescriptor("webapp/WEB-INF/web.xml");
		context.setOverrideDescriptor(overrideFile.getPath());
		// Parent-first loading makes the web app use the test JVM's classes, and so their static
		// state such as XM_ServerMain.
		context.setParentLoaderPriority(true);
		// A servlet that fails in init makes s.start() throw instead of leaving the context
		// unavailable.
		context.setThrowUnavailableOnStartupException(true);
		s.setHandler(context);
		s.start();
		server = s;
	}

	/**
	 * Starts the application server XM_ServerMain once, in process, on a copy of
	 * conf/RunApServer.wdg, with the repository servers (RepositoryServersInProcess) and RunDBServer
	 * (RunDBServerTest) bound in this host's registry, and the samples of db/ loaded.
	 */
	public static synchronized void startApplicationServer() throws Exception {
		if (apServerStarted) {
			// On later calls only the gateway sample is reloaded; the servers keep running.
			loadSql("db/html_sample.sql"); // the gateway's sample as its seed has it (the tool tests save over it)
			return;
		}
		RepositoryServersInProcess.start();
		RunDBServerTest.loadSample();
		RunDBServerTest.startServer();
		loadSql("db/sample_repository.sql");
		loadSql("db/html_sample.sql");
		// start() creates this host's registry, which the binds below write into.
		start();
		bind("ToolApRmi4Engine", RepositoryServersInProcess.PORT);
		bind("RunDBServer", 43099);
		// The copy points at RMI_PORT, so both binds must be done before the server starts and
		// looks them up.
		XM_ServerMain.main(new String[] {"-conf=" + copyConf("RunApServer.wdg", new File("target/test-conf")).getPath()});
		apServerStarted = true;
	}

	private static void loadSql(String path) throws Exception {
		String sql = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				Statement st = c.createStatement()) {
			// Comment lines are removed first so a ";" in them does not split. Statements split
			// only at a ";" that ends a line, and blank pieces are skipped.
			for (String s : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
				if (s.trim().length() > 0) {
					st.execute(s);
				}
			}
		}
	}

	/**
	 * Binds in this host's registry (port 44099) the server another test class started on its own
	 * registry port, under the name the settings copies look up.
	 */
	public static void bind(String name, int port) throws Exception {
		// rebind replaces an earlier binding, so calling this again under the same name is
		// allowed.
		Naming.rebind("rmi://localhost:" + RMI_PORT + "/" + name, Naming.lookup("rmi://localhost:" + port + "/" + name));
	}

	/** A copy of conf/NAME with the test port and folders. */
	private static File copyConf(String name, File confDir) throws Exception {
		String text = new String(Files.readAllBytes(new File("conf", name).toPath()), StandardCharsets.UTF_8);
		// Each replace matches exact quoted text. A value written any other way stays as in conf/.
		// Port 54321 becomes 44098.
		text = text.replace("value=\":1099\"", "value=\":" + RMI_PORT + "\"")
				.replace("value=\"images/\"", "value=\"" + DATA + "/images/\"")
				.replace("SaveDirectory=\"transfer/\"", "SaveDirectory=\"" + DATA + "/transfer/\"")
				.replace("path=\"repository/", "path=\"" + DATA + "/repository/")
				.replace("port=\"54321\"", "port=\"44098\"");
		File copy = new File(confDir, name).getAbsoluteFile();
		Files.write(copy.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return copy;
	}

	/**
	 * Servlet CLASS alone on its own in-process Jetty (a free port) at /wedge/PATH, its "conf"
	 * init-parameter a copy of this host's settings copy NAME with EXTRA put first in its module
	 * (e.g. the interface/accesslog and interface/commonprocess classes); returns the port.
	 */
	public static int startServlet(Class<? extends javax.servlet.Servlet> servlet, String path, String name, String extra) throws Exception {
		String text = new String(Files.readAllBytes(new File("target/test-conf", name).toPath()), StandardCharsets.UTF_8);
		File conf = new File("target/test-conf/extra-" + name).getAbsoluteFile();
		// quoteReplacement keeps any "$" or "\" in extra literal. Only the first module gets it.
		Files.write(conf.toPath(), text.replaceFirst("(<module name=\"[^\"]*\">)", "$1" + java.util.regex.Matcher.quoteReplacement(extra)).getBytes(StandardCharsets.UTF_8));
		// Port 0 lets Jetty pick a free port, read back from the first connector once started.
		Server s = new Server(0);
		org.eclipse.jetty.servlet.ServletContextHandler context = new org.eclipse.jetty.servlet.ServletContextHandler(org.eclipse.jetty.servlet.ServletContextHandler.SESSIONS);
		context.setContextPath("/wedge");
		context.addServlet(servlet, "/" + path).setInitParameter("conf", conf.getPath());
		s.setHandler(context);
		s.start();
		return ((org.eclipse.jetty.server.ServerConnector) s.getConnectors()[0]).getLocalPort();
	}

	/** Response of one POST: status, headers and body. */
	public static final class Reply {
		public int status;
		/**
		 * The connection is kept so header() can read response headers after the body is consumed.
		 */
		public HttpURLConnection connection;
		public byte[] body;

		public String header(String name) {
			return connection.getHeaderField(name);
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	/** GETs /wedge/PATH (with its query) and returns the body as UTF-8 text. */
	public static String get(String path) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + HTTP_PORT + "/wedge/" + path).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(60000);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Status 400 and above has its body on the error stream.
		try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	/** POSTs body to /wedge/PATH with the given request headers. */
	public static Reply post(String path, Map<String, String> headers, byte[] body) throws Exception {
		return post(HTTP_PORT, path, headers, body);
	}

	/** POSTs body to /wedge/PATH on the host at port, with the given request headers. */
	public static Reply post(int port, String path, Map<String, String> headers, byte[] body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port + "/wedge/" + path).openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(60000);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		for (Map.Entry<String, String> e : headers.entrySet()) {
			con.setRequestProperty(e.getKey(), e.getValue());
		}
		try (OutputStream out = con.getOutputStream()) {
			out.write(body);
		}
		Reply reply = new Reply();
		reply.connection = con;
		// The body is fully written before getResponseCode sends the request and reads the status.
		reply.status = con.getResponseCode();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = reply.status < 400 ? con.getInputStream() : con.getErrorStream()) {
			// getErrorStream returns null when an error reply has no body, which leaves an empty
			// body.
			if (in != null) {
				byte[] b = new byte[8192];
				for (int n; (n = in.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
			}
		}
		reply.body = buf.toByteArray();
		return reply;
	}
}
