/*
 * Stand-in for DbUnit's org.dbunit.util.FileAsserts, which older DbUnit releases shipped and the
 * DbUnit release this build uses (2.5.4) no longer has. Only the member the code calls:
 * assertEquals(File, File) compares two text files line by line.
 */
package org.dbunit.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import junit.framework.Assert;

public class FileAsserts {

	public static void assertEquals(File expected, File actual) throws IOException {
		BufferedReader e = new BufferedReader(new FileReader(expected));
		BufferedReader a = new BufferedReader(new FileReader(actual));
		try {
			int line = 1;
			String el;
			while ((el = e.readLine()) != null) {
				Assert.assertEquals(actual.getPath() + " line " + line, el, a.readLine());
				line++;
			}
			Assert.assertNull(actual.getPath() + " has more lines than " + expected.getPath(), a.readLine());
		} finally {
			e.close();
			a.close();
		}
	}
}
