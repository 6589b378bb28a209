package jp.ne.melrodex.wedge.run.server.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The application server's settings load from conf/RunApServer.wdg through its own Conf class,
 * with the ${Host} and ${RmiPort} macros expanded.
 */
public class RunApServerConfTest {

	@Test
	public void loadsSettingsFileWithMacros() throws Exception {
		RunApServerConf conf = new RunApServerConf();
		// load() with no file reads conf/RunApServer.wdg. The expected URLs are its ${Host} and
		// ${RmiPort} macros expanded to localhost and 1099.
		conf.load();
		assertEquals("run", conf.getExecuteMode());
		assertEquals("rmi://localhost:1099/XM_APServer", conf.getRegistryServerUrl());
		assertEquals("rmi://localhost:1099/RunDBServer", conf.getRunDBServerUrl("app"));
		assertEquals("http://localhost:8080/wedge/", conf.getCodeBase().toString());
	}
}
