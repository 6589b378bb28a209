/*
 * Callback that receives each XML, XSL and output path triple, then tearDown.
 */
package jp.ne.melrodex.wedge.dyndoc;

public interface ExportFileListener {
	void publish(String xmlPath, String xslPath, String outputPath);

	void tearDown();
}
