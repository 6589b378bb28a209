/*
 * Element names that converters match in the report XML, and the single convert entry point from
 * an input path to an output file.
 */
package jp.ne.melrodex.wedge.pub.vfunit.reporter;

import java.io.File;

public interface IReportConverter {

	public static final String NODE_TEST_SUITE = "testsuite";
	public static final String NODE_TEST_CASE ="testcase";
	public static final String NODE_TEST ="test";
	public static final String NODE_PROCESS = "process";
	
	public void convert(String readFilePath , File writerFile) throws Exception;
}
