/*
 * Tests DefaultDataCheck and its subclasses by giving each one an XM_Data item through setData and
 * calling checkData. checkData returns pass or fail and leaves a code that getErrorCode reads. The
 * last two tests also go through CheckLibraryCommonFactory: initializeCheckLibrary picks the
 * library, by class name or with null for the standard one, and getInstance returns it. Its check
 * gives a CheckResult with the result, a code and a message. Each test calls
 * initializeCheckLibrary before getInstance, so no test depends on the library that an earlier
 * test chose.
 */
package jp.ne.melrodex.wedge.data.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.data.check.library.CheckLibraryCommonFactory;
import jp.ne.melrodex.wedge.pub.data.check.CheckResult;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.interfaces.CheckLibraryInterface;

/**
 * The item checks accept and reject values by the item's definition (data type, length,
 * required), as a server item (XM_Data) asks them; the configurable check libraries do the same
 * through CheckLibraryCommonFactory.
 */
public class DataCheckTest {

	/**
	 * Sets the item's type number, length and omit flag as given, hands the item to the check, and
	 * returns the same check so that a test can build and use it in one expression.
	 */
	private static DefaultDataCheck check(DefaultDataCheck check, int dataType, String length, String omit) {
		XM_Data item = new XM_Data("ITEM", "Item");
		item.setXM_DataType(dataType);
		item.setXM_Length(length);
		item.setXM_Omit(omit);
		check.setData(item);
		return check;
	}

	@Test
	public void defaultCheckFollowsTheItemDefinition() throws Throwable {
		DefaultDataCheck date = check(new DefaultDataCheck(), 6, "8", "false");
		// The leap day of 2024 is accepted; the same day in 2023 does not exist and fails with
		// CKE0005.
		assertTrue(date.checkData("20240229"));
		assertFalse(date.checkData("20230229"));
		assertEquals("CKE0005", date.getErrorCode());

		DefaultDataCheck number = check(new DefaultDataCheck(), 3, "5", "false");
		assertTrue(number.checkData("123"));
		// "12a" fails on its letter with CKE0002.
		assertFalse(number.checkData("12a"));
		assertEquals("CKE0002", number.getErrorCode());

		DefaultDataCheck text = check(new DefaultDataCheck(), 1, "3", "true");
		assertTrue(text.checkData("abc"));
		// "abcd" has four characters against the length "3", so it fails with CKE0007.
		assertFalse(text.checkData("abcd"));
		assertEquals("CKE0007", text.getErrorCode());
		// With omit "true" an empty value fails with CKE0009; the next line shows the same item
		// with omit "false" accepting it.
		assertFalse(text.checkData(""));
		assertEquals("CKE0009", text.getErrorCode());
		assertTrue(check(new DefaultDataCheck(), 1, "3", "false").checkData(""));
	}

	@Test
	public void checkClassesAddTheirOwnRule() throws Throwable {
		DefaultDataCheck positive = check(new PositiveNumber(), 3, "5", "false");
		assertTrue(positive.checkData("42"));
		// PositiveNumber rejects "-42" with the same type and length at which it accepts "42".
		assertFalse(positive.checkData("-42"));

		DefaultDataCheck halfWidth = check(new CheckHalfFont(), 1, "10", "false");
		assertTrue(halfWidth.checkData("abc"));
		assertFalse(halfWidth.checkData("aあ"));

		// a value the common check rejects reports the common check's error, not the mail format's
		DefaultDataCheck mail = check(new CheckMailAddress(), 1, "16", "false");
		assertTrue(mail.checkData("abc@example.jp"));
		assertFalse(mail.checkData("abc@example.jp.net"));
		assertEquals("CKE0007", mail.getErrorCode());
	}

	@Test
	public void positiveNumberBoundsCompareAsNumbers() throws Throwable {
		// Bounds "5" and "10" with length "3". As strings "10" sorts before "5" and would fail the
		// minimum, so "10" passing shows that the bounds are compared as numbers. "11" is above
		// the maximum (CKE0012) and "4" is below the minimum (CKE0011).
		XM_Data item = new XM_Data("ITEM", "Item");
		item.setXM_DataType(10);
		item.setXM_Length("3");
		item.setXM_Omit("false");
		item.setXM_Minimum("5");
		item.setXM_Maximum("10");
		DefaultDataCheck range = new DefaultDataCheck();
		range.setData(item);
		assertTrue(range.checkData("9"));
		assertTrue(range.checkData("10"));
		assertFalse(range.checkData("11"));
		assertEquals("CKE0012", range.getErrorCode());
		assertFalse(range.checkData("4"));
		assertEquals("CKE0011", range.getErrorCode());

		CheckLibraryCommonFactory.initializeCheckLibrary(null, null, null, new WedgeLog2());
		CheckLibraryInterface standard = CheckLibraryCommonFactory.getInstance();
		// The standard library, given the same type number and the bounds as its last two
		// arguments, draws the line at the same two places and gives the same codes.
		assertTrue(standard.check("9", 10, false, null, 3, 0, false, false, "5", "10").isResult());
		assertTrue(standard.check("10", 10, false, null, 3, 0, false, false, "5", "10").isResult());
		assertEquals("CKE0012", standard.check("11", 10, false, null, 3, 0, false, false, "5", "10").getErrorCode());
		assertEquals("CKE0011", standard.check("4", 10, false, null, 3, 0, false, false, "5", "10").getErrorCode());
	}

	@Test
	public void configuredCheckLibrariesRejectWithCodeAndMessage() {
		// A check library chosen by class name with the charset "UTF-8": "ab" takes two bytes in
		// UTF-8, while "あい" takes six and fails with CKE0105, with a message that names the
		// charset.
		CheckLibraryCommonFactory.initializeCheckLibrary(
				"jp.ne.melrodex.wedge.pub.data.check.CodePointByteCheckLibrary", null, "UTF-8", new WedgeLog2());
		CheckLibraryInterface bytes = CheckLibraryCommonFactory.getInstance();
		assertTrue(bytes.check("ab", 1, false, null, 4, 0, false, false, null, null).isResult());
		CheckResult tooLong = bytes.check("あい", 1, false, null, 4, 0, false, false, null, null);
		assertFalse(tooLong.isResult());
		assertEquals("CKE0105", tooLong.getErrorCode());
		assertTrue(tooLong.getErrorMessage(), tooLong.getErrorMessage().contains("UTF-8"));

		// Initializing again with nulls returns to the standard library.
		CheckLibraryCommonFactory.initializeCheckLibrary(null, null, null, new WedgeLog2());
		CheckLibraryInterface standard = CheckLibraryCommonFactory.getInstance();
		assertTrue(standard.check("20240131", 6, false, null, 8, 0, false, false, null, null).isResult());
		// Day 32 of January is no date, so it fails with CKE0005, like the invalid date in the
		// DefaultDataCheck test.
		CheckResult badDate = standard.check("20240132", 6, false, null, 8, 0, false, false, null, null);
		assertFalse(badDate.isResult());
		assertEquals("CKE0005", badDate.getErrorCode());
		CheckResult missing = standard.check("", 1, true, null, 8, 0, false, true, null, null);
		assertEquals("CKE0009", missing.getErrorCode());
	}
}
