/*
 * Runs ExportFile against the local PostgreSQL test database after loading the repository tables
 * and sample rows once per class, then checks the written pages by their contents. export builds
 * the argument list, writes into target/dyndoc and returns that folder; the tests vary the content
 * type, product and selection arguments.
 */
package jp.ne.melrodex.wedge.dyndoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ExportFile over the shared repository tables (db/repository.sql) with the sample definitions
 * (db/dyndoc_sample.sql) and the sample server subs (db/sample_repository.sql).
 */
public class ExportFileTest {
	static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";

	@BeforeClass
	public static void load() throws Exception {
		// The repository table script runs before the two sample scripts.
		RepositoryServersInProcess.runSqlFile("db/repository.sql");
		RepositoryServersInProcess.runSqlFile("db/dyndoc_sample.sql");
		RunDBServerTest.runSql("db/sample_repository.sql");
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static File export(String content, String... more) throws Exception {
		// The folder name is the content plus the number of extra arguments: html with none gives
		// target/dyndoc/html0, and html with three gives html3, so runs with different argument
		// counts do not share a folder.
		File out = new File("target/dyndoc/" + content + more.length);
		// The base arguments use product 0 and dyndoc as the template folder. Extra arguments are
		// appended after them, so a later product argument can replace product=0, as
		// productAndCamcChooseWhatIsWritten relies on.
		String[] args = {"driver=org.postgresql.Driver", "db_url=" + URL, "db_user=postgres", "db_pass=",
				"product=0", "content=" + content, "dir_base=dyndoc", "dir_export=" + out};
		String[] all = new String[args.length + more.length];
		System.arraycopy(args, 0, all, 0, args.length);
		System.arraycopy(more, 0, all, args.length, more.length);
		ExportFile.main(all);
		return out;
	}

	@Test
	public void htmlPagesShowTheDefinitions() throws Exception {
		File out = export("html");
		assertTrue(read(new File(out, "index.html")).contains("<a href=\"html/ssub/list.html\">"));
		// Pages are named by the definition number with a trailing underscore, and list pages link
		// to them relatively.
		assertTrue(read(new File(out, "html/ssub/list.html")).contains("<a href=\"9221_.html\">9221</a>"));
		String ssub = read(new File(out, "html/ssub/9221_.html"));
		assertTrue(ssub.contains("DOCSUB") && ssub.contains("INSERT INTO DOC_ORDER"));
		assertTrue(ssub.contains("<a href=\"../stran/9221_list.html\">stran</a>"));
		String stran = read(new File(out, "html/stran/9222_.html"));
		assertTrue(stran.contains("Sub: DOCSUB") && stran.contains("ORDER_NO") && stran.contains("AMOUNT"));
		assertTrue(read(new File(out, "html/stran/9222_detail.html")).contains("INS_ORDER"));
		assertTrue(read(new File(out, "html/sdc/9227_.html")).contains("VALUES (?, ?)"));
		assertTrue(read(new File(out, "html/logic/9201_.html")).contains("<a href=\"9202_3_.html\">9202</a>"));
		assertTrue(read(new File(out, "html/logic/9202_3_.html")).contains("CheckOrder"));
		assertTrue(read(new File(out, "html/data/9213_3_samc.html")).contains("NUMBER"));
		String frame = read(new File(out, "html/javaclient/9261_.html"));
		assertTrue(frame.contains("DOCFRAME") && frame.contains("<a href=\"../item/9261_list.html\">item</a>"));
		assertTrue(read(new File(out, "html/item/9262_flow.html")).contains("CheckInput"));
		assertTrue(read(new File(out, "html/btran/9242_.html")).contains("DEL_ORDER"));
		assertTrue(read(new File(out, "html/execution/9292_.html")).contains("CheckInput"));
		assertTrue(read(new File(out, "html/html_source/9294_list.html")).contains("&lt;input name=\"ORDER_NO\"&gt;"));
		assertTrue(read(new File(out, "html/table/9281_dc.html")).contains("INS_ORDER"));
		assertTrue(read(new File(out, "html/html/9295_.html")).contains("Mozilla"));
		assertTrue(new File(out, "css/std.css").exists());
	}

	@Test
	public void xml2AndXsltGiveTheSamePage() throws Exception {
		// Exports html first for the reference page, then xml2; running the listed stylesheet over
		// the XML must give the same text.
		File html = new File(export("html"), "html/ssub/9221_.html");
		File out = export("xml2");
		File xml = new File(out, "xml/ssub/9221_.xml");
		assertTrue(read(xml).contains("<physical_name>DOCSUB</physical_name>"));
		String bat = read(new File(out, "xslt.bat"));
		// xslt.bat names each XML file with its stylesheet as absolute paths and ends with the END
		// echo.
		assertTrue(bat.contains(xml.getAbsolutePath() + " " + new File("dyndoc/xsl/wedge_ssub.xsl").getAbsolutePath()));
		assertTrue(bat.trim().endsWith("@echo END."));
		File page = new File(out, "page.html");
		Xslt.main(new String[] {xml.getPath(), "dyndoc/xsl/wedge_ssub.xsl", page.getPath()});
		assertEquals(read(html), read(page));
	}

	@Test
	public void sampleServerSubsListTheirTransactionsDlcpsAndRules() throws Exception {
		// product=2 with two samc arguments selects the two sample server subs, whose pages appear
		// under the 9000 and 9300 lists.
		File out = export("html", "product=2", "samc=SAMPLE", "samc=SAMPLE_EACH");
		assertTrue(read(new File(out, "html/stran/9000_list.html")).contains("ORDER_BAD"));
		assertTrue(read(new File(out, "html/sdc/9000_list.html")).contains("UPDATE_MISSING"));
		assertTrue(read(new File(out, "html/srule/9000_list.html")).contains("CALC_AMOUNT"));
		assertTrue(read(new File(out, "html/stran/9300_list.html")).contains("FOREACH_STOCK"));
		assertTrue(read(new File(out, "html/sdc/9300_list.html")).contains("ADD_ONE"));
		assertTrue(read(new File(out, "html/srule/9300_list.html")).contains("EACH_CODE"));
	}

	@Test
	public void productAndCamcChooseWhatIsWritten() throws Exception {
		// the later product argument wins: 1 writes logic, data and the Java clients only
		File out = export("html", "product=1", "camc=OTHER_FRAME");
		String index = read(new File(out, "index.html"));
		assertTrue(index.contains("html/javaclient/list.html") && !index.contains("html/ssub/list.html"));
		assertTrue(read(new File(out, "html/javaclient/list.html")).contains("DOCFRAME"));
		// With camc naming another frame, DOCFRAME is still listed but its own page is not
		// written, and product 1 writes no table pages.
		assertTrue(!new File(out, "html/javaclient/9261_.html").exists());
		assertTrue(!new File(out, "html/table").exists());
	}

	@Test
	public void missingOrWrongArgumentGivesTheMessage() {
		try {
			// Without db_url the constructor throws a RuntimeException whose message names dbUrl.
			new ExportFile(new String[] {"driver=org.postgresql.Driver"});
			fail();
		} catch (RuntimeException e) {
			assertEquals("No DataBaseURL. Please set the name of dbUrl as a parameter.", e.getMessage());
		}
		try {
			// A driver class it does not know gives the Unknown DataType message, even with a URL.
			new ExportFile(new String[] {"driver=com.example.Driver", "db_url=" + URL});
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Unknown DataType."));
		}
	}
}
