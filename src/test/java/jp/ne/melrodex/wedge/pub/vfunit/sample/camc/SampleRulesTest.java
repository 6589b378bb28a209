/*
 * Runs the part-008 sample rules the way the application server does. Each run builds the rule by
 * reflection and wires it to an XM_ServerRule step, input and output records and a shared control
 * record, then calls executeRule. The tests compare the returned result code and the values left
 * in the output items, row by row for column items. The control data is rebuilt before each test,
 * while the output record is replaced on every run.
 */
package jp.ne.melrodex.wedge.pub.vfunit.sample.camc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerRule;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

import org.junit.Before;
import org.junit.Test;

/**
 * The part-008 sample rules run through the application server's rule step (XM_ServerRule), set
 * up the way the server's rule manager sets a rule up; inputs may hold several rows (columns).
 */
public class SampleRulesTest {

	/**
	 * Shared by the step and the rule of every run within a test; DummyServer leaves its error
	 * text here.
	 */
	private XM_ServerControlData scd;
	/**
	 * Replaced on every run, so out(i) always reads the outputs of the latest run.
	 */
	private HashVector out;

	@Before
	public void setUp() {
		// Fresh log and control record per test, so control data left by one test does not leak
		// into the next.
		WedgeLog2 log = new WedgeLog2();
		scd = new XM_ServerControlData(log, null);
		scd.setXM_ControlRecord(new XM_ControlRecord(log));
	}

	/** A data item; several values make it a column (item type 11). */
	static XM_Data data(String name, String... values) {
		XM_Data d = new XM_Data(name, name);
		if (values.length > 1) {
			d.setXM_ItemType(11);
		}
		// Each value becomes one row in order. A single empty string still gives one row, holding
		// "".
		for (String v : values) {
			d.addXM_Value(v);
		}
		return d;
	}

	/**
	 * Inputs are keyed by name in array order. OUT0 to OUTn-1 are created as column items so a
	 * rule can write several rows into each. The rule is made through its public no-argument
	 * constructor and wired to the step and the control data. The returned string is the step's
	 * result code.
	 */
	private String run(Class<?> cls, String param, XM_Data[] in, int outCount) throws Throwable {
		HashVector inList = new HashVector();
		for (XM_Data d : in) {
			inList.add(d.getXM_Name(), d);
		}
		out = new HashVector();
		for (int i = 0; i < outCount; i++) {
			XM_Data d = new XM_Data("OUT" + i, "OUT" + i);
			d.setXM_ItemType(11);
			out.add("OUT" + i, d);
		}
		BusinessRuleInterface rule = (BusinessRuleInterface) cls.newInstance();
		XM_ServerRule step = new XM_ServerRule("R1");
		step.setXM_ClassName(cls.getName());
		step.setXM_ServerControlData(scd);
		step.setRule(rule);
		rule.setId("R1");
		rule.setLogicalName("R1");
		rule.setPhysicalName("R1");
		rule.setInRecord(inList);
		rule.setOutRecord(out);
		rule.setRuleParameter(param);
		rule.setControlRecord(scd);
		return step.executeRule();
	}

	private String out(int i) {
		// Reads the item's value without a row index; the row form below reads a single row of a
		// column.
		return ((XM_Data) out.get(i)).getXM_Value();
	}

	private String out(int i, int row) {
		return ((XM_Data) out.get(i)).getXM_Value(row);
	}

	@Test(timeout = 20000)
	public void checkTaxFindsRateOfDateOrAnswersUserError() throws Throwable {
		XM_Data[] in = {data("DATE", "20070101"), data("FROM", "19970401", "20040401"),
				data("TO", "20040331", "20991231"), data("RATE", "3", "5")};
		// 20070101 falls in the second period, 20040401 to 20991231, so the rule returns "1" and
		// the rate 5 goes to OUT1.
		assertEquals("1", run(CheckTAX.class, "no rate", in, 2));
		assertEquals("5", out(1));

		in[0] = data("DATE", "19900101");
		// 19900101 comes before every FROM date, so the rule returns "6" and the parameter text is
		// written to OUT0.
		assertEquals("6", run(CheckTAX.class, "no rate", in, 2));
		assertEquals("no rate", out(0));
	}

	@Test(timeout = 20000)
	public void calcKingakuComputesRowsAndTotals() throws Throwable {
		// NO, quantity, option, unit price (3 rows, the last one empty), -, tax kind 1 (taxed),
		// display 1, tax rate 5, rounding 2 (down)
		XM_Data[] in = {data("NO", "1", "2", ""), data("QTY", "2", "3", ""), data("OPT", "", "", ""),
				data("PRICE", "1000", "333", ""), data("UNUSED", ""), data("ZEIKBN", "1"), data("TYPE", "1"),
				data("ZEI", "5"), data("KASAN", "2")};
		assertEquals("1", run(CalcKingaku.class, "", in, 7));
		// Row amounts are quantity times price: 2 × 1000 = 2000 and 3 × 333 = 999. The empty third
		// row stays "".
		assertEquals("2000", out(0, 0));
		assertEquals("999", out(0, 1));
		assertEquals("", out(0, 2));
		// Row 1 tax is 999 × 5% = 49.95, rounded down under rounding 2 to 49. The row total in
		// OUT3 is 999 + 49 = 1048.
		assertEquals("49", out(2, 1));
		assertEquals("1048", out(3, 1));
		// Totals: 2000 + 999 = 2999. The tax is 100 + 49 = 149, and 2999 + 149 = 3148.
		assertEquals("2999", out(4));
		assertEquals("149", out(5));
		assertEquals("3148", out(6));
	}

	@Test(timeout = 20000)
	public void dummyServerAnswersFromItsReplyFiles() throws Throwable {
		// For code A001 the rule copies the code, name and price from its reply into OUT0 to OUT2
		// and returns "1".
		assertEquals("1", run(DummyServer.class, "http://localhost/sample/goods.jsp", new XM_Data[] {data("CODE", "A001")}, 3));
		assertEquals("A001", out(0));
		assertEquals("Pencil", out(1));
		assertEquals("100", out(2));

		// no reply file for the code: the error message goes to the server parameter, result 2
		assertEquals("2", run(DummyServer.class, "http://localhost/sample/goods.jsp", new XM_Data[] {data("CODE", "Z999")}, 3));
		assertTrue(scd.getXM_ControlData(38).length() > 0);
	}
}
