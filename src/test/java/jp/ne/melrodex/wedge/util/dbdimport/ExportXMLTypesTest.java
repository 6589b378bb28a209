package jp.ne.melrodex.wedge.util.dbdimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * The XML that DB Import writes for Wedge Import carries the data-type and omit codes of DBDImport.pro
 * (read from the working folder, the project root) for the types its generation gives.
 */
public class ExportXMLTypesTest {

	@Test
	public void typesAndNullableBecomeTheDataCodes() throws Exception {
		DomainDefs domains = new DomainDefs();
		// Nullable IGC of length 40 must come out as TYPE 1003. Non-null FIXTEXT of length 5 must
		// come out as TYPE 1002 with OMIT 1061.
		DomainDef name = new DomainDef("TT_NAME");
		name.setWedgeType("IGC");
		name.setLength(40);
		name.setNullable(true);
		domains.addDomain(name);
		DomainDef code = new DomainDef("TT_CODE");
		code.setWedgeType("FIXTEXT");
		code.setLength(5);
		code.setNullable(false);
		domains.addDomain(code);
		File file = new File("target/tprog/TT_TYPES.xml");
		file.getParentFile().mkdirs();
		// Empty tables, so the file holds only the domains.
		ExportXML.execute(new TableDefs(), domains, file);
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Exact text with \n line ends: a change in field order or line separators fails the test.
		assertTrue(xml, xml.contains("value=\"TT_NAME\"/>\n<field name=\"LOGICAL_NAME\" value=\"TT_NAME\"/>\n<field name=\"LINE\" value=\"1\"/>\n<field name=\"TYPE\" value=\"1003\"/>"));
		assertTrue(xml, xml.contains("<field name=\"TYPE\" value=\"1002\"/>\n<field name=\"LENGTH\" value=\"5\"/>\n<field name=\"SCALE\" value=\"0\"/>\n<field name=\"OMIT\" value=\"1061\"/>"));
	}

	/** An import through the driver's metadata (the DB Import login's second process) leaves no session open. */
	@Test
	public void metaDataImportClosesItsConnection() throws Exception {
		MetaDataImport.execute("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/test?ApplicationName=dbdimport_meta", "postgres", "");
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM pg_stat_activity WHERE application_name = 'dbdimport_meta'")) {
			rs.next();
			// Zero means execute closed its connection before returning.
			assertEquals(0, rs.getInt(1));
		}
	}
}
