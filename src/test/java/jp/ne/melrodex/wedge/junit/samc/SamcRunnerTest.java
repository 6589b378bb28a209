/*
 * Seeds the sample database and starts the application server once for the class, then runs
 * SamcRunner through one good ORDER transaction and one aborted ORDER_BAD transaction. The static
 * helpers build the input items and the expected output records as XML streams. For each runner,
 * setupRunner is called before execute, and the SamcUnitLibrary asserts read the runner
 * afterwards.
 */
package jp.ne.melrodex.wedge.junit.samc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.server.main.RunApServerTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SamcRunner on a copy of conf/SamcRunner.wdg runs transactions of server sub SAMPLE
 * (db/sample_repository.sql) on the application server started in process; SamcUnitLibrary's
 * asserts pass or fail on the reply.
 */
public class SamcRunnerTest {

	/**
	 * Input record: item A001 with quantity 2.
	 */
	static final String IN = "<items><item name=\"ITEM_CD\"><value>A001</value></item><item name=\"QTY\"><value>2</value></item></items>";

	static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Expected reply for item A001. AMOUNT is the fourth item, index 3, which is what "[3:AMOUNT]"
	 * and getOutList().get(3) refer to. With price 100 and quantity 2 the good order is checked
	 * with "200", and STOCK 48 is the seeded 50 less 2.
	 */
	static String out(String amount) {
		return "<items><item name=\"ITEM_NAME\"><value>Pencil</value></item><item name=\"PRICE\"><value>100</value></item>"
				+ "<item name=\"STOCK\"><value>48</value></item><item name=\"AMOUNT\"><value>" + amount + "</value></item>"
				+ "<item name=\"LIST_CD\" type=\"COLUMN\"><value>A001</value><value>A002</value><value>B001</value></item>"
				+ "<item name=\"LIST_NAME\" type=\"COLUMN\"><value>Pencil</value><value>Eraser</value><value>Notebook</value></item></items>";
	}

	/**
	 * The sample data is loaded and the server started before the DbUnit connection is opened.
	 * CLEAN_INSERT then replaces sample_item with the three rows A001, A002 and B001.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		RunDBServerTest.loadSample();
		RunApServerTest.startServer();
		DbUnitLibrary.getInstance().createConnection("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
		DbUnitLibrary.getInstance().executeOperation(DbUnitLibrary.OperationConstants.CLEAN_INSERT, xml(
				"<dataset><table name=\"sample_item\"><column>item_cd</column><column>item_name</column><column>price</column>"
				+ "<column>stock</column><row><value>A001</value><value>Pencil</value><value>100</value><value>50</value></row>"
				+ "<row><value>A002</value><value>Eraser</value><value>80</value><value>30</value></row>"
				+ "<row><value>B001</value><value>Notebook</value><value>250</value><value>20</value></row></table></dataset>"));
	}

	/**
	 * Releases the connection that setUp opened.
	 */
	@AfterClass
	public static void close() {
		DbUnitLibrary.getInstance().close();
	}

	@Test(timeout = 120000)
	public void orderRepliesAndAssertsPassOrFail() throws Exception {
		SamcRunner runner = new SamcRunner(RunApServerTest.conf("SamcRunner"));
		// The template is passed with an empty AMOUNT.
		SamcUnitLibrary.setupRunner(runner, xml(IN), xml(out("")));
		runner.execute("SAMPLE", "ORDER");

		SamcUnitLibrary.assertServerStatus("1", runner);
		SamcUnitLibrary.assertOutRecords(runner, xml(out("200")));
		// fail's own AssertionError is also caught here, but its message has no "[3:AMOUNT]", so
		// the assertTrue below still fails the test.
		try {
			SamcUnitLibrary.assertOutRecords(runner, xml(out("300")));
			fail("a wrong amount must not match the reply");
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("[3:AMOUNT]"));
		}

		// an aborted transaction: status 2, the output items stay as they were
		SamcRunner bad = new SamcRunner(RunApServerTest.conf("SamcRunner"));
		SamcUnitLibrary.setupRunner(bad, xml(IN), xml(out("")));
		bad.execute("SAMPLE", "ORDER_BAD");
		SamcUnitLibrary.assertServerStatus("2", bad);
		// Index 3 is AMOUNT, and size 0 means it holds no value.
		assertEquals(0, ((DataInterface) bad.getOutList().get(3)).getSize());
	}
}
