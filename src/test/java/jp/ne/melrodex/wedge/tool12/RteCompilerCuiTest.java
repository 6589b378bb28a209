package jp.ne.melrodex.wedge.tool12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.util.rte.RteCompilerCUI;

/**
 * The RTE compiler logs in, then stops at its licence check: no development licence exists, so it
 * refuses with ERE1002 before it reads its settings file.
 */
public class RteCompilerCuiTest {

	@Test(timeout = 180000)
	public void refusesWithoutADevelopmentLicence() throws Exception {
		Tool12Host.start();
		File out = new File(Tool12Host.HOME, "rte");
		// The output folder exists beforehand, so the last check only tests that no CAMC output
		// was written into it.
		out.mkdirs();
		File settings = new File(Tool12Host.HOME, "rte.txt");
		// A complete settings file, so the run reaches the licence check rather than stopping on a
		// missing file.
		Files.write(settings.toPath(), ("exportdir=" + out.getPath() + "\ncamcjar=camc.jar\npmcjar=pmc.jar\ntype=zip\n"
				+ "unit=parts\nconsoles=CAMC\nerrorstop=false\nCAMC\tT12C_F1\n").getBytes(StandardCharsets.UTF_8));
		Tool12Host.Run run = Tool12Host.run(RteCompilerCUI.class, "-user=wedge", "-password=wedge", "-file=" + settings.getPath());
		assertEquals(run.output, 255, run.exit);
		// ERE1002 is the licence refusal; the exit code alone would not tell it from other errors.
		assertTrue(run.output, run.output.contains("ERE1002"));
		assertFalse("nothing written", new File(out, "CAMC").exists());
	}
}
