/*
 * Declares one method that returns a test case's process string.
 */
package jp.ne.melrodex.wedge.pub.vfunit;

public interface IReportTestCase {
    public abstract String getProcessString();
}
