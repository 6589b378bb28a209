package jp.ne.melrodex.wedge.util.enginerepository;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.optionPane;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool.client.application.tool.ToolProgramsTest;

/**
 * The engine-repository export screen from EngineRepositoryExportMain (user wedge, ToolServlet of the
 * test host): with SAMC and SMC ticked it lists the repository's programs and writes them for the
 * engine (the server sub through XM_ServerEngine3, the batch sub as the zipped WEDGE_XM_BATCH reply
 * that the engine's local repository reads). Needs a display (Xvfb).
 */
public class SelectRepositoryTest {

	@BeforeClass
	public static void startServers() throws Exception {
		// In @BeforeClass the assumption skips every test of the class.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		// All three tests share this host and repository server for the whole class.
		WebAppHost.startApplicationServer();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
	}

	@Test(timeout = 120000)
	public void listsProgramsOfTheTickedKindsAndExportsThem() throws Exception {
		File out = new File("target/tsel/out").getAbsoluteFile();
		// startScreen deletes this file first, so the zip read below must come from this export.
		SelectRepository screen = startScreen(out, "SMC/SAMPLE_BATCH.zip");
		onEdt(() -> {
			// Every kind starts ticked. Unticking the rest leaves SAMC and SMC; HAMC is unticked
			// too, since it is a kind of its own.
			assertTrue(screen.chkAll.isSelected() && screen.chkSAMC.isSelected() && screen.chkSMC.isSelected());
			screen.chkVersion.setSelected(false);
			screen.chkHAMC.setSelected(false);
			screen.chkHREG.setSelected(false);
			screen.chkUSER.setSelected(false);
			screen.chkCAMC.setSelected(false);
			screen.chkDESKTOP.setSelected(false);
			return null;
		});
		String rows = export(screen, out);
		assertTrue(rows, rows.contains("SAMC SAMPLE ERI0009") && rows.contains("SMC SAMPLE_BATCH ERI0009"));
		// The batch sub is written zipped; unzipped, it must be the SAMPLE_BATCH program text.
		String batch = ZipLibrary.unzip(Files.readAllBytes(new File(out, "SMC/SAMPLE_BATCH.zip").toPath()));
		assertTrue(batch, batch.contains("BATCH_DLCP") && batch.contains("<field name=\"PHYSICAL_NAME\" value=\"SAMPLE_BATCH\"/>"));
		assertTrue(new File(out, "SAMC").list().length > 0);
		onEdt(() -> {
			screen.dispose();
			return null;
		});
	}

	@Test(timeout = 120000)
	public void exportsClientAndHtmlProgramsAsTheRuntimeReadsThem() throws Exception {
		RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql"); // the frame SAMPLE_MAIN
		File out = new File("target/tsel2/out").getAbsoluteFile();
		// CAMC and HAMC stay ticked, because neither is unticked below.
		SelectRepository screen = startScreen(out, "CAMC/SAMPLE_MAIN.zip");
		onEdt(() -> {
			screen.chkVersion.setSelected(false);
			screen.chkSAMC.setSelected(false);
			screen.chkSMC.setSelected(false);
			screen.chkHREG.setSelected(false);
			screen.chkUSER.setSelected(false);
			screen.chkDESKTOP.setSelected(false);
			return null;
		});
		String rows = export(screen, out);
		assertTrue(rows, rows.contains("CAMC SAMPLE_MAIN ERI0009") && rows.contains("HAMC HTML_SAMPLE ERI0009"));
		// each program of a kind listed once (the list's cursor moved to its end at every step before)
		assertEquals(rows, rows.split("\n").length, new java.util.HashSet<>(java.util.Arrays.asList(rows.split("\n"))).size());
		// the frame's file as ToolApServer4Engine's local mode sends it (repository-format text: the zip's text),
		// read by the runtime client's text reader: the records and values of the servlet's net read, in the same order
		File file = new File(out.getParentFile(), "SAMPLE_MAIN");
		// Written unzipped next to out, because the local reader takes plain text.
		Files.write(file.toPath(), ZipLibrary.unzip(Files.readAllBytes(new File(out, "CAMC/SAMPLE_MAIN.zip").toPath())).getBytes(StandardCharsets.UTF_8));
		String local = readsAsTheRepositoryReplies(file.toURI().toURL());
		assertTrue(local, local.contains("CS_FRAME:100|") && local.contains("Sample main screen"));
		assertTrue(new File(out, "HAMC").list().length > 0);
		onEdt(() -> {
			screen.dispose();
			return null;
		});
	}

	@Test(timeout = 120000)
	public void jarModeWritesTheFrameWhereTheRuntimesLocalReaderLooks() throws Exception {
		RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
		File out = new File("target/tsel3/out").getAbsoluteFile();
		// Jar mode writes one jar instead of the per-kind folders.
		SelectRepository screen = startScreen(out, "camc_SAMPLE_MAIN.jar");
		onEdt(() -> {
			screen.rdoJar.doClick(); // CAMC and PMC_DESKTOP ticked, the others off
			screen.chkDESKTOP.setSelected(false);
			return null;
		});
		export(screen, out);
		// the local mode reads the resource <CAMC subdir><frame>: the jar's entry CAMC/SAMPLE_MAIN, plain text
		String local = readsAsTheRepositoryReplies(new java.net.URL("jar:" + new File(out, "camc_SAMPLE_MAIN.jar").toURI() + "!/CAMC/SAMPLE_MAIN"));
		assertTrue(local, local.contains("CS_FRAME:100|"));
		onEdt(() -> {
			screen.dispose();
			return null;
		});
	}

	/**
	 * The records of URL as the runtime client's local reader gives them ("NAME:value|value|..." lines), checked
	 * against the repository's SELECT_XM_CLIENT reply for SAMPLE_MAIN (the runtime's net read).
	 */
	private static String readsAsTheRepositoryReplies(java.net.URL url) throws Exception {
		// Builds one line per record: "NAME:v1|v2|...|" then '\n'.
		StringBuilder local = new StringBuilder();
		for (jp.ne.melrodex.wedge.common.dom.Element r : jp.ne.melrodex.wedge.run.client.repository.AbstractTransaction
				.getStringFromResource(url, "UTF-8").getChilds()) {
			local.append(r.getProperty("name")).append(':');
			for (jp.ne.melrodex.wedge.common.dom.Element f : r.getChilds()) {
				local.append(f.getProperty("value")).append('|');
			}
			local.append('\n');
		}
		String reply = RepositoryServersInProcess.call("WEDGE_XM_CLIENT", "SELECT_XM_CLIENT",
				RepositoryServersInProcess.record("PROGRAM_NAME", "PROGRAM_NAME", "SAMPLE_MAIN"));
		StringBuilder net = new StringBuilder();
		// Group 1 matches a record name and group 2 a value. The search starts just past the
		// "</record>" (9 characters) that closes control_record, so the control record is left
		// out.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<record name=\"([A-Z_]+)\"|value=\"([^\"]*)\"").matcher(
				reply.substring(reply.indexOf("</record>", reply.indexOf("control_record")) + 9));
		while (m.find()) {
			// A newline goes before every record name but the first. With the '\n' appended below,
			// records A(x, y) and B(z) give "A:x|y|\nB:z|\n", the same shape as local.
			net.append(m.group(1) != null ? (net.length() > 0 ? "\n" : "") + m.group(1) + ":" : m.group(2) + "|");
		}
		assertEquals(net.append('\n').toString(), local.toString());
		return local.toString();
	}

	/**
	 * Presses execute and chooses OUT; the task's end message is ERI0003 (every row written, none failed: ERI0005).
	 * Returns the result rows as "KIND NAME MESSAGE" lines.
	 */
	private static String export(SelectRepository screen, File out) throws Exception {
		// doClick opens a modal chooser, so it is queued on the EDT. Calling it here would block
		// the test thread before choose() could answer.
		SwingUtilities.invokeLater(() -> screen.btnExec.doClick());
		// The folder must exist before the chooser can select it.
		out.mkdirs();
		ToolProgramsTest.choose(out);
		assertEquals("ERI0003", optionPane("ERI").getMessage());
		return onEdt(() -> {
			StringBuilder b = new StringBuilder();
			// Table columns: 1 is the kind, 0 the name and 3 the result message.
			for (int i = 0; i < screen.jTable1.getRowCount(); i++) {
				b.append(screen.jTable1.getValueAt(i, 1)).append(' ').append(screen.jTable1.getValueAt(i, 0)).append(' ')
						.append(screen.jTable1.getValueAt(i, 3)).append('\n');
			}
			return b.toString();
		});
	}

	/**
	 * EngineRepositoryExportMain started as the README says (its settings: conf/ToolClient.wdg with module
	 * EngineRepository, in OUT's parent), logged in as wedge; FILE under OUT deleted first.
	 */
	private static SelectRepository startScreen(File out, String file) throws Exception {
		File dir = out.getParentFile();
		dir.mkdirs();
		// Points the client at the test host's HTTP port, runs it as module EngineRepository, and
		// keeps its login-id file in dir.
		String text = new String(Files.readAllBytes(new File("conf/ToolClient.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"")
				.replace("<module name=\"ToolClient\">", "<module name=\"EngineRepository\">")
				.replace("logs/ToolClient.loginid", new File(dir, "EngineRepository.loginid").getPath());
		File conf = new File(dir, "EngineRepository.wdg");
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// Deleted so the run does not start with a login id saved by an earlier run.
		new File(dir, "EngineRepository.loginid").delete();
		new File(out, file).delete();
		// main blocks until the login and the screen are answered, so it runs on its own daemon
		// thread.
		Thread main = new Thread(() -> EngineRepositoryExportMain.main(new String[] {"-conf=" + conf.getPath(), "-dir=" + dir}));
		main.setDaemon(true);
		main.start();
		ToolProgramsTest.logIn("wedge", "wedge");
		return window(SelectRepository.class);
	}
}
