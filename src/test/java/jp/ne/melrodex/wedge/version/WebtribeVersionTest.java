/*
 * Tests WebtribeVersion.checkVersion against a ServerConf built from a generated config file. The
 * static field WebtribeVersion.db_repository is state shared across tests: one test clears it and
 * starts the in-process servers so the version is read from the repository, the other presets it
 * to another value and expects refusal.
 */
package jp.ne.melrodex.wedge.version;

import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.ne.melrodex.wedge.run.common.library.ServerConf;

import org.junit.After;
import org.junit.Test;

/**
 * The application server's version check reads the repository version through the engine
 * repository server (transaction SELECT_VERSION) and accepts "1.00".
 */
public class WebtribeVersionTest {

	/**
	 * Config for module RunApServer, whose Repository server refers to ToolApRmi4Engine over RMI,
	 * with the RMI URL prefix from RepositoryServersInProcess.
	 */
	private static final String CONF = "<config>\n<log path=\"logs/\"/>\n<network>\n<url><html codebase=\"http://localhost:8080/wedge/\"/></url>\n"
			+ "<server name=\"ToolApRmi4Engine\" protocol=\"rmi\" url=\"" + RMI + "ToolApRmi4Engine\"/>\n"
			+ "<server name=\"RunDBServer\" protocol=\"rmi\" url=\"" + RMI + "RunDBServer\"/>\n</network>\n"
			+ "<module name=\"RunApServer\">\n<execute mode=\"run\"/>\n<repositorycache mode=\"false\"/>\n"
			+ "<network>\n<regist protocol=\"rmi\" url=\"" + RMI + "XM_APServer\"/>\n<server name=\"Repository\" refer=\"ToolApRmi4Engine\"/>\n"
			+ "<dbserver name=\"app\" refer=\"RunDBServer\"/>\n</network>\n"
			+ "<wedgedef><xml><path name=\"clientxml\" value=\"resource:wedgedef/client/\"/><path name=\"tranxml\" value=\"resource:wedgedef/tran/\"/></xml></wedgedef>\n"
			+ "<log type=\"error\" file=\"logs/version_error.log\"/>\n<log type=\"warning\" file=\"logs/version_warning.log\"/>\n"
			+ "<log type=\"info\" file=\"logs/version_info.log\"/>\n<log type=\"debug\" file=\"logs/version_debug.log\"/>\n</module>\n</config>\n";

	/**
	 * Rewrites the file on every call, then sets the file name and module before load(), which
	 * reads them.
	 */
	private static ServerConf conf() throws Exception {
		File f = new File("target/repository-conf/Version.wdg");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), CONF.getBytes(StandardCharsets.UTF_8));
		ServerConf conf = new ServerConf();
		conf.setConfigFileName(f.getPath());
		conf.setModuleName("RunApServer");
		conf.load();
		return conf;
	}

	/**
	 * Clears the static version so no test sees a value another test left.
	 */
	@After
	public void tearDown() throws Exception {
		WebtribeVersion.db_repository = null;
	}

	@Test(timeout = 60000)
	public void readsRepositoryVersionAndAccepts100() throws Exception {
		start();
		// Cleared so the version accepted below must come from the repository read.
		WebtribeVersion.db_repository = null;
		assertTrue(WebtribeVersion.checkVersion(conf()));
		assertEquals("1.00", WebtribeVersion.db_repository);
	}

	@Test(timeout = 60000)
	public void otherVersionIsRefused() throws Exception {
		// Preset without start(), so the check sees "0.99" rather than "1.00".
		WebtribeVersion.db_repository = "0.99";
		assertFalse(WebtribeVersion.checkVersion(conf()));
	}
}
