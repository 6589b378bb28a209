/*
 * Supplies the process description text that report writers print for a test or suite.
 */
package jp.ne.melrodex.wedge.pub.vfunit.reporter;

/**
 * レポートインタフェース
 */
public interface IReportTestCase {
	public String getProcessString();
}
