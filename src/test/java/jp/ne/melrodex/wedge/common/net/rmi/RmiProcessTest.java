/*
 * Runs the registry, a repository DB server and the check and stop programs as separate JVMs in a
 * temporary folder, and checks their exit codes. java builds the command line from the current
 * JVM's java binary and class path. start waits for a process to print its started line, and run
 * waits up to 30 seconds for a program to end, with its output sent to a file.
 */
package jp.ne.melrodex.wedge.common.net.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * RmiRegistryImpl starts a registry on the port of conf/common.wdg; RmiProcessCheck answers 1
 * while it (and a repository DB server bound there) runs, RmiProcessStop stops it, and
 * RmiProcessCheck then answers 0. Each program runs in its own JVM (they end with System.exit),
 * in a folder whose conf/common.wdg names port 41099.
 */
public class RmiProcessTest {

	private static ProcessBuilder java(File dir, String main, String... args) {
		String[] cmd = new String[4 + args.length];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		// A main name without a dot is taken from this package; a full class name is used as
		// given.
		cmd[3] = main.indexOf('.') < 0 ? "jp.ne.melrodex.wedge.common.net.rmi." + main : main;
		System.arraycopy(args, 0, cmd, 4, args.length);
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
	}

	private static Process start(ProcessBuilder pb, String startedLine) throws Exception {
		Process p = pb.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line;
		// Reads the merged output until the started line or the end of the stream; a null line
		// means the process ended without printing it.
		while ((line = out.readLine()) != null && !line.startsWith(startedLine)) {
		}
		assertTrue(startedLine + " not printed", line != null);
		return p;
	}

	private static int run(File dir, String main, String... args) throws Exception {
		// Each program's output goes to a file named after it in the folder, e.g.
		// RmiProcessCheck.out.
		Process p = java(dir, main, args).redirectOutput(new File(dir, main + ".out")).start();
		assertTrue(main + " did not end", p.waitFor(30, TimeUnit.SECONDS));
		return p.exitValue();
	}

	@Test(timeout = 120000)
	public void registryAnswersAliveUntilStopped() throws Exception {
		File dir = Files.createTempDirectory("rmi").toFile();
		new File(dir, "conf").mkdir();
		Files.write(new File(dir, "conf/common.wdg").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config>"
				+ "<macro name=\"RmiPort\" value=\":41099\"/><network>"
				+ "<server name=\"RMIRegistry\" protocol=\"rmi\" url=\"rmi://localhost${RmiPort}/RMIRegistry\"/>"
				+ "<server name=\"ToolDBServer\" protocol=\"rmi\" url=\"rmi://localhost${RmiPort}/ToolDBServer\"/>"
				+ "</network></config>").getBytes(StandardCharsets.UTF_8));
		// Copies the project's conf/ToolDBServer.wdg, moving its RMI port 1099 to 41099 to match
		// common.wdg.
		Files.write(new File(dir, "conf/ToolDBServer.wdg").toPath(), new String(Files.readAllBytes(new File(
				"conf/ToolDBServer.wdg").toPath()), StandardCharsets.UTF_8).replace(":1099", ":41099")
				.getBytes(StandardCharsets.UTF_8));

		// Without a server name RmiProcessCheck exits with 2, before any registry is running.
		assertEquals("usage without a server name", 2, run(dir, "RmiProcessCheck"));

		Process registry = start(java(dir, "RmiRegistryImpl"), "RMIRegistry has started");
		Process server = null;
		try {
			// The repository DB server is exported through its WedgeDBServer_Stub/_Skel pair.
			server = start(java(dir, "jp.ne.melrodex.wedge.tool.dbserver.main.WedgeDBServerMain",
					"-conf=conf/ToolDBServer.wdg"), "TDI0001");
			assertEquals("server alive", 1, run(dir, "RmiProcessCheck", "-quiet", "ToolDBServer"));
			assertEquals("server stop delivered", 0, run(dir, "RmiProcessStop", "ToolDBServer"));
			assertTrue(server.waitFor(30, TimeUnit.SECONDS));
			assertEquals("server down", 0, run(dir, "RmiProcessCheck", "ToolDBServer"));

			assertEquals("alive", 1, run(dir, "RmiProcessCheck", "-quiet", "RMIRegistry"));
			assertEquals("stop delivered", 0, run(dir, "RmiProcessStop", "RMIRegistry"));
			assertTrue(registry.waitFor(30, TimeUnit.SECONDS));
			// The registry process itself exits with 0 after the stop.
			assertEquals(0, registry.exitValue());
			assertEquals("down", 0, run(dir, "RmiProcessCheck", "RMIRegistry"));
		} finally {
			if (server != null) {
				server.destroyForcibly();
			}
			// The forced stops in finally keep the processes from outliving a failed assertion.
			registry.destroyForcibly();
		}
	}
}
