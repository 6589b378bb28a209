/*
 * Writes a Windows batch script that runs MSXSL.EXE on each published triple. The constructor
 * writes the header, each publish adds one command line, and tearDown writes END and closes the
 * writer.
 */
package jp.ne.melrodex.wedge.dyndoc;

import java.io.PrintWriter;

public class MSXmlFileExporter implements ExportFileListener {
	private PrintWriter xsltWriter;
	public MSXmlFileExporter(PrintWriter xsltWriter) {
		this.xsltWriter = xsltWriter;
		xsltWriter.println("@echo off");
		xsltWriter.println("echo XSLT executing. Please wait for a while until the character of 'END' comes out.");
		xsltWriter.flush();
	}

	public void publish(String xmlPath, String xslPath, String outputPath) {
		if (xsltWriter != null) {
			xsltWriter.print("lib\\MSXSL.EXE ");
			xsltWriter.print(xmlPath);
			xsltWriter.print(" ");
			xsltWriter.print(xslPath);
			xsltWriter.print(" -o ");
			xsltWriter.print(outputPath);
		    xsltWriter.println();
		    xsltWriter.flush();
		}
	}

	public void tearDown() {
		if (xsltWriter != null) {
			xsltWriter.println("@echo END.");
		    xsltWriter.flush();
		    xsltWriter.flush();
		    xsltWriter.close();
		    // Clearing the writer makes any later publish or tearDown do nothing.
		    xsltWriter = null;
		}
	}
}
