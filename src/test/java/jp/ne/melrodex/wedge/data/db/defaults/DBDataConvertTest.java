/*
 * Round-trips values through a local PostgreSQL select that casts the bound parameter to a column
 * type: a converter's setData writes the value and its getData reads it back.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;

/**
 * The database converters turn screen values (text) into JDBC values of their column type and
 * back, with empty text as SQL NULL; checked against PostgreSQL.
 */
public class DBDataConvertTest {

	/**
	 * Each call opens its own connection. The cast makes the database return the value as sqlType,
	 * so getData reads a column of that type.
	 */
	private static String roundTrip(DBDataConvertInterface convert, String sqlType, String value) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				PreparedStatement ps = c.prepareStatement("select cast(? as " + sqlType + ")")) {
			convert.setData(ps, 1, value);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return convert.getData(rs, 1);
			}
		}
	}

	@Test
	public void valuesTravelAsTheirColumnTypes() throws Exception {
		assertEquals("42", roundTrip(new jp.ne.melrodex.wedge.data.db.defaults.Integer(), "integer", "42"));
		assertEquals("9000000000", roundTrip(new jp.ne.melrodex.wedge.data.db.defaults.Long(), "bigint", "9000000000"));
		// numeric(10,2) keeps two decimals, so 12.5 comes back as 12.50.
		assertEquals("12.50", roundTrip(new jp.ne.melrodex.wedge.data.db.defaults.BigDecimal(), "numeric(10,2)", "12.5"));
		assertEquals("0.25", roundTrip(new jp.ne.melrodex.wedge.data.db.defaults.Double(), "double precision", "0.25"));
		// Dates, timestamps and times travel as digit text without separators: 20240131,
		// 20240131235959 and 235959.
		assertEquals("20240131", roundTrip(new Date(), "date", "20240131"));
		assertEquals("20240131235959", roundTrip(new DateTime(), "timestamp", "20240131235959"));
		assertEquals("235959", roundTrip(new Time(), "time", "235959"));
		// char(5) pads ab to five characters; CharRTrim gives ab back without the trailing spaces.
		assertEquals("ab", roundTrip(new CharRTrim(), "char(5)", "ab"));
	}

	@Test
	public void emptyTextIsNull() throws Exception {
		assertNull(roundTrip(new jp.ne.melrodex.wedge.data.db.defaults.Integer(), "integer", ""));
		assertNull(roundTrip(new jp.ne.melrodex.wedge.data.db.defaults.BigDecimal(), "numeric", ""));
		assertNull(roundTrip(new Date(), "date", ""));
	}
}
