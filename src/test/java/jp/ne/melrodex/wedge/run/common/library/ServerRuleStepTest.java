package jp.ne.melrodex.wedge.run.common.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

import org.junit.Before;
import org.junit.Test;

/**
 * Rules of both generations (003/004 on AbstractBusinessRule, 010/011 on the rule.base classes,
 * 012 compat10) run through the application server's rule step, XM_ServerRule, set up the way
 * XM_ServerEngineOfBusinessRuleManager sets it up.
 */
public class ServerRuleStepTest {

	private XM_ServerControlData scd;
	private HashVector in;
	private HashVector out;
	private BusinessRuleInterface rule;
	private XM_ServerRule step;

	@Before
	public void setUp() {
		WedgeLog2 log = new WedgeLog2();
		scd = new XM_ServerControlData(log, null);
		scd.setXM_ControlRecord(new XM_ControlRecord(log));
	}

	/** Runs rule class cls on the given inputs (one value each) with outCount empty outputs. */
	private String run(String cls, String param, String[] values, int outCount) throws Throwable {
		return run((BusinessRuleInterface) Class.forName(cls).newInstance(), param, values, outCount);
	}

	private String run(BusinessRuleInterface r, String param, String[] values, int outCount) throws Throwable {
		String cls = r.getClass().getName();
		in = new HashVector();
		out = new HashVector();
		for (int i = 0; i < values.length; i++) {
			XM_Data d = new XM_Data("IN" + i, "IN" + i);
			d.setValue(values[i]);
			in.add("IN" + i, d);
		}
		for (int i = 0; i < outCount; i++) {
			out.add("OUT" + i, new XM_Data("OUT" + i, "OUT" + i));
		}
		rule = r;
		step = new XM_ServerRule("R1");
		step.setXM_ClassName(cls);
		step.setXM_ServerControlData(scd);
		step.setRule(rule);
		rule.setId("R1");
		rule.setLogicalName("R1");
		rule.setPhysicalName("R1");
		rule.setInRecord(in);
		rule.setOutRecord(out);
		rule.setRuleParameter(param);
		rule.setControlRecord(scd);
		step.setRuleSQL("SELECT A FROM T");
		return step.executeXM_Server();
	}

	private String outValue(int i) {
		return ((XM_Data) out.get(i)).getValue();
	}

	@Test(timeout = 20000)
	public void commonRulesOfBothGenerations() throws Throwable {
		// dates (003)
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.date.DateNext", "3", new String[] {"20231230"}, 1));
		assertEquals("20240102", outValue(0));
		// values (compat10 on AbstractBusinessRule) and conversion (003)
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.compat10.common.value.V10xCopyValue", "", new String[] {"abc"}, 1));
		assertEquals("abc", outValue(0));
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.convert.Base64Encode", "", new String[] {"abc"}, 1));
		assertEquals("YWJj", outValue(0));
		// decimal (003) and checks (003: a failed check is the user error 6)
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.calculate.DecimalCalcAdd", "", new String[] {"1.5", "2.25"}, 1));
		assertEquals("3.75", outValue(0));
		assertEquals("6", run("jp.ne.melrodex.wedge.rule.common.check.CheckEqual", "", new String[] {"a", "b"}, 0));
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.check.CheckEqual", "", new String[] {"a", "a"}, 0));
	}

	@Test(timeout = 20000)
	public void base64DecodeOfUnpaddedAndLineWrappedText() throws Throwable {
		// no padding: the output must hold the tail bytes
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.convert.Base64Decode", "", new String[] {"YWJjZA"}, 1));
		assertEquals("abcd", outValue(0));
		// line breaks: no trailing zero bytes
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.convert.Base64Decode", "", new String[] {"YWJj\nZGVm\nZ2hp\nag==\n"}, 1));
		assertEquals("abcdefghij", outValue(0));
	}

	@Test(timeout = 20000)
	public void remainderAndEraRulesGiveTheRightValues() throws Throwable {
		// 003 remainder of decimals: the quotient is truncated to a whole number, 7.5 mod 2 = 1.5
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.calculate.DecimalCalcMod", "", new String[] {"7.5", "2"}, 1));
		assertEquals("1.5", outValue(0));
		// 003 Western year to era: 1988 is the last year of Showa (code 3), year 63
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.date.SetYYYYToJpnYY", "", new String[] {"1988"}, 2));
		assertEquals("63", outValue(0));
		assertEquals("3", outValue(1));
		// 003 YYYY/MM/DD to era YYMMDD: 1995 is Heisei 7
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.date.GetFromYYYYMMDDToJpnYYMMDD", "", new String[] {"1995/03/15"}, 1));
		assertEquals("070315", outValue(0));
		// compat10 Western year to era without the optional era-code output
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.compat10.common.date.V10xSetYYYYToJpnYY", "", new String[] {"1988"}, 1));
		assertEquals("63", outValue(0));
		// compat10 era code is the one its inverse V10xSetJpnYYToYYYY reads: 1989 is Heisei (3) 1
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.compat10.common.date.V10xSetYYYYToJpnYY", "", new String[] {"1989"}, 2));
		assertEquals("1", outValue(0));
		assertEquals("3", outValue(1));
	}

	@Test(timeout = 20000)
	public void todayInJapaneseYearIsInTheCurrentEra() throws Throwable {
		// today as era year (two digits) and MMdd: from May 2019 the year is Reiwa's, 2024 gives 06
		java.util.Date now = new java.util.Date();
		String expected = String.format("%02d", java.time.chrono.JapaneseDate.now().get(java.time.temporal.ChronoField.YEAR_OF_ERA))
				+ new java.text.SimpleDateFormat("MMdd").format(now);
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.compat10.common.date.V10xGetToday_Jpn_YYMMDD", "", new String[0], 1));
		assertEquals(expected, outValue(0));
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.date.GetToday_Jpn_YYMMDD", "", new String[0], 1));
		assertEquals(expected, outValue(0));
	}

	@Test(timeout = 20000)
	public void renameThatFailsEndsWithAnError() throws Throwable {
		// 011 RenameFile: the new name lies in a folder that does not exist, so the file stays
		File f = File.createTempFile("serverrule", ".txt");
		String target = new File(f.getParentFile(), "no-such-folder" + System.nanoTime() + "/renamed.txt").getPath();
		String ret = run("jp.ne.melrodex.wedge.rule.common.file.RenameFile", "", new String[] {f.getPath(), target}, 0);
		assertTrue(f.exists());
		f.delete();
		assertEquals("2", ret);
	}

	@Test(timeout = 60000)
	public void quickSortTakesManyRowsInReverseOrder() throws Throwable {
		// 003 QuickSortUp on 50000 numeric rows given in reverse order sorts them without
		// recursing once per row
		XM_Data keys = new XM_Data("IN0", "IN0");
		keys.setXM_ItemType(11);
		keys.setXM_DataType(3);
		for (int i = 50000; i > 0; i--) {
			keys.addValue(String.valueOf(i));
		}
		XM_Data sorted = new XM_Data("OUT0", "OUT0");
		sorted.setXM_ItemType(11);
		in = new HashVector();
		in.add("IN0", keys);
		out = new HashVector();
		out.add("OUT0", sorted);
		rule = new jp.ne.melrodex.wedge.rule.common.value.sort.QuickSortUp();
		rule.setInRecord(in);
		rule.setOutRecord(out);
		rule.setRuleParameter("");
		assertEquals(1, rule.execute());
		assertEquals(50000, sorted.getSize());
		assertEquals("1", sorted.getValue(0));
		assertEquals("50000", sorted.getValue(49999));
	}

	@Test(timeout = 20000)
	public void summaryWritesAGrandTotalWithoutALargeKey() throws Throwable {
		// 003 Summary: a subtotal per key of column 1 and a grand total whose first column is the
		// first row's value, with no large key given
		in = new HashVector();
		out = new HashVector();
		String[][] rows = {{"A", "A", "B"}, {"1", "2", "3"}};
		for (int i = 0; i < rows.length; i++) {
			XM_Data d = new XM_Data("IN" + i, "IN" + i);
			d.setXM_ItemType(11);
			for (String v : rows[i]) {
				d.addValue(v);
			}
			in.add("IN" + i, d);
			XM_Data o = new XM_Data("OUT" + i, "OUT" + i);
			o.setXM_ItemType(11);
			out.add("OUT" + i, o);
		}
		rule = new jp.ne.melrodex.wedge.rule.common.value.sort.Summary();
		rule.setInRecord(in);
		rule.setOutRecord(out);
		rule.setRuleParameter("-skey 1 -sbreak k,s -total f,s");
		assertEquals(1, rule.execute());
		assertEquals("[A, A, A, B, B, A]", java.util.Arrays.asList(((XM_Data) out.get(0)).getStringArray()).toString());
		assertEquals("[1, 2, 3, 3, 3, 6]", java.util.Arrays.asList(((XM_Data) out.get(1)).getStringArray()).toString());
	}

	@Test(timeout = 20000)
	public void newerRulesOnTheJoinedBases() throws Throwable {
		// 010 AbstractCommon: ParamReader option, DataInterface v2 names (getString, isText,
		// setString) on the server's XM_Data
		File f = File.createTempFile("serverrule", ".txt");
		Files.write(f.toPath(), "line1".getBytes("UTF-8"));
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.file.ReadFileToItem", "{encoding=UTF-8}",
				new String[] {f.getPath()}, 1));
		assertEquals("line1", outValue(0));
		f.delete();
		// A missing file: on the server the error "dialog" becomes the server parameter (slot 38
		// of the server control data) and the rule returns 6.
		assertEquals("6", run("jp.ne.melrodex.wedge.rule.common.file.ReadFileToItem", "{encoding=UTF-8}",
				new String[] {f.getPath()}, 1));
		assertTrue(scd.getXM_ControlData(38).length() > 0);
		// AbstractBase's I/O check: no output item gives -3, which the base turns into 2
		assertEquals("2", run("jp.ne.melrodex.wedge.rule.common.file.ReadFileToItem", "", new String[] {"x"}, 0));
	}

	@Test(timeout = 20000)
	public void serverControlAndSetCaseRules() throws Throwable {
		// 003 control: an empty input breaks the transaction (9), a filled one goes on (1)
		assertEquals("9", run("jp.ne.melrodex.wedge.rule.server.control.IfEmptyThenTransactionBreak", "", new String[] {""}, 0));
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.server.control.IfEmptyThenTransactionBreak", "", new String[] {"x"}, 0));
		// set-case: the input value becomes the execute parameter of the server control data
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.server.setcase.SetInputValueToExecuteParam", "", new String[] {"2"}, 0));
		assertEquals("2", scd.getExecuteParameter());
	}

	@Test(timeout = 20000)
	public void batchJobAndStepParameters() throws Throwable {
		// 010 AbstractServer in a batch job: job arguments "key=value" and the step parameters
		scd.setXM_ArgData(new String[] {"JOB1", "DATE=20240101"});
		java.util.Hashtable step = new java.util.Hashtable();
		step.put("LIMIT", "10");
		scd.setXM_StepParameter(step);
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.batch.value.GetJobParameter", "DATE", new String[0], 1));
		assertEquals("20240101", outValue(0));
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.batch.value.GetStepParameter", "LIMIT", new String[0], 1));
		assertEquals("10", outValue(0));
	}

	@Test(timeout = 20000)
	public void dcParameterAndSqlRules() throws Throwable {
		// DC rule (execute type 4): the server step takes the DC path and reads the rule's SQL back
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.server.dcparam.MakeDcQuery", "", new String[] {"select a from t"}, 0));
		assertEquals("select a from t", step.getRuleSQL());
		// 010 SqlInjectionCheck: LIKE escaping by default, '=' mode only doubles quotes
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.server.sql.SqlInjectionCheck", "", new String[] {"a'b%c_d"}, 1));
		assertEquals("a''b\\%c\\_d", outValue(0));
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.server.sql.SqlInjectionCheck", "{mode=equal}", new String[] {"a'b%c"}, 1));
		assertEquals("a''b%c", outValue(0));
		// a semicolon is refused (6); an unknown parameter key is a parameter error (-6 -> 2)
		assertEquals("6", run("jp.ne.melrodex.wedge.rule.server.sql.SqlInjectionCheck", "", new String[] {"a;drop"}, 1));
		assertEquals("2", run("jp.ne.melrodex.wedge.rule.server.sql.SqlInjectionCheck", "{modx=like}", new String[] {"a"}, 1));
	}

	@Test(timeout = 20000)
	public void xmlRuleWritesEscapedItems() throws Throwable {
		File f = File.createTempFile("serverrule", ".xml");
		assertEquals("1", run("jp.ne.melrodex.wedge.rule.common.xml.CreateXmlFromItemToFile", "xml-filename=" + f.getPath(),
				new String[] {"a<b"}, 0));
		String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		f.delete();
		assertTrue(xml, xml.contains("<item name='IN0'>\n<value>a&lt;b</value>"));
	}

	/** A DC rule of the newer line (AbstractServerDC): narrows its DLCP's SQL by its input. */
	public static class NarrowSql extends jp.ne.melrodex.wedge.rule.base.AbstractServerDC {
		public NarrowSql() {
			setExecuteType(4);
		}
		public int getIOParameter() {
			return 1;
		}
		public int execute() {
			setRuleSQL(getRuleSQL() + " WHERE A = '" + getInRecord(0).getString() + "'");
			return 1;
		}
		public void exit() {
		}
	}

	/** Inner rule of the decision table: adds the row set by ForeachDecisionTable to a list. */
	public static class CollectRow extends jp.ne.melrodex.wedge.rule.base.AbstractServer {
		public int getIOParameter() {
			return 1;
		}
		public int execute() {
			getOutRecord(0).addString(getInRecord(0).getString());
			return 1;
		}
		public void exit() {
		}
	}

	@Test(timeout = 20000)
	public void serverDcRuleAndForeachDecisionTable() throws Throwable {
		// AbstractServerDC reads the SQL of its DLCP step and sets it back
		assertEquals("1", run(new NarrowSql(), "", new String[] {"x"}, 0));
		assertEquals("SELECT A FROM T WHERE A = 'x'", step.getRuleSQL());

		// decision table DT2 of the transaction: its Finally group collects the row into LIST
		scd.setExecuteParameter("");
		XM_ServerManager decisions = new XM_ServerManager("SUB");
		decisions.XM_Initialize();
		scd.setXM_DecisionManager(decisions);
		XM_ServerDecisionTable dt = new XM_ServerDecisionTable("DT2", scd);
		dt.XM_Initialize();
		dt.setXM_PhysicalName("DT2");
		decisions.addXM_Object(dt);
		XM_Data row = new XM_Data("ROW", "ROW");
		XM_Data list = new XM_Data("LIST", "LIST");
		list.setXM_ItemType(11);
		CollectRow collect = new CollectRow();
		XM_ServerRule inner = new XM_ServerRule("R2", scd);
		inner.setRule(collect);
		HashVector cin = new HashVector();
		cin.add("ROW", row);
		HashVector cout = new HashVector();
		cout.add("LIST", list);
		collect.setInRecord(cin);
		collect.setOutRecord(cout);
		collect.setExecuteType(2);
		collect.setControlRecord(scd);
		dt.getXM_FinallyIterator().insertAfter(inner);

		// ForeachDecisionTable: one run of DT2 per row of the input list, the row in the output
		in = new HashVector();
		XM_Data rows = new XM_Data("IN0", "IN0");
		rows.setXM_ItemType(11);
		rows.addValue("a");
		rows.addValue("b");
		rows.addValue("c");
		in.add("IN0", rows);
		out = new HashVector();
		out.add("ROW", row);
		rule = (BusinessRuleInterface) Class.forName("jp.ne.melrodex.wedge.rule.server.control.ForeachDecisionTable").newInstance();
		step = new XM_ServerRule("R1");
		step.setXM_ServerControlData(scd);
		step.setRule(rule);
		rule.setInRecord(in);
		rule.setOutRecord(out);
		rule.setRuleParameter("DT2");
		rule.setExecuteType(2);
		rule.setControlRecord(scd);
		assertEquals("1", step.executeXM_Server());
		assertEquals("[a, b, c]", java.util.Arrays.asList(list.getStringArray()).toString());
		// an unknown decision table ends the rule with 2
		rule.setRuleParameter("DT9");
		assertEquals("2", step.executeXM_Server());
	}

	@Test(timeout = 20000)
	public void listValueAddedPastTheEndAndSingleDbValue() {
		// a value added past the end of a list is padded to its row with empty rows; the rows there stay
		XM_Data list = new XM_Data("LIST", "LIST");
		list.setXM_ItemType(11);
		list.addValue("a");
		list.addValue("b");
		list.addXM_Value("x", 3);
		assertEquals("[a, b, , x]", java.util.Arrays.asList(list.getStringArray()).toString());
		// a single value from the database that has no record separator
		XM_Data single = new XM_Data("ONE", "ONE");
		single.setXM_ItemType(1);
		single.XM_ImportFromDB("abc");
		assertEquals("abc", single.getValue());
	}

	@Test(timeout = 20000)
	public void importIntoARecordWithoutItems() {
		// a record that holds no items takes an import or an added import and stays empty
		XM_DataRecord record = new XM_DataRecord();
		record.XM_Import("a\u001fb");
		record.addXM_Import("a\u001fb");
		assertEquals("", record.XM_Export());
	}
}
