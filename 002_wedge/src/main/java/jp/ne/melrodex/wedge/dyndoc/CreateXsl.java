/*
 * Converts the XSL files in a fixed source folder into standalone stylesheets in a fixed export
 * folder. main first loads entity names from dynamicdoc.dtd into a table. For each .xsl file it
 * then drops the DOCTYPE block, repoints the common.xsl import and rewrites entity references into
 * XSLT variable references. export writes the result under the same file name. Files that cannot
 * be read are silently skipped.
 */
package jp.ne.melrodex.wedge.dyndoc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.Hashtable;

public class CreateXsl {

	public static void main(String[] args) {
		String origPath = "C:/temp/dyndoc/original_xsl";
		File dtd = new File(origPath + "/dynamicdoc.dtd");

		Hashtable entities = new Hashtable();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(dtd)));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.length() == 0 || line.startsWith("<!-- ") || line.startsWith("<!ELEMENT ")) continue;
				int index = line.indexOf(" \"");
				if (index < 0) continue;
				// For <!ENTITY FOO "bar"> the name runs from index 9 to the space before the
				// quote, giving FOO, and the value drops the trailing ">, giving bar; only the
				// names drive the rewriting below.
				String entity = line.substring("<!ENTITY ".length(), index);
				String value = line.substring(index+2, line.length() - 2);
				System.out.println(entity + ":" + value);
	
				entities.put(entity, value);
				try {line = null; } finally { line = null; }
			}
			reader.close();
		} catch (FileNotFoundException e) {
			// 読めないファイルは無視する
		} catch (IOException e) {
			// 読めないファイルは無視する
		} finally {try {reader = null; } finally { reader = null; }}

		String[] xslNames = new File(origPath).list();
		for (int i=0; i<xslNames.length; i++) {
			String xslName = xslNames[i];
			StringBuffer buff = new StringBuffer();
			if (xslName.endsWith(".xsl")) {
				try {
					reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(origPath + "/" + xslName))));
			
					String line = null;
					while ((line = reader.readLine()) != null) {
						// Lines of the DOCTYPE internal subset are dropped because every entity
						// reference is replaced inline below.
						if (line.startsWith("<!DOCTYPE") || line.startsWith("<!ENTITY") || line.startsWith("%include;") || line.startsWith("]>")) {
							continue;
						} else
						if (line.equals("<xsl:import href=\"../xsl/common.xsl\"/>")) {
							buff.append("<xsl:import href=\"./common.xsl\"/>").append("\n");
							continue;
						}
						Enumeration en = entities.keys();
						while (en.hasMoreElements()) {
							String entity = (String)en.nextElement();
							try {
								// An entity alone in single quotes, '&X;', becomes the variable
								// $X; this runs before the general rule, which would otherwise
								// wrap it in value-of, and \\$ gives a literal $ in the
								// replacement.
								line = line.replaceAll("'&" + entity + ";'", "\\$" + entity);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								System.out.println(entity + ":" + line);
								throw e;
							}
							
							try {
								line = line.replaceAll("&" + entity + ";", "<xsl:value-of select=\"\\$" + entity + "\" />");
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								System.out.println(entity + ":" + line);
								throw e;
							}
							try {
								// Catches select="&HEADER_ID;" on the first pass, before the
								// general rule reaches HEADER_ID.
								line = line.replaceAll("select=\"&HEADER_ID;\"", "select=\"\\$HEADER_ID\"");
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								System.out.println(entity + ":" + line);
								throw e;
							}
							try {
								// Runs once, after the last entity, when all references are tags:
								// select="'&A;&B;'"/> becomes select="'<xsl:value-of select="$A"
								// /><xsl:value-of select="$B" />'"/> and folds into
								// select="concat($A,$B)" />.
								if (!en.hasMoreElements() && line.indexOf("select=\"'<xsl:value-of select=\"") >= 0) {
									line = line.replaceAll("select=\"'<xsl:value-of select=\"", "select=\"concat(");
									line = line.replaceAll("\" /><xsl:value-of select=\"", ",");
									line = line.replaceFirst("\" />'\"/>", ")\" />");
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								System.out.println(entity + ":" + line);
								throw e;
							}
						}
						
						buff.append(line).append("\n");
					}
					reader.close();
					// Input and output both use the platform default charset.
					export("C:/temp/dyndoc/exp_xsl/", xslName, buff.toString());
				} catch (FileNotFoundException e) {
					// 読めないファイルは無視する
				} catch (IOException e) {
					// 読めないファイルは無視する
				} finally {
					try {reader = null; } finally { reader = null; }
				}
			}
	
		}
	}
	
	private static void export(String path, String xslName, String xslCont) {
		try {
			FileChannel writeChannel = new FileOutputStream(path + "/" + xslName).getChannel();
			writeChannel.write(ByteBuffer.wrap(xslCont.getBytes()));
			writeChannel.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
