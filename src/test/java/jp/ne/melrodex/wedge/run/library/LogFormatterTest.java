package jp.ne.melrodex.wedge.run.library;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.ne.melrodex.wedge.run.batch.job.JobStart;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.server.main.RunApServerTest;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

import org.junit.Test;

/**
 * The application server and the batch, started with a formatter named in their settings
 * (module logger@formatter), write their logs in that format: the formatter's "Log Type" line
 * with the java.util.logging level and the control record of the failed request.
 */
public class LogFormatterTest {

	/** Copy of the test settings of NAME naming the formatter, with the logs under target/fmt/. */
	public static String conf(String name, String formatter) throws Exception {
		File copy = new File(RunApServerTest.conf(name));
		// The log files move under target/fmt/ so the test reads what this run writes.
		// replaceFirst puts the logger element only in the first module of the file.
		String text = new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8)
				.replace("file=\"logs/", "file=\"target/fmt/")
				.replaceFirst("(<module name=\"[^\"]*\">)", "$1<logger formatter=\"jp.ne.melrodex.wedge.option.log.formatter." + formatter + "\"/>");
		File out = new File("target/fmt/" + name + ".wdg");
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return out.getPath();
	}

	public static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	@Test(timeout = 120000)
	public void apServerAndBatchWriteTheirLogsInTheNamedFormat() throws Exception {
		// Deleted first so the checks below see only lines written by this run. Deleting a file
		// that does not exist just returns false.
		new File("target/fmt/RunApServer_error.log").delete();
		new File("target/fmt/RunBatchServer_error.log").delete();
		RunDBServerTest.loadSample(); // the batch's numbering table (db/sample.sql)
		RunApServerTest.startServer();
		// Restarts the application server on the settings copy that names the formatter.
		XM_ServerMain.main(new String[] {"-conf=" + conf("RunApServer", "RunApServerFormatter")});
		try {
			XM_ControlRecord control = new XM_ControlRecord(new WedgeLog2());
			control.setXM_ControlData(9, "NO_SUCH_SUB");
			control.setXM_ControlData(11, "ORDER");
			// startServer() only returns the stub it already holds; it starts nothing again.
			RunApServerTest.startServer().executeXM_ServerMain(new XM_DataRecord(control).XM_ExportTransaction(),
					new String[] {"127.0.0.1", "localhost"});
		} finally {
			// Restarts on the plain settings even when the request throws, so later tests in this
			// JVM do not write through the formatter.
			XM_ServerMain.main(new String[] {"-conf=" + RunApServerTest.conf("RunApServer")});
		}
		String log = read("target/fmt/RunApServer_error.log");
		assertTrue(log, log.contains("Log Type        : SEVERE"));
		assertTrue(log.contains("Server Sub       : NO_SUCH_SUB"));
		assertTrue(log.contains("Free/TotalMemory: "));

		// a JCL step that names no batch sub of the repository
		File jcl = new File("conf/jcl/FMT_MISSING.jcl");
		// JobStart is given only the file name FMT_MISSING.jcl. The finally block deletes the file
		// even when the job throws.
		Files.write(jcl.toPath(), "BEGIN\nSTEP,NO_SUCH_BATCH\nEND\n//\n".getBytes(StandardCharsets.UTF_8));
		try {
			JobStart.main(new String[] {"-conf=" + conf("RunBatchServer", "RunBatchServerFormatter"), "FMT_MISSING.jcl"});
		} finally {
			jcl.delete();
		}
		log = read("target/fmt/RunBatchServer_error.log");
		assertTrue(log, log.contains("Log Type        : SEVERE"));
		assertTrue(log.contains("Server Sub       : NO_SUCH_BATCH"));
	}
}
