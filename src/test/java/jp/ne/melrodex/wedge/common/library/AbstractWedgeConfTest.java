/*
 * Checks the settings load through ControlServerConf: each test writes an XML settings text to a
 * temporary file, loads it with optional prior macros, and checks the values read or the exception
 * raised. One helper builds the text from three pieces (macros, module name, licence entries), so
 * each test varies only the piece it checks.
 */
package jp.ne.melrodex.wedge.common.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.exception.WedgeException;
import jp.ne.melrodex.wedge.license.server.ControlServerConf;

/**
 * The rules of a settings load (macros, module section, required entries), through the licence
 * server's settings class.
 */
public class AbstractWedgeConfTest {

	/**
	 * The macro text goes first. The control server address and the socket port both read ${Host}
	 * and ${Port}, and the module named by the second argument holds the licence entries of the
	 * third.
	 */
	private static String settings(String macros, String module, String licence) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><config>" + macros
				+ "<log path=\"logs/\"/><network><server name=\"ControlServer\" protocol=\"socket\""
				+ " ip=\"${Host}\" port=\"${Port}\"/></network>"
				+ "<module name=\"" + module + "\"><execute mode=\"run\"/>"
				+ "<network><socket port=\"${Port}\" backlog=\"5\"/>"
				+ "<server name=\"ControlServer\" refer=\"ControlServer\"/></network>"
				+ "<wedgedef><license>" + licence + "</license></wedgedef>"
				+ "<log type=\"error\" file=\"e.log\"/><log type=\"warning\" file=\"w.log\"/>"
				+ "<log type=\"info\" file=\"i.log\"/><log type=\"debug\" file=\"d.log\"/>"
				+ "<log type=\"status\" file=\"s.log\"/></module></config>";
	}

	/**
	 * Both the develop and runtime licence files; the develop name refers to ${Dir}, so every
	 * settings text that uses this must define Dir.
	 */
	private static final String LICENCE = "<file type=\"develop\" name=\"${Dir}dev.lic\" sign=\"dev.sig\"/>"
			+ "<file type=\"runtime\" name=\"run.lic\" sign=\"run.sig\"/>";

	/**
	 * Writes the text as UTF-8 to a temporary file removed at JVM exit and sets the prior macros
	 * before load.
	 */
	private static ControlServerConf load(String text, Properties prior) throws Exception {
		File f = File.createTempFile("conf", ".wdg");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		ControlServerConf conf = new ControlServerConf();
		conf.setConfigFileName(f.getPath());
		conf.setPriorOptionalMacro(prior);
		conf.load();
		return conf;
	}

	@Test
	public void macrosExpandWithPriorValuesFirstAndOptionalReferencesEmpty() throws Exception {
		Properties prior = new Properties();
		prior.setProperty("Port", "41321");
		ControlServerConf conf = load(settings("<macro name=\"Host\" value=\"127.0.0.1\"/>"
				+ "<macro name=\"Port\" value=\"54321\"/><macro name=\"Dir\" value=\"${Base}${@@Sub}lic/\"/>"
				+ "<macro name=\"Base\" value=\"/opt/\"/>", "ControlServer", LICENCE), prior);
		// Port is 54321 in the text but 41321 in the prior values; both ports read 41321, so the
		// prior value overrides the defined one.
		assertEquals(41321, conf.getSocketPort());
		assertEquals(41321, conf.getControlServerPort());
		assertEquals("127.0.0.1", conf.getControlServerIp());
		// Dir is defined before Base yet expands to /opt/, an empty ${@@Sub} and lic/, giving
		// /opt/lic/dev.lic: a macro may refer to a later one, and the @@ reference to an undefined
		// name becomes empty.
		assertEquals("/opt/lic/dev.lic", conf.getDevelopLicenseFileName());
	}

	@Test
	public void commentWithoutSpacesEndsAtItsClose() throws Exception {
		ControlServerConf conf = load(settings("<!--macros--><macro name=\"Host\" value=\"h\"/>"
				+ "<macro name=\"Port\" value=\"41322\"/><macro name=\"Dir\" value=\"\"/>", "ControlServer", LICENCE), null);
		assertEquals(41322, conf.getSocketPort());
	}

	@Test
	public void undefinedMacroReferenceStopsTheLoad() throws Exception {
		try {
			// Host refers to Missing, which neither a macro nor a prior value defines.
			load(settings("<macro name=\"Host\" value=\"${Missing}\"/><macro name=\"Port\" value=\"1\"/>",
					"ControlServer", LICENCE), null);
			fail("loaded with an undefined macro");
		} catch (WedgeException expected) {
		}
	}

	@Test
	public void missingModuleOrRequiredEntryIsReported() throws Exception {
		String macros = "<macro name=\"Host\" value=\"h\"/><macro name=\"Port\" value=\"1\"/><macro name=\"Dir\" value=\"\"/>";
		try {
			load(settings(macros, "OtherServer", LICENCE), null);
			fail("loaded without its module");
		} catch (WedgeConfigModuleNotDefException expected) {
		}
		try {
			load(settings(macros, "ControlServer", "<file type=\"develop\" name=\"d\" sign=\"s\"/>"), null);
			fail("loaded without the runtime licence entry");
		} catch (WedgeConfigDefNotFoundException expected) {
		}
	}
}
